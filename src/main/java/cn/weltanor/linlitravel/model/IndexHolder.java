/*
 * Keeps one int index, supplied at construction, in a private field without a setter.
 */
package cn.weltanor.linlitravel.model;

public class IndexHolder {
    private int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
