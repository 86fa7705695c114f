// Stand-in for Minecraft's Entity: position, pose and the flags the mod reads; the stand-in
// client sets them directly and moves them on with tick().
package net.minecraft;

public class class_1297 {
    private static int nextId;
    private final int id = ++nextId;
    public class_243 pos = class_243.field_1353;
    public class_243 prevPos = class_243.field_1353;
    public class_243 velocity = class_243.field_1353;
    public class_4050 pose = class_4050.field_18076;
    public class_1297 vehicle;
    public boolean swimming;
    public boolean touchingWater;
    public boolean removed;
    public float yaw;
    public float pitch;

    public int method_5628() {
        return id;
    }

    public boolean method_5765() {
        return vehicle != null;
    }

    public boolean method_5681() {
        return swimming;
    }

    public boolean method_5715() {
        return pose == class_4050.field_18081;
    }

    public boolean method_5799() {
        return touchingWater;
    }

    public boolean method_20232() {
        return pose == class_4050.field_18079;
    }

    public boolean method_20448() {
        return method_20232() && !method_5799();
    }

    public class_243 method_30950(float tickDelta) {
        return prevPos.method_1019(pos.method_1020(prevPos).method_1021(tickDelta));
    }

    public class_243 method_18798() {
        return velocity;
    }

    public class_4050 method_18376() {
        return pose;
    }

    /** Eye heights of a player, the only kind of entity the stand-in world holds. */
    public float method_18381(class_4050 pose) {
        return switch (pose) {
            case field_18081 -> 1.27f;
            case field_18077, field_18079 -> 0.4f;
            case field_18078 -> 0.2f;
            default -> 1.62f;
        };
    }

    public float method_5751() {
        return method_18381(class_4050.field_18076);
    }

    public float method_5695(float tickDelta) {
        return pitch;
    }

    public boolean method_31481() {
        return removed;
    }

    public void tick() {
        prevPos = pos;
    }
}
