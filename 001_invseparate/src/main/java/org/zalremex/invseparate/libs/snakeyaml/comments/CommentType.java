/*
 * Enumerates three comment kinds: blank line, block and in-line.
 */
package org.zalremex.invseparate.libs.snakeyaml.comments;

public enum CommentType {
   BLANK_LINE,
   BLOCK,
   IN_LINE;
}
