package org.zalremex.invseparate.neoforged;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("invseparate")
public class InvSeparateNeoForge {

    public static final String MOD_ID = "invseparate";
    public static final Logger LOGGER = LoggerFactory.getLogger("InvSeparate");

    private static String identifier;
    private static boolean configRegistered = false;

    public InvSeparateNeoForge(ModContainer container) {
        InvSeparateNeoForgeConfig.register(container);
        configRegistered = true;
        LOGGER.info("InvSeparate NeoForge mod loaded");
    }

    public static String getIdentifier() {
        if (!configRegistered) {
            return null;
        }
        identifier = InvSeparateNeoForgeConfig.getIdentifier();
        return identifier;
    }
}
