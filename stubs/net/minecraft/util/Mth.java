// Stand-in for Minecraft's Mth: the math helpers the mod calls.
package net.minecraft.util;

public class Mth {
    public static final float RAD_TO_DEG = 57.295776F;
    public static float m_14036_(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    public static double m_14008_(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }
    public static int floor(double v) { return (int) Math.floor(v); }

    public static float m_14177_(float deg) {
        float f = deg % 360f;
        if (f >= 180f) f -= 360f;
        if (f < -180f) f += 360f;
        return f;
    }

    /** The angle held within range degrees either side of base. */
    public static float m_14094_(float value, float base, float range) {
        return base + m_14036_(m_14177_(value - base), -range, range);
    }
}
