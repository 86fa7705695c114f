// Stand-in for Mod Menu's ModMenuApi: a `modmenu` entrypoint that may offer a config screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
