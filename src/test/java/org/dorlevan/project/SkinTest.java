/*
 * Checks the skin download that runs after a reload. An entry whose file has no skin data gets one
 * fetched by its SkinName and written back. A name the profile service does not know is reported
 * on standard output instead. Both tests create Bob with the skin name Nobody, which leaves
 * SkinVaule empty. They use await because the download finishes after the reload command returns.
 */
package org.dorlevan.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.properties.Property;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class SkinTest extends PluginTest {

    @Test
    void theQueueWritesTheSkinOfAnEntryWithoutOneIntoItsFile() throws IOException, InterruptedException {
        CraftPlayer steve = op("Steve");
        run(steve, "npc create Bob Nobody 10 5 noCommand bob");
        assertNull(yaml("bob").getString("NPC.0.SkinVaule"));
        YamlConfiguration yaml = yaml("bob");
        // Edits the file directly, so the next reload sees the known name Kiara with still no skin
        // data.
        yaml.set("NPC.0.SkinName", "Kiara");
        yaml.save(file("bob"));

        run(steve, "npc reload");
        await(() -> yaml("bob").getString("NPC.0.SkinSignature") != null);
        // A second reload reads the written skin into the new entry's profile.
        run(steve, "npc reload");
        Property textures = entry("Bob").getGameProfile().getProperties().get("textures").iterator().next();
        assertEquals(yaml("bob").getString("NPC.0.SkinVaule"), textures.getValue());
        // The decoded texture value names Kiara, which shows the skin was fetched for the edited
        // name.
        assertTrue(new String(Base64.getDecoder().decode(textures.getValue()), StandardCharsets.UTF_8).contains("\"profileName\":\"Kiara\""));
    }

    @Test
    void anUnknownSkinNameIsReportedAsAFailedDownload() throws InterruptedException {
        CraftPlayer steve = op("Steve");
        run(steve, "npc create Bob Nobody 10 5 noCommand bob");
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // Captures standard output with autoflush, so await sees the failure line as soon as it is
        // printed.
        System.setOut(new PrintStream(console, true));
        try {
            run(steve, "npc reload");
            await(() -> console.toString().contains(">> Download failed (EntityId: " + entry("Bob").getEntityId() + ") please check the skinName."));
        } finally {
            // Restores the real stream even when await fails, so later tests keep their console.
            System.setOut(out);
        }
        // A failed download writes nothing into the file.
        assertNull(yaml("bob").getString("NPC.0.SkinVaule"));
    }
}
