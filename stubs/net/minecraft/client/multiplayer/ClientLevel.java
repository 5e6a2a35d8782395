// Stand-in for Minecraft's ClientLevel: after each tick, entities the client controls (its player, a
// possessed camera) send their position and rotation to their server copies, as the move packets do.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() { super(true); }

    @Override
    public void tick() {
        super.tick();
        for (Entity e : getAllEntities()) {
            if (e.m_6109_() && e.twin != null) {
                e.twin.m_146884_(e.m_20182_());
                e.twin.m_146922_(e.m_146908_());
                e.twin.m_146926_(e.m_146909_());
            }
        }
    }
}
