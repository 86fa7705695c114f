/*
 * Runs inside the world render, just before its first checkEmpty call, to draw the local player's
 * body while the camera is in first person. FirstPersonBodyState decides whether to draw and holds
 * rendering and hiding flags that are raised only for the duration of the dispatcher call. The
 * buffered vertices are then flushed at once. The head-offset sample in HeadOffsetCapture is then
 * primed, kept empty, captured or cleared, chosen by state predicates asked in a fixed order.
 */
package dev.bravotec.body.mixin;

import dev.bravotec.body.BravoTecBodyClient;
import dev.bravotec.body.pose.HeadOffsetCapture;
import dev.bravotec.body.state.FirstPersonBodyState;
import dev.bravotec.body.util.BodyOffsetMath;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4599;
import net.minecraft.class_572;
import net.minecraft.class_583;
import net.minecraft.class_746;
import net.minecraft.class_757;
import net.minecraft.class_761;
import net.minecraft.class_765;
import net.minecraft.class_897;
import net.minecraft.class_898;
import net.minecraft.class_922;
import net.minecraft.class_9779;
import net.minecraft.class_9922;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_761.class)
public abstract class WorldRendererMixin {
	/**
	 * Buffer storage whose entity vertex consumers receive the body's geometry.
	 */
	@Shadow
	private class_4599 field_20951;

	/**
	 * This is static, so the activation message is logged once across all renderer instances.
	 */
	@Unique
	private static boolean ffpb$loggedDispatcherRender;

	@Inject(method = "render(Lnet/minecraft/client/util/ObjectAllocator;Lnet/minecraft/client/render/RenderTickCounter;ZLnet/minecraft/client/render/Camera;Lnet/minecraft/client/render/GameRenderer;Lnet/minecraft/client/render/LightmapTextureManager;Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;)V",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/client/render/WorldRenderer;checkEmpty(Lnet/minecraft/client/util/math/MatrixStack;)V", ordinal = 0))
	private void ffpb$renderLocalPlayerBody(
			class_9922 allocator,
			class_9779 tickCounter,
			boolean renderBlockOutline,
			class_4184 camera,
			class_757 gameRenderer,
			class_765 lightmapTextureManager,
			Matrix4f positionMatrix,
			Matrix4f projectionMatrix,
			CallbackInfo ci
	) {
		/*
		 * Draws the local player's body through the entity render dispatcher while the
		 * camera is in first person, then flushes the buffered vertices immediately.
		 */
		class_310 client = class_310.method_1551();
		class_746 player = client.field_1724;
		// Clearing the flag on the skip path stops a stale true value from surviving into frames
		// where no body is drawn.
		if (!FirstPersonBodyState.shouldRender(client, camera, player)) {
			FirstPersonBodyState.setRenderingLocalPlayerBody(false);
			return;
		}

		float tickDelta = tickCounter.method_60637(false);
		FirstPersonBodyState.beginLocalPlayerBodyRender(player, tickDelta);
		// Evaluated once per frame and exposed to the renderers through the state flags below.
		boolean hideEntireBody = FirstPersonBodyState.shouldHideEntireLocalPlayerBody(player, tickDelta);
		class_243 cameraPos = camera.method_19326();
		class_4597.class_4598 consumers = this.field_20951.method_23000();
		// The flags are raised before the dispatcher call so that code running inside that call
		// sees them.
		FirstPersonBodyState.setRenderingLocalPlayerBody(true);
		FirstPersonBodyState.setHidingEntireLocalPlayerBody(hideEntireBody);

		// Drop any stale head offset sample before this frame's render.
		if (FirstPersonBodyState.shouldPrealignHeadOffsetDuringLowPoseExit(player, tickDelta)) {
			HeadOffsetCapture.clear();
		}

		try {
			// A fresh matrix stack, so the only translation comes from renderPos.
			class_4587 matrices = new class_4587();
			class_243 renderOffset = BodyOffsetMath.getRenderOffset(player, tickDelta, cameraPos);
			// The position is relative to the camera: the interpolated player position, plus the
			// body offset, minus the camera position. For example, a player at x=10.0 with an
			// offset x of -0.3 and a camera at x=10.0 gives x=-0.3.
			class_243 renderPos = player.method_30950(tickDelta).method_1019(renderOffset).method_1020(cameraPos);
			class_898 dispatcher = client.method_1561();
			// The last argument is the packed light the dispatcher computes for the player at this
			// tick delta.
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
			// Draw the buffered body now instead of waiting for a later flush.
			consumers.method_22993();
			// This is reached only when both the dispatch and the flush finished without throwing.
			if (!ffpb$loggedDispatcherRender) {
				BravoTecBodyClient.LOGGER.info("Fresh First Person Body local player dispatcher render hook is active");
				ffpb$loggedDispatcherRender = true;
			}

			/*
			 * After the render, either prime the standing head sample for the exit, leave the
			 * cleared sample alone, capture the rendered head offset, or clear it.
			 */
			if (FirstPersonBodyState.shouldPrimeFaStandingHeadFollowDuringLowPoseExit(player, tickDelta)) {
				// Order decides ties: priming wins over prealignment, and prealignment wins over
				// capture, when several predicates hold at once.
				ffpb$captureExitStandingPrime(client, player);
			} else if (FirstPersonBodyState.shouldPrealignHeadOffsetDuringLowPoseExit(player, tickDelta)) {
				// The sample was cleared above and stays empty for this frame.
			} else if (FirstPersonBodyState.shouldCaptureHeadOffsetAfterSyntheticRender(player, tickDelta)) {
				ffpb$capture(client, player);
			} else {
				HeadOffsetCapture.clear();
			}
		} finally {
			// Runs even when the render throws, so the hiding and rendering flags are never left
			// raised.
			FirstPersonBodyState.setHidingEntireLocalPlayerBody(false);
			FirstPersonBodyState.setRenderingLocalPlayerBody(false);
		}
	}

	/**
	 * Returns without acting unless the player's renderer is a living-entity renderer with a biped
	 * model. Exceptions are swallowed so that a failed prime leaves the frame intact.
	 */
	private void ffpb$captureExitStandingPrime(class_310 client, class_746 player) {
		try {
			class_897<? super class_746, ?> renderer = client.method_1561().method_3953(player);
			if (!(renderer instanceof class_922<?, ?, ?> livingRenderer)) return;
			class_583<?> model = livingRenderer.method_4038();
			if (!(model instanceof class_572<?> biped)) return;
			HeadOffsetCapture.captureExitStandingPrime(model, biped);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Uses the same renderer and model lookup as the exit prime, but records the just-rendered
	 * head offset instead.
	 */
	private void ffpb$capture(class_310 client, class_746 player) {
		try {
			class_897<? super class_746, ?> renderer = client.method_1561().method_3953(player);
			if (!(renderer instanceof class_922<?, ?, ?> livingRenderer)) return;
			class_583<?> model = livingRenderer.method_4038();
			if (!(model instanceof class_572<?> biped)) return;
			HeadOffsetCapture.capture(model, biped);
		} catch (Exception ignored) {
		}
	}
}
