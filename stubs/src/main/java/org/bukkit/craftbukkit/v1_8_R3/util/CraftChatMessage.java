// Stand-in of CraftBukkit v1_8_R3: a plain replacement, only the members the plug-in and the stand-in server call.
package org.bukkit.craftbukkit.v1_8_R3.util;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;

public final class CraftChatMessage {

    private CraftChatMessage() {
    }

    public static IChatBaseComponent[] fromString(String message) {
        return new IChatBaseComponent[]{new IChatBaseComponent() {
            @Override
            public String toString() {
                return "\"" + message + "\"";
            }
        }};
    }
}
