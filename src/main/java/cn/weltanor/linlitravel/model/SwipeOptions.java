/*
 * Options type whose constructor accepts default_enable but keeps no state.
 */
package cn.weltanor.linlitravel.model;

public class SwipeOptions {
    public SwipeOptions(boolean default_enable) {
    }
}
