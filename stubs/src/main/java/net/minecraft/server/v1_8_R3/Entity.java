// Stand-in of net.minecraft.server v1_8_R3: a plain replacement, only the members the plug-in and the stand-in server call.
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;

public abstract class Entity {

    private static int entityCount;

    private int id = entityCount++;
    protected final DataWatcher datawatcher = new DataWatcher(this);
    protected CraftEntity bukkitEntity;
    public World world;
    public double locX, locY, locZ;
    public float yaw, pitch;
    public boolean dead;

    public Entity(World world) {
        this.world = world;
    }

    public int getId() {
        return id;
    }

    public DataWatcher getDataWatcher() {
        return datawatcher;
    }

    public void setLocation(double x, double y, double z, float yaw, float pitch) {
        this.locX = x;
        this.locY = y;
        this.locZ = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** Index 0 holds the flags, 32 being invisible. */
    public void setInvisible(boolean invisible) {
        // Overwrites the whole flags byte, unlike the game, which changes only bit 5.
        datawatcher.a(0, (byte) (invisible ? 32 : 0));
    }

    public void setCustomName(String name) {
        datawatcher.a(2, name);
    }

    public void setCustomNameVisible(boolean visible) {
        datawatcher.a(3, (byte) (visible ? 1 : 0));
    }

    public CraftEntity getBukkitEntity() {
        if (bukkitEntity == null) {
            // Unlike CraftBukkit, no subclass is picked by entity type.
            bukkitEntity = new CraftEntity(this);
        }
        return bukkitEntity;
    }
}
