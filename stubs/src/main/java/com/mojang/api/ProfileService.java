// Stand-in of Mojang's profile service: a small HTTP server on 127.0.0.1 that answers the name and
// profile lookups for the players in its data file, profiles.json, and nothing for other names.
package com.mojang.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class ProfileService {

    private ProfileService() {
    }

    /** Starts the service on 127.0.0.1 at the port (0 for a free one). */
    public static HttpServer start(int port) throws IOException {
        JsonArray profiles;
        try (Reader reader = new InputStreamReader(ProfileService.class.getResourceAsStream("/profiles.json"), StandardCharsets.UTF_8)) {
            profiles = new JsonParser().parse(reader).getAsJsonArray();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // a name to its id: {"id": ..., "name": ...}
        server.createContext("/users/profiles/minecraft/", exchange -> {
            JsonObject profile = find(profiles, "name", exchange);
            JsonObject answer = null;
            if (profile != null) {
                answer = new JsonObject();
                answer.add("id", profile.get("id"));
                answer.add("name", profile.get("name"));
            }
            answer(exchange, answer);
        });
        // an id to its profile with the signed textures property
        server.createContext("/session/minecraft/profile/", exchange -> answer(exchange, find(profiles, "id", exchange)));
        server.start();
        System.out.println("Profile service stand-in on " + server.getAddress());
        return server;
    }

    /** The profile whose key is the last part of the request's path. */
    private static JsonObject find(JsonArray profiles, String key, HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        String value = path.substring(path.lastIndexOf('/') + 1);
        for (JsonElement profile : profiles) {
            if (profile.getAsJsonObject().get(key).getAsString().equalsIgnoreCase(value)) {
                return profile.getAsJsonObject();
            }
        }
        return null;
    }

    /** 200 with the JSON, or 204 without content for an unknown player, as Mojang answers. */
    private static void answer(HttpExchange exchange, JsonObject body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
