/*
 * Loads InvSeparateConfig from a JUnit temporary folder and checks its fallbacks: a missing
 * config.yml is written out, and an empty or unreadable file or a wrongly typed value leaves the
 * defaults in place. Identifier rules keep their file order; a rule with no login server is
 * dropped, and one with no post-login server reuses its login server.
 */
package org.zalremex.invseparate.velocity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class InvSeparateConfigTest {

    private static final Logger LOGGER = LoggerFactory.getLogger(InvSeparateConfigTest.class);

    @TempDir
    Path dir;

    /**
     * The defaults every fallback case must yield: login and lobby servers, a five-second delay
     * and no identifier rules.
     */
    private static void assertDefaults(InvSeparateConfig config) {
        assertEquals("login", config.getDefaultServer());
        assertEquals("lobby", config.getDefaultPostLoginServer());
        assertEquals(5, config.getPostLoginDelaySeconds());
        assertTrue(config.getIdentifierRules().isEmpty());
    }

    @Test
    void missingFileIsWrittenAndGivesDefaults() {
        assertDefaults(InvSeparateConfig.load(dir, LOGGER));
        assertTrue(Files.isRegularFile(dir.resolve("config.yml")));
    }

    @Test
    void rulesAreRead() throws IOException {
        // default-server is given a number, so the default login is kept; broken has no
        // login-server and is left out of the rules.
        Files.writeString(dir.resolve("config.yml"), """
            default-server: 123
            post-login-delay-seconds: 2
            identifiers:
              hng_pack:
                login-server: "hng_login"
                post-login-server: "hng"
              solo:
                login-server: "solo_login"
              broken:
                post-login-server: "hng"
            """);
        InvSeparateConfig config = InvSeparateConfig.load(dir, LOGGER);

        assertEquals("login", config.getDefaultServer());
        assertEquals(2, config.getPostLoginDelaySeconds());
        assertEquals(List.of("hng_pack", "solo"), List.copyOf(config.getIdentifierRules().keySet()));
        assertEquals("hng_login", config.getRule("hng_pack").getLoginServer());
        assertEquals("hng", config.getRule("hng_pack").getPostLoginServer());
        // solo names only a login server, so solo_login is also its post-login server.
        assertEquals("solo_login", config.getRule("solo").getPostLoginServer());
    }

    @Test
    void emptyOrUnreadableFileGivesDefaults() throws IOException {
        Files.writeString(dir.resolve("config.yml"), "");
        assertDefaults(InvSeparateConfig.load(dir, LOGGER));

        Path unreadable = dir.resolve("unreadable");
        // A directory named config.yml cannot be read as a file, yet load still returns the
        // defaults instead of throwing.
        Files.createDirectories(unreadable.resolve("config.yml"));
        assertDefaults(InvSeparateConfig.load(unreadable, LOGGER));
    }
}
