/*
 * Exception type for serializer errors; it passes only its message to the base YAML exception and
 * fixes its serial version.
 */
package org.zalremex.invseparate.libs.snakeyaml.serializer;

import org.zalremex.invseparate.libs.snakeyaml.error.YAMLException;

public class SerializerException extends YAMLException {
   private static final long serialVersionUID = 2632638197498912433L;

   public SerializerException(String message) {
      super(message);
   }
}
