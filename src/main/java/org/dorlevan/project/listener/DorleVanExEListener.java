/*
 * Runs an NPC's stored command as the clicking player when a PlayerInteractAtNPCEvent reports a
 * right click.
 */
package org.dorlevan.project.listener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.dorlevan.project.event.PlayerInteractAtNPCEvent;
import org.dorlevan.project.event.action.InteractAction;

public final class DorleVanExEListener implements Listener {

    /**
     * Left clicks, a null command and the marker value "noCommand" all do nothing; any other
     * command runs under the player's own permissions through performCommand.
     */
    @EventHandler
    public final void onPlayerInteractAtNPC(final PlayerInteractAtNPCEvent event) {

        /* performs the command if necessary */
        if (event.getInteractAction() == InteractAction.RIGHT_CLICK && event.getNpcEntry().getCommand() != null && !event.getNpcEntry().getCommand().equals("noCommand"))
            event.getPlayer().performCommand(event.getNpcEntry().getCommand());
    }
}
