// Stand-in for Minecraft's InventoryScreen: its render draws the player preview through
// drawEntity, which draws the entity through the entity render dispatcher.
package net.minecraft;

public class class_490 extends class_437 {
    public class_490(class_1657 player) {
        super(class_2561.method_43470("Inventory"));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.consumers.record("inventory preview:");
        method_2486(context, 26, 8, 75, 78, 30, 0.0625f, mouseX, mouseY, field_22787.field_1724);
    }

    /**
     * Font, position and color are ignored; the game draws the text centered on centerX.
     */
    public static void method_2486(class_332 context, int x1, int y1, int x2, int y2, int size, float scale, float mouseX, float mouseY, class_1309 entity) {
        class_898 dispatcher = class_310.method_1551().method_1561();
        dispatcher.method_62424(entity, 0.0, 0.0, 0.0, 1.0f, new class_4587(), context.consumers, dispatcher.method_23839(entity, 1.0f));
    }
}
