// Stand-in for Minecraft's BlockRenderManager: handed to renderer contexts; the stand-in needs nothing of it.
package net.minecraft;

public class class_776 {
}
