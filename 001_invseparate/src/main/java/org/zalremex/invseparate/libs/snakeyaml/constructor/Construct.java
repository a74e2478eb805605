/*
 * Builds an object from a node, plus a second call that takes the node and an already built
 * object.
 */
package org.zalremex.invseparate.libs.snakeyaml.constructor;

import org.zalremex.invseparate.libs.snakeyaml.nodes.Node;

public interface Construct {
   Object construct(Node node);

   void construct2ndStep(Node node, Object object);
}
