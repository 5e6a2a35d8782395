/*
 * Bursts over a target: once armed, a ship or a living entity below the missile, within width
 * blocks to each side and depth blocks down, sets it off where it is.
 */
package edn.stratodonut.tallyho.missile.fuze;

import edn.stratodonut.tallyho.entity.MountedMissileEntity;
import edn.stratodonut.tallyho.missile.FuzeComponent;
import edn.stratodonut.tallyho.missile.IFuzeFactory;
import edn.stratodonut.tallyho.missile.Tooltip;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public record TopAttackFuze(float width, float depth) implements FuzeComponent {
    /**
     * For the first 10 ticks after launch it never bursts, even if something is below.
     */
    private static final int ARMING_TICKS = 10;

    public record Factory(float width, float depth) implements IFuzeFactory<TopAttackFuze> {
        @Override
        public TopAttackFuze create() {
            return new TopAttackFuze(width, depth);
        }

        @Override
        public void appendHoverText(List<Component> components) {
            components.add(Tooltip.line(ChatFormatting.GRAY, "Top Attack Fuze"));
            components.add(Tooltip.line(ChatFormatting.WHITE, "Sensing: %sm wide, %sm down", this.width, this.depth));
        }
    }

    @Override
    public Optional<Vec3> tick(MountedMissileEntity missile, Level level, Vec3 pos, Vec3 delta) {
        if (missile.getTicksSinceLaunch() < ARMING_TICKS) return Optional.empty();
        // The box grows by width on both horizontal sides only, so the vertical reach comes solely
        // from the down vector.
        AABB box = missile.m_20191_().m_82377_(width, 0, width);
        Vec3 down = new Vec3(0, -depth, 0);
        // The box is moved down by depth against ships; a result that falls short of the full down
        // vector means a ship lay within depth below.
        boolean below = missile.collideWithShips(down, box).m_82557_(down) > 1.0E-4
                || !level.getEntities(missile, box.m_82369_(down), e -> e instanceof LivingEntity).isEmpty();
        // The burst is at the missile's own position, not at the target below it.
        return below ? Optional.of(pos) : Optional.empty();
    }
}
