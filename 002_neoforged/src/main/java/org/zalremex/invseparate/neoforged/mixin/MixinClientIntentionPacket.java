/*
 * Mixin on the anonymous connect thread of the connect screen that rewrites the host name passed
 * to the play-connection call. When an identifier is set, the host name becomes
 * InvSeparateProtocol.buildAddress(hostName, identifier). If no identifier is set, or that call
 * throws, the original host name is passed through, so the identifier can never stop a connection.
 */
package org.zalremex.invseparate.neoforged.mixin;

import org.zalremex.invseparate.InvSeparateProtocol;
import org.zalremex.invseparate.neoforged.InvSeparateNeoForge;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(targets = "net.minecraft.client.gui.screens.ConnectScreen$1")
public class MixinClientIntentionPacket {

    /**
     * index 0 selects the String host argument, and require = 1 makes the mixin fail to apply if
     * the target call is not found.
     */
    @ModifyArg(
        method = "run",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/network/Connection;initiateServerboundPlayConnection(Ljava/lang/String;ILnet/minecraft/network/ProtocolInfo;Lnet/minecraft/network/ProtocolInfo;Lnet/minecraft/network/ClientboundPacketListener;Z)V"),
        index = 0,
        require = 1
    )
    private String appendIdentifier(String hostName) {
        String identifier = InvSeparateNeoForge.getIdentifier();
        if (identifier != null && !identifier.isEmpty()) {
            try {
                String result = InvSeparateProtocol.buildAddress(hostName, identifier);
                InvSeparateNeoForge.LOGGER.debug("Appended identifier '{}' to hostname: '{}'", identifier, result);
                return result;
            } catch (Exception e) {
                InvSeparateNeoForge.LOGGER.warn("Failed to append identifier to hostname", e);
                return hostName;
            }
        }
        return hostName;
    }
}
