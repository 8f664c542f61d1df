/*
 * Holds one editable boolean, which is set at construction and read through isEditable.
 */
package cn.weltanor.linlitravel.model;

public class EditableFlag {
    boolean editable;

    public EditableFlag(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }
}
