// Stand-in for Minecraft's EntityPose: the poses the stand-in player takes.
package net.minecraft;

public enum class_4050 {
    /** STANDING */
    field_18076,
    /** GLIDING */
    field_18077,
    /** SLEEPING */
    field_18078,
    /** SWIMMING, also crawling when not in water */
    field_18079,
    /** CROUCHING */
    field_18081
}
