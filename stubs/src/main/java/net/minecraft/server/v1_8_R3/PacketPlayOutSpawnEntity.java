// Stand-in of net.minecraft.server v1_8_R3: a plain replacement, only the members the plug-in and the stand-in server call.
// Its fields keep the names of the real packet, which callers set by reflection.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutSpawnEntity implements Packet<Object> {

    private final int a, b, c, d, j, k;

    /** An object entity: type 2 is a dropped item. */
    public PacketPlayOutSpawnEntity(Entity entity, int type, int data) {
        this.a = entity.getId();
        this.b = (int) Math.floor(entity.locX * 32D);
        this.c = (int) Math.floor(entity.locY * 32D);
        this.d = (int) Math.floor(entity.locZ * 32D);
        this.j = type;
        this.k = data;
    }
}
