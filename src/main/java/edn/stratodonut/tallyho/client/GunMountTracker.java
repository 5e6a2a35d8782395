/*
 * Gun mount HUD: at the bottom right of the screen, the mounted gun and the rounds left in the
 * mount the local player rides.
 */
package edn.stratodonut.tallyho.client;

import edn.stratodonut.tallyho.entity.GunMountEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

public class GunMountTracker {

    public static void renderOverlay(GuiGraphics gui, ItemStack gun) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || !(mc.f_91074_.m_20202_() instanceof GunMountEntity mount))
            return;
        int x = mc.getWindow().m_85445_() - 64;
        int y = mc.getWindow().m_85446_() - 24;
        gui.renderItem(gun, x, y);
        gui.drawString(mc.font, String.valueOf(mount.getAmmo()), x + 20, y + 4, 0xFFFFFF);
    }
}
