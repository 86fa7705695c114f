/*
 * Looks up an optional EMF animation API by reflection on first use and forwards requests to lock
 * an entity to its vanilla model, or unlock it. init() does the lookup and caches the outcome in
 * static flags, so the lookup never runs more than once. Each public call first turns the entity
 * into EMF's entity object through emfEntityOf, then passes that object to the lock or unlock
 * method. Any failure gives false or does nothing.
 */
package dev.bravotec.body.compat;

import dev.bravotec.body.BravoTecBodyClient;

import java.lang.reflect.Method;

import net.minecraft.class_1297;

public final class EmfAnimationControl {
	/**
	 * initialized records that a lookup was tried, whether or not it worked; available records
	 * whether the lookup succeeded.
	 */
	private static boolean initialized;
	private static boolean available;
	private static boolean loggedAvailable;
	private static boolean loggedUnavailable;

	/**
	 * These are set only inside init() and are read only after init() has returned true.
	 */
	private static Method emfEntityOfEntity;
	private static Method lockEntityToVanillaModel;
	private static Method unlockEntityToVanillaModel;

	private EmfAnimationControl() {
	}

	/**
	 * Asks EMF to lock this entity to its vanilla model.
	 *
	 * Reflection is used so that EMF stays optional; failures are swallowed.
	 *
	 * @return true only if EMF accepted the lock request.
	 */
	public static boolean lockEntityToVanillaModel(class_1297 entity) {
		// A null entity or a missing API returns false without making any reflective call.
		if (entity == null || !init()) return false;
		try {
			Object emfEntity = emfEntityOfEntity.invoke(null, entity);
			Object result = lockEntityToVanillaModel.invoke(null, emfEntity);
			// Only a Boolean true counts as accepted; a null or non-Boolean result gives false.
			return result instanceof Boolean b && b;
		} catch (Throwable ignored) {
			return false;
		}
	}

	public static void unlockEntityToVanillaModel(class_1297 entity) {
		if (entity == null || !init()) return;
		try {
			Object emfEntity = emfEntityOfEntity.invoke(null, entity);
			unlockEntityToVanillaModel.invoke(null, emfEntity);
		} catch (Throwable ignored) {
		}
	}

	/** Resolve once. Returns true if EMF's animation API was found and bound. */
	private static boolean init() {
		if (initialized) return available;
		// This is set before the try block, so a failed lookup is never retried on later calls.
		initialized = true;
		try {
			Class<?> apiClass = Class.forName("traben.entity_model_features.EMFAnimationApi");
			Class<?> emfEntityClass = Class.forName("traben.entity_model_features.utils.EMFEntity");

			emfEntityOfEntity = apiClass.getMethod("emfEntityOf", class_1297.class);
			lockEntityToVanillaModel = apiClass.getMethod("lockEntityToVanillaModel", emfEntityClass);
			unlockEntityToVanillaModel = apiClass.getMethod("unlockEntityToVanillaModel", emfEntityClass);

			available = true;
			if (!loggedAvailable) {
				loggedAvailable = true;
				BravoTecBodyClient.LOGGER.info("Fresh First Person Body connected to EMF animation API for first-person exit vanilla-lock.");
			}
		} catch (Throwable ignored) {
			// If one getMethod fails, the fields already bound may hold values, but false here
			// keeps both public methods away from them.
			available = false;
			if (!loggedUnavailable) {
				loggedUnavailable = true;
				BravoTecBodyClient.LOGGER.info("Fresh First Person Body did not find EMF animation API; using built-in model neutralizer only.");
			}
		}
		return available;
	}
}
