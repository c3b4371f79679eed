/*
 * Represents a fake player entity that exists only as packets sent to individual clients, with an
 * optional hologram above it. Each constructor builds a GameProfile with a random UUID and a
 * textures property, either fetched by player name or given as value and signature. spawn and
 * update use isInRange to decide, per viewer, whether to send the tab list entry, the spawn packet
 * and the look. They then record the viewer in players, and 40 ticks later drop the tab list entry
 * and resend the position. Movement and look methods send packets and also write the shared
 * location field that later spawns read, while remove and kill undo what spawn sent.
 */
package org.dorlevan.project.npc;

import com.google.common.collect.Lists;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.DataWatcher;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutAnimation;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntity;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityHeadRotation;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R3.PathfinderGoal;
import net.minecraft.server.v1_8_R3.WorldSettings;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.craftbukkit.v1_8_R3.util.CraftChatMessage;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.dorlevan.project.NPCPlugin;
import org.dorlevan.project.hologram.Hologram;
import org.dorlevan.project.hologram.HologramLine;
import org.dorlevan.project.npc.util.GameProfileBuilder;
import org.dorlevan.project.npc.util.Reflection;
import org.dorlevan.project.npc.util.UUIDFetcher;

/**
 * Extends Reflection, whose inherited sendPacket, setValue and getValue are called for every
 * packet built here; setValue takes the packet, a field name and a value.
 */
public final class NPCEntry extends Reflection {

    /*
     *
     * Entry variables
     *
     * */

    private final List<Player> players = new ArrayList<>();
    /**
     * Player passed at construction; it is only stored here and returned by getPlayer.
     */
    private final Player player;
    private String displayName, skinName;
    /**
     * Profile sent in the tab list and spawn packets; the spawn packet carries its random UUID,
     * and its textures property holds the skin.
     */
    private GameProfile gameProfile;
    /**
     * Entity id used in every packet, including the destroy packet, so it must stay the same
     * between spawn and remove.
     */
    private int entityId;

    /**
     * maxSeeRange limits isInRange and is passed to a new hologram; maxTargetRange is only stored
     * here.
     */
    private int maxSeeRange, maxTargetRange;

    /**
     * Shared position and facing: look changes it in place, teleport replaces it with a copy, and
     * every later spawn packet reads it.
     */
    private Location location;

    private ItemStack helmet, chestplate, leggings, boots, heldItem;
    private List<HologramLine> lines;
    private Hologram hologram;
    /**
     * Kept even when there is no hologram, so setupHologram and setLines can apply it once one is
     * created.
     */
    private ItemStack holoIcon;

    private String fileName;

    /**
     * Holds the text noCommand until setCommand changes it.
     */
    private String command = "noCommand";

    private boolean permanent;
    private PathfinderGoal pathfinderGoal;

    /*
     *
     * Constructors
     *
     * */

    public NPCEntry(Player player, String displayName, String skinPlayer, int entityId, Location location, int maxSeeRange, int maxTargetRange) {
        this.player = player;
        // Names longer than 14 characters are cut, so the 16-character AVeryLongNpcName becomes
        // AVeryLongNpcNa; the profile is built with the shortened name.
        if (displayName.length() > 14) {
            this.displayName = displayName.substring(0, 14);
        } else {
            this.displayName = displayName;
        }
        // A fresh random UUID per instance, so two NPCs with the same name still get distinct
        // profiles.
        this.gameProfile = new GameProfile(UUID.randomUUID(), this.displayName);
        this.entityId = entityId;
        this.location = location;

        this.maxSeeRange = maxSeeRange;
        this.maxTargetRange = maxTargetRange;

        try {
            // skinName is set before the lookup, so it is kept even when fetching fails.
            this.skinName = skinPlayer;
            // Resolves the name to a UUID and then fetches that profile; if any step throws, the
            // catch leaves this profile without textures and construction still completes.
            GameProfile skinProfile = GameProfileBuilder.fetch(UUIDFetcher.getUUID(skinPlayer));
            Collection<Property> properties = skinProfile.getProperties().get("textures");
            // Clearing first leaves only the fetched textures on the profile.
            gameProfile.getProperties().removeAll("textures");
            gameProfile.getProperties().putAll("textures", properties);
        } catch (Exception e) {
        }

    }

