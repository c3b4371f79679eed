/*
 * Checks what the NPC code sends players as packets, read from received lines that hold a packet's
 * class name and fields. createBob puts Bob at 0 64 0 with a see range of 10 and a target range of
 * 5. The tests cover spawning and despawning as a player crosses the see range, and a separate
 * icon item for each NPC. They also cover the range's limits in world and at its edge, and head
 * turning within the target range. The last two cover the kick of a player whose entity id an NPC
 * holds, and PlayerAPI used from code.
 */
package org.dorlevan.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.dorlevan.project.npc.NPCEntry;
import org.dorlevan.project.npc.api.PlayerAPI;
import org.junit.jupiter.api.Test;

class ViewTest extends PluginTest {

    /** Steve, an op at 0 64 0, creates Bob (see range 10, target range 5). */
    private int createBob() {
        CraftPlayer steve = op("Steve 0 64 0");
        run(steve, "npc create Bob Alex 10 5 noCommand bob");
        return entry("Bob").getEntityId();
    }

    @Test
    void aPlayerSeesTheNpcHologramAndIconWithinRangeOnly() {
        int bobId = createBob();
        CraftPlayer steve = server.getPlayer("Steve");
        run(steve, "npc setline " + bobId + " 0 Hello");
        run(steve, "npc setline " + bobId + " 1 World");
        server.console("hold Steve EMERALD");
        run(steve, "npc seticon " + bobId);

        CraftPlayer alex = join("Alex 50 64 0");
        // Alex joins outside the see range and then moves to 3 blocks away, so the move listener
        // spawns Bob for him.
        server.console("move Alex 3 64 0");
        assertEquals(1, received(alex, "PacketPlayOutPlayerInfo a=ADD_PLAYER").size());
        assertEquals(1, received(alex, "PacketPlayOutNamedEntitySpawn a=" + bobId + " ").size());
        assertEquals(1, received(alex, "PacketPlayOutEntityHeadRotation a=" + bobId).size());
        // The first two living spawns carry the lines Hello and World in order. The third carries
        // the name clearline.
        assertTrue(received(alex, "PacketPlayOutSpawnEntityLiving").get(0).matches(".* d=2059 .*2=Hello, 3=1.*"));
        assertTrue(received(alex, "PacketPlayOutSpawnEntityLiving").get(1).matches(".* d=2070 .*2=World, 3=1.*"));
        assertTrue(received(alex, "PacketPlayOutSpawnEntityLiving").get(2).contains("2=clearline"));
        // Takes the second token of the item spawn line and drops its leading a= to get the item's
        // entity id.
        String itemId = received(alex, "PacketPlayOutSpawnEntity ").get(0).split(" ")[1].substring(2);
        assertEquals(1, received(alex, "PacketPlayOutEntityMetadata a=" + itemId + " b={10=1x#388}").size());
        assertEquals(1, received(alex, "PacketPlayOutAttachEntity a=0 b=" + itemId + " ").size());
        server.console("move Alex 4 64 0");
        // A move that stays within range sends no second spawn.
        assertEquals(1, received(alex, "PacketPlayOutNamedEntitySpawn").size());

        tick(40);
        assertEquals(1, received(alex, "PacketPlayOutPlayerInfo a=REMOVE_PLAYER").size());
        assertEquals(1, received(alex, "PacketPlayOutEntityTeleport a=" + bobId).size());
        assertEquals(6, received(alex, "PacketPlayOutEntityEquipment a=" + bobId).size());

        // At 50 blocks Alex is past the range of 10, so Bob and the icon item are destroyed.
        server.console("move Alex 50 64 0");
        assertEquals(1, received(alex, "PacketPlayOutEntityDestroy a=[" + bobId + "]").size());
        assertEquals(1, received(alex, "PacketPlayOutEntityDestroy a=[" + itemId + "]").size());
        // Five destroy packets in all: Bob, the item and three armor stands, one for each of the
        // two lines and one for clearline.
        assertEquals(5, received(alex, "PacketPlayOutEntityDestroy").size());

        server.console("move Alex 3 64 0");
        server.console("move Alex 50 64 0");
        // Entering and leaving again sends five more, ten in total, so the despawn repeats on
        // every exit.
        assertEquals(10, received(alex, "PacketPlayOutEntityDestroy").size());
    }

    @Test
    void theIconsOfNpcsInOneFileAreSeparateItems() {
        int bobId = createBob();
        CraftPlayer steve = server.getPlayer("Steve");
        run(steve, "npc setline " + bobId + " 0 Hello");
        server.console("hold Steve EMERALD");
        run(steve, "npc seticon " + bobId);
        run(steve, "npc cap " + bobId + " 1");
        // After cap and reload, bob.yml yields two NPCs, each with an icon.
        run(steve, "npc reload");

        CraftPlayer alex = join("Alex 50 64 0");
        server.console("move Alex 3 64 0");
        // Two distinct item ids, so the copies do not share one item entity.
        assertEquals(2, received(alex, "PacketPlayOutSpawnEntity ").stream().map(line -> line.split(" ")[1]).distinct().count());
    }

