// Stand-in of net.minecraft.server v1_8_R3: a plain replacement, only the members the plug-in and the stand-in server call.
package net.minecraft.server.v1_8_R3;

public final class ItemStack {

    private final int id, count;

    public ItemStack(int id, int count) {
        this.id = id;
        this.count = count;
    }

    @Override
    public String toString() {
        return count + "x#" + id;
    }
}
