/*
 * Holds a success flag, a total count and a list of row records, each a flat set of fields with
 * plain accessors and no derived values. The boolean and int fields default to false and 0, so an
 * unset flag reads false. total is not tied to rows.size().
 */
package cn.weltanor.linlitravel.domain;

import java.util.List;

public class OrderInfo {

    private boolean success;
    private int total;
    private List<RowsEntity> rows;

    public List<RowsEntity> getRows() {
        return rows;
    }

    public boolean getSuccess() {
        return success;
    }

    public int getTotal() {
        return total;
    }

    public void setRows(List<RowsEntity> rows) {
        this.rows = rows;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Times are held in two forms: birthDay and createTime are longs, while aqTime is a String. No
     * conversion between them happens here.
     */
    public static class RowsEntity {
        private String aqTime;
        private String askFrom;
        private String askMemo;
        private String askQuestion;
        private String askUserId;
        private long birthDay;
        private long createTime;
        private String id;
        private String photoId;
        /**
         * posX, posY and posZ are doubles that default to 0.0, so an unset position reads as the
         * origin.
         */
        private double posX;
        private double posY;
        private double posZ;
        private Object region;
        /**
         * status and useSex are ints read back exactly as they were set. Their codes are not
         * interpreted anywhere in this class.
         */
        private int status;
        private int useSex;
        private String usrName;

        public String getAqTime() {
            return aqTime;
        }

        /**
         * Declared to return Object although the field is a String, so callers need a cast to use
         * String methods. The setter still takes a String.
         */
        public Object getAskFrom() {
            return askFrom;
        }

        public String getAskMemo() {
            return askMemo;
        }

        public String getAskQuestion() {
            return askQuestion;
        }

        public String getAskUserId() {
            return askUserId;
        }

        public long getBirthDay() {
            return birthDay;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getPhotoId() {
            return photoId;
        }

        public double getPosX() {
            return posX;
        }

        public double getPosY() {
            return posY;
        }

        /**
         * Returns the double field autoboxed to a Double as Object, so the result is never null.
         * For example, a stored 1.5 comes back as Double 1.5 and needs a cast or unboxing.
         */
        public Object getPosZ() {
            return posZ;
        }

        /**
         * region is the only Object-typed field, and it stays null until setRegion is called.
         */
        public Object getRegion() {
            return region;
        }

        public int getStatus() {
            return status;
        }

        public int getUseSex() {
            return useSex;
        }

        public String getUsrName() {
            return usrName;
        }

        public void setAqTime(String aqTime) {
            this.aqTime = aqTime;
        }

        public void setAskFrom(String askFrom) {
            this.askFrom = askFrom;
        }

        public void setAskMemo(String askMemo) {
            this.askMemo = askMemo;
        }

        public void setAskQuestion(String askQuestion) {
            this.askQuestion = askQuestion;
        }

        public void setAskUserId(String askUserId) {
            this.askUserId = askUserId;
        }

        public void setBirthDay(long birthDay) {
            this.birthDay = birthDay;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPhotoId(String photoId) {
            this.photoId = photoId;
        }

        public void setPosX(double posX) {
            this.posX = posX;
        }

        public void setPosY(double posY) {
            this.posY = posY;
        }

        public void setPosZ(double posZ) {
            this.posZ = posZ;
        }

        public void setRegion(Object region) {
            this.region = region;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUseSex(int useSex) {
            this.useSex = useSex;
        }

        public void setUsrName(String usrName) {
            this.usrName = usrName;
        }
    }
}
