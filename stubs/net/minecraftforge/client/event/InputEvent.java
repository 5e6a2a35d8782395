// Stand-in for Forge's InputEvent: raw key and mouse button input (GLFW codes and actions).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    private final int action;

    protected InputEvent(int action) {
        this.action = action;
    }

    public int getAction() { return action; }

    public static class Key extends InputEvent {
        /**
         * Key code, scan code and modifiers are dropped here, as are MouseButton's modifiers;
         * Forge's events expose them all.
         */
        public Key(int key, int scanCode, int action, int modifiers) {
            super(action);
        }
    }

    public static abstract class MouseButton extends InputEvent {
        private final int button;

        protected MouseButton(int button, int action, int modifiers) {
            super(action);
            this.button = button;
        }

        public int getButton() { return button; }

        public static class Pre extends MouseButton {
            public Pre(int button, int action, int modifiers) {
                super(button, action, modifiers);
            }
        }
    }
}
