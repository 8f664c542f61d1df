package cn.weltanor.linlitravel.domain;

/**
 * A friend or group request as the new-friends list shows it: who sent it, for which group (none
 * for a friend request), why, when, and how far it has got. The database keeps the status by its
 * ordinal.
 */
public class InviteMessage {

    public enum InviteMesageStatus {
        /** I was invited (asked to be a friend) */
        BEINVITEED,
        /** my request was agreed */
        BEAGREED,
        /** my request was refused */
        BEREFUSED,
        /** I agreed */
        AGREED,
        /** I refused */
        REFUSED,
        /** someone applied to join my group */
        BEAPPLYED
    }

    private int id;
    private String from;
    private String groupId;
    private String groupName;
    private String reason;
    private long time;
    private InviteMesageStatus status;
    private String userId;

    public int getId() {
        return id;
    }

    public String getFrom() {
        return from;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getReason() {
        return reason;
    }

    public long getTime() {
        return time;
    }

    public InviteMesageStatus getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setStatus(InviteMesageStatus status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
