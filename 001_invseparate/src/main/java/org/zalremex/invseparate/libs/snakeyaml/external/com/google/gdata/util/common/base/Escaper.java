/*
 * Escapes a string, or returns an Appendable built from a given one.
 */
package org.zalremex.invseparate.libs.snakeyaml.external.com.google.gdata.util.common.base;

public interface Escaper {
   String escape(String string);

   Appendable escape(Appendable appendable);
}
