// Stand-in for Mod Menu's mod list: its config button opens the screen that a mod's `modmenu`
// entrypoint offers, over the screen that was open.
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_437;

public final class ModMenu {
    private ModMenu() {
    }

    /** Opens the first config screen offered and returns it, or null when no mod offers one. */
    public static class_437 openConfigScreen(class_310 client) {
        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            class_437 screen = api.getModConfigScreenFactory().create(client.field_1755);
            if (screen != null) {
                client.method_1507(screen);
                return screen;
            }
        }
        return null;
    }
}
