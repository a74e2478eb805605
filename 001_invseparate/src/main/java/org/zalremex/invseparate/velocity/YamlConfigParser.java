/*
 * Reads config.yml, loads it into a map, and copies recognised keys into a fresh
 * InvSeparateConfig, whose field defaults stay for any key that is absent or of the wrong type.
 */
package org.zalremex.invseparate.velocity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.zalremex.invseparate.libs.snakeyaml.Yaml;
import org.slf4j.Logger;

/**
 * Simple YAML parser for InvSeparate config.
 * InvSeparate 配置的 YAML 简单解析器。
 *
 * <p>Uses the SnakeYAML copy bundled with this plugin.</p>
 * <p>使用本插件内置的 SnakeYAML。</p>
 */
final class YamlConfigParser {

    private YamlConfigParser() {}

    @SuppressWarnings("unchecked")
    static InvSeparateConfig parse(Path configFile, Logger logger) throws IOException {
        String content = Files.readString(configFile);

        Yaml yaml = new Yaml();
        Map<String, Object> data = yaml.load(content);

        // A null load result, such as from a file with no content, falls back to all defaults.
        if (data == null) {
            logger.warn("Empty config file, using defaults");
            return new InvSeparateConfig();
        }

        InvSeparateConfig config = new InvSeparateConfig();

        // Parse top-level keys / 解析顶级键
        Object defaultServer = data.get("default-server");
        // Non-string values are ignored: default-server: 123 loads as a number, so "login" stays.
        if (defaultServer instanceof String s && !s.isEmpty()) {
            config.defaultServer = s;
        }

        Object defaultPostLogin = data.get("default-post-login-server");
        if (defaultPostLogin instanceof String s && !s.isEmpty()) {
            config.defaultPostLoginServer = s;
        }

        Object postLoginDelay = data.get("post-login-delay-seconds");
        // Any numeric type is accepted and cut by longValue, so 2.9 becomes 2; no range check is
        // made.
        if (postLoginDelay instanceof Number n) {
            config.postLoginDelaySeconds = n.longValue();
        }

        // Parse identifiers map / 解析标识符映射
        Object identifiers = data.get("identifiers");
        // A bare identifiers: key loads as null, so no rules are added.
        if (identifiers instanceof Map<?, ?> idMap) {
            for (Map.Entry<?, ?> entry : idMap.entrySet()) {
                String identifier = (String) entry.getKey();
                // Entries whose value is not a mapping are skipped without a log line.
                if (entry.getValue() instanceof Map<?, ?>) {
                    Map<String, Object> ruleMap = (Map<String, Object>) entry.getValue();
                    String loginServer = getString(ruleMap, "login-server");
                    String postLoginServer = getString(ruleMap, "post-login-server");
                    if (loginServer != null) {
                        // A missing post-login-server falls back to the login server, so
                        // login-server: hng_login alone gives (hng_login, hng_login), which
                        // HandshakeListener treats as no transfer.
                        config.identifierRules.put(identifier, new InvSeparateConfig.IdentifierRule(
                            loginServer, postLoginServer != null ? postLoginServer : loginServer
                        ));
                        // Logs the raw post-login value, which is null when the fallback was used.
                        logger.info("Loaded routing rule: '{}' -> login='{}', post-login='{}'",
                            identifier, loginServer, postLoginServer);
                    } else {
                        logger.warn("Identifier '{}' has no login-server, skipping", identifier);
                    }
                }
            }
        }

        return config;
    }

    /**
     * Absent keys and non-string values both give null.
     */
    private static String getString(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value instanceof String s ? s : null;
    }
}
