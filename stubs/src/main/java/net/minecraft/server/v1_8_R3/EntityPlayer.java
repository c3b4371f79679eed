// Stand-in of net.minecraft.server v1_8_R3: a plain replacement, only the members the plug-in and the stand-in server call.
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

public class EntityPlayer extends EntityLiving {

    private final String name;
    public PlayerConnection playerConnection = new PlayerConnection(new NetworkManager(this));

    public EntityPlayer(WorldServer world, String name) {
        super(world);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public CraftPlayer getBukkitEntity() {
        if (bukkitEntity == null) {
            bukkitEntity = new CraftPlayer(this);
        }
        return (CraftPlayer) bukkitEntity;
    }
}
