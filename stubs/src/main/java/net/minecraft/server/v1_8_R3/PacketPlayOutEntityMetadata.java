// Stand-in of net.minecraft.server v1_8_R3: a plain replacement, only the members the plug-in and the stand-in server call.
// Its fields keep the names of the real packet, which callers set by reflection.
package net.minecraft.server.v1_8_R3;

import java.util.Map;
import java.util.TreeMap;

public class PacketPlayOutEntityMetadata implements Packet<Object> {

    private final int a;
    private final Map<Integer, Object> b;

    public PacketPlayOutEntityMetadata(int entityId, DataWatcher dataWatcher, boolean all) {
        this.a = entityId;
        this.b = new TreeMap<>(dataWatcher.values);
    }
}
