/*
 * Holds one required boolean, which is set at construction and exposed by isRequired.
 */
package cn.weltanor.linlitravel.model;

public class RequiredFlag {
    boolean required;

    public RequiredFlag(boolean required) {
        this.required = required;
    }

    public boolean isRequired() {
        return required;
    }
}
