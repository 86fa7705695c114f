/*
 * Injects at the head of getLeaningPitch on class_1309 so that, while FirstPersonBodyState reports
 * the local player's body is rendering and a stand proxy exit at this tickDelta, the method
 * returns 0 for that player.
 */
package dev.bravotec.body.mixin;

import dev.bravotec.body.state.FirstPersonBodyState;

import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityMixin {
    @Inject(method = "getLeaningPitch(F)F", at = @At("HEAD"), cancellable = true)
    private void ffpb$zeroLeaningPitchDuringStandProxy(float tickDelta, CallbackInfoReturnable<Float> cir) {
        if (!FirstPersonBodyState.isRenderingLocalPlayerBody()) {
            return;
        }

        class_1309 self = (class_1309) (Object) this;
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        // Other entities, and a null client player, keep the normal leaning pitch; the check
        // compares identity with client.field_1724.
        if (player == null || self != player) {
            return;
        }

        if (FirstPersonBodyState.isInStandProxyExit(self, tickDelta)) {
            // setReturnValue cancels the original method; when this branch is skipped it runs
            // unchanged.
            cir.setReturnValue(0.0F);
        }
    }
}
