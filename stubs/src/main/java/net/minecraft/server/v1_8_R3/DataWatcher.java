// Stand-in of net.minecraft.server v1_8_R3: a plain replacement, only the members the plug-in and the stand-in server call.
package net.minecraft.server.v1_8_R3;

import java.util.Map;
import java.util.TreeMap;

/** An entity's metadata: values by index. */
public class DataWatcher {

    final Map<Integer, Object> values = new TreeMap<>();

    public DataWatcher(Entity entity) {
    }

    public void a(int index, Object value) {
        values.put(index, value);
    }

    @Override
    public String toString() {
        return "DataWatcher" + values;
    }
}
