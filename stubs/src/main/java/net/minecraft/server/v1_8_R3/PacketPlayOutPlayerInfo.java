// Stand-in of net.minecraft.server v1_8_R3: a plain replacement, only the members the plug-in and the stand-in server call.
// Its fields keep the names of the real packet, which callers set by reflection.
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

public class PacketPlayOutPlayerInfo implements Packet<Object> {

    private EnumPlayerInfoAction a;
    private final List<PlayerInfoData> b = new ArrayList<>();

    public enum EnumPlayerInfoAction {
        ADD_PLAYER, REMOVE_PLAYER
    }

    public class PlayerInfoData {

        private final int b;
        private final WorldSettings.EnumGamemode c;
        private final GameProfile d;
        private final IChatBaseComponent e;

        public PlayerInfoData(GameProfile profile, int ping, WorldSettings.EnumGamemode gamemode, IChatBaseComponent displayName) {
            this.b = ping;
            this.c = gamemode;
            this.d = profile;
            this.e = displayName;
        }

        @Override
        public String toString() {
            return "PlayerInfoData{latency=" + b + ", gameMode=" + c + ", gameProfile=" + d + ", displayName=" + e + "}";
        }
    }
}
