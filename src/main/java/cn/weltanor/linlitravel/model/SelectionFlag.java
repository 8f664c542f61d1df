/*
 * Wraps one selected boolean, which is supplied at construction and exposed by isSelected.
 */
package cn.weltanor.linlitravel.model;

public class SelectionFlag {
    boolean selected;

    public SelectionFlag(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
