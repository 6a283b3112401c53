/*
 * Declares static native methods taking a message string, implemented through JNI.
 */
package com.ixrotix.orangesdk;

public class JniBuglyHelper {
    public static native void BuglyLog(String message);
    public static native void BuglyInfo(String message);
}
