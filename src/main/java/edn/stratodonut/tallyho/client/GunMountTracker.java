/*
 * HUD of the gun mount the local player rides: its gun and rounds left, at the bottom right.
 */
package edn.stratodonut.tallyho.client;

import edn.stratodonut.tallyho.entity.GunMountEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

public class GunMountTracker {

    public static void renderOverlay(GuiGraphics gui, ItemStack gun) {
        Minecraft mc = Minecraft.m_91087_();
        GunMountEntity mount = (GunMountEntity) mc.f_91074_.m_20202_();
        int x = mc.getWindow().m_85445_() - 64;
        int y = mc.getWindow().m_85446_() - 24;
        gui.renderItem(gun, x, y);
        gui.drawString(mc.font, String.valueOf(mount.getAmmo()), x + 20, y + 4, 0xFFFFFF);
    }
}
