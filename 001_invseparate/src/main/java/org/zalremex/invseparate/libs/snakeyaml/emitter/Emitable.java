/*
 * Accepts events one at a time for output; emitting may throw IOException.
 */
package org.zalremex.invseparate.libs.snakeyaml.emitter;

import java.io.IOException;

import org.zalremex.invseparate.libs.snakeyaml.events.Event;

public interface Emitable {
   void emit(Event event) throws IOException;
}
