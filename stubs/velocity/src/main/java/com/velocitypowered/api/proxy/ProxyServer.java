// Stand-in for the Velocity API (not served by any registry): only what InvSeparate uses.
package com.velocitypowered.api.proxy;

import com.velocitypowered.api.event.EventManager;
import com.velocitypowered.api.proxy.server.RegisteredServer;
import com.velocitypowered.api.scheduler.Scheduler;

import java.util.Optional;

public interface ProxyServer {
    Optional<RegisteredServer> getServer(String name);

    EventManager getEventManager();

    Scheduler getScheduler();
}