    public NPCEntry(Player player, String displayName, String skinValue, String skinSignature, int entityId, Location location, int maxSeeRange, int maxTargetRange) {
        this.player = player;
        if (displayName.length() > 14) {
            this.displayName = displayName.substring(0, 14);
        } else {
            this.displayName = displayName;
        }
        this.gameProfile = new GameProfile(UUID.randomUUID(), this.displayName);
        this.entityId = entityId;
        this.location = location;
        // The skin comes from a raw value and signature here, so the name is a fixed marker rather
        // than a name that was looked up.
        this.skinName = "SAMPLE_USER";

        this.maxSeeRange = maxSeeRange;
        this.maxTargetRange = maxTargetRange;

        // setSkin ignores the call when either part is null, which leaves the profile without
        // textures.
        setSkin(skinValue, skinSignature);

    }

    /*
     *
     * Hologram
     *
     * */

    public final void setupHologram(String[] lines) {
        List<HologramLine> newLines = Lists.newArrayList();
        for (int i = 0; i < lines.length; i++) {
            newLines.add(new HologramLine(i, lines[i]));
        }
        // The comparator returns -1 when y has the larger number, which sorts lines by ascending
        // getLine.
        newLines.sort((x, y) -> {
            return y.getLine() > x.getLine() ? -1 : y.getLine() == x.getLine() ? 0 : 1;
        });
        this.lines = newLines;

        // An existing hologram keeps its identity and has its line list refilled. Otherwise a new
        // one is made at a copy of the current location, so later moves of the NPC do not shift
        // it.
        if (hologram != null) {
            this.hologram.getLines().clear();
            this.hologram.getLines().addAll(this.lines);
        } else {
            this.hologram = new Hologram(displayName, location.clone(), maxSeeRange, this.lines);
        }

        // Applies an icon that was set through setHoloIcon before this hologram existed.
        if (hologram != null && holoIcon != null) {
            hologram.setIcon(holoIcon);
        }
    }

    public final void setLines(List<HologramLine> lines) {
        // Sorts the caller's list in place and keeps that same list, so later edits made by the
        // caller also change this entry's lines.
        lines.sort((x, y) -> {
            return y.getLine() > x.getLine() ? -1 : y.getLine() == x.getLine() ? 0 : 1;
        });
        this.lines = lines;

        if (hologram != null) {
            this.hologram.getLines().clear();
            this.hologram.getLines().addAll(this.lines);
        } else {
            this.hologram = new Hologram(displayName, location.clone(), maxSeeRange, this.lines);
        }

        if (hologram != null && holoIcon != null) {
            hologram.setIcon(holoIcon);
        }
    }

    public final void setHoloIcon(ItemStack itemStack) {
        // The icon is also stored below, so a hologram created later receives it.
        if (hologram != null) {
            hologram.setIcon(itemStack);
        }
        this.holoIcon = itemStack;
    }

    /*
     *
     * Packets
     *
     * */

    public final void sendPacket(Player player, Packet<?> packet) {
        super.sendPacket(packet, player);
    }

    public final void setSkin(String value, String signature) {
        // Both halves are required; if either is null, the current textures stay as they are.
        if (value == null || signature == null) return;
        // Removing before putting leaves the profile with exactly one textures property.
        gameProfile.getProperties().removeAll("textures");
        gameProfile.getProperties().put("textures", new Property("textures", value, signature));
    }

