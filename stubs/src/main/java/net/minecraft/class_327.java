// Stand-in for Minecraft's TextRenderer: handed to renderer contexts; the stand-in needs nothing of it.
package net.minecraft;

public class class_327 {
}
