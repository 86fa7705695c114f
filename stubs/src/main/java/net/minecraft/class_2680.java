// Stand-in for Minecraft's BlockState: a named block that is solid (suffocates) or not.
package net.minecraft;

public class class_2680 {
    public static final class_2680 AIR = new class_2680("air", false);
    public static final class_2680 STONE = new class_2680("stone", true);
    private final String name;
    private final boolean solid;

    public class_2680(String name, boolean solid) {
        this.name = name;
        this.solid = solid;
    }

    public boolean method_26228(class_1922 world, class_2338 pos) {
        return solid;
    }

    @Override
    public String toString() {
        return name;
    }
}
