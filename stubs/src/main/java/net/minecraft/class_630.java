// Stand-in for Minecraft's ModelPart: pivot, angles, visibility and named children; drawing a part
// lists it and its visible children.
package net.minecraft;

import java.util.List;
import java.util.Map;

import org.joml.Quaternionf;

public final class class_630 {
    public float field_3657;
    public float field_3656;
    public float field_3655;
    public float field_3654;
    public float field_3675;
    public float field_3674;
    public boolean field_3665 = true;
    private final Map<String, class_630> children;
    private final class_5603 defaultTransform;

    public class_630(Map<String, class_630> children, class_5603 defaultTransform) {
        this.children = children;
        this.defaultTransform = defaultTransform;
        method_41923();
    }

    /**
     * A missing name gives null here, unlike the game, which throws.
     */
    public class_630 getChild(String name) {
        return children.get(name);
    }

    public class_5603 method_41921() {
        return defaultTransform;
    }

    public void method_41923() {
        field_3657 = defaultTransform.comp_2997();
        field_3656 = defaultTransform.comp_2998();
        field_3655 = defaultTransform.comp_2999();
        field_3654 = defaultTransform.comp_3000();
        field_3675 = defaultTransform.comp_3001();
        field_3674 = defaultTransform.comp_3002();
    }

    /** Resets this part and every part below it. */
    public void resetTree() {
        method_41923();
        children.values().forEach(class_630::resetTree);
    }

    /**
     * There is no scale here; the game also scales the part after rotating.
     */
    public void method_22703(class_4587 matrices) {
        matrices.method_46416(field_3657 / 16.0f, field_3656 / 16.0f, field_3655 / 16.0f);
        if (field_3654 != 0.0f || field_3675 != 0.0f || field_3674 != 0.0f) {
            matrices.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
        }
    }

    /** Adds the names of the visible parts below this one; a hidden part hides its children. */
    public void draw(List<String> drawn) {
        children.forEach((name, child) -> {
            if (child.field_3665) {
                drawn.add(name);
                child.draw(drawn);
            }
        });
    }
}
