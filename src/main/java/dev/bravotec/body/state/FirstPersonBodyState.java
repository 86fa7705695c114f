/*
 * Decides each frame whether the local player's body is drawn in first person and which parts are
 * hidden, using a pose classification and timers around leaving low poses. Swimming, elytra and
 * crawling are recorded with entity id and time by updateRecentHorizontalLowPose, which most
 * queries call first. After such a pose ends, three phases follow in order: an exit transition
 * that hides the body, a camera-recovery window, then a head-follow ramp from 0 to 1. The renderer
 * brackets each draw with beginLocalPlayerBodyRender and setRenderingLocalPlayerBody so other code
 * can read the current entity and flags.
 */
package dev.bravotec.body.state;

import dev.bravotec.body.config.ModConfig;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_746;

public final class FirstPersonBodyState {
    public enum PoseMode {
        STANDING,
        RIDING,
        SWIMMING,
        CRAWLING,
        ELYTRA,
        CREATIVE_FLYING,
        SNEAKING
    }

    /**
     * Wall-clock milliseconds. The hide graces count from the last low-pose frame; the recovery
     * and ramp windows count from the last exiting frame.
     */
    private static final long LOW_POSE_EXIT_HIDE_GRACE_MS = 1250L;
    private static final long CRAWL_EXIT_NO_LEAN_HIDE_GRACE_MS = 1100L;
    private static final long ELYTRA_EXIT_NO_LEAN_HIDE_GRACE_MS = 850L;
    private static final long LOW_POSE_EXIT_CAMERA_RECOVERY_MS = 500L;
    private static final long SWIM_EXIT_HEAD_FOLLOW_RAMP_MS = 900L;
    private static final long CRAWL_EXIT_HEAD_FOLLOW_RAMP_MS = 900L;
    private static final long ELYTRA_EXIT_HEAD_FOLLOW_RAMP_MS = 900L;

    private static boolean renderingLocalPlayerBody = false;
    private static boolean hidingEntireLocalPlayerBody = false;
    private static float currentRenderTickDelta = 0.0f;
    private static class_1309 currentRenderEntity = null;

    /**
     * Tracks a single entity: a low pose seen for another entity replaces the record.
     * Integer.MIN_VALUE means no record yet.
     */
    private static int lastHorizontalLowPoseEntityId = Integer.MIN_VALUE;
    private static long lastHorizontalLowPoseAtMs = 0L;
    private static PoseMode lastHorizontalLowPoseMode = PoseMode.STANDING;

    /**
     * Stamped on each frame where isInLowHorizontalPoseExitTransition returns true.
     */
    private static int lastLowPoseExitTransitionEntityId = Integer.MIN_VALUE;
    private static long lastLowPoseExitTransitionAtMs = 0L;

    private FirstPersonBodyState() {
    }

    public static boolean shouldRender(class_310 client, class_4184 camera, class_746 player) {
        if (client == null || player == null || camera == null) {
            return false;
        }

        if (!ModConfig.get().enabled || !ModConfig.get().renderBodyInFirstPerson) {
            return false;
        }

        if (!client.field_1690.method_31044().method_31034()) {
            return false;
        }

        if (camera.method_19333()) {
            return false;
        }

        if (camera.method_19331() != player) {
            return false;
        }

        if (player.method_7325() || player.method_6113() || player.method_31481()) {
            return false;
        }

        return true;
    }

    /**
     * The first matching check wins. E.g. an entity for which both method_5765 and method_5715
     * hold is RIDING. method_20448 is tested before method_5681 and method_20232 after it, and
     * both of those yield CRAWLING.
     */
    public static PoseMode getPoseMode(class_1309 entity) {
        if (entity == null) return PoseMode.STANDING;
        if (entity.method_5765()) return PoseMode.RIDING;
        if (entity.method_6128()) return PoseMode.ELYTRA;
        if (entity instanceof class_1657 player && player.method_31549().field_7479) return PoseMode.CREATIVE_FLYING;
        if (entity.method_20448()) return PoseMode.CRAWLING;
        if (entity.method_5681()) return PoseMode.SWIMMING;
        if (entity.method_20232()) return PoseMode.CRAWLING;
        if (entity.method_5715()) return PoseMode.SNEAKING;
        return PoseMode.STANDING;
    }

    public static boolean isCrawlLikePose(class_1309 entity) {
        return getPoseMode(entity) == PoseMode.CRAWLING;
    }

