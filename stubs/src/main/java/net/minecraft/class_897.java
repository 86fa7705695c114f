// Stand-in for Minecraft's EntityRenderer: fills one reused render state per draw and draws from it.
// The overridable methods take the renderer's own state type, as in the game.
package net.minecraft;

public abstract class class_897<T extends class_1297, S extends class_10017> {
    protected float shadowRadius;
    private final S state;

    protected class_897(class_5617.class_5618 context) {
        this.state = method_55269();
    }

    public abstract S method_55269();

    public S getAndUpdateRenderState(T entity, float tickDelta) {
        updateRenderState(entity, state, tickDelta);
        return state;
    }

    /**
     * Empty here; the game fills position, name and more.
     */
    protected void updateRenderState(T entity, S state, float tickDelta) {
    }

    public void method_3936(S state, class_4587 matrices, class_4597 consumers, int light) {
    }

    protected float method_55831(S state) {
        return shadowRadius;
    }

    public class_243 method_23169(S state) {
        return class_243.field_1353;
    }
}
