/*
 * Runs a carpet bombing run that the caller marks with two laser points. The first sighting of the
 * caller's laser fixes the start point. Once the laser has moved at least 32 blocks away, the
 * horizontal direction between the two points sets the line. strike registers the call with
 * SupportTracker, which then calls tick every server tick. tick waits for both points, switches to
 * dropping, and launches one missile every few ticks, stepping the drop point 16 blocks along the
 * line each time until quantity counts down to zero.
 */
package edn.stratodonut.tallyho.supportfire;

import edn.stratodonut.tallyho.entity.LaserPointEntity;
import edn.stratodonut.tallyho.entity.MountedMissileEntity;
import edn.stratodonut.tallyho.missile.GuidanceComponent;
import edn.stratodonut.tallyho.missile.MissileRegistry;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class CarpetBombStrike extends OffmapSupport {
	String missileId;
	int quantity;
	DropPattern pattern = DropPattern.LINE;

	// Strike Variables
	Vec3 callPos;
	Vec3 startPos;
	Vec3 dropDirection;
	/**
	 * Countdown before the first missile once dropping begins, 60 ticks here; after each launch it
	 * is reset to DELAY_BETWEEN_DROP.
	 */
	int timeToNext = 60;
	/**
	 * After a launch the counter goes 3, 2, 1, 0 and fires on the following tick, so missiles
	 * leave one every four ticks.
	 */
	int DELAY_BETWEEN_DROP = 3;

	public CarpetBombStrike(String id, int qty) {
		this.missileId = id;
		this.quantity = qty;
	}

	@Override
	public boolean strike(LivingEntity caller) {
		this.callPos = caller.m_20182_();
		// The string taken from the caller becomes the code that the laser point search and each
		// missile's guidance use.
		this.code = caller.m_7755_().getString();
		SupportTracker.add(caller.m_9236_(), this);
		caller.m_213846_(Component.m_237113_("Carpet bomb Strike requested. Please designate"));
		return super.strike(caller);
	}

	String code;

	@Override
	public void tick(Level world) {
		super.tick(world);
		if (world instanceof ServerLevel level) {
			MissileRegistry.MissileRegistryEntry entry = MissileRegistry.getEntry(missileId);
			if (entry == null) {
				this.complete(world);
				return;
			}
			if(!isDropping()){
				// Get the position we need to get to
				Optional<LaserPointEntity> targ =
						LaserPointEntity.find(level, AABB.m_165882_(this.callPos, 800, 800, 800), code);
				if(targ.isPresent()){
					if(startPos == null){
						startPos = targ.get().m_20182_();
					}
					else if(dropDirection == null){
						// Until the laser has moved 32 blocks from the first point, no direction
						// is set and the run keeps waiting.
						if(targ.get().m_20182_().m_82554_(startPos) < 32.0){
							return;
						}
						dropDirection = targ.get().m_20182_().m_82546_(startPos);
						// Flatten the direction onto the horizontal plane
						dropDirection = dropDirection.m_82492_(0, dropDirection.f_82480_, 0).m_82541_();
						startDrop(world);
					}
				}
			}
			else {
				if(timeToNext > 0){
					timeToNext--;
					return;
				}
				timeToNext = DELAY_BETWEEN_DROP;
				// Each missile spawns offset (0, 300, 0) from the current drop point and is aimed
				// back down at that point.
				Vec3 spawnPos = startPos.m_82520_(0, 300, 0);
				Vec3 strikeTarget = startPos;
				Vec3 strikeDirection = strikeTarget.m_82546_(spawnPos).m_82541_();
				MountedMissileEntity m = entry.spawn(level, spawnPos, 0);
				GuidanceComponent g = m.getGuidance();
				if(g != null)
					g.setCode(code);
				m.launch(spread(strikeDirection, 1, 3), 2);
				// Advance the drop point 16 blocks along the line; with quantity 5 the aim points
				// sit at 0, 16, 32, 48 and 64 blocks from the start.
				startPos = startPos.m_82549_(this.dropDirection.m_82490_(16.0));
				this.quantity--;
				if(this.quantity == 0){
					this.complete(world);
				}
			}
		}
	}

	@Override
	public void startDrop(@Nullable Level level) {
		if(level != null && !isDropping() && callerUUID != null){
			Player p = level.m_46003_(callerUUID);
			if(p != null){
				p.m_213846_(Component.m_237113_("I see your lazer. Bombs away."));
			}
		}
		super.startDrop(level);
	}

	@Override
	public void complete(@Nullable Level level) {
		super.complete(level);
	}

	@Override
	public void appendHoverText(List<Component> components) {
		components.add(Component.m_237113_("Carpet Strike").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.AQUA)));
		components.add(Component.m_237113_(missileId + " x" + quantity).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.WHITE)));
		components.add(Component.m_237113_("On Laze point 1 towards 2, Code is your name").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.WHITE)));
		components.add(Component.m_237113_("Time on Target: 3s").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.WHITE)));
	}

	@Override
	public void addToNBT(CompoundTag nbt) {
		CompoundTag tag = new CompoundTag();
		tag.m_128359_("Type", "Carpet");
		tag.m_128359_("MissileId", missileId);
		tag.m_128405_("Qty", quantity);
		nbt.m_128365_("StrikeTag", tag);
	}

	/**
	 * Offsets each axis of the direction by Gaussian noise with standard deviation 0.0075 times
	 * spread (0.0225 for spread 3), then scales by vel.
	 */
	public Vec3 spread(Vec3 dir, float vel, float spread) {
		return dir.m_82541_().m_82520_(random.nextGaussian() * 0.0075f * spread, random.nextGaussian() * 0.0075f * spread,
				random.nextGaussian() * 0.0075f * spread).m_82490_(vel);
	}
}
