// Stand-in for Minecraft's ModelData: a tree of named part definitions with rest transforms.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5609 {
    private final class_5603 transform;
    private final Map<String, class_5609> children = new LinkedHashMap<>();

    public class_5609() {
        this(class_5603.pivot(0.0f, 0.0f, 0.0f));
    }

    private class_5609(class_5603 transform) {
        this.transform = transform;
    }

    /**
     * Unlike the game's part data, this takes no cuboid builder, so parts built here have no
     * cubes.
     */
    public class_5609 addChild(String name, class_5603 transform) {
        class_5609 child = new class_5609(transform);
        children.put(name, child);
        return child;
    }

    public class_5609 getChild(String name) {
        return children.get(name);
    }

    class_630 createPart() {
        Map<String, class_630> parts = new LinkedHashMap<>();
        children.forEach((name, child) -> parts.put(name, child.createPart()));
        return new class_630(parts, transform);
    }
}
