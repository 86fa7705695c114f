// Stand-in for Minecraft's LoadedEntityModels: handed to renderer contexts; the stand-in needs nothing of it.
package net.minecraft;

public class class_5599 {
}
