/*
 * Fires a single guided missile at the caller's laser point after the laser has been seen for a
 * set number of ticks. strike records the caller's position and code and registers with
 * SupportTracker. Each tick then looks for a laser with that code in an 800-block box around the
 * call position. On every tick the laser is found, tick calls startDrop and counts dropDelay down.
 * When the delay runs out, it spawns and launches one missile and completes.
 */
package edn.stratodonut.tallyho.supportfire;

import edn.stratodonut.tallyho.entity.LaserPointEntity;
import edn.stratodonut.tallyho.entity.MountedMissileEntity;
import edn.stratodonut.tallyho.missile.GuidanceComponent;
import edn.stratodonut.tallyho.missile.MissileRegistry;
import edn.stratodonut.tallyho.missile.fuze.AltitudeFuze;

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

public class LazedMissileStrike extends OffmapSupport {
	String missileId;
	/**
	 * 60 ticks of laser contact; the countdown only advances on ticks where the laser is found, so
	 * losing the laser pauses the wait rather than resetting it.
	 */
	int dropDelay = 60;

	// Strike Variables
	Vec3 callPos;

	public LazedMissileStrike(String id) {
		this.missileId = id;
	}

	@Override
	public boolean strike(LivingEntity caller) {
		this.callPos = caller.m_20182_();
        this.code = caller.m_7755_().getString();
		SupportTracker.add(caller.m_9236_(), this);
		caller.m_213846_(Component.m_237113_("Precision Strike requested. Please designate"));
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
			// Get the position we need to get to
            Optional<LaserPointEntity> targ =
					LaserPointEntity.find(level, AABB.m_165882_(this.callPos, 800, 800, 800), code);
			if (targ.isPresent()) {
				// startDrop is called every tick the laser is seen, but the message and the
				// dropping flag change only on the first call.
				startDrop(world);
				if(dropDelay > 0){
					dropDelay--;
					return;
				}

				// The missile spawns offset 400 up from the call position, not from the target, so
				// its aim line is angled toward the laser point.
				Vec3 spawnPos = this.callPos.m_82520_(0, 400, 0);
				Vec3 strikeTarget = targ.get().m_20182_();
				// With an altitude fuze, the aim point keeps the laser's horizontal position but
				// its height becomes af.alt.
				if (entry.getFuze() instanceof AltitudeFuze af) {
					strikeTarget = strikeTarget.m_82520_(0, af.alt - strikeTarget.f_82480_, 0);
				}
				Vec3 strikeDirection = strikeTarget.m_82546_(spawnPos).m_82541_();
				MountedMissileEntity m = entry.spawn(level, spawnPos, 0);
				GuidanceComponent g = m.getGuidance();
				if (g != null)
					g.setCode(code);
				// Spread 3 adds noise with standard deviation 0.0225 per axis; the guidance was
				// given the same code the laser was found by.
				m.launch(spread(strikeDirection, 1, 3), 4);

				complete(world);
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
		components.add(Component.m_237113_("Precision Strike").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.AQUA)));
		components.add(Component.m_237113_(missileId + " x1").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.WHITE)));
		components.add(Component.m_237113_("On your Laser hold 3s, Code is your name").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.WHITE)));
	}

	@Override
	public void addToNBT(CompoundTag nbt) {
		CompoundTag tag = new CompoundTag();
		tag.m_128359_("Type", "Precision");
		tag.m_128359_("MissileId", missileId);
		nbt.m_128365_("StrikeTag", tag);
	}

	public Vec3 spread(Vec3 dir, float vel, float spread) {
		return dir.m_82541_().m_82520_(random.nextGaussian() * 0.0075f * spread, random.nextGaussian() * 0.0075f * spread,
				random.nextGaussian() * 0.0075f * spread).m_82490_(vel);
	}
}
