// Stand-in for Minecraft's LivingEntityRenderer: poses its model from the state, draws the visible
// parts, then its features (armor).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_922<T extends class_1309, S extends class_10042, M extends class_583<? super S>> extends class_897<T, S> {
    protected M field_4737;
    protected final List<class_970<?, ?, ?>> features = new ArrayList<>();

    protected class_922(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context);
        this.field_4737 = model;
        this.shadowRadius = shadowRadius;
    }

    public M method_4038() {
        return field_4737;
    }

    public abstract class_2960 method_3885(S state);

    protected boolean method_62483(S state) {
        return true;
    }

    protected float method_55832(S state) {
        return shadowRadius;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void method_3936(S state, class_4587 matrices, class_4597 consumers, int light) {
        // Unlike the game, no body-yaw rotation, flip or scale is applied, and the model is listed
        // rather than drawn with a render layer.
        matrices.method_22903();
        this.field_4737.method_2819(state);
        consumers.record("  " + field_4737 + " " + method_3885(state) + ": " + String.join(" ", field_4737.draw()));
        if (method_62483(state)) {
            for (class_970 feature : features) {
                feature.render(matrices, consumers, light, (class_10034) state);
            }
        }
        matrices.method_22909();
    }
}
