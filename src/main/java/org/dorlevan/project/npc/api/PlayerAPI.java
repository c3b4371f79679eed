/*
 * Declares the NPC management operations: four spawn overloads, looking up an entry by entity id,
 * despawning, reloading from files and listing all entries. The spawn overloads take the skin
 * either as a player name or as a texture value and signature, each with or without hologram
 * lines. NPCEntryHandler.PlayerAPIHandler implements them against its entry map.
 */
package org.dorlevan.project.npc.api;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.dorlevan.project.npc.NPCEntry;

public abstract class PlayerAPI {

    public abstract NPCEntry spawn(Player sender, String skinPlayer, String displayName, Location location, int entityId, int maxSeeRange, int maxTargetRange);

    public abstract NPCEntry spawn(Player sender, String skinPlayer, String displayName, Location location, int entityId, int maxSeeRange, int maxTargetRange, String... holoLines);

    public abstract NPCEntry spawn(Player sender, String skinValue, String skinSignature, String displayName, Location location, int entityId, int maxSeeRange, int maxTargetRange);

    public abstract NPCEntry spawn(Player sender, String skinValue, String skinSignature, String displayName, Location location, int entityId, int maxSeeRange, int maxTargetRange, String... holoLines);

    public abstract NPCEntry getNPCEntry(int entityId);

    public abstract void despawn(int entityId);

    public abstract void reload();

    public abstract Collection<NPCEntry> getNPCEntities();
}
