/*
 * Stand-in for the app's native library "spr-utils", which can't be had.
 * IOIOScript loads it in its static block. It defines only the natives whose work
 * can be done here; any other native that is called throws UnsatisfiedLinkError,
 * as on a device without the library. In particular it holds no licence or file key.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

/* CamView's frame natives. Frames are NV21: a width*height luma plane, then V,U pairs for each
 * 2x2 block. Pixels are written as 0xAARRGGBB ints (for Bitmap.setPixels) or, where a caller
 * copies them into a bitmap's memory (copyPixelsFromBuffer), as 0xAABBGGRR. */

static int clamp255(int v) { return v < 0 ? 0 : v > 255 ? 255 : v; }

static jint pack(int r, int g, int b, int argb) {
	return argb ? (jint)(0xFF000000u | r << 16 | g << 8 | b) : (jint)(0xFF000000u | b << 16 | g << 8 | r);
}

/* argb 1 gives ARGB ints, 0 (the "abgr" option) ABGR. */
JNIEXPORT void JNICALL Java_com_lanrino_ioioscript_CamView_NV21toRGB32(JNIEnv *env, jobject self,
		jbyteArray in, jint width, jint height, jintArray out, jint argb) {
	unsigned char *yuv = (*env)->GetPrimitiveArrayCritical(env, in, 0);
	jint *rgb = (*env)->GetPrimitiveArrayCritical(env, out, 0);
	const unsigned char *vu = yuv + width * height;
	for (int y = 0; y < height; y++) {
		for (int x = 0; x < width; x++) {
			int l = yuv[y * width + x];
			int k = (y >> 1) * width + (x & ~1);
			int v = vu[k] - 128, u = vu[k + 1] - 128;
			/* BT.601 in fixed point (x1024) */
			int r = clamp255(l + ((1436 * v) >> 10));
			int g = clamp255(l - ((352 * u + 731 * v) >> 10));
			int b = clamp255(l + ((1815 * u) >> 10));
			rgb[y * width + x] = pack(r, g, b, argb);
		}
	}
	(*env)->ReleasePrimitiveArrayCritical(env, out, rgb, 0);
	(*env)->ReleasePrimitiveArrayCritical(env, in, yuv, JNI_ABORT);
}

/* The luma of the frame before, to compare the next one with. */
static unsigned char *prevLuma;
static int prevSize;

/* Motion against the previous frame: the picture is cut into scaleW x scaleH cells, and result
 * gets, per cell, the percentage of its pixels whose luma moved by more than threshold. mirror
 * (the front camera) flips the cells left to right, as the user sees them. rgb gets the frame in
 * grey with the moving pixels red, as ABGR for the motion image. Returns the moving pixel count. */
JNIEXPORT jint JNICALL Java_com_lanrino_ioioscript_CamView_motion(JNIEnv *env, jobject self,
		jbyteArray in, jint width, jint height, jintArray out, jint scaleW, jint scaleH,
		jint threshold, jintArray result, jint mirror) {
	int size = width * height, moving = 0;
	int cells = scaleW * scaleH;
	int *counts = calloc(cells, sizeof(int));
	unsigned char *yuv = (*env)->GetPrimitiveArrayCritical(env, in, 0);
	jint *rgb = (*env)->GetPrimitiveArrayCritical(env, out, 0);
	int first = prevLuma == 0 || prevSize != size;
	if (first) {
		free(prevLuma);
		prevLuma = malloc(size);
		prevSize = size;
	}
	for (int y = 0; y < height; y++) {
		for (int x = 0; x < width; x++) {
			int i = y * width + x, l = yuv[i];
			int moved = !first && abs(l - prevLuma[i]) > threshold;
			if (moved) {
				int cx = x * scaleW / width, cy = y * scaleH / height;
				if (mirror) cx = scaleW - 1 - cx;
				counts[cy * scaleW + cx]++;
				moving++;
			}
			rgb[i] = moved ? pack(255, 0, 0, 0) : pack(l, l, l, 0);
		}
	}
	memcpy(prevLuma, yuv, size);
	(*env)->ReleasePrimitiveArrayCritical(env, out, rgb, 0);
	(*env)->ReleasePrimitiveArrayCritical(env, in, yuv, JNI_ABORT);
	jint *res = (*env)->GetIntArrayElements(env, result, 0);
	int cellPixels = (width / scaleW) * (height / scaleH);
	for (int c = 0; c < cells; c++) res[c] = cellPixels > 0 ? counts[c] * 100 / cellPixels : 0;
	(*env)->ReleaseIntArrayElements(env, result, res, 0);
	free(counts);
	return moving;
}

/* The frame in grey, as ABGR for the motion image. */
JNIEXPORT void JNICALL Java_com_lanrino_ioioscript_CamView_imageproc(JNIEnv *env, jobject self,
		jbyteArray in, jint width, jint height, jintArray out) {
	unsigned char *yuv = (*env)->GetPrimitiveArrayCritical(env, in, 0);
	jint *rgb = (*env)->GetPrimitiveArrayCritical(env, out, 0);
	for (int i = 0; i < width * height; i++) rgb[i] = pack(yuv[i], yuv[i], yuv[i], 0);
	(*env)->ReleasePrimitiveArrayCritical(env, out, rgb, 0);
	(*env)->ReleasePrimitiveArrayCritical(env, in, yuv, JNI_ABORT);
}
