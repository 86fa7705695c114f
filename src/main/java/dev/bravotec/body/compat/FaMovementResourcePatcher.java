/*
 * Rewrites one model resource as it is loaded. mark records each resource whose identifier is
 * minecraft:emf/cem/a_player_movement.jpm, and patchIfMarked later receives that resource with its
 * stream. If the resource is marked and stabilizeFaCreativeFly is on, patchIfMarked reads the
 * whole stream and checks it for known expression fragments. On a match it removes speed- and
 * drag-driven terms from the flight expressions by exact text replacement. mark must run first for
 * the same resource, or the stream passes through unchanged. A volatile flag records whether the
 * latest marked load matched, and isKnownFaPlayerMovementActive exposes it.
 */
package dev.bravotec.body.compat;

import dev.bravotec.body.BravoTecBodyClient;
import dev.bravotec.body.config.ModConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_2960;
import net.minecraft.class_3298;

/**
 * Optional runtime patch for the FA Player movement model
 * (assets/minecraft/emf/cem/a_player_movement.jpm).
 */
public final class FaMovementResourcePatcher {
    private static final String TARGET_NAMESPACE = "minecraft";
    private static final String TARGET_PATH = "emf/cem/a_player_movement.jpm";
    /**
     * Only TRUE is ever stored, so the map works as a set of marked resources; weak keys let an
     * entry disappear once nothing else holds its resource.
     */
    private static final Map<class_3298, Boolean> MARKED =
            Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * These two flags limit each log message to its first occurrence per run.
     */
    private static boolean loggedPatch = false;
    private static boolean loggedNoMatch = false;
    /**
     * Volatile, so a value written while resources load is visible to any thread that later calls
     * isKnownFaPlayerMovementActive.
     */
    private static volatile boolean knownFaPlayerMovementActive = false;

    private FaMovementResourcePatcher() {}

    public static boolean isKnownFaPlayerMovementActive() {
        return knownFaPlayerMovementActive;
    }

    /**
     * Ignores null arguments and every other identifier; marking the same resource twice just
     * stores TRUE again.
     */
    public static void mark(class_2960 id, class_3298 resource) {
        if (resource == null || id == null) return;
        if (TARGET_NAMESPACE.equals(id.method_12836())
                && TARGET_PATH.equals(id.method_12832())) {
            MARKED.put(resource, Boolean.TRUE);
        }
    }

    /**
     * Returns the original stream untouched for null input, an unmarked resource or the option
     * being off. Otherwise the original stream is consumed and closed, and a new in-memory stream
     * is returned, patched or not.
     */
    public static InputStream patchIfMarked(class_3298 resource, InputStream original) throws IOException {
        if (resource == null || original == null) return original;
        if (!Boolean.TRUE.equals(MARKED.get(resource))) return original;
        // Each load of the marked model decides the flag anew, so a reload with the option off or
        // with another model at this path clears it.
        knownFaPlayerMovementActive = false;
        if (!ModConfig.get().stabilizeFaCreativeFly) return original;

        // The original stream is fully consumed and closed here, so every later path must return a
        // fresh stream over these bytes.
        byte[] bytes;
        try (original) {
            bytes = original.readAllBytes();
        }
        // The decoded text is used only for matching and rewriting; both unpatched exits return
        // the raw bytes, so content that is not valid UTF-8 is never re-encoded.
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (!looksLikeFaPlayerMovement(text)) {
            if (!loggedNoMatch) {
                loggedNoMatch = true;
                BravoTecBodyClient.LOGGER.info(
                        "FFP FA creative-fly runtime patch saw {}, but it did not match the known FA Player movement expressions; leaving it untouched.",
                        TARGET_PATH);
            }
            return new ByteArrayInputStream(bytes);
        }

        knownFaPlayerMovementActive = true;

        String patched = patchFaCreativeFlyKick(text);
        // If none of the literal fragments occurred, the text is unchanged and the raw bytes are
        // returned below, while the flag still stays true.
        if (!patched.equals(text)) {
            if (!loggedPatch) {
                loggedPatch = true;
                BravoTecBodyClient.LOGGER.info(
                        "FFP applied runtime FA Player creative-fly anti-kick patch to {} from resource pack '{}'.",
                        TARGET_PATH, safePackId(resource));
            }
            return new ByteArrayInputStream(patched.getBytes(StandardCharsets.UTF_8));
        }
        return new ByteArrayInputStream(bytes);
    }

    /**
     * Exact substring checks that all must pass; for example, "\"id\": \"player_movement\"" with a
     * space after the colon fails the first check, and the resource is left alone.
     */
    private static boolean looksLikeFaPlayerMovement(String text) {
        return text != null
                && text.contains("\"id\":\"player_movement\"")
                && text.contains("FreshLX")
                && text.contains("var.fly_bodyrx")
                && text.contains("var.speed_speed*4*var.forwd_drag");
    }

