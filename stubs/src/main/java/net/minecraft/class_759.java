// Stand-in for Minecraft's HeldItemRenderer: draws the first-person hands with what they hold.
package net.minecraft;

public class class_759 {
    public void method_22976(float tickDelta, class_4587 matrices, class_4597.class_4598 consumers, class_746 player, int light) {
        consumers.record("first-person hands: right arm, left arm");
    }
}
