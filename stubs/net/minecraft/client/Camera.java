// Stand-in for Minecraft's Camera: at the camera entity's eyes, turned by its yaw and pitch.
package net.minecraft.client;

import org.joml.Quaternionf;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Minecraft mc;

    public Camera(Minecraft mc) { this.mc = mc; }

    public Vec3 getPosition() { return mc.getCameraEntity().m_20299_(1f); }

    public Quaternionf rotation() {
        Entity e = mc.getCameraEntity();
        return new Quaternionf().rotationYXZ((float) Math.toRadians(-e.m_146908_()), (float) Math.toRadians(e.m_146909_()), 0);
    }
}
