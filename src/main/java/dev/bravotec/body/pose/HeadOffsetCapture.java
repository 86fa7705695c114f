/*
 * Measures how far the head's eye point has moved from where the default pose would put it, and
 * keeps that offset, in blocks, as one shared sample. The model-aware capture builds two
 * transforms, the current one from the root part and head offset and a default one from their
 * stored defaults. It sends the same eye point through both and subtracts the results. Without a
 * usable root it falls back to a plain head-offset difference. Each capture overwrites the
 * volatile sample and stamps the time, readers check isRecent before trusting the getters, and
 * clear drops the sample.
 */
package dev.bravotec.body.pose;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.class_4587;
import net.minecraft.class_5603;
import net.minecraft.class_572;
import net.minecraft.class_583;
import net.minecraft.class_630;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector4f;

public final class HeadOffsetCapture {
    // Eye position in head-local model space, in pixels.
    private static final float EYE_LOCAL_X_PX = 0.0f;
    private static final float EYE_LOCAL_Y_PX = -4.0f;
    private static final float EYE_LOCAL_Z_PX = -7.0f;
    private static final float PIXELS_PER_BLOCK = 16.0f;

    /**
     * Converted once to blocks: the eye point of (0, -4, -7) pixels becomes (0, -0.25, -0.4375).
     */
    private static final float EYE_LOCAL_X = EYE_LOCAL_X_PX / PIXELS_PER_BLOCK;
    private static final float EYE_LOCAL_Y = EYE_LOCAL_Y_PX / PIXELS_PER_BLOCK;
    private static final float EYE_LOCAL_Z = EYE_LOCAL_Z_PX / PIXELS_PER_BLOCK;

    /**
     * Last committed sample, written by commitSample and read by the getters. Volatile makes each
     * field's latest write visible across threads, but the fields are written one by one, not as a
     * unit.
     */
    private static volatile float targetXBlocks = 0.0f;
    private static volatile float targetYBlocks = 0.0f;
    private static volatile float targetZBlocks = 0.0f;
    private static volatile float roll = 0.0f;
    private static volatile long capturedAt = 0L;
    private static volatile boolean valid = false;

    /**
     * One-entry cache for findRootPart, keyed by model identity. Unlike the sample fields, it is
     * not volatile.
     */
    private static class_583<?> cachedRootModel = null;
    private static class_630 cachedRootPart = null;

    private HeadOffsetCapture() {
    }

    /**
     * Resolved once when the class loads. It stays null when no Map-typed field exists or
     * reflection throws, and then isAncestorOf always answers false.
     */
    private static final Field MODELPART_CHILDREN_FIELD = findChildrenField();

