/*
 * Checks, through frames of the test client read as text lines, where the first-person body is
 * drawn, which model parts and armor pieces it draws, and when it is hidden. Each test starts from
 * Game.client(), which resets the player and settings, so a setting changed here does not reach
 * the next test. Game.bodyAt gives the draw position relative to the camera, and Game.bodyParts
 * the parts the model drew, or null when the player was not drawn.
 */
package dev.bravotec.body;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bravotec.body.config.ModConfig;
import dev.bravotec.body.mixin.EntityRenderDispatcherAccessor;

import java.util.List;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_572;
import net.minecraft.class_922;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BodyTest {
    private class_310 client;

    @BeforeEach
    void setUp() {
        client = Game.client();
    }

    @Test
    void firstPersonDrawsTheBodyWithoutHeadAndPutsPartsBack() {
        List<String> frame = Game.frame("standing");

        // Standing, the body sits 1.62 below the camera, the standing eye height, and 0.25 along
        // negative z.
        assertEquals("(0.000, -1.620, -0.250)", Game.bodyAt(frame));
        assertEquals("body jacket right_arm right_sleeve left_arm left_sleeve right_leg right_pants left_leg left_pants", Game.bodyParts(frame));
        // The draw leaves out head and hat, so they must be made visible again on the model of the
        // player's renderer afterwards, or the third-person frame below would start without them.
        class_572<?> model = (class_572<?>) ((class_922<?, ?, ?>) client.method_1561().method_3953(client.field_1724)).method_4038();
        assertTrue(model.field_3398.field_3665 && model.field_3394.field_3665, "head and hat visible again after the draw");
        assertTrue(Game.bodyParts(Game.frame("third-person")).startsWith("head hat body"));
    }

    @Test
    void bodyDistanceFollowsThePoseAndTheSettings() {
        // Riding moves the body to 0.20 from the camera, and sneaking lowers it to 1.27 below the
        // camera and 0.27 away.
        assertEquals("(0.000, -1.620, -0.200)", Game.bodyAt(Game.frame("riding")));
        assertEquals("(0.000, -1.270, -0.270)", Game.bodyAt(Game.frame("sneaking")));
        // A third-person frame drops the state left by the sneaking frame before the settings
        // change.
        Game.frame("third-person");

        // Worked case: the 0.25 default distance plus the 0.25 forward offset is 0.5, turned onto
        // x by the 90 degree body yaw, and y is -1.62 + 0.5 = -1.12.
        ModConfig.get().bodyForwardOffset = 0.25;
        ModConfig.get().bodyYOffset = 0.5;
        client.field_1724.field_6283 = 90.0f;
        // Two ticks per frame carry the body yaw into the previous yaw too.
        assertEquals("(0.500, -1.120, -0.000)", Game.bodyAt(Game.frame("standing")));
    }

    @Test
    void swimmingAndGlidingHideTheWholeBodyUntilTheirExitEnds() {
        assertEquals("", Game.bodyParts(Game.frame("swimming")));
        // The lean built up while swimming falls by 0.09 a tick; the body stays hidden until it is gone.
        assertEquals("", Game.bodyParts(Game.frame("standing")));
        // A second standing frame is enough for the lean from one swimming frame to run out.
        assertTrue(Game.bodyParts(Game.frame("standing")).startsWith("body"));

        assertEquals("", Game.bodyParts(Game.frame("gliding")));
        // The loop draws frames for 600 ms of wall-clock time, all of it inside the hidden window
        // that the message names.
        long exitStart = System.currentTimeMillis();
        while (System.currentTimeMillis() - exitStart < 600) {
            assertEquals("", Game.bodyParts(Game.frame("standing")), "hidden in the 850 ms after gliding");
        }
        // The frames after the loop carry the player past the end of the exit before the body
        // shows again.
        Game.frame("standing");
        Game.frame("standing");
        assertTrue(Game.bodyParts(Game.frame("standing")).startsWith("body"));
    }

    @Test
    void nothingIsDrawnWhenTheBodyCannotBeSeenOrIsSwitchedOff() {
        // Spectator and sleeping draw no body at all, so there is no position line.
        for (String word : new String[]{"spectator", "sleeping"}) {
            assertNull(Game.bodyAt(Game.frame(word)), word);
        }
        List<String> thirdPerson = Game.frame("third-person");
        // In third person the player is drawn exactly once, so the body draw adds no second player
        // draw there.
        assertEquals(1, thirdPerson.stream().filter(line -> line.contains(" draws the player ")).count());

        // Each switch alone stops the body from being drawn; enabled is set back before
        // renderBodyInFirstPerson is tested on its own.
        ModConfig.get().enabled = false;
        assertNull(Game.bodyAt(Game.frame("standing")));
        ModConfig.get().enabled = true;
        ModConfig.get().renderBodyInFirstPerson = false;
        assertNull(Game.bodyAt(Game.frame("standing")));
    }

    @Test
    void shadowsAreOffForTheBodyOnly() {
        // The body frame has no shadow line, the dispatcher's shadow flag is on again afterwards,
        // and third person still draws its shadow.
        assertFalse(Game.frame("standing").stream().anyMatch(line -> line.contains("shadow")));
        assertTrue(((EntityRenderDispatcherAccessor) client.method_1561()).ffpb$getRenderShadows());
        assertTrue(Game.frame("third-person").stream().anyMatch(line -> line.contains("shadow")));
    }

    @Test
    void armorOnTheBodyLeavesOutTheHelmet() {
        client.field_1724.armor.put(class_1304.field_6169, new class_1799("iron_helmet"));
        client.field_1724.armor.put(class_1304.field_6174, new class_1799("iron_chestplate"));
        client.field_1724.armor.put(class_1304.field_6172, new class_1799("iron_leggings"));
        client.field_1724.armor.put(class_1304.field_6166, new class_1799("iron_boots"));

        // Only the lines naming an armor piece are kept, each listing the model parts that piece
        // covers.
        List<String> armor = Game.frame("standing").stream().filter(line -> line.contains("armor ")).toList();

        // The helmet is missing from the body's list but still drawn on head and hat in third
        // person.
        assertEquals(List.of("  armor iron_chestplate: body right_arm left_arm", "  armor iron_leggings: body right_leg left_leg",
                "  armor iron_boots: right_leg left_leg"), armor);
        assertTrue(Game.frame("third-person").stream().anyMatch(line -> line.contains("iron_helmet: head hat")));
    }

    @Test
    void hiddenBodyWearsNoArmor() {
        client.field_1724.armor.put(class_1304.field_6174, new class_1799("iron_chestplate"));
        // The first swimming frame puts the player in the pose; the second is the one checked for
        // armor lines.
        Game.frame("swimming");

        assertFalse(Game.frame("swimming").stream().anyMatch(line -> line.contains("armor ")));
    }
}
