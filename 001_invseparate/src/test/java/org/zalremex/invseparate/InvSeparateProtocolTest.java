/*
 * Checks the address format the proxy side reads: buildAddress joins hostname and identifier with
 * a NUL character, and the two extract methods split such an address back at its first NUL.
 */
package org.zalremex.invseparate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class InvSeparateProtocolTest {

    @Test
    void builtAddressGivesItsPartsBack() {
        String address = InvSeparateProtocol.buildAddress("play.example.net", "hng_pack");
        assertEquals("play.example.net\0hng_pack", address);
        assertEquals("hng_pack", InvSeparateProtocol.extractIdentifier(address));
        assertEquals("play.example.net", InvSeparateProtocol.extractCleanHostname(address));
    }

    @Test
    void addressWithoutIdentifier() {
        assertNull(InvSeparateProtocol.extractIdentifier("play.example.net"));
        assertEquals("play.example.net", InvSeparateProtocol.extractCleanHostname("play.example.net"));
        // A trailing separator with nothing after it still yields no identifier, just as a bare
        // hostname does.
        assertNull(InvSeparateProtocol.extractIdentifier("play.example.net\0"));
        assertEquals("play.example.net", InvSeparateProtocol.buildAddress("play.example.net", null));
        assertEquals("play.example.net", InvSeparateProtocol.buildAddress("play.example.net", ""));
    }

    @Test
    void laterSeparatorsStayInTheIdentifier() {
        // Only the first NUL splits the address, so later ones stay inside the identifier:
        // host\0a\0b gives host and a\0b.
        assertEquals("a\0b", InvSeparateProtocol.extractIdentifier("host\0a\0b"));
        assertEquals("host", InvSeparateProtocol.extractCleanHostname("host\0a\0b"));
    }
}