    @Test
    void theSeeRangeCountsInTheNpcWorldOnlyAndIncludesItsEdge() {
        createBob();
        CraftPlayer edge = join("Edge 10 64 0");
        CraftPlayer beyond = join("Beyond 10 64 0");
        CraftPlayer nether = join("Nether 0 64 0 nether");
        // Edge ends exactly 10 blocks from Bob and must see him, so the range includes its edge.
        server.console("move Edge 0 64 10");
        server.console("move Beyond 0 64 10.5");
        server.console("move Nether 1 64 0 nether");
        assertEquals(1, received(edge, "PacketPlayOutNamedEntitySpawn").size());
        // Beyond ends 10.5 blocks away and receives nothing. Joining at 10 64 0 sent nothing
        // either, since only a move shows NPCs.
        assertEquals(0, beyond.received.size());
        // Nether is one block from Bob's coordinates but in another world, so it receives nothing.
        assertEquals(0, nether.received.size());
    }

    @Test
    void theNpcTurnsItsHeadToPlayersWithinTheTargetRange() throws InterruptedException {
        int bobId = createBob();
        CraftPlayer far = join("Far 6 64 0");
        CraftPlayer near = join("Near 3 64 0");
        tick(2);
        // Near is 3 blocks away, inside the target range of 5. The rotation may arrive after the
        // ticks return, hence await.
        await(() -> received(near, "PacketPlayOutEntityHeadRotation a=" + bobId + " b=-64").size() == 1);
        assertEquals(1, received(near, "PacketPlayOutEntityLook a=" + bobId).size());
        // Far is 6 blocks away, past the target range. It never moved, so it was not shown Bob
        // either.
        assertEquals(0, far.received.size());
    }

    @Test
    void aJoiningPlayerWithAnNpcEntityIdIsKicked() {
        CraftPlayer first = join("First");
        // Gives the NPC the id the next joining player will get, first's id plus one, so that
        // player's id collides.
        plugin.getPlayerAPI().spawn(null, "value", "signature", "Guard", first.getLocation(), first.getEntityId() + 1, 10, 5);
        CraftPlayer second = server.join("Second", first.getLocation());
        assertEquals("kick: §8[§cServer§8] §cDu wurdest gekickt, um einen Bug zu verhindern. Versuche es bitte erneut.", second.received.get(0));
        assertNull(server.getPlayer("Second"));
        // Only the newcomer is kicked. The first player stays online as the same object.
        assertSame(first, server.getPlayer("First"));
    }

    @Test
    void anotherPluginSpawnsMovesAndDespawnsNpcsThroughTheApi() {
        PlayerAPI api = NPCPlugin.getPlugin().getPlayerAPI();
        World world = server.getWorld("world");
        // This overload takes skin value and signature directly. Texts after the two ranges become
        // hologram lines.
        NPCEntry guard = api.spawn(null, "skinValue", "skinSignature", "Guard", new Location(world, 0D, 64D, 0D), 4242, 10, 5, "Line A", "Line B");
        // This overload takes a skin name, Kiara, whose textures come from the profile service.
        NPCEntry tom = api.spawn(null, "Kiara", "Tom", new Location(world, 0D, 64D, 2D), 4343, 10, 5, "Hi");
        assertSame(guard, api.getNPCEntry(4242));
        assertTrue(api.getNPCEntities().contains(tom));

        CraftPlayer alex = join("Alex 30 64 0");
        server.console("move Alex 2 64 0");
        assertTrue(received(alex, "PacketPlayOutPlayerInfo a=ADD_PLAYER").get(0).contains("value=skinValue, signature=skinSignature"));
        assertTrue(received(alex, "PacketPlayOutPlayerInfo a=ADD_PLAYER").get(1).contains("name=Tom, properties={textures=[Property{name=textures, value=eyJ"));
        // Three living spawns: Guard's two lines and Tom's one. Neither NPC has an icon.
        assertEquals(3, received(alex, "PacketPlayOutSpawnEntityLiving").size());

        guard.teleport(new Location(world, 1D, 64D, 1.5D), alex);
        guard.look(90F, 0F, alex);
        guard.animation(alex, 0);
        guard.setEquipment(new ItemStack(Material.DIAMOND, 1), null, null, null, new ItemStack(Material.DIAMOND_SWORD, 1));
        guard.updateEquipment(alex);
        // Teleport coordinates are in units of 1/32 block: 1 becomes 32, 64 becomes 2048 and 1.5
        // becomes 48.
        assertTrue(alex.received.contains("PacketPlayOutEntityTeleport a=4242 b=32 c=2048 d=48 e=0 f=0 g=false"));
        // A yaw of 90 degrees in 256ths of a turn is 64.
        assertTrue(alex.received.contains("PacketPlayOutEntityHeadRotation a=4242 b=64"));
        assertTrue(alex.received.contains("PacketPlayOutAnimation a=4242 b=0"));
        assertTrue(alex.received.contains("PacketPlayOutEntityEquipment a=4242 b=1 c=1x#264"));
        // The first setEquipment argument goes to slot 1 and the last, the held item, to slot 0.
        assertTrue(alex.received.contains("PacketPlayOutEntityEquipment a=4242 b=0 c=1x#276"));

        api.despawn(4242);
        assertNull(api.getNPCEntry(4242));
        // despawn removes the entry from the API and sends Alex the destroy packet for its id.
        assertTrue(alex.received.contains("PacketPlayOutEntityDestroy a=[4242]"));
    }
}
