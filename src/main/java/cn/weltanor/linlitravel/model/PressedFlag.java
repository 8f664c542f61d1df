/*
 * Wraps one pressed boolean, which is given to the constructor and exposed by isPressed.
 */
package cn.weltanor.linlitravel.model;

public class PressedFlag {
    boolean pressed;

    public PressedFlag(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean isPressed() {
        return pressed;
    }
}
