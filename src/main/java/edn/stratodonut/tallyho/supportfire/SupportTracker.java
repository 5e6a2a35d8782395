/*
 * Keeps every active strike in one static queue and drives it from level tick events; each strike
 * is ticked only during the level it was added with.
 */
package edn.stratodonut.tallyho.supportfire;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tallyho")
public final class SupportTracker {

	private static final Queue<TrackedSupportCall> TRACKED_SUPPORT_CALL_QUEUE = new ConcurrentLinkedQueue<>();


	public static void add(Level level, OffmapSupport call){
		TRACKED_SUPPORT_CALL_QUEUE.add(new TrackedSupportCall(level, call));
	}


    @SubscribeEvent
    public static void tick(TickEvent.LevelTickEvent event){
		// Only the START phase runs, so each strike ticks once per level tick; finished strikes
		// are removed after the pass, never during iteration.
		if(event.phase == TickEvent.Phase.START){
			Level level = event.level;
			for (TrackedSupportCall call : TRACKED_SUPPORT_CALL_QUEUE){
				if(call.world.equals(level) && !call.support.isComplete()) {
					call.support.tick(level);
				}
			}
			TRACKED_SUPPORT_CALL_QUEUE.removeIf(trackedCall -> trackedCall.support.isComplete());
		}
    }

	public record TrackedSupportCall(Level world, OffmapSupport support) {}
}
