// Stand-in for Minecraft's Vec2: a pair of floats (pitch, yaw where the mod uses it).
package net.minecraft.world.phys;

public class Vec2 {
    public final float f_82470_, f_82471_;

    public Vec2(float x, float y) {
        this.f_82470_ = x;
        this.f_82471_ = y;
    }
}
