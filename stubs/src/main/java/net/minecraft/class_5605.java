// Stand-in for Minecraft's Dilation: how far cubes grow; the stand-in has no cubes, so it only
// travels along.
package net.minecraft;

public class class_5605 {
    public static final class_5605 field_27715 = new class_5605();

    private class_5605() {
    }
}
