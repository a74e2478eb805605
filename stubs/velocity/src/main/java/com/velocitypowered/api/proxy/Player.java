// Stand-in for the Velocity API (not served by any registry): only what InvSeparate uses.
package com.velocitypowered.api.proxy;

import com.velocitypowered.api.proxy.server.RegisteredServer;

import java.util.Optional;

import net.kyori.adventure.text.Component;

public interface Player extends InboundConnection {
    String getUsername();

    void disconnect(Component reason);

    void sendMessage(Component message);

    boolean isActive();

    Optional<ServerConnection> getCurrentServer();

    ConnectionRequestBuilder createConnectionRequest(RegisteredServer server);
}
