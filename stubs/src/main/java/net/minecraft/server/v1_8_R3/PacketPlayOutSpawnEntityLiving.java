// Stand-in of net.minecraft.server v1_8_R3: a plain replacement, only the members the plug-in and the stand-in server call.
// Its fields keep the names of the real packet, which callers set by reflection.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutSpawnEntityLiving implements Packet<Object> {

    private final int a, b, c, d, e;
    private final byte i, j;
    private final DataWatcher l;

    public PacketPlayOutSpawnEntityLiving(EntityLiving entity) {
        this.a = entity.getId();
        // 30 is the armour stand, the only living entity the plug-in spawns by packet.
        this.b = 30;
        this.c = (int) Math.floor(entity.locX * 32D);
        this.d = (int) Math.floor(entity.locY * 32D);
        this.e = (int) Math.floor(entity.locZ * 32D);
        this.i = (byte) (int) (entity.yaw * 256F / 360F);
        this.j = (byte) (int) (entity.pitch * 256F / 360F);
        this.l = entity.getDataWatcher();
    }
}
