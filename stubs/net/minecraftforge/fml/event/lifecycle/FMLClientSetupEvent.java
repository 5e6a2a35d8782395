// Stand-in for Forge's FMLClientSetupEvent (fired on the mod bus on the client by the stand-in loader).
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
