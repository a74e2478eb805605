// Stand-in for NeoForge/FML (not served by any registry): only what the InvSeparate mod uses.
package net.neoforged.fml.config;

public final class ModConfig {
    private ModConfig() {}

    public enum Type {
        CLIENT
    }
}
