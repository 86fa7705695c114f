/*
 * Hooks each resource lookup of the namespace resource manager and, after it returns, hands every
 * returned resource with its identifier to FaMovementResourcePatcher.mark. This tagging has to
 * happen before the stream is opened, because ResourceMixin decides whether to patch a stream from
 * these marks. An empty Optional or empty collection marks nothing.
 */
package dev.bravotec.body.mixin;

import dev.bravotec.body.compat.FaMovementResourcePatcher;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.class_2960;
import net.minecraft.class_3294;
import net.minecraft.class_3298;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3294.class)
public abstract class NamespaceResourceManagerMixin {
    @Inject(method = "getResource", at = @At("RETURN"))
    private void ffpb$markFaMovementGetResource(class_2960 id, CallbackInfoReturnable<Optional<class_3298>> cir) {
        // Only a present result is marked; a missing resource is skipped.
        cir.getReturnValue().ifPresent(resource -> FaMovementResourcePatcher.mark(id, resource));
    }

    @Inject(method = "getAllResources", at = @At("RETURN"))
    private void ffpb$markFaMovementGetAllResources(class_2960 id, CallbackInfoReturnable<List<class_3298>> cir) {
        // Each resource in the list is marked under the single requested id.
        for (class_3298 resource : cir.getReturnValue()) {
            FaMovementResourcePatcher.mark(id, resource);
        }
    }

    @Inject(method = "findResources", at = @At("RETURN"))
    private void ffpb$markFaMovementFindResources(String startingPath, Predicate<class_2960> allowedPathPredicate,
                                                  CallbackInfoReturnable<Map<class_2960, class_3298>> cir) {
        // Each entry pairs a found id with its resource, so each is marked under its own id.
        for (Map.Entry<class_2960, class_3298> entry : cir.getReturnValue().entrySet()) {
            FaMovementResourcePatcher.mark(entry.getKey(), entry.getValue());
        }
    }

    @Inject(method = "findAllResources", at = @At("RETURN"))
    private void ffpb$markFaMovementFindAllResources(String startingPath, Predicate<class_2960> allowedPathPredicate,
                                                     CallbackInfoReturnable<Map<class_2960, List<class_3298>>> cir) {
        for (Map.Entry<class_2960, List<class_3298>> entry : cir.getReturnValue().entrySet()) {
            // One id can map to several resources; each is marked under that id.
            for (class_3298 resource : entry.getValue()) {
                FaMovementResourcePatcher.mark(entry.getKey(), resource);
            }
        }
    }
}
