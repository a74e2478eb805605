/*
 * Runs the plug-in inside StandInProxy as the proxy would and checks, through each player's list
 * of servers, where it sends players. start writes the config and registers the servers, and only
 * then loads the plug-in and fires ProxyInitializeEvent. The move to the post-login server is a
 * scheduled task, so it shows only after runTasks; an identifier from a handshake is kept until a
 * later login from the same address uses it or a scheduled task drops it.
 */
package org.zalremex.invseparate.velocity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velocitypowered.api.event.connection.ConnectionHandshakeEvent;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.kyori.adventure.text.format.NamedTextColor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.velocity.StandInConnection;
import standin.velocity.StandInPlayer;
import standin.velocity.StandInProxy;

/** The plug-in started and driven by the stand-in proxy, as the Velocity proxy does. */
class RoutingTest {

    /**
     * One rule and a zero delay; identifiers not listed here, such as other_pack, fall to the
     * default login and lobby servers.
     */
    private static final String RULES = """
        post-login-delay-seconds: 0
        identifiers:
          hng_pack:
            login-server: "hng_login"
            post-login-server: "hng"
        """;
    /**
     * Handshake and login share this address, which is what lets a login find the identifier
     * cached by an earlier handshake.
     */
    private static final InetSocketAddress ADDRESS = new InetSocketAddress("127.0.0.1", 50000);

    @TempDir
    Path dir;

    private final StandInProxy proxy = new StandInProxy();

    /**
     * A null config leaves the folder empty, so the plug-in writes its own defaults.
     */
    private void start(String config, String... servers) throws IOException {
        if (config != null) {
            Files.writeString(dir.resolve("config.yml"), config);
        }
        for (String server : servers) {
            proxy.registerServer(server);
        }
        proxy.loadPlugin(InvSeparateVelocity.class, dir);
        proxy.fire(new ProxyInitializeEvent());
    }

    @Test
    void startOnEmptyFolderWritesConfigAndRoutesToDefault() throws Exception {
        start(null, "login", "lobby");
        StandInPlayer player = proxy.connect("bob", ADDRESS, "play.example.net");

        assertTrue(Files.isRegularFile(dir.resolve("config.yml")));
        // Only login is listed: runTasks is not called, so the scheduled move to lobby has not
        // run.
        assertEquals(List.of("login"), player.getServers());
    }

    @Test
    void knownIdentifierGoesToLoginThenPostLoginServer() throws Exception {
        start(RULES, "login", "lobby", "hng_login", "hng");
        StandInPlayer player = proxy.connect("alice", ADDRESS, "play.example.net\0hng_pack");
        proxy.runTasks();

        assertEquals(List.of("hng_login", "hng"), player.getServers());
    }

    @Test
    void unknownIdentifierGoesToDefaults() throws Exception {
        start(RULES, "login", "lobby", "hng_login", "hng");
        StandInPlayer player = proxy.connect("carol", ADDRESS, "play.example.net\0other_pack");
        proxy.runTasks();

        assertEquals(List.of("login", "lobby"), player.getServers());
    }

    @Test
    void identifierCachedAtHandshakeIsUsedAtLogin() throws Exception {
        start(RULES, "login", "lobby", "hng_login", "hng");
        proxy.fire(new ConnectionHandshakeEvent(new StandInConnection(ADDRESS, "play.example.net\0hng_pack")));
        // The login's virtual host has no identifier, so reaching hng_login proves the one cached
        // at the handshake was used.
        StandInPlayer player = proxy.login("alice", ADDRESS, "play.example.net");

        assertEquals("hng_login", player.getServers().get(0));
    }

    @Test
    void handshakeIdentifierThatNoLoginTakesExpires() throws Exception {
        start(RULES, "login", "lobby", "hng_login", "hng");
        proxy.fire(new ConnectionHandshakeEvent(new StandInConnection(ADDRESS, "play.example.net\0hng_pack")));
        // Running tasks between handshake and login clears the cached identifier, so bob goes to
        // the default login server.
        proxy.runTasks();
        StandInPlayer player = proxy.login("bob", ADDRESS, "play.example.net");

        assertEquals("login", player.getServers().get(0));
    }

    @Test
    void identifierIsRecoveredFromVirtualHostWithoutHandshake() throws Exception {
        start(RULES, "login", "lobby", "hng_login", "hng");
        // No handshake event is fired here; the identifier is taken from the login's own virtual
        // host.
        StandInPlayer player = proxy.login("dave", ADDRESS, "play.example.net\0hng_pack");
        proxy.runTasks();

        assertEquals(List.of("hng_login", "hng"), player.getServers());
    }

    @Test
    void missingLoginServerDisconnectsWithRedMessage() throws Exception {
        // hng_login is not registered, so the player is disconnected with a red reason before
        // being sent anywhere.
        start(RULES, "login", "lobby", "hng");
        StandInPlayer player = proxy.connect("alice", ADDRESS, "play.example.net\0hng_pack");

        assertFalse(player.isActive());
        assertEquals(NamedTextColor.RED, player.getDisconnectReason().color());
        assertTrue(player.getServers().isEmpty());
    }

    @Test
    void missingPostLoginServerSendsRedMessageAndStays() throws Exception {
        // hng is not registered, so the player stays on hng_login and gets a red chat message
        // instead.
        start(RULES, "login", "lobby", "hng_login");
        StandInPlayer player = proxy.connect("alice", ADDRESS, "play.example.net\0hng_pack");
        proxy.runTasks();

        assertEquals(List.of("hng_login"), player.getServers());
        assertEquals(NamedTextColor.RED, player.getMessages().get(0).color());
    }
}
