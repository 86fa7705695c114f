/*
 * Checks how the camera height follows the model's head. The offset from the eye comes from a head
 * sample taken in an earlier frame; it is scaled by positionScale, limited by maxOffsetBlocks,
 * eased over time, limited further in some poses and kept out of solid blocks. The player stands
 * at y 64, so the expected heights are 64 plus the eye height, 1.62 standing or 1.27 sneaking,
 * less some multiple of HEAD_DROP.
 */
package dev.bravotec.body;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.bravotec.body.config.ModConfig;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CameraTest {
    /** The stand-in model lowers the head pivot by 4.2 pixels when sneaking. */
    private static final double HEAD_DROP = 4.2 / 16.0;
    /**
     * The sneaking camera height with no offset.
     */
    private static final double SNEAK_EYE = 64.0 + 1.27;
    private static final double EPSILON = 1.0e-4;

    private class_310 client;

    @BeforeEach
    void setUp() {
        client = Game.client();
    }

    @Test
    void sneakingLowersTheCameraWithTheHead() {
        Game.frame("sneaking");
        // The first frame has no sample yet. The second uses the first frame's sample: 65.27 -
        // 0.2625 = 65.0075.
        assertEquals(SNEAK_EYE, Game.cameraY(), EPSILON, "no head sample yet");
        Game.frame("sneaking");
        assertEquals(SNEAK_EYE - HEAD_DROP, Game.cameraY(), EPSILON);
    }

    @Test
    void offsetIsScaledAndClamped() {
        // With the scale at 2 the offset doubles to 0.525.
        ModConfig.get().positionScale = 2.0;
        Game.frame("sneaking");
        Game.frame("sneaking");
        assertEquals(SNEAK_EYE - 2.0 * HEAD_DROP, Game.cameraY(), EPSILON);

        // A limit of 0.3 caps the 0.525 offset, so the camera ends 0.3 below the eye.
        ModConfig.get().maxOffsetBlocks = 0.3;
        Game.frame("sneaking");
        Game.frame("sneaking");
        Game.frame("sneaking");
        assertEquals(SNEAK_EYE - 0.3, Game.cameraY(), 0.01);

        // With a scale of 0 the target offset is zero, and eight frames let the camera ease back
        // to the eye.
        ModConfig.get().positionScale = 0.0;
        for (int i = 0; i < 8; i++) {
            Game.frame("sneaking");
        }
        assertEquals(SNEAK_EYE, Game.cameraY(), EPSILON);
    }

    @Test
    void offsetEasesInAndEasesBackWithoutFreshSamples() {
        // Frames are 100 ms apart, so each smoothing step closes 1 - e^-1.2 of the gap.
        double step = 1.0 - Math.exp(-1.2);
        // The standing frame leaves no offset. The second sneaking frame has a sample, and one
        // smoothing step closes about 0.699 of the 0.2625 gap, leaving the camera about 0.183
        // below the eye.
        Game.frame("standing");
        Game.frame("sneaking");
        Game.frame("sneaking");
        assertEquals(SNEAK_EYE - HEAD_DROP * step, Game.cameraY(), 1.0e-3);

        // At 50 ms the sample is older than the 100 ms between frames, so the target drops to zero
        // and one more step keeps only 1 - step of the offset.
        ModConfig.get().maxSampleAgeMs = 50;
        Game.frame("sneaking");
        assertEquals(SNEAK_EYE - HEAD_DROP * step * (1.0 - step), Game.cameraY(), 1.0e-3);
    }

    @Test
    void poseRulesLimitTheOffset() {
        // Riding keeps the standing eye and applies 0.35 of the sneaking head drop.
        assertEquals(64.0 + 1.62 - 0.35 * HEAD_DROP, afterSneaking("riding"), EPSILON);
        // Crawling and gliding both put the camera at 0.4 above the floor, with no head offset.
        assertEquals(64.0 + 0.4, afterSneaking("crawling"), EPSILON, "crawling drops the vertical part");
        assertEquals(64.0 + 0.4, afterSneaking("gliding"), EPSILON);
        // Just after gliding the body eases back up, and the camera is kept from sinking with it.
        Game.frame("sneaking");
        // The check repeats on a second frame, so the camera holds at the eye while the exit goes
        // on.
        assertEquals(SNEAK_EYE, Game.cameraY(), EPSILON);
        Game.frame("sneaking");
        assertEquals(SNEAK_EYE, Game.cameraY(), EPSILON);
    }

    @Test
    void swimmingCameraStaysOutOfSolidBlocks() {
        // Scaled by 2, the swimming camera would reach 64.4 - 0.525 = 63.875, inside the stone, so
        // it is held at 64.12.
        ModConfig.get().positionScale = 2.0;
        // Stone fills everything below y 64; the camera keeps 0.12 blocks above it.
        assertEquals(64.12, afterSneaking("swimming"), 0.005);

        // With the block under the player turned to air, the full 63.875 is allowed.
        client.world.setBlockState(new class_2338(0, 63, 0), class_2680.AIR);
        assertEquals(64.4 - 2.0 * HEAD_DROP, afterSneaking("swimming"), EPSILON);
    }

    /** The camera height in that pose, with a fresh sample of the sneaking head and no smoothing. */
    private static double afterSneaking(String pose) {
        // Starting from third person leaves no sample or eased offset from before.
        Game.frame("third-person");
        Game.frame("sneaking");
        Game.frame(pose);
        return Game.cameraY();
    }

    @Test
    void cameraStaysAtTheEyeWhenOffAndThirdPersonDropsTheSample() {
        // A sample exists after these two frames, yet with the mod off the camera stays at the
        // eye.
        Game.frame("sneaking");
        Game.frame("sneaking");
        ModConfig.get().enabled = false;
        Game.frame("sneaking");
        assertEquals(SNEAK_EYE, Game.cameraY(), EPSILON);

        ModConfig.get().enabled = true;
        Game.frame("sneaking");
        // Spectator ignores the sneaking sample and gives the plain standing eye.
        Game.frame("spectator");
        assertEquals(64.0 + 1.62, Game.cameraY(), EPSILON);

        Game.frame("sneaking");
        Game.frame("third-person");
        assertEquals(64.0 + 1.62, Game.cameraY(), EPSILON);
        // Third person dropped the sample, so this sneaking frame has none and stays at the eye.
        Game.frame("sneaking");
        assertEquals(SNEAK_EYE, Game.cameraY(), EPSILON, "the sample from before third person is gone");
    }
}
