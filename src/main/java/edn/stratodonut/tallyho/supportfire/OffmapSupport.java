/*
 * Base class for off-map strikes. It holds the shared random source, the calling player's UUID,
 * and two one-way flags, dropping and complete. Subclasses set these flags through startDrop and
 * complete, and SupportTracker reads complete to stop ticking. readFromNBT rebuilds a strike from
 * the StrikeTag compound written by addToNBT.
 */
package edn.stratodonut.tallyho.supportfire;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class OffmapSupport {
	Random random = new Random();
	public enum DropPattern {CIRCLE, LINE}
	@Nullable
	UUID callerUUID = null;
	// State
	private boolean dropping = false;
	private boolean complete = false;

	public boolean strike(LivingEntity caller) {
		if(caller instanceof Player p){
			// Only players get a callerUUID, which subclasses use to message the caller; other
			// callers leave it null.
			this.callerUUID = p.m_20148_();
		}
		return true;
	}

	public void tick(Level world) {}

	public boolean isComplete() {
		return complete;
	}
	public boolean isDropping() { return dropping; }


	public void complete(@Nullable Level level){
		complete = true;
	}
	public void startDrop(@Nullable Level level){
		dropping = true;
	}
	public abstract void appendHoverText(List<Component> components);

	@Nullable
	public static OffmapSupport readFromNBT(CompoundTag nbt){
		if(nbt.m_128441_("StrikeTag")){
			CompoundTag strikeTag = nbt.m_128469_("StrikeTag");
			if (strikeTag.m_128441_("Type")){
				// Any Type other than Carpet or Cluster, including Precision, yields a
				// LazedMissileStrike. Only the constructor arguments are restored; positions and
				// code come from a later strike call.
				return switch (strikeTag.m_128461_("Type")) {
					case "Carpet" -> new CarpetBombStrike(strikeTag.m_128461_("MissileId"), strikeTag.m_128451_("Qty"));
					case "Cluster" -> new ClusterStrike(strikeTag.m_128461_("MissileId"));
					default -> new LazedMissileStrike(strikeTag.m_128461_("MissileId"));
                };
			}
		}


		return null;
	}

	public abstract void addToNBT(CompoundTag nbt);
}
