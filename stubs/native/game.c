/*
 * Stand-in for the native game library libgame (the Cocos2d-x game itself is not part of this
 * project). It prints what reaches it, so a run sees it; with GAME_NATIVE_LOG set it also appends
 * the same lines to that file, for tests.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static void say(const char *name, const char *text, int type) {
    char line[4096];
    if (type >= 0)
        snprintf(line, sizeof line, "%s %d%s%s\n", name, type, text ? " " : "", text ? text : "");
    else
        snprintf(line, sizeof line, "%s %s\n", name, text ? text : "");
    fputs(line, stdout);
    fflush(stdout);
    const char *path = getenv("GAME_NATIVE_LOG");
    if (path) {
        FILE *f = fopen(path, "a");
        if (f) {
            fputs(line, f);
            fclose(f);
        }
    }
}

static void sayString(JNIEnv *env, const char *name, jstring s, int type) {
    const char *text = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    say(name, text, type);
    if (text)
        (*env)->ReleaseStringUTFChars(env, s, text);
}

JNIEXPORT jstring JNICALL Java_com_braroria_dgjq_MainGame_J2CGetStringByType(JNIEnv *env, jclass cls, jint type, jstring params) {
    sayString(env, "J2CGetStringByType", params, type);
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_braroria_dgjq_MainGame_J2CLoginBack(JNIEnv *env, jclass cls, jstring s) {
    sayString(env, "J2CLoginBack", s, -1);
}

JNIEXPORT void JNICALL Java_com_braroria_dgjq_MainGame_J2CPayBack(JNIEnv *env, jclass cls, jstring s) {
    sayString(env, "J2CPayBack", s, -1);
}
