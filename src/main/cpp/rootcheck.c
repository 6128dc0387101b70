/*
 * The app's native integrity checks, librootcheck (System.loadLibrary("rootcheck") in
 * RootDetector): conductNativeChecks() gives a java.util.Map from a check's name to a
 * kotlin.Pair(isCompromised: Boolean, cause: String), the cause empty when nothing was found.
 * - suBinaryCheck: an su binary where root tools install it;
 * - magiskMountCheck: a Magisk mount in this process's mount table.
 * Built for the machine it runs on (the pom compiles it with gcc at build time).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

static const char *SU_PATHS[] = {
    "/sbin/su", "/system/bin/su", "/system/xbin/su", "/system/sbin/su", "/vendor/bin/su",
    "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", NULL
};

static void put(JNIEnv *env, jobject map, const char *name, const char *cause) {
    jclass booleanClass = (*env)->FindClass(env, "java/lang/Boolean");
    jobject compromised = (*env)->CallStaticObjectMethod(env, booleanClass,
        (*env)->GetStaticMethodID(env, booleanClass, "valueOf", "(Z)Ljava/lang/Boolean;"), (jboolean) (cause[0] != 0));
    jclass pairClass = (*env)->FindClass(env, "kotlin/Pair");
    jobject pair = (*env)->NewObject(env, pairClass,
        (*env)->GetMethodID(env, pairClass, "<init>", "(Ljava/lang/Object;Ljava/lang/Object;)V"),
        compromised, (*env)->NewStringUTF(env, cause));
    (*env)->CallObjectMethod(env, map,
        (*env)->GetMethodID(env, (*env)->GetObjectClass(env, map), "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;"),
        (*env)->NewStringUTF(env, name), pair);
}

JNIEXPORT jobject JNICALL
Java_com_zalridex_bnpl_rootDetection_RootDetector_conductNativeChecks(JNIEnv *env, jobject detector) {
    jclass mapClass = (*env)->FindClass(env, "java/util/HashMap");
    jobject map = (*env)->NewObject(env, mapClass, (*env)->GetMethodID(env, mapClass, "<init>", "()V"));
    char cause[256] = "";
    for (const char **path = SU_PATHS; *path != NULL; path++) {
        if (access(*path, F_OK) == 0) {
            snprintf(cause, sizeof cause, "Su binary found at %s", *path);
            break;
        }
    }
    put(env, map, "suBinaryCheck", cause);

    cause[0] = 0;
    char line[1024];
    FILE *mounts = fopen("/proc/self/mounts", "r");
    while (mounts != NULL && fgets(line, sizeof line, mounts) != NULL) {
        if (strstr(line, "magisk") != NULL) {
            snprintf(cause, sizeof cause, "Magisk mount found");
            break;
        }
    }
    if (mounts != NULL) {
        fclose(mounts);
    }
    put(env, map, "magiskMountCheck", cause);
    return map;
}
