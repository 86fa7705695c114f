// Stand-in for Minecraft's VertexConsumerProvider: where draws go. Nothing is rasterized here;
// each draw is written down as a line, so a run can print what was drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public interface class_4597 {
    void record(String draw);

    /** Stand-in for VertexConsumerProvider.Immediate: keeps the lines of one frame. */
    class class_4598 implements class_4597 {
        public final List<String> drawn = new ArrayList<>();

        @Override
        public void record(String draw) {
            drawn.add(draw);
        }
    }
}
