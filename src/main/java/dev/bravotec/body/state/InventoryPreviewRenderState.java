/*
 * Marks a single entity as the subject of the current inventory preview draw, so other code can
 * ask whether a given entity is that one. begin and end are meant to bracket the draw.
 */
package dev.bravotec.body.state;

import net.minecraft.class_1297;
import net.minecraft.class_1309;

import org.jetbrains.annotations.Nullable;

public final class InventoryPreviewRenderState {
    @Nullable
    private static class_1309 currentEntity = null;

    private InventoryPreviewRenderState() {
    }

    public static void begin(class_1309 entity) {
        currentEntity = entity;
    }

    public static boolean isActiveFor(@Nullable class_1297 entity) {
        // Compared by identity. A null argument is never active, even when no preview is running.
        return entity != null && entity == currentEntity;
    }

    public static boolean isActive() {
        return currentEntity != null;
    }

    public static void end() {
        currentEntity = null;
    }
}
