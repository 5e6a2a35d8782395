/*
 * A camera that places its viewer's laser point where it looks, on the server.
 */
package edn.stratodonut.tallyho.camera.entity;

public interface ILaserDesignator {
    void designate();
}
