// Stand-in for the Velocity API (not served by any registry): only what InvSeparate uses.
package com.velocitypowered.api.proxy;

import java.net.InetSocketAddress;
import java.util.Optional;

public interface InboundConnection {
    InetSocketAddress getRemoteAddress();

    Optional<String> getRawVirtualHost();
}
