// Stand-in for Minecraft's Camera: at the focused entity's eye in first person, four blocks behind
// it in third person.
package net.minecraft;

public class class_4184 {
    private class_243 pos = class_243.field_1353;
    private class_1297 focusedEntity;
    private boolean thirdPerson;

    /**
     * The area argument is ignored, so the four-block third-person distance is never shortened;
     * the game pulls the camera closer where blocks are in the way.
     */
    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        this.focusedEntity = focusedEntity;
        this.thirdPerson = thirdPerson;
        class_243 eye = focusedEntity.method_30950(tickDelta).method_1031(0.0, focusedEntity.method_18381(focusedEntity.method_18376()), 0.0);
        if (thirdPerson) {
            double yaw = Math.toRadians(focusedEntity.yaw);
            double back = inverseView ? -4.0 : 4.0;
            eye = eye.method_1031(Math.sin(yaw) * back, 0.0, -Math.cos(yaw) * back);
        }
        method_19322(eye);
    }

    protected void method_19322(class_243 pos) {
        this.pos = pos;
    }

    public class_243 method_19326() {
        return pos;
    }

    public class_1297 method_19331() {
        return focusedEntity;
    }

    public boolean method_19333() {
        return thirdPerson;
    }
}
