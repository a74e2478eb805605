/*
 * Kinds a node can be: scalar, sequence, mapping or anchor.
 */
package org.zalremex.invseparate.libs.snakeyaml.nodes;

public enum NodeId {
   scalar,
   sequence,
   mapping,
   anchor;
}
