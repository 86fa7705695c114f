// Stand-in for Minecraft's BipedEntityModel: head (with hat), body, arms and legs, posed for
// sneaking and riding as the game's model poses them.
package net.minecraft;

public class class_572<T extends class_10034> extends class_583<T> {
    public final class_630 field_3398;
    public final class_630 field_3394;
    public final class_630 field_3391;
    public final class_630 field_3401;
    public final class_630 field_27433;
    public final class_630 field_3392;
    public final class_630 field_3397;

    public class_572(class_630 root) {
        super(root);
        field_3398 = root.getChild("head");
        field_3394 = field_3398.getChild("hat");
        field_3391 = root.getChild("body");
        field_3401 = root.getChild("right_arm");
        field_27433 = root.getChild("left_arm");
        field_3392 = root.getChild("right_leg");
        field_3397 = root.getChild("left_leg");
    }

    /**
     * Dilation is ignored and no cuboids are added; the game's version builds each part's cuboids,
     * grown by the dilation.
     */
    public static class_5609 method_32011(class_5605 dilation, float pivotOffsetY) {
        class_5609 data = new class_5609();
        data.addChild("head", class_5603.pivot(0.0f, pivotOffsetY, 0.0f)).addChild("hat", class_5603.pivot(0.0f, 0.0f, 0.0f));
        data.addChild("body", class_5603.pivot(0.0f, pivotOffsetY, 0.0f));
        data.addChild("right_arm", class_5603.pivot(-5.0f, 2.0f + pivotOffsetY, 0.0f));
        data.addChild("left_arm", class_5603.pivot(5.0f, 2.0f + pivotOffsetY, 0.0f));
        data.addChild("right_leg", class_5603.pivot(-1.9f, 12.0f + pivotOffsetY, 0.0f));
        data.addChild("left_leg", class_5603.pivot(1.9f, 12.0f + pivotOffsetY, 0.0f));
        return data;
    }

    @Override
    public void method_2819(T state) {
        super.method_2819(state);
        if (state.riding) {
            field_3401.field_3654 -= (float) Math.PI / 5.0f;
            field_27433.field_3654 -= (float) Math.PI / 5.0f;
            field_3392.field_3654 = -1.4137167f;
            field_3397.field_3654 = -1.4137167f;
        }
        if (state.sneaking) {
            field_3391.field_3654 = 0.5f;
            field_3401.field_3654 += 0.4f;
            field_27433.field_3654 += 0.4f;
            field_3392.field_3655 += 4.0f;
            field_3397.field_3655 += 4.0f;
            field_3392.field_3656 += 0.2f;
            field_3397.field_3656 += 0.2f;
            field_3398.field_3656 += 4.2f;
            field_3391.field_3656 += 3.2f;
            field_3401.field_3656 += 3.2f;
            field_27433.field_3656 += 3.2f;
        }
    }

    /** Shows only the parts an armor piece in this slot covers. */
    public void showFor(class_1304 slot) {
        field_3398.field_3665 = slot == class_1304.field_6169;
        field_3391.field_3665 = slot == class_1304.field_6174 || slot == class_1304.field_6172;
        field_3401.field_3665 = slot == class_1304.field_6174;
        field_27433.field_3665 = slot == class_1304.field_6174;
        field_3392.field_3665 = slot == class_1304.field_6172 || slot == class_1304.field_6166;
        field_3397.field_3665 = field_3392.field_3665;
    }
}
