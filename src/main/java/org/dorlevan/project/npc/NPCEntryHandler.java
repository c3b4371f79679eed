/*
 * Keeps NPC entries in a concurrent map keyed by entity id and exposes operations on it through
 * the inner PlayerAPIHandler returned by get(). Each spawn overload builds an NPCEntry and stores
 * it under its entity id, while lookups and despawn read the same map. reload kills the permanent
 * entries, then reads every YAML file in the plugin's NPCData folder and spawns one entry per key
 * under "NPC", attaching held item, command and hologram data. An entry whose file has no stored
 * skin is handed to the plugin's SkinQueue, which writes the fetched skin back into that file for
 * the next reload.
 */
package org.dorlevan.project.npc;

import com.google.common.collect.Lists;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.dorlevan.project.NPCPlugin;
import org.dorlevan.project.hologram.HologramLine;
import org.dorlevan.project.npc.api.PlayerAPI;

public final class NPCEntryHandler extends ConcurrentHashMap<Integer, NPCEntry> {

    private static final long serialVersionUID = -7071867161096776473L;

    /**
     * Each call builds a new handler, and every handler writes to the map held by the plugin,
     * which need not be the instance get() was called on.
     */
    public final PlayerAPIHandler get() {
        return new PlayerAPIHandler();
    }

    public final class PlayerAPIHandler extends PlayerAPI {

        private final NPCEntryHandler npcEntryHandler;

        public PlayerAPIHandler() {
            // The map is looked up when the handler is constructed, so NPCPlugin must already have
            // its entry handler set by then.
            this.npcEntryHandler = NPCPlugin.getPlugin().getNpcEntryHandler();
        }

        @Override
        public final NPCEntry spawn(Player sender, String skinPlayer, String displayName, Location location, int entityId, int maxSeeRange, int maxTargetRange) {
            NPCEntry npcEntry = new NPCEntry(sender, displayName, skinPlayer, entityId, location, maxSeeRange, maxTargetRange);
            // put replaces any entry already stored under the same entityId.
            this.npcEntryHandler.put(entityId, npcEntry);
            return npcEntry;
        }

        @Override
        public NPCEntry spawn(Player sender, String skinValue, String skinSignature, String displayName, Location location, int entityId, int maxSeeRange, int maxTargetRange) {
            NPCEntry npcEntry = new NPCEntry(sender, displayName, skinValue, skinSignature, entityId, location, maxSeeRange, maxTargetRange);
            this.npcEntryHandler.put(entityId, npcEntry);
            return npcEntry;
        }

        @Override
        public final void despawn(int entityId) {
            // An unknown id is ignored; this method itself does not remove the entry from the map.
            if (this.npcEntryHandler.containsKey(entityId)) {
                NPCEntry npcEntry = this.npcEntryHandler.get(entityId);
                npcEntry.kill();
            }
        }

        @Override
        public Collection<NPCEntry> getNPCEntities() {
            // Returns the map's live values view, so later puts and removals show through it.
            return this.npcEntryHandler.values();
        }

        @Override
        public NPCEntry getNPCEntry(int entityId) {
            // Returns null for an id that has no entry.
            if (this.npcEntryHandler.containsKey(entityId)) {
                return this.npcEntryHandler.get(entityId);
            }
            return null;
        }

