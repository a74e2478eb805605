// Stand-in for the Velocity API (not served by any registry): only what InvSeparate uses.
package com.velocitypowered.api.event;

public enum PostOrder {
    FIRST, NORMAL, LAST
}
