package unnamed;

import java.lang.reflect.Method;

/**
 * MotionEvent's multi-touch getters, looked up once by IOIOScript (null where missing).
 */
public final class MultiTouchMethods
{
	public static Method pointerCountMethod;
	public static Method getXMethod;
	public static Method getYMethod;
}
