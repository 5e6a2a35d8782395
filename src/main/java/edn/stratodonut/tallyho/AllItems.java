/*
 * Items of the mod other than the missiles, which MissileRegistry registers itself.
 */
package edn.stratodonut.tallyho;

import com.tterrag.registrate.util.entry.ItemEntry;

import edn.stratodonut.tallyho.item.LaserDesignatorItem;
import edn.stratodonut.tallyho.item.MPCDProgrammerItem;

public class AllItems {
    /**
     * Both items stack to one, and each is queued on TallyhoMod.REGISTRATE when its field is
     * initialised.
     */
    public static final ItemEntry<MPCDProgrammerItem> MPCD_PROGRAMMER = TallyhoMod.REGISTRATE
            .item("mpcd_programmer", MPCDProgrammerItem::new)
            .properties(p -> p.stacksTo(1))
            .register();
    public static final ItemEntry<LaserDesignatorItem> LASER_DESIGNATOR = TallyhoMod.REGISTRATE
            .item("laser_designator", LaserDesignatorItem::new)
            .properties(p -> p.stacksTo(1))
            .register();

    /**
     * Its body is empty; calling it loads the class so that both entries above are queued.
     */
    public static void register() {}
}
