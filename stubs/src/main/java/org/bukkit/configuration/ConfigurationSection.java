// Stand-in of the Bukkit API (Spigot 1.8.8): a plain replacement, only the members the plug-in and the stand-in server call.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {

    /** The keys directly under this section (only deep == false is served). */
    Set<String> getKeys(boolean deep);
}
