/*
 * Checks that the inventory preview draws with a renderer separate from the body's only while the
 * first-person body is drawn, and that the preview state is cleared after the frame. Frame lines
 * after "inventory preview:" belong to the preview; model() keeps the model description before the
 * first ") ".
 */
package dev.bravotec.body;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bravotec.body.config.ModConfig;
import dev.bravotec.body.state.InventoryPreviewRenderState;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_8685;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InventoryPreviewTest {
    private class_310 client;

    @BeforeEach
    void setUp() {
        client = Game.client();
    }

    @Test
    void firstPersonPreviewUsesTheSeparateRenderer() {
        // Setup ends in third person, so a standing frame first puts the body back in first
        // person.
        Game.frame("standing");
        List<String> frame = Game.frame("inventory");
        List<String> preview = preview(frame);

        assertTrue(preview.get(0).startsWith("SeparatedInventoryPlayerRenderer draws the player"));
        assertTrue(preview.get(1).contains(": head hat body"));
        // Two lines above the preview marker is the body's model line; the preview must draw with
        // a different model.
        assertNotEquals(model(frame.get(frame.indexOf("inventory preview:") - 2)), model(preview.get(1)));
        // The preview state is off after the frame, and the next frame draws with the normal
        // renderer.
        assertFalse(InventoryPreviewRenderState.isActive());
        assertTrue(Game.frame("standing").get(1).startsWith("class_1007 draws"));
    }

    @Test
    void previewUsesTheNormalRendererWhenTheBodyIsNotDrawn() {
        // Right after setup the view is third person, so the preview keeps the normal renderer.
        assertTrue(preview(Game.frame("inventory")).get(0).startsWith("class_1007 draws"), "third person");
        Game.frame("standing");
        ModConfig.get().enabled = false;
        assertTrue(preview(Game.frame("inventory")).get(0).startsWith("class_1007 draws"));
        ModConfig.get().enabled = true;
        ModConfig.get().renderBodyInFirstPerson = false;
        assertTrue(preview(Game.frame("inventory")).get(0).startsWith("class_1007 draws"));
    }

    @Test
    void slimAndWideSkinsEachKeepOneRenderer() {
        Game.frame("standing");
        // Switching the skin to slim gives a second renderer. Reading the same slim description on
        // the next frame shows the slim renderer is kept.
        String wide = model(preview(Game.frame("inventory")).get(1));
        client.field_1724.skinTextures = new class_8685(class_8685.class_7920.field_41122);
        String slim = model(preview(Game.frame("inventory")).get(1));

        assertTrue(wide.endsWith("(wide)") && slim.endsWith("(slim)"));
        assertEquals(slim, model(preview(Game.frame("inventory")).get(1)));
    }

    private static List<String> preview(List<String> frame) {
        return frame.subList(frame.indexOf("inventory preview:") + 1, frame.size());
    }

    private static String model(String line) {
        return line.substring(0, line.indexOf(") ") + 1).trim();
    }
}
