/*
 * Turns incoming entity-use packets that target a registered NPC into PlayerInteractAtNPCEvent
 * calls. ProtocolLib asks getReceivingWhitelist which packets to route to onPacketReceiving. That
 * method looks up the NPC entry handler using the packet's first integer as the entity id. It then
 * reads the use action by reflection, maps it to an InteractAction and fires the event through the
 * scheduler. The sending side listens to nothing.
 */
package org.dorlevan.project.listener;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerOptions;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.ListeningWhitelist;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;
import com.comphenix.protocol.injector.GamePhase;

import java.lang.reflect.Field;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.dorlevan.project.NPCPlugin;
import org.dorlevan.project.event.PlayerInteractAtNPCEvent;
import org.dorlevan.project.event.action.InteractAction;
import org.dorlevan.project.npc.NPCEntry;

public class ProtocolLibListener implements PacketListener {

    @Override
    public Plugin getPlugin() {
        return NPCPlugin.getPlugin();
    }

    @Override
    public ListeningWhitelist getReceivingWhitelist() {
        // Only USE_ENTITY packets sent during play are delivered, at normal priority and with no
        // extra listener options.
        return ListeningWhitelist.newBuilder()
                .priority(ListenerPriority.NORMAL)
                .types(PacketType.Play.Client.USE_ENTITY)
                .gamePhase(GamePhase.PLAYING)
                .options(new ListenerOptions[0])
                .build();
    }

    @Override
    public ListeningWhitelist getSendingWhitelist() {
        return ListeningWhitelist.EMPTY_WHITELIST;
    }

    @Override
    public void onPacketReceiving(final PacketEvent event) {

        /* the npc entry */
        final NPCEntry npcEntry = NPCPlugin.getPlugin().getNpcEntryHandler().get(event.getPacket().getIntegers().read(0));

        /* performs PlayerInteractAtNPCEvent */
        if (npcEntry != null) {

            try {

                /* the interact action */
                final InteractAction interactAction;

                /* gets interact action */
                final Field field = event.getPacket().getEntityUseActions().getField(0);
                // The action is read reflectively from the first entity-use-action field and
                // matched by its name, so a null field becomes the empty string and falls to the
                // default branch.
                field.setAccessible(true);
                final Object obj = field.get(event.getPacket().getEntityUseActions().getTarget());
                final String actionSyntax = obj == null ? "" : obj.toString();

                /* switches actionSyntax */
                switch (actionSyntax) {
                    case "INTERACT":
                        interactAction = InteractAction.RIGHT_CLICK;
                        break;
                    case "INTERACT_AT":
                        // A right click sends INTERACT_AT and then INTERACT, which alone fires the
                        // event.
                        return;
                    case "ATTACK":
                        interactAction = InteractAction.LEFT_CLICK;
                        break;
                    default:
                        return;
                }

                // The event is queued as a task on the server thread because packet listeners may
                // run off it. The final locals let the anonymous Runnable capture the entry and
                // action.
                Bukkit.getScheduler().runTask(NPCPlugin.getPlugin(), new Runnable() {
                    @Override
                    public void run() {
                        Bukkit.getPluginManager().callEvent(new PlayerInteractAtNPCEvent(event.getPlayer(), npcEntry, interactAction));
                    }
                });
            } catch (Exception e) {
                // Any reflection or packet-read failure drops the interaction silently, so no
                // event is fired.
                return;
            }
        }
    }

    @Override
    public void onPacketSending(final PacketEvent event) {
        // not used
    }
}
