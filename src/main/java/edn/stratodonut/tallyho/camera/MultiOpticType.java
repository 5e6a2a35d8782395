/*
 * Cycles through a fixed list of post effect types, wrapping back to the first after the last.
 */
package edn.stratodonut.tallyho.camera;

import edn.stratodonut.tallyho.camera.entity.CameraEntity2;

public class MultiOpticType {
    private CameraEntity2.PostFXType[] types;
    private int currentOpticIdx = 0;

    public MultiOpticType(CameraEntity2.PostFXType... types) {
        this.types = types;
    }

    public void nextType(){
        // With three types the index runs 0, 1, 2, 0; an empty list makes this modulo divide by
        // zero.
        currentOpticIdx = (currentOpticIdx + 1) % types.length;
    }

    public CameraEntity2.PostFXType getCurrentOptic(){
        return types[currentOpticIdx];
    }

}
