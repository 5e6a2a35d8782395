/*
 * Keeps a single client-side radar bound to one ship, rebuilds its list of tracked ships on every
 * tick, and draws a marker and a distance for each one on the screen. init replaces the singleton.
 * getInstance hands the singleton out only while the player is mounted to the bound ship, or to a
 * ship overlapping it. tick and drawScreen both go through getInstance, so the radar goes quiet
 * whenever that check fails.
 */
package edn.stratodonut.tallyho.missile;

import com.mojang.blaze3d.platform.Window;

import java.util.HashSet;
import java.util.Random;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.primitives.AABBd;
import org.valkyrienskies.core.api.ships.QueryableShipData;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;
import org.valkyrienskies.mod.common.util.VectorConversionsMCKt;

@OnlyIn(Dist.CLIENT)
public class ShipRadarManagement {
    private static final int RADAR_RANGE = 10000;
    /**
     * Set from the ship passed to init; -1 is the value before any binding.
     */
    private long shipId = -1;
    /**
     * The last other ship found overlapping the bound ship; once it is remembered, getInstance
     * skips the bounding-box test for it. It holds only one id, so mounting a different
     * overlapping ship replaces it.
     */
    private long seatShipId = -1;
    private String slug;
    private static final Random random = new Random();
    private HashSet<Long> trackedShips;
    @Nullable private static ShipRadarManagement instance;

    private ShipRadarManagement(Level level, @Nonnull Ship ship) {
        this.shipId = ship.getId();
        this.slug = ship.getSlug();
        this.trackedShips = new HashSet<>();
    }

    @Nullable
    public static ShipRadarManagement getInstance() {
        Player p = Minecraft.getInstance().player;
        if (p == null || instance == null) return null;
        Ship s = VSGameUtilsKt.getShipMountedTo(p);
        if (s == null) return null;
        // A different mounted ship is accepted only if it overlaps the managed ship
        if (s.getId() != instance.shipId && s.getId() != instance.seatShipId) {
            // The bound ship must still exist on the client; if it is not loaded, the radar is
            // unavailable.
            Ship actual = VSGameUtilsKt.getAllShips(p.level()).getById(instance.shipId);
            if (actual == null) return null;
            if (actual.getWorldAABB().intersectsAABB(new AABBd(s.getWorldAABB()))) {
                instance.seatShipId = s.getId();
            } else return null;
        }
        return instance;
    }

    public static void init(ClientLevel level, @Nonnull Ship s) {
        // Replaces any earlier radar, so its tracked ships and remembered seat ship are dropped.
        instance = new ShipRadarManagement(level, s);
    }

    public static void tick(ClientLevel level) {
        Player p = Minecraft.getInstance().player;
        if (p == null) return;
        ShipRadarManagement srs = getInstance();
        if (srs == null) return;
        // Cleared and refilled each tick, so a ship drops off as soon as it fails a test.
        srs.trackedShips.clear();

        for(Ship s: VSGameUtilsKt.getAllShips(level)) {
            Vec3 pos = VectorConversionsMCKt.toMinecraft(s.getTransform().getPositionInWorld());
            double dist = p.position().distanceTo(pos);
            // A ship is tracked when it is more than 16 and less than RADAR_RANGE blocks away and
            // moving faster than 2*20. The first test keeps out the player's own ship and anything
            // very close.
            if (dist > 16 && dist < RADAR_RANGE && s.getVelocity().length() > 2*20) srs.trackedShips.add(s.getId());
        }
    }

    public static void drawScreen(Window window, GuiGraphics gui) {
        ShipRadarManagement srs = getInstance();
        if (srs == null) return;
        Minecraft mc = Minecraft.getInstance();
        GameRenderer renderer = mc.gameRenderer;
        Player p = mc.player;
        Vec3 cameraPos = renderer.getMainCamera().getPosition();
        Quaternionf cameraConj = new Quaternionf(renderer.getMainCamera().rotation()).conjugate();

        int fov = mc.options.fov().get();

        float half_height = window.getGuiScaledHeight() / 2f;
        float half_width = window.getGuiScaledWidth() / 2f;

        // Screen units per world unit at a depth of one block in front of the camera
        float global_scale_factor = half_height / (float)Math.tan(Math.toRadians(fov/2.0));

        QueryableShipData<Ship> allShips = VSGameUtilsKt.getAllShips(mc.level);
        for(long id: srs.trackedShips) {
            Ship s = allShips.getById(id);
            if (s == null) continue;
            // Distance rounded to the nearest hundred; 1234.6 gives 12.346, which rounds to 12,
            // which gives 1200.
            int dist = (int)(Math.round(p.position().distanceTo(VectorConversionsMCKt.toMinecraft(s.getTransform().getPositionInWorld())) / 100.0)*100);
            // The vector points from the ship to the camera, the reverse of camera-to-ship, so the
            // signs in the projection below are flipped to match.
            Vector3f worldPos = cameraPos.subtract(VectorConversionsMCKt.toMinecraft(s.getTransform().getPositionInWorld())).toVector3f();

            // Rotate into camera space
            worldPos.rotate(cameraConj);
            // Dividing by depth makes markers move toward the screen centre as ships get farther
            // away; with z negative the factor is negative, which undoes the reversed vector.
            float scale_factor = global_scale_factor * (1/worldPos.z);
            int x = (int)(-worldPos.x *scale_factor + half_width);
            int y = (int)(       half_height  - worldPos.y*scale_factor);

            // Ships with positive rotated z lie behind the camera and are skipped, since their
            // projection would appear mirrored on screen.
            if (worldPos.z() < 0) {
                gui.drawString(mc.font, String.format("%d", dist), x+10, y, 14024652);
                gui.drawCenteredString(mc.font, "[ ]", x, y, 14024652);
            }
        }
    }
}
