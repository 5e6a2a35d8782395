// Stand-in for MrCrayfish's gun mod CrosshairHandler: holds the crosshair currently chosen.
package com.mrcrayfish.guns.client.handler;

import com.mrcrayfish.guns.client.render.crosshair.Crosshair;

public class CrosshairHandler {
    private static CrosshairHandler instance;

    public static CrosshairHandler get() {
        if (instance == null) instance = new CrosshairHandler();
        return instance;
    }

    private Crosshair currentCrosshair;

    private CrosshairHandler() {}

    public Crosshair getCurrentCrosshair() { return currentCrosshair; }

    public void setCurrentCrosshair(Crosshair crosshair) { this.currentCrosshair = crosshair; }
}
