// Stand-in of CraftBukkit's start: a plain replacement that runs the stand-in server from a console.
package org.bukkit.craftbukkit;

import com.mojang.api.ProfileService;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;

public final class Main {

    private Main() {
    }

    /**
     * Loads and enables the jars in plugins/, ticks 20 times a second and reads console lines until
     * "stop". With "--profiles PORT" the stand-in profile service starts on that port too.
     */
    public static void main(String[] args) throws Exception {
        if (args.length == 2 && args[0].equals("--profiles")) {
            ProfileService.start(Integer.parseInt(args[1]));
        }
        File pluginFolder = new File("plugins");
        CraftServer server = new CraftServer(pluginFolder);
        File[] jars = pluginFolder.listFiles((folder, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                server.loadPlugin(jar);
            }
        }
        server.enablePlugins();
        ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
        mainThread.scheduleAtFixedRate(() -> {
            try {
                server.getScheduler().tick();
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }, 50L, 50L, TimeUnit.MILLISECONDS);
        System.out.println("Done. Console: join, op, hold, move, as, a server command, stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String command = line;
            if (!command.trim().isEmpty()) {
                mainThread.submit(() -> server.console(command)).get();
            }
        }
        System.exit(0);
    }
}
