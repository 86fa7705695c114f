// Stand-in for Minecraft's BipedEntityRenderState: the pose flags and worn armor a biped model and
// its armor feature read.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_10034 extends class_10042 {
    public boolean sneaking;
    public boolean riding;
    public final Map<class_1304, class_1799> armor = new EnumMap<>(class_1304.class);
}
