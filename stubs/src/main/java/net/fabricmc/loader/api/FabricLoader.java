// Stand-in for Fabric Loader's FabricLoader: game/config folders and entrypoints from fabric.mod.json.
package net.fabricmc.loader.api;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.loader.impl.launch.Launcher;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return Path.of(System.getProperty("fabric.gameDir", "run"));
    }

    public Path getConfigDir() {
        Path dir = getGameDir().resolve("config");
        try {
            return Files.createDirectories(dir);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        try {
            ClassLoader loader = Launcher.gameLoader();
            for (String name : Launcher.modJsonList(loader, "entrypoints", key, "value")) {
                out.add(type.cast(loader.loadClass(name).getDeclaredConstructor().newInstance()));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }
}
