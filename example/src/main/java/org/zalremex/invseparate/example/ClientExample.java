package org.zalremex.invseparate.example;

import java.lang.reflect.Method;
import java.nio.file.Path;

import net.neoforged.fml.ModContainer;

import org.zalremex.invseparate.neoforged.InvSeparateNeoForge;
import org.zalremex.invseparate.neoforged.mixin.MixinClientIntentionPacket;

/**
 * Does the game's part for the mod: NeoForge builds the mod with its container, then the woven
 * connect code hands each hostname to the mixin's handler. Prints each address it returns.
 */
public final class ClientExample {

    private ClientExample() {}

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: ClientExample <game dir> <hostname>...");
            System.exit(2);
        }
        new InvSeparateNeoForge(new ModContainer(InvSeparateNeoForge.MOD_ID, Path.of(args[0], "config")));

        Method handler = MixinClientIntentionPacket.class.getDeclaredMethod("appendIdentifier", String.class);
        handler.setAccessible(true);
        MixinClientIntentionPacket mixin = new MixinClientIntentionPacket();
        for (int i = 1; i < args.length; i++) {
            System.out.println(handler.invoke(mixin, args[i]));
        }
    }
}
