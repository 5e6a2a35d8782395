// Stand-in for Create Big Cannons' gas cloud: waits, then for its duration gives its potion's and its own
// effects to living entities within its size (a radius), then goes away. Its colour is not kept.
package rbasamoyai.createbigcannons.munitions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class GasCloudEntity extends Entity {
    private int waitTime, duration;
    private float size;
    private Potion potion;
    private final List<MobEffectInstance> effects = new ArrayList<>();

    public GasCloudEntity(EntityType<? extends GasCloudEntity> type, Level level) {
        super(type, level);
    }

    public void setWaitTime(int waitTime) { this.waitTime = waitTime; }
    public void setSize(float size) { this.size = size; }
    public float getSize() { return this.size; }
    public void setDuration(int duration) { this.duration = duration; }
    public void setPotion(Potion potion) { this.potion = potion; }
    public void setFixedColor(int color) {}
    public void addEffect(MobEffectInstance effect) { this.effects.add(effect); }
    public List<MobEffectInstance> getEffects() { return this.effects; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_ || this.f_19797_ <= this.waitTime) return;
        if (this.f_19797_ > this.waitTime + this.duration) {
            this.m_146870_();
            return;
        }
        List<MobEffectInstance> all = new ArrayList<>(this.effects);
        if (this.potion != null) all.addAll(this.potion.getEffects());
        AABB box = AABB.m_165882_(this.m_20182_(), this.size * 2, this.size * 2, this.size * 2);
        for (LivingEntity e : this.m_9236_().getEntitiesOfClass(LivingEntity.class, box)) {
            if (e.m_20182_().m_82557_(this.m_20182_()) > this.size * this.size) continue;
            for (MobEffectInstance effect : all) e.addEffect(new MobEffectInstance(effect));
        }
    }
}
