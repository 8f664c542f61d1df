/*
 * Outcome of an operation: a success flag and a message. Both are fixed at construction, because
 * the private fields have no setters.
 */
package cn.weltanor.linlitravel.model;

public class StatusMessage {

    private boolean success;
    private String message;

    public StatusMessage(boolean success, String message){
        this.success = success;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

}
