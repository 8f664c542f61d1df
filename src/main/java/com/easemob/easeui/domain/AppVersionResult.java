/*
 * Wraps the version-check reply: getObj gives the nested ObjEntity, or null when the reply has no
 * obj.
 */
package com.easemob.easeui.domain;

/**
 * The newest app version the server knows, in obj.
 */
public class AppVersionResult {
    private ObjEntity obj;

    public ObjEntity getObj() {
        return obj;
    }

    /**
     * Static nested class, so a JSON mapper can create it without an enclosing AppVersionResult.
     */
    public static class ObjEntity {
        private int version;
        private String versionName;
        private String versionDetail;
        private String apkUrl;
        private String apkMd5;
        /**
         * apkSize is a long, so sizes past the int range still fit.
         */
        private long apkSize;

        public int getVersion() {
            return version;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getVersionDetail() {
            return versionDetail;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public String getApkMd5() {
            return apkMd5;
        }

        public long getApkSize() {
            return apkSize;
        }
    }
}
