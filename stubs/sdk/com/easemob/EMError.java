/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob;

/**
 * Error codes of the stand-in. The app itself tests -1017 (no such group) and, in its connection
 * listener, -1014 and -1023; the others are this stand-in's own.
 */
public class EMError {

    public static final int GENERAL_ERROR = -1;
    public static final int NOT_LOGGED_IN = -1001;
    public static final int INVALID_USER = -1002;
    public static final int NO_PERMISSION = -1003;
    public static final int FILE_NOT_FOUND = -1004;
    public static final int DOWNLOAD_FAILED = -1005;
    public static final int CONNECTION_CONFLICT = -1014;
    public static final int GROUP_NOT_EXIST = -1017;
    public static final int USER_REMOVED = -1023;
}
