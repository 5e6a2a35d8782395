// Stand-in for Point Blank's fire mode instance (only named by the mod's duck interface).
package com.vicmatskiv.pointblank.item;

public class FireModeInstance {
}
