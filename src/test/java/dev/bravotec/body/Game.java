package dev.bravotec.body;

import dev.bravotec.body.config.ModConfig;
import dev.bravotec.body.state.FirstPersonBodyState;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8685;
import net.minecraft.client.main.Main;

/**
 * The one stand-in client of the test run (made once, so the mod loads once), put back to a
 * standing player in first person with default settings before each test.
 */
final class Game {
    private Game() {
    }

    static class_310 client() {
        try {
            // The client is built only once. The game folder must be set before that, so that
            // config files go to a temporary folder.
            if (class_310.method_1551() == null) {
                System.setProperty("fabric.gameDir", Files.createTempDirectory("ffpb-game").toString());
                new class_310();
            }
            class_310 client = class_310.method_1551();
            // Closes any screen a test left open, such as the settings screen.
            client.method_1507(null);
            class_746 player = client.field_1724;
            player.armor.clear();
            // The default skin model, which the preview test expects to be the wide one.
            player.skinTextures = new class_8685(class_8685.class_7920.field_41123);
            // Yaw, body yaw and previous body yaw are all zeroed, so no turn carries into the next
            // test.
            player.yaw = player.field_6283 = player.field_6220 = 0.0f;
            // Deleting the file makes load() write fresh defaults and drop changes a test made to
            // the shared settings.
            Files.deleteIfExists(configFile());
            ModConfig.load();
            // Runs frames until the swimming or gliding exit and the lean are over, so a hidden
            // body does not carry over.
            while (FirstPersonBodyState.isInLowHorizontalPoseExitTransition(player, 0.0f) || player.method_6024(0.0f) > 0.0f) {
                frame("standing");
            }
            // A third-person frame drops the head sample and the camera's smoothing.
            frame("third-person");
            return client;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static Path configFile() {
        // Must match the file name that ModConfig builds from the mod id.
        return FabricLoader.getInstance().getConfigDir().resolve("fresh_first_person_body.json");
    }

    static List<String> frame(String word) {
        try {
            return Main.frame(class_310.method_1551(), word);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static double cameraY() {
        return class_310.method_1551().field_1773.method_19418().method_19326().field_1351;
    }

    /** The parts the player model drew in that frame, or null when the player was not drawn. */
    static String bodyParts(List<String> frame) {
        // Only the first model line counts; its parts follow the last colon.
        return frame.stream().filter(line -> line.startsWith("  class_591")).map(line -> line.substring(line.lastIndexOf(':') + 1).trim())
                .findFirst().orElse(null);
    }

    /** Where the player was drawn, relative to the camera, as "(x, y, z)". */
    static String bodyAt(List<String> frame) {
        // Takes the first "(x, y, z)" on the first matching line.
        return frame.stream().filter(line -> line.contains(" draws the player at "))
                .map(line -> line.substring(line.indexOf('('), line.indexOf(')') + 1)).findFirst().orElse(null);
    }
}
