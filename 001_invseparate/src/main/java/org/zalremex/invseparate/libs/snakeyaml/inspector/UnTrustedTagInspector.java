/*
 * Inspector that refuses every global tag: isGlobalTagAllowed returns false whatever tag it is
 * given.
 */
package org.zalremex.invseparate.libs.snakeyaml.inspector;

import org.zalremex.invseparate.libs.snakeyaml.nodes.Tag;

public final class UnTrustedTagInspector implements TagInspector {
   @Override
   public boolean isGlobalTagAllowed(Tag tag) {
      return false;
   }
}
