/*
 * Stand-in for the game's native library "game" (the Cocos2d-x C++ side is not rebuilt).
 * It takes the contact photo that the Java side hands on and answers with the game's tip
 * "photo: N bytes", N the length of the array it got.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_game_SuperMii_UtilityHelper_nativeGetPhotoResult(JNIEnv *env, jclass helper, jbyteArray photo)
{
	char tip[64];
	jmethodID showToastTip = (*env)->GetStaticMethodID(env, helper, "ShowToastTip", "(Ljava/lang/String;)V");
	snprintf(tip, sizeof tip, "photo: %d bytes", (int) (*env)->GetArrayLength(env, photo));
	(*env)->CallStaticVoidMethod(env, helper, showToastTip, (*env)->NewStringUTF(env, tip));
}
