/*
 * Stand-in for android-all's GLImpl (test class path only): EGL10's constants create one, and the
 * real one dies loading GLES natives. It draws nothing.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}
