package org.zalremex.invseparate.velocity;

import com.google.inject.Inject;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.plugin.Plugin;
import com.velocitypowered.api.plugin.annotation.DataDirectory;
import com.velocitypowered.api.proxy.ProxyServer;

import java.nio.file.Path;

import org.slf4j.Logger;

/**
 * InvSeparate Velocity plugin entry point.
 * InvSeparate Velocity 插件入口。
 *
 * <p>Acts as a deterministic client-aware router: reads the identifier
 * from the MC handshake and routes each player to the correct backend
 * server, bypassing Velocity's try list for known identifiers.</p>
 * <p>充当确定性识别感知路由器：读取 MC 握手的标识符，
 * 将每个玩家路由到正确的后端服务器，对已知标识符绕过 Velocity 的 try 列表。</p>
 *
 * <p>InvSeparate takes PRIORITY over everything — including AuthMeVelocity —
 * so players always land on their intended server regardless of try-list order.</p>
 * <p>InvSeparate 优先级高于一切，包括 AuthMeVelocity——
 * 因此玩家总是落在预定服务器上，不受 try 列表顺序影响。</p>
 */
@Plugin(
    id = "invseparate",
    name = "InvSeparate",
    version = "1.0.0",
    description = "Client-aware server routing based on mod-pack identifiers",
    authors = {"ExampleAuthor"}
)
public class InvSeparateVelocity {

    private final ProxyServer server;
    private final Logger logger;
    private final Path dataDirectory;

    // Null until onProxyInitialize runs.
    private InvSeparateConfig config;
    private HandshakeListener handshakeListener;

    @Inject
    public InvSeparateVelocity(ProxyServer server, Logger logger, @DataDirectory Path dataDirectory) {
        this.server = server;
        this.logger = logger;
        this.dataDirectory = dataDirectory;
    }

    @Subscribe
    public void onProxyInitialize(ProxyInitializeEvent event) {
        // Load configuration
        // 加载配置
        this.config = InvSeparateConfig.load(dataDirectory, logger);

        // Register the handshake and server-choice listener
        // 注册握手和选服监听器
        this.handshakeListener = new HandshakeListener(server, config, logger, this);
        // Registered with this plugin as owner, alongside the scheduled tasks that receive it as
        // plugin.
        server.getEventManager().register(this, handshakeListener);

        logger.info("InvSeparate Velocity plugin loaded with {} routing rules", config.getIdentifierRules().size());
    }

    // --- Accessors for other components ---

    public InvSeparateConfig getConfig() {
        // Null if called before proxy initialization.
        return config;
    }
}
