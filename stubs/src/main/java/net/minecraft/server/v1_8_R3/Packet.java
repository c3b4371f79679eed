// Stand-in of net.minecraft.server v1_8_R3: a plain replacement, only the members the plug-in and the stand-in server call.
package net.minecraft.server.v1_8_R3;

/** A packet to a client; the stand-in prints its fields instead of encoding them. */
public interface Packet<T> {
}
