// Stand-in for Minecraft's SkinTextures: only the arm model of the skin.
package net.minecraft;

public record class_8685(class_7920 comp_1629) {
    public enum class_7920 {
        /** SLIM */
        field_41122,
        /** WIDE */
        field_41123
    }
}
