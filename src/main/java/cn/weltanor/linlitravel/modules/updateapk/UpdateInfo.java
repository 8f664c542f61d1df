package cn.weltanor.linlitravel.modules.updateapk;

/**
 * What an update check found.
 */
public class UpdateInfo {
    /**
     * The server has a newer version than the one installed.
     */
    public boolean hasUpdate;
    /**
     * Download without asking; the user is only asked to install.
     */
    public boolean isSilent;
    /**
     * The user must update: the dialog cannot be dismissed.
     */
    public boolean isForce;
    /**
     * The user may skip this version; automatic checks then stay quiet about it.
     */
    public boolean isIgnorable;
    public String versionName;
    public String updateContent;
    /**
     * Where the apk is downloaded from.
     */
    public String url;
    /**
     * MD5 of the apk (hex), checked after the download.
     */
    public String md5;
    /**
     * Size of the apk in bytes.
     */
    public long size;
}
