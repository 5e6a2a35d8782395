/*
 * Semi-automatic command to line of sight, on the server: the operator (the player named by its
 * code, else the nearest) steers it along their line of sight plus its offset, within wire length.
 */
package edn.stratodonut.tallyho.missile.guid;

import edn.stratodonut.tallyho.camera.entity.TurretShot;
import edn.stratodonut.tallyho.entity.MountedMissileEntity;
import edn.stratodonut.tallyho.missile.GuidanceComponent;
import edn.stratodonut.tallyho.missile.IGuidanceFactory;
import edn.stratodonut.tallyho.missile.Tooltip;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Launch fixes one operator, and each tick then steers the missile toward a point on that
 * operator's sight line. The settings come from the Factory record, which also builds the
 * component and writes its tooltip. The point lies LOOK_AHEAD blocks beyond the missile's own
 * distance from the operator's eye, shifted by offset, and goes to ProportionalGuidance with max_G
 * as the limit. Once the operator is removed or farther than length from the missile, seeking is
 * switched off. tick does not read medium.
 */
public class SACLOS extends GuidanceComponent {
    /**
     * Blocks added to the missile's range along the look line, so the aim point stays ahead of the
     * missile instead of on it.
     */
    private static final double LOOK_AHEAD = 10;

    public enum ControlMedium { WIRE, RADIO }

    private final Factory properties;
    /**
     * Chosen once in launch and left null when the level has no players; tick then clears seeking
     * on its first pass.
     */
    @Nullable
    protected Player operator;

    public record Factory(ControlMedium medium, float max_G, int length, Vec3 offset) implements IGuidanceFactory<SACLOS> {
        public Factory(ControlMedium medium, float max_G, int length) {
            this(medium, max_G, length, Vec3.f_82478_);
        }

        @Override
        public SACLOS create() {
            return new SACLOS(this);
        }

        @Override
        public void appendHoverText(List<Component> components) {
            components.add(Tooltip.line(ChatFormatting.AQUA, "Guidance: SACLOS"));
            components.add(Tooltip.line(ChatFormatting.WHITE, "Control: %s, %sm", this.medium, this.length));
        }
    }

    private SACLOS(Factory props) {
        this.properties = props;
    }

    @Override
    public void tick(MountedMissileEntity missile) {
        // Steering is skipped, and the velocity left untouched, when the level's f_46443_ flag is
        // set, seeking is off, or m_20202_ returns an entity.
        if (missile.m_9236_().f_46443_ || !this.isSeeking() || missile.m_20202_() != null) return;
        final Vec3 pos = missile.m_20182_();
        // Range runs from the operator's eye to the missile, so with length 500 a missile 501
        // blocks out loses guidance; clearing seeking makes later ticks return at the check above.
        if (operator == null || operator.isRemoved() || operator.m_20299_(1f).m_82554_(pos) > properties.length) {
            this.seeking = false;
            return;
        }
        Vec3 eye = operator.m_20299_(1f);
        // Example: eye at the origin, looking along +x, missile 30 blocks away: the point is 30 +
        // 10 = 40 blocks along the look, (40, 0, 0), before offset is added.
        Vec3 aim = eye.m_82549_(TurretShot.worldLook(operator).m_82490_(eye.m_82554_(pos) + LOOK_AHEAD)).m_82549_(properties.offset);
        missile.m_20256_(GuidanceComponent.ProportionalGuidance(aim, Vec3.f_82478_, pos, missile.m_20184_(), 0, properties.max_G));
    }

    @Override
    public boolean launch(MountedMissileEntity missile) {
        final Vec3 pos = missile.m_20182_();
        List<Player> players = List.copyOf(missile.m_9236_().m_6907_());
        // A player whose name string equals code wins; otherwise the one nearest the missile by
        // squared distance. A null code matches nobody. The nearest search runs even when a name
        // matches, since orElse takes an already computed value.
        this.operator = players.stream().filter(p -> p.m_7755_().getString().equals(this.code)).findFirst()
                .orElse(players.stream().min(Comparator.comparingDouble(p -> p.m_20182_().m_82557_(pos))).orElse(null));
        // Returns true even when no operator was found.
        return true;
    }
}
