// Stand-in of CraftBukkit v1_8_R3: a plain replacement, only the members the plug-in and the stand-in server call.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A player without a client: what the server sends it (packets, chat, a kick) is printed as one
 * line and kept in received. Ops have every permission, other players none.
 */
public class CraftPlayer extends CraftEntity implements Player {

    public final List<String> received = new CopyOnWriteArrayList<>();
    private boolean op;
    private ItemStack itemInHand = new ItemStack(Material.AIR, 0);

    public CraftPlayer(EntityPlayer entity) {
        super(entity);
    }

    public EntityPlayer getHandle() {
        return (EntityPlayer) entity;
    }

    public void receive(String line) {
        received.add(line);
        System.out.println(getName() + " <- " + line);
    }

    @Override
    public String getName() {
        return getHandle().getName();
    }

    @Override
    public void sendMessage(String message) {
        receive("chat: " + message);
    }

    @Override
    public boolean hasPermission(String name) {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack itemInHand) {
        this.itemInHand = itemInHand;
    }

    @Override
    public boolean performCommand(String command) {
        return ((CraftServer) Bukkit.getServer()).dispatchCommand(this, command);
    }

    @Override
    public void kickPlayer(String message) {
        receive("kick: " + message);
        ((CraftServer) Bukkit.getServer()).quit(this);
    }
}
