// Stand-in for Minecraft's Perspective: first person or third person from behind.
package net.minecraft;

public enum class_5498 {
    /** FIRST_PERSON */
    field_26664,
    /** THIRD_PERSON_BACK */
    field_26665;

    public boolean method_31034() {
        return this == field_26664;
    }
}
