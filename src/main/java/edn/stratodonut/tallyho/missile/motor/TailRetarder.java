/*
 * The tail fins of a retarded bomb: no thrust; after the drop it falls by gravity while drag
 * slows it.
 */
package edn.stratodonut.tallyho.missile.motor;

import edn.stratodonut.tallyho.entity.MountedMissileEntity;
import edn.stratodonut.tallyho.missile.IMotorFactory;
import edn.stratodonut.tallyho.missile.MotorComponent;
import edn.stratodonut.tallyho.missile.Tooltip;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/**
 * Factory builds a retarder that holds no state and labels its tooltip. launch sets the starting
 * velocity, and each later tick scales the velocity by DRAG and subtracts
 * MountedMissileEntity.GRAVITY from y.
 */
public class TailRetarder extends MotorComponent {
    private static final double DRAG = 0.95;

    public static class Factory implements IMotorFactory<TailRetarder> {
        @Override
        public TailRetarder create() {
            return new TailRetarder();
        }

        @Override
        public void appendHoverText(List<Component> components) {
            components.add(Tooltip.line(ChatFormatting.YELLOW, "Tail Retarder"));
        }
    }

    @Override
    public void tick(MountedMissileEntity e) {
        // Drag applies before gravity, so vertical speed settles where v = 0.95v - G, at -20G per
        // tick. Horizontal speed 10 drops to about 4.9 after 14 ticks, since 0.95^14 is about
        // 0.49. Skipped when f_46443_ is set.
        if (!e.m_9236_().f_46443_)
            e.m_20256_(e.m_20184_().m_82490_(DRAG).m_82520_(0, -MountedMissileEntity.GRAVITY, 0));
    }

    @Override
    public boolean launch(MountedMissileEntity e, Vec3 dir, float iniVel) {
        // dir is not normalised: dir (1, 0, 0) with iniVel 2 gives (2, 0, 0), and a longer dir
        // gives more speed.
        e.m_20256_(dir.m_82490_(iniVel));
        return true;
    }
}
