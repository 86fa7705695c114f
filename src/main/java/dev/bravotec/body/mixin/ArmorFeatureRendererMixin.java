/*
 * Hooks the head and return of class_970's renderArmor so the first-person view of the local
 * player's body can hide armor. At the head, the whole armor piece is cancelled if the full body
 * is hidden or the slot is class_1304.field_6169. Otherwise, if swimming hides the torso and legs
 * or the arms, the five model part flags are saved and the chosen ones are cleared. The return
 * hook then writes all five back. The saved values live in instance fields, so each head call is
 * paired with the return of that same call.
 */
package dev.bravotec.body.mixin;

import dev.bravotec.body.state.FirstPersonBodyState;

import net.minecraft.class_10034;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_572;
import net.minecraft.class_970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_970.class)
public abstract class ArmorFeatureRendererMixin<S extends class_10034, M extends class_572<S>, A extends class_572<S>> {
    /**
     * Set only after flags were overwritten, so the return hook knows it has values to put back.
     */
    @Unique
    private boolean ffpb$restoreArmorParts;
    /**
     * field_3665 values of the five model parts, taken before any of them is cleared.
     */
    @Unique
    private boolean ffpb$oldBodyVisible;
    @Unique
    private boolean ffpb$oldRightArmVisible;
    @Unique
    private boolean ffpb$oldLeftArmVisible;
    @Unique
    private boolean ffpb$oldRightLegVisible;
    @Unique
    private boolean ffpb$oldLeftLegVisible;

    @Inject(
            method = "renderArmor(Lnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;Lnet/minecraft/item/ItemStack;Lnet/minecraft/entity/EquipmentSlot;ILnet/minecraft/client/render/entity/model/BipedEntityModel;)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void ffpb$hideArmorParts(
            class_4587 matrices,
            class_4597 vertexConsumers,
            class_1799 stack,
            class_1304 armorSlot,
            int light,
            A model,
            CallbackInfo ci
    ) {
        // Renders other than the local player's first-person body leave the armor draw untouched.
        if (!FirstPersonBodyState.isRenderingLocalPlayerBody()) {
            return;
        }

        if (FirstPersonBodyState.isHidingEntireLocalPlayerBody()) {
            // Cancelling at the head skips the whole piece, and the marker stays false, so
            // restoring has nothing to do.
            ci.cancel();
            return;
        }

        // Armor in slot class_1304.field_6169 is never drawn for the first-person body, whatever
        // the swim state.
        if (armorSlot == class_1304.field_6169) {
            ci.cancel();
            return;
        }

        class_1309 entity = FirstPersonBodyState.getCurrentRenderEntity();
        float tickDelta = FirstPersonBodyState.getCurrentRenderTickDelta();
        // Both tests use the entity and partial tick stored in FirstPersonBodyState for the
        // current render.
        boolean hideSwimmingTorsoAndLegs = FirstPersonBodyState.shouldHideSwimmingTorsoAndLegs(entity, tickDelta);
        boolean hideSwimmingArms = FirstPersonBodyState.shouldHideSwimmingArms(entity, tickDelta);

        // With neither group hidden, no flags are touched and the marker stays false.
        if (!hideSwimmingTorsoAndLegs && !hideSwimmingArms) {
            return;
        }

        // All five flags are saved even when only one group is cleared, so restoring can write
        // every one back unconditionally.
        ffpb$oldBodyVisible = model.field_3391.field_3665;
        ffpb$oldRightArmVisible = model.field_3401.field_3665;
        ffpb$oldLeftArmVisible = model.field_27433.field_3665;
        ffpb$oldRightLegVisible = model.field_3392.field_3665;
        ffpb$oldLeftLegVisible = model.field_3397.field_3665;

        if (hideSwimmingTorsoAndLegs) {
            model.field_3391.field_3665 = false;
            model.field_3392.field_3665 = false;
            model.field_3397.field_3665 = false;
        }

        if (hideSwimmingArms) {
            model.field_3401.field_3665 = false;
            model.field_27433.field_3665 = false;
        }

        // Example: with only hideSwimmingArms true, field_3401 and field_27433 become false and
        // the other three keep their values; restoring rewrites all five.
        ffpb$restoreArmorParts = true;
    }

    @Inject(
            method = "renderArmor(Lnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;Lnet/minecraft/item/ItemStack;Lnet/minecraft/entity/EquipmentSlot;ILnet/minecraft/client/render/entity/model/BipedEntityModel;)V",
            at = @At("RETURN")
    )
    private void ffpb$restoreArmorParts(
            class_4587 matrices,
            class_4597 vertexConsumers,
            class_1799 stack,
            class_1304 armorSlot,
            int light,
            A model,
            CallbackInfo ci
    ) {
        // Skips the restore when the head hook returned early without changing the model.
        if (!ffpb$restoreArmorParts) {
            return;
        }

        model.field_3391.field_3665 = ffpb$oldBodyVisible;
        model.field_3401.field_3665 = ffpb$oldRightArmVisible;
        model.field_27433.field_3665 = ffpb$oldLeftArmVisible;
        model.field_3392.field_3665 = ffpb$oldRightLegVisible;
        model.field_3397.field_3665 = ffpb$oldLeftLegVisible;
        // Clearing the marker stops the next call from restoring stale values.
        ffpb$restoreArmorParts = false;
    }
}
