/*
 * Brackets the inventory screen's static drawEntity call with InventoryPreviewRenderState. Begin
 * runs at the head only when the mod and its first-person body option are on, the perspective
 * check passes and the drawn entity is the local player. End runs at return for that same entity.
 */
package dev.bravotec.body.mixin;

import dev.bravotec.body.config.ModConfig;
import dev.bravotec.body.state.InventoryPreviewRenderState;

import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_490;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Marks the inventory preview render of the local player while in first person.
 */
@Mixin(class_490.class)
public abstract class InventoryScreenMixin {

    @Inject(method = "drawEntity(Lnet/minecraft/client/gui/DrawContext;IIIIIFFFLnet/minecraft/entity/LivingEntity;)V", at = @At("HEAD"))
    private static void ffpb$beginVanillaPreviewRender(class_332 context, int x1, int y1, int x2, int y2, int size, float bodyYaw, float mouseX, float mouseY, class_1309 entity, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        // A null client or player, or either config flag off, leaves the preview unmarked.
        if (client == null || client.field_1724 == null || !ModConfig.get().enabled || !ModConfig.get().renderBodyInFirstPerson) {
            return;
        }

        // When client.field_1690.method_31044().method_31034() is false, the preview is drawn
        // without marking.
        if (!client.field_1690.method_31044().method_31034()) {
            return;
        }

        // Previews of any other entity are not marked.
        if (entity != client.field_1724) {
            return;
        }

        InventoryPreviewRenderState.begin(entity);
    }

    @Inject(method = "drawEntity(Lnet/minecraft/client/gui/DrawContext;IIIIIFFFLnet/minecraft/entity/LivingEntity;)V", at = @At("RETURN"))
    private static void ffpb$endVanillaPreviewRender(class_332 context, int x1, int y1, int x2, int y2, int size, float bodyYaw, float mouseX, float mouseY, class_1309 entity, CallbackInfo ci) {
        // Ends only if the state was begun for this same entity, so a draw that skipped begin
        // never calls end.
        if (InventoryPreviewRenderState.isActiveFor(entity)) {
            InventoryPreviewRenderState.end();
        }
    }
}
