/*
 * Player renderer that replaces its inherited model with one built here and exposes five
 * superclass methods under other names, one of which produces a class_10055.
 */
package dev.bravotec.body.util;

import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_5605;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_630;

public final class SeparatedInventoryPlayerRenderer extends class_1007 {
    public SeparatedInventoryPlayerRenderer(class_5617.class_5618 context, boolean slim) {
        super(context, slim);
        // This runs after the superclass constructor, so any model the superclass stored in
        // field_4737 is replaced by the locally built one of the same slim kind.
        this.field_4737 = createPlainModel(slim);
    }

    private static class_591 createPlainModel(boolean slim) {
        // Model parts come from method_32028 with class_5605.field_27715, are laid onto a 64 by 64
        // texture and are baked into a root part.
        class_5609 modelData = class_591.method_32028(class_5605.field_27715, slim);
        class_5607 texturedModelData = class_5607.method_32110(modelData, 64, 64);
        class_630 root = texturedModelData.method_32109();
        return new class_591(root, slim);
    }

    /**
     * Each override below takes the player render state and forwards to the superclass method of
     * another name.
     */
    public class_2960 method_3885(class_10055 renderState) {
        return super.method_4216(renderState);
    }

    protected boolean method_62483(class_10055 renderState) {
        return super.method_62606(renderState);
    }

    public class_10055 method_55269() {
        return super.method_62608();
    }

    protected float method_55831(class_10055 renderState) {
        return super.method_55832(renderState);
    }

    public class_243 method_23169(class_10055 renderState) {
        return super.method_23206(renderState);
    }
}
