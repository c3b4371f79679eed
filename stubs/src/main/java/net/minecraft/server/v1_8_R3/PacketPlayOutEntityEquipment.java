// Stand-in of net.minecraft.server v1_8_R3: a plain replacement, only the members the plug-in and the stand-in server call.
// Its fields keep the names of the real packet, which callers set by reflection.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityEquipment implements Packet<Object> {

    private final int a, b;
    private final ItemStack c;

    public PacketPlayOutEntityEquipment(int entityId, int slot, ItemStack itemStack) {
        this.a = entityId;
        this.b = slot;
        this.c = itemStack;
    }
}
