// Stand-in for Minecraft's EntityHitResult: an entity hit at a location.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entity;

    public EntityHitResult(Entity entity, Vec3 loc) {
        super(loc);
        this.entity = entity;
    }

    public EntityHitResult(Entity entity) { this(entity, entity.m_20182_()); }

    public Type m_6662_() { return Type.ENTITY; }
    public Entity getEntity() { return entity; }
}
