// Stand-in for Minecraft's DrawContext: GUI drawing, written down as lines of the frame.
package net.minecraft;

public class class_332 {
    public final class_4597.class_4598 consumers;

    public class_332(class_4597.class_4598 consumers) {
        this.consumers = consumers;
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        consumers.record("text \"" + text.getString() + "\"");
    }
}
