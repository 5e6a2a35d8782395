/*
 * Sound events of the mod: the seeker's lock and seek tones and the launch sound.
 */
package edn.stratodonut.tallyho;

import com.tterrag.registrate.util.entry.RegistryEntry;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class AllSounds {
    public static final RegistryEntry<SoundEvent> AIM9_LOCK = register("aim9_lock");
    public static final RegistryEntry<SoundEvent> AIM9_SEEK = register("aim9_seek");
    public static final RegistryEntry<SoundEvent> MISSILE_LAUNCH = register("missile_launch");

    /**
     * Each sound is registered under the name it is keyed by, as a variable-range event in the
     * mod's namespace. For example, aim9_lock becomes tallyho:aim9_lock.
     */
    private static RegistryEntry<SoundEvent> register(String name) {
        return TallyhoMod.REGISTRATE.register(ForgeRegistries.Keys.SOUND_EVENTS, name,
                () -> SoundEvent.createVariableRangeEvent(TallyhoMod.asResource(name)), RegistryEntry::new);
    }

    /**
     * Its body is empty; calling it loads the class so that the three fields above are queued.
     */
    public static void register() {}
}
