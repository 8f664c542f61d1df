/*
 * Holds a message, a success flag and one nested ObjEntity of user profile fields such as login
 * name, mobile, email and photo id. Every member is a plain field behind a setter and getter, so
 * values come back exactly as set, with no checks or conversions.
 */
package cn.weltanor.linlitravel.domain;

public class UpdateUserInfoResult {

    private String message;
    /**
     * Stays null until setObj is called; getObj does not create a default record.
     */
    private ObjEntity obj;
    private boolean success;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public ObjEntity getObj() {
        return obj;
    }

    /**
     * Unlike the isSuccess getters in SentOrder and SuccessComInfo, this boolean getter is named
     * with the get prefix.
     */
    public boolean getSuccess() {
        return success;
    }

    /**
     * Static nested type, so instances exist apart from any UpdateUserInfoResult.
     */
    public static class ObjEntity {

        /**
         * createTime is a primitive long and reads 0 until set.
         */
        private long createTime;
        private String id;
        private String loginName;
        private boolean msgEnable;
        /**
         * pin is stored and returned as given, with no masking or hashing in this class.
         */
        private String pin;
        private String qq;
        private String region;
        private String status;
        private String thirdId;
        private String usrName;
        private String weixiHao;
        private String mobile;
        private String signature;
        /**
         * useSex and usrType are plain ints that default to 0; no allowed set of values is
         * enforced here.
         */
        private int useSex;
        private String refeId;
        private int usrType;
        private String email;
        private String refeName;
        /**
         * photoId is a String like the photoId carried by UploadPhoto, so a value read from there
         * can be passed straight to setPhotoId.
         */
        private String photoId;

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public void setMsgEnable(boolean msgEnable) {
            this.msgEnable = msgEnable;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setThirdId(String thirdId) {
            this.thirdId = thirdId;
        }

        public void setUsrName(String usrName) {
            this.usrName = usrName;
        }

        public void setWeixiHao(String weixiHao) {
            this.weixiHao = weixiHao;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setUseSex(int useSex) {
            this.useSex = useSex;
        }

        public void setRefeId(String refeId) {
            this.refeId = refeId;
        }

        public void setUsrType(int usrType) {
            this.usrType = usrType;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setRefeName(String refeName) {
            this.refeName = refeName;
        }

        public void setPhotoId(String photoId) {
            this.photoId = photoId;
        }

        /**
         * Getters appear in alphabetical order rather than field order; each returns its field
         * unchanged.
         */
        public long getCreateTime() {
            return createTime;
        }

        public String getEmail() {
            return email;
        }

        public String getId() {
            return id;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getMobile() {
            return mobile;
        }

        /**
         * Like getSuccess above, this boolean getter uses the get prefix.
         */
        public boolean getMsgEnable() {
            return msgEnable;
        }

        public String getPhotoId() {
            return photoId;
        }

        public String getPin() {
            return pin;
        }

        public String getQq() {
            return qq;
        }

        public String getRefeId() {
            return refeId;
        }

        public String getRefeName() {
            return refeName;
        }

        public String getRegion() {
            return region;
        }

        public String getSignature() {
            return signature;
        }

        public String getStatus() {
            return status;
        }

        public String getThirdId() {
            return thirdId;
        }

        public int getUseSex() {
            return useSex;
        }

        public String getUsrName() {
            return usrName;
        }

        /**
         * Returns 0 when setUsrType was never called, since the field is a primitive int.
         */
        public int getUsrType() {
            return usrType;
        }

        public String getWeixiHao() {
            return weixiHao;
        }
    }
}
