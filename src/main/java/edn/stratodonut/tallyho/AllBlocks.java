/*
 * Blocks of the mod: the flare dispenser, with its block item.
 */
package edn.stratodonut.tallyho;

import com.tterrag.registrate.util.entry.BlockEntry;

import edn.stratodonut.tallyho.block.FlareDispenserBlock;

public class AllBlocks {
    public static final BlockEntry<FlareDispenserBlock> FLARE_DISPENSER = TallyhoMod.REGISTRATE
            .block("flare_dispenser", FlareDispenserBlock::new)
            .properties(p -> p.strength(3.5f))
            .simpleItem()
            .register();

    public static void register() {}
}
