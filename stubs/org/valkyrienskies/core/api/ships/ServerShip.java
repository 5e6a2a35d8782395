/*
 * Stand-in for Valkyrien Skies' ServerShip: the server's view of a ship, with its mass and static flag.
 * The setters for motion and transform are the stand-in's way for a run to move a ship.
 */
package org.valkyrienskies.core.api.ships;

import org.joml.Quaterniondc;
import org.joml.Vector3dc;
import org.valkyrienskies.core.api.ships.properties.ShipInertiaData;

public interface ServerShip extends Ship {
    ShipInertiaData getInertiaData();

    boolean isStatic();

    void setStatic(boolean isStatic);

    void setVelocity(Vector3dc velocity);

    void setOmega(Vector3dc omega);

    /** Moves and turns the ship; recomputes its matrices and world AABB. */
    void setTransform(Vector3dc positionInWorld, Quaterniondc rotation);
}
