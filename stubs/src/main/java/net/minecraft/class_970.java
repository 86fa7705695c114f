// Stand-in for Minecraft's ArmorFeatureRenderer: draws each worn piece on an armor model that shows
// only the parts its slot covers (inner model for leggings, outer for the rest).
package net.minecraft;

public class class_970<S extends class_10034, M extends class_572<S>, A extends class_572<S>> {
    private final A innerModel;
    private final A outerModel;

    public class_970(A innerModel, A outerModel) {
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    public void render(class_4587 matrices, class_4597 consumers, int light, S state) {
        for (class_1304 slot : new class_1304[]{class_1304.field_6174, class_1304.field_6172, class_1304.field_6166, class_1304.field_6169}) {
            A model = slot == class_1304.field_6172 ? innerModel : outerModel;
            model.method_2819(state);
            model.showFor(slot);
            method_4169(matrices, consumers, state.armor.get(slot), slot, light, model);
        }
    }

    private void method_4169(class_4587 matrices, class_4597 consumers, class_1799 stack, class_1304 slot, int light, A model) {
        // Any stack is drawn here; the game skips items that are not equippable in this slot.
        if (stack != null) {
            consumers.record("  armor " + stack + ": " + String.join(" ", model.draw()));
        }
    }
}
