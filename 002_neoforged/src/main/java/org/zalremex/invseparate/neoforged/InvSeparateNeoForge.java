/*
 * Mod entry point: the constructor registers the client config before it sets the flag that
 * getIdentifier checks, so any identifier lookup made before construction returns null instead of
 * reading an unregistered config.
 */
package org.zalremex.invseparate.neoforged;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(InvSeparateNeoForge.MOD_ID)
public class InvSeparateNeoForge {

    public static final String MOD_ID = "invseparate";
    public static final Logger LOGGER = LoggerFactory.getLogger("InvSeparate");

    /**
     * Stays false if register throws, because the assignment runs only after register returns.
     */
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
        return InvSeparateNeoForgeConfig.getIdentifier();
    }
}
