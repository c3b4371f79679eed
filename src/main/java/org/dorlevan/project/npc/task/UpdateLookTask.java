/*
 * Every 2 ticks, off the main server thread, this turns each NPC's head toward players within its
 * target range. Each pass reads the plugin's NPC list. An NPC bound to a player tracks only that
 * player, and any other NPC tracks the nearby players it returns. A player qualifies only if they
 * share the NPC's world and are within range.
 */
package org.dorlevan.project.npc.task;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.dorlevan.project.NPCPlugin;

/**
 * Responsible for updating the look location of the NPC's
 */
public final class UpdateLookTask {

    /**
     * Initializes the look up task which shifts the heads position of the NPC's towards nearby players
     */
    public UpdateLookTask() {

        // A delay of 0 and a period of 2 start the first pass at once and repeat it every 2 ticks.
        new BukkitRunnable() {

            @Override
            public void run() {

                // An exception anywhere aborts the rest of the current pass.
                try {

                    NPCPlugin.getPlugin().getPlayerAPI().getNPCEntities().forEach(npcEntry -> {

                        if (npcEntry.getPlayer() != null) {

                            // The world check must come before distance, which Bukkit rejects
                            // across worlds. With a range of 10, a player 10 blocks away qualifies
                            // but 10.1 does not.
                            if (npcEntry.getLocation() != null && npcEntry.getLocation().getWorld().getUID()
                                    .equals(npcEntry.getPlayer().getWorld().getUID()) && npcEntry.getLocation()
                                    .distance(npcEntry.getPlayer().getLocation()) <= npcEntry.getMaxTargetRange()) {

                                npcEntry.createTargetLocation(npcEntry.getPlayer(), npcEntry.getPlayer().getLocation());
                            }
                        } else {

                            // The same world and range test runs again below on each returned
                            // player.
                            final List<Player> players = npcEntry.getTargetPlayers(npcEntry.getMaxTargetRange());

                            players.forEach(player -> {

                                if (npcEntry.getLocation() != null && npcEntry.getLocation().getWorld().getUID()
                                        .equals(player.getWorld().getUID()) && npcEntry.getLocation().distance(player
                                        .getLocation()) <= npcEntry.getMaxTargetRange()) {

                                    npcEntry.createTargetLocation(player, player.getLocation());
                                }

                            });
                        }

                    });


                } catch (Exception e) {
                    // Errors are ignored so the task keeps running
                }
            }
        }.runTaskTimerAsynchronously(NPCPlugin.getPlugin(), 0, 2); // Runs every 2 ticks
    }
}