    /**
     * Flight-only anti-kick rewrite: removes the speed/drag driven terms from
     * the flying body, arm and leg expressions.
     */
    private static String patchFaCreativeFlyKick(String s) {
        // Each replace matches its literal exactly, so a fragment that differs by one character is
        // skipped while the other replacements still apply on their own.
        s = s.replace(
                "torad(3*cos(pi/4+var.lsF)*limb_speed-15*var.speed_drag*min(0,var.forwd_drag)-30*clamp(var.speed_speed*4*var.forwd_drag,-1,0))*var.flying",
                "torad(3*cos(pi/4+var.lsF)*limb_speed)*var.flying");

        // Drops the clamp term together with its *var.flying factor, leaving only
        // -var.fly_bodyrx/2.
        s = s.replace(
                "-var.fly_bodyrx/2+torad(-15*clamp(var.speed_speed*4*var.forwd_drag,-1,0))*var.flying",
                "-var.fly_bodyrx/2");

        // The two arm expressions lose their speed_drag and speed_speed terms but keep the limb
        // swing and yaw_speed terms.
        s = s.replace(
                "torad(-7*sin(var.lsF)*limb_speed+30*var.speed_drag*(var.forwd_drag+max(0,-var.sidwd_drag*var.strafe)/2)-70*clamp(var.yaw_speed/2,-1,1)-60*clamp(var.speed_speed*4*var.forwd_drag,-1,1))*max(0,1-var.rswingingA-var.raction)*var.flying",
                "torad(-7*sin(var.lsF)*limb_speed-70*clamp(var.yaw_speed/2,-1,1))*max(0,1-var.rswingingA-var.raction)*var.flying");
        s = s.replace(
                "torad(-7*cos(var.lsF)*limb_speed+30*var.speed_drag*(var.forwd_drag+max(0,var.sidwd_drag*var.strafe)/2)+70*clamp(var.yaw_speed/2,-1,1)-60*clamp(var.speed_speed*4*var.forwd_drag,-1,1))*max(0,1-var.lswingingA-var.laction)*var.flying",
                "torad(-7*cos(var.lsF)*limb_speed+70*clamp(var.yaw_speed/2,-1,1))*max(0,1-var.lswingingA-var.laction)*var.flying");
        // Only -12*var.speed_speed is removed here; the sideways speed_drag term stays, and the
        // mirrored expression below does the same with +12.
        s = s.replace(
                "torad(10-12*var.speed_speed+3*cos(-pi/6*sin(var.lsF)*(1-limb_speed)+var.Bt)+50*clamp(abs(var.yaw_speed)/2,0,1)-min(0,20*var.speed_drag*var.sidwd_drag*var.strafe))*var.flying",
                "torad(10+3*cos(-pi/6*sin(var.lsF)*(1-limb_speed)+var.Bt)+50*clamp(abs(var.yaw_speed)/2,0,1)-min(0,20*var.speed_drag*var.sidwd_drag*var.strafe))*var.flying");
        s = s.replace(
                "torad(-10+12*var.speed_speed-3*cos(pi/6*sin(var.lsF)*(1-limb_speed)+var.Bt)-50*clamp(abs(var.yaw_speed)/2,0,1)-max(0,20*var.speed_drag*var.sidwd_drag*var.strafe))*var.flying",
                "torad(-10-3*cos(pi/6*sin(var.lsF)*(1-limb_speed)+var.Bt)-50*clamp(abs(var.yaw_speed)/2,0,1)-max(0,20*var.speed_drag*var.sidwd_drag*var.strafe))*var.flying");

        // Flying legs: drop the speed-drag term.
        s = s.replace(
                "torad(5+8*cos(pi/6*sin(var.lsF/1.2)*(1-limb_speed)+var.Bt)+7*sin(pi/6*sin(var.lsF/5)*0+var.lsF)*limb_speed-3*var.fly_rlegty+25*var.speed_drag*(var.forwd_drag+abs(var.sidwd_drag*var.strafe)/2)+(22+30*limb_speed)*clamp(var.yaw_speed/2,-1,1))*var.flying",
                "torad(5+8*cos(pi/6*sin(var.lsF/1.2)*(1-limb_speed)+var.Bt)+7*sin(pi/6*sin(var.lsF/5)*0+var.lsF)*limb_speed-3*var.fly_rlegty+(22+30*limb_speed)*clamp(var.yaw_speed/2,-1,1))*var.flying");
        s = s.replace(
                "torad(5+8*cos(-pi/6*sin(var.lsF/1.2)*(1-limb_speed)+var.Bt)+7*cos(-pi/6*sin(var.lsF/5)*0+var.lsF)*limb_speed-3*var.fly_llegty+25*var.speed_drag*(var.forwd_drag+abs(var.sidwd_drag*var.strafe)/2)-(22+30*limb_speed)*clamp(var.yaw_speed/2,-1,1))*var.flying",
                "torad(5+8*cos(-pi/6*sin(var.lsF/1.2)*(1-limb_speed)+var.Bt)+7*cos(-pi/6*sin(var.lsF/5)*0+var.lsF)*limb_speed-3*var.fly_llegty-(22+30*limb_speed)*clamp(var.yaw_speed/2,-1,1))*var.flying");
        return s;
    }

    /**
     * Any Throwable from reading the pack id falls back to "unknown", so building the log message
     * cannot make the load fail.
     */
    private static String safePackId(class_3298 resource) {
        try {
            return resource.method_14480();
        } catch (Throwable ignored) {
            return "unknown";
        }
    }
}
