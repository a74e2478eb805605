// Stand-in for the Velocity API (not served by any registry): only what InvSeparate uses.
package com.velocitypowered.api.proxy;

import com.velocitypowered.api.proxy.server.RegisteredServer;

public interface ServerConnection {
    RegisteredServer getServer();
}
