/*
 * Hides parts of the local player's model during a living-entity render and puts them back when
 * that render returns. The first injection runs right after the model's setAngles call, once the
 * pose is set and before drawing, and the second runs at each return of render. The two share the
 * renderer instance's fields: the saved visibility flags and ffpb$restoreBodyParts, which the
 * first sets and the second clears. Which parts go depends on FirstPersonBodyState, queried for
 * the current entity and tick delta.
 */
package dev.bravotec.body.mixin;

import dev.bravotec.body.state.FirstPersonBodyState;

import net.minecraft.class_10042;
import net.minecraft.class_1309;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_572;
import net.minecraft.class_583;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_922.class)
public abstract class LivingEntityRendererMixin<T extends class_1309, S extends class_10042, M extends class_583<? super S>> {
    /**
     * Set only once the hide step has saved the old flags, so the return hook restores nothing for
     * renders it never changed, such as other entities drawn by this renderer.
     */
    @Unique private boolean ffpb$restoreBodyParts;
    /**
     * Saved field_3665 values of the seven biped parts, written back on return so that parts
     * hidden by other code stay hidden.
     */
    @Unique private boolean ffpb$oldHeadVisible;
    @Unique private boolean ffpb$oldHatVisible;
    @Unique private boolean ffpb$oldBodyVisible;
    @Unique private boolean ffpb$oldRightArmVisible;
    @Unique private boolean ffpb$oldLeftArmVisible;
    @Unique private boolean ffpb$oldRightLegVisible;
    @Unique private boolean ffpb$oldLeftLegVisible;
    /**
     * Records whether the five wear layers were saved, so restore never writes back flags that
     * were never read.
     */
    @Unique private boolean ffpb$hadPlayerWearLayers;
    @Unique private boolean ffpb$oldJacketVisible;
    @Unique private boolean ffpb$oldRightSleeveVisible;
    @Unique private boolean ffpb$oldLeftSleeveVisible;
    @Unique private boolean ffpb$oldRightPantsVisible;
    @Unique private boolean ffpb$oldLeftPantsVisible;

    /**
     * Gives the model this renderer draws with; both hooks use it to reach the same part objects.
     */
    @Shadow
    public abstract M method_4038();

