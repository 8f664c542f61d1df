/*
 * Options type whose constructor takes an enabled value but stores nothing.
 */
package cn.weltanor.linlitravel.model;

public class ToggleOptions {
    public ToggleOptions(boolean enabled){
    }
}
