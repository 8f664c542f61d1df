/*
 * Options type whose constructor takes default_enable but keeps no state at all.
 */
package cn.weltanor.linlitravel.model;

public class FadeOptions {

    public FadeOptions(boolean default_enable){
    }
}
