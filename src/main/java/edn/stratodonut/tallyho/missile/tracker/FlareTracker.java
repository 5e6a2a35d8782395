/*
 * Counts flares per ship id in one static map: popFlare adds one, starting from 1, and
 * getFlareCount returns 0 for unseen ships; nothing here ever lowers or clears a count.
 */
package edn.stratodonut.tallyho.missile.tracker;

import java.util.HashMap;

import org.valkyrienskies.core.api.ships.Ship;

public class FlareTracker {
    private static final HashMap<Long, Long> flareCounter = new HashMap<>();
    
    public static void popFlare(Ship s) {
        flareCounter.compute(s.getId(), (k,v) ->
                v == null ? 1 : (v + 1));
    }
    public static long getFlareCount(Ship s) {
        return flareCounter.getOrDefault(s.getId(), 0L);
    }
}
