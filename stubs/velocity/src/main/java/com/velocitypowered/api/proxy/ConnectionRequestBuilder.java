// Stand-in for the Velocity API (not served by any registry): only what InvSeparate uses.
package com.velocitypowered.api.proxy;

import java.util.concurrent.CompletableFuture;

public interface ConnectionRequestBuilder {
    CompletableFuture<Boolean> connectWithIndication();
}
