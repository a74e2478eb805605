/*
 * Builds the mod with a ModContainer pointed at a temporary config folder, then calls the mixin's
 * private appendIdentifier by reflection with a hostname. An identifier set in
 * invseparate-client.toml is appended after a NUL separator; with the default config, written on
 * first load, the hostname passes through unchanged.
 */
package org.zalremex.invseparate.neoforged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.ModContainer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zalremex.invseparate.InvSeparateProtocol;
import org.zalremex.invseparate.neoforged.mixin.MixinClientIntentionPacket;

/** The mod built as NeoForge builds it, and its handler called as the woven connect code calls it. */
class InvSeparateNeoForgeTest {

    @TempDir
    Path gameDir;

    /**
     * The mod is built first, as NeoForge does before any connect, with its config read from
     * gameDir/config; the handler is private, hence setAccessible.
     */
    private String connectAddress(String hostName) throws Exception {
        new InvSeparateNeoForge(new ModContainer(InvSeparateNeoForge.MOD_ID, gameDir.resolve("config")));
        Method handler = MixinClientIntentionPacket.class.getDeclaredMethod("appendIdentifier", String.class);
        handler.setAccessible(true);
        return (String) handler.invoke(new MixinClientIntentionPacket(), hostName);
    }

    @Test
    void configuredIdentifierIsAppended() throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        // The file is written before the mod is built so that this identifier is the one loaded.
        Files.writeString(gameDir.resolve("config/invseparate-client.toml"), "identifier = \"hng_pack\"\n");
        String address = connectAddress("play.example.net");

        assertEquals("play.example.net\0hng_pack", address);
        assertEquals("hng_pack", InvSeparateProtocol.extractIdentifier(address));
    }

    @Test
    void defaultConfigLeavesHostnameUnchanged() throws Exception {
        String address = connectAddress("play.example.net");

        assertTrue(Files.isRegularFile(gameDir.resolve("config/invseparate-client.toml")));
        assertNull(InvSeparateNeoForge.getIdentifier());
        assertEquals("play.example.net", address);
    }
}
