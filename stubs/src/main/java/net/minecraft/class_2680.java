// Stand-in for Minecraft's BlockState: a block that is solid (suffocates) or not.
package net.minecraft;

public class class_2680 {
    public static final class_2680 AIR = new class_2680(false);
    public static final class_2680 STONE = new class_2680(true);
    private final boolean solid;

    private class_2680(boolean solid) {
        this.solid = solid;
    }

    public boolean method_26228(class_1922 world, class_2338 pos) {
        return solid;
    }
}
