package dev.bravotec.body.mixin;

import dev.bravotec.body.state.InventoryPreviewRenderState;
import dev.bravotec.body.util.VanillaInventoryPreviewRenderer;

import net.minecraft.class_1297;
import net.minecraft.class_742;
import net.minecraft.class_897;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hands out the separate preview renderer for the entity that the inventory preview marked, so the
 * preview does not draw with the first-person body's model.
 */
@Mixin(class_898.class)
public abstract class EntityRenderDispatcherMixin {
    @Inject(method = "getRenderer(Lnet/minecraft/entity/Entity;)Lnet/minecraft/client/render/entity/EntityRenderer;",
            at = @At("HEAD"), cancellable = true)
    private void ffpb$usePreviewRenderer(class_1297 entity, CallbackInfoReturnable<class_897<?, ?>> cir) {
        // Only a player gets the preview renderer; any other marked entity falls through to the
        // normal lookup.
        if (InventoryPreviewRenderState.isActiveFor(entity) && entity instanceof class_742 player) {
            // Casting through Object is needed because the mixin class is not the dispatcher type
            // at compile time. Setting the return value at HEAD skips the normal lookup.
            cir.setReturnValue(VanillaInventoryPreviewRenderer.getRenderer(player, (class_898) (Object) this));
        }
    }
}
