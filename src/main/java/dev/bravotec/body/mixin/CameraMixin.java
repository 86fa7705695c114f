package dev.bravotec.body.mixin;

import dev.bravotec.body.compat.FaMovementResourcePatcher;
import dev.bravotec.body.config.ModConfig;
import dev.bravotec.body.pose.HeadOffsetCapture;
import dev.bravotec.body.state.FirstPersonBodyState;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Moves the first-person camera by the captured head offset, smoothed over time.
 */
@Mixin(class_4184.class)
public abstract class CameraMixin {

    // Smoothed per-axis offset in body-local space that is applied to the camera.
    @Unique private float ffpb$smoothX;
    /**
     * Valid only while ffpb$hasSmooth is true. When it is false, all three are treated as zero.
     */
    @Unique private float ffpb$smoothY;
    @Unique private float ffpb$smoothZ;
    @Unique private boolean ffpb$hasSmooth;
    /**
     * A value of 0 means no smoothing pass has run yet, so the next alpha is 1 and the offset
     * snaps to its target.
     */
    @Unique private long ffpb$lastSmoothNanos;

    // Higher = faster response.
    @Unique private static final float SMOOTH_SPEED = 12.0f;

    // Clearance kept between the swimming camera and solid blocks.
    @Unique private static final double SWIM_CAMERA_SOLID_MARGIN = 0.12;

    @Shadow
    protected abstract void method_19322(class_243 position);

    @Shadow
    public abstract class_243 method_19326();

    /** Reset the smoothing accumulator so no stale motion persists after a gap
     *  (disabled / invalid gates). */
    @Unique
    private void ffpb$resetSmoothOffset() {
        this.ffpb$smoothX = 0.0f;
        this.ffpb$smoothY = 0.0f;
        this.ffpb$smoothZ = 0.0f;
        this.ffpb$hasSmooth = false;
        this.ffpb$lastSmoothNanos = 0L;
    }

    @Inject(
            method = "update(Lnet/minecraft/world/BlockView;Lnet/minecraft/entity/Entity;ZZF)V",
            at = @At("RETURN")
    )
    private void ffpb$applyHeadOffset(
            class_1922 area,
            class_1297 focusedEntity,
            boolean thirdPerson,
            boolean inverseView,
            float tickDelta,
            CallbackInfo ci
    ) {
        ModConfig config = ModConfig.get();

        // Each early exit clears the captured sample and resets smoothing, so re-entering first
        // person starts again from zero.
        if (!config.enabled || thirdPerson) {
            HeadOffsetCapture.clear();
            ffpb$resetSmoothOffset();
            return;
        }

        class_310 client = class_310.method_1551();
        if (!(focusedEntity instanceof class_746 player) || client.field_1724 != player) {
            HeadOffsetCapture.clear();
            ffpb$resetSmoothOffset();
            return;
        }

        if (!client.field_1690.method_31044().method_31034() || player.method_7325()) {
            HeadOffsetCapture.clear();
            ffpb$resetSmoothOffset();
            return;
        }

        // A stale sample is not reused. The existing offset eases toward zero instead of freezing
        // in place.
        if (!HeadOffsetCapture.isRecent(config.maxSampleAgeMs)) {
            ffpb$decayAndApplySmoothOffset(area, player, tickDelta);
            return;
        }

        float x = HeadOffsetCapture.getDeltaX() * (float) config.positionScale;
        // Y and Z are negated while X is not, which maps the captured head delta into the camera's
        // axes.
        float y = -HeadOffsetCapture.getDeltaY() * (float) config.positionScale;
        float z = -HeadOffsetCapture.getDeltaZ() * (float) config.positionScale;
        double max = config.maxOffsetBlocks;

        switch (FirstPersonBodyState.getPoseMode(player)) {
            case ELYTRA -> {
                // Elytra flight: no head-driven view translation.
                x = y = z = 0.0f;
                max = 0.0d;
            }
            case CRAWLING -> {
                x *= 0.15f;
                y = 0.0f;
                z *= 0.12f;
                max = Math.min(max, 0.075d);
            }
            case RIDING -> {
                x *= 0.35f;
                y *= 0.35f;
                z *= 0.35f;
                max = Math.min(max, 0.18d);
            }
            case CREATIVE_FLYING -> {
                // Only translate while a known FA player-movement resource is active.
                if (!FaMovementResourcePatcher.isKnownFaPlayerMovementActive()) {
                    x = y = z = 0.0f;
                    max = 0.0d;
                }
            }
            default -> {}
        }

        if (FirstPersonBodyState.isInLowHorizontalPoseExitTransition(player, tickDelta) && y < 0.0f) {
            // The body pose is easing from a low swim/crawl pose back to upright.
            // Suppress downward head motion so the eye point does not sink with it.
            y = 0.0f;
            // Clamping the already-smoothed value too stops the lerp from continuing to carry the
            // eye downward.
            if (this.ffpb$smoothY < 0.0f) this.ffpb$smoothY = 0.0f;
        }

        // Each axis is clamped separately, so the diagonal length can reach max times the square
        // root of 3.
        x = (float) class_3532.method_15350(x, -max, max);
        y = (float) class_3532.method_15350(y, -max, max);
        z = (float) class_3532.method_15350(z, -max, max);

        // Creative flight: apply the offset directly without smoothing.
        // All other poses keep the smoothing below.
        boolean bypassSmooth = FirstPersonBodyState.getPoseMode(player)
                == FirstPersonBodyState.PoseMode.CREATIVE_FLYING;

        if (bypassSmooth) {
            this.ffpb$smoothX = x;
            this.ffpb$smoothY = y;
            this.ffpb$smoothZ = z;
            this.ffpb$hasSmooth = true;
            this.ffpb$lastSmoothNanos = System.nanoTime();
        } else {
            // Ease toward the target offset; when no fresh sample arrives the
            // decay path eases it back to zero.
            float alpha = this.ffpb$getSmoothAlpha();
            // When there is no prior smoothing, it starts from zero so the first sample eases in
            // rather than snapping.
            if (!this.ffpb$hasSmooth) {
                this.ffpb$smoothX = 0.0f;
                this.ffpb$smoothY = 0.0f;
                this.ffpb$smoothZ = 0.0f;
                this.ffpb$hasSmooth = true;
            }
            this.ffpb$smoothX += (x - this.ffpb$smoothX) * alpha;
            this.ffpb$smoothY += (y - this.ffpb$smoothY) * alpha;
            this.ffpb$smoothZ += (z - this.ffpb$smoothZ) * alpha;
        }

        this.ffpb$applySmoothOffset(area, player, tickDelta);
    }

