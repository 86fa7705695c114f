/*
 * Corrects arm, leg and torso pitch on an already posed biped model while the player is in the
 * creative-flying pose mode. apply filters forward and sideways input and horizontal speed over
 * real frame time, then derives corrections in degrees from the filtered values and subtracts them
 * from the part pitches. All state is static and tied to a single entity id; beginFrame resets it
 * after an entity change or a pause. The config switch or null arguments clear everything.
 */
package dev.bravotec.body.pose;

import dev.bravotec.body.config.ModConfig;
import dev.bravotec.body.state.FirstPersonBodyState;

import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_5603;
import net.minecraft.class_572;
import net.minecraft.class_630;
import net.minecraft.class_746;

public final class CreativeFlyPoseStabilizer {
    /**
     * Filter rate in units per second: alpha = dt * 8, so at 1/60 s each filter moves about 13% of
     * the way to its input.
     */
    private static final float FILTER_RATE = 8f;
    private static final float FLY_SPEED_RATE_IN = 2f;
    private static final float FLY_SPEED_RATE_OUT = 4f;
    private static final float MIN_INPUT = 0.05f;
    private static final float MIN_SPEED = 0.015f;
    private static final float MAX_FRAME_DT = 0.1f;
    /**
     * 250 ms gap between frames after which the filters restart rather than jump.
     */
    private static final long RESET_AFTER_NANOS = 250_000_000L;
    private static final float VELOCITY_TO_LIMB_SPEED = 4f;

    private static int trackedEntityId = Integer.MIN_VALUE;
    private static long lastNanos = 0L;
    private static float forwdDrag = 0f;
    private static float sidwdDrag = 0f;
    private static float speedDrag = 0f;
    private static float flying = 0f;

    private CreativeFlyPoseStabilizer() {
    }

