/*
 * Hands out one cached SeparatedInventoryPlayerRenderer per skin model kind, building each one
 * lazily the first time a player of that kind asks for it.
 */
package dev.bravotec.body.util;

import dev.bravotec.body.mixin.EntityRenderDispatcherAccessor;

import net.minecraft.class_1007;
import net.minecraft.class_310;
import net.minecraft.class_5617;
import net.minecraft.class_742;
import net.minecraft.class_8685;
import net.minecraft.class_898;

import org.jetbrains.annotations.Nullable;

public final class VanillaInventoryPreviewRenderer {
    private static @Nullable class_1007 wideRenderer;
    private static @Nullable class_1007 slimRenderer;

    private VanillaInventoryPreviewRenderer() {
    }

    public static class_1007 getRenderer(class_742 player, class_898 dispatcher) {
        // Only an exact match with class_7920.field_41122 counts as slim; every other value uses
        // the wide renderer.
        boolean slim = player.method_52814().comp_1629() == class_8685.class_7920.field_41122;

        if (slim) {
            // The renderer keeps the dispatcher from the first call for its kind; later calls get
            // the cached renderer whatever dispatcher they pass.
            if (slimRenderer == null) {
                slimRenderer = createRenderer(dispatcher, true);
            }
            return slimRenderer;
        }

        if (wideRenderer == null) {
            wideRenderer = createRenderer(dispatcher, false);
        }
        return wideRenderer;
    }

    private static class_1007 createRenderer(class_898 dispatcher, boolean slim) {
        class_310 client = class_310.method_1551();
        // The cast needs the dispatcher to implement EntityRenderDispatcherAccessor, which
        // supplies three of the context's arguments.
        EntityRenderDispatcherAccessor accessor = (EntityRenderDispatcherAccessor) dispatcher;

        class_5617.class_5618 context = new class_5617.class_5618(
            dispatcher,
            client.method_65386(),
            accessor.ffpb$getMapRenderer(),
            client.method_1541(),
            client.method_1478(),
            client.method_31974(),
            accessor.ffpb$getEquipmentModelLoader(),
            accessor.ffpb$getTextRenderer()
        );

        return new SeparatedInventoryPlayerRenderer(context, slim);
    }
}
