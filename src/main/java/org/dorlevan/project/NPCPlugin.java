/*
 * Bukkit plugin entry point that builds the NPC system and wires it into the server. onLoad keeps
 * a static reference that other classes reach through getPlugin. onEnable then creates the NPCData
 * folder, builds the entry handler, takes the PlayerAPI from it, and creates the skin queue. It
 * registers one ProtocolLib packet listener and four Bukkit listeners, starts the look task and
 * binds the npc command. It finally schedules one PlayerAPI reload for later, and the getters hand
 * these shared objects to the rest of the plugin.
 */
package org.dorlevan.project;

import com.comphenix.protocol.ProtocolLibrary;

import java.io.File;
import java.util.Arrays;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.dorlevan.project.command.NPCCommand;
import org.dorlevan.project.listener.DorleVanExEListener;
import org.dorlevan.project.listener.PlayerMoveListener;
import org.dorlevan.project.listener.ProtocolLibListener;
import org.dorlevan.project.listener.kick.EntitySpawnListener;
import org.dorlevan.project.listener.kick.PlayerJoinListener;
import org.dorlevan.project.npc.NPCEntryHandler;
import org.dorlevan.project.npc.api.PlayerAPI;
import org.dorlevan.project.npc.skin.SkinQueue;
import org.dorlevan.project.npc.task.UpdateLookTask;

public class NPCPlugin extends JavaPlugin {

    private static NPCPlugin plugin;

    private NPCEntryHandler npcEntryHandler;

    private PlayerAPI playerAPI;

    private SkinQueue skinQueue;

    @Override
    public void onLoad() {
        // Set in onLoad, which runs before onEnable, so objects built during onEnable can already
        // call getPlugin.
        plugin = this;
    }

    @Override
    public void onEnable() {
        // mkdirs' result is ignored; NPCCommand reads and writes its .yml files in this folder.
        new File(super.getDataFolder(), "NPCData").mkdirs();
        this.npcEntryHandler = new NPCEntryHandler();
        // The PlayerAPI comes from the handler, so this must follow the handler's construction.
        this.playerAPI = npcEntryHandler.get();
        this.skinQueue = new SkinQueue();
        ProtocolLibrary.getProtocolManager().addPacketListener(new ProtocolLibListener());
        Arrays.asList(new Listener[]{
                new DorleVanExEListener(),
                new PlayerMoveListener(),
                new PlayerJoinListener(),
                new EntitySpawnListener()
        }).forEach(spigotListener -> super.getServer().getPluginManager().registerEvents(spigotListener, this));
        // Built only for its constructor; the instance is not kept.
        new UpdateLookTask();
        // getCommand returns null unless "npc" is declared in the plugin's plugin.yml.
        super.getCommand("npc").setExecutor(new NPCCommand());
        // 200 ticks is about ten seconds at 20 ticks per second; the reload runs once, on the main
        // thread.
        new BukkitRunnable() {
            @Override
            public void run() {
                playerAPI.reload();
            }
        }.runTaskLater(this, 200L);
    }

    public static NPCPlugin getPlugin() {
        return plugin;
    }

    public NPCEntryHandler getNpcEntryHandler() {
        return npcEntryHandler;
    }

    public PlayerAPI getPlayerAPI() {
        return playerAPI;
    }

    public SkinQueue getSkinQueue() {
        return skinQueue;
    }
}
