// Stand-in for Minecraft's PlayerEntityRenderState: spectator flag and skin arm model.
package net.minecraft;

public class class_10055 extends class_10034 {
    public boolean spectator;
    public boolean slim;
}
