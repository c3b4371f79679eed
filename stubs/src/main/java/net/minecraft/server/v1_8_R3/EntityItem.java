// Stand-in of net.minecraft.server v1_8_R3: a plain replacement, only the members the plug-in and the stand-in server call.
package net.minecraft.server.v1_8_R3;

public class EntityItem extends Entity {

    /** Index 10 holds the item. */
    public EntityItem(World world, double x, double y, double z, ItemStack itemStack) {
        super(world);
        setLocation(x, y, z, 0F, 0F);
        datawatcher.a(10, itemStack);
    }
}
