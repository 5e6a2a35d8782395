// Stand-in for Minecraft's Options: field of view and camera type.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public OptionInstance<Integer> fov() { return fov; }
    public CameraType m_92176_() { return cameraType; }
}
