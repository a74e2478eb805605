/*
 * Runs the plug-in in StandInProxy from the command line: the first argument is the data folder
 * and the rest are server names, registered before the plug-in loads. Each non-blank line of
 * standard input connects one player, and scheduled tasks run once after all are connected, so
 * every post-login move appears in the printout of servers, disconnect reasons and messages.
 */
package org.zalremex.invseparate.example;

import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.zalremex.invseparate.velocity.InvSeparateVelocity;

import standin.velocity.StandInPlayer;
import standin.velocity.StandInProxy;

/**
 * Does the Velocity proxy's part, through the stand-in proxy: loads the plug-in, connects the
 * players read from standard input ({@code <username> <virtual host>} a line) and prints where each
 * was sent.
 */
public final class ProxyExample {

    private ProxyExample() {}

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: ProxyExample <data dir> <server name>...");
            System.exit(2);
        }
        StandInProxy proxy = new StandInProxy();
        for (int i = 1; i < args.length; i++) {
            proxy.registerServer(args[i]);
        }
        proxy.loadPlugin(InvSeparateVelocity.class, Path.of(args[0]));
        proxy.fire(new ProxyInitializeEvent());

        List<StandInPlayer> players = new ArrayList<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.isBlank()) {
                continue;
            }
            // The limit of 2 keeps any spaces in the virtual host; a line with no space connects
            // with a null virtual host.
            String[] parts = line.split(" ", 2);
            InetSocketAddress address = new InetSocketAddress("127.0.0." + (players.size() + 1), 50000);
            players.add(proxy.connect(parts[0], address, parts.length > 1 ? parts[1] : null));
        }
        proxy.runTasks();

        for (StandInPlayer player : players) {
            String name = player.getUsername();
            player.getServers().forEach(server -> System.out.println(name + " -> " + server));
            if (player.getDisconnectReason() != null) {
                System.out.println(name + " disconnected: " + plain(player.getDisconnectReason()));
            }
            player.getMessages().forEach(message -> System.out.println(name + " message: " + plain(message)));
        }
    }

    private static String plain(Component component) {
        // Only a TextComponent's own content is printed, without its children; any other Component
        // type throws ClassCastException.
        return ((TextComponent) component).content();
    }
}