    public final void spawn(Player player) {
        // A viewer who walked out of range after being shown the NPC has it removed; a viewer who
        // is out of range and was never shown it gets nothing.
        if (!isInRange(player) && this.players.contains(player)) {
            remove(player);
        }
        // The players check means each viewer is spawned only once, so repeated calls do not send
        // duplicate spawns.
        if (isInRange(player) && !this.players.contains(player)) {
            DataWatcher dataWatcher = new DataWatcher(null);
            dataWatcher.a(6, 20.0F);
            dataWatcher.a(10, (byte) 127);
            PacketPlayOutNamedEntitySpawn packet = new PacketPlayOutNamedEntitySpawn();
            // Position fields take intMaker's fixed-point values and angle fields take
            // byteMaker's, so x = 10.5 gives 336 and a yaw of 90 gives 64.
            super.setValue(packet, "a", entityId);
            super.setValue(packet, "b", gameProfile.getId());
            super.setValue(packet, "c", intMaker(location.getX()));
            super.setValue(packet, "d", intMaker(location.getY()));
            super.setValue(packet, "e", intMaker(location.getZ()));
            super.setValue(packet, "f", byteMaker(location.getYaw()));
            super.setValue(packet, "g", byteMaker(location.getPitch()));
            super.setValue(packet, "h", 0);
            super.setValue(packet, "i", dataWatcher);

            // The tab list entry carrying the profile goes out before the spawn packet that refers
            // to its UUID.
            toTablist(player);
            super.sendPacket(packet, player);
            // Sends the body look and a separate head rotation, so the head faces the same yaw as
            // the body.
            look(location.getYaw(), location.getPitch(), player);
            this.players.add(player);

            // The hologram is shown together with the NPC and hidden again in remove.
            if (hologram != null) {
                hologram.update(player);
            }

            // Drop the tab list entry once the client has loaded the skin
            new BukkitRunnable() {
                // Runs 40 ticks after spawning, about two seconds at the usual 20 ticks per
                // second. location is read from the field at that moment, so a move made during
                // the delay is the one that gets sent.
                public void run() {
                    removeTablist(player);
                    teleport(location, player);
                }
            }.runTaskLater(NPCPlugin.getPlugin(), 40L);
        }
    }

    /**
     * Uses the same range check and spawn sequence as spawn, except that the delayed task also
     * resends the armour and the held item.
     */
    public void update(Player player) {
        if (!isInRange(player) && this.players.contains(player)) {
            remove(player);
        }

        if (isInRange(player) && !this.players.contains(player)) {
            DataWatcher dataWatcher = new DataWatcher(null);
            dataWatcher.a(6, 20.0F);
            dataWatcher.a(10, (byte) 127);
            PacketPlayOutNamedEntitySpawn packet = new PacketPlayOutNamedEntitySpawn();
            super.setValue(packet, "a", entityId);
            super.setValue(packet, "b", gameProfile.getId());
            super.setValue(packet, "c", intMaker(location.getX()));
            super.setValue(packet, "d", intMaker(location.getY()));
            super.setValue(packet, "e", intMaker(location.getZ()));
            super.setValue(packet, "f", byteMaker(location.getYaw()));
            super.setValue(packet, "g", byteMaker(location.getPitch()));
            super.setValue(packet, "h", 0);
            super.setValue(packet, "i", dataWatcher);

            toTablist(player);
            super.sendPacket(packet, player);
            look(location.getYaw(), location.getPitch(), player);
            this.players.add(player);

            if (hologram != null) {
                hologram.update(player);
            }

            new BukkitRunnable() {
                public void run() {
                    removeTablist(player);
                    teleport(location, player);
                    // Equipment is sent in the delayed task, so it arrives 40 ticks after the
                    // spawn packet.
                    updateEquipment(player);
                    updateHeldItem(player);
                }
            }.runTaskLater(NPCPlugin.getPlugin(), 40L);
        }
    }

