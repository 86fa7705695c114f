/*
 * Works out the offset vector used when drawing the player's body. getRenderOffset picks a forward
 * distance and a vertical shift from the FirstPersonBodyState pose, adds the two ModConfig
 * adjustments, then splits the forward distance into x and z along the yaw blended by tickDelta.
 */
package dev.bravotec.body.util;

import dev.bravotec.body.compat.FaMovementResourcePatcher;
import dev.bravotec.body.config.ModConfig;
import dev.bravotec.body.state.FirstPersonBodyState;

import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_746;

public final class BodyOffsetMath {
    private BodyOffsetMath() {
    }

    /**
     * Example: STANDING with both config values at zero and yaw 90 gives x = 0.25·sin 90° = 0.25,
     * z = −0.25·cos 90° = 0, y = 0; at yaw 0 it gives x = 0, z = −0.25.
     */
    public static class_243 getRenderOffset(class_746 player, float tickDelta) {
        if (player == null) {
            return class_243.field_1353;
        }

        FirstPersonBodyState.PoseMode poseMode = FirstPersonBodyState.getPoseMode(player);
        double offset;
        double yOffset = 0.0;

        switch (poseMode) {
            case RIDING -> offset = 0.20;
            case CRAWLING -> {
                offset = 0.54;
                yOffset -= getEyeDrop(player) * 0.82;
            }
            case SWIMMING -> {
                // A positive method_5695 value gives 0.60, otherwise 0.50. With method_5799 true,
                // a value of 30 raises y by 0.6·sin 30° = 0.3; otherwise y moves by only a
                // hundredth of the sine, in the opposite direction.
                offset = player.method_5695(tickDelta) > 0.0F ? 0.60 : 0.50;
                float pitch = player.method_5695(tickDelta);
                if (player.method_5799()) {
                    yOffset += 0.6F * Math.sin(Math.toRadians(pitch));
                } else {
                    yOffset += 0.01F * -Math.sin(Math.toRadians(pitch));
                }
            }
            case ELYTRA -> {
                offset = 0.62;
                yOffset -= getElytraEyeDrop(player) * 0.98;
            }
            case CREATIVE_FLYING -> offset = FaMovementResourcePatcher.isKnownFaPlayerMovementActive() ? 0.28 : 0.25;
            case SNEAKING -> offset = 0.27;
            case STANDING -> offset = 0.25;
            default -> offset = 0.25;
        }

        offset += ModConfig.get().bodyForwardOffset;

        float yaw = class_3532.method_17821(tickDelta, player.field_6220, player.field_6283);
        double radians = Math.toRadians(yaw);

        double x = offset * Math.sin(radians);
        double z = -offset * Math.cos(radians);
        yOffset += ModConfig.get().bodyYOffset;

        return new class_243(x, yOffset, z);
    }

    /**
     * Standing eye height minus the eye height for the current method_18376 pose, clamped so it is
     * never negative.
     */
    private static double getEyeDrop(class_746 player) {
        float standingEyeHeight = player.method_5751();
        float currentEyeHeight = player.method_18381(player.method_18376());
        return Math.max(0.0, standingEyeHeight - currentEyeHeight);
    }

    /**
     * The floor of 1.05 means the elytra case always lowers y by at least 1.029 before the config
     * term is added.
     */
    private static double getElytraEyeDrop(class_746 player) {
        return Math.max(getEyeDrop(player), 1.05);
    }
}
