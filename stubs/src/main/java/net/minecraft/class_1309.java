// Stand-in for Minecraft's LivingEntity: body yaw, movement input, lean, sleep, gliding and armor.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    public float field_6220;
    public float field_6283;
    public float field_6250;
    public float field_6212;
    public final Map<class_1304, class_1799> armor = new EnumMap<>(class_1304.class);
    private float leaningPitch;
    private float lastLeaningPitch;

    /** Rises by 0.09 a tick in the swimming pose and falls by as much outside it. */
    public float method_6024(float tickDelta) {
        return lastLeaningPitch + (leaningPitch - lastLeaningPitch) * tickDelta;
    }

    public boolean method_6113() {
        return pose == class_4050.field_18078;
    }

    public boolean method_6128() {
        return pose == class_4050.field_18077;
    }

    @Override
    public void tick() {
        super.tick();
        field_6220 = field_6283;
        lastLeaningPitch = leaningPitch;
        leaningPitch = method_20232() ? Math.min(1.0f, leaningPitch + 0.09f) : Math.max(0.0f, leaningPitch - 0.09f);
    }
}
