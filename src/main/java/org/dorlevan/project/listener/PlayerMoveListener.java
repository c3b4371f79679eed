package org.dorlevan.project.listener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.dorlevan.project.NPCPlugin;

/**
 * Shows the NPCs to a moving player who comes within their MaxSeeRange and hides those the player
 * has left.
 */
public final class PlayerMoveListener implements Listener {

    @EventHandler
    public final void onPlayerMove(final PlayerMoveEvent event) {

        /* spawns or removes each NPC for the player */
        NPCPlugin.getPlugin().getPlayerAPI().getNPCEntities().forEach(npcEntry -> npcEntry.update(event.getPlayer()));
    }
}
