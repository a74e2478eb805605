package org.zalremex.invseparate.velocity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;

/**
 * Configuration holder for InvSeparate routing rules.
 * InvSeparate 路由规则配置持有者。
 */
public class InvSeparateConfig {

    /**
     * Default server for clients without identifier or with unknown identifier.
     * 无标识符或未知标识符客户端的默认服务器。
     */
    String defaultServer = "login";

    /**
     * Default post-login server (lobby) for clients without identifier.
     * 无标识符客户端的默认登录后目标服务器（大厅）。
     */
    String defaultPostLoginServer = "lobby";

    /**
     * Delay in seconds before transferring from login server to post-login server.
     * 从登录服转移到登录后目标服务器的延迟秒数。
     */
    long postLoginDelaySeconds = 5;

    /**
     * Mapping from identifier to login/post-login server pair.
     * 标识符到 登录服/登录后目标服 对的映射。
     */
    final Map<String, IdentifierRule> identifierRules = new LinkedHashMap<>();

    /**
     * Defaults: "login", then "lobby", a 5-second delay and no identifier rules.
     */
    public InvSeparateConfig() {}

    public String getDefaultServer() {
        return defaultServer;
    }

    public String getDefaultPostLoginServer() {
        return defaultPostLoginServer;
    }

    public long getPostLoginDelaySeconds() {
        return postLoginDelaySeconds;
    }

    public Map<String, IdentifierRule> getIdentifierRules() {
        // A read-only view, not a copy, so later puts into identifierRules show through.
        return Collections.unmodifiableMap(identifierRules);
    }

    public IdentifierRule getRule(String identifier) {
        // Returns null for an identifier without a rule; the caller treats that as the default
        // route.
        return identifierRules.get(identifier);
    }

    // --- Static loading ---

    /**
     * Load configuration from the data directory.
     * 从数据目录加载配置。
     *
     * <p>If the config file does not exist, a default one is created.</p>
     * <p>如果配置文件不存在，则会创建一个默认文件。</p>
     */
    public static InvSeparateConfig load(Path dataDirectory, Logger logger) {
        Path configFile = dataDirectory.resolve("config.yml");

        // An existing config.yml is never overwritten.
        if (!Files.exists(configFile)) {
            try {
                Files.createDirectories(dataDirectory);
                // Try to copy from classpath resources first
                // 优先尝试从 classpath 资源复制
                try (InputStream in = InvSeparateConfig.class.getResourceAsStream("/config.yml")) {
                    // getResourceAsStream gives null when no /config.yml is packaged.
                    if (in != null) {
                        Files.copy(in, configFile);
                    } else {
                        // Create default inline if no resource available
                        // 如果没资源，创建内联默认配置
                        createDefaultConfig(configFile);
                    }
                }
            } catch (IOException e) {
                // Only logged. The parse below then fails with an IOException if the file is still
                // missing, and defaults are used.
                logger.error("Failed to create default config", e);
            }
        }

        try {
            return YamlConfigParser.parse(configFile, logger);
        } catch (IOException e) {
            // Any read failure yields a config with the built-in defaults and no rules.
            logger.error("Failed to load config, using defaults", e);
            return new InvSeparateConfig();
        }
    }

    private static void createDefaultConfig(Path configFile) throws IOException {
        // Under "identifiers:" there are only comments, so YAML reads that key as null. The parser
        // skips it as not being a map, leaving no rules.
        String defaultContent = """
            # InvSeparate Configuration / InvSeparate 配置
            # ==========================================
            #
            # InvSeparate takes PRIORITY over Velocity's built-in try list
            # and other plugins (e.g. AuthMeVelocity). The routing decisions
            # in this file are the final authority for all connections.
            # InvSeparate 优先级高于 Velocity 内置 try 列表
            # 和其他插件（如 AuthMeVelocity），本文文件中的路由决策是所有连接的最终决定。
            #
            # Default server for clients without an identifier.
            # 无标识客户端使用的默认服务器（通常是登录服）。
            default-server: "login"

            # Default post-login server for clients without an identifier.
            # Set same as default-server to disable post-login transfer.
            # 无标识客户端登录后的目标服务器。
            # 设为与 default-server 相同可禁用登录后自动转移。
            default-post-login-server: "lobby"

            # Seconds to wait before post-login transfer.
            # Gives AuthMe / login plugins time to authenticate the player.
            # 登录后转移前的等待时间（秒），给 AuthMe 等登录插件留足认证时间。
            post-login-delay-seconds: 5

            # Identifier-based routing rules / 基于标识的路由规则
            # Each identifier maps to a specific login server and post-login server.
            # 每个标识对应一个登录服和一个登录后目标服。
            identifiers:
              # Example / 示例:
              # hng_pack:
              #   login-server: "hng_login"
              #   post-login-server: "hng"
            """;
        // Files.writeString encodes as UTF-8, which covers the Chinese comment lines.
        Files.writeString(configFile, defaultContent);
    }

    /**
     * A routing rule for a specific identifier.
     * 针对特定标识符的路由规则。
     */
    public static class IdentifierRule {
        /**
         * Final fields set once in the constructor; a rule never changes after loading.
         */
        private final String loginServer;
        private final String postLoginServer;

        public IdentifierRule(String loginServer, String postLoginServer) {
            this.loginServer = loginServer;
            this.postLoginServer = postLoginServer;
        }

        public String getLoginServer() {
            return loginServer;
        }

        public String getPostLoginServer() {
            return postLoginServer;
        }
    }
}
