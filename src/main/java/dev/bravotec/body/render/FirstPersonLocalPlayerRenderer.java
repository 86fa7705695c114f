/*
 * Hooks Fabric's AFTER_ENTITIES world-render event to draw the local player again while in first
 * person, then samples the head offset from the renderer's model. Each frame it asks
 * FirstPersonBodyState whether to draw and records the entity and tick delta there. It sets the
 * rendering and hide flags only for the duration of the draw and clears them in finally blocks.
 * Head capture runs after the draw call returns.
 */
package dev.bravotec.body.render;

import dev.bravotec.body.BravoTecBodyClient;
import dev.bravotec.body.mixin.EntityRenderDispatcherAccessor;
import dev.bravotec.body.pose.HeadOffsetCapture;
import dev.bravotec.body.state.FirstPersonBodyState;
import dev.bravotec.body.util.BodyOffsetMath;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_572;
import net.minecraft.class_583;
import net.minecraft.class_746;
import net.minecraft.class_897;
import net.minecraft.class_898;
import net.minecraft.class_922;

public final class FirstPersonLocalPlayerRenderer {
    private static boolean loggedEventRender = false;

    private FirstPersonLocalPlayerRenderer() {
    }

    public static void register() {
        // Each call adds another listener to the event, so this should run once.
        WorldRenderEvents.AFTER_ENTITIES.register(FirstPersonLocalPlayerRenderer::renderAfterEntities);
    }

    private static void renderAfterEntities(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        class_4184 camera = context.camera();
        if (!FirstPersonBodyState.shouldRender(client, camera, player)) {
            // Passing false also resets the hide flag and the current render entity.
            FirstPersonBodyState.setRenderingLocalPlayerBody(false);
            return;
        }

        class_4587 matrices = context.matrixStack();
        class_4597 consumers = context.consumers();
        // Returns before any state is recorded, because beginLocalPlayerBodyRender has not run
        // yet.
        if (matrices == null || consumers == null) {
            return;
        }

        float tickDelta = context.tickCounter().method_60637(false);
        FirstPersonBodyState.beginLocalPlayerBodyRender(player, tickDelta);
        // Decided once per frame, before the flags are set, then published through
        // setHidingEntireLocalPlayerBody.
        boolean hideEntireBody = FirstPersonBodyState.shouldHideEntireLocalPlayerBody(player, tickDelta);

        class_243 cameraPos = camera.method_19326();
        class_243 renderOffset = BodyOffsetMath.getRenderOffset(player, tickDelta);
        // Camera-relative draw position: the position method_30950 gives for tickDelta, plus the
        // body offset, minus the camera position. E.g. player x 10.0, offset 0.3 and camera x 10.0
        // give 0.3.
        class_243 renderPos = player.method_30950(tickDelta).method_1019(renderOffset).method_1020(cameraPos);

        FirstPersonBodyState.setRenderingLocalPlayerBody(true);
        FirstPersonBodyState.setHidingEntireLocalPlayerBody(hideEntireBody);
        try {
            matrices.method_22903();
            try {
                class_898 dispatcher = client.method_1561();
                // The previous value is saved before method_3948(false) and restored in finally,
                // even if the draw throws.
                boolean previousRenderShadows = ((EntityRenderDispatcherAccessor) dispatcher).ffpb$getRenderShadows();
                dispatcher.method_3948(false);
                try {
                    dispatcher.method_62424(
                            player,
                            renderPos.field_1352,
                            renderPos.field_1351,
                            renderPos.field_1350,
                            tickDelta,
                            matrices,
                            consumers,
                            dispatcher.method_23839(player, tickDelta)
                    );
                } finally {
                    dispatcher.method_3948(previousRenderShadows);
                }
            } finally {
                // Paired with method_22903 above and run in finally, so the shared matrix stack
                // stays balanced for other listeners.
                matrices.method_22909();
            }

            // Logs a single line per run, on the first frame that gets through the draw.
            if (!loggedEventRender) {
                BravoTecBodyClient.LOGGER.info("Fresh First Person Body local player Fabric AFTER_ENTITIES render hook is active");
                loggedEventRender = true;
            }

            // Runs only on frames where the draw completed without throwing.
            captureHeadOffset(client, player);
        } finally {
            // Runs on every exit path after the flags were set, exceptions included.
            FirstPersonBodyState.setHidingEntireLocalPlayerBody(false);
            FirstPersonBodyState.setRenderingLocalPlayerBody(false);
        }
    }

    private static void captureHeadOffset(class_310 client, class_746 player) {
        try {
            class_897<?, ?> renderer = client.method_1561().method_3953(player);
            // Only a class_922 renderer with a class_572 model yields a head. Otherwise the
            // previous sample stays until isRecent rejects it, and exceptions are swallowed so a
            // failed capture cannot break the frame.
            if (!(renderer instanceof class_922<?, ?, ?> livingRenderer)) return;

            class_583<?> model = livingRenderer.method_4038();
            if (!(model instanceof class_572<?> biped)) return;

            HeadOffsetCapture.capture(model, biped);
        } catch (Exception ignored) {
        }
    }
}
