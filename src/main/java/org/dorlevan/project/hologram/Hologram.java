package org.dorlevan.project.hologram;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.server.v1_8_R3.EntityArmorStand;
import net.minecraft.server.v1_8_R3.EntityItem;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_8_R3.WorldServer;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.dorlevan.project.hologram.util.PacketHelper;

/**
 * A per-player hologram built from client-side packets only, so no server entity exists. Text
 * lines stack upwards from the start location and an optional item icon floats above the top line.
 */
public final class Hologram {

    /**
     * The players who can see the hologram
     */
    private final List<Player> players;

    /**
     * The entity armor stands
     */
    private final List<EntityArmorStand> entityArmorStands;

    /**
     * The despawn packets
     */
    private Packet<?>[] despawnPackets;

    /**
     * Our entity id
     */
    private int entityId;

    /**
     * The icon's item entity id
     */
    private final int itemId;

    /**
     * The item stack on top of hologram
     */
    private ItemStack icon;

    /**
     * The current location
     */
    private Location currentLocation;

    /**
     * The key
     */
    private final String key;

    /**
     * The start location
     */
    private final Location startLocation;

    /**
     * see-able number
     */
    private final int seeAble;

    /**
     * The lines
     */
    private final List<HologramLine> lines;

    /**
     * Updates the hologram
     *
     * @param player the player
     */
    public final void update(final Player player) {

        /* returns if the player's visibility state has not changed */
        if (isInRange(player) && this.getPlayers().contains(player))
            return;
        else if (!isInRange(player) && !this.getPlayers().contains(player))
            return;

        // Only a change in visibility reaches here, so each player is spawned or despawned once
        // per transition and never twice in a row.
        if (!isInRange(player) && this.getPlayers().contains(player))
            despawn(player);
        if (isInRange(player) && !this.getPlayers().contains(player))
            spawn(player);
    }

    /**
     * Checks whether the player is in range from hologram
     *
     * @param player the player
     * @return whether player is in range from hologram or not
     */
    private final boolean isInRange(final Player player) {

        /* if the player is in range */
        if (this.startLocation.getWorld().getName().equals(player.getWorld().getName()) && this.startLocation.distance(player.getLocation()) <= seeAble)
            return true;

        // The world names are compared first because Location.distance throws for locations in
        // different worlds. The bound is inclusive: with seeAble 16, a player exactly 16 blocks
        // away sees the hologram.
        return false;
    }

    /**
     * Spawns hologram for player
     *
     * @param player the player
     */
    private final void spawn(final Player player) {

        /* sets the current location to start location */
        this.currentLocation = this.startLocation.clone();

        /* gets the world server handle */
        final WorldServer world = ((CraftWorld) this.currentLocation.getWorld()).getHandle();

        /* loop action to spawn the lines */
        for (int i = 0; i != this.lines.size(); i++) {

            /* skips lines without text */
            if (this.lines.get(i).getText() == null)
                continue;

            /* spawns and sets hologram line properly */
            final EntityArmorStand entityArmorStand = new EntityArmorStand(world);
            // Only the custom name should show, so the stand itself is invisible, without base
            // plate or gravity.
            entityArmorStand.setInvisible(true);
            entityArmorStand.setCustomName(this.lines.get(i).getText());
            // An empty string still creates a stand and takes up height but hides its name, giving
            // a blank line. Null text was skipped above and takes no height.
            entityArmorStand.setCustomNameVisible(this.lines.get(i).getText() != null && !this.lines.get(i).getText().equals(""));
            entityArmorStand.setBasePlate(false);
            entityArmorStand.setGravity(false);
            // Each line sits 0.35 above the one before. With start Y 64.0, the first line is at
            // 64.35 and the second at 64.70.
            entityArmorStand.setLocation(this.currentLocation.getX(), this.currentLocation.getY() + 0.35, this.currentLocation.getZ(), this.currentLocation.getYaw(), this.currentLocation.getPitch());
            // Reads back the stand's position so the next line stacks on this one. spawn resets it
            // from startLocation each time, so respawning does not keep climbing.
            this.currentLocation = entityArmorStand.getBukkitEntity().getLocation();

            /* adds the spawned line armor stand into list */
            this.entityArmorStands.add(entityArmorStand);

            /* sends packet to player */
            final PacketPlayOutSpawnEntityLiving packet = new PacketPlayOutSpawnEntityLiving(entityArmorStand);
            ((CraftPlayer) player).getHandle().playerConnection.networkManager.handle(packet);
        }

        /* spawns and sets hologram item icon properly */
        if (this.icon != null) {

            /* spawns a base armor stand ("clearline") which holds the item entity */
            this.entityId = new Random().nextInt(100000);
            // The icon sits 1.0 above the top text line. With the top line at 64.70, it sits at
            // 65.70.
            final Location location = new Location(
                    this.currentLocation.getWorld(),
                    this.currentLocation.getX(),
                    this.currentLocation.getY() + 1.0D,
                    this.currentLocation.getZ(),
                    this.currentLocation.getYaw(),
                    this.currentLocation.getPitch()
            );
            // The item entity keeps the hologram's own id. The destroy packets below must use the
            // same ids as these spawn packets.
            final EntityItem entityItem = PacketHelper.createItem(location, this.icon, this.itemId);

            /* loop action to send all the packets to the player */
            for (final Packet<?> packet : new Packet[]{
                    PacketHelper.spawnArmorStand(location, "clearline", this.entityId),
                    PacketHelper.itemSpawn(entityItem),
                    PacketHelper.itemMeta(this.itemId, entityItem.getDataWatcher()),
                    PacketHelper.attachItemToArmorStand(this.itemId, this.entityId)
            })
                ((CraftPlayer) player).getHandle().playerConnection.networkManager.handle(packet);

            /* sets up some packets to despawn the armor stand */
            this.despawnPackets = new Packet[] {
                    PacketHelper.destroyEntity(this.itemId),
                    PacketHelper.destroyEntity(this.entityId)
            };
        }

        /* adds player to list */
        this.players.add(player);
    }

