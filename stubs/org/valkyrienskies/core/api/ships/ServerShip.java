// Stand-in for Valkyrien Skies' ServerShip; the setters for motion and transform let a run move a ship.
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

    void setTransform(Vector3dc positionInWorld, Quaterniondc rotation);
}
