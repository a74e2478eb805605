/*
 * Event source with calls to test an event's ID, peek at an event, or get one.
 */
package org.zalremex.invseparate.libs.snakeyaml.parser;

import org.zalremex.invseparate.libs.snakeyaml.events.Event;

public interface Parser {
   boolean checkEvent(Event.ID choice);

   Event peekEvent();

   Event getEvent();
}
