package dev.bravotec.body.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import dev.bravotec.body.BravoTecBodyClient;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Settings of the mod, kept as JSON in the config folder. One shared instance is read by the
 * render code and changed in place by the config screen.
 */
public final class ModConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Starts as the defaults, so get() never returns null, even before load() runs.
     */
    private static ModConfig instance = new ModConfig();

    public boolean enabled = true;
    public boolean renderBodyInFirstPerson = true;
    public boolean cancelVanillaFirstPersonItems = false;
    public double positionScale = 1.0;
    public double maxOffsetBlocks = 1.0;
    public long maxSampleAgeMs = 250;
    public boolean stabilizeFaCreativeFly = true;
    public double bodyForwardOffset = 0.0;
    public double bodyYOffset = 0.0;

    public static ModConfig get() {
        return instance;
    }

    /**
     * A missing file is written with the defaults; an unreadable one is logged and the defaults are
     * used, leaving the file as it is.
     */
    public static void load() {
        Path file = file();
        // Reset before reading, so a failed read leaves the defaults and not the settings held
        // before.
        instance = new ModConfig();
        if (Files.notExists(file)) {
            save();
            return;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            // Gson fills the object through its no-argument constructor, so a field the file
            // leaves out keeps its default here.
            ModConfig loaded = GSON.fromJson(reader, ModConfig.class);
            // Gson gives null for an empty file; the defaults made above stay in place then.
            if (loaded != null) {
                instance = loaded;
            }
        } catch (IOException | JsonParseException e) {
            BravoTecBodyClient.LOGGER.error("Could not read {}, using the default settings", file, e);
        }
    }

    public static void save() {
        Path file = file();
        try {
            // The config folder may not exist on the first start; this does nothing if it does.
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(instance));
        } catch (IOException e) {
            BravoTecBodyClient.LOGGER.error("Could not save {}", file, e);
        }
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve(BravoTecBodyClient.MOD_ID + ".json");
    }
}
