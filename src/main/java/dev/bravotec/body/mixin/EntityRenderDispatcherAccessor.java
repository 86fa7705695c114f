/*
 * Mixin accessor giving read access to five class_898 fields: the held item, map and text
 * renderers, the equipment model loader and the shadow flag. Callers cast the dispatcher to this
 * interface to read them.
 */
package dev.bravotec.body.mixin;

import net.minecraft.class_10201;
import net.minecraft.class_327;
import net.minecraft.class_330;
import net.minecraft.class_759;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes fields of the entity render dispatcher.
 */
@Mixin(class_898.class)
public interface EntityRenderDispatcherAccessor {

    @Accessor("heldItemRenderer")
    class_759 ffpb$getHeldItemRenderer();

    @Accessor("mapRenderer")
    class_330 ffpb$getMapRenderer();

    @Accessor("equipmentModelLoader")
    class_10201 ffpb$getEquipmentModelLoader();

    @Accessor("textRenderer")
    class_327 ffpb$getTextRenderer();

    @Accessor("renderShadows")
    boolean ffpb$getRenderShadows();
}
