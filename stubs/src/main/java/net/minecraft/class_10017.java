// Stand-in for Minecraft's EntityRenderState: what a renderer reads of an entity for one draw.
package net.minecraft;

public class class_10017 {
}
