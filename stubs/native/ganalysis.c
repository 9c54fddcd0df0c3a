/*
 * Stand-in for the device-analysis library "ganalysis" that com.quadania.hpsdk.Launcher loads.
 * It keeps what the natives are given as lines of text in ganalysis.log in the data dir given by
 * NsetDroidPath (lines given before that are held until then), and NReadPipe hands over the text
 * waiting in the pipe file hp_pipe of that dir ("" when there is none).
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char data_dir[1024];
static char pending[8192];

static void keep(const char *fmt, ...) {
    char line[65536];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(line, sizeof line, fmt, ap);
    va_end(ap);
    if (!data_dir[0]) {
        strncat(pending, line, sizeof pending - strlen(pending) - 1);
        return;
    }
    char path[1100];
    snprintf(path, sizeof path, "%s/ganalysis.log", data_dir);
    FILE *f = fopen(path, "a");
    if (f) {
        fputs(pending, f);
        fputs(line, f);
        fclose(f);
        pending[0] = 0;
    }
}

/* a Java string as UTF-8, released by done() */
static const char *str(JNIEnv *env, jstring s) {
    return s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
}

static void done(JNIEnv *env, jstring s, const char *c) {
    if (s) (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void JNICALL Java_com_quadania_hpsdk_Launcher_NSyncConfig(JNIEnv *env, jobject self, jobject context) {
    jclass cls = (*env)->GetObjectClass(env, context);
    jmethodID getPackageName = (*env)->GetMethodID(env, cls, "getPackageName", "()Ljava/lang/String;");
    jstring pkg = (jstring) (*env)->CallObjectMethod(env, context, getPackageName);
    const char *p = str(env, pkg);
    keep("NSyncConfig package=%s\n", p);
    done(env, pkg, p);
}

JNIEXPORT void JNICALL Java_com_quadania_hpsdk_Launcher_NsetDroidPath(JNIEnv *env, jobject self, jstring src, jstring lib, jstring data) {
    const char *s = str(env, src), *l = str(env, lib), *d = str(env, data);
    snprintf(data_dir, sizeof data_dir, "%s", d);
    keep("NsetDroidPath src=%s lib=%s data=%s\n", s, l, d);
    done(env, src, s); done(env, lib, l); done(env, data, d);
}

JNIEXPORT void JNICALL Java_com_quadania_hpsdk_Launcher_NsetGameInfo(JNIEnv *env, jobject self, jstring appid, jstring appKey,
        jstring pkgname, jstring ver, jint vercode, jstring sdkversion, jstring channelId, jstring sdkClass) {
    const char *a = str(env, appid), *k = str(env, appKey), *p = str(env, pkgname), *v = str(env, ver),
               *s = str(env, sdkversion), *c = str(env, channelId), *x = str(env, sdkClass);
    keep("NsetGameInfo appid=%s appkey=%s pkg=%s ver=%s vercode=%d sdkv=%s channel=%s class=%s\n", a, k, p, v, vercode, s, c, x);
    done(env, appid, a); done(env, appKey, k); done(env, pkgname, p); done(env, ver, v);
    done(env, sdkversion, s); done(env, channelId, c); done(env, sdkClass, x);
}

JNIEXPORT void JNICALL Java_com_quadania_hpsdk_Launcher_NsetdroidDevInfos(JNIEnv *env, jobject self, jstring apps, jstring cameras,
        jstring codecs, jstring sensors, jstring deviceId, jstring simNo, jstring androidId, jboolean adb) {
    const char *a = str(env, apps), *c = str(env, cameras), *m = str(env, codecs), *s = str(env, sensors),
               *d = str(env, deviceId), *n = str(env, simNo), *i = str(env, androidId);
    keep("NsetdroidDevInfos apps=%s cameras=%s codecs=%s sensors=%s deviceid=%s simno=%s androidid=%s adb=%d\n",
         a, c, m, s, d, n, i, adb);
    done(env, apps, a); done(env, cameras, c); done(env, codecs, m); done(env, sensors, s);
    done(env, deviceId, d); done(env, simNo, n); done(env, androidId, i);
}

/* the pipe's text is handed over once: the file is removed after it is read */
JNIEXPORT jstring JNICALL Java_com_quadania_hpsdk_Launcher_NReadPipe(JNIEnv *env, jclass cls) {
    char path[1100], text[4096] = "";
    snprintf(path, sizeof path, "%s/hp_pipe", data_dir);
    FILE *f = data_dir[0] ? fopen(path, "r") : NULL;
    if (f) {
        size_t n = fread(text, 1, sizeof text - 1, f);
        text[n] = 0;
        fclose(f);
        remove(path);
    }
    return (*env)->NewStringUTF(env, text);
}
