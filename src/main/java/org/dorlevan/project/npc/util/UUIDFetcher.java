package org.dorlevan.project.npc.util;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.UUID;

/**
 * Asks Mojang's profile service for the id of a player name. The system property npc.mojang.api
 * sets the service's address.
 */
public final class UUIDFetcher {

    private UUIDFetcher() {
    }

    /**
     * @return the id, or null when no player has the name
     */
    public static UUID getUUID(final String name) throws IOException {
        final JsonObject profile = GameProfileBuilder.read(System.getProperty("npc.mojang.api", "https://api.mojang.com") + "/users/profiles/minecraft/" + name);
        if (profile == null) {
            return null;
        }
        return UUID.fromString(profile.get("id").getAsString().replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5"));
    }
}
