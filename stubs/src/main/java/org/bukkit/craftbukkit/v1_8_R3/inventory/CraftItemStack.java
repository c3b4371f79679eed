// Stand-in of CraftBukkit v1_8_R3: a plain replacement, only the members the plug-in and the stand-in server call.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import net.minecraft.server.v1_8_R3.ItemStack;

import org.bukkit.Material;

public final class CraftItemStack {

    private CraftItemStack() {
    }

    /** Null for no item or air, as the game has no air item. */
    public static ItemStack asNMSCopy(org.bukkit.inventory.ItemStack original) {
        if (original == null || original.getType() == Material.AIR) {
            return null;
        }
        return new ItemStack(original.getType().getId(), original.getAmount());
    }
}
