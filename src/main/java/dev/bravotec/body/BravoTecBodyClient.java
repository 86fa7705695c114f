/*
 * Client startup: loads the saved settings, registers the first-person renderer and logs one line
 * when both are done.
 */
package dev.bravotec.body;

import dev.bravotec.body.config.ModConfig;
import dev.bravotec.body.render.FirstPersonLocalPlayerRenderer;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client entrypoint of Fresh First Person Body.
 */
public final class BravoTecBodyClient implements ClientModInitializer {
    public static final String MOD_ID = "fresh_first_person_body";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        // Settings are loaded before the renderer is registered, so the config holds saved values
        // by the time rendering is set up.
        ModConfig.load();
        FirstPersonLocalPlayerRenderer.register();
        LOGGER.info("Fresh First Person Body initialized");
    }
}
