/*
 * Stand-in for the ANPR SDK's native engine (libtalvarenANPRsdkPro), a device-side library that
 * can't be had here. Its licence check always refuses, so no key passes; the other calls leave
 * what a refusal leaves: no plate, no grey image, no device id, version 0.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_talvaren_talvarenANPRsdkPro_TalvarenOCRTask_doOCR(
		JNIEnv *env, jclass cls, jobject bitmap, jintArray confidence, jobject context, jstring key) {
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_talvaren_talvarenANPRsdkPro_TalvarenOCRTask_converttogray(
		JNIEnv *env, jclass cls, jobject source, jobject grey, jobject context, jstring key) {
}

JNIEXPORT jstring JNICALL Java_com_talvaren_talvarenANPRsdkPro_TalvarenOCRTask_getUniqueDeviceID(
		JNIEnv *env, jclass cls, jobject context, jintArray status) {
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jfloat JNICALL Java_com_talvaren_talvarenANPRsdkPro_TalvarenOCRTask_version(
		JNIEnv *env, jclass cls) {
	return 0.0f;
}

JNIEXPORT jint JNICALL Java_com_talvaren_talvarenANPRsdkPro_TalvarenOCRTask_verifyLicenseKey(
		JNIEnv *env, jclass cls, jobject context, jstring key) {
	return 0;
}
