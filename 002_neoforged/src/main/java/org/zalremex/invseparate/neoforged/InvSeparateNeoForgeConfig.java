/*
 * Builds a client config spec once, in a static block, with a single string identifier that
 * defaults to empty. register hands that spec to the mod container as a client config.
 * getIdentifier reads the current value and maps both null and empty to null, so callers only have
 * to check for one "disabled" case.
 */
package org.zalremex.invseparate.neoforged;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-side configuration using NeoForge ModConfigSpec.
 * Controls identifier appended to server address during handshake for Velocity routing.
 */
public final class InvSeparateNeoForgeConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("InvSeparate");

    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.ConfigValue<String> IDENTIFIER;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.comment(
                "InvSeparate - Client Configuration\n"
                + "=================================\n"
                + "InvSeparate 客户端配置\n"
                + "\n"
                + "Set the pack identifier for routing on the Velocity proxy.\n"
                + "设置整合包标识，用于 Velocity 代理的路由识别。\n"
                + "\n"
                + "Example / 示例:\n"
                + "  identifier = \"hng_pack\"\n"
        );

        IDENTIFIER = builder.comment(
                "Pack identifier for Velocity proxy routing.",
                "用于 Velocity 代理路由的整合包标识。",
                "",
                "The client mod appends this identifier to the server address",
                "during the Minecraft handshake, allowing the Velocity plugin",
                "to route this client to the correct backend server.",
                "客户端 Mod 会在 Minecraft 握手时将本标识附加到服务器地址后，",
                "使 Velocity 插件能将此客户端路由到正确的后端服务器。",
                "",
                "Leave empty to disable identifier sending (use default routing).",
                "留空则禁用标识发送（使用默认路由）。"
        )
        .define("identifier", "");

        // SPEC must be built after every define call, because a value defined afterwards would not
        // be part of the spec handed to the container.
        SPEC = builder.build();
    }

    public static String getIdentifier() {
        String value = IDENTIFIER.get();
        // For example, the empty default gives null, while "abc" is returned unchanged.
        return (value != null && !value.isEmpty()) ? value : null;
    }

    public static void register(ModContainer container) {
        // The CLIENT type keeps this config on the client side, which is where the handshake mixin
        // reads it.
        container.registerConfig(ModConfig.Type.CLIENT, SPEC);
        LOGGER.info("NeoForge config registered");
    }
}