    /**
     * Only stores the items; nothing is sent until updateEquipment or updateHeldItem runs, for
     * example in update's delayed task.
     */
    public final void setEquipment(ItemStack helmet, ItemStack chestplate, ItemStack leggings, ItemStack boots, ItemStack heldItem) {
        this.heldItem = heldItem;
        this.helmet = helmet;
        this.chestplate = chestplate;
        this.leggings = leggings;
        this.boots = boots;
    }

    public final void updateEquipment(Player player) {
        // The held item goes to slot 0 and helmet, chestplate, leggings and boots go to slots 1 to
        // 4; all five packets are built before the null check.
        PacketPlayOutEntityEquipment[] packet = {
                new PacketPlayOutEntityEquipment(entityId, 1, CraftItemStack.asNMSCopy(helmet)),
                new PacketPlayOutEntityEquipment(entityId, 2, CraftItemStack.asNMSCopy(chestplate)),
                new PacketPlayOutEntityEquipment(entityId, 3, CraftItemStack.asNMSCopy(leggings)),
                new PacketPlayOutEntityEquipment(entityId, 4, CraftItemStack.asNMSCopy(boots)),
                new PacketPlayOutEntityEquipment(entityId, 0, CraftItemStack.asNMSCopy(heldItem))};
        // With no player nothing is sent, and the items stay stored.
        if (player == null) return;
        for (int i = 0; i < packet.length; i++) {
            super.sendPacket(packet[i], player);
        }
    }

    public final void setHeldItem(ItemStack heldItem) {
        this.heldItem = heldItem;
    }

    public final void updateHeldItem(Player player) {
        // Sends only the slot 0 packet, for when the held item changes and the armour does not.
        if (player == null) return;
        super.sendPacket(new PacketPlayOutEntityEquipment(entityId, 0, CraftItemStack.asNMSCopy(heldItem)), player);
    }

    public void remove(Player player) {
        // Destroy and tab list removal are sent whether or not this viewer is in players, so it
        // also works for a player who was never shown the NPC.
        PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(entityId);
        super.sendPacket(packet, player);
        removeTablist(player);
        if (this.players.contains(player)) {
            this.players.remove(player);
        }
        if (hologram != null) {
            hologram.despawn(player);
        }
    }


    public void animation(Player player, int animation) {
        PacketPlayOutAnimation packet = new PacketPlayOutAnimation();
        super.setValue(packet, "a", entityId);
        // The int is cast to a byte, so only its low 8 bits are sent; 256 becomes 0.
        super.setValue(packet, "b", (byte) animation);
        super.sendPacket(packet, player);
    }

    public void toTablist(Player player) {
        // Builds an ADD_PLAYER info packet with this profile and a display text of one space. The
        // list is read from the packet's own field b, given one entry and written back.
        PacketPlayOutPlayerInfo packet = new PacketPlayOutPlayerInfo();
        PacketPlayOutPlayerInfo.PlayerInfoData data = packet.new PlayerInfoData(gameProfile, 1, WorldSettings.EnumGamemode.NOT_SET, CraftChatMessage.fromString(" ")[0]);

        List<PacketPlayOutPlayerInfo.PlayerInfoData> players = (List<PacketPlayOutPlayerInfo.PlayerInfoData>) super.getValue(packet, "b");
        players.add(data);

        super.setValue(packet, "a", PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER);
        super.setValue(packet, "b", players);
        super.sendPacket(packet, player);
    }

    public void removeTablist(Player player) {
        // Mirrors toTablist with the REMOVE_PLAYER action and the same profile; remove and the
        // delayed tasks in spawn and update call it.
        PacketPlayOutPlayerInfo packet = new PacketPlayOutPlayerInfo();
        PacketPlayOutPlayerInfo.PlayerInfoData data = packet.new PlayerInfoData(gameProfile, 1, WorldSettings.EnumGamemode.NOT_SET, CraftChatMessage.fromString(" ")[0]);

        List<PacketPlayOutPlayerInfo.PlayerInfoData> players = (List<PacketPlayOutPlayerInfo.PlayerInfoData>) super.getValue(packet, "b");
        players.add(data);

        super.setValue(packet, "a", PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER);
        super.setValue(packet, "b", players);
        super.sendPacket(packet, player);
    }