    public static void apply(class_746 player, class_572<?> biped, float tickDelta) {
        if (!ModConfig.get().stabilizeFaCreativeFly) {
            reset();
            return;
        }

        if (player == null || biped == null) {
            reset();
            return;
        }

        // Outside creative flying only the flying weight is eased toward zero; the pose is left
        // alone.
        boolean creativeFlying = FirstPersonBodyState.getPoseMode(player) == FirstPersonBodyState.PoseMode.CREATIVE_FLYING;
        if (!creativeFlying) {
            updateFlying(false, player.method_5628());
            return;
        }

        // An untouched body part means no fly animation was applied, so nothing is corrected and
        // the frame timer is not advanced.
        if (!looksLikeFaCreativeFlyPose(biped)) {
            return;
        }

        float dt = beginFrame(player.method_5628());
        float inputForward = readForwardInput(player);
        float inputSideways = readSidewaysInput(player);
        class_243 velocity = player.method_18798();
        float horizontalSpeed = (float) Math.sqrt(velocity.field_1352 * velocity.field_1352 + velocity.field_1350 * velocity.field_1350);
        // Speed is scaled by 4 and clamped: a horizontal speed of 0.1 gives 0.4, and 0.25 or more
        // gives 1.
        float limbSpeed = class_3532.method_15363(horizontalSpeed * VELOCITY_TO_LIMB_SPEED, 0f, 1f);

        // Moving without input still counts as flying forward.
        if (Math.abs(inputForward) < MIN_INPUT && Math.abs(inputSideways) < MIN_INPUT && limbSpeed > MIN_SPEED) {
            inputForward = 1f;
        }

        // dt is at most 0.1 s, so alpha never exceeds 0.8 and the filters never overshoot.
        float alpha = class_3532.method_15363(dt * FILTER_RATE, 0f, 1f);
        forwdDrag += (inputForward - forwdDrag) * alpha;
        sidwdDrag += (inputSideways - sidwdDrag) * alpha;
        speedDrag += (limbSpeed - speedDrag) * alpha;

        updateFlying(true, player.method_5628(), dt);

        float flyWeight = 1f;
        // Positive when the filtered speed is above the current speed, that is, while slowing
        // down; scaled by forward drag and clamped to -1..1.
        float speedSpeed = speedDrag - limbSpeed;
        float accelSignal = class_3532.method_15363(speedSpeed * VELOCITY_TO_LIMB_SPEED * forwdDrag, -1f, 1f);
        float accelNegative = Math.min(accelSignal, 0f);

        // Example: flying backward at full speed (forwdDrag -1, speedDrag 1) with accelSignal -0.5
        // gives 15 + 15 = 30 degrees.
        float bodyExtraDegrees = -15f * speedDrag * Math.min(0f, forwdDrag) + -30f * accelNegative;
        float bodyCorrection = (float) Math.toRadians(bodyExtraDegrees) * flyWeight;
        // Capped at 55 degrees, and at 85% of the body's own pitch when the two share a sign.
        bodyCorrection = clampCorrectionToPose(bodyCorrection, biped.field_3391.field_3654, 0.85f, (float) Math.toRadians(55));
        if (Math.abs(bodyCorrection) > 0.00001f) {
            removeBodyPitchArc(biped, bodyCorrection);
        }

        // Example: forwdDrag 1, speedDrag 0.5, accelSignal 0 gives 15 degrees, subtracted from
        // both arm pitches after clamping to ±80.
        float armExtraDegrees = 30f * speedDrag * forwdDrag - 60f * accelSignal;
        float armCorrection = (float) Math.toRadians(armExtraDegrees) * flyWeight;
        armCorrection = class_3532.method_15363(armCorrection, (float) Math.toRadians(-80), (float) Math.toRadians(80));
        biped.field_3401.field_3654 -= armCorrection;
        biped.field_27433.field_3654 -= armCorrection;

        // Example: forwdDrag 1, speedDrag 1 gives 25 degrees, subtracted from both legs, within
        // ±45.
        float legExtraDegrees = 25f * speedDrag * forwdDrag;
        float legCorrection = (float) Math.toRadians(legExtraDegrees) * flyWeight;
        legCorrection = class_3532.method_15363(legCorrection, (float) Math.toRadians(-45), (float) Math.toRadians(45));
        biped.field_3392.field_3654 -= legCorrection;
        biped.field_3397.field_3654 -= legCorrection;
    }

    private static boolean looksLikeFaCreativeFlyPose(class_572<?> biped) {
        if (biped == null || biped.field_3391 == null) {
            return false;
        }

        // Compares body pitch and pivot offsets with the part's default transform, allowing 0.01
        // rad and 0.05 pixel of drift.
        class_5603 bodyDefault = biped.field_3391.method_41921();
        return Math.abs(biped.field_3391.field_3654 - bodyDefault.comp_3000()) > 0.01f
                || Math.abs(biped.field_3391.field_3656 - bodyDefault.comp_2998()) > 0.05f
                || Math.abs(biped.field_3391.field_3655 - bodyDefault.comp_2999()) > 0.05f;
    }

    // Changes the body pitch while keeping the lower end of the torso in place; head and arms follow the moved pivot.
    private static void removeBodyPitchArc(class_572<?> biped, float correction) {
        float oldPitch = biped.field_3391.field_3654;
        float newPitch = oldPitch - correction;
        // 12 is the torso length in pixels; the pivot moves so that pivot + 12*(cos, sin) of the
        // pitch stays fixed. Example: pitch 0.5 to 0.4 gives dy ≈ -0.52 and dz ≈ 1.08.
        float bodyDeltaY = 12f * ((float) Math.cos(oldPitch) - (float) Math.cos(newPitch));
        float bodyDeltaZ = 12f * ((float) Math.sin(oldPitch) - (float) Math.sin(newPitch));

        biped.field_3391.field_3654 = newPitch;
        translate(biped.field_3391, bodyDeltaY, bodyDeltaZ);
        translate(biped.field_3398, bodyDeltaY, bodyDeltaZ);
        translate(biped.field_3394, bodyDeltaY, bodyDeltaZ);

        // The arm pivots sit 2 pixels along the torso from its pivot, so they take the body shift
        // plus the change of that 2-pixel offset.
        float armDeltaY = bodyDeltaY + 2f * ((float) Math.cos(newPitch) - (float) Math.cos(oldPitch));
        float armDeltaZ = bodyDeltaZ + 2f * ((float) Math.sin(newPitch) - (float) Math.sin(oldPitch));
        translate(biped.field_3401, armDeltaY, armDeltaZ);
        translate(biped.field_27433, armDeltaY, armDeltaZ);
    }

