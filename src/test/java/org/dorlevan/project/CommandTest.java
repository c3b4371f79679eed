/*
 * Drives each npc sub-command through the console's as command. Each test checks the chat reply
 * and the YAML file under NPCData. createBob gives every test the same start: one NPC in bob.yml
 * under the key NPC.0, holding the sword Steve held. Commands name an NPC by its entity id, so
 * tests read that id from entry() after creating it. Replies are read from the last received line,
 * since earlier commands leave lines of their own.
 */
package org.dorlevan.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.dorlevan.project.npc.NPCEntry;
import org.junit.jupiter.api.Test;

class CommandTest extends PluginTest {

    /**
     * Received lines start with their kind, here chat, followed by the plug-in's own reply prefix.
     */
    private static final String PREFIX = "chat: §2§lNPCS §7» ";

    /** Steve, an op holding a diamond sword at 10 64 20, creates Bob (skin Alex) in bob.yml. */
    private CraftPlayer createBob() {
        CraftPlayer steve = op("Steve 10 64 20");
        server.console("hold Steve DIAMOND_SWORD");
        // Arguments in order: name, skin name, see range 12, target range 6, command and file
        // name. The yaml assertions below bear out this order.
        run(steve, "npc create &aBob Alex 12 6 noCommand bob");
        return steve;
    }

    /**
     * Throws IndexOutOfBoundsException if the player has received nothing.
     */
    private String lastLine(CraftPlayer player) {
        return player.received.get(player.received.size() - 1);
    }

    @Test
    void createWritesTheFileAndSpawnsTheNpcAtThePlayer() {
        CraftPlayer steve = createBob();
        // Uses startsWith because the reply may go on after the sentence.
        assertTrue(lastLine(steve).startsWith(PREFIX + "§aDer NPC §6§aBob §awurde erstellt."));

        YamlConfiguration yaml = yaml("bob");
        // The file keeps the name with & codes. The live entry's display name uses §, which is why
        // entry() is asked for §aBob.
        assertEquals("&aBob", yaml.getString("NPC.0.Name"));
        assertEquals("Alex", yaml.getString("NPC.0.SkinName"));
        assertEquals(12, yaml.getInt("NPC.0.MaxSeeRange"));
        assertEquals(6, yaml.getInt("NPC.0.MaxTargetRange"));
        assertEquals("noCommand", yaml.getString("NPC.0.NPCCommand"));
        assertEquals(Material.DIAMOND_SWORD, yaml.getItemStack("NPC.0.HeldItem").getType());
        // Z is 20 because Steve joined at 10 64 20.
        assertEquals(20D, yaml.getDouble("NPC.0.Location.Z"));
        assertEquals("world", yaml.getString("NPC.0.Location.World"));
        // Skin data is fetched for the skin name Alex during creation. The key is spelled
        // SkinVaule as the plug-in writes it.
        assertNotNull(yaml.getString("NPC.0.SkinVaule"));
        assertNotNull(yaml.getString("NPC.0.SkinSignature"));

        NPCEntry bob = entry("§aBob");
        // Compares toString, so world, coordinates, yaw and pitch must all match the player's
        // location.
        assertEquals(steve.getLocation().toString(), bob.getLocation().toString());
        assertTrue(bob.isPermanent());
    }

    @Test
    void listShowsEveryNpc() {
        CraftPlayer steve = createBob();
        run(steve, "npc create Tom Kiara 5 5 noCommand tom");
        steve.received.clear();
        run(steve, "npc list");
        // One header line plus one row for each of the two NPCs makes three.
        assertEquals(3, steve.received.size());
        for (NPCEntry npc : entries()) {
            // Row order is not asserted, so each NPC only needs a matching row somewhere.
            assertTrue(steve.received.stream().anyMatch(line -> line.endsWith(". §aID: §e" + npc.getEntityId() + " §8| §aSkin: §e" + npc.getSkinName() + " §8| §aName: §e" + npc.getDisplayName())));
        }
    }

