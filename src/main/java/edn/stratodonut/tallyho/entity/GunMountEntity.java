/*
 * A gun mount that a player rides. While it has rounds, handleShoot fires the turret shot along
 * the rider's look and tells the tracking clients the count.
 */
package edn.stratodonut.tallyho.entity;

import edn.stratodonut.tallyho.camera.entity.TurretShot;
import edn.stratodonut.tallyho.network.CreateTypePacketHandler;
import edn.stratodonut.tallyho.network.GunMountAmmoSyncPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;

public class GunMountEntity extends Entity implements IEntityAdditionalSpawnData {

    /**
     * The gun item shown on the mount. It starts empty and is saved and sent with the spawn data
     * together with ammo.
     */
    private ItemStack mountedGun = ItemStack.EMPTY;
    /**
     * Rounds left. handleShoot takes one per shot and does not fire at zero or below.
     */
    private int ammo;

    public GunMountEntity(EntityType<? extends GunMountEntity> type, Level level) {
        super(type, level);
    }

    public ItemStack getMountedGun() {
        return mountedGun;
    }

    public void setMountedGun(ItemStack gun) {
        this.mountedGun = gun;
    }

    public int getAmmo() {
        return ammo;
    }

    public void setAmmo(int ammo) {
        this.ammo = ammo;
    }

    public void handleShoot(ServerPlayer player, long secret) {
        // Acts only when the player's m_20202_ is this mount and rounds remain; otherwise nothing
        // is spent or sent.
        if (player.m_20202_() != this || ammo <= 0)
            return;
        // The round is taken before firing, so with ammo 1 the shot fires and the sync sends 0.
        ammo--;
        // Fires from the player's m_20299_(1) along the player's world look, not the mount's, so
        // the aim follows the rider.
        TurretShot.fire(this, player, player.m_20299_(1), TurretShot.worldLook(player));
        // Only clients tracking this entity get the new count, keyed by m_19879_, for the count
        // that GunMountTracker draws.
        CreateTypePacketHandler.getChannel().send(PacketDistributor.TRACKING_ENTITY.with(() -> this), new GunMountAmmoSyncPacket(m_19879_(), ammo));
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // A mount with any passenger passes. An empty mount reports SUCCESS on both sides, but
        // only the side where f_46443_ is false seats the player.
        if (!getPassengers().isEmpty())
            return InteractionResult.PASS;
        if (!m_9236_().f_46443_)
            player.startRiding(this);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag nbt) {
        // A missing Ammo key reads as 0, so a mount saved without it loads with no rounds.
        ammo = nbt.m_128451_("Ammo");
        mountedGun = ItemStack.of(nbt.m_128469_("Gun"));
    }

    @Override
    protected void m_7380_(CompoundTag nbt) {
        nbt.m_128405_("Ammo", ammo);
        nbt.m_128365_("Gun", mountedGun.save(new CompoundTag()));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        CompoundTag nbt = new CompoundTag();
        m_7380_(nbt);
        buffer.m_130079_(nbt);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buffer) {
        m_7378_(buffer.m_130260_());
    }
}
