/*
 * Checks that a right click runs the NPC's command as the clicking player. A left click, or a
 * right click while the command is noCommand, sends the player nothing. Events go straight through
 * the plug-in manager, not through packets. steve.received holds every line sent to the player, so
 * its size shows what a click caused.
 */
package org.dorlevan.project;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.dorlevan.project.event.PlayerInteractAtNPCEvent;
import org.dorlevan.project.event.action.InteractAction;
import org.dorlevan.project.npc.NPCEntry;
import org.junit.jupiter.api.Test;

class ClickTest extends PluginTest {

    private void click(CraftPlayer player, NPCEntry npc, InteractAction action) {
        server.getPluginManager().callEvent(new PlayerInteractAtNPCEvent(player, npc, action));
    }

    @Test
    void aRightClickRunsTheNpcCommandAsThePlayer() {
        CraftPlayer steve = op("Steve");
        run(steve, "npc create Bob Alex 10 5 noCommand bob");
        NPCEntry bob = entry("Bob");
        // Clears the lines from joining and creating, so only the clicks are counted.
        steve.received.clear();
        click(steve, bob, InteractAction.RIGHT_CLICK);
        assertEquals(0, steve.received.size());

        bob.setCommand("npc list");
        click(steve, bob, InteractAction.LEFT_CLICK);
        assertEquals(0, steve.received.size());
        click(steve, bob, InteractAction.RIGHT_CLICK);
        // npc list sends a header and one row per NPC. With only Bob that makes two lines, and the
        // second is his row.
        assertEquals(2, steve.received.size());
        assertEquals("chat: §61. §aID: §e" + bob.getEntityId() + " §8| §aSkin: §eAlex §8| §aName: §eBob", steve.received.get(1));
    }
}
