// Stand-in of net.minecraft.server v1_8_R3: a plain replacement, only the members the plug-in and the stand-in server call.
package net.minecraft.server.v1_8_R3;

public class EntityArmorStand extends EntityLiving {

    private byte flags;

    public EntityArmorStand(World world) {
        super(world);
    }

    /** Index 10 holds the stand's flags: 2 no gravity, 8 no base plate. */
    public void setGravity(boolean gravity) {
        setFlag(2, !gravity);
    }

    public void setBasePlate(boolean basePlate) {
        setFlag(8, !basePlate);
    }

    private void setFlag(int flag, boolean set) {
        flags = (byte) (set ? flags | flag : flags & ~flag);
        datawatcher.a(10, flags);
    }
}