    private static void translate(class_630 part, float dyPixels, float dzPixels) {
        if (part == null) {
            return;
        }

        part.field_3656 += dyPixels;
        part.field_3655 += dzPixels;
    }

    private static float clampCorrectionToPose(float correction, float posePitch, float poseFraction, float absoluteMax) {
        correction = class_3532.method_15363(correction, -absoluteMax, absoluteMax);
        // A correction of opposite sign to the pose is only clamped to absoluteMax.
        if (correction == 0f || posePitch == 0f || Math.signum(correction) != Math.signum(posePitch)) {
            return correction;
        }

        // Example: posePitch 0.4, fraction 0.85, correction 0.5 gives 0.34, so the pitch keeps at
        // least 15% of its sign.
        float poseLimited = Math.abs(posePitch) * poseFraction;
        return Math.copySign(Math.min(Math.abs(correction), poseLimited), correction);
    }

    // Returns the clamped frame time; a new entity or a long pause restarts the filters.
    private static float beginFrame(int entityId) {
        long now = System.nanoTime();
        // The first call after a reset has lastNanos 0 and always restarts.
        if (entityId != trackedEntityId || lastNanos == 0L || now - lastNanos > RESET_AFTER_NANOS) {
            trackedEntityId = entityId;
            lastNanos = now;
            forwdDrag = 0f;
            sidwdDrag = 0f;
            speedDrag = 0f;
            flying = 0f;
            // A restart returns a nominal 1/60 s, so the first filter step is non-zero.
            return 0.016666668f;
        }

        // Elapsed seconds, clamped to 0..0.1 so a slow frame cannot push alpha to 1.
        float dt = (now - lastNanos) / 1_000_000_000f;
        lastNanos = now;
        return class_3532.method_15363(dt, 0f, MAX_FRAME_DT);
    }

    /**
     * Also advances the frame timer, so the timing stays current while not flying.
     */
    private static void updateFlying(boolean targetFlying, int entityId) {
        float dt = beginFrame(entityId);
        updateFlying(targetFlying, entityId, dt);
    }

    private static void updateFlying(boolean targetFlying, int entityId, float dt) {
        if (entityId != trackedEntityId) {
            trackedEntityId = entityId;
            flying = targetFlying ? 0f : flying;
        }

        // Eases in at 2 per second and out at 4 per second, both scaled by the frame time.
        float target = targetFlying ? 1f : 0f;
        float rate = targetFlying ? FLY_SPEED_RATE_IN : FLY_SPEED_RATE_OUT;
        flying += (target - flying) * class_3532.method_15363(dt * rate, 0f, 1f);

        // Once the weight has faded below 0.001 while not flying, all state is cleared, including
        // the tracked entity.
        if (!targetFlying && flying <= 0.001f) {
            reset();
        }
    }

    private static void reset() {
        trackedEntityId = Integer.MIN_VALUE;
        lastNanos = 0L;
        forwdDrag = 0f;
        sidwdDrag = 0f;
        speedDrag = 0f;
        flying = 0f;
    }

    private static float readForwardInput(class_746 player) {
        // Clamped to -1..1 so the forward filter input stays in the same range as the fallback
        // value of 1.
        return class_3532.method_15363(player.field_6250, -1f, 1f);
    }

    private static float readSidewaysInput(class_746 player) {
        return class_3532.method_15363(player.field_6212, -1f, 1f);
    }
}
