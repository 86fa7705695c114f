// Stand-in for Minecraft's EntityRenderer: fills one reused render state per draw and draws from it.
// The overridable methods take the erased state types, as the game's bridge methods do.
package net.minecraft;

public abstract class class_897<T extends class_1297, S extends class_10017> {
    protected float shadowRadius;
    private final S state;

    @SuppressWarnings("unchecked")
    protected class_897(class_5617.class_5618 context) {
        this.state = (S) method_55269();
    }

    public abstract class_10017 method_55269();

    public S getAndUpdateRenderState(T entity, float tickDelta) {
        updateRenderState(entity, state, tickDelta);
        return state;
    }

    protected void updateRenderState(T entity, S state, float tickDelta) {
    }

    public void method_3936(S state, class_4587 matrices, class_4597 consumers, int light) {
    }

    protected float method_55831(class_10017 state) {
        return shadowRadius;
    }

    public class_243 method_23169(class_10017 state) {
        return class_243.field_1353;
    }
}
