// Stand-in for Minecraft's PlayerEntityModel: the biped parts plus the second layer (jacket,
// sleeves, pants), with wide or slim arms.
package net.minecraft;

/**
 * Without its own posing, jacket, sleeves and pants always stay shown, whereas the game's model
 * hides each layer the skin settings turn off.
 */
public class class_591 extends class_572<class_10055> {
    private final class_630 field_3483;
    private final class_630 field_3484;
    private final class_630 field_3486;
    private final class_630 field_3482;
    private final class_630 field_3479;
    private final boolean slim;

    public class_591(class_630 root, boolean slim) {
        super(root);
        this.slim = slim;
        field_3483 = field_3391.getChild("jacket");
        field_3484 = field_27433.getChild("left_sleeve");
        field_3486 = field_3401.getChild("right_sleeve");
        field_3482 = field_3397.getChild("left_pants");
        field_3479 = field_3392.getChild("right_pants");
    }

    /** Slim arms hang half a pixel lower, as on the game's slim model. */
    public static class_5609 method_32028(class_5605 dilation, boolean slim) {
        class_5609 data = method_32011(dilation, 0.0f);
        float armY = slim ? 2.5f : 2.0f;
        data.addChild("right_arm", class_5603.pivot(-5.0f, armY, 0.0f)).addChild("right_sleeve", class_5603.pivot(0.0f, 0.0f, 0.0f));
        data.addChild("left_arm", class_5603.pivot(5.0f, armY, 0.0f)).addChild("left_sleeve", class_5603.pivot(0.0f, 0.0f, 0.0f));
        data.getChild("body").addChild("jacket", class_5603.pivot(0.0f, 0.0f, 0.0f));
        data.getChild("right_leg").addChild("right_pants", class_5603.pivot(0.0f, 0.0f, 0.0f));
        data.getChild("left_leg").addChild("left_pants", class_5603.pivot(0.0f, 0.0f, 0.0f));
        return data;
    }

    @Override
    public String toString() {
        return super.toString() + (slim ? " (slim)" : " (wide)");
    }
}
