/*
 * Stand-in for Valkyrien Skies' QueryableShipData: the ships of a world, iterable and found by id.
 */
package org.valkyrienskies.core.api.ships;

public interface QueryableShipData<T extends Ship> extends Iterable<T> {
    /** The ship with that id, or null. */
    T getById(long id);
}
