// Stand-in of CraftBukkit v1_8_R3: a plain replacement, only the members the plug-in and the stand-in server call.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.server.v1_8_R3.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class CraftWorld implements World {

    private final String name;
    /**
     * A new random id is made on each run; CraftBukkit keeps it in the world's uid.dat, so it
     * stays the same across restarts.
     */
    private final UUID uid = UUID.randomUUID();
    private final WorldServer handle = new WorldServer(this);

    public CraftWorld(String name) {
        this.name = name;
    }

    public WorldServer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUID() {
        return uid;
    }

    @Override
    public List<Player> getPlayers() {
        return Bukkit.getOnlinePlayers().stream().filter(player -> player.getWorld() == this).collect(Collectors.toList());
    }
}
