/*
 * Stand-in for the app's native library "spr-utils", which can't be had.
 * IOIOScript loads it in its static block. It defines only the natives whose work
 * can be done here; any other native that is called throws UnsatisfiedLinkError,
 * as on a device without the library. In particular it holds no licence or file key.
 */
#include <jni.h>
