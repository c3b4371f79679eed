package org.dorlevan.project.npc.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Asks Mojang's session service for the profile of a player id, with its signed textures. The
 * system property npc.mojang.session sets the service's address.
 */
public final class GameProfileBuilder {

    private GameProfileBuilder() {
    }

    public static GameProfile fetch(final UUID uuid) throws IOException {
        final JsonObject json = read(System.getProperty("npc.mojang.session", "https://sessionserver.mojang.com") + "/session/minecraft/profile/" + uuid.toString().replace("-", "") + "?unsigned=false");
        if (json == null) {
            throw new IOException("No profile for " + uuid);
        }
        final GameProfile gameProfile = new GameProfile(uuid, json.get("name").getAsString());
        for (final JsonElement element : json.getAsJsonArray("properties")) {
            final JsonObject property = element.getAsJsonObject();
            final String name = property.get("name").getAsString();
            gameProfile.getProperties().put(name, new Property(name, property.get("value").getAsString(), property.has("signature") ? property.get("signature").getAsString() : null));
        }
        return gameProfile;
    }

    /**
     * @return the JSON object of the answer, or null when the service has none for the request
     */
    static JsonObject read(final String address) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }
}
