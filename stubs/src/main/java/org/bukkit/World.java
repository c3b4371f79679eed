// Stand-in of the Bukkit API (Spigot 1.8.8): a plain replacement, only the members the plug-in and the stand-in server call.
package org.bukkit;

import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

public interface World {

    String getName();

    UUID getUID();

    List<Player> getPlayers();
}