    /**
     * Despawns hologram for player
     *
     * @param player the player
     */
    public final void despawn(final Player player) {

        /* loop action to despawn the hologram line entities */
        this.entityArmorStands.forEach(entityArmorStand -> {

            /* despawns properly */
            final PacketPlayOutEntityDestroy destroyPacket = new PacketPlayOutEntityDestroy(entityArmorStand.getBukkitEntity().getEntityId());
            ((CraftPlayer) player).getHandle().playerConnection.networkManager.handle(destroyPacket);
        });

        /* removes player from list */
        if (this.players.contains(player))
            this.players.remove(player);

        /* forgets the line stands once no player sees them */
        if (this.players.isEmpty())
            this.entityArmorStands.clear();

        /* loop action to despawn the icon entity if available */
        if (this.despawnPackets != null) {
            // These are the packets from the most recent spawn with an icon. They stay null until
            // an icon has been spawned once.
            for (final Packet<?> packet : this.despawnPackets)
                ((CraftPlayer) player).getHandle().playerConnection.networkManager.handle(packet);
        }
    }

    /**
     * Sets despawn packets
     *
     * @param despawnPackets the despawnPackets
     */
    public void setDespawnPackets(final Packet<?>[] despawnPackets) {
        this.despawnPackets = despawnPackets;
    }

    /**
     * Sets entity id
     *
     * @param entityId the entity id
     */
    public void setEntityId(final int entityId) {
        this.entityId = entityId;
    }

    /**
     * Sets icon
     *
     * @param icon the icon
     */
    public void setIcon(final ItemStack icon) {
        this.icon = icon;
    }

    /**
     * Sets current location
     *
     * @param currentLocation the current location
     */
    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }

    /**
     * @return the players
     */
    public List<Player> getPlayers() {
        return this.players;
    }

    /**
     * @return the entity armor stands
     */
    public List<EntityArmorStand> getEntityArmorStands() {
        return this.entityArmorStands;
    }

    /**
     * @return the despawn packets
     */
    public Packet<?>[] getDespawnPackets() {
        return this.despawnPackets;
    }

    /**
     * @return the entity id
     */
    public int getEntityId() {
        return this.entityId;
    }

    /**
     * @return the icon
     */
    public ItemStack getIcon() {
        return this.icon;
    }

    /**
     * @return the current location
     */
    public Location getCurrentLocation() {
        return this.currentLocation;
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * @return the start location
     */
    public Location getStartLocation() {
        return this.startLocation;
    }

    /**
     * @return the see-able number
     */
    public int getSeeAble() {
        return this.seeAble;
    }

    /**
     * @return the lines
     */
    public List<HologramLine> getLines() {
        return this.lines;
    }

    /**
     * Initiates the hologram
     *
     * @param key the hologram key
     * @param startLocation the start location
     * @param seeAble the see-able number
     * @param lines the lines
     */
    public Hologram(final String key, final Location startLocation, final int seeAble, final List<HologramLine> lines) {

        /* initiates all things properly */
        this.players = new ArrayList<>();
        // Holds the stands spawned since no player saw the hologram. despawn sends a destroy for
        // each entry to the given player.
        this.entityArmorStands = new ArrayList<>();
        this.itemId = new Random().nextInt(100000);
        this.key = key;
        this.startLocation = startLocation;
        this.seeAble = seeAble;
        this.lines = lines;
    }
}
