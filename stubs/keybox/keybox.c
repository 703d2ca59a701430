/*
 * Stand-in for the native library "keybox" behind
 * com.prirobex.selrilix.util.Keybox.getKeysJNI(Context): it returns the keys read from the file
 * named by the Java system property "keybox.keys", one key per line (line i is index i).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_KEYS 64

static void throw_error(JNIEnv *env, const char *message) {
    jclass cls = (*env)->FindClass(env, "java/lang/IllegalStateException");
    if (cls != NULL) {
        (*env)->ThrowNew(env, cls, message);
    }
}

JNIEXPORT jobjectArray JNICALL
Java_com_prirobex_selrilix_util_Keybox_getKeysJNI(JNIEnv *env, jclass clazz, jobject context) {
    (void) clazz;
    (void) context;
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) {
        return NULL;
    }
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;)Ljava/lang/String;");
    if (getProperty == NULL) {
        return NULL;
    }
    jstring name = (*env)->NewStringUTF(env, "keybox.keys");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, name);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    if (value == NULL) {
        throw_error(env, "system property keybox.keys is not set");
        return NULL;
    }
    const char *path = (*env)->GetStringUTFChars(env, value, NULL);
    FILE *file = fopen(path, "r");
    (*env)->ReleaseStringUTFChars(env, value, path);
    if (file == NULL) {
        throw_error(env, "cannot open the keybox.keys file");
        return NULL;
    }

    char *lines[MAX_KEYS];
    int count = 0;
    char *line = NULL;
    size_t capacity = 0;
    ssize_t length;
    while (count < MAX_KEYS && (length = getline(&line, &capacity, file)) != -1) {
        while (length > 0 && (line[length - 1] == '\n' || line[length - 1] == '\r')) {
            line[--length] = '\0';
        }
        lines[count++] = strdup(line);
    }
    free(line);
    fclose(file);

    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jobjectArray keys = (*env)->NewObjectArray(env, count, stringClass, NULL);
    for (int i = 0; i < count; i++) {
        if (keys != NULL) {
            jstring key = (*env)->NewStringUTF(env, lines[i]);
            (*env)->SetObjectArrayElement(env, keys, i, key);
            (*env)->DeleteLocalRef(env, key);
        }
        free(lines[i]);
    }
    return keys;
}
