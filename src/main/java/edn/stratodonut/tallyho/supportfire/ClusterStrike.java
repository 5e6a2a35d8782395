/*
 * Delivers a cluster strike by simulating each submunition as a falling position instead of
 * spawning missile entities. A called strike waits for the caller's laser and sets a release point
 * offset 300 up from it. It then counts down timeOnTarget, lays out a shuffled grid of release
 * points and lets them fall, detonating the warhead's submunition wherever a fall segment hits a
 * block. instant builds a strike from a given warhead and position that skips the laser and the
 * countdown. Both paths are ticked by SupportTracker, and the strike completes once no positions
 * remain.
 */
package edn.stratodonut.tallyho.supportfire;

import edn.stratodonut.tallyho.entity.LaserPointEntity;
import edn.stratodonut.tallyho.missile.MissileRegistry;
import edn.stratodonut.tallyho.missile.warhead.ClusterWarhead;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ClusterStrike extends OffmapSupport {
	String missileId;

	ClusterWarhead clusterWarhead;

	public static final Vec3 DOWN = new Vec3(0, -1, 0);

	int timeOnTarget = 100;

	// Strike Variables
	@Nullable
	Vec3 callPos;

	@Nullable
	Vec3 spawnPos;

	@Nullable
	String code;

	Queue<Vec3> munitionsInAir;

	public ClusterStrike(String id) {
		this.missileId = id;
	}

	/**
	 * With no caller, callPos stays null, so tick goes straight to the falling branch. Because the
	 * warhead is supplied, the registry lookup by the empty id is skipped. Register the result
	 * with strike(Level).
	 */
	public static ClusterStrike instant(ClusterWarhead w, Vec3 spawnPos) {
		ClusterStrike strike = new ClusterStrike("");
		strike.spawnPos = spawnPos;
		strike.timeOnTarget = 0;
		strike.clusterWarhead = w;
		return strike;
	}

	@Override
	public boolean strike(@Nullable LivingEntity caller) {
		if (caller != null) {
			this.callPos = caller.m_20182_();
			this.code = caller.m_7755_().getString();

			SupportTracker.add(caller.m_9236_(), this);
			caller.m_213846_(Component.m_237113_("Cluster Strike requested. Please designate"));
		}
		return super.strike(caller);
	}

	/**
	 * Registers without a caller, for strikes built by instant.
	 */
	public boolean strike(@Nonnull Level level) {
		SupportTracker.add(level, this);
		return true;
	}

	int munitionIndex = 0;

	@Override
	public void tick(Level world) {
		super.tick(world);
		if (world instanceof ServerLevel level) {

			// The warhead comes from the registry entry only when none was supplied; a non-cluster
			// warhead ends the strike at once.
			if (this.clusterWarhead == null) {
				MissileRegistry.MissileRegistryEntry entry = MissileRegistry.getEntry(missileId);
				if (entry == null || !(entry.warhead instanceof ClusterWarhead c)) {
					this.complete(world);
					return;
				}
				clusterWarhead = c;
			}

			if (this.callPos != null && this.spawnPos == null && this.code != null) {
				// find the laser
				LaserPointEntity.find(level, AABB.m_165882_(this.callPos, 800, 800, 800), this.code).ifPresent(laserPointEntity -> {
					this.spawnPos = laserPointEntity.m_20182_().m_82520_(0, 300, 0);
				});
			} else if (this.spawnPos != null) {
				// count down to the strike
				if (timeOnTarget > 0) {
					timeOnTarget--;
					return;
				}
				if (munitionsInAir == null) {
					List<Vec3> munitions = new ArrayList<>();
					// Lays out a square grid centred on spawnPos, with each point jittered up to 5
					// blocks per axis. For count 16 and dispersion 40, side is 4 and d is 10, so i
					// and j take -2, -1, 0 and 1, giving offsets from -20 to 10.
					float side = (float) Math.sqrt(clusterWarhead.count());
					float d = (clusterWarhead.dispersion() / 2.0F) / (side / 2);
					for (float i = -side / 2; i < side / 2; i++) {
						for (float j = -side / 2; j < side / 2; j++) {
							munitions.add(new Vec3(this.spawnPos.f_82479_ + (i * d) + random.nextFloat(-5, 5), this.spawnPos.f_82480_ + random.nextFloat(-5, 5), this.spawnPos.f_82481_ + (j * d) + random.nextFloat(-5, 5)));
						}
					}
					// Shuffling makes the per-tick release below come out in random order across
					// the grid.
					Collections.shuffle(munitions);
					munitionsInAir = new LinkedList<>(munitions);
				}

				if (munitionsInAir.isEmpty()) {
					this.complete(world);
				} else {
					// At most 20 queue entries are handled per tick. A position re-added to the
					// tail can be polled again in the same tick when fewer than 20 remain, so it
					// falls more than one segment.
					for (int i = 0; i < 20; i++) {
						Vec3 pos = munitionsInAir.poll();
						if (pos == null)
							continue;
						if (pos.f_82480_ <= level.m_141937_())
							// despawned
							continue;
						// check for collision
						if (pos.f_82480_ >= level.m_151558_()) {
							// above the build limit, just fall
							munitionsInAir.add(pos.m_82520_(0, -random.nextDouble(15, 25), 0));
						} else {
							// Casts 15 to 25 blocks downward against block colliders, ignoring
							// fluids. A hit detonates at the hit point facing DOWN; a miss
							// re-queues the segment end so it keeps falling.
							BlockHitResult result = level.m_45547_(new ClipContext(pos, pos.m_82520_(0, -random.nextDouble(15, 25), 0), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null));
							pos = result.m_82450_();

							if (result.m_6662_() != HitResult.Type.MISS) {
								clusterWarhead.submunition().detonate(level, pos, DOWN);
							} else {
								munitionsInAir.add(pos);
							}
						}
					}
				}

			}
		}
	}

	@Override
	public void appendHoverText(List<Component> components) {
		components.add(Component.m_237113_("Cluster Strike").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_RED)));
		components.add(Component.m_237113_(missileId).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)));
		components.add(Component.m_237113_("On your Laser").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)));
		components.add(Component.m_237113_("Time on Target: 5s").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)));
	}

	@Override
	public void addToNBT(CompoundTag nbt) {
		CompoundTag tag = new CompoundTag();
		tag.m_128359_("Type", "Cluster");
		tag.m_128359_("MissileId", missileId);
		nbt.m_128365_("StrikeTag", tag);
	}
}
