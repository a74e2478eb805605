package org.zalremex.invseparate.velocity;

import com.velocitypowered.api.event.Continuation;
import com.velocitypowered.api.event.PostOrder;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.connection.ConnectionHandshakeEvent;
import com.velocitypowered.api.event.connection.DisconnectEvent;
import com.velocitypowered.api.event.player.PlayerChooseInitialServerEvent;
import com.velocitypowered.api.event.player.ServerPostConnectEvent;
import com.velocitypowered.api.proxy.InboundConnection;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ProxyServer;
import com.velocitypowered.api.proxy.server.RegisteredServer;

import java.net.SocketAddress;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.zalremex.invseparate.InvSeparateProtocol;
import org.slf4j.Logger;

/**
 * Velocity event listener that reads client identifiers from connection
 * handshakes and routes players to the appropriate backend servers.
 * Velocity 事件监听器：从连接握手中读取客户端标识符，并将玩家路由到对应的后端服务器。
 *
 * <p><b>InvSeparate takes PRIORITY over everything.</b>
 * The routing decisions made here override Velocity's built-in try list,
 * other plugins (e.g. AuthMeVelocity), and any other server selection logic.
 * This file is the single source of truth for player routing.</p>
 * <p><b>InvSeparate 优先级高于一切</b>。本类中的路由决策会覆盖 Velocity 内置的 try 列表、
 * 其他插件（如 AuthMeVelocity）以及任何其他服务器选择逻辑。
 * 本文件是玩家路由的唯一真相来源（single source of truth）。</p>
 */
public class HandshakeListener {

    /** How long a handshake's identifier waits for its login / 握手标识符等待登录的时长 */
    private static final long HANDSHAKE_IDENTIFIER_TIMEOUT_SECONDS = 60;

    private final ProxyServer server;
    private final InvSeparateConfig config;
    private final Logger logger;
    /**
     * Typed as Object; it is only passed to the scheduler as the task owner.
     */
    private final Object plugin;

    /** Identifiers read during the handshake, keyed by remote address / 握手期间读取的标识符，以远程地址为键 */
    private final ConcurrentMap<SocketAddress, String> connectionIdentifiers = new ConcurrentHashMap<>();

    /** Players waiting for post-login transfer / 等待登录后转移的玩家 */
    private final ConcurrentMap<Player, String> pendingPostLoginTransfers = new ConcurrentHashMap<>();

    public HandshakeListener(ProxyServer server, InvSeparateConfig config, Logger logger, Object plugin) {
        this.server = server;
        this.config = config;
        this.logger = logger;
        this.plugin = plugin;
    }

