// Stand-in for the Velocity API (not served by any registry): only what InvSeparate uses.
package com.velocitypowered.api.proxy.server;

public interface RegisteredServer {
    ServerInfo getServerInfo();
}