    /*
     *
     * Other packets
     *
     * */

    public final void teleport(Location location, Player player) {
        PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport();
        super.setValue(packet, "a", entityId);
        // Coordinates are multiplied by 32 and cast, which truncates toward zero while intMaker
        // floors: x = -0.01 gives 0 here but -1 there.
        super.setValue(packet, "b", (int) (location.getX() * 32D));
        super.setValue(packet, "c", (int) (location.getY() * 32D));
        super.setValue(packet, "d", (int) (location.getZ() * 32D));
        super.setValue(packet, "e", byteMaker(location.getYaw()));
        super.setValue(packet, "f", byteMaker(location.getPitch()));
        // A null player still updates the stored location, so this can move the NPC without
        // telling any client.
        if (player != null) {
            super.sendPacket(packet, player);
        }
        // Stores a copy, so later changes to the caller's Location do not move the NPC.
        this.location = location.clone();
    }

    public final void updateTeleport() {
        // Sends the stored location to every current viewer, for use after the location changed
        // without packets, for example through setLocation or teleport with a null player.
        PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport();
        super.setValue(packet, "a", entityId);
        super.setValue(packet, "b", (int) (location.getX() * 32D));
        super.setValue(packet, "c", (int) (location.getY() * 32D));
        super.setValue(packet, "d", (int) (location.getZ() * 32D));
        super.setValue(packet, "e", byteMaker(location.getYaw()));
        super.setValue(packet, "f", byteMaker(location.getPitch()));
        players.forEach(player -> sendPacket(player, packet));
        this.location = this.location.clone();
    }

    public final void look(float yaw, float pitch, Player player) {
        // With a null player only the stored yaw and pitch change; otherwise the body look and the
        // head rotation both go to that one player.
        if (player != null) {
            PacketPlayOutEntity.PacketPlayOutEntityLook packet = new PacketPlayOutEntity.PacketPlayOutEntityLook(entityId, byteMaker(yaw), byteMaker(pitch), true);

            PacketPlayOutEntityHeadRotation packetHead = new PacketPlayOutEntityHeadRotation();
            super.setValue(packetHead, "a", entityId);
            super.setValue(packetHead, "b", byteMaker(yaw));

            super.sendPacket(packet, player);
            super.sendPacket(packetHead, player);
        }
        // Changes the stored Location in place, so anyone holding the object returned by
        // getLocation sees the new angles.
        location.setYaw(yaw);
        location.setPitch(pitch);
    }

    public final void lookUpdate() {
        // Resends the stored angles to every viewer in players; this pairs with look calls made
        // with a null player.
        PacketPlayOutEntity.PacketPlayOutEntityLook packet = new PacketPlayOutEntity.PacketPlayOutEntityLook(entityId, byteMaker(this.location.getYaw()), byteMaker(this.location.getPitch()), true);

        PacketPlayOutEntityHeadRotation packetHead = new PacketPlayOutEntityHeadRotation();
        super.setValue(packetHead, "a", entityId);
        super.setValue(packetHead, "b", byteMaker(this.location.getYaw()));

        players.forEach(player -> {
            super.sendPacket(packet, player);
            super.sendPacket(packetHead, player);
        });
    }


    /*
     *
     * Additional methods
     *
     * */

    public final void kill() {
        // Removes the NPC for every online player, not only those in players, but only when
        // someone currently sees it. It then asks the plugin's entry handler to drop this
        // entityId; an exception at any step skips the rest and is caught.
        try {
            if (!players.isEmpty()) {
                Bukkit.getOnlinePlayers().forEach(player -> {
                    remove(player);
                });
            }
            NPCPlugin.getPlugin().getNpcEntryHandler().remove(entityId);
        } catch (Exception e) {
        }
    }

