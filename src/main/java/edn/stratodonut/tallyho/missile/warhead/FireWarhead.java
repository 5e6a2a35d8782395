/*
 * A warhead that, on detonation, sets off a small smoke explosion, throws a burst of blobs
 * carrying a fixed fluid stack with an effect tag, and leaves a gas cloud built from that same tag
 * at the hit block. detonate fills the burst's fluid stack and blob size before spawnFireCloud
 * reads them back, so that order must hold. The power field only feeds the lethal radius shown in
 * the hover text.
 */
package edn.stratodonut.tallyho.missile.warhead;

import edn.stratodonut.tallyho.AllEntities;
import edn.stratodonut.tallyho.missile.IWarhead;
import edn.stratodonut.tallyho.missile.MissileRegistry;

import java.util.Iterator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.index.CBCEntityTypes;
import rbasamoyai.createbigcannons.multiloader.IndexPlatform;
import rbasamoyai.createbigcannons.munitions.GasCloudEntity;
import rbasamoyai.createbigcannons.munitions.big_cannon.fluid_shell.EndFluidStack;
import rbasamoyai.createbigcannons.munitions.big_cannon.fluid_shell.FluidBlobBurst;
import rbasamoyai.createbigcannons.munitions.big_cannon.smoke_shell.SmokeExplosion;
import rbasamoyai.createbigcannons.munitions.fragment_burst.CBCProjectileBurst;

public record FireWarhead(float power) implements IWarhead {
    /**
     * One shared tag, built from an item stack holding a single effect instance, becomes the data
     * of the shared 2000-unit fluid stack.
     */
    private static final CompoundTag FIRE_GEL_NBT = PotionUtils.m_43552_(new ItemStack(Items.f_42589_),
            List.of(new MobEffectInstance(MobEffects.f_19615_, 30, 0, true, false, true))).m_41783_();
    private static final EndFluidStack FIRE_GEL_STACK = new EndFluidStack(Fluids.f_76195_, 2000, FIRE_GEL_NBT);

    private static final int SPREAD = 1;

    @Override
    public boolean detonate(Level level, Vec3 hit, Vec3 dir) {
        SmokeExplosion explosion = new SmokeExplosion(level, null, hit.f_82479_, hit.f_82480_, hit.f_82481_, 2.0F, Level.ExplosionInteraction.NONE);
        CreateBigCannons.handleCustomExplosion(level, explosion);

        int mbPerBlob = 500;
        int mBPerAoeRadius = 125;

        // 2000 / 125 gives a blob size of 16, cast to a byte.
        byte blobSize = (byte) ((double) FIRE_GEL_STACK.amount() / mBPerAoeRadius);

        int convertCount = IndexPlatform.convertFluid(mbPerBlob);
        // Blob count divides the stack amount by the platform-converted size per blob, rounding
        // up; if convertFluid(500) gave 500, count would be 4.
        int count = (int)Math.ceil((double)FIRE_GEL_STACK.amount() / convertCount);

        // The cast needs FIRE_BLOB_BURST to create FireBlobBurst entities, otherwise it throws
        // ClassCastException.
        FireBlobBurst burst = (FireBlobBurst) CBCProjectileBurst.spawnConeBurst(level, AllEntities.FIRE_BLOB_BURST.get(),
                new Vec3(hit.f_82479_, hit.f_82480_, hit.f_82481_), Vec3.f_82478_, count, 1);
        burst.setFluidStack(FIRE_GEL_STACK.copy(convertCount));
        burst.setBlobSize(blobSize);

        spawnFireCloud(BlockPos.m_274446_(hit), burst, level);

        return true;
    }

    public static void spawnFireCloud(BlockPos pos, FluidBlobBurst blob, Level level) {
        CompoundTag tag = blob.getFluidStack().data();

        GasCloudEntity gasCloud = CBCEntityTypes.GAS_CLOUD.create(level);
        gasCloud.m_146884_(Vec3.m_82512_(pos));
        gasCloud.setWaitTime(10);
        // Cloud size follows the burst's blob size, 16 here; it is given wait time 10, duration
        // 300, and the potion and effects read from the burst's fluid tag.
        gasCloud.setSize(blob.getBlobSize());
        gasCloud.setDuration(300);
        gasCloud.setPotion(PotionUtils.m_43577_(tag));
        gasCloud.setFixedColor(16750848);
        Iterator<MobEffectInstance> effects = PotionUtils.m_43566_(tag).iterator();

        while(effects.hasNext()) {
            MobEffectInstance effect = effects.next();
            // Every effect is wrapped in a new MobEffectInstance so the cloud holds its own
            // instances rather than those decoded from the tag.
            gasCloud.addEffect(new MobEffectInstance(effect));
        }

        level.m_7967_(gasCloud);
    }

    @Override
    public void save(CompoundTag nbt) {

    }

    @Override
    public void read(CompoundTag nbt) {

    }

    @Override
    public void appendHoverText(List<Component> components) {
        components.add(Component.m_237113_("Fire Warhead").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)));
        components.add(Component.m_237110_("info.tallyho.lethal_radius", ItemStack.f_41584_.format(MissileRegistry.lethalRadius(this.power))).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)));
    }

    @Override
    public String toString() {
        return "";
    }
}
