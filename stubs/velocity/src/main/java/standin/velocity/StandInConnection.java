// Stand-in for the Velocity proxy (not served by any registry): an inbound connection as the
// handshake gives it, with the server address exactly as the client sent it.
package standin.velocity;

import com.velocitypowered.api.proxy.InboundConnection;

import java.net.InetSocketAddress;
import java.util.Optional;

public class StandInConnection implements InboundConnection {

    private final InetSocketAddress remoteAddress;
    private final String rawVirtualHost;

    public StandInConnection(InetSocketAddress remoteAddress, String rawVirtualHost) {
        this.remoteAddress = remoteAddress;
        this.rawVirtualHost = rawVirtualHost;
    }

    @Override
    public InetSocketAddress getRemoteAddress() {
        return remoteAddress;
    }

    @Override
    public Optional<String> getRawVirtualHost() {
        return Optional.ofNullable(rawVirtualHost);
    }
}