    @Test
    void listHolosShowsOnlyNpcsWithLines() {
        CraftPlayer steve = createBob();
        run(steve, "npc create Tom Kiara 5 5 noCommand tom");
        // setline takes the entity id, the line number and the text.
        run(steve, "npc setline " + entry("Tom").getEntityId() + " 0 Shop");
        steve.received.clear();
        run(steve, "npc listholos");
        // Only Tom has lines, so the reply is the header plus one entry.
        assertEquals(2, steve.received.size());
        assertEquals("chat: §61. §aID: §e" + entry("Tom").getEntityId() + " §aName: §eTom§8: \n §7» §6Line§8: §e0§8: Shop", steve.received.get(1));
    }

    @Test
    void reloadSpawnsEachFileEntryOnceWithItsHologramAndSkin() {
        CraftPlayer steve = createBob();
        int bobId = entry("§aBob").getEntityId();
        run(steve, "npc setline " + bobId + " 0 &cHello");
        server.console("hold Steve EMERALD");
        run(steve, "npc seticon " + bobId);
        // cap copies Bob under key 1 of the same file, so bob.yml now holds two NPCs.
        run(steve, "npc cap " + bobId + " 1");

        run(steve, "npc reload");
        // Reload spawns both file entries.
        assertEquals(2, entries().size());
        // The old entity id no longer resolves, so reload spawns new entities rather than keeping
        // the old ones.
        assertNull(plugin.getPlayerAPI().getNPCEntry(bobId));
        for (NPCEntry bob : entries()) {
            assertEquals("§aBob", bob.getDisplayName());
            assertEquals("bob", bob.getFileName());
            assertEquals("noCommand", bob.getCommand());
            assertEquals(Material.DIAMOND_SWORD, bob.getHeldItem().getType());
            assertEquals("§cHello", bob.getLines().get(0).getText());
            assertEquals(Material.EMERALD, bob.getHoloIcon().getType());
            // The profile's textures come from the value stored in the file.
            assertEquals(yaml("bob").getString("NPC.0.SkinVaule"), bob.getGameProfile().getProperties().get("textures").iterator().next().getValue());
        }
        run(steve, "npc reload");
        // A second reload still gives two entries, so reload replaces entries instead of adding to
        // them.
        assertEquals(2, entries().size());
    }

    @Test
    void teleportMovesThePlayerToTheNpc() {
        CraftPlayer steve = createBob();
        // Moves Steve away first so the teleport is visible in his location.
        server.console("move Steve 100 70 100");
        run(steve, "npc tp " + entry("§aBob").getEntityId());
        assertEquals(entry("§aBob").getLocation().toString(), steve.getLocation().toString());
        assertEquals(PREFIX + "§aDu wurdest zum NPC §e§aBob §ateleportiert.", lastLine(steve));
    }

    @Test
    void deleteRemovesTheFileAndTheNpc() {
        CraftPlayer steve = createBob();
        int bobId = entry("§aBob").getEntityId();
        run(steve, "npc delete " + bobId);
        assertFalse(file("bob").exists());
        assertNull(plugin.getPlayerAPI().getNPCEntry(bobId));
    }

    @Test
    void setIconSavesTheItemInHand() {
        CraftPlayer steve = createBob();
        // Holds three emeralds, so the saved icon must keep the amount 3.
        server.console("hold Steve EMERALD 3");
        run(steve, "npc seticon " + entry("§aBob").getEntityId());
        assertEquals(PREFIX + "§aDer NPC wurde geupdatet.", lastLine(steve));
        assertEquals(3, yaml("bob").getItemStack("Hologram.Icon").getAmount());
        assertEquals(Material.EMERALD, entry("§aBob").getHoloIcon().getType());
    }

