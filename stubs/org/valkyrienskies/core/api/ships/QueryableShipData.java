// Stand-in for Valkyrien Skies' QueryableShipData: the ships of a world, iterable and found by id.
package org.valkyrienskies.core.api.ships;

public interface QueryableShipData<T extends Ship> extends Iterable<T> {
    default T getById(long id) {
        for (T s : this)
            if (s.getId() == id) return s;
        return null;
    }
}