        @Override
        public void reload() {
            // Only permanent entries, which are those loaded from files, are killed; entries
            // spawned directly through the API stay.
            for (NPCEntry npcEntry : this.getNPCEntities()) {
                if (npcEntry.isPermanent()) {
                    npcEntry.kill();
                }
            }
            File filePath = new File(NPCPlugin.getPlugin().getDataFolder() + "//NPCData");
            for (File file : filePath.listFiles()) {
                // Each file is loaded on its own, so an exception in one file is logged and the
                // loop moves on to the next file.
                try {
                    YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
                    // Each key under the NPC section is one NPC. The same key is parsed as an
                    // integer when the entry is queued for a skin, so a non-numeric key throws
                    // there and ends loading of that file.
                    for (String id : yamlConfiguration.getConfigurationSection("NPC").getKeys(false)) {
                        String displayName = yamlConfiguration.getString("NPC." + id + ".Name");
                        String skinName = yamlConfiguration.getString("NPC." + id + ".SkinName");
                        int maxSeeRange = yamlConfiguration.getInt("NPC." + id + ".MaxSeeRange");
                        int maxTargetRange = yamlConfiguration.getInt("NPC." + id + ".MaxTargetRange");
                        String command = yamlConfiguration.getString("NPC." + id + ".NPCCommand");
                        ItemStack heldItem = yamlConfiguration.getItemStack("NPC." + id + ".HeldItem");
                        final Location location = new Location(Bukkit.getWorld(yamlConfiguration.getString("NPC." + id + ".Location.World")),
                                yamlConfiguration.getDouble("NPC." + id + ".Location.X"),
                                yamlConfiguration.getDouble("NPC." + id + ".Location.Y"),
                                yamlConfiguration.getDouble("NPC." + id + ".Location.Z"));
                        location.setYaw((float) yamlConfiguration.getDouble("NPC." + id + ".Location.Yaw"));
                        location.setPitch((float) yamlConfiguration.getDouble("NPC." + id + ".Location.Pitch"));
                        // The entity id is random in the range 0 to 9,999,999 rather than read
                        // from the file. Every "&" in the name becomes "§", the colour-code prefix
                        // Minecraft text uses.
                        final NPCEntry npcEntry = this.spawn(null, skinName, displayName.replace("&", "§"), location, new Random().nextInt(10000000), maxSeeRange, maxTargetRange);
                        // The file name without ".yml" is kept so SkinQueue can write the fetched
                        // skin back into the same file.
                        npcEntry.setFileName(file.getName().replace(".yml", ""));
                        npcEntry.setPermanent(true);
                        npcEntry.setHeldItem(heldItem);
                        npcEntry.setCommand(command);
                        try {
                            // The hologram keys are read from the top of the file, not under the
                            // NPC id, so every NPC in one file gets the same hologram.
                            // Hologram.Lines holds a JSON object with line numbers as string keys:
                            // {"1":"Hi"} gives a single HologramLine(1, "Hi"). Any exception here,
                            // such as a missing key, skips the hologram silently.
                            final ItemStack holoIcon = yamlConfiguration.getItemStack("Hologram.Icon");
                            final Map<Object, Object> lineMap = new GsonBuilder().setPrettyPrinting().create().fromJson(yamlConfiguration.getString("Hologram.Lines"), HashMap.class);
                            final ArrayList<HologramLine> lines = Lists.newArrayList();
                            lineMap.forEach((line, text) -> lines.add(new HologramLine(Integer.parseInt((String) line), (String) text)));
                            npcEntry.setLines(lines);
                            npcEntry.setHoloIcon(holoIcon);
                            System.out.println("[NPC] Es wurde ein Hologram für den NPC " + npcEntry.getDisplayName() + " geladen. (Lines: " +  lines.size() + ")");
                        } catch (Exception exception) { }
                        String skinValue = yamlConfiguration.getString("NPC." + id + ".SkinVaule");
                        String skinSignature = yamlConfiguration.getString("NPC." + id + ".SkinSignature");
                        // The entry is queued only when both skin keys are absent. The queue
                        // fetches the skin by name and stores both values, so the next reload
                        // takes the else branch.
                        if(skinValue == null && skinSignature == null) {
                            NPCPlugin.getPlugin().getSkinQueue().toQueue(npcEntry, Integer.parseInt(id));
                        } else {
                            npcEntry.setSkin(skinValue, skinSignature);
                        }
                    }
                } catch (Exception exception) {
                    System.out.println("[NPC] Die Datei " + file.getName() + " konnte nicht vollständig geladen werden: " + exception);
                }
            }
        }

        @Override
        public NPCEntry spawn(Player sender, String skinPlayer, String displayName, Location location, int entityId, int maxSeeRange, int maxTargetRange, String... holoLines) {
            // The delegated overload already stores the entry, so the put below stores the same
            // object a second time.
            NPCEntry npcEntry = this.spawn(sender, skinPlayer, displayName, location, entityId, maxSeeRange, maxTargetRange);
            npcEntry.setupHologram(holoLines);
            this.npcEntryHandler.put(entityId, npcEntry);
            return npcEntry;
        }

        @Override
        public NPCEntry spawn(Player sender, String skinValue, String skinSignature, String displayName, Location location, int entityId, int maxSeeRange, int maxTargetRange, String... holoLines) {
            // This overload builds the entry directly instead of delegating to the overload
            // without hologram lines.
            NPCEntry npcEntry = new NPCEntry(sender, displayName, skinValue, skinSignature, entityId, location, maxSeeRange, maxTargetRange);
            npcEntry.setupHologram(holoLines);
            this.npcEntryHandler.put(entityId, npcEntry);
            return npcEntry;
        }

        public NPCEntryHandler getNpcEntryHandler() {
            return this.npcEntryHandler;
        }
    }
}
