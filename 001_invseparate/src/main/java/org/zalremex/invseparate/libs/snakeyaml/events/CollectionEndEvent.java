/*
 * Abstract base for events that close a collection; it only forwards its start and end marks to
 * Event.
 */
package org.zalremex.invseparate.libs.snakeyaml.events;

import org.zalremex.invseparate.libs.snakeyaml.error.Mark;

public abstract class CollectionEndEvent extends Event {
   public CollectionEndEvent(Mark startMark, Mark endMark) {
      super(startMark, endMark);
   }
}
