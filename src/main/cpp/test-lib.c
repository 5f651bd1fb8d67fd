/*
 * Native library "test-lib", loaded by BaseFragment's static initialiser.
 *
 * BaseFragment.stringFromJNI(): builds the greeting string and drops it; the call only shows that
 * the library is loaded and callable.
 *
 * UninstallSo.uninstall(String): takes one entry of UninstallSo.listLoadedSoLibs() (a line of
 * /proc/self/maps, or a plain path), and drops this library's own reference to that shared object:
 * the object is looked up with dlopen(RTLD_NOLOAD), which never loads anything, and the handle so
 * obtained is closed again. A library that the process itself holds therefore stays loaded.
 * Libraries of the running JVM (below its java.home) are refused and not touched at all.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <dlfcn.h>
#include <string.h>
#include <stdlib.h>
#include <limits.h>

JNIEXPORT void JNICALL
Java_com_solvimex_emoa_base_common_fragment_BaseFragment_stringFromJNI(JNIEnv *env, jobject thiz) {
    jstring hello = (*env)->NewStringUTF(env, "Hello from C");
    if (hello != NULL) {
        (*env)->DeleteLocalRef(env, hello);
    }
}

/* Copies System.getProperty("java.home") into buf; returns 0 when it cannot be read. */
static int java_home(JNIEnv *env, char *buf, size_t size) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    jmethodID get_property = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                       "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "java.home");
    jstring value = get_property != NULL && key != NULL
                    ? (jstring) (*env)->CallStaticObjectMethod(env, system, get_property, key) : NULL;
    int ok = 0;
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
    } else if (value != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        if (chars != NULL) {
            if (strlen(chars) < size && strlen(chars) > 0) {
                strcpy(buf, chars);
                ok = 1;
            }
            (*env)->ReleaseStringUTFChars(env, value, chars);
        }
    }
    if (key != NULL) (*env)->DeleteLocalRef(env, key);
    if (value != NULL) (*env)->DeleteLocalRef(env, value);
    (*env)->DeleteLocalRef(env, system);
    return ok;
}

JNIEXPORT void JNICALL
Java_com_solvimex_emoa_utils_UninstallSo_uninstall(JNIEnv *env, jclass clazz, jstring entry) {
    if (entry == NULL) {
        return;
    }
    const char *chars = (*env)->GetStringUTFChars(env, entry, NULL);
    if (chars == NULL) {
        return;
    }
    /* The path field of a maps line is its first text starting with '/'. */
    char path[PATH_MAX];
    const char *start = strchr(chars, '/');
    int have_path = start != NULL && strlen(start) < sizeof(path);
    if (have_path) {
        strcpy(path, start);
        char *deleted = strstr(path, " (deleted)");
        if (deleted != NULL) {
            *deleted = '\0';
        }
        size_t len = strlen(path);
        while (len > 0 && (path[len - 1] == ' ' || path[len - 1] == '\n' || path[len - 1] == '\t')) {
            path[--len] = '\0';
        }
    }
    (*env)->ReleaseStringUTFChars(env, entry, chars);
    if (!have_path || strstr(path, ".so") == NULL) {
        return;
    }

    char home[PATH_MAX];
    if (!java_home(env, home, sizeof(home))) {
        return; /* without java.home the JVM's libraries cannot be told apart: touch nothing */
    }
    char real_home[PATH_MAX], real_path[PATH_MAX];
    const char *h = realpath(home, real_home) != NULL ? real_home : home;
    const char *p = realpath(path, real_path) != NULL ? real_path : path;
    size_t hlen = strlen(h);
    if (strncmp(p, h, hlen) == 0 && (p[hlen] == '/' || p[hlen] == '\0')) {
        return; /* a library of the JVM */
    }

    void *handle = dlopen(p, RTLD_LAZY | RTLD_NOLOAD);
    if (handle != NULL) {
        dlclose(handle);
    }
}
