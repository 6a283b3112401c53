/*
 * Declares eleven static native methods, each taking one string and returning nothing. Their
 * bodies come from native code bound through JNI by these exact class and method names and
 * signatures, so renaming any of them breaks that lookup.
 */
package com.ixrotix.orangesdk;

public class VoiceHelper
{
    public static native void Login(String userId);

    public static native void Logout(String userId);

    public static native void Scheudle(String uuid);

    public static native void StartRecord(String channelId);

    public static native void PlayRecord(String content);

    public static native void StopRecord(String uuid);

    public static native void GetRecordingState(String uuid);

    public static native void GetPlayingState(String uuid);


    public static native void UploadVoice(String uuid);

    public static native void DownloadRecord(String content);

    public static native void SendTextMessage(String message);
}
