// Stand-in for Create's AllSoundEvents: the one sound entry the mod plays.
package com.simibubi.create;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class AllSoundEvents {
    public static final SoundEntry PECULIAR_BELL_USE = new SoundEntry("peculiar_bell_use", SoundSource.BLOCKS);

    public static class SoundEntry {
        private final SoundEvent event;
        private final SoundSource category;

        SoundEntry(String name, SoundSource category) {
            this.event = SoundEvent.createVariableRangeEvent(new ResourceLocation("create", name));
            this.category = category;
        }

        public SoundEvent getMainEvent() { return event; }

        public void play(Level world, Player entity, double x, double y, double z, float volume, float pitch) {
            world.playSound(entity, x, y, z, event, category, volume, pitch);
        }
    }
}
