/*
 * Hands Mod Menu a factory for the settings screen; the screen that was open when the factory ran
 * becomes the parent that ConfigScreen returns to.
 */
package dev.bravotec.body.compat;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.bravotec.body.config.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Mod Menu entrypoint.
 */
@Environment(EnvType.CLIENT)
public final class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ConfigScreen::new;
    }
}
