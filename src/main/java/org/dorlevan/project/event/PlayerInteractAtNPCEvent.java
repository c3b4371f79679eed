/*
 * Carries one click on an NPC entry to Bukkit listeners as the clicking player, the entry and the
 * kind of click, such as InteractAction.LEFT_CLICK or RIGHT_CLICK. The constructor sets these once
 * in final fields. getHandlers and the static getHandlerList return the same shared HandlerList,
 * which is how Bukkit's event system finds the listeners registered for this event type.
 */
package org.dorlevan.project.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.dorlevan.project.event.action.InteractAction;
import org.dorlevan.project.npc.NPCEntry;

/**
 * Raised on the main thread when a player clicks an NPC entry.
 */
public final class PlayerInteractAtNPCEvent extends Event {

    /**
     * One list for the whole class. Registering a listener and firing any instance of this event
     * both reach it.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final NPCEntry npcEntry;
    private final InteractAction interactAction;

    public PlayerInteractAtNPCEvent(final Player player, final NPCEntry npcEntry, final InteractAction interactAction) {
        this.player = player;
        this.npcEntry = npcEntry;
        this.interactAction = interactAction;
    }

    public Player getPlayer() {
        return this.player;
    }

    public NPCEntry getNpcEntry() {
        return this.npcEntry;
    }

    public InteractAction getInteractAction() {
        return this.interactAction;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
