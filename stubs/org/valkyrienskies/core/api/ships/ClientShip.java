// Stand-in for Valkyrien Skies' ClientShip: the client's twin of a ship, with the transform it is drawn at.
package org.valkyrienskies.core.api.ships;

import org.valkyrienskies.core.api.ships.properties.ShipTransform;

public interface ClientShip extends Ship {
    ShipTransform getRenderTransform();
}
