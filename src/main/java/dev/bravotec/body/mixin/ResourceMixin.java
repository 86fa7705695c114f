/*
 * Swaps the stream returned by getInputStream for whatever FaMovementResourcePatcher.patchIfMarked
 * returns, using marks set earlier by NamespaceResourceManagerMixin.
 */
package dev.bravotec.body.mixin;

import dev.bravotec.body.compat.FaMovementResourcePatcher;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.class_3298;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3298.class)
public abstract class ResourceMixin {
    // Replaces the stream with a patched one when this resource was marked earlier.
    @Inject(method = "getInputStream", at = @At("RETURN"), cancellable = true)
    private void ffpb$patchFaMovementInputStream(CallbackInfoReturnable<InputStream> cir) throws IOException {
        // The cast goes through Object because the mixin class is not declared as a subtype of
        // class_3298, though at runtime this is the resource.
        class_3298 self = (class_3298) (Object) this;
        cir.setReturnValue(FaMovementResourcePatcher.patchIfMarked(self, cir.getReturnValue()));
    }
}
