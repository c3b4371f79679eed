/*
 * Runs a daemon thread, started by the constructor, that fetches skins for queued NPC entries one
 * at a time. toQueue adds an entry and wakes the thread, and run waits in blockThread while the
 * queue is empty. For each entry the thread resolves the skin name to a profile, then writes the
 * texture value and signature into the entry's YAML file under its NPC id. The executor is created
 * but is only exposed through its getter.
 */
package org.dorlevan.project.npc.skin;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.configuration.file.YamlConfiguration;
import org.dorlevan.project.NPCPlugin;
import org.dorlevan.project.npc.NPCEntry;
import org.dorlevan.project.npc.util.GameProfileBuilder;
import org.dorlevan.project.npc.util.UUIDFetcher;

public final class SkinQueue extends Thread {

    /**
     * Producers add entries through the synchronized toQueue so that the notify reaches the thread
     * waiting in blockThread.
     */
    private final Queue<CopiedNPCEntry> npcEntries;
    private final ExecutorService executorService;

    public SkinQueue() {
        super("SkinQueue");
        this.npcEntries = new LinkedBlockingQueue<CopiedNPCEntry>();
        this.executorService = Executors.newCachedThreadPool();
        super.setDaemon(true);
        // The thread starts as soon as a SkinQueue exists. As a daemon it does not keep the JVM
        // alive.
        super.start();
    }

    @Override
    public void run() {
        while (!this.isInterrupted()) {
            // blockThread returns only once the queue is non-empty, so the poll below gets an
            // element.
            this.blockThread();
            try {
                final CopiedNPCEntry copiedNPCEntry = this.npcEntries.poll();
                // A queued null entry leaves the loop, which ends the thread.
                if (copiedNPCEntry.getNpcEntry() == null) {
                    break;
                }
                final NPCEntry npcEntry = copiedNPCEntry.getNpcEntry();
                System.out.println("#################################");
                System.out.println(">> Try to download the Skin from NPC: " + npcEntry.getDisplayName() + " (EntityId: " + npcEntry.getEntityId() + ")");
                // Without a file name there is no file to write to, and the break ends the thread,
                // so entries queued later are not handled.
                if (npcEntry.getFileName() == null) {
                    System.out.println(">> Download failed (EntityId: " + npcEntry.getEntityId() + ") please check the fileName.");
                    break;
                }
                try {
                    // The first "textures" property of the fetched profile supplies both the value
                    // and the signature.
                    final GameProfile userProfile = GameProfileBuilder.fetch(UUIDFetcher.getUUID(npcEntry.getSkinName()));
                    final Property property = userProfile.getProperties().get("textures").iterator().next();
                    File file = new File(NPCPlugin.getPlugin().getDataFolder() +"//NPCData", npcEntry.getFileName() + ".yml");
                    YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
                    // These key spellings must match the ones reload reads, or stored skins are
                    // never picked up.
                    yamlConfiguration.set("NPC." + copiedNPCEntry.getId() + ".SkinVaule", property.getValue());
                    yamlConfiguration.set("NPC." + copiedNPCEntry.getId() + ".SkinSignature", property.getSignature());
                    yamlConfiguration.save(file);
                    System.out.println(">> The Skin has successfully downloaded. (EntityId: " + npcEntry.getEntityId() + ")");
                } catch (Exception exception) {
                    // A failed fetch or save is only logged, and the loop goes on to the next
                    // entry.
                    System.out.println(">> Download failed (EntityId: " + npcEntry.getEntityId() + ") please check the skinName.");
                }
                System.out.println("#################################");
            } catch (Exception e) { }
        }
    }

    /**
     * wait needs this object's monitor, which the synchronized modifier provides. The loop
     * rechecks the queue after each wakeup, and an interrupt returns without waiting further.
     */
    public synchronized void blockThread() {
        try {
            while (npcEntries.isEmpty()) {
                this.wait();
            }
        } catch (Exception e) { }
    }

    /**
     * Synchronized so the notify is legal and cannot be lost between the waiting thread's
     * emptiness check and its wait.
     */
    public final synchronized void toQueue(final NPCEntry npcEntry, int id) {
        final CopiedNPCEntry copiedNPCEntry = new CopiedNPCEntry(npcEntry, id);
        this.npcEntries.add(copiedNPCEntry);
        this.notify();
    }

    public Queue<CopiedNPCEntry> getNpcEntries() {
        return this.npcEntries;
    }

    public ExecutorService getExecutorService() {
        return this.executorService;
    }

    /**
     * Pairs an entry with its key in the NPC file, because the entry's entity id is random and
     * does not match that key.
     */
    public class CopiedNPCEntry {

        private final NPCEntry npcEntry;
        private final int id;

        public NPCEntry getNpcEntry() {
            return this.npcEntry;
        }

        public int getId() {
            return this.id;
        }

        public CopiedNPCEntry(final NPCEntry npcEntry, final int id) {
            this.npcEntry = npcEntry;
            this.id = id;
        }
    }
}
