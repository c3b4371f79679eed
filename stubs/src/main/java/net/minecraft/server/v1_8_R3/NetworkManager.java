// Stand-in of net.minecraft.server v1_8_R3: a plain replacement, only the members the plug-in and the stand-in server call.
package net.minecraft.server.v1_8_R3;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/** The connection to one client: a sent packet becomes one line, its class and its fields. */
public class NetworkManager {

    private final EntityPlayer player;

    public NetworkManager(EntityPlayer player) {
        this.player = player;
    }

    public void handle(Packet<?> packet) {
        StringBuilder line = new StringBuilder(packet.getClass().getSimpleName());
        for (Class<?> type = packet.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(packet);
                    line.append(' ').append(field.getName()).append('=').append(value instanceof int[] ? Arrays.toString((int[]) value) : value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        player.getBukkitEntity().receive(line.toString());
    }
}