    public final void createTargetLocation(Player player, Location location) {
        Location playerLocation = player.getLocation().clone();
        Location npcLocation = this.location.clone();
        double xDifference = playerLocation.getX() - npcLocation.getX();
        double yDifference = playerLocation.getY() - npcLocation.getY();
        double zDifference = playerLocation.getZ() - npcLocation.getZ();

        double xzDistance = Math.sqrt((xDifference * xDifference) + (zDifference * zDifference));
        double yDistance = Math.sqrt((xzDistance * xzDistance) + (yDifference * yDifference));

        // acos of dx over the horizontal distance gives 0 to 180 degrees, and the sign of
        // zDifference picks the side. With dx 0 and dz 1 this is 90, so newYaw is 0. With dx 0 and
        // dz -1 it is also 90, the correction adds 180 to make 270, and newYaw is 180. With dx 1
        // and dz 0, newYaw is -90.
        double endYaw = Math.acos(xDifference / xzDistance) * 180.0 / Math.PI;
        // Pitch is the angle from vertical minus 90: a player level with the NPC gives 0, and dy 1
        // at horizontal distance 1 gives acos(0.707) = 45, so -45.
        double endPitch = Math.acos(yDifference / yDistance) * 180.0 / Math.PI - 90.0;

        if (zDifference < 0.0) {
            endYaw += Math.abs(180.0 - endYaw) * 2.0;
        }
        double newYaw = (float) endYaw - 90.0;

        // look sends to this player and also stores the angles, so the new facing carries over to
        // later spawns.
        look((float) newYaw, (float) endPitch, player);
    }

    /**
     * Uses the same yaw and pitch calculation as createTargetLocation but aims at the given
     * location; the player only receives the packets, and with a null player the angles are only
     * stored.
     */
    public final void createTargetLocation0(Player player, Location location) {
        Location npcLocation = this.location.clone();
        double xDifference = location.getX() - npcLocation.getX();
        double yDifference = location.getY() - npcLocation.getY();
        double zDifference = location.getZ() - npcLocation.getZ();

        double xzDistance = Math.sqrt((xDifference * xDifference) + (zDifference * zDifference));
        double yDistance = Math.sqrt((xzDistance * xzDistance) + (yDifference * yDifference));

        double endYaw = Math.acos(xDifference / xzDistance) * 180.0 / Math.PI;
        double endPitch = Math.acos(yDifference / yDistance) * 180.0 / Math.PI - 90.0;

        if (zDifference < 0.0) {
            endYaw += Math.abs(180.0 - endYaw) * 2.0;
        }
        double newYaw = (float) endYaw - 90.0;

        look((float) newYaw, (float) endPitch, player);
    }

    /**
     * Turns only the head toward the player's horizontal position, using the same yaw formula; it
     * sends no body look and does not change the stored location.
     */
    public final void createLook(Player player, Location location) {
        Location playerLocation = player.getLocation().clone();
        Location npcLocation = this.location.clone();
        double xDifference = playerLocation.getX() - npcLocation.getX();
        double zDifference = playerLocation.getZ() - npcLocation.getZ();
        double xzDistance = Math.sqrt((xDifference * xDifference) + (zDifference * zDifference));
        double endYaw = Math.acos(xDifference / xzDistance) * 180.0 / Math.PI;
        if (zDifference < 0.0) {
            endYaw += Math.abs(180.0 - endYaw) * 2.0;
        }
        double newYaw = (float) endYaw - 90.0;
        PacketPlayOutEntityHeadRotation packetHead = new PacketPlayOutEntityHeadRotation();
        super.setValue(packetHead, "a", entityId);
        super.setValue(packetHead, "b", byteMaker((float) newYaw));
        super.sendPacket(packetHead, player);
    }

    public final List<Player> getTargetPlayers(double range) {
        List<Player> targetPlayers = new ArrayList<>();
        // Checks only the NPC's own world, and a player exactly at range counts because the
        // comparison is less than or equal.
        for (Player player : getLocation().getWorld().getPlayers()) {
            if (player.getLocation().distance(getLocation()) <= range) {
                targetPlayers.add(player);
            }
        }
        return targetPlayers;
    }

