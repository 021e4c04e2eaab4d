// A stand-in for the native library "code", the game's engine and renderer, which is not part of
// this project. It does no game work: it logs each call that the Java side makes, with its values,
// through android.util.Log under the tag "code", so that a run and the tests can see them.

#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...) {
	char text[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(text, sizeof text, format, args);
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "code"), (*env)->NewStringUTF(env, text));
}

// Android
JNIEXPORT void JNICALL Java_com_cydarix_citadel1986_Android_androidAssets(JNIEnv *env, jclass c, jobject assetManager) {
	say(env, "assets");
}
JNIEXPORT void JNICALL Java_com_cydarix_citadel1986_Android_androidClosed(JNIEnv *env, jclass c) {
	say(env, "closed");
}
JNIEXPORT void JNICALL Java_com_cydarix_citadel1986_Android_androidData(JNIEnv *env, jclass c, jstring dataPath) {
	const char *path = (*env)->GetStringUTFChars(env, dataPath, NULL);
	say(env, "data %s", path);
	(*env)->ReleaseStringUTFChars(env, dataPath, path);
}
JNIEXPORT void JNICALL Java_com_cydarix_citadel1986_Android_androidMemory(JNIEnv *env, jclass c, jlong availableMemory) {
	say(env, "memory %lld", (long long) availableMemory);
}
JNIEXPORT void JNICALL Java_com_cydarix_citadel1986_Android_androidSmall(JNIEnv *env, jclass c) {
	say(env, "small");
}

// AndroidRenderer
JNIEXPORT void JNICALL Java_com_cydarix_citadel1986_AndroidRenderer_androidInit(JNIEnv *env, jclass c) {
	say(env, "init");
}
JNIEXPORT void JNICALL Java_com_cydarix_citadel1986_AndroidRenderer_androidRender(JNIEnv *env, jclass c) {
	say(env, "render");
}
JNIEXPORT void JNICALL Java_com_cydarix_citadel1986_AndroidRenderer_androidResize(JNIEnv *env, jclass c, jint width, jint height) {
	say(env, "resize %d %d", width, height);
}

// AndroidSurface
JNIEXPORT void JNICALL Java_com_cydarix_citadel1986_AndroidSurface_androidPause(JNIEnv *env, jclass c) {
	say(env, "pause");
}
JNIEXPORT void JNICALL Java_com_cydarix_citadel1986_AndroidSurface_androidResume(JNIEnv *env, jclass c) {
	say(env, "resume");
}
JNIEXPORT void JNICALL Java_com_cydarix_citadel1986_AndroidSurface_androidTouch(JNIEnv *env, jclass c, jfloat x, jfloat y, jint event) {
	say(env, "touch %.3f %.3f %d", x, y, event);
}
