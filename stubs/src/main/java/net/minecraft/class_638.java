// Stand-in for Minecraft's ClientWorld: stone below y 64, air above, plus the blocks that are set.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_638 implements class_1922 {
    private final Map<class_2338, class_2680> blocks = new HashMap<>();

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, pos.y() < 64 ? class_2680.STONE : class_2680.AIR);
    }

    public void setBlockState(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
    }
}
