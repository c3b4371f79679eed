/*
 * Runs the /npc command for players holding npc.creator, choosing a subcommand by args[0] and the
 * argument count. Lookups and spawning go through the shared PlayerAPI. Changes are written to
 * .yml files in NPCData, named by each entry's file name: NPC data sits under NPC.<path> and
 * hologram data under top-level Hologram keys. The helper methods first update the in-memory
 * NPCEntry and then load, edit and save the file. Any argument shape that matches no branch prints
 * the help text.
 */
package org.dorlevan.project.command;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.GsonBuilder;
import com.mojang.authlib.properties.Property;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.dorlevan.project.NPCPlugin;
import org.dorlevan.project.hologram.HologramLine;
import org.dorlevan.project.npc.NPCEntry;

public final class NPCCommand implements CommandExecutor {

    private final String prefix = "§2§lNPCS §7» ";

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders are ignored silently; returning true keeps Bukkit from printing the
        // usage line.
        if (!(sender instanceof Player)) {
            return true;
        }
        if (!sender.hasPermission("npc.creator")) {
            sender.sendMessage("§cDu hast keinen Zugriff auf diesen Befehl.");
            return true;
        }
        Player player = (Player) sender;
        // A single argument that matches none of the three words sends nothing, because this
        // branch is still taken and the help text is skipped.
        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("list")) {
                player.sendMessage(this.prefix + "§c§l(§7§l!§c§l) §aLade alle FakePlayer...");
                // The lambda can only capture effectively final locals, so the running number
                // lives in an AtomicInteger; numbering starts at 1.
                AtomicInteger atomicInteger = new AtomicInteger(0);
                NPCPlugin.getPlugin().getNpcEntryHandler().values().forEach(npcEntry -> {
                    player.sendMessage("§6" + atomicInteger.addAndGet(1) + ". §aID: §e" + npcEntry.getEntityId() + " §8| §aSkin: §e" + npcEntry.getSkinName() + " §8| §aName: §e" + npcEntry.getDisplayName());
                });
            } else if (args[0].equalsIgnoreCase("listholos")) {
                player.sendMessage(this.prefix + "§c§l(§7§l!§c§l) §aLade alle FakePlayer...");
                AtomicInteger atomicInteger = new AtomicInteger(0);
                NPCPlugin.getPlugin().getNpcEntryHandler().values().forEach(npcEntry -> {
                    StringBuilder builder = new StringBuilder();
                   // NPCs with no hologram or no lines are skipped and do not advance the counter,
                   // so numbers stay consecutive over listed NPCs only.
                   if (npcEntry.getHologram() != null && !npcEntry.getHologram().getLines().isEmpty()) {
                       npcEntry.getHologram().getLines().forEach(hologramLine ->
                               builder.append("\n §7» §6Line§8: §e").append(hologramLine.getLine()).append("§8: ").append(hologramLine.getText()));
                       player.sendMessage("§6" + atomicInteger.addAndGet(1) + ". §aID: §e" + npcEntry.getEntityId() + " §aName: §e" + npcEntry.getDisplayName() + "§8: " + builder.toString());
                   }
                });
            } else if (args[0].equalsIgnoreCase("reload")) {
                NPCPlugin.getPlugin().getPlayerAPI().reload();
            }
        } else if (args.length == 2 && (args[0].equalsIgnoreCase("teleport") || args[0].equalsIgnoreCase("tp"))) {
            NPCEntry npcEntry = NPCPlugin.getPlugin().getPlayerAPI().getNPCEntry(Integer.parseInt(args[1]));
            if (npcEntry == null) {
                player.sendMessage(this.prefix + "§cEs gibt keinen NPC, der die EntityId §e" + Integer.parseInt(args[1]) + " §cbesitzt.");
                return true;
            }
            player.sendMessage(this.prefix + "§aDu wurdest zum NPC §e" + npcEntry.getDisplayName() + " §ateleportiert.");
            player.teleport(npcEntry.getLocation());
        } else if (args.length == 7 && args[0].equalsIgnoreCase("create")) {
            String name = args[1];
            String skinName = args[2];
            int maxSeeRange = 0;
            int maxTargetRange = 0;
            String npcCommand = args[5];
            try {
                maxSeeRange = Integer.parseInt(args[3]);
                maxTargetRange = Integer.parseInt(args[4]);
            } catch (NumberFormatException e) {
                player.sendMessage(this.prefix + "§cDies sind keine gültigen Zahlen.");
                return true;
            }
            // The new NPC stands at the player's own location and holds the player's current hand
            // item.
            permanentNPC(player.getLocation(), player.getItemInHand(), name, skinName, maxSeeRange, maxTargetRange, npcCommand, 0, args[6]);
            // '&' becomes '§' only for display; the file keeps the raw name, and permanentNPC does
            // the same replacement for the spawned name.
            player.sendMessage(this.prefix + "§aDer NPC §6" + name.replace("&", "§") + " §awurde erstellt. (MaxSeeRange: §e" + maxSeeRange + " §a- MaxTargetRange: §e" + maxTargetRange + " §a- SkinName: §e" + skinName + "§a)");
        } else if (args.length == 2 && args[0].equalsIgnoreCase("delete")) {
            try {
                NPCEntry npcEntry = NPCPlugin.getPlugin().getPlayerAPI().getNPCEntry(Integer.parseInt(args[1]));
                if (npcEntry != null) {
                    if (npcEntry.getFileName() != null) {
                        // A file can hold several NPC.<path> entries (cap adds more paths to the
                        // same file), so deleting it removes all of them from disk while only this
                        // entity is despawned.
                        File file = new File(NPCPlugin.getPlugin().getDataFolder() + "//NPCData", npcEntry.getFileName() + ".yml");
                        file.delete();
                    }
                    NPCPlugin.getPlugin().getPlayerAPI().despawn(Integer.parseInt(args[1]));
                    player.sendMessage(this.prefix + "§cDer NPC der die EntityId §e" + Integer.parseInt(args[1]) + " §cbesitzt, wurde gelÃ¶scht. :>");
                    return true;
                }
                player.sendMessage(this.prefix + "§cEs gibt keinen NPC, der die EntityId §e" + Integer.parseInt(args[1]) + " §cbesitzt.");
                return true;
            } catch (Exception e) {
                player.sendMessage(this.prefix + "§cDies ist keine gültige Zahl.");
                return true;
            }
        } else if (args.length == 2 && args[0].equalsIgnoreCase("seticon")) {
            if (player.getItemInHand() == null || player.getItemInHand().getType() == Material.AIR) {
                player.sendMessage(this.prefix + "§cDu musst das Item in die Hand nehmen.");
                return true;
            }
            NPCEntry npcEntry = NPCPlugin.getPlugin().getPlayerAPI().getNPCEntry(Integer.parseInt(args[1]));
            if (npcEntry == null) {
                player.sendMessage(this.prefix + "§cEs gibt keinen NPC, der die EntityId §e" + Integer.parseInt(args[1]) + " §cbesitzt.");
                return true;
            }
            try {
                setIcon(npcEntry, player.getItemInHand());
                player.sendMessage(this.prefix + "§aDer NPC wurde geupdatet.");
            } catch (IOException e) {
                player.sendMessage(this.prefix + "§cBeim erstellen des Icons ist ein Fehler aufgetreten.");
            }
        } else if (args.length >= 4 && args[0].equalsIgnoreCase("setline")) {
            try {
                NPCEntry npcEntry = NPCPlugin.getPlugin().getPlayerAPI().getNPCEntry(Integer.parseInt(args[1]));
                if (npcEntry != null) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 3; i < args.length; i++) {
                        builder.append(args[i].replace("&", "§") + " ");
                    }
                    setLine(npcEntry, Integer.parseInt(args[2]), builder.toString().substring(0, builder.length() - 1));
                    player.sendMessage(this.prefix + " §aDie HologramLine §c" + args[2] + " §awurde gesetzt zu§8: " + builder.toString().replace("&", "§"));
                    return true;
                }
                player.sendMessage(this.prefix + "§cEs gibt keinen NPC, der die EntityId §e" + Integer.parseInt(args[1]) + " §cbesitzt.");
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                player.sendMessage(this.prefix + "§cBeim erstellen der HologramLine ist ein Fehler aufgetreten.");
                return true;
            }
        } else if (args.length == 3 && args[0].equalsIgnoreCase("removeline")) {
            try {
                NPCEntry npcEntry = NPCPlugin.getPlugin().getPlayerAPI().getNPCEntry(Integer.parseInt(args[1]));
                if (npcEntry != null) {
                    int line = Integer.parseInt(args[2]);
                    try {
                        // removeLine returns true only when at least one line with this number
                        // existed.
                        if (removeLine(npcEntry, line)) {
                            player.sendMessage(this.prefix + "§aLöschung aller HologramLines mit der Zahl §e" + line + " §awurde erfolgreich ausgeführt.");
                            return true;
                        }
                        player.sendMessage(this.prefix + "§cDer NPC besitzt keine HologramLine mit der Zahl§8: §e" + line + "§c.");
                        return true;
                    } catch (Exception e) {
                        player.sendMessage(this.prefix + "§cBeim löschen der HologramLine ist ein Fehler aufgetreten.");
                        return true;
                    }
                }
                player.sendMessage(this.prefix + "§cEs gibt keinen NPC, der die EntityId §e" + Integer.parseInt(args[1]) + " §cbesitzt.");
                return true;
            } catch (Exception e) {
                player.sendMessage(this.prefix + "§cDie Line muss eine Zahl sein.");
                return true;
            }
        } else if (args.length == 3 && args[0].equalsIgnoreCase("cap")) {
            try {
                NPCEntry npcEntry = NPCPlugin.getPlugin().getPlayerAPI().getNPCEntry(Integer.parseInt(args[1]));
                int path = Integer.parseInt(args[2]);
                if (npcEntry != null) {
                    permanentNPC(player.getLocation(), npcEntry.getHeldItem(), npcEntry.getDisplayName(), npcEntry.getSkinName(), npcEntry.getMaxSeeRange(), npcEntry.getMaxTargetRange(), npcEntry.getCommand(), path, npcEntry.getFileName());
                    player.sendMessage(this.prefix + "§aDer NPC der die EntityId §e" + Integer.parseInt(args[1]) + " §abesitzt, wurde kopiert und an deine Location gesetzt. :>");
                    return true;
                }
                player.sendMessage(this.prefix + "§cEs gibt keinen NPC, der die EntityId §e" + Integer.parseInt(args[1]) + " §cbesitzt.");
                return true;
            } catch (Exception e) {
                player.sendMessage(this.prefix + "§cDies ist keine gültige Zahl.");
                return true;
            }
        } else {
            player.sendMessage("§8§l§m->--------------§r §a§lNPC §8§l§m--------------<-");
            player.sendMessage(" §e/npc delete <entityId> §8| §fEntferne einen NPC");
            player.sendMessage(" §e/npc cap <entityId> <id(number)> §8| §fCopy & Paste NPC");
            player.sendMessage(" §e/npc <list|listholos|reload>");
            player.sendMessage(" §e/npc seticon <entityId> (Item in der Hand) §8| §fHologram Icon");
            player.sendMessage(" §e/npc setline <entityId> <line> <text> §8| §fHologram-Line");
            player.sendMessage(" §e/npc removeline <entityId> <line> <text> §8| §fEntferne Hologram-Line");
            player.sendMessage(" §e/npc <teleport|tp> <entityId> §8| §fTeleportiert dich zum NPC");
            player.sendMessage(" §e/npc create <name> <skin-name> <max-see-range> <max-target-range> <command> <file-name> §8| §fErstellt einen NPC");
            player.sendMessage("§8§l§m->--------------§r §a§lNPC §8§l§m--------------<-");
        }
        return true;
    }

    /**
     * SneakyThrows lets the IOException from save escape without a throws clause.
     */
    @SneakyThrows
    public final void permanentNPC(Location location, ItemStack heldItem, String name, String skinName, int maxSeeRange, int maxTargetRange, String command, int path, String fileName) {
        // loadConfiguration yields an empty configuration for a missing file, so the first NPC
        // creates the file and later calls keep other paths already in it.
        File file = new File(NPCPlugin.getPlugin().getDataFolder() + "//NPCData", fileName + ".yml");
        YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
        yamlConfiguration.set("NPC." + path + ".Name", name);
        yamlConfiguration.set("NPC." + path + ".SkinName", skinName);
        yamlConfiguration.set("NPC." + path + ".MaxSeeRange", maxSeeRange);
        yamlConfiguration.set("NPC." + path + ".MaxTargetRange", maxTargetRange);
        yamlConfiguration.set("NPC." + path + ".NPCCommand", command);
        // The ItemStack is written through Bukkit's configuration serialization.
        yamlConfiguration.set("NPC." + path + ".HeldItem", heldItem);
        yamlConfiguration.set("NPC." + path + ".Location.X", location.getX());
        yamlConfiguration.set("NPC." + path + ".Location.Y", location.getY());
        yamlConfiguration.set("NPC." + path + ".Location.Z", location.getZ());
        yamlConfiguration.set("NPC." + path + ".Location.Yaw", location.getYaw());
        yamlConfiguration.set("NPC." + path + ".Location.Pitch", location.getPitch());
        yamlConfiguration.set("NPC." + path + ".Location.World", location.getWorld().getName());

        // The entity id is drawn from 0 to 9,999,999; the first argument passed to spawn is null.
        NPCEntry npcEntry = NPCPlugin.getPlugin().getPlayerAPI().spawn(null, skinName, name.replace("&", "§"), location, new Random().nextInt(10000000), maxSeeRange, maxTargetRange);
        npcEntry.setFileName(fileName);
        npcEntry.setPermanent(true);
        npcEntry.setHeldItem(heldItem);
        npcEntry.setCommand(command);
        try {
            if (npcEntry.getGameProfile() != null) {
                // get("textures") yields a collection, and next() throws when it is empty; the
                // empty catch below absorbs that, so the file is saved without skin keys.
                Property textures = npcEntry.getGameProfile().getProperties().get("textures").iterator().next();
                if (textures.getValue() != null) {
                    yamlConfiguration.set("NPC." + path + ".SkinVaule", textures.getValue());
                } else {
                    // Placeholder strings are stored under the keys as spelled here when the
                    // profile has no value or no signature.
                    yamlConfiguration.set("NPC." + path + ".SkinVaule", "NoVauleFound");
                }
                if (textures.getSignature() != null) {
                    yamlConfiguration.set("NPC." + path + ".SkinSignature", textures.getSignature());
                } else {
                    yamlConfiguration.set("NPC." + path + ".SkinSignature", "NoSignatureFound");
                }
            }
        } catch (Exception e) {
        }
        // Saved last, after the skin step, so the NPC data is written even if that step failed.
        yamlConfiguration.save(file);
    }

    public final void setIcon(NPCEntry npc, ItemStack icon) throws IOException {
        // The entry changes in memory first, so a failed save still leaves the new icon on the
        // live NPC.
        npc.setHoloIcon(icon);

        File file = new File(NPCPlugin.getPlugin().getDataFolder() + "//NPCData", npc.getFileName() + ".yml");
        YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);

        // Hologram.Icon is a top-level key, so every NPC path stored in the same file shares one
        // icon.
        yamlConfiguration.set("Hologram.Icon", icon);

        yamlConfiguration.save(file);
    }

    public final void setLine(NPCEntry npc, int line, String text) throws IOException {
        // The current list is copied into a new one and swapped in with setLines, rather than
        // mutated in place.
        List<HologramLine> lines = npc.getLines() != null ? npc.getLines() : Lists.newArrayList();
        List<HologramLine> newLines = Lists.newArrayList();
        newLines.addAll(lines);
        // Appends without removing an existing line of the same number, so memory can hold
        // duplicates; for example (1,"a") plus (1,"b") gives both lines.
        newLines.add(new HologramLine(line, text));
        npc.setLines(newLines);

        File file = new File(NPCPlugin.getPlugin().getDataFolder() + "//NPCData", npc.getFileName() + ".yml");
        YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);

        HashMap<Object, Object> lineMap = Maps.newHashMap();
        // put replaces the text for a number already present, so the file keeps only the last text
        // per number; the duplicates above become {1: "b"}.
        npc.getLines().forEach(hologramLine -> lineMap.put(hologramLine.getLine(), hologramLine.getText()));
        // Stored as one pretty-printed JSON string rather than a YAML section; Gson writes the
        // integer keys as JSON strings such as "1".
        yamlConfiguration.set("Hologram.Lines", new GsonBuilder().setPrettyPrinting().create().toJson(lineMap));

        yamlConfiguration.save(file);
    }

    public final boolean removeLine(NPCEntry npcEntry, int line) throws IOException {
        List<HologramLine> lines = npcEntry.getLines() != null ? npcEntry.getLines() : Lists.newArrayList();
        List<HologramLine> newLines = Lists.newArrayList();
        newLines.addAll(lines);
        // Collects every line with the given number, then removes them; removeAll returns true if
        // the list changed.
        boolean removed = newLines.removeAll(newLines.parallelStream().filter(holoLine -> holoLine.getLine() == line).collect(Collectors.toList()));
        npcEntry.setLines(newLines);

        File file = new File(NPCPlugin.getPlugin().getDataFolder() + "//NPCData", npcEntry.getFileName() + ".yml");
        YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);

        HashMap<Object, Object> lineMap = Maps.newHashMap();
        npcEntry.getLines().forEach(hologramLine -> lineMap.put(hologramLine.getLine(), hologramLine.getText()));
        // The file is rewritten even when nothing was removed.
        yamlConfiguration.set("Hologram.Lines", new GsonBuilder().setPrettyPrinting().create().toJson(lineMap));

        yamlConfiguration.save(file);
        return removed;
    }

}
