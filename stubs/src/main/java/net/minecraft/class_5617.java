// Stand-in for Minecraft's EntityRendererFactory and its Context: the parts a renderer is built with.
package net.minecraft;

public interface class_5617 {
    record class_5618(class_898 dispatcher, class_10442 itemModelManager, class_330 mapRenderer,
                      class_776 blockRenderManager, class_3300 resourceManager, class_5599 entityModels,
                      class_10201 equipmentModelLoader, class_327 textRenderer) {
    }
}
