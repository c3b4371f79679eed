/*
 * Builds the entities and packets for a hologram icon: an invisible armor stand without gravity,
 * and an item entity that rides it. createItem makes the item entity, whose DataWatcher feeds
 * itemMeta. spawnArmorStand, itemSpawn and attachItemToArmorStand produce the packets that show
 * the pair, and destroyEntity removes either one by id. Entity ids are written by reflection into
 * the field named id, so every packet carries the id the caller chose rather than the one the
 * server assigned.
 */
package org.dorlevan.project.hologram.util;

import net.minecraft.server.v1_8_R3.DataWatcher;
import net.minecraft.server.v1_8_R3.EntityArmorStand;
import net.minecraft.server.v1_8_R3.EntityItem;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutAttachEntity;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntity;
import net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;
import org.dorlevan.project.npc.util.Reflection;

/**
 * Builds the packets of a hologram's icon: an invisible armor stand that carries a floating item.
 */
public final class PacketHelper {

    /**
     * Reflection keeps no state, so one shared instance serves every call.
     */
    private static final Reflection REFLECTION = new Reflection();

    /**
     * The object type of an item in a spawn packet
     */
    private static final int ITEM_OBJECT = 2;

    private PacketHelper() {
    }

    public static EntityItem createItem(final Location location, final ItemStack itemStack, final int entityId) {
        // The world must be a CraftWorld for the cast. asNMSCopy turns the Bukkit stack into a
        // server item stack for the entity.
        final EntityItem entityItem = new EntityItem(((CraftWorld) location.getWorld()).getHandle(), location.getX(), location.getY(), location.getZ(), CraftItemStack.asNMSCopy(itemStack));
        // Replaces the id the constructor assigned. itemSpawn, itemMeta and attachItemToArmorStand
        // must all be given this same number. A missing field surfaces as IllegalArgumentException
        // from Reflection.
        REFLECTION.setValue(entityItem, "id", entityId);
        return entityItem;
    }

    public static Packet<?> spawnArmorStand(final Location location, final String name, final int entityId) {
        final EntityArmorStand entityArmorStand = new EntityArmorStand(((CraftWorld) location.getWorld()).getHandle());
        REFLECTION.setValue(entityArmorStand, "id", entityId);
        // Invisibility hides the stand's body, so only its custom name shows. No gravity keeps it
        // at the given height.
        entityArmorStand.setInvisible(true);
        entityArmorStand.setCustomName(name);
        entityArmorStand.setGravity(false);
        entityArmorStand.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        return new PacketPlayOutSpawnEntityLiving(entityArmorStand);
    }

    public static Packet<?> itemSpawn(final EntityItem entityItem) {
        return new PacketPlayOutSpawnEntity(entityItem, ITEM_OBJECT, 1);
    }

    public static Packet<?> itemMeta(final int entityId, final DataWatcher dataWatcher) {
        // Passing true makes the packet take every watched value, not only changed ones, so the
        // client gets the item stack in full.
        return new PacketPlayOutEntityMetadata(entityId, dataWatcher, true);
    }

    public static Packet<?> attachItemToArmorStand(final int itemId, final int armorStandId) {
        final PacketPlayOutAttachEntity packet = new PacketPlayOutAttachEntity();
        /* 0 rides the vehicle, 1 would leash it */
        REFLECTION.setValue(packet, "a", 0);
        // The item goes in the rider field and the armor stand in the vehicle field, so the item
        // floats on the stand.
        REFLECTION.setValue(packet, "b", itemId);
        REFLECTION.setValue(packet, "c", armorStandId);
        return packet;
    }

    public static Packet<?> destroyEntity(final int entityId) {
        return new PacketPlayOutEntityDestroy(entityId);
    }
}
