// Stand-in of net.minecraft.server v1_8_R3: a plain replacement, only the members the plug-in and the stand-in server call.
// Its fields keep the names of the real packet, which callers set by reflection.
package net.minecraft.server.v1_8_R3;

import java.util.UUID;

public class PacketPlayOutNamedEntitySpawn implements Packet<Object> {

    private int a;
    private UUID b;
    private int c, d, e;
    private byte f, g;
    private int h;
    private DataWatcher i;
}