    // Locates the model part's child map by type, since its name differs between mappings.
    private static Field findChildrenField() {
        try {
            // Takes the first Map-typed field in the order the reflection listing returns them.
            for (Field f : class_630.class.getDeclaredFields()) {
                if (Map.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    return f;
                }
            }
            return null;
        } catch (Throwable t) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    public static void capture(class_572<?> biped) {
        class_630 head = biped.field_3398;
        class_5603 def = head.method_41921();

        // Fallback path: the head's current offset minus its default, divided by 16. E.g. current
        // y 2 against default 0 gives 0.125 blocks. No rotation is applied on this path, and the
        // head's field_3674 is stored as the roll.
        float dxBlocks = (head.field_3657 - def.comp_2997()) / PIXELS_PER_BLOCK;
        float dyBlocks = (head.field_3656 - def.comp_2998()) / PIXELS_PER_BLOCK;
        float dzBlocks = (head.field_3655 - def.comp_2999()) / PIXELS_PER_BLOCK;

        commitSample(dxBlocks, dyBlocks, dzBlocks, head.field_3674);
    }

    public static void capture(class_583<?> model, class_572<?> biped) {
        class_630 head = biped.field_3398;
        // Null means no field of the model holds an ancestor of the head, so the pixel-difference
        // path is used instead.
        class_630 root = findRootPart(model, head);
        if (root == null) {
            capture(biped);
            return;
        }

        class_4587 current = new class_4587();
        // Current transform: root's method_22703 applied to a fresh class_4587, then the head's
        // current offset converted to blocks.
        root.method_22703(current);
        current.method_46416(head.field_3657 / PIXELS_PER_BLOCK, head.field_3656 / PIXELS_PER_BLOCK, head.field_3655 / PIXELS_PER_BLOCK);

        Matrix4f curMat = current.method_23760().method_23761();
        Vector4f curEye = new Vector4f(EYE_LOCAL_X, EYE_LOCAL_Y, EYE_LOCAL_Z, 1.0f);
        curEye.mul(curMat);

        class_5603 rootDef = root.method_41921();
        class_5603 headDef = head.method_41921();

        // Built the same way from the stored defaults of root and head, so the difference isolates
        // how far the live pose moved the eye.
        class_4587 def = new class_4587();
        applyDefaultTransform(def, rootDef);
        def.method_46416(headDef.comp_2997() / PIXELS_PER_BLOCK, headDef.comp_2998() / PIXELS_PER_BLOCK, headDef.comp_2999() / PIXELS_PER_BLOCK);

        Matrix4f defMat = def.method_23760().method_23761();
        Vector4f defEye = new Vector4f(EYE_LOCAL_X, EYE_LOCAL_Y, EYE_LOCAL_Z, 1.0f);
        defEye.mul(defMat);

        // Both eye points start from the same local coordinates, so only the pose-caused shift
        // remains. E.g. curEye y 1.2 against defEye y 1.5 gives -0.3 blocks.
        float dxBlocks = curEye.x - defEye.x;
        float dyBlocks = curEye.y - defEye.y;
        float dzBlocks = curEye.z - defEye.z;

        commitSample(dxBlocks, dyBlocks, dzBlocks, head.field_3674);
    }

    private static class_630 findRootPart(class_583<?> model, class_630 head) {
        // A cached null never hits this check, so a model without a usable root is searched again
        // on every capture.
        if (model == cachedRootModel && cachedRootPart != null) {
            return cachedRootPart;
        }
        class_630 found = null;
        try {
            Class<?> cls = model.getClass();
            // Walks from the model's class up through its superclasses. It reads each
            // class_630-typed field and takes the first value that is not the head but has the
            // head among its descendants. Fields that fail to read are skipped.
            while (cls != null && cls != Object.class) {
                for (Field f : cls.getDeclaredFields()) {
                    if (class_630.class.isAssignableFrom(f.getType())) {
                        try {
                            f.setAccessible(true);
                            Object val = f.get(model);
                            if (val instanceof class_630 candidate
                                    && candidate != head
                                    && isAncestorOf(candidate, head)) {
                                found = candidate;
                                break;
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }
                if (found != null) break;
                cls = cls.getSuperclass();
            }
        } catch (Throwable ignored) {
        }
        // Stored even when null, replacing the previous model's entry.
        cachedRootModel = model;
        cachedRootPart = found;
        return found;
    }

    /**
     * Depth-first search through child maps read via MODELPART_CHILDREN_FIELD; any read failure
     * counts as not found.
     */
    private static boolean isAncestorOf(class_630 potential, class_630 target) {
        if (MODELPART_CHILDREN_FIELD == null) return false;
        try {
            Object children = MODELPART_CHILDREN_FIELD.get(potential);
            if (!(children instanceof Map<?, ?> map)) return false;
            for (Object child : map.values()) {
                if (child == target) return true;
                if (child instanceof class_630 mp && isAncestorOf(mp, target)) return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    private static void applyDefaultTransform(class_4587 stack, class_5603 transform) {
        // Offsets are in pixels and converted to blocks. All-zero offsets or angles add nothing to
        // the stack.
        if (transform.comp_2997() != 0.0f || transform.comp_2998() != 0.0f || transform.comp_2999() != 0.0f) {
            stack.method_46416(transform.comp_2997() / PIXELS_PER_BLOCK, transform.comp_2998() / PIXELS_PER_BLOCK, transform.comp_2999() / PIXELS_PER_BLOCK);
        }
        if (transform.comp_3000() != 0.0f || transform.comp_3001() != 0.0f || transform.comp_3002() != 0.0f) {
            // comp_3002 is passed as the Z angle and comp_3000 as the X angle of JOML's
            // rotationZYX.
            stack.method_22907(new Quaternionf().rotationZYX(transform.comp_3002(), transform.comp_3001(), transform.comp_3000()));
        }
    }

    private static void commitSample(float dxBlocks, float dyBlocks, float dzBlocks, float rollValue) {
        targetXBlocks = dxBlocks;
        targetYBlocks = dyBlocks;
        targetZBlocks = dzBlocks;
        roll = rollValue;
        capturedAt = System.currentTimeMillis();
        valid = true;
    }

    public static boolean isRecent(long maxAgeMs) {
        // Recent means a sample exists and its age is within maxAgeMs, inclusive. E.g. a sample
        // taken 40 ms ago passes with 50 and fails with 30.
        return valid && System.currentTimeMillis() - capturedAt <= maxAgeMs;
    }

    public static float getDeltaX() {
        return targetXBlocks;
    }

    public static float getDeltaY() {
        return targetYBlocks;
    }

    public static float getDeltaZ() {
        return targetZBlocks;
    }

    public static float getRoll() {
        return roll;
    }

    /**
     * Zeroes the offsets and marks the sample invalid, but leaves roll and the timestamp as they
     * were.
     */
    public static void clear() {
        valid = false;
        targetXBlocks = 0.0f;
        targetYBlocks = 0.0f;
        targetZBlocks = 0.0f;
    }
}
