// Stand-in for Create Big Cannons' big cannon projectile: only its trail type enum is used.
package rbasamoyai.createbigcannons.munitions.big_cannon;

public abstract class AbstractBigCannonProjectile {
    public enum TrailType { NONE, SHORT, LONG }
}
