package cn.weltanor.linlitravel.model;

/**
 * A picture was removed in the gallery; position is its index in the list.
 */
public class PictureDeleteEvent {
    boolean deleted;
    int position;

    public PictureDeleteEvent(boolean deleted, int position) {
        this.deleted = deleted;
        this.position = position;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public int getPosition() {
        return position;
    }
}
