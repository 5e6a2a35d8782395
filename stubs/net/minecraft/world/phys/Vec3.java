// Stand-in for Minecraft's Vec3: an immutable double vector, under the SRG and Mojang names the mod uses.
package net.minecraft.world.phys;

import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;
import org.joml.Vector3f;

public class Vec3 implements Position {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public static final Vec3 f_82478_ = ZERO;
    public final double f_82479_, f_82480_, f_82481_, x, y, z;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = this.x = x;
        this.f_82480_ = this.y = y;
        this.f_82481_ = this.z = z;
    }

    public Vec3(Vector3f v) { this(v.x, v.y, v.z); }

    public static Vec3 m_82512_(Vec3i p) { return new Vec3(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5); }
    public static Vec3 m_82528_(Vec3i p) { return new Vec3(p.getX(), p.getY(), p.getZ()); }

    /** The look vector for a pitch and yaw in degrees, as Minecraft computes it. */
    public static Vec3 directionFromRotation(float xRot, float yRot) {
        // Computed in doubles with Math.sin and Math.cos, while Minecraft uses float Mth lookups,
        // so results can differ in the last digits.
        double f = xRot * Math.PI / 180, g = -yRot * Math.PI / 180;
        return new Vec3(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
    }

    public double x() { return x; }
    public double y() { return y; }
    public double z() { return z; }
    public Vec3 m_82549_(Vec3 o) { return m_82520_(o.x, o.y, o.z); }
    public Vec3 add(Vec3 o) { return m_82549_(o); }
    public Vec3 m_82520_(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 add(double dx, double dy, double dz) { return m_82520_(dx, dy, dz); }
    public Vec3 m_82546_(Vec3 o) { return m_82520_(-o.x, -o.y, -o.z); }
    public Vec3 subtract(Vec3 o) { return m_82546_(o); }
    public Vec3 m_82492_(double dx, double dy, double dz) { return m_82520_(-dx, -dy, -dz); }
    public Vec3 m_82490_(double s) { return new Vec3(x * s, y * s, z * s); }
    public Vec3 scale(double s) { return m_82490_(s); }
    public Vec3 m_82548_() { return m_82490_(-1); }
    public double m_82553_() { return Math.sqrt(m_82556_()); }
    public double length() { return m_82553_(); }
    public double m_82556_() { return x * x + y * y + z * z; }
    public Vec3 m_82541_() { double l = m_82553_(); return l < 1.0E-4 ? ZERO : m_82490_(1 / l); }
    public Vec3 normalize() { return m_82541_(); }
    public double m_82526_(Vec3 o) { return x * o.x + y * o.y + z * o.z; }
    public Vec3 m_82537_(Vec3 o) { return new Vec3(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x); }
    public double m_82557_(Vec3 o) { return m_82546_(o).m_82556_(); }
    public double m_82554_(Vec3 o) { return Math.sqrt(m_82557_(o)); }
    public double distanceTo(Vec3 o) { return m_82554_(o); }
    public Vector3f toVector3f() { return new Vector3f((float) x, (float) y, (float) z); }
    public Vec3 lerp(Vec3 to, double t) { return new Vec3(x + (to.x - x) * t, y + (to.y - y) * t, z + (to.z - z) * t); }

    /**
     * Compares with ==, so 0.0 matches -0.0 and NaN never matches itself; Minecraft's Vec3.equals
     * compares with Double.compare.
     */
    @Override public boolean equals(Object o) { return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }
    @Override public int hashCode() { return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z); }
    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
