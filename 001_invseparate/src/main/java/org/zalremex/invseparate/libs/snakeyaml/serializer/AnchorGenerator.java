/*
 * Returns the anchor name to use for a given node.
 */
package org.zalremex.invseparate.libs.snakeyaml.serializer;

import org.zalremex.invseparate.libs.snakeyaml.nodes.Node;

public interface AnchorGenerator {
   String nextAnchor(Node node);
}
