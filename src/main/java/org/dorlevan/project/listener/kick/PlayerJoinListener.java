/*
 * Kicks a joining player whose entity id is already taken by an NPC entry in the player API,
 * sending a fixed colour-coded message.
 */
package org.dorlevan.project.listener.kick;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.dorlevan.project.NPCPlugin;

public final class PlayerJoinListener implements Listener {

    /**
     * A null lookup means no NPC holds the id, and the join goes ahead untouched.
     */
    @EventHandler
    public final void onPlayerJoin(final PlayerJoinEvent event) {

        /* kicks the player if their entity id belongs to a NPC */
        if (NPCPlugin.getPlugin().getPlayerAPI().getNPCEntry(event.getPlayer().getEntityId()) != null)
            event.getPlayer().kickPlayer("§8[§cServer§8] §cDu wurdest gekickt, um einen Bug zu verhindern. Versuche es bitte erneut.");
    }
}
