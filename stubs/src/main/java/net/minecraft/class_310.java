// Stand-in for Minecraft's MinecraftClient: one world with the local player standing at
// (0.5, 64, 0.5) in first person. Making it runs the mods' client entrypoints. Frames run at a
// fixed 10 a second with the game's 20 ticks a second: two ticks, then a frame on the tick
// boundary (tick delta 0).
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public class class_310 {
    private static final long FRAME_NANOS = 100_000_000L;
    private static class_310 instance;
    public class_746 field_1724 = new class_746();
    public final class_315 field_1690 = new class_315();
    public final class_757 field_1773 = new class_757(this);
    public class_437 field_1755;
    public final class_638 world = new class_638();
    public final class_759 heldItemRenderer = new class_759();
    public final class_327 textRenderer = new class_327();
    private final class_3294 resourceManager;
    private final class_776 blockRenderManager = new class_776();
    private final class_5599 entityModels = new class_5599();
    private final class_10442 itemModelManager = new class_10442();
    private final class_898 entityRenderDispatcher;
    private long lastFrameAt = System.nanoTime() - FRAME_NANOS;

    public class_310() {
        instance = this;
        field_1724.pos = field_1724.prevPos = new class_243(0.5, 64.0, 0.5);
        resourceManager = new class_3294("minecraft", packFolders(FabricLoader.getInstance().getGameDir().resolve("resourcepacks")));
        entityRenderDispatcher = new class_898(this, heldItemRenderer, new class_330(), new class_10201(), textRenderer);
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
    }

    private static List<Path> packFolders(Path dir) {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> packs = Files.list(dir)) {
            return packs.filter(Files::isDirectory).sorted().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, 427, 240);
        }
    }

    public class_3300 method_1478() {
        return resourceManager;
    }

    public class_776 method_1541() {
        return blockRenderManager;
    }

    public class_5599 method_31974() {
        return entityModels;
    }

    public class_10442 method_65386() {
        return itemModelManager;
    }

    /** Ticks, renders one frame (the world, then the open screen) and returns what it drew. */
    public List<String> render() {
        long wait = lastFrameAt + FRAME_NANOS - System.nanoTime();
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastFrameAt = System.nanoTime();
        field_1724.tick();
        field_1724.tick();
        class_4597.class_4598 consumers = new class_4597.class_4598();
        field_1773.render(new class_9779(0.0f), consumers);
        if (field_1755 != null) {
            field_1755.method_25394(new class_332(consumers), 0, 0, 0.0f);
        }
        return consumers.drawn;
    }
}
