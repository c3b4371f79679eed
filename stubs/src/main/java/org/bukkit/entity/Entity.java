// Stand-in of the Bukkit API (Spigot 1.8.8): a plain replacement, only the members the plug-in and the stand-in server call.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {

    int getEntityId();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    boolean isDead();
}
