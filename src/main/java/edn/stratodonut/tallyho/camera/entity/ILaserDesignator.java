/*
 * A camera that can mark a target for support fire: designate places its viewer's laser point
 * where it looks (on the server; client calls do nothing).
 */
package edn.stratodonut.tallyho.camera.entity;

public interface ILaserDesignator {
    void designate();
}
