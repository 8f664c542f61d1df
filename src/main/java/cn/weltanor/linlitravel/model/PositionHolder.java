/*
 * Keeps one int position, supplied at construction, in a private field without a setter.
 */
package cn.weltanor.linlitravel.model;

public class PositionHolder {
    private int position;

    public PositionHolder(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
