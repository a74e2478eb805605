/*
 * Token source: check for any of several token IDs, peek at or get a token, and reset the document
 * index.
 */
package org.zalremex.invseparate.libs.snakeyaml.scanner;

import org.zalremex.invseparate.libs.snakeyaml.tokens.Token;

public interface Scanner {
   boolean checkToken(Token.ID... choices);

   Token peekToken();

   Token getToken();

   void resetDocumentIndex();
}
