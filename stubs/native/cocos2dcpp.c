/*
 * Stand-in for the game's native library (libcocos2dcpp.so): exactly the natives of JniBuglyHelper
 * and VoiceHelper, each logging its name and argument through android.util.Log (tag "cocos2dcpp").
 */
#include <jni.h>

static void logCall(JNIEnv *env, const char *name, jstring arg) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID concat = (*env)->GetMethodID(env, string, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring message = (*env)->CallObjectMethod(env, (*env)->NewStringUTF(env, name), concat,
                                               arg ? arg : (*env)->NewStringUTF(env, "null"));
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2dcpp"), message);
}

#define NATIVE(cls, name) \
    JNIEXPORT void JNICALL Java_com_ixrotix_orangesdk_##cls##_##name(JNIEnv *env, jclass c, jstring arg) { \
        logCall(env, #name " ", arg); \
    }

NATIVE(JniBuglyHelper, BuglyLog)
NATIVE(JniBuglyHelper, BuglyInfo)
NATIVE(VoiceHelper, Login)
NATIVE(VoiceHelper, Logout)
NATIVE(VoiceHelper, Scheudle)
NATIVE(VoiceHelper, StartRecord)
NATIVE(VoiceHelper, PlayRecord)
NATIVE(VoiceHelper, StopRecord)
NATIVE(VoiceHelper, GetRecordingState)
NATIVE(VoiceHelper, GetPlayingState)
NATIVE(VoiceHelper, UploadVoice)
NATIVE(VoiceHelper, DownloadRecord)
NATIVE(VoiceHelper, SendTextMessage)
