// Stand-in for Minecraft's SoundManager: keeps the sounds playing (no sound engine).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance s) { playing.add(s); }
    public void stop(SoundInstance s) { playing.remove(s); }
}
