// Stand-in of net.minecraft.server v1_8_R3: a plain replacement, only the members the plug-in and the stand-in server call.
package net.minecraft.server.v1_8_R3;

public class WorldSettings {

    public enum EnumGamemode {
        NOT_SET
    }
}