    @Test
    void setLineSavesTheLinesAsJson() {
        CraftPlayer steve = createBob();
        run(steve, "npc setline " + entry("§aBob").getEntityId() + " 1 &eWelcome to the shop");
        // Lines are stored as a pretty-printed JSON object keyed by line number inside one YAML
        // string, with & codes already turned into §.
        assertEquals("{\n  \"1\": \"§eWelcome to the shop\"\n}", yaml("bob").getString("Hologram.Lines"));
        // getLines is a list. Its index 0 holds the only line, whose number is 1.
        assertEquals("§eWelcome to the shop", entry("§aBob").getHologram().getLines().get(0).getText());
    }

    @Test
    void removeLineRemovesEveryLineWithTheNumber() {
        CraftPlayer steve = createBob();
        int bobId = entry("§aBob").getEntityId();
        run(steve, "npc setline " + bobId + " 0 A");
        run(steve, "npc setline " + bobId + " 1 B");
        // A second setline with number 1 adds C beside B rather than replacing it, as the removal
        // count shows.
        run(steve, "npc setline " + bobId + " 1 C");
        run(steve, "npc removeline " + bobId + " 1");
        assertEquals(PREFIX + "§aLöschung aller HologramLines mit der Zahl §e1 §awurde erfolgreich ausgeführt.", lastLine(steve));
        // Both lines numbered 1 are gone. Only A under 0 remains, in the file and in memory.
        assertEquals("{\n  \"0\": \"A\"\n}", yaml("bob").getString("Hologram.Lines"));
        assertEquals(1, entry("§aBob").getLines().size());
    }

    @Test
    void capCopiesTheNpcToThePlayerUnderTheNewId() {
        CraftPlayer steve = createBob();
        server.console("move Steve 30 65 40");
        // Copies Bob under key 4 at Steve's new place, 30 65 40.
        run(steve, "npc cap " + entry("§aBob").getEntityId() + " 4");
        YamlConfiguration yaml = yaml("bob");
        assertEquals("§aBob", yaml.getString("NPC.4.Name"));
        assertEquals(40D, yaml.getDouble("NPC.4.Location.Z"));
        // The original under key 0 keeps its Z of 20. Only the copy takes the player's position.
        assertEquals(20D, yaml.getDouble("NPC.0.Location.Z"));
        assertEquals(2, entries().size());
    }

    @Test
    void eachCommandNamesItsMistake() {
        CraftPlayer steve = createBob();
        int bobId = entry("§aBob").getEntityId();
        // Relies on no NPC having the entity id 1.
        String unknown = PREFIX + "§cEs gibt keinen NPC, der die EntityId §e1 §cbesitzt.";
        // Each pair is a mistaken command and the reply it must leave as the last line.
        String[][] cases = {
                {"npc create Tom Alex ten 5 noCommand tom", PREFIX + "§cDies sind keine gültigen Zahlen."},
                {"npc tp 1", unknown},
                {"npc delete 1", unknown},
                {"npc delete x", PREFIX + "§cDies ist keine gültige Zahl."},
                {"npc seticon 1", unknown},
                {"npc setline 1 0 Hi", unknown},
                {"npc removeline 1 0", unknown},
                {"npc removeline " + bobId + " x", PREFIX + "§cDie Line muss eine Zahl sein."},
                {"npc removeline " + bobId + " 7", PREFIX + "§cDer NPC besitzt keine HologramLine mit der Zahl§8: §e7§c."},
                {"npc cap 1 2", unknown},
                {"npc cap " + bobId + " x", PREFIX + "§cDies ist keine gültige Zahl."},
        };
        for (String[] mistake : cases) {
            run(steve, mistake[0]);
            // The command is the assertion message, so a failure names its case.
            assertEquals(mistake[1], lastLine(steve), mistake[0]);
        }
        // An empty hand is checked apart from the table, because it needs a console step first.
        server.console("hold Steve AIR");
        run(steve, "npc seticon " + bobId);
        assertEquals(PREFIX + "§cDu musst das Item in die Hand nehmen.", lastLine(steve));
        // The create rejected for the range ten wrote no file and spawned nothing.
        assertFalse(file("tom").exists());
        assertEquals(1, entries().size());
    }
}
