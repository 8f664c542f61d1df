package cn.weltanor.linlitravel.event;

/**
 * The outcome of a payment: whether it finished, and whether it was paid.
 */
public class PayResultEvent {
    boolean completed;
    boolean success;

    public PayResultEvent(boolean completed, boolean success) {
        this.completed = completed;
        this.success = success;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isSuccess() {
        return success;
    }
}
