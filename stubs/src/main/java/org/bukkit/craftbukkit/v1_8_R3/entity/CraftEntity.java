// Stand-in of CraftBukkit v1_8_R3: a plain replacement, only the members the plug-in and the stand-in server call.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.Entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;

public class CraftEntity implements org.bukkit.entity.Entity {

    protected final Entity entity;

    public CraftEntity(Entity entity) {
        this.entity = entity;
    }

    @Override
    public int getEntityId() {
        return entity.getId();
    }

    @Override
    public Location getLocation() {
        return new Location(getWorld(), entity.locX, entity.locY, entity.locZ, entity.yaw, entity.pitch);
    }

    @Override
    public World getWorld() {
        return entity.world.getWorld();
    }

    @Override
    public boolean teleport(Location location) {
        entity.world = ((CraftWorld) location.getWorld()).getHandle();
        entity.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        // This always succeeds here; CraftBukkit returns false for a dead entity or one carrying a
        // passenger.
        return true;
    }

    @Override
    public boolean isDead() {
        return entity.dead;
    }
}
