// Stand-in of the Bukkit API (Spigot 1.8.8): a plain replacement, only the members the plug-in and the stand-in server call.
package org.bukkit;

/** A few of the game's materials, with their numeric ids. */
public enum Material {
    AIR(0), DIAMOND(264), DIAMOND_SWORD(276), EMERALD(388);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
