/*
 * Package-private emission step, run through expect, which may throw IOException.
 */
package org.zalremex.invseparate.libs.snakeyaml.emitter;

import java.io.IOException;

interface EmitterState {
   void expect() throws IOException;
}
