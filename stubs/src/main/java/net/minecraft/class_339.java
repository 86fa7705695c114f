// Stand-in for Minecraft's ClickableWidget: a widget with a label.
package net.minecraft;

public class class_339 {
    private class_2561 message;

    protected class_339(class_2561 message) {
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    /**
     * Records a line rather than drawing, and takes no mouse position or delta as the game's
     * render does.
     */
    public void render(class_332 context) {
        context.consumers.record("button \"" + message.getString() + "\"");
    }
}
