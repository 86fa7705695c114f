package dev.bravotec.body.util;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.class_572;
import net.minecraft.class_583;
import net.minecraft.class_630;

/**
 * Resets a model's bones to their default transforms.
 *
 * <p>The model's root part is located by reflection and walked recursively through
 * the part's children map, resetting every reachable bone. If no root part is found,
 * only the biped's head, hat, body, arms and legs are reset.</p>
 */
public final class ModelPartNeutralizer {
	/**
	 * Null when no Map field exists; every recursive walk then stops at the part itself and the
	 * biped fallback is used.
	 */
	private static final Field MODELPART_CHILDREN_FIELD = findChildrenField();

	// Last model examined and the root part found in it.
	private static class_583<?> cachedRootModel;
	private static class_630 cachedRootPart;

	private ModelPartNeutralizer() {
	}

	/**
	 * Reset every reachable bone under (and including) the model's root part to its
	 * default transform, falling back to the biped's known parts when no root is found.
	 */
	public static void resetToDefaultStandingPose(class_583<?> model, class_572<?> biped) {
		if (biped == null) return;
		// The head is the anchor: the root is whichever part field has the head somewhere below
		// it.
		class_630 root = findRootPart(model, biped.field_3398);
		if (root != null) {
			// Returning here skips the fallback, so bones not reachable from the root are left as
			// they are.
			resetRecursive(root);
			return;
		}
		resetPart(biped.field_3398);
		resetPart(biped.field_3394);
		resetPart(biped.field_3391);
		resetPart(biped.field_3401);
		resetPart(biped.field_27433);
		resetPart(biped.field_3392);
		resetPart(biped.field_3397);
	}

	private static void resetRecursive(class_630 part) {
		if (part == null) return;
		resetPart(part);
		if (MODELPART_CHILDREN_FIELD == null) return;
		try {
			Object childrenObj = MODELPART_CHILDREN_FIELD.get(part);
			if (childrenObj instanceof Map<?, ?> childrenMap) {
				for (Object value : childrenMap.values()) {
					if (value instanceof class_630 child) resetRecursive(child);
				}
			}
		} catch (Throwable ignored) {
		}
	}

	private static void resetPart(class_630 part) {
		if (part == null) return;
		try {
			// A throw from one part is ignored so the remaining parts are still reset.
			part.method_41923();
		} catch (Throwable ignored) {
		}
	}

	private static class_630 findRootPart(class_583<?> model, class_630 head) {
		if (model == null || head == null || MODELPART_CHILDREN_FIELD == null) return null;
		// A null result is stored but never served from the cache, so a model with no root is
		// rescanned on every call.
		if (model == cachedRootModel && cachedRootPart != null) return cachedRootPart;
		class_630 found = null;
		try {
			Class<?> cls = model.getClass();
			// Walk the superclass chain for a part field that contains the head.
			while (cls != null && cls != Object.class) {
				for (Field f : cls.getDeclaredFields()) {
					// The field type check admits part subclasses, while the instanceof below also
					// drops null values.
					if (!class_630.class.isAssignableFrom(f.getType())) continue;
					try {
						f.setAccessible(true);
						Object v = f.get(model);
						// The first matching field in declaration order wins, subclass fields
						// before superclass ones, and the head itself is skipped.
						if (v instanceof class_630 p && p != head && isAncestorOf(p, head)) {
							found = p;
							break;
						}
					} catch (Throwable ignored) {
					}
				}
				if (found != null) break;
				cls = cls.getSuperclass();
			}
		} catch (Throwable ignored) {
		}
		cachedRootModel = model;
		cachedRootPart = found;
		return found;
	}

	private static boolean isAncestorOf(class_630 potentialAncestor, class_630 target) {
		if (potentialAncestor == null || target == null || MODELPART_CHILDREN_FIELD == null) return false;
		try {
			Object childrenObj = MODELPART_CHILDREN_FIELD.get(potentialAncestor);
			if (!(childrenObj instanceof Map<?, ?> childrenMap)) return false;
			for (Object value : childrenMap.values()) {
				// Identity comparison: a different part equal by value does not count.
				if (value == target) return true;
				if (value instanceof class_630 child && isAncestorOf(child, target)) {
					return true;
				}
			}
		} catch (Throwable ignored) {
		}
		return false;
	}

	private static Field findChildrenField() {
		try {
			// The children map is located by type: the first Map-typed field on the part class.
			for (Field f : class_630.class.getDeclaredFields()) {
				if (Map.class.isAssignableFrom(f.getType())) {
					f.setAccessible(true);
					return f;
				}
			}
		} catch (Throwable ignored) {
		}
		return null;
	}
}
