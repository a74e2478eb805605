// Stand-in for the Velocity API (not served by any registry): only what InvSeparate uses.
package com.velocitypowered.api.event.player;

import com.velocitypowered.api.proxy.Player;

public class ServerPostConnectEvent {
    private final Player player;

    public ServerPostConnectEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
