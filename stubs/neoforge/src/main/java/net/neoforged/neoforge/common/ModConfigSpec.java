// Stand-in for NeoForge/FML (not served by any registry): only what the InvSeparate mod uses.
// The TOML file is read and written with night-config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {

    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    @Override
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // A missing file is created empty by load(), then filled with the defaults below.
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).sync().build()) {
            config.load();
            boolean written = false;
            for (ConfigValue<?> value : values) {
                if (!config.contains(value.path)) {
                    config.set(value.path, value.defaultValue);
                    config.setComment(value.path, value.comment);
                    written = true;
                }
                value.set(config.get(value.path));
            }
            if (written) {
                config.save();
            }
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> comment = new ArrayList<>();

        /** Comment lines for the next value; successive calls add up. */
        public Builder comment(String... lines) {
            comment.addAll(List.of(lines));
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            ConfigValue<T> value = new ConfigValue<>(path, defaultValue, String.join("\n", comment));
            comment.clear();
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final String comment;
        private T value;

        private ConfigValue(String path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        @SuppressWarnings("unchecked")
        private void set(Object loaded) {
            value = (T) loaded;
        }

        /** The loaded value; null before the config is loaded. */
        public T get() {
            return value;
        }
    }
}
