/*
 * Base class for the plug-in tests. Before each test, JUnit supplies a new temporary folder; a
 * CraftServer is rooted there, and the plug-in is loaded from target/classes and enabled. The
 * profile service starts once per JVM. Both system properties point UUIDFetcher and
 * GameProfileBuilder at it. Helpers drive players through console commands such as join, as, hold
 * and move, then read back the plug-in's entries, the NPC files and each player's received lines.
 */
package org.dorlevan.project;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.api.ProfileService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.dorlevan.project.npc.NPCEntry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server on a fresh folder with the plug-in loaded from its plugin.yml, and the
 * stand-in profile service once, on a free loopback port.
 */
abstract class PluginTest {

    /**
     * Static, so test classes later in the same JVM find the service already running and start no
     * second one.
     */
    private static boolean profileService;

    @TempDir
    Path folder;

    CraftServer server;

    NPCPlugin plugin;

    @BeforeAll
    static void startProfileService() throws IOException {
        if (!profileService) {
            // Port 0 lets the system pick a free port, which is then read back from the bound
            // address.
            String address = "http://127.0.0.1:" + ProfileService.start(0).getAddress().getPort();
            System.setProperty("npc.mojang.api", address);
            System.setProperty("npc.mojang.session", address);
            profileService = true;
        }
    }

    @BeforeEach
    void startServer() throws Exception {
        server = new CraftServer(folder.resolve("plugins").toFile());
        // Loads the compiled classes, so the main sources must be built into target/classes first.
        plugin = (NPCPlugin) server.loadPlugin(new File("target/classes"));
        server.enablePlugins();
    }

    /** Joins a player: "NAME [X Y Z [WORLD]]". */
    CraftPlayer join(String line) {
        server.console("join " + line);
        // The player's name is the first word of the join line.
        return server.getPlayer(line.split(" ")[0]);
    }

    CraftPlayer op(String line) {
        CraftPlayer player = join(line);
        player.setOp(true);
        return player;
    }

    void run(CraftPlayer player, String command) {
        server.console("as " + player.getName() + " " + command);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.getScheduler().tick();
        }
    }

    File file(String name) {
        // NPC files live at NPCData/<name>.yml inside the plug-in's data folder.
        return new File(plugin.getDataFolder(), "NPCData/" + name + ".yml");
    }

    YamlConfiguration yaml(String name) {
        return YamlConfiguration.loadConfiguration(file(name));
    }

    List<NPCEntry> entries() {
        // Collects into a new list, so tests can index it and count it.
        return plugin.getPlayerAPI().getNPCEntities().stream().collect(Collectors.toList());
    }

    NPCEntry entry(String name) {
        // Matches the display name exactly, colour codes included. Returns null when no entry has
        // it.
        return entries().stream().filter(entry -> entry.getDisplayName().equals(name)).findFirst().orElse(null);
    }

    /** The lines the player received that start with the prefix, such as a packet's class name. */
    static List<String> received(CraftPlayer player, String prefix) {
        return player.received.stream().filter(line -> line.startsWith(prefix)).collect(Collectors.toList());
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds. The final check asserts once more,
        // so a condition that turns true at the end still passes.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50L);
        }
        assertTrue(condition.getAsBoolean());
    }
}
