/*
 * Settings screen made of stacked buttons. Each button flips or cycles one field of the ModConfig
 * object, relabels itself and saves at once. The layout is computed from the current screen size
 * when the widgets are built. The render override draws the title 20 pixels above the first
 * button, and both Done and closing the screen return to the parent given to the constructor.
 */
package dev.bravotec.body.config;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Simple config screen. Toggles mod on/off, render body, and tuning options.
 * Saves on every change.
 */
public final class ConfigScreen extends class_437 {
    private final class_437 parent;

    public ConfigScreen(class_437 parent) {
        super(class_2561.method_43470("Fresh First Person Settings"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Every button lambda writes to this config object and then calls save, so each click is
        // saved separately.
        ModConfig config = ModConfig.get();
        // All buttons are 200 wide and centred on cx, and the first one starts a quarter of the
        // way down the screen.
        int cx = this.field_22789 / 2;
        int y = this.field_22790 / 4;

        this.method_37063(class_4185.method_46430(enabledText(config.enabled), btn -> {
            config.enabled = !config.enabled;
            btn.method_25355(enabledText(config.enabled));
            ModConfig.save();
        }).method_46434(cx - 100, y, 200, 20).method_46431());
        y += 26;

        this.method_37063(class_4185.method_46430(bodyText(config.renderBodyInFirstPerson), btn -> {
            config.renderBodyInFirstPerson = !config.renderBodyInFirstPerson;
            btn.method_25355(bodyText(config.renderBodyInFirstPerson));
            ModConfig.save();
        }).method_46434(cx - 100, y, 200, 20).method_46431());
        y += 26;

        this.method_37063(class_4185.method_46430(cancelItemsText(config.cancelVanillaFirstPersonItems), btn -> {
            config.cancelVanillaFirstPersonItems = !config.cancelVanillaFirstPersonItems;
            btn.method_25355(cancelItemsText(config.cancelVanillaFirstPersonItems));
            ModConfig.save();
        }).method_46434(cx - 100, y, 200, 20).method_46431());
        y += 26;

        this.method_37063(class_4185.method_46430(scaleText(config.positionScale), btn -> {
            config.positionScale = nextScale(config.positionScale);
            btn.method_25355(scaleText(config.positionScale));
            ModConfig.save();
        }).method_46434(cx - 100, y, 200, 20).method_46431());
        y += 26;

        this.method_37063(class_4185.method_46430(maxOffText(config.maxOffsetBlocks), btn -> {
            config.maxOffsetBlocks = nextMaxOff(config.maxOffsetBlocks);
            btn.method_25355(maxOffText(config.maxOffsetBlocks));
            ModConfig.save();
        }).method_46434(cx - 100, y, 200, 20).method_46431());
        // The larger step leaves a 16-pixel gap instead of 6 between the last option and Done.
        y += 36;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), btn -> this.field_22787.method_1507(parent))
                .method_46434(cx - 100, y, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // Drawn after super, so the title sits on top of whatever the base render drew.
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 4 - 20, 0xFFFFFF);
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }

    /**
     * The § codes colour ON green and OFF red.
     */
    private static class_2561 enabledText(boolean v) { return class_2561.method_43470("Mod Enabled: " + (v ? "§aON" : "§cOFF")); }
    private static class_2561 bodyText(boolean v) { return class_2561.method_43470("Render Body: " + (v ? "§aON" : "§cOFF")); }
    private static class_2561 cancelItemsText(boolean v) { return class_2561.method_43470("Use Body Arms for Items: " + (v ? "§aON" : "§cOFF")); }
    /**
     * One decimal place is shown, so a hand-edited 0.25 appears as 0.3.
     */
    private static class_2561 scaleText(double v) { return class_2561.method_43470("Head Tracking Scale: §e" + String.format("%.1f", v)); }
    private static class_2561 maxOffText(double v) { return class_2561.method_43470("Max Offset: §e" + String.format("%.1f", v)); }

    /**
     * Cycles 0.0, 0.5, 1.0, 1.5, 2.0 and back to 0.0, with midpoint thresholds so an off-step
     * value snaps forward; for example, 0.6 is below 0.75 and becomes 1.0, and a negative value
     * becomes 0.5.
     */
    private static double nextScale(double cur) {
        if (cur < 0.25) return 0.5;
        if (cur < 0.75) return 1.0;
        if (cur < 1.25) return 1.5;
        if (cur < 1.75) return 2.0;
        return 0.0;
    }
    /**
     * Cycles 0.5, 1.0, 2.0, 3.0, 5.0 and back to 0.5; for example, 2.4 is below 2.5 and becomes
     * 3.0, while anything at 4.0 or above wraps to 0.5.
     */
    private static double nextMaxOff(double cur) {
        if (cur < 0.75) return 1.0;
        if (cur < 1.5) return 2.0;
        if (cur < 2.5) return 3.0;
        if (cur < 4.0) return 5.0;
        return 0.5;
    }
}
