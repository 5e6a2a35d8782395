// Stand-in for Create's AllSoundEvents: the one sound entry the mod plays.
package com.simibubi.create;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class AllSoundEvents {
    public static final SoundEntry PECULIAR_BELL_USE = new SoundEntry("peculiar_bell_use");

    public static class SoundEntry {
        private final SoundEvent event;

        SoundEntry(String name) {
            // The event is made directly and never registered, unlike Create, which registers its
            // sound events.
            this.event = SoundEvent.createVariableRangeEvent(new ResourceLocation("create", name));
        }

        public void play(Level world, Player entity, double x, double y, double z, float volume, float pitch) {
            world.playSound(entity, x, y, z, event, SoundSource.BLOCKS, volume, pitch);
        }
    }
}
