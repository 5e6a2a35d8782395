// Stand-in for Minecraft's Player: a named living entity with item cooldowns, a permission level and
// the chat and action-bar messages it was sent (recorded for runs to read).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public int permissionLevel;
    public boolean shiftKeyDown;
    public final List<Component> messages = new ArrayList<>();
    public final List<Component> actionBar = new ArrayList<>();

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public ItemCooldowns m_36335_() { return cooldowns; }
    public boolean hasPermissions(int level) { return permissionLevel >= level; }
    public Component m_7755_() { return Component.m_237113_(name); }
    @Override public void m_213846_(Component message) { messages.add(message); }
    @Override public boolean isShiftKeyDown() { return shiftKeyDown; }

    /**
     * The message is recorded into one of the two lists here. Minecraft's base player class has an
     * empty body for this method, and only its subclasses deliver the message.
     */
    public void displayClientMessage(Component message, boolean onActionBar) {
        (onActionBar ? actionBar : messages).add(message);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        cooldowns.tick();
    }
}
