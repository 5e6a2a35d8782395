/*
 * The mod's entry point: hooks the registrate to the mod bus, loads the registration classes,
 * registers the packets and, on the client, the key handler.
 */
package edn.stratodonut.tallyho;

import com.simibubi.create.foundation.data.CreateRegistrate;

import edn.stratodonut.tallyho.missile.MissileRegistry;
import edn.stratodonut.tallyho.network.CreateTypePacketHandler;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(TallyhoMod.MODID)
public class TallyhoMod {
    public static final String MODID = "tallyho";
    /**
     * A single registrate, keyed by the mod id, is shared by every registration class.
     */
    public static final CreateRegistrate REGISTRATE = CreateRegistrate.create(MODID);

    public TallyhoMod() {
        // Hooks the registrate's listeners to the mod event bus; the entries queued by the calls
        // below are registered through them.
        REGISTRATE.registerEventListeners(FMLJavaModLoadingContext.get().getModEventBus());
        // The first five calls have empty bodies. Each one only loads its class so that the
        // class's static fields are built.
        AllEntities.register();
        AllSounds.register();
        AllBlocks.register();
        AllItems.register();
        AllGameRules.register();
        MissileRegistry.register();
        CreateTypePacketHandler.registerPackets();
        // The nested lambda keeps KeypressHandler from being touched unless the code runs on the
        // client. The handler goes on the game event bus.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> MinecraftForge.EVENT_BUS.register(KeypressHandler.get()));
    }

    /**
     * For example, asResource("missile_launch") gives tallyho:missile_launch.
     */
    public static ResourceLocation asResource(String path) {
        return new ResourceLocation(MODID, path);
    }
}
