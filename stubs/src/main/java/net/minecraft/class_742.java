// Stand-in for Minecraft's AbstractClientPlayerEntity: a player with a skin (wide or slim arms).
package net.minecraft;

public class class_742 extends class_1657 {
    public class_8685 skinTextures = new class_8685(class_8685.class_7920.field_41123);

    public class_8685 method_52814() {
        return skinTextures;
    }
}
