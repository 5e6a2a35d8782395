// Stand-in for Create Big Cannons' platform helper: Forge measures fluids in mB, so nothing converts.
package rbasamoyai.createbigcannons.multiloader;

public class IndexPlatform {
    public static int convertFluid(int mB) {
        return mB;
    }
}
