// Stand-in for NeoForge/FML (not served by any registry): only what the InvSeparate mod uses.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    /** Reads the values from the file, first writing it with the defaults when it is missing. */
    void load(Path file);
}
