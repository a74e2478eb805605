/*
 * Subclass of the base YAML exception that only passes its message up.
 */
package org.zalremex.invseparate.libs.snakeyaml.error;

public class MissingEnvironmentVariableException extends YAMLException {
   public MissingEnvironmentVariableException(String message) {
      super(message);
   }
}
