// Stand-in for Minecraft's PlayerEntityRenderer: a player model (wide or slim) with an armor
// feature; the overrides forward to the player-typed methods of the names the mod calls.
package net.minecraft;

public class class_1007 extends class_922<class_742, class_10055, class_591> {
    public class_1007(class_5617.class_5618 context, boolean slim) {
        super(context, new class_591(class_5607.method_32110(class_591.method_32028(class_5605.field_27715, slim), 64, 64).method_32109(), slim), 0.5f);
        features.add(new class_970<>(armorModel(), armorModel()));
    }

    private static class_572<class_10055> armorModel() {
        return new class_572<>(class_5607.method_32110(class_572.method_32011(class_5605.field_27715, 0.0f), 64, 32).method_32109());
    }

    @Override
    protected void updateRenderState(class_742 player, class_10055 state, float tickDelta) {
        state.sneaking = player.method_5715();
        state.riding = player.method_5765();
        state.spectator = player.method_7325();
        state.slim = player.method_52814().comp_1629() == class_8685.class_7920.field_41122;
        state.armor.clear();
        state.armor.putAll(player.armor);
    }

    @Override
    public class_2960 method_3885(class_10055 state) {
        return method_4216(state);
    }

    public class_2960 method_4216(class_10055 state) {
        return new class_2960("minecraft", "textures/entity/player/" + (state.slim ? "slim" : "wide") + "/steve.png");
    }

    @Override
    protected boolean method_62483(class_10055 state) {
        return method_62606(state);
    }

    protected boolean method_62606(class_10055 state) {
        return !state.spectator;
    }

    @Override
    public class_10055 method_55269() {
        return method_62608();
    }

    public class_10055 method_62608() {
        return new class_10055();
    }

    @Override
    public class_243 method_23169(class_10055 state) {
        return method_23206(state);
    }

    public class_243 method_23206(class_10055 state) {
        return state.sneaking ? new class_243(0.0, -0.125, 0.0) : class_243.field_1353;
    }
}
