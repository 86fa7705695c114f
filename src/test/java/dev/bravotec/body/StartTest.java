/*
 * Runs the Fabric launcher in a new JVM with a temporary game folder and the test classpath,
 * passing frame words as arguments, then checks its combined output and the config file it leaves.
 * Because each JVM is new, ModConfig.load runs at startup against exactly the file each test
 * prepares.
 */
package dev.bravotec.body;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in client through the launcher in its own JVM, as the README's start command does. */
class StartTest {
    @TempDir
    Path gameDir;

    @Test
    void clientEntrypointWritesTheDefaultsAndTheBodyIsDrawn() throws Exception {
        String out = start();

        assertTrue(out.contains("Fresh First Person Body initialized"));
        // With no words given, the client draws a standing frame and then a sneaking frame.
        assertTrue(out.contains("frame 1 standing:\n") && out.contains("frame 2 sneaking:\n"));
        assertTrue(out.contains("draws the player at (0.000, -1.620, -0.250)"));
        // With no file at startup, the defaults are written, and these fields are read back from
        // it.
        JsonObject saved = JsonParser.parseString(Files.readString(config())).getAsJsonObject();
        assertTrue(saved.get("enabled").getAsBoolean() && saved.get("renderBodyInFirstPerson").getAsBoolean());
        assertFalse(saved.get("cancelVanillaFirstPersonItems").getAsBoolean());
        assertEquals(250, saved.get("maxSampleAgeMs").getAsLong());
        assertEquals(1.0, saved.get("positionScale").getAsDouble());
    }

    @Test
    void savedSettingsAreReadBack() throws Exception {
        Files.createDirectories(config().getParent());
        // A file with only one field loads with the defaults for the rest; the mod stays off, and
        // the file is not rewritten.
        Files.writeString(config(), "{\"enabled\": false}");

        assertFalse(start("standing").contains("draws the player"));
        assertTrue(Files.readString(config()).contains("false"));
    }

    @Test
    void unreadableSettingsFallBackToTheDefaults() throws Exception {
        Files.createDirectories(config().getParent());
        // Broken JSON is logged, and the defaults are used, so the body still draws.
        Files.writeString(config(), "{\"enabled\": fal");

        String out = start("standing");
        assertTrue(out.contains("Could not read"));
        assertTrue(out.contains("draws the player at (0.000, -1.620, -0.250)"));
    }

    private Path config() {
        return gameDir.resolve("config").resolve("fresh_first_person_body.json");
    }

    private String start(String... words) throws IOException, InterruptedException {
        // The same java binary and classpath as the test JVM, with the game folder set by system
        // property.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfabric.gameDir=" + gameDir, "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.impl.launch.Launcher"));
        command.addAll(List.of(words));
        // Standard error is merged so log lines show up in the output. All output is read before
        // waitFor, so a full pipe cannot stall the child. A nonzero exit fails with that output.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), out);
        return out;
    }
}