    public static boolean isElytraLikePose(class_1309 entity) {
        return getPoseMode(entity) == PoseMode.ELYTRA;
    }

    public static boolean isHorizontalLowPose(class_1309 entity) {
        return isHorizontalLowPose(getPoseMode(entity));
    }

    private static boolean isHorizontalLowPose(PoseMode mode) {
        // CRAWLING is left out here, so crawling itself hides nothing, although it is still
        // tracked for exit timing.
        return mode == PoseMode.SWIMMING || mode == PoseMode.ELYTRA;
    }

    private static boolean isTrackedLowPoseForExit(PoseMode mode) {
        return mode == PoseMode.SWIMMING || mode == PoseMode.ELYTRA || mode == PoseMode.CRAWLING;
    }

    public static boolean shouldHideSwimmingTorsoAndLegs(class_1309 entity, float tickDelta) {
        updateRecentHorizontalLowPose(entity);
        return entity != null && (isHorizontalLowPose(entity) || isInLowHorizontalPoseExitTransition(entity, tickDelta));
    }

    public static boolean shouldHideSwimmingArms(class_1309 entity, float tickDelta) {
        updateRecentHorizontalLowPose(entity);
        if (entity == null) {
            return false;
        }

        PoseMode mode = getPoseMode(entity);
        return mode == PoseMode.ELYTRA || isInLowHorizontalPoseExitTransition(entity, tickDelta);
    }

    public static boolean shouldHideCapeAndElytra(class_1309 entity, float tickDelta) {
        updateRecentHorizontalLowPose(entity);
        return entity != null && (isHorizontalLowPose(entity) || isInLowHorizontalPoseExitTransition(entity, tickDelta));
    }

    public static boolean isInLowHorizontalPoseExitTransition(class_1309 entity, float tickDelta) {
        updateRecentHorizontalLowPose(entity);
        // Applies only after the tracked pose has ended, for the same entity, within 1250 ms of
        // its last low-pose frame.
        if (entity == null || isTrackedLowPoseForExit(getPoseMode(entity)) || !wasInHorizontalLowPoseRecently(entity)) {
            return false;
        }

        // Holds while method_6024 is positive, or while the pose-specific grace has not passed.
        // E.g. 900 ms after crawling counts (1100 ms grace) but after elytra does not (850 ms).
        // Swimming has a 0 ms grace.
        boolean exiting = entity.method_6024(tickDelta) > 0.0f
                || getMillisSinceLastHorizontalLowPose(entity) <= getNoLeanExitHideGraceMs();
        // Side effect: each true result restarts the recovery and ramp timers.
        if (exiting) {
            lastLowPoseExitTransitionEntityId = entity.method_5628();
            lastLowPoseExitTransitionAtMs = System.currentTimeMillis();
        }
        return exiting;
    }

    public static boolean isInLowHorizontalPoseExitCameraRecovery(class_1309 entity, float tickDelta) {
        updateRecentHorizontalLowPose(entity);
        if (entity == null || isHorizontalLowPose(entity)) {
            return false;
        }

        // Recovery starts only once the transition is over and lasts 500 ms from the last exiting
        // frame.
        if (isInLowHorizontalPoseExitTransition(entity, tickDelta)) {
            return false;
        }

        return entity.method_5628() == lastLowPoseExitTransitionEntityId
                && System.currentTimeMillis() - lastLowPoseExitTransitionAtMs <= LOW_POSE_EXIT_CAMERA_RECOVERY_MS;
    }

