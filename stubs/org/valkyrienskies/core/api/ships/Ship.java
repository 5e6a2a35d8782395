/*
 * Stand-in for Valkyrien Skies' Ship: a ship's id, slug, transform, motion and bounds.
 */
package org.valkyrienskies.core.api.ships;

import org.joml.Matrix4dc;
import org.joml.Vector3dc;
import org.joml.primitives.AABBdc;
import org.joml.primitives.AABBic;
import org.valkyrienskies.core.api.ships.properties.ShipTransform;

public interface Ship {
    long getId();

    String getSlug();

    ShipTransform getTransform();

    default Matrix4dc getShipToWorld() { return getTransform().getShipToWorld(); }

    default Matrix4dc getWorldToShip() { return getTransform().getWorldToShip(); }

    /** Linear velocity in blocks per second. */
    Vector3dc getVelocity();

    /** Angular velocity in radians per second, in world axes. */
    Vector3dc getOmega();

    /** The ship's shipyard box carried into the world. */
    AABBdc getWorldAABB();

    /** The shipyard block positions the ship claims, both corners inclusive. */
    AABBic getShipAABB();
}