    // Delta time since the last smoothing pass, clamped so a hitch or a long
    // "no sample" gap can't make the lerp overshoot.
    @Unique
    private float ffpb$getSmoothAlpha() {
        long now = System.nanoTime();
        // The first call after a reset returns 1, which jumps straight to the target. It also
        // seeds the timestamp.
        if (this.ffpb$lastSmoothNanos == 0L) {
            this.ffpb$lastSmoothNanos = now;
            return 1.0f;
        }

        float dt = (now - this.ffpb$lastSmoothNanos) / 1_000_000_000.0f;
        this.ffpb$lastSmoothNanos = now;
        // Capping dt at 0.1 s limits alpha to about 0.70 (1 - e^-1.2), so one long frame cannot
        // jump fully to the target.
        dt = class_3532.method_15363(dt, 0.0f, 0.1f);

        // This gives exponential smoothing that does not depend on frame rate. For example, at 60
        // fps dt is about 0.0167, so alpha is about 0.18 per frame.
        return 1.0f - (float) Math.exp(-SMOOTH_SPEED * dt);
    }

    // Called when there is no fresh sample: ease the offset back toward zero so
    // the view settles to center rather than freezing at the last offset.
    @Unique
    private void ffpb$decayAndApplySmoothOffset(class_1922 area, class_746 player, float tickDelta) {
        if (!this.ffpb$hasSmooth) {
            return;
        }

        float alpha = this.ffpb$getSmoothAlpha();
        this.ffpb$smoothX += (0.0f - this.ffpb$smoothX) * alpha;
        this.ffpb$smoothY += (0.0f - this.ffpb$smoothY) * alpha;
        this.ffpb$smoothZ += (0.0f - this.ffpb$smoothZ) * alpha;

        // Below this threshold the offset snaps to exactly zero and smoothing is turned off, which
        // ends the decay.
        if (Math.abs(this.ffpb$smoothX) < 1.0E-4f
                && Math.abs(this.ffpb$smoothY) < 1.0E-4f
                && Math.abs(this.ffpb$smoothZ) < 1.0E-4f) {
            this.ffpb$smoothX = 0.0f;
            this.ffpb$smoothY = 0.0f;
            this.ffpb$smoothZ = 0.0f;
            this.ffpb$hasSmooth = false;
            return;
        }

        this.ffpb$applySmoothOffset(area, player, tickDelta);
    }

