/*
 * Wraps one ready boolean, which is set by the constructor and read back.
 */
package cn.weltanor.linlitravel.model;

public class ReadyFlag {
    boolean ready;

    public ReadyFlag(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
