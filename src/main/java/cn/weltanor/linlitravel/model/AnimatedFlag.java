/*
 * Holds a single animated boolean that is set once by the constructor.
 */
package cn.weltanor.linlitravel.model;

public class AnimatedFlag {
    boolean animated;

    public AnimatedFlag(boolean animated) {
        this.animated = animated;
    }

    public boolean isAnimated() {
        return animated;
    }
}
