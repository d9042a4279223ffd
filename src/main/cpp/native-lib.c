#include <jni.h>

/* API_URL is the build setting api.url in pom.xml. */
JNIEXPORT jstring JNICALL
Java_com_braverel_altevio_ApiHelper_baseUrlFromJNI(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, API_URL);
}
