/*
 * Checks FaMovementResourcePatcher through class_3294 managers built on packs in a temporary
 * folder. When stabilizeFaCreativeFly is on, only the player movement model at PATH in the
 * minecraft namespace, named FreshLX, has the drag terms cut from its body and root expressions.
 * Other paths, namespaces and names pass unchanged. The first patched read turns on
 * isKnownFaPlayerMovementActive, and only then does creative flight follow the head.
 */
package dev.bravotec.body;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bravotec.body.compat.FaMovementResourcePatcher;
import dev.bravotec.body.config.ModConfig;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_3294;
import net.minecraft.class_3298;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** Ordered, because the first patched model turns the FA flag on for the rest of the run. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FaPatchTest {
    private static final String PATH = "emf/cem/a_player_movement.jpm";
    private static final class_2960 MODEL_ID = new class_2960("minecraft", PATH);
    /**
     * The patch keeps -var.fly_bodyrx/2 and drops the added term built from var.speed_speed and
     * var.forwd_drag.
     */
    private static final String FLIGHT_BODY = "-var.fly_bodyrx/2+torad(-15*clamp(var.speed_speed*4*var.forwd_drag,-1,0))*var.flying";
    /**
     * The root keeps the limb_speed cosine term and its var.flying factor and drops both drag
     * terms.
     */
    private static final String FLIGHT_ROOT = "torad(3*cos(pi/4+var.lsF)*limb_speed-15*var.speed_drag*min(0,var.forwd_drag)"
            + "-30*clamp(var.speed_speed*4*var.forwd_drag,-1,0))*var.flying";
    private static final String MODEL = "{\"id\":\"player_movement\",\"name\":\"FreshLX\",\"body\":\"" + FLIGHT_BODY
            + "\",\"root\":\"" + FLIGHT_ROOT + "\"}";
    /**
     * The id and name are unchanged; only the two expressions are shorter.
     */
    private static final String PATCHED = "{\"id\":\"player_movement\",\"name\":\"FreshLX\",\"body\":\"-var.fly_bodyrx/2\","
            + "\"root\":\"torad(3*cos(pi/4+var.lsF)*limb_speed)*var.flying\"}";

    @TempDir
    Path packs;

    @BeforeEach
    void setUp() {
        Game.client();
    }

    @Test
    @Order(1)
    void otherResourcesAndTheOptionOffLeaveTheTextAndFlightAlone() throws IOException {
        class_3294 manager = manager("minecraft", pack("fa", "minecraft/" + PATH, MODEL), pack("more", "minecraft/emf/cem/other.jpm", MODEL));
        // With the option off, even the matching model reads as written.
        ModConfig.get().stabilizeFaCreativeFly = false;
        assertEquals(MODEL, read(manager.method_14486(MODEL_ID).orElseThrow()));

        ModConfig.get().stabilizeFaCreativeFly = true;
        // A different path in the same namespace, the same path in another namespace, and a model
        // with another name are all left alone.
        assertEquals(MODEL, read(manager.method_14486(new class_2960("minecraft", "emf/cem/other.jpm")).orElseThrow()));
        class_3294 otherNamespace = manager("other", pack("ns", "other/" + PATH, MODEL));
        assertEquals(MODEL, read(otherNamespace.method_14486(new class_2960("other", PATH)).orElseThrow()));
        String unsigned = MODEL.replace("FreshLX", "Someone");
        assertEquals(unsigned, read(manager("minecraft", pack("plain", "minecraft/" + PATH, unsigned)).method_14486(MODEL_ID).orElseThrow()));

        // None of these reads set the flag, which the later ordered tests depend on.
        assertFalse(FaMovementResourcePatcher.isKnownFaPlayerMovementActive());
        Game.frame("sneaking");
        // Without the flag, creative flight draws the body at the standing spot, and the camera
        // ignores the sneaking sample before it.
        assertEquals("(0.000, -1.620, -0.250)", Game.bodyAt(Game.frame("flying")));
        assertEquals(64.0 + 1.62, Game.cameraY(), 1.0e-4, "no head following in creative flight without FA");
    }

    @Test
    @Order(2)
    void faModelIsPatchedAndCreativeFlightFollowsIt() throws IOException {
        class_3294 manager = manager("minecraft", pack("fa", "minecraft/" + PATH, MODEL));

        // The same pack read with the option on returns the patched text and sets the flag.
        assertEquals(PATCHED, read(manager.method_14486(MODEL_ID).orElseThrow()));
        assertTrue(FaMovementResourcePatcher.isKnownFaPlayerMovementActive());

        Game.frame("sneaking");
        List<String> flying = Game.frame("flying");
        // With the flag, the flying camera follows the sneaking sample: 65.62 - 0.2625.
        assertEquals(64.0 + 1.62 - 4.2 / 16.0, Game.cameraY(), 1.0e-4);
        // Only the z part of the body position is compared; in flight it moves to -0.28 from the
        // standing -0.25.
        assertEquals(-0.28, Double.parseDouble(Game.bodyAt(flying).replaceAll(".*, ", "").replace(")", "")), 1.0e-9);
    }

    @Test
    @Order(3)
    void everyLookupMarksTheModel() throws IOException {
        class_3294 manager = manager("minecraft", pack("fa", "minecraft/" + PATH, MODEL));

        // The single-resource list, the prefix search and the stack search of class_3294 each
        // return the patched text too.
        assertEquals(PATCHED, read(manager.method_14489(MODEL_ID).get(0)));
        assertEquals(PATCHED, read(manager.method_14488("emf", id -> true).get(MODEL_ID)));
        assertEquals(PATCHED, read(manager.method_41265("emf", id -> true).get(MODEL_ID).get(0)));
    }

    /**
     * Lays out a pack as name/assets/file and returns the pack's root folder, which the manager is
     * given.
     */
    private Path pack(String name, String file, String text) throws IOException {
        Path path = packs.resolve(name).resolve("assets").resolve(file);
        Files.createDirectories(path.getParent());
        Files.writeString(path, text);
        return packs.resolve(name);
    }

    private static class_3294 manager(String namespace, Path... packs) {
        return new class_3294(namespace, List.of(packs));
    }

    private static String read(class_3298 resource) throws IOException {
        // The stream is closed after reading; the text is decoded as UTF-8.
        try (InputStream in = resource.method_14482()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
