/*
 * Decides whether a given global tag may be used; true allows it.
 */
package org.zalremex.invseparate.libs.snakeyaml.inspector;

import org.zalremex.invseparate.libs.snakeyaml.nodes.Tag;

public interface TagInspector {
   boolean isGlobalTagAllowed(Tag tag);
}
