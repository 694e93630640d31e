// Minecraft stand-in: World: flat, solid at y 63 and below, air above; blocks and containers set by command.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 {
    private final Map<class_2338, class_2248> blocks = new HashMap<>();
    public final Map<class_2338, class_1799[]> containers = new HashMap<>();

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2248.byName(pos.y <= 63 ? "stone" : "air")).state;
    }

    public void set(class_2338 pos, class_2248 block) {
        pos = pos.method_10062();
        blocks.put(pos, block);
        containers.remove(pos);
        if (block == class_2246.field_10034 || block == class_2246.field_10380 || block instanceof class_2480) {
            containers.put(pos, class_1799.empty(27));
        }
    }

    /** Walks the ray in small steps; the first non-air block is hit, on the face it was entered through. */
    public class_3965 method_17742(class_3959 context) {
        class_243 a = context.start, b = context.end;
        double length = Math.sqrt(a.method_1025(b));
        class_2338 last = null;
        for (double t = 0; t <= length; t += 0.05) {
            double f = t / length;
            class_243 at = new class_243(a.field_1352 + (b.field_1352 - a.field_1352) * f,
                    a.field_1351 + (b.field_1351 - a.field_1351) * f, a.field_1350 + (b.field_1350 - a.field_1350) * f);
            class_2338 pos = class_2338.method_49638(at);
            if (!method_8320(pos).method_26215()) {
                class_2350 side = class_2350.field_11036;
                for (class_2350 d : class_2350.values()) if (pos.method_10093(d).equals(last)) side = d;
                return new class_3965(at, side, pos, false);
            }
            last = pos;
        }
        class_3965 miss = new class_3965(b, class_2350.field_11036, class_2338.method_49638(b), false);
        miss.type = class_239.class_240.field_1333;
        return miss;
    }
}
