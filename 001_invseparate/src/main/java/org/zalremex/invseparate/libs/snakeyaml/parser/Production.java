/*
 * Package-private step that yields an Event each time produce is called.
 */
package org.zalremex.invseparate.libs.snakeyaml.parser;

import org.zalremex.invseparate.libs.snakeyaml.events.Event;

interface Production {
   Event produce();
}
