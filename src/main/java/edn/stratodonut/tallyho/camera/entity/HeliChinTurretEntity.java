/*
 * Helicopter chin turret: fires the turret shot and lases for support fire. Function key 1
 * toggles a stabiliser that holds the world direction the turret looked in.
 */
package edn.stratodonut.tallyho.camera.entity;

import edn.stratodonut.tallyho.IClientKeyConsumer;
import edn.stratodonut.tallyho.camera.AngleLimits;
import edn.stratodonut.tallyho.network.CreateTypePacketHandler;
import edn.stratodonut.tallyho.network.StabiliserSyncPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class HeliChinTurretEntity extends CameraEntity2 implements ITurret, IStabilisedTurret, ILaserDesignator, IClientKeyConsumer {

    /**
     * World direction the stabiliser holds. The zero vector means off, and any nonzero length
     * means it is set.
     */
    private Vec3 stab = Vec3.f_82478_;

    public HeliChinTurretEntity(EntityType<? extends HeliChinTurretEntity> type, Level level) {
        super(type, level);
        // By AngleLimits, pitch may go 80 down and 10 up, and yaw 120 either side of the base.
        setParams(0, PostFXType.THERMALS_WHITE, new AngleLimits(80, 10, 120), 30);
    }

    @Override
    public PostFXType getOverlayType() {
        return PostFXType.THERMALS_WHITE;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // After the normal camera tick, a set stabiliser replaces the rotation with the angles
        // that getLimitedRotationFromDirection gives for stab. The turret therefore keeps the same
        // world direction while whatever carries it turns.
        if (stab.m_82556_() > 0) {
            Vec2 rot = getLimitedRotationFromDirection(stab);
            m_146926_(rot.f_82470_);
            m_146922_(rot.f_82471_);
        }
    }

    @Override
    public void syncStab(Vec3 stab) {
        this.stab = stab;
    }

    @Override
    public void onKeyPressed(byte mask) {
        // Only bit 0, function key 1, acts; a mask without it changes nothing.
        if ((mask & 0b0001) == 0)
            return;
        // Toggles the stabiliser: a set one is cleared to zero, and an unset one takes the current
        // world look.
        syncStab(stab.m_82556_() > 0 ? Vec3.f_82478_ : TurretShot.worldLook(this));
        // The new value, which is zero when the stabiliser has just been turned off, is sent to
        // the server after being set here.
        CreateTypePacketHandler.getChannel().sendToServer(new StabiliserSyncPacket(this, stab));
    }

    @Override
    public void designate() {
        // Does nothing while no player is viewing. Otherwise it traces from m_20299_(1) along the
        // world look.
        ServerPlayer viewer = currentlyViewing.get();
        if (viewer != null)
            TurretShot.designate(this, viewer, m_20299_(1), TurretShot.worldLook(this));
    }
}
