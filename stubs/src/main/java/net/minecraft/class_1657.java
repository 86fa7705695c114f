// Stand-in for Minecraft's PlayerEntity: abilities and the spectator game mode.
package net.minecraft;

public class class_1657 extends class_1309 {
    private final class_1656 abilities = new class_1656();
    public boolean spectator;

    public class_1656 method_31549() {
        return abilities;
    }

    public boolean method_7325() {
        return spectator;
    }
}
