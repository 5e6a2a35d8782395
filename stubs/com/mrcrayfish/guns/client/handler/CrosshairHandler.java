// Stand-in for MrCrayfish's gun mod CrosshairHandler: holds the crosshair currently chosen.
package com.mrcrayfish.guns.client.handler;

import com.mrcrayfish.guns.client.render.crosshair.Crosshair;

public class CrosshairHandler {
    private static final CrosshairHandler INSTANCE = new CrosshairHandler();

    public static CrosshairHandler get() { return INSTANCE; }

    private Crosshair currentCrosshair;

    public Crosshair getCurrentCrosshair() { return currentCrosshair; }

    public void setCurrentCrosshair(Crosshair crosshair) { this.currentCrosshair = crosshair; }
}
