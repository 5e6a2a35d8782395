// Stand-in for Create's Components helper.
package com.simibubi.create.foundation.utility;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Wraps text in a literal component.
 */
public final class Components {
    public static MutableComponent literal(String text) { return Component.m_237113_(text); }
}
