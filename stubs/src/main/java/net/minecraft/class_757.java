// Stand-in for Minecraft's GameRenderer: a frame updates the camera, renders the world (its
// entities, then Fabric's AFTER_ENTITIES event) and then the first-person hands.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

public class class_757 {
    private final class_310 client;
    private final class_4184 camera = new class_4184();

    public class_757(class_310 client) {
        this.client = client;
    }

    public class_4184 method_19418() {
        return camera;
    }

    public void render(class_9779 tickCounter, class_4597.class_4598 consumers) {
        float tickDelta = tickCounter.method_60637(true);
        class_746 player = client.field_1724;
        boolean firstPerson = client.field_1690.method_31044().method_31034();
        // Always follows the local player with inverseView false, whereas the game follows the
        // camera entity and passes true for the front view.
        camera.method_19321(client.world, player, !firstPerson, false, tickDelta);
        consumers.record("camera " + camera.method_19326());

        class_4587 matrices = new class_4587();
        class_898 dispatcher = client.method_1561();
        // The camera's own entity is drawn only when the camera is outside it.
        if (camera.method_19333()) {
            class_243 pos = player.method_30950(tickDelta).method_1020(camera.method_19326());
            dispatcher.method_62424(player, pos.field_1352, pos.field_1351, pos.field_1350, tickDelta, matrices, consumers,
                    dispatcher.method_23839(player, tickDelta));
        }
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new Context(camera, matrices, consumers, tickCounter));

        // Unlike the game, a hidden HUD does not stop the hands being drawn here.
        if (firstPerson && !player.method_6113() && !player.method_7325()) {
            client.heldItemRenderer.method_22976(tickDelta, matrices, consumers, player, dispatcher.method_23839(player, tickDelta));
        }
    }

    private record Context(class_4184 camera, class_4587 matrixStack, class_4597 consumers, class_9779 tickCounter)
            implements WorldRenderContext {
    }
}
