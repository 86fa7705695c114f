// Stand-in for Fabric Loader's Mixin service bootstrap: names the stand-in Mixin service.
package net.fabricmc.loader.impl.launch;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public class GameMixinServiceBootstrap implements IMixinServiceBootstrap {
    @Override
    public String getName() {
        return "StandIn/Fabric";
    }

    @Override
    public String getServiceClassName() {
        return GameMixinService.class.getName();
    }

    @Override
    public void bootstrap() {
    }
}