    /**
     * Capture the identifier from the raw handshake hostname at the earliest stage.
     * 在最早阶段从原始握手 hostname 中提取标识符。
     *
     * <p>Uses {@code PostOrder.FIRST} so this runs before any other plugin's
     * handshake listener, ensuring the identifier is cached immediately.</p>
     * <p>使用 {@code PostOrder.FIRST} 确保在任何其他插件的握手监听器之前运行，
     * 从而立即缓存标识符。</p>
     *
     * <p>Format / 格式: {@code play.server.example\0hng_pack}</p>
     */
    @Subscribe(order = PostOrder.FIRST)
    public void onHandshake(ConnectionHandshakeEvent event) {
        InboundConnection connection = event.getConnection();
        SocketAddress remoteAddress = connection.getRemoteAddress();
        Optional<String> rawVirtualHost = connection.getRawVirtualHost();

        // Some connections carry no raw virtual host; those get no cache entry and fall back
        // later.
        if (rawVirtualHost.isPresent()) {
            String hostname = rawVirtualHost.get();
            // Null when there is no NUL separator or nothing follows it.
            String identifier = InvSeparateProtocol.extractIdentifier(hostname);

            if (identifier != null) {
                // Keyed by remote address. onChooseInitialServer removes the entry for a player with
                // the same address; one that no login takes (a status ping, an aborted login) expires.
                connectionIdentifiers.put(remoteAddress, identifier);
                server.getScheduler().buildTask(plugin,
                    () -> connectionIdentifiers.remove(remoteAddress, identifier))
                    .delay(HANDSHAKE_IDENTIFIER_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .schedule();
                logger.info("Handshake with identifier '{}' from {}", identifier, remoteAddress);
            } else {
                // NULs are shown as '|' so the separator is visible in the log.
                logger.debug("Handshake from {} had no identifier in raw hostname '{}'",
                    remoteAddress, sanitizeHostnameForLog(hostname));
            }
        } else {
            logger.debug("Handshake from {} had no raw virtual host information", remoteAddress);
        }
    }

    /**
     * Override the initial server selection with our deterministic routing.
     * 用我们的确定性路由覆盖初始服务器选择。
     *
     * <p>We run at PostOrder.LAST to ensure we have the final say,
     * overriding any other plugin that may have set the initial server
     * at an earlier order.</p>
     */
    @Subscribe(order = PostOrder.LAST)
    public void onChooseInitialServer(PlayerChooseInitialServerEvent event, Continuation continuation) {
        // Every path below resumes the continuation exactly once; an unresumed continuation leaves
        // the login waiting. Removing the cache entry means each captured identifier is used once.
        Player player = event.getPlayer();
        SocketAddress remoteAddress = player.getRemoteAddress();

        // Try to get the identifier captured during the handshake
        // 尝试获取握手期间捕获的标识符
        String identifier = connectionIdentifiers.remove(remoteAddress);

        // Fallback: try to get identifier directly from the player's virtual host
        // This handles cases where nothing was cached during the handshake
        // 降级方案: 直接从玩家的虚拟主机获取标识符
        // 处理握手期间未缓存标识符的情况
        if (identifier == null) {
            // Second source for the identifier, read from the player's own raw virtual host.
            Optional<String> rawVirtualHost = player.getRawVirtualHost();
            if (rawVirtualHost.isPresent()) {
                String hostname = rawVirtualHost.get();
                identifier = InvSeparateProtocol.extractIdentifier(hostname);
                if (identifier != null) {
                    logger.info("Recovered identifier '{}' directly from player virtual host for {}",
                        identifier, player.getUsername());
                } else {
                    logger.debug("Player {} raw virtual host '{}' did not contain an identifier",
                        player.getUsername(), sanitizeHostnameForLog(hostname));
                }
            }
        } else {
            logger.debug("Resolved identifier '{}' for player {} from handshake cache",
                identifier, player.getUsername());
        }

        // Find the routing rule for this identifier
        // 查找该标识符对应的路由规则
        InvSeparateConfig.IdentifierRule rule = null;
        if (identifier != null) {
            // Exact, case-sensitive map lookup; "HNG_PACK" does not match "hng_pack".
            rule = config.getRule(identifier);
        }

        String loginServerName;
        String postLoginServerName;

        // A null rule covers both a missing identifier and one with no configured rule.
        if (rule != null) {
            // Known identifier: use configured routing
            // 已知标识符：使用配置的路由
            loginServerName = rule.getLoginServer();
            // Never null for parsed rules, because the parser substitutes the login server.
            postLoginServerName = rule.getPostLoginServer();
            logger.info("Routing player {} with identifier '{}' to login server '{}'",
                player.getUsername(), identifier, loginServerName);
        } else {
            // No identifier or unknown identifier: fallback to default
            // 无标识符或未知标识符：降级到默认配置
            loginServerName = config.getDefaultServer();
            postLoginServerName = config.getDefaultPostLoginServer();

            if (identifier != null) {
                logger.warn("Unknown identifier '{}' from player {}, routing to default '{}'",
                    identifier, player.getUsername(), loginServerName);
            } else {
                logger.info("No identifier from player {}, routing to default '{}'",
                    player.getUsername(), loginServerName);
            }
        }

        // Resolve the registered server
        // 解析已注册的服务器
        Optional<RegisteredServer> loginServer = server.getServer(loginServerName);
        // A login server named in the config but absent from Velocity ends the connection instead
        // of falling back.
        if (loginServer.isEmpty()) {
            logger.error("Target server '{}' not found in Velocity configuration!", loginServerName);
            // Fallback: disconnect with a message
            player.disconnect(Component.text(
                "Server routing configuration error. Please contact an administrator.",
                NamedTextColor.RED));
            // Resumed even after a disconnect so the event completes.
            continuation.resume();
            return;
        }

        // Set the initial server deterministically
        // 确定性地设置初始服务器
        event.setInitialServer(loginServer.get());

        // Schedule post-login transfer if different from login server
        // 如果登录后目标与登录服不同，则调度登录后转移
        if (!loginServerName.equals(postLoginServerName)) {
            // Keyed by the Player object; the entry stays until the scheduled task or onDisconnect
            // removes it.
            pendingPostLoginTransfers.put(player, postLoginServerName);
            logger.info("Scheduled post-login transfer for {}: '{}' -> '{}'",
                player.getUsername(), loginServerName, postLoginServerName);
        }

        continuation.resume();
    }

    /**
     * After the player connects, handle delayed post-login server transfers.
     * 玩家连接后，处理延迟的登录后服务器转移。
     *
     * <p>This gives the login server (and AuthMe) time to authenticate the
     * player before we transfer them to the heavy gameplay server.</p>
     * <p>这会给登录服（及 AuthMe）时间来认证玩家，然后再将其转移到游戏服务器。</p>
     */
    @Subscribe(order = PostOrder.LAST)
    public void onServerPostConnect(ServerPostConnectEvent event, Continuation continuation) {
        Player player = event.getPlayer();

        // Check if this player is waiting for a post-login transfer
        // 检查此玩家是否正在等待登录后转移
        String postLoginTarget = pendingPostLoginTransfers.get(player);
        // Uses get rather than remove: the scheduled task does the removal. A second server
        // connect during the delay schedules another task, which finds nothing and returns.
        if (postLoginTarget == null) {
            continuation.resume();
            return;
        }

        // Ensure the player is currently connected to a server
        // 确保玩家当前已连接到某个服务器
        RegisteredServer currentServer = event.getPlayer().getCurrentServer()
            .map(s -> s.getServer()).orElse(null);

        // Without a current server no task is scheduled, but the entry is kept for a later
        // connect.
        if (currentServer == null) {
            continuation.resume();
            return;
        }

        String currentServerName = currentServer.getServerInfo().getName();

        // Read on each connect, so the value loaded at startup applies; the default is 5 seconds.
        long delaySeconds = config.getPostLoginDelaySeconds();
        logger.info("Player {} connected to '{}', scheduling post-login transfer to '{}' in {}s",
            player.getUsername(), currentServerName, postLoginTarget, delaySeconds);

        // Schedule the transfer with a delay
        // 延迟调度转移
        server.getScheduler().buildTask(plugin, () -> {
            // Runs later on the scheduler, not inside this event.
            executePostLoginTransfer(player, postLoginTarget);
        })
            .delay(delaySeconds, TimeUnit.SECONDS)
            .schedule();

        continuation.resume();
    }

    /**
     * Drop the pending transfer of a player who left before it ran.
     * 丢弃在执行前已离开的玩家的待转移记录。
     */
    @Subscribe
    public void onDisconnect(DisconnectEvent event) {
        pendingPostLoginTransfers.remove(event.getPlayer());
    }

    /**
     * Execute the delayed post-login server transfer.
     * 执行延迟的登录后服务器转移。
     */
    private void executePostLoginTransfer(Player player, String targetServerName) {
        // Verify the player is still waiting for this transfer
        // 验证玩家仍在等待此转移
        String expected = pendingPostLoginTransfers.remove(player);
        // Null means an earlier task already took the entry. The name used is the captured
        // targetServerName, not the removed value.
        if (expected == null) {
            // Transfer already handled
            // 转移已被处理
            return;
        }

        // The entry is already removed, so a player who left leaves nothing behind.
        if (!player.isActive()) {
            // Player disconnected during the delay
            // 玩家在延迟期间已断开
            return;
        }

        Optional<RegisteredServer> target = server.getServer(targetServerName);
        // The player stays on the current server; the entry is gone, so this transfer is not
        // retried.
        if (target.isEmpty()) {
            logger.error("Post-login target server '{}' not found for player {}",
                targetServerName, player.getUsername());
            player.sendMessage(Component.text(
                "Server routing error. Please contact an administrator.",
                NamedTextColor.RED));
            return;
        }

        // Verify current server to avoid redundant transfer
        // 验证当前服务器以避免冗余转移
        RegisteredServer current = player.getCurrentServer()
            .map(s -> s.getServer()).orElse(null);
        // Compared by name, so a player already on the target is not sent there again.
        if (current != null && current.getServerInfo().getName().equals(targetServerName)) {
            return; // Already on the target server / 已在目标服务器上
        }

        logger.info("Post-login transferring {} to '{}'", player.getUsername(), targetServerName);
        // The connection result is not awaited here.
        player.createConnectionRequest(target.get()).connectWithIndication();
    }

    private static String sanitizeHostnameForLog(String hostname) {
        // Null becomes the text "null" instead of throwing.
        return hostname == null ? "null" : hostname.replace(InvSeparateProtocol.SEPARATOR, '|');
    }
}
