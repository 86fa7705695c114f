// Stand-in for Minecraft's EntityModel: a tree of parts under one root, posed per draw.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_583<S extends class_10017> {
    private static int count;
    private final int number = ++count;
    protected final class_630 root;

    protected class_583(class_630 root) {
        this.root = root;
    }

    /** Puts every part back at rest; subclasses pose them from the state after this. */
    public void method_2819(S state) {
        root.resetTree();
    }

    public List<String> draw() {
        List<String> drawn = new ArrayList<>();
        root.draw(drawn);
        return drawn;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "#" + number;
    }
}
