/*
 * Cancels any entity spawn whose entity id matches an NPC entry in the player API, so a real
 * entity never spawns under an id an NPC already uses.
 */
package org.dorlevan.project.listener.kick;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.dorlevan.project.NPCPlugin;

public final class EntitySpawnListener implements Listener {

    @EventHandler
    public final void onEntitySpawn(final EntitySpawnEvent event) {

        /* checks whether the entity is a NPC or not */
        if (NPCPlugin.getPlugin().getPlayerAPI().getNPCEntry(event.getEntity().getEntityId()) != null)
            event.setCancelled(true);
    }
}
