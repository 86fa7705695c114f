/*
 * Drives the config screen, opened by ModMenu.openConfigScreen over a class_490 parent. Buttons
 * are found by label prefix and pressed, then the test checks the new label, the ModConfig field,
 * the saved file and the frames drawn afterwards.
 */
package dev.bravotec.body;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.terraformersmc.modmenu.ModMenu;

import dev.bravotec.body.config.ModConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_490;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SettingsTest {
    private class_310 client;
    private class_437 parent;
    private class_437 screen;

    @BeforeEach
    void setUp() {
        client = Game.client();
        parent = new class_490(client.field_1724);
        client.method_1507(parent);
        screen = ModMenu.openConfigScreen(client);
    }

    @Test
    void togglesChangeTheSettingItsLabelAndTheFile() throws IOException {
        List<String> drawn = Game.frame("standing");
        assertTrue(drawn.contains("text \"Fresh First Person Settings\""));
        // The screen has six children: five setting buttons and Done.
        assertEquals(6, screen.children.size());

        // A press flips the setting and writes the file at once, with no Done needed.
        assertEquals("Render Body: §cOFF", press("Render Body"));
        assertFalse(ModConfig.get().renderBodyInFirstPerson);
        assertTrue(Files.readString(Game.configFile()).contains("\"renderBodyInFirstPerson\": false"));
        // The screen is closed before the frame so the world view is drawn.
        client.method_1507(null);
        assertNull(Game.bodyAt(Game.frame("standing")));
    }

    @Test
    void bodyArmsForItemsReplaceTheVanillaHandsOnlyWhileTheBodyIsDrawn() {
        // With the option on, the body's arms are drawn and no vanilla hands line appears.
        assertEquals("Use Body Arms for Items: §aON", press("Use Body Arms"));
        client.method_1507(null);
        List<String> frame = Game.frame("standing");
        assertTrue(Game.bodyParts(frame).contains("right_arm"));
        assertFalse(frame.stream().anyMatch(line -> line.startsWith("first-person hands")));

        // Turning off either the body or the option brings the vanilla hands back.
        ModConfig.get().renderBodyInFirstPerson = false;
        assertTrue(Game.frame("standing").stream().anyMatch(line -> line.startsWith("first-person hands")));
        ModConfig.get().renderBodyInFirstPerson = true;
        ModConfig.get().cancelVanillaFirstPersonItems = false;
        assertTrue(Game.frame("standing").stream().anyMatch(line -> line.startsWith("first-person hands")));
    }

    @Test
    void numberButtonsCycleThroughTheirSteps() {
        // Head tracking steps from its default 1.0 through 1.5 and 2.0, wraps to 0.0, then 0.5 and
        // back to 1.0.
        for (String step : new String[]{"1.5", "2.0", "0.0", "0.5", "1.0"}) {
            assertEquals("Head Tracking Scale: §e" + step, press("Head Tracking"));
        }
        // Max offset steps through 2, 3 and 5, then wraps to 0.5 and 1.0, so a full cycle restores
        // the default.
        for (String step : new String[]{"2.0", "3.0", "5.0", "0.5", "1.0"}) {
            assertEquals("Max Offset: §e" + step, press("Max Offset"));
        }
        assertEquals(1.0, ModConfig.get().maxOffsetBlocks);
    }

    @Test
    void doneAndEscapeReturnToTheParent() {
        // Both Done and method_25419 (the escape path) put the parent screen back.
        press("Done");
        assertSame(parent, client.field_1755);

        ModMenu.openConfigScreen(client).method_25419();
        assertSame(parent, client.field_1755);
    }

    /**
     * Presses the first child whose label starts with the prefix, so a prefix shared by two
     * buttons picks the earlier one. Returns the label as it reads after the press, and fails if
     * there is no match.
     */
    private String press(String label) {
        for (class_339 child : screen.children) {
            if (child.method_25369().getString().startsWith(label)) {
                ((class_4185) child).method_25306();
                return child.method_25369().getString();
            }
        }
        throw new AssertionError("no button " + label);
    }
}
