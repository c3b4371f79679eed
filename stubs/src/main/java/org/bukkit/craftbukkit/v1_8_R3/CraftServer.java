// Stand-in of CraftBukkit v1_8_R3: a plain replacement, only the members the plug-in and the stand-in server call.
package org.bukkit.craftbukkit.v1_8_R3;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketListener;
import com.google.common.collect.ImmutableSet;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.implementation.InvocationHandlerAdapter;
import net.bytebuddy.matcher.ElementMatchers;
import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.scheduler.CraftScheduler;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * The stand-in server: loads plug-ins through their plugin.yml, keeps worlds, players and
 * commands, and takes console lines that act as players.
 */
public final class CraftServer implements Server {

    private final File pluginFolder;
    private final SimplePluginManager pluginManager = new SimplePluginManager();
    private final CraftScheduler scheduler = new CraftScheduler();
    private final Map<String, CraftWorld> worlds = new ConcurrentHashMap<>();
    private final List<CraftPlayer> players = new CopyOnWriteArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    public CraftServer(File pluginFolder) {
        this.pluginFolder = pluginFolder;
        world("world");
        Bukkit.setServer(this);
        handProtocolManager();
    }

    /**
     * Plays ProtocolLib's plug-in part: ProtocolLibrary gets a manager that keeps the packet
     * listeners added to it. Byte Buddy writes the class, as java.lang.reflect.Proxy would
     * initialize ProtocolLib's packet classes, which need a real server.
     */
    private void handProtocolManager() {
        List<PacketListener> listeners = new CopyOnWriteArrayList<>();
        InvocationHandler handler = (proxy, method, args) -> {
            switch (method.getName()) {
                case "addPacketListener":
                    listeners.add((PacketListener) args[0]);
                    return null;
                case "getPacketListeners":
                    return ImmutableSet.copyOf(listeners);
                default:
                    throw new UnsupportedOperationException(method.getName() + " needs ProtocolLib on a real server");
            }
        };
        try {
            Object manager = new ByteBuddy().subclass(Object.class).implement(ProtocolManager.class)
                    .method(ElementMatchers.isAbstract()).intercept(InvocationHandlerAdapter.of(handler))
                    .make().load(getClass().getClassLoader()).getLoaded().getDeclaredConstructor().newInstance();
            Field field = ProtocolLibrary.class.getDeclaredField("manager");
            field.setAccessible(true);
            field.set(null, manager);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Loads a plug-in from a jar or a class folder through its plugin.yml and calls its onLoad. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(File source) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{source.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        // Without a plugin.yml, findResource gives null and this fails with a
        // NullPointerException, where Bukkit's loader throws an InvalidDescriptionException.
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = (Map<String, Object>) new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, PluginCommand> pluginCommands = new HashMap<>();
        Map<String, Object> declared = (Map<String, Object>) description.get("commands");
        if (declared != null) {
            // Only the command names are taken; aliases declared in plugin.yml are ignored here,
            // while Bukkit registers them too.
            declared.keySet().forEach(command -> pluginCommands.put(command.toLowerCase(), new PluginCommand()));
        }
        // A command that two plug-ins declare goes to the later one here; Bukkit keeps the first
        // under the plain name and reaches the other through its plug-in prefix.
        commands.putAll(pluginCommands);
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginFolder, name), pluginCommands);
        System.out.println("[" + name + "] Loading " + name + " v" + description.get("version"));
        plugin.onLoad();
        plugins.add(plugin);
        return plugin;
    }

    public void enablePlugins() {
        for (JavaPlugin plugin : plugins) {
            System.out.println("[" + plugin.getName() + "] Enabling " + plugin.getName());
            // An exception from onEnable stops this loop, so the remaining plug-ins are never
            // enabled; Bukkit logs it, disables that plug-in and goes on with the rest.
            plugin.onEnable();
        }
    }

    /**
     * One console line: join NAME [X Y Z [WORLD]], op NAME, hold NAME MATERIAL [AMOUNT],
     * move NAME X Y Z [WORLD] or as NAME COMMAND (the player runs the command); any other line is
     * a command run by the console.
     */
    public void console(String line) {
        String[] args = line.trim().split(" ");
        try {
            CraftPlayer player = args.length > 1 ? getPlayer(args[1]) : null;
            switch (args[0]) {
                case "join":
                    join(args[1], location(args));
                    break;
                case "op":
                    player.setOp(true);
                    break;
                case "hold":
                    player.setItemInHand(new ItemStack(Material.valueOf(args[2].toUpperCase()), args.length > 3 ? Integer.parseInt(args[3]) : 1));
                    break;
                case "move":
                    move(player, location(args));
                    break;
                case "as":
                    player.performCommand(line.trim().split(" ", 3)[2].replaceFirst("^/", ""));
                    break;
                default:
                    dispatchCommand(console, line.trim());
            }
        } catch (RuntimeException e) {
            System.out.println("Cannot run '" + line + "': " + e);
        }
    }

    /** X Y Z [WORLD] after the player's name; the spawn point of "world" without them. */
    private Location location(String[] args) {
        if (args.length < 5) {
            return new Location(world("world"), 0D, 64D, 0D);
        }
        return new Location(world(args.length > 5 ? args[5] : "world"), Double.parseDouble(args[2]), Double.parseDouble(args[3]), Double.parseDouble(args[4]));
    }

    public CraftPlayer join(String name, Location location) {
        CraftPlayer player = new EntityPlayer(((CraftWorld) location.getWorld()).getHandle(), name).getBukkitEntity();
        player.teleport(location);
        players.add(player);
        System.out.println(name + " joined with entity id " + player.getEntityId());
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** The stand-in moves the player first, so listeners see the new location. */
    public void move(CraftPlayer player, Location to) {
        player.teleport(to);
        pluginManager.callEvent(new PlayerMoveEvent(player));
    }

    public void quit(CraftPlayer player) {
        // This only drops the player from the list; unlike CraftBukkit, no PlayerQuitEvent is
        // called.
        players.remove(player);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Exception e) {
            e.printStackTrace(System.out);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
        return true;
    }

    public CraftPlayer getPlayer(String name) {
        // Only an exact, case-insensitive name matches here; Bukkit's getPlayer also accepts a
        // name prefix and picks the closest online name.
        return players.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    private CraftWorld world(String name) {
        return worlds.computeIfAbsent(name, CraftWorld::new);
    }

    @Override
    public CraftWorld getWorld(String name) {
        // The lookup is case-sensitive here, while CraftBukkit matches world names
        // case-insensitively.
        return worlds.get(name);
    }

    @Override
    public Collection<CraftPlayer> getOnlinePlayers() {
        return Collections.unmodifiableList(players);
    }

    @Override
    public SimplePluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }
}
