// Stand-in for Valkyrien Skies' Ship: a ship's id, slug, transform, motion and bounds.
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

    default Matrix4dc getWorldToShip() { return getTransform().getWorldToShip(); }

    /** Blocks per second. */
    Vector3dc getVelocity();

    /** Radians per second, in world axes. */
    Vector3dc getOmega();

    AABBdc getWorldAABB();

    /** The shipyard block positions the ship claims, both corners inclusive. */
    AABBic getShipAABB();
}
