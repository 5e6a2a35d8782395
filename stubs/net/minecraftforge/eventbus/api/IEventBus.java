// Stand-in for Forge's IEventBus: register(Class) adds its static @SubscribeEvent methods,
// register(object) the object's instance ones; post returns whether the event ended canceled.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    void register(Object target);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    boolean post(Event event);
}
