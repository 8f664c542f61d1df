/*
 * Wraps a real-name authentication record, with name, card id, two image strings and an int
 * status, under a success flag.
 */
package com.easemob.easeui.domain;

/**
 * The user's real-name authentication, in obj; status 1 means approved.
 */
public class UserAuthResult {
    private boolean success;
    /**
     * May be null, for example when no record exists.
     */
    private ObjEntity obj;

    public boolean getSuccess() {
        return success;
    }

    public ObjEntity getObj() {
        return obj;
    }

    public static class ObjEntity {
        private String usrName;
        private String usrCardId;
        private String img1;
        private String img2;
        /**
         * Defaults to 0 when unset, which does not count as approved.
         */
        private int status;

        public String getUsrName() {
            return usrName;
        }

        public String getUsrCardId() {
            return usrCardId;
        }

        public String getImg1() {
            return img1;
        }

        public String getImg2() {
            return img2;
        }

        public int getStatus() {
            return status;
        }
    }
}
