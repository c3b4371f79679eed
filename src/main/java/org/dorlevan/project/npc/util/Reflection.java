/*
 * Reads and writes fields by walking the class hierarchy. getField tries getDeclaredField on the
 * given class, then on each superclass until getSuperclass returns null. It makes the first match
 * accessible and throws NoSuchFieldException with the name if no class declares it. setValue and
 * getValue wrap any reflective failure in IllegalArgumentException, so callers only see an
 * unchecked exception. sendPacket casts to CraftPlayer, so it needs a CraftBukkit player.
 */
package org.dorlevan.project.npc.util;

import java.lang.reflect.Field;

import net.minecraft.server.v1_8_R3.Packet;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Reads and writes fields by name, also those a superclass declares, and sends packets to players.
 */
public class Reflection {

    public void setValue(final Object object, final String name, final Object value) {
        try {
            getField(object.getClass(), name).set(object, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Object getValue(final Object object, final String name) {
        try {
            return getField(object.getClass(), name).get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void sendPacket(final Packet<?> packet, final Player player) {
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
    }

    private Field getField(final Class<?> type, final String name) throws NoSuchFieldException {
        // The nearest class is searched first, so a field in a subclass wins over a superclass
        // field of the same name.
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            try {
                final Field field = current.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // looks in the superclass
            }
        }
        // Reached only after every class up the chain lacked the field.
        throw new NoSuchFieldException(name);
    }
}