    // Map the smoothed body-local offset into world space and move the camera.
    @Unique
    private void ffpb$applySmoothOffset(class_1922 area, class_746 player, float tickDelta) {
        float dx = this.ffpb$smoothX;
        float dy = this.ffpb$smoothY;
        float dz = this.ffpb$smoothZ;

        // Offsets this small are not applied, so the camera position is left unchanged.
        if (Math.abs(dx) < 1.0E-4f && Math.abs(dy) < 1.0E-4f && Math.abs(dz) < 1.0E-4f) {
            return;
        }

        // This interpolates between previous and current body yaw, not head yaw, so the offset
        // follows the torso.
        float bodyYawRad = class_3532.method_17821(tickDelta, player.field_6220, player.field_6283) * (float) (Math.PI / 180.0);
        double cos = Math.cos(-bodyYawRad);
        double sin = Math.sin(-bodyYawRad);

        // Rotates the body-local X/Z offset by body yaw. At yaw 0 the world offset equals the
        // local offset.
        double worldX = dx * cos + dz * sin;
        double worldZ = dz * cos - dx * sin;

        class_243 desiredOffset = new class_243(worldX, dy, worldZ);
        if (FirstPersonBodyState.getPoseMode(player) == FirstPersonBodyState.PoseMode.SWIMMING) {
            // Only the swimming pose gets the collision check, since the camera there sits low and
            // can be pushed into blocks.
            desiredOffset = this.ffpb$getSwimSafeCameraOffset(area, this.method_19326(), desiredOffset);
        }

        // Adds the offset to the position the camera was just given, so it must run after the
        // update has set that base.
        this.method_19322(this.method_19326().method_1019(desiredOffset));
    }

    // Shortens the offset by bisection until the camera no longer sits in a solid block.
    @Unique
    private class_243 ffpb$getSwimSafeCameraOffset(class_1922 area, class_243 basePos, class_243 desiredOffset) {
        // When the squared length is near zero there is nothing to shorten.
        if (desiredOffset.method_1027() < 1.0E-8) {
            return desiredOffset;
        }

        if (this.ffpb$isCameraSpaceSafe(area, basePos.method_1019(desiredOffset))) {
            return desiredOffset;
        }

        // low always holds a fraction that is known to be safe. If no midpoint is safe, the result
        // is a zero offset.
        double low = 0.0;
        double high = 1.0;

        // After eight halvings the interval is 1/256 of the offset length.
        for (int i = 0; i < 8; i++) {
            double mid = (low + high) * 0.5;
            class_243 candidate = basePos.method_1019(desiredOffset.method_1021(mid));
            if (this.ffpb$isCameraSpaceSafe(area, candidate)) {
                low = mid;
            } else {
                high = mid;
            }
        }

        return desiredOffset.method_1021(low);
    }

    @Unique
    private boolean ffpb$isCameraSpaceSafe(class_1922 area, class_243 pos) {
        // Six probes along the axes, each this far from the point, keep the camera clear of nearby
        // faces as well as the block it sits in.
        double m = SWIM_CAMERA_SOLID_MARGIN;
        return !this.ffpb$isSuffocatingBlockAt(area, pos)
                && !this.ffpb$isSuffocatingBlockAt(area, pos.method_1031(m, 0.0, 0.0))
                && !this.ffpb$isSuffocatingBlockAt(area, pos.method_1031(-m, 0.0, 0.0))
                && !this.ffpb$isSuffocatingBlockAt(area, pos.method_1031(0.0, m, 0.0))
                && !this.ffpb$isSuffocatingBlockAt(area, pos.method_1031(0.0, -m, 0.0))
                && !this.ffpb$isSuffocatingBlockAt(area, pos.method_1031(0.0, 0.0, m))
                && !this.ffpb$isSuffocatingBlockAt(area, pos.method_1031(0.0, 0.0, -m));
    }

    @Unique
    private boolean ffpb$isSuffocatingBlockAt(class_1922 area, class_243 pos) {
        // The coordinates are floored into block coordinates before the block state is looked up.
        class_2338 blockPos = class_2338.method_49637(pos.field_1352, pos.field_1351, pos.field_1350);
        return area.method_8320(blockPos).method_26228(area, blockPos);
    }
}