    // Hides the head always and torso, legs and arms as the current pose requires; the old visibility is kept for restoring.
    @Inject(method = "render(Lnet/minecraft/client/render/entity/state/LivingEntityRenderState;Lnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;I)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/render/entity/model/EntityModel;setAngles(Lnet/minecraft/client/render/entity/state/EntityRenderState;)V", shift = At.Shift.AFTER))
    private void ffpb$hideParts(S state, class_4587 matrices, class_4597 vertexConsumers, int light, CallbackInfo ci) {
        // Leaves every other render untouched, including renders outside the local player's body
        // pass.
        if (!FirstPersonBodyState.isRenderingLocalPlayerBody()) {
            return;
        }
        class_1309 entity = FirstPersonBodyState.getCurrentRenderEntity();
        if (entity == null) {
            return;
        }

        M model = method_4038();
        // Only biped-type models have these parts; with any other model the flag stays false and
        // restore does nothing.
        if (model instanceof class_572<?> biped) {
            float tickDelta = FirstPersonBodyState.getCurrentRenderTickDelta();
            boolean hideEntireBody = FirstPersonBodyState.isHidingEntireLocalPlayerBody();
            // Hiding the whole body forces both pose checks to true, so all seven parts and all
            // five wear layers are hidden.
            boolean hideSwimmingTorsoAndLegs = hideEntireBody || FirstPersonBodyState.shouldHideSwimmingTorsoAndLegs(entity,
                    tickDelta);
            boolean hideSwimmingArms = hideEntireBody || FirstPersonBodyState.shouldHideSwimmingArms(entity, tickDelta);

            // The old values must be read before any are set to false, or restore would bring back
            // false.
            ffpb$oldHeadVisible = biped.field_3398.field_3665;
            ffpb$oldHatVisible = biped.field_3394.field_3665;
            ffpb$oldBodyVisible = biped.field_3391.field_3665;
            ffpb$oldRightArmVisible = biped.field_3401.field_3665;
            ffpb$oldLeftArmVisible = biped.field_27433.field_3665;
            ffpb$oldRightLegVisible = biped.field_3392.field_3665;
            ffpb$oldLeftLegVisible = biped.field_3397.field_3665;

            // Head and hat are hidden whatever the pose; the torso, legs and arms go only when the
            // checks below ask for it.
            biped.field_3398.field_3665 = false;
            biped.field_3394.field_3665 = false;
            if (hideSwimmingTorsoAndLegs) {
                biped.field_3391.field_3665 = false;
                biped.field_3392.field_3665 = false;
                biped.field_3397.field_3665 = false;
            }
            if (hideSwimmingArms) {
                biped.field_3401.field_3665 = false;
                biped.field_27433.field_3665 = false;
            }

            // The wear layers are reached through the accessor interface, which applies only to
            // class_591 models.
            ffpb$hadPlayerWearLayers = model instanceof class_591;
            if (ffpb$hadPlayerWearLayers) {
                PlayerEntityModelAccessor playerModel = (PlayerEntityModelAccessor) model;
                class_630 jacket = playerModel.ffpb$getJacket();
                class_630 rightSleeve = playerModel.ffpb$getRightSleeve();
                class_630 leftSleeve = playerModel.ffpb$getLeftSleeve();
                class_630 rightPants = playerModel.ffpb$getRightPants();
                class_630 leftPants = playerModel.ffpb$getLeftPants();
                ffpb$oldJacketVisible = jacket.field_3665;
                ffpb$oldRightSleeveVisible = rightSleeve.field_3665;
                ffpb$oldLeftSleeveVisible = leftSleeve.field_3665;
                ffpb$oldRightPantsVisible = rightPants.field_3665;
                ffpb$oldLeftPantsVisible = leftPants.field_3665;

                if (hideSwimmingTorsoAndLegs) {
                    jacket.field_3665 = false;
                    rightPants.field_3665 = false;
                    leftPants.field_3665 = false;
                }
                if (hideSwimmingArms) {
                    rightSleeve.field_3665 = false;
                    leftSleeve.field_3665 = false;
                }
            }
            // Set after hiding so the RETURN hook knows there is saved state for this render.
            ffpb$restoreBodyParts = true;
        }
    }

    @Inject(method = "render(Lnet/minecraft/client/render/entity/state/LivingEntityRenderState;Lnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;I)V",
            at = @At("RETURN"))
    private void ffpb$restoreParts(S state, class_4587 matrices, class_4597 vertexConsumers, int light, CallbackInfo ci) {
        // Runs only when the hide step ran for this render.
        if (!ffpb$restoreBodyParts) {
            return;
        }

        M model = method_4038();
        if (model instanceof class_572<?> biped) {
            // Writes back the saved values rather than true, undoing exactly what the hide step
            // changed.
            biped.field_3398.field_3665 = ffpb$oldHeadVisible;
            biped.field_3394.field_3665 = ffpb$oldHatVisible;
            biped.field_3391.field_3665 = ffpb$oldBodyVisible;
            biped.field_3401.field_3665 = ffpb$oldRightArmVisible;
            biped.field_27433.field_3665 = ffpb$oldLeftArmVisible;
            biped.field_3392.field_3665 = ffpb$oldRightLegVisible;
            biped.field_3397.field_3665 = ffpb$oldLeftLegVisible;
        }
        // Both checks are needed: the saved flag says the wear values were read, and the type
        // check makes the accessor cast valid.
        if (ffpb$hadPlayerWearLayers && model instanceof class_591) {
            PlayerEntityModelAccessor playerModel = (PlayerEntityModelAccessor) model;
            playerModel.ffpb$getJacket().field_3665 = ffpb$oldJacketVisible;
            playerModel.ffpb$getRightSleeve().field_3665 = ffpb$oldRightSleeveVisible;
            playerModel.ffpb$getLeftSleeve().field_3665 = ffpb$oldLeftSleeveVisible;
            playerModel.ffpb$getRightPants().field_3665 = ffpb$oldRightPantsVisible;
            playerModel.ffpb$getLeftPants().field_3665 = ffpb$oldLeftPantsVisible;
        }
        // Clearing both flags stops a later render that skips the hide step from restoring stale
        // values.
        ffpb$hadPlayerWearLayers = false;
        ffpb$restoreBodyParts = false;
    }
}