    public static float getPostExitHeadFollowStrength(class_1309 entity, float tickDelta) {
        updateRecentHorizontalLowPose(entity);
        if (entity == null || isHorizontalLowPose(entity)) {
            return 1.0f;
        }

        if (isInLowHorizontalPoseExitTransition(entity, tickDelta)
                || isInLowHorizontalPoseExitCameraRecovery(entity, tickDelta)) {
            return 0.0f;
        }

        // An entity other than the one that last exited follows fully.
        if (entity.method_5628() != lastLowPoseExitTransitionEntityId) {
            return 1.0f;
        }

        long sinceLastHiddenExitFrame = System.currentTimeMillis() - lastLowPoseExitTransitionAtMs;
        if (sinceLastHiddenExitFrame < LOW_POSE_EXIT_CAMERA_RECOVERY_MS) {
            return 0.0f;
        }

        // Ramp length follows the last tracked low pose; all three constants are 900 ms.
        long rampMs = switch (lastHorizontalLowPoseMode) {
            case SWIMMING -> SWIM_EXIT_HEAD_FOLLOW_RAMP_MS;
            case CRAWLING -> CRAWL_EXIT_HEAD_FOLLOW_RAMP_MS;
            case ELYTRA -> ELYTRA_EXIT_HEAD_FOLLOW_RAMP_MS;
            default -> 0L;
        };
        if (rampMs <= 0L) {
            return 1.0f;
        }

        // Counts from the end of the 500 ms recovery window. E.g. 950 ms after the last exiting
        // frame gives (950 - 500) / 900 = 0.5.
        float progress = (float) (sinceLastHiddenExitFrame - LOW_POSE_EXIT_CAMERA_RECOVERY_MS) / (float) rampMs;
        return Math.max(0.0f, Math.min(1.0f, progress));
    }

    public static boolean isInSwimmingExitTransition(class_1309 entity, float tickDelta) {
        return isInLowHorizontalPoseExitTransition(entity, tickDelta);
    }

    private static void updateRecentHorizontalLowPose(class_1309 entity) {
        if (entity == null) {
            return;
        }

        PoseMode mode = getPoseMode(entity);
        // Writes only while in a tracked pose, so the timestamp marks the latest low-pose frame
        // and ages once the pose ends.
        if (isTrackedLowPoseForExit(mode)) {
            lastHorizontalLowPoseEntityId = entity.method_5628();
            lastHorizontalLowPoseAtMs = System.currentTimeMillis();
            lastHorizontalLowPoseMode = mode;
        }
    }

    private static boolean wasInHorizontalLowPoseRecently(class_1309 entity) {
        return entity != null
                && entity.method_5628() == lastHorizontalLowPoseEntityId
                && System.currentTimeMillis() - lastHorizontalLowPoseAtMs <= LOW_POSE_EXIT_HIDE_GRACE_MS;
    }

    private static long getMillisSinceLastHorizontalLowPose(class_1309 entity) {
        if (entity == null || entity.method_5628() != lastHorizontalLowPoseEntityId) {
            // Long.MAX_VALUE makes every grace comparison fail for an untracked entity.
            return Long.MAX_VALUE;
        }
        return System.currentTimeMillis() - lastHorizontalLowPoseAtMs;
    }

    private static long getNoLeanExitHideGraceMs() {
        return switch (lastHorizontalLowPoseMode) {
            case CRAWLING -> CRAWL_EXIT_NO_LEAN_HIDE_GRACE_MS;
            case ELYTRA -> ELYTRA_EXIT_NO_LEAN_HIDE_GRACE_MS;
            // Swimming and all other modes get no grace, leaving method_6024 as their only exit
            // signal.
            default -> 0L;
        };
    }

    public static void beginLocalPlayerBodyRender(class_1309 entity, float tickDelta) {
        currentRenderEntity = entity;
        currentRenderTickDelta = tickDelta;
        updateRecentHorizontalLowPose(entity);
    }

    public static class_1309 getCurrentRenderEntity() {
        return currentRenderEntity;
    }

    public static float getCurrentRenderTickDelta() {
        return currentRenderTickDelta;
    }

    public static boolean shouldHideEntireLocalPlayerBody(class_1309 entity, float tickDelta) {
        updateRecentHorizontalLowPose(entity);
        if (entity == null) {
            return false;
        }

        PoseMode mode = getPoseMode(entity);
        // CRAWLING alone is not hidden here, but the exit transition after crawling is.
        return mode == PoseMode.SWIMMING
                || mode == PoseMode.ELYTRA
                || isInLowHorizontalPoseExitTransition(entity, tickDelta);
    }

    public static boolean isRenderingLocalPlayerBody() {
        return renderingLocalPlayerBody;
    }

    public static void setRenderingLocalPlayerBody(boolean value) {
        renderingLocalPlayerBody = value;
        // Clearing also resets the hide flag and render entity, so neither outlives a draw.
        if (!value) {
            hidingEntireLocalPlayerBody = false;
            currentRenderEntity = null;
        }
    }

    public static boolean isHidingEntireLocalPlayerBody() {
        return hidingEntireLocalPlayerBody;
    }

    public static void setHidingEntireLocalPlayerBody(boolean value) {
        hidingEntireLocalPlayerBody = value;
    }
}
