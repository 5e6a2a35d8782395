/*
 * A client stores manager bound to one ship, like ShipRadarManagement: the unlaunched missiles
 * seated on it, by id; function key 1 selects the next type, 2 launches one.
 */
package edn.stratodonut.tallyho.missile;

import com.mojang.blaze3d.platform.Window;

import edn.stratodonut.tallyho.entity.MountedMissileEntity;
import edn.stratodonut.tallyho.network.CreateTypePacketHandler;
import edn.stratodonut.tallyho.network.StoresLaunchPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;

import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;
import org.valkyrienskies.mod.common.util.VectorConversionsMCKt;

/**
 * Client-only manager; one static instance serves the whole client, and each init call replaces
 * it, dropping the previous ship's stores and selection.
 */
@OnlyIn(Dist.CLIENT)
public class ShipStoresManagement {
    private static final int COLOR = 14024652, SELECTED_COLOR = 16777045;
    /**
     * Only the ship's id is kept, so every tick looks the ship up again by id, and all mount
     * checks compare against this value.
     */
    private final long shipId;
    private final String slug;
    /**
     * A TreeMap keeps missile ids sorted, so rows draw in id order and key 1 cycles through them
     * in that order via higherKey, wrapping to firstKey.
     */
    private final TreeMap<String, List<MountedMissileEntity>> stores = new TreeMap<>();
    /**
     * After any tick, selected is null only when stores is empty; onKeyPressed relies on this when
     * it calls higherKey and get on it.
     */
    @Nullable private String selected;
    /**
     * Stays null until init; every static entry point returns early while it is null.
     */
    @Nullable private static ShipStoresManagement instance;

    private ShipStoresManagement(Ship ship) {
        this.shipId = ship.getId();
        this.slug = ship.getSlug();
    }

    /**
     * Fills stores at once, so the HUD has rows before the next regular tick.
     */
    public static void init(ClientLevel level, Ship s) {
        instance = new ShipStoresManagement(s);
        tick(level);
    }

    public static String getWSlug() {
        return instance == null ? "none" : instance.slug;
    }

    /**
     * Rebuilds stores from scratch on every call. Missiles in the ship's world box, widened by 2
     * blocks, count only when they are mounted on this very ship. If the ship can no longer be
     * found, stores stays empty.
     */
    public static void tick(ClientLevel level) {
        ShipStoresManagement sm = instance;
        if (sm == null) return;
        sm.stores.clear();
        Ship ship = VSGameUtilsKt.getAllShips(level).getById(sm.shipId);
        if (ship != null) {
            AABB box = VectorConversionsMCKt.toMinecraft(ship.getWorldAABB()).m_82400_(2);
            for (MountedMissileEntity m : level.getEntitiesOfClass(MountedMissileEntity.class, box)) {
                Ship carrier = VSGameUtilsKt.getShipMountedTo(m);
                if (carrier != null && carrier.getId() == sm.shipId)
                    sm.stores.computeIfAbsent(m.getMissileId(), k -> new ArrayList<>()).add(m);
            }
        }
        // Keeps the current selection while that type still has missiles; otherwise it falls back
        // to the first id, or to null when nothing is left.
        if (sm.selected == null || !sm.stores.containsKey(sm.selected))
            sm.selected = sm.stores.isEmpty() ? null : sm.stores.firstKey();
    }

    @Nullable
    private static ShipStoresManagement active() {
        // HUD drawing and keys act only while the local player rides the bound ship; anywhere else
        // this returns null.
        Player p = Minecraft.m_91087_().f_91074_;
        if (p == null || instance == null) return null;
        Ship s = VSGameUtilsKt.getShipMountedTo(p);
        return s != null && s.getId() == instance.shipId ? instance : null;
    }

    public static void drawScreen(Window window, GuiGraphics gui) {
        ShipStoresManagement sm = active();
        if (sm == null) return;
        Minecraft mc = Minecraft.m_91087_();
        int x = window.m_85445_() - 100;
        // With n types there are n+1 lines of 10 pixels, so starting 5*(n+1) above the midpoint
        // centres the block; for example, 3 types start 20 above it.
        int y = window.m_85446_() / 2 - 5 * (sm.stores.size() + 1);
        gui.drawString(mc.font, "STORES " + sm.slug, x, y, COLOR);
        for (Map.Entry<String, List<MountedMissileEntity>> e : sm.stores.entrySet()) {
            y += 10;
            boolean sel = e.getKey().equals(sm.selected);
            gui.drawString(mc.font, (sel ? "> " : "  ") + e.getKey() + " x" + e.getValue().size(), x, y, sel ? SELECTED_COLOR : COLOR);
        }
    }

    public static void onKeyPressed(InputEvent.Key event, byte mask) {
        ShipStoresManagement sm = active();
        if (sm == null || sm.stores.isEmpty()) return;
        // Bit 0 of mask selects the next id after the current one, or the first id when the
        // current one is last.
        if ((mask & 0b0001) != 0) {
            String next = sm.stores.higherKey(sm.selected);
            sm.selected = next != null ? next : sm.stores.firstKey();
        }
        // Bit 1 asks the server to launch the first missile of the selected type, sent by entity
        // id. With both bits set, the selection moves first, so the newly selected type launches.
        if ((mask & 0b0010) != 0) {
            MountedMissileEntity m = sm.stores.get(sm.selected).get(0);
            CreateTypePacketHandler.getChannel().sendToServer(new StoresLaunchPacket(m.m_19879_()));
        }
    }
}
