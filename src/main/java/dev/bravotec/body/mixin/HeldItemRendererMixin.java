/*
 * Cancels the item-and-hands draw of class_759 before it starts, but only when the
 * cancelVanillaFirstPersonItems setting is on and FirstPersonBodyState.shouldRender says the body
 * is drawn for this camera and player; in every other case the vanilla method runs unchanged.
 */
package dev.bravotec.body.mixin;

import dev.bravotec.body.config.ModConfig;
import dev.bravotec.body.state.FirstPersonBodyState;

import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_746;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips the vanilla first-person hands while "Use Body Arms for Items" is on and the body is drawn,
 * so only the body's own arms show.
 */
@Mixin(class_759.class)
public abstract class HeldItemRendererMixin {
    @Inject(method = "renderItem(FLnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider$Immediate;Lnet/minecraft/client/network/ClientPlayerEntity;I)V",
            at = @At("HEAD"), cancellable = true)
    private void ffpb$skipVanillaHands(float tickDelta, class_4587 matrices, class_4597.class_4598 vertexConsumers, class_746 player, int light, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        // Both conditions must hold: with the setting on but the body switched off or hidden, the
        // vanilla hands still draw, as SettingsTest checks, so the view does not lose its arms.
        // The setting is read first, so shouldRender only runs when the setting is on.
        if (ModConfig.get().cancelVanillaFirstPersonItems
                && FirstPersonBodyState.shouldRender(client, client.field_1773.method_19418(), player)) {
            ci.cancel();
        }
    }
}
