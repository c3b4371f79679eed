// Stand-in of the Bukkit API (Spigot 1.8.8): a plain replacement, only the members the plug-in and the stand-in server call.
package org.bukkit.event;

/** ProtocolLib's PacketEvent implements it. */
public interface Cancellable {
}
