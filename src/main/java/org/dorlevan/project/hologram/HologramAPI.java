package org.dorlevan.project.hologram;

import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * One concurrent map shared by all threads. It is keyed by Player, so entries last until removed.
 */
public final class HologramAPI {

    /**
     * The map of players who have a or more holograms
     */
    public static final Map<Player, List<Hologram>> HOLOGRAM_POOL = Maps.newConcurrentMap();
}
