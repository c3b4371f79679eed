// Stand-in of net.minecraft.server v1_8_R3: a plain replacement, only the members the plug-in and the stand-in server call.
// Its fields keep the names of the real packet, which callers set by reflection.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntity implements Packet<Object> {

    protected int a;
    protected byte b, c, d, e, f;
    protected boolean g;

    public static class PacketPlayOutEntityLook extends PacketPlayOutEntity {

        public PacketPlayOutEntityLook(int entityId, byte yaw, byte pitch, boolean onGround) {
            this.a = entityId;
            this.e = yaw;
            this.f = pitch;
            this.g = onGround;
        }
    }
}
