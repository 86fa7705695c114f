// Stand-in for Minecraft's ItemModelManager: handed to renderer contexts; the stand-in needs nothing of it.
package net.minecraft;

public class class_10442 {
}
