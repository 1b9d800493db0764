package com.lanrino.ioioscript;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * The state of one joystick or gamepad: each axis (named as MotionEvent names it, without "AXIS_",
 * e.g. "X", "RZ", "HAT_X") and each button (named as KeyEvent names it, without "KEYCODE_", e.g.
 * "BUTTON_A", "DPAD_UP"; 1 down, 0 up), read by GetJoyState/GetJoyStates.
 */
public class InputDeviceState
{
	public final InputDevice device;
	public final LinkedHashMap<String, Float> states = new LinkedHashMap<String, Float>();

	public InputDeviceState(InputDevice device)
	{
		this.device = device;
		for(InputDevice.MotionRange range : device.getMotionRanges())
		{
			if((range.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0)
				states.put(axisName(range.getAxis()), 0f);
		}
	}

	private static String axisName(int axis) { return MotionEvent.axisToString(axis).replace("AXIS_", ""); }
	private static String keyName(int key) { return KeyEvent.keyCodeToString(key).replace("KEYCODE_", ""); }

	//Only gamepad buttons and the d-pad count as joystick keys.
	private static boolean isJoyKey(int key)
	{
		return KeyEvent.isGamepadButton(key) || (key >= KeyEvent.KEYCODE_DPAD_UP && key <= KeyEvent.KEYCODE_DPAD_CENTER);
	}

	public String getName() { return device.getName(); }

	public synchronized float getKeyState(String key)
	{
		Float val = states.get(key);
		return val == null ? 0f : val;
	}

	public synchronized String getKeyStates()
	{
		return new JSONObject(states).toString();
	}

	public synchronized boolean onJoystickMotion(MotionEvent event)
	{
		for(InputDevice.MotionRange range : device.getMotionRanges())
		{
			if((range.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) == 0) continue;
			float val = event.getAxisValue(range.getAxis());
			//Values inside the dead zone around the centre read as 0.
			if(Math.abs(val) <= range.getFlat()) val = 0;
			states.put(axisName(range.getAxis()), val);
		}
		return true;
	}

	public synchronized boolean onKeyDown(KeyEvent event)
	{
		if(!isJoyKey(event.getKeyCode())) return false;
		states.put(keyName(event.getKeyCode()), 1f);
		return true;
	}

	public synchronized boolean onKeyUp(KeyEvent event)
	{
		if(!isJoyKey(event.getKeyCode())) return false;
		states.put(keyName(event.getKeyCode()), 0f);
		return true;
	}
}
