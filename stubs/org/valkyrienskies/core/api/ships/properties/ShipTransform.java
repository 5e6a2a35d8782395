// Stand-in for Valkyrien Skies' ShipTransform: world = positionInWorld + rotation * (shipPos - positionInShip).
package org.valkyrienskies.core.api.ships.properties;

import org.joml.Matrix4d;
import org.joml.Matrix4dc;
import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public final class ShipTransform {
    private final Vector3d positionInWorld;
    private final Quaterniond rotation;
    private final Matrix4d shipToWorld;
    private final Matrix4d worldToShip;

    public ShipTransform(Vector3dc positionInWorld, Vector3dc positionInShip, Quaterniondc rotation) {
        this.positionInWorld = new Vector3d(positionInWorld);
        this.rotation = new Quaterniond(rotation).normalize();
        // No scaling here: Valkyrien Skies' transform also carries a ship-to-world scale, fixed at
        // one in this stub.
        this.shipToWorld = new Matrix4d().translation(positionInWorld).rotate(this.rotation)
            .translate(-positionInShip.x(), -positionInShip.y(), -positionInShip.z());
        this.worldToShip = this.shipToWorld.invertAffine(new Matrix4d());
    }

    public Vector3dc getPositionInWorld() { return positionInWorld; }

    public Quaterniondc getShipToWorldRotation() { return rotation; }

    public Matrix4dc getShipToWorld() { return shipToWorld; }

    public Matrix4dc getWorldToShip() { return worldToShip; }
}
