// Stand-in for the Velocity proxy (not served by any registry): a connected player. It keeps the
// servers it was sent to, its disconnect reason and its messages, so that the host can show them.
package standin.velocity;

import com.velocitypowered.api.event.connection.DisconnectEvent;
import com.velocitypowered.api.event.player.ServerPostConnectEvent;
import com.velocitypowered.api.proxy.ConnectionRequestBuilder;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ServerConnection;
import com.velocitypowered.api.proxy.server.RegisteredServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import net.kyori.adventure.text.Component;

public class StandInPlayer extends StandInConnection implements Player {

    private final StandInProxy proxy;
    private final String username;
    private final List<String> servers = new CopyOnWriteArrayList<>();
    private final List<Component> messages = new CopyOnWriteArrayList<>();
    private volatile RegisteredServer currentServer;
    private volatile Component disconnectReason;

    StandInPlayer(StandInProxy proxy, String username, InetSocketAddress remoteAddress, String rawVirtualHost) {
        super(remoteAddress, rawVirtualHost);
        this.proxy = proxy;
        this.username = username;
    }

    /** Puts the player on the server, then fires ServerPostConnectEvent as the proxy does. */
    void moveTo(RegisteredServer server) {
        currentServer = server;
        servers.add(server.getServerInfo().getName());
        proxy.fire(new ServerPostConnectEvent(this));
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public void disconnect(Component reason) {
        disconnectReason = reason;
        proxy.fire(new DisconnectEvent(this));
    }

    @Override
    public void sendMessage(Component message) {
        messages.add(message);
    }

    @Override
    public boolean isActive() {
        return disconnectReason == null;
    }

    @Override
    public Optional<ServerConnection> getCurrentServer() {
        return Optional.ofNullable(currentServer).map(server -> () -> server);
    }

    @Override
    public ConnectionRequestBuilder createConnectionRequest(RegisteredServer server) {
        return () -> {
            moveTo(server);
            return CompletableFuture.completedFuture(true);
        };
    }

    /** The names of the servers the player was sent to, in order. */
    public List<String> getServers() {
        return servers;
    }

    public List<Component> getMessages() {
        return messages;
    }

    public Component getDisconnectReason() {
        return disconnectReason;
    }
}
