// Stand-in for the Velocity API (not served by any registry): only what InvSeparate uses.
package com.velocitypowered.api.event.connection;

import com.velocitypowered.api.proxy.InboundConnection;

public final class ConnectionHandshakeEvent {
    private final InboundConnection connection;

    public ConnectionHandshakeEvent(InboundConnection connection) {
        this.connection = connection;
    }

    public InboundConnection getConnection() {
        return connection;
    }
}
