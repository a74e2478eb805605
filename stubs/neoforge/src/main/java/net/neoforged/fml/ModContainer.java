// Stand-in for NeoForge/FML (not served by any registry): only what the InvSeparate mod uses.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

/** The host makes one per mod, with the mod id and the game's config folder. */
public class ModContainer {

    private final String modId;
    private final Path configDirectory;

    public ModContainer(String modId, Path configDirectory) {
        this.modId = modId;
        this.configDirectory = configDirectory;
    }

    /** Loads {@code <config folder>/<mod id>-<type>.toml} into the spec. */
    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        spec.load(configDirectory.resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }
}
