/*
 * Exception type for emitter errors; it adds only a message constructor and a fixed serial version
 * to the base YAML exception.
 */
package org.zalremex.invseparate.libs.snakeyaml.emitter;

import org.zalremex.invseparate.libs.snakeyaml.error.YAMLException;

public class EmitterException extends YAMLException {
   private static final long serialVersionUID = -8280070025452995908L;

   public EmitterException(String msg) {
      super(msg);
   }
}
