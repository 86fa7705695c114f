/*
 * Mixin accessor that exposes five named parts of class_591 (jacket, sleeves, pants), letting the
 * renderer mixin cast a model to this interface and toggle their visibility.
 */
package dev.bravotec.body.mixin;

import net.minecraft.class_591;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_591.class)
public interface PlayerEntityModelAccessor {
    @Accessor("jacket")
    class_630 ffpb$getJacket();

    @Accessor("leftSleeve")
    class_630 ffpb$getLeftSleeve();

    @Accessor("rightSleeve")
    class_630 ffpb$getRightSleeve();

    @Accessor("leftPants")
    class_630 ffpb$getLeftPants();

    @Accessor("rightPants")
    class_630 ffpb$getRightPants();
}
