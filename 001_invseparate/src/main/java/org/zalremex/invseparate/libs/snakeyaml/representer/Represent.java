/*
 * Turns one data object into a node through representData.
 */
package org.zalremex.invseparate.libs.snakeyaml.representer;

import org.zalremex.invseparate.libs.snakeyaml.nodes.Node;

public interface Represent {
   Node representData(Object data);
}
