// Stand-in for Minecraft's EntityRenderDispatcher: one player renderer per skin arm model; a draw
// fills the renderer's state, draws it at the given camera-relative position and, while shadows
// are on, its shadow.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_898 {
    private final class_759 field_38887;
    private final class_330 field_53188;
    private final class_10201 field_54173;
    private final class_327 field_4689;
    private boolean field_4681 = true;
    private final Map<class_8685.class_7920, class_1007> playerRenderers = new EnumMap<>(class_8685.class_7920.class);

    public class_898(class_310 client, class_759 heldItemRenderer, class_330 mapRenderer, class_10201 equipmentModelLoader, class_327 textRenderer) {
        this.field_38887 = heldItemRenderer;
        this.field_53188 = mapRenderer;
        this.field_54173 = equipmentModelLoader;
        this.field_4689 = textRenderer;
        class_5617.class_5618 context = new class_5617.class_5618(this, client.method_65386(), mapRenderer, client.method_1541(),
                client.method_1478(), client.method_31974(), equipmentModelLoader, textRenderer);
        // Renderers are built once here, whereas the game builds them on each resource reload.
        for (class_8685.class_7920 model : class_8685.class_7920.values()) {
            playerRenderers.put(model, new class_1007(context, model == class_8685.class_7920.field_41122));
        }
    }

    /** The stand-in world holds only players. */
    @SuppressWarnings("unchecked")
    public <E extends class_1297> class_897<? super E, ?> method_3953(E entity) {
        return (class_897<? super E, ?>) (Object) playerRenderers.get(((class_742) entity).method_52814().comp_1629());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <E extends class_1297> void method_62424(E entity, double x, double y, double z, float tickDelta, class_4587 matrices, class_4597 consumers, int light) {
        class_897 renderer = method_3953(entity);
        class_10017 state = renderer.getAndUpdateRenderState(entity, tickDelta);
        consumers.record(renderer.getClass().getSimpleName() + " draws the player at " + new class_243(x, y, z) + " from the camera");
        class_243 offset = renderer.method_23169(state);
        matrices.method_22903();
        matrices.method_46416((float) (x + offset.field_1352), (float) (y + offset.field_1351), (float) (z + offset.field_1350));
        renderer.method_3936(state, matrices, consumers, light);
        matrices.method_22909();
        // Only the radius is recorded: unlike the game, invisible entities are not skipped, and
        // the shadow does not fade with distance from the camera.
        if (field_4681 && renderer.method_55831(state) > 0.0f) {
            consumers.record("  shadow, radius " + renderer.method_55831(state));
        }
    }

    /** Full brightness: the stand-in world has no light levels. */
    public int method_23839(class_1297 entity, float tickDelta) {
        return 0xF000F0;
    }

    public void method_3948(boolean renderShadows) {
        this.field_4681 = renderShadows;
    }
}