    public final boolean isInRange(Player player) {
        // A null location counts as out of range, and the world check comes before distance, which
        // Bukkit will not compute across worlds.
        return this.location != null
                && this.location.getWorld().getUID().equals(player.getWorld().getUID())
                && this.location.distance(player.getLocation()) <= maxSeeRange;
    }


    /*
     *
     * Private methods
     *
     * */

    // Converts a coordinate to the protocol's fixed-point format (1/32 block)
    private final int intMaker(double value) {
        // Floors after scaling, so 10.5 gives 336 and -0.01 gives -1.
        return (int) Math.floor(value * 32D);
    }

    // Converts an angle in degrees to the protocol's 1/256 turn format
    private final byte byteMaker(float value) {
        // 90 degrees gives 64, and 270 gives 192, which the byte cast wraps to -64; the int cast
        // truncates, so 1 degree gives 0.
        return (byte) ((int) (value * 256.0F / 360.0F));
    }


    /*
     *
     * Getters/Setters
     *
     * */

    public void setDisplayName(String displayName) {
        // Only changes the stored name: the profile keeps the name it was built with, and the
        // 14-character limit is not applied.
        this.displayName = displayName;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    public void setGameProfile(GameProfile gameProfile) {
        // Later tab list and spawn packets use the new profile and its UUID.
        this.gameProfile = gameProfile;
    }

    public void setEntityId(int entityId) {
        // Packets sent from now on, including destroy, use the new id.
        this.entityId = entityId;
    }

    public void setMaxSeeRange(int maxSeeRange) {
        // isInRange uses the new value from the next spawn or update; an existing hologram is not
        // given it.
        this.maxSeeRange = maxSeeRange;
    }

    public void setMaxTargetRange(int maxTargetRange) {
        this.maxTargetRange = maxTargetRange;
    }

    public void setLocation(Location location) {
        // Stores the given object itself, unlike teleport's copy, and sends nothing;
        // updateTeleport can send it afterwards.
        this.location = location;
    }

    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet;
    }

    public void setChestplate(ItemStack chestplate) {
        this.chestplate = chestplate;
    }

    public void setLeggings(ItemStack leggings) {
        this.leggings = leggings;
    }

    public void setBoots(ItemStack boots) {
        this.boots = boots;
    }

    public void setHologram(Hologram hologram) {
        // Replaces the hologram without applying holoIcon or the stored lines to it.
        this.hologram = hologram;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public void setPathfinderGoal(PathfinderGoal pathfinderGoal) {
        this.pathfinderGoal = pathfinderGoal;
    }

    public List<Player> getPlayers() {
        // Returns the live viewer list, not a copy.
        return players;
    }

    public Player getPlayer() {
        return player;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSkinName() {
        return skinName;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public int getEntityId() {
        return entityId;
    }

    public int getMaxSeeRange() {
        return maxSeeRange;
    }

    public int getMaxTargetRange() {
        return maxTargetRange;
    }

    public Location getLocation() {
        // Returns the live Location that look changes in place.
        return location;
    }

    public ItemStack getHelmet() {
        return helmet;
    }

    public ItemStack getChestplate() {
        return chestplate;
    }

    public ItemStack getLeggings() {
        return leggings;
    }

    public ItemStack getBoots() {
        return boots;
    }

    public ItemStack getHeldItem() {
        return heldItem;
    }

    public List<HologramLine> getLines() {
        // Null until setupHologram or setLines runs.
        return lines;
    }

    public Hologram getHologram() {
        return hologram;
    }

    public ItemStack getHoloIcon() {
        return holoIcon;
    }

    public String getFileName() {
        return fileName;
    }

    public String getCommand() {
        return command;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public PathfinderGoal getPathfinderGoal() {
        return pathfinderGoal;
    }
}
