/*
 * Checks plug-in start-up and who may use the npc command. The first test finds the command
 * executor, the ProtocolLib packet listener and the NPCData folder in place. It then runs 200
 * scheduler ticks so the tasks scheduled at start run without throwing. The second shows that a
 * non-player sender gets no answer and a player without op gets only the refusal. An op gets the
 * ten-line help for a bare npc, an unknown sub-command, or a create with too few arguments.
 */
package org.dorlevan.project;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.comphenix.protocol.ProtocolLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.dorlevan.project.command.NPCCommand;
import org.dorlevan.project.listener.ProtocolLibListener;
import org.junit.jupiter.api.Test;

class StartTest extends PluginTest {

    @Test
    void enablesAndReloadsTheFreshDataFolderLater() {
        assertInstanceOf(NPCCommand.class, plugin.getCommand("npc").getExecutor());
        assertTrue(ProtocolLibrary.getProtocolManager().getPacketListeners().stream().anyMatch(listener -> listener instanceof ProtocolLibListener));
        assertTrue(new File(plugin.getDataFolder(), "NPCData").isDirectory());
        assertDoesNotThrow(() -> tick(200));
    }

    @Test
    void npcAnswersOnlyPlayersWithPermissionAndPrintsHelpOtherwise() {
        List<String> consoleMessages = new ArrayList<>();
        server.dispatchCommand(new CommandSender() {
            @Override
            public void sendMessage(String message) {
                consoleMessages.add(message);
            }

            @Override
            public boolean hasPermission(String name) {
                return true;
            }

            @Override
            public String getName() {
                return "CONSOLE";
            }
        }, "npc list");
        // The sender is not a player, so npc list answers nothing even with every permission
        // granted.
        assertEquals(0, consoleMessages.size());

        CraftPlayer guest = join("Guest");
        run(guest, "npc list");
        assertEquals(1, guest.received.size());
        assertEquals("chat: §cDu hast keinen Zugriff auf diesen Befehl.", guest.received.get(0));

        CraftPlayer steve = op("Steve");
        for (String command : new String[]{"npc", "npc unknown 1", "npc create Bob Alex"}) {
            steve.received.clear();
            run(steve, command);
            // Each of the three malformed commands gives the same ten help lines.
            assertEquals(10, steve.received.size(), command);
            assertTrue(steve.received.get(8).contains("/npc create <name> <skin-name>"), command);
        }
    }
}
