package cn.weltanor.linlitravel.model;

/**
 * The account chosen for cashing out: its card id and the name shown for it.
 */
public class BindAccountEvent {
    boolean success;
    String cardId;
    String accountName;

    public BindAccountEvent(boolean success, String cardId, String accountName) {
        this.success = success;
        this.cardId = cardId;
        this.accountName = accountName;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCardId() {
        return cardId;
    }

    public String getAccountName() {
        return accountName;
    }
}
