/*
 * Drives a device over Bluetooth by building byte-array commands, sending them through the BtComms
 * instance and decoding replies at fixed byte offsets into strings, numbers or the small holder
 * classes below. Public methods accept script-style arguments, such as port letters inside a
 * string, one-based sensor ports and mode names, and turn them into zero-based bytes for the lower
 * helpers. Every message goes through sendMsg, which fills in the two-byte length prefix. Queries
 * call readMsg straight after sending, so each relies on the next received buffer being its reply.
 * Most public methods catch failures, report them through DebugLog with the IEvent, and return a
 * default such as 0, an empty string or null.
 */
package com.lanrino.ioioscript;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import unnamed.ByteUtil;
import unnamed.DebugLog;
import unnamed.EventRunnable;

public class NxtCtrl implements IBase
{
	/**
	 * Holds the two dotted version strings built by GetFirmwareVersion; as a non-static inner
	 * class, each instance belongs to an NxtCtrl.
	 */
	public class FirmwareInfo {
		public String GetFirmwareVersion() {
			return firmwareVersion;
		}
		public String GetProtocolVersion() {
			return protocolVersion;
		}
		public String		firmwareVersion;
		public String		protocolVersion;
	}

	/**
	 * Decoded reply of getInputValues; the constructor's m_valid default is replaced by the
	 * reply's flag whenever a reply is parsed.
	 */
	public class InputVals {
		public InputVals() {
			m_valid = true;
		}
		public int		m_inputPort;
		public boolean 	m_valid;
		public boolean	m_isCalibrated;
		public int		m_sensorType;
		public int		m_sensorMode;
		public int		m_rawADValue;
		public int		m_normalizedADValue;
		public short	m_scaledValue;
		public short	m_calibratedValue;
	}

	/**
	 * Decoded reply of GetOutputState; the four counters are little-endian 32-bit values read from
	 * bytes 11 to 26 of the reply.
	 */
	public class OutputState {
		public int			m_outputPort;
		public byte			m_powerSetpoint;
		public int			m_mode;
		public int			m_regulationMode;
		public byte			m_turnRatio;
		public int			m_runState;
		public long			m_tachoLimit;
		public int			m_tachoCount;
		public int			m_blockTachoCount;
		public int			m_rotationCount;
		public byte			m_status;
	}

	/**
	 * One entry of a file search, filled by getFileReply; handle is passed back to FileFindNext to
	 * continue the same search. GetHandle widens the signed byte, so a handle of 0x80 reads as
	 * -128.
	 */
	public class FileInfo {
		public int		GetHandle() {
			return handle;
		}
		public String	GetName() {
			return name;
		}
		public int		GetSize() {
			return size;
		}
		public byte			handle;
		public String			name;
		public int				size;
	}

	/**
	 * Creates its own BtComms from the context; events is kept for the error reports made in the
	 * public methods' catch blocks.
	 */
	public NxtCtrl(Context x,IEvent e)
	{
		events=e;
		bluetooth = new BtComms(x);
	}

	@Override
	public void SetId(String name)
	{
		deviceId=name;
	}

	public void SetOnConnect(String prog)
	{
		onConnectProgram=prog;
	}

	public void SetInvert(boolean invert)
	{
		this.invert=invert;
	}

	public void RequestEnable(Activity x)
	{
		bluetooth.RequestEnable(x);
	}

	public boolean IsEnabled()
	{
		try
		{
			return bluetooth.IsEnabled();
		}
		catch(Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("IsEnabled failed: "),events);
			return false;
		}
	}

	public boolean IsPaired(String name)
	{
		try
		{
			return bluetooth.IsFound(name);
		}
		catch(Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("IsPaired failed: "),events);
			return false;
		}
	}

	/**
	 * Starts the connection on a new thread and returns true at once, so the result does not
	 * reflect whether the connection succeeded; IsConnected shows the outcome later.
	 */
	public boolean Connect(String mac)
	{
		new Thread(new EventRunnable(16,this,mac)).start();
		return true;
	}

	public void Disconnect()
	{
		try
		{
			if(App.log)Log.d("","Disconnecting bluetooth");
			bluetooth.Close();
		}
		catch(Exception ex)
		{
			DebugLog.reportError(ex,new StringBuilder("Disconnect failed: "),events);
		}
	}

	public boolean IsConnected()
	{
		return bluetooth.IsConnected();
	}

	public String GetCurrentProgram()
	{
		try
		{
			// A null reply throws on reply[4] and is reported, giving an empty string; a nonzero
			// status byte also gives an empty string.
			byte[] s = new byte[] {0,0,0X00,0X11};
			sendMsg(s);

			byte[]	reply = readMsg();
			if(reply[4] == 0)
			{
				StringBuffer progName = new StringBuffer(new String(reply));
				// Bytes before offset 5 are header and status. The remaining text is cut three
				// characters after the first dot, so 'demo.rxe' plus trailing zeros gives
				// 'demo.rxe'; with no dot, indexOf returns -1 and only the first three characters
				// remain.
				progName.delete(0, 5);

				// Keep the name up to a three-character extension
				progName.delete(progName.indexOf(".") + 4, progName.length());
				return progName.toString();
			}

		}
		catch (Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("GetCurrentProgram failed: "),events);
		}
		return "";
	}

	public FirmwareInfo GetFirmwareVersion()
	{
		try
		{
			byte[] s = new byte[] {0,0,0X01,(byte)0X88};
			sendMsg(s);

			byte[]	reply = readMsg();
			FirmwareInfo	info = new FirmwareInfo();
			// Each part is a signed byte printed in decimal, with the later byte first: reply[6]=1
			// and reply[5]=124 give '1.124'. A byte of 128 or more prints as a negative number.
			info.protocolVersion = new String((int)reply[6] + "." + (int)reply[5]);
			info.firmwareVersion = new String((int)reply[8] + "." + (int)reply[7]);
			return (info);
		}
		catch (Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("GetFirmwareVersion failed: "),events);
		}
		return null;
	}

	public OutputState GetOutputState(int port)
	{
		byte output=(byte)port;
		try
		{
			// Port is the zero-based output index; the reply's fields start at offset 5.
			byte[] s = new byte[] {0,0,0X00,6,output};
			sendMsg(s);

			// Calculate fields
			byte[] reply = readMsg();
			if (reply != null)
			{
				OutputState state = new OutputState();
				state.m_outputPort = reply[5];
				state.m_powerSetpoint = reply[6];
				state.m_mode = reply[7];
				state.m_regulationMode = reply[8];
				state.m_turnRatio = reply[9];
				state.m_runState = reply[10];
				// Four bytes are masked to 0..255 and joined low byte first: 0x1C,0x02,0x00,0x00
				// gives 540. The sum is an int before it is stored in the long, so a top byte of
				// 0x80 or more yields a negative tacho limit.
				state.m_tachoLimit = (int)(reply[11] & 0xFF) | (((int)(reply[12] & 0xFF) << 8) | (((int)(reply[13] & 0xFF) << 16) | ((int)(reply[14] & 0xFF) << 24))) ;
				state.m_tachoCount = (int)(reply[15] & 0xFF) | (((int)(reply[16] & 0xFF) << 8) | (((int)(reply[17] & 0xFF) << 16) | ((int)(reply[18] & 0xFF) << 24))) ;
				state.m_blockTachoCount = (int)(reply[19] & 0xFF) | (((int)(reply[20] & 0xFF) << 8) | (((int)(reply[21] & 0xFF) << 16) | ((int)(reply[22] & 0xFF) << 24))) ;
				state.m_rotationCount = (int)(reply[23] & 0xFF) | (((int)(reply[24] & 0xFF) << 8) | (((int)(reply[25] & 0xFF) << 16) | ((int)(reply[26] & 0xFF) << 24))) ;

				if(App.log)Log.d("","  m_runState = " + state.m_runState);
				if(App.log)Log.d("","  m_tachoLimit = " + state.m_tachoLimit);
				if(App.log)Log.d("","  m_tachoCount = " + state.m_tachoCount);
				if(App.log)Log.d("","  m_blockTachoCount = " + state.m_blockTachoCount);
				if(App.log)Log.d("","  m_rotationCount = " + state.m_rotationCount);

				return state;
			}
		}
		catch(Exception ex)
		{
			DebugLog.reportError(ex,new StringBuilder("GetOutputState failed: "),events);
		}
		return null;
	}

	public float GetRotationCount(String port)
	{
		byte m;
		// Letters are tested B, then C, with A as the fallback for anything else, so 'BC' reads
		// port B only and an unknown string reads port A.
		if(port.indexOf("B") > -1)
			m=NxtCtrl.NXTPORTB;
		else if(port.indexOf("C") > -1)
			m=NxtCtrl.NXTPORTC;
		else
			m=NxtCtrl.NXTPORTA;

		// The counter is divided by 360 to give turns: 720 becomes 2.0. A null state from
		// GetOutputState throws here and reaches the caller, since this method catches nothing.
		return GetOutputState(m).m_rotationCount/360.0f;
	}

	public boolean IsMotorIdle(String port)
	{
		byte m;
		try
		{
			if(port.indexOf("B") > -1)
				m=NxtCtrl.NXTPORTB;
			else if(port.indexOf("C") > -1)
				m=NxtCtrl.NXTPORTC;
			else
				m=NxtCtrl.NXTPORTA;

			// Idle means a run-state byte of zero; a failed query with a null state lands in the
			// catch and yields true.
			return (GetOutputState(m).m_runState == 0x00);
		}
		catch(Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("IsMotorRunning failed: "),events);
		}
		return true;
	}

	public void Stop(String port)
	{
		try
		{
			// Every letter found is handled, in the order B, C, A, each as its own command with
			// power 0 and tacho limit 0. Stop and Brake differ only in the mode byte, which is 1
			// here and 7 in Brake.
			if(port.indexOf("B") > -1)
				setMotorState(NxtCtrl.NXTPORTB,(byte)0,1,1,0);
			if(port.indexOf("C") > -1)
				setMotorState(NxtCtrl.NXTPORTC,(byte)0,1,1,0);
			if(port.indexOf("A") > -1)
				setMotorState(NxtCtrl.NXTPORTA,(byte)0,1,1,0);
		}
		catch(Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("Stop failed: "),events);
		}
	}

	public void Brake(String port)
	{
		try
		{
			if(port.indexOf("B") > -1)
				setMotorState(NxtCtrl.NXTPORTB,(byte)0,7,1,0);
			if(port.indexOf("C") > -1)
				setMotorState(NxtCtrl.NXTPORTC,(byte)0,7,1,0);
			if(port.indexOf("A") > -1)
				setMotorState(NxtCtrl.NXTPORTA,(byte)0,7,1,0);
		}
		catch(Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("Brake failed: "),events);
		}
	}

	public void Drive(String ports,int power,float degrees,String brake)
	{
		try
		{
			brake=brake.toLowerCase();
			// invert and a negative turn count each negate the power, so both together leave it
			// unchanged.
			if(invert)power=-power;
			byte opts=0;

			if(degrees<0.0f)power=-power;

			degrees=Math.abs(degrees);
			// The turn count is scaled by 360 into the tacho limit: 1.5 gives 540, and 0 keeps 0.
			// A nonzero count that rounds to 0, such as 0.001, sends nothing.
			int d=Math.round(degrees*360.0f);
			if((degrees>0)&&(d==0))return;

			// The brake string is searched for substrings, so 'brake,reset' sets both bits. 0x2 is
			// merged into the mode byte, and 0x4 only triggers the extra mode-5 command.
			if(brake.indexOf("brake") > -1)
				opts|=0x2;
			if(brake.indexOf("reset") > -1)
				opts|=0x4;

			int a=1;
			// A '-' before a letter negates that port's power; the later plain-letter test still
			// matches it, because '-A' contains 'A'.
			if(ports.indexOf("-A") > -1)
				a=-1;

			int b=1;
			if(ports.indexOf("-B") > -1)
				b=-1;

			int c=1;
			if(ports.indexOf("-C") > -1)
				c=-1;

			if(ports.indexOf("B") > -1)
			{
				// Power is cast to a byte after the sign is applied, so values outside -128..127
				// wrap. With reset requested, a mode-5 command with limit 0 goes out before the
				// real command, whose mode is 1 or 3 and whose regulation byte is 2.
				if((opts&0x4)!=0)setMotorState(NxtCtrl.NXTPORTB,(byte)(b*power),5,1,0);
				setMotorState(NxtCtrl.NXTPORTB,(byte)(b*power),(opts&0x2) | 0x1,2,d);
			}
			if(ports.indexOf("C") > -1)
			{
				if((opts&0x4)!=0)setMotorState(NxtCtrl.NXTPORTC,(byte)(c*power),5,1,0);
				setMotorState(NxtCtrl.NXTPORTC,(byte)(c*power),(opts&0x2) | 0x1,2,d);
			}
			if(ports.indexOf("A") > -1)
			{
				if((opts&0x4)!=0)setMotorState(NxtCtrl.NXTPORTA,(byte)(a*power),5,1,0);
				setMotorState(NxtCtrl.NXTPORTA,(byte)(a*power),(opts&0x2) | 0x1,2,d);
			}
		}
		catch(Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("Drive failed: "),events);
		}
	}

	public void Reset(String port)
	{
		try
		{
			// Uses the same letter handling as Stop; each match sends one tacho reset command
			// without waiting for a reply.
			if(port.indexOf("B") > -1)
				resetMotorTacho(NxtCtrl.NXTPORTB);
			if(port.indexOf("C") > -1)
				resetMotorTacho(NxtCtrl.NXTPORTC);
			if(port.indexOf("A") > -1)
				resetMotorTacho(NxtCtrl.NXTPORTA);
		}
		catch(Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("Reset failed: "),events);
		}
	}

	public int ReadTouchSensor(int port)
	{
		try
		{
			// Ports are one-based here and sent as port-1. A negative port skips the mode command
			// and only reads; a null result from getInputValues throws on the field access, and
			// the catch returns 0.
			if(port>-1)
			{
				byte[] s = new byte[] {0,0,(byte)0X80,5,(byte)(port-1),0X01,0X20};
				sendMsg(s);
			}

			InputVals values=getInputValues(port-1);
			return values.m_scaledValue;
		}
		catch (Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("ReadTouchSensor failed: "),events);
		}
		return 0;
	}

	public int ReadSoundSensor(int port,String mode)
	{
		try
		{
			// The type byte is 0x07 only for 'DB' in any letter case and 0x08 otherwise; the value
			// returned is the scaled reading.
			if(port>-1)
			{
				// 5 = SetInputMode
				byte[] s = new byte[] {0,0,(byte)0X80,5,(byte)(port-1),(byte)((mode.compareToIgnoreCase("DB")==0)?0X07:0X08),(byte)0X80};
				sendMsg(s);
			}

			InputVals values=getInputValues(port-1);
			return values.m_scaledValue;
		}
		catch (Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("ReadSoundSensor failed: "),events);
		}
		return 0;
	}

	public int ReadLightSensor(int port,int active)
	{
		try
		{
			// A nonzero active selects type 0x05 and zero selects 0x06; the same 0x80 mode byte as
			// the sound sensor is sent.
			if(port>-1)
			{
				if(App.log)Log.d("","ReadLightSensor("+port+","+active+")");
				// 5 = SetInputMode
				byte[] s = new byte[] {0,0,(byte)0X80,5,(byte)(port-1),(byte)((active!=0)?0X05:0X06),(byte)0X80};
				sendMsg(s);
			}

			InputVals values=getInputValues(port-1);
			return values.m_scaledValue;
		}
		catch (Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("ReadLightSensor failed: "),events);
		}
		return 0;
	}

	public int ReadDistanceSensor(int port)
	{
		try
		{
			byte[]	bytes;

			// For a non-negative port, the input is first set to type 0x0B, and then a status
			// query and a read are each done once before measuring.
			if (port>-1)
			{
				bytes = new byte[] {0,0,(byte)0X80,5,(byte)(port-1),0X0B,0X00};
				sendMsg(bytes);

				bytes = getI2cStatus((byte) (port - 1));
				bytes = readI2cBytes((byte) (port - 1));
			}

			// Read the ping distance
			// 15 = LSWrite
			byte[] writeBytes = new byte[] {0X02,0X41,0X01};
			// The 3 matches the three writeBytes appended below; the measurement itself is fetched
			// later by pollI2cData.
			bytes = new byte[] {0,0,(byte)0X80,15,(byte)(port-1),3,0};
			bytes=concatBytes(bytes,writeBytes);
			sendMsg(bytes);

			// The 100 ms pause comes before polling; the first byte of the polled data is returned
			// as 0..255.
			Thread.sleep(100);

			bytes = pollI2cData((byte)(port-1));
			return bytes[0] & 0XFF;
		}
		catch(Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("ReadDistanceSensor failed: "),events);
		}
		return 0;
	}

	public int ReadI2C(int port)
	{
		try
		{
			byte[] bytes;
			// Sends no mode command first. A reply with no data makes pollI2cData return a single
			// zero byte, so the result is 0.
			bytes = pollI2cData((byte)(port-1));
			return bytes[0] & 0XFF;
		}
		catch(Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("ReadI2C failed: "),events);
		}
		return 0;
	}

	public String ReadMail(int inbox,String type,boolean remove)
	{
		try
		{
			if(App.log)Log.d("","ReadMail("+inbox+", "+type+", "+remove+")");

			byte[] data;
			// The inbox is one-based: inbox 1 sends 10 and 0 as the two inbox bytes, and remove
			// adds a flag byte of 1 or 0.
			data=new byte[] {0, 0, 0X00, 19, (byte) (9+inbox), (byte) (inbox-1), (byte) (remove?1:0)};
			sendMsg(data);

			byte[]	reply = readMsg();
			if(App.log)Log.d("","status = "+(reply[4]));
			if(App.log)Log.d("","size = "+reply[6]);
			// Status is at offset 4 and the message size at offset 6; a null reply throws before
			// this point and ends as an empty string.
			if (reply[4] == 0)
			{
				byte l = reply[6];

				if(type.compareToIgnoreCase("text") == 0)
				{
					StringBuffer s = new StringBuffer(new String(reply));
					// Text starts at offset 7 and keeps l-1 characters, dropping the last counted
					// byte, so a size of 6 returns five characters. A size byte of 128 or more is
					// negative, so delete throws and the result is empty.
					s.delete(0, 7);
					s.delete(l - 1, s.length());
					return s.toString();
				}
				else if(type.compareToIgnoreCase("number") == 0)
				{
					// The four payload bytes are a little-endian float bit pattern: 00 00 80 3F
					// gives 1.0, returned as the text '1.0'.
					int x = reply[7] & 0xFF | ((reply[8] & 0xFF) << 8) | ((reply[9] & 0xFF) << 16) | ((reply[10] & 0xFF) << 24);
					return "" + Float.intBitsToFloat(x);				}

				else if(type.compareToIgnoreCase("logic") == 0)
				{
					// Any positive first payload byte is true; a byte of 128 or more is negative
					// as a Java byte and reads false. An unknown type string falls through to the
					// empty result.
					return (reply[7] > 0) ? "true" : "false";
				}
			}
		}
		catch(Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("ReadMail failed: "),events);
		}
		return "";
	}

	public String ToColorName(int color)
	{
		// Codes not listed, including 0, return an empty string.
		switch(color)
		{
			case NXTCOLORBLACK: return "Black";
			case 2: return "Blue";
			case 5: return "Red";
			case 3: return "Green";
			case NXTCOLORYELLOW: return "Yellow";
			case NXTCOLORWHITE: return "White";
		}
		return "";
	}

	public int ReadColorSensor(int port ,String mode)
	{
		try
		{
			if(App.log)Log.d("","ReadColorSensor("+port+",'"+mode+"')");

			if(port>-1)
			{
				// A mode string that matches none of the names leaves the type byte at 0.
				byte colorSensorType=0;
				if(mode.compareToIgnoreCase("ColorDetect") == 0)
					colorSensorType=NXTCOLORFULL;
				else if(mode.compareToIgnoreCase("RedSense") == 0)
					colorSensorType=NXTCOLORRED;
				else if(mode.compareToIgnoreCase("GreenSense") == 0)
					colorSensorType=NXTCOLORGREEN;
				else if(mode.compareToIgnoreCase("BlueSense") == 0)
					colorSensorType=NXTCOLORBLUE;
				else if(mode.compareToIgnoreCase("LightSense") == 0)
					colorSensorType=NXTCOLORNONE;

				// 5 = SetInputMode
				byte[] s = new byte[] {0,0,(byte)0X80,5,(byte)(port-1),colorSensorType,0};
				sendMsg(s);
			}

			InputVals values=getInputValues(port-1);
			return values.m_scaledValue;
		}
		catch (Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("ReadColorSensor failed: "),events);
		}
		return 0;
	}

	public void Beep(int freq,int duration)
	{
		try
		{
			// Frequency and duration are each sent as two bytes, low byte first: 440 becomes
			// 0xB8,0x01. Bits above the low 16 are dropped.
			byte[] s = new byte[] {0,0,(byte)0X80,3,(byte)freq,(byte)(freq>>>8),(byte)duration,(byte)(duration>>>8)};
			sendMsg(s);
		}
		catch (Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("Beep failed: "),events);
		}
	}

	public void PlaySoundFile(String file,int loop)
	{
		// The loop value is cast to one byte and placed before the file name bytes; no reply is
		// read.
		byte loopFlag=(byte)loop;
		try
		{
			byte[] writeBytes = ByteUtil.stringToBytes(file);
			byte[] bytes = new byte[] {0,0,(byte)0X80,2,loopFlag};
			bytes=concatBytes(bytes,writeBytes);
			sendMsg(bytes);
		}
		catch (Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("PlaySoundFile failed: "),events);
		}
	}

	public void StartProgram(String name)
	{
		try
		{
			// The name's bytes follow a four-byte header, and no reply is awaited.
			byte[] s = new byte[] {0,0,(byte)0X80,0};

			byte[] writeBytes = ByteUtil.stringToBytes(name);
			s=concatBytes(s,writeBytes);

			sendMsg(s);
		}
		catch (Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("StartProgram failed: "),events);
		}
	}


	public void StopProgram()
	{
		try
		{
			byte[] s = new byte[] {0,0,0X00,1};
			sendMsg(s);
			// Its reply is read and discarded; only exceptions are reported.
			byte[]	r=readMsg();
		}
		catch (Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("StopProgram failed: "),events);
		}
	}

	public void StopSound()
	{
		try
		{
			byte[] s = new byte[] {0,0,(byte)0X80,0X0C};
			sendMsg(s);
		}
		catch (Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("StopSound failed: "),events);
		}
	}

	public void SetLampColor(int port,String mode)
	{
		try
		{
			if(App.log)Log.d("","SetLampColor("+port+",'"+ mode +"')");

			byte colorSensorType;
			// Unlike ReadColorSensor, an unmatched mode here falls back to the full-colour type,
			// not 0.
			if(mode.compareToIgnoreCase("Red") == 0)
				colorSensorType=NXTCOLORRED;
			else if(mode.compareToIgnoreCase("Green") == 0)
				colorSensorType=NXTCOLORGREEN;
			else if(mode.compareToIgnoreCase("Blue") == 0)
				colorSensorType=NXTCOLORBLUE;
			else if(mode.compareToIgnoreCase("Off") == 0)
				colorSensorType=NXTCOLORNONE;
			else
				colorSensorType=NXTCOLORFULL;

			// 5 = SetInputMode
			byte[] s = new byte[] {0,0,(byte)0X80,5,(byte)(port-1),colorSensorType,0};
			sendMsg(s);
		}
		catch (Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("SetLampColor failed: "),events);
		}
	}

	public void SendMail(int inbox,String type,String msg)
	{
		byte[] bytes;
		byte[] data;
		byte[] writeBytes;

		try
		{
			if(App.log)Log.d("","SendMail("+inbox+", "+type+", "+msg+")");

			if(type.compareToIgnoreCase("text")==0)
			{
				// The size byte is the character count plus one, so a message of 255 characters or
				// more wraps in that byte.
				bytes = new byte[] {0,0,(byte)0X80,9,(byte)(inbox-1),(byte)(msg.length()+1)};
				writeBytes = ByteUtil.stringToBytes(msg);
				bytes = concatBytes(bytes, writeBytes);
				sendMsg(bytes);
				return;
			}
			else if(type.compareToIgnoreCase("number")==0)
			{
				// The float's raw bits go out low byte first: '1' gives 0x3F800000, sent as 00 00
				// 80 3F. A string that is not a number throws and is reported, and nothing is
				// sent.
				int i=Float.floatToRawIntBits(Float.parseFloat(msg));
				data=new byte[] {0,0,(byte)0X80,9,(byte)(inbox-1),4,(byte)i,(byte)(i>>>8),(byte)(i>>>16),(byte)(i>>>24)};
				sendMsg(data);
			}
			else if(type.compareToIgnoreCase("logic")==0)
			{
				// Boolean.parseBoolean yields true only for 'true' in any case, so any other text
				// sends 0. An unknown type string sends nothing at all.
				data=new byte[] {0,0,(byte)0X80,9,(byte)(inbox-1),1,(byte)(Boolean.parseBoolean(msg)?1:0)};
				sendMsg(data);
			}
		}
		catch(Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("SendMail failed: "),events);
		}
	}

	/**
	 * Returns a new array holding all of A followed by all of B; neither input is changed, and a
	 * null argument throws.
	 */
	public static byte[] concatBytes(byte[] A, byte[] B)
	{
		int aLen = A.length;
		int bLen = B.length;
		byte[] C= new byte[aLen+bLen];
		System.arraycopy(A, 0, C, 0, aLen);
		System.arraycopy(B, 0, C, aLen, bLen);
		return C;
	}

	/**
	 * Returns the status byte and the byte after it, which pollI2cData treats as the count of
	 * bytes ready. A nonzero status is only logged, and a null reply throws to the caller, since
	 * nothing is caught here.
	 */
	public final byte[] getI2cStatus(byte port)
	{
		if(App.log)Log.d("","I2CGetStatus("+port+")");

		byte[] data = new byte[] {0,0,0X00,0X0E,port};
		sendMsg(data);

		byte[]	reply = readMsg();
		if (reply[4] != 0)
		{
			if(App.log)Log.d("","I2CGetStatus Error = "+reply[4]);
		}
		return new byte[] {reply[4],reply[5]};
	}

	/**
	 * The byte count sits at offset 5 and the data starts at 6, so a count of 1 copies r[6] only.
	 * A nonzero status returns null, and exceptions reach the caller.
	 */
	public final byte[] readI2cBytes(byte port)
	{
		if(App.log)Log.d("","I2CRead("+port+")");

		byte[] data = new byte[] {0,0,0X00,0X10,port};
		sendMsg(data);

		byte[]	r = readMsg();
		if(r[4]!=0)
		{
			if(App.log)Log.d("","I2CRead Error = "+r[4]);
			return null;
		}
		int len=r[5];
		final byte[] b = new byte[len];
		System.arraycopy(r, 6, b, 0, len);
		return b;
	}

	public final byte[] pollI2cData(byte port)
	{
		// The 2 matches the two writeBytes appended below; no reply to this write is read.
		byte[] data = new byte[] {0,0,(byte)0X80,15,port,2,1};
		byte[] writeBytes = new byte[] {0X02,0X42};

		data=concatBytes(data,writeBytes);
		sendMsg(data);

		// Keep checking until I2C status is ready
		byte[]	values;
		// Polls status with no delay or limit until its first byte is neither 0xE0 nor 0x20; any
		// other value ends the loop.
		do
		{
			values=getI2cStatus(port);
			byte b=values[0];
			if ((b != (byte) 0XE0)&(b != (byte) 0X20))break;
		}while (true);

		if(App.log)Log.d("","Status = "+values[0]);

		// If byteCount is 0 then no data to be read
		if (values[1] == 0)
		{
			if(App.log)Log.d("","No I2C data found!");
			return new byte[1];
		}

		return readI2cBytes(port);
	}

	/**
	 * Bytes 0 and 1 are overwritten with the length of what follows them, kept to six bits, so a
	 * 4-byte array gets 2. While connecting is true, the message is dropped with only a log line;
	 * send errors are logged, not thrown.
	 */
	public final void sendMsg(byte[] data)
	{
		if(connecting)
		{
			if(App.log)Log.d("","Can't send while connecting");
			return;
		}
 		try
		{
			data[0]=(byte)((data.length - 2)&0X3F);
			data[1]=(byte)0X00;

			bluetooth.Send(data,true);
		}
		catch(Exception ex)
		{
			Log.e("", "SendMsg failed!", ex);
		}
	}

	/**
	 * Reads into a fixed 128-byte buffer, so every reply is returned at that length. A third byte
	 * of zero, or any value of 0x80 and up (negative as a Java byte), returns null, as does any
	 * exception.
	 */
	public final byte[] readMsg()
	{
		try
		{
			byte[] header = new byte[128];
			bluetooth.Receive(header);
            if(header[2]<=0)return null;
			return header;
		}
		catch(Exception ex)
		{
			Log.e("", "ReadMsg failed!", ex);
		}
		return null;
	}

	/**
	 * Builds a 14-byte command: port, power, mode and regulation each cast to one byte, then 0 and
	 * 0x20, then the tacho limit low byte first, so 540 becomes 0x1C,0x02,0,0. No reply is read,
	 * and failures are only logged.
	 */
	public final void setMotorState(int port, int power, int mode,int regulation, int tachoLimit)
	{
		try
		{
			byte[] data = new byte[] {0, 0, (byte)0X80, 4, (byte) (port), (byte) power, (byte) mode, (byte) regulation, 0, 0X20,
                    (byte) (tachoLimit), (byte) (tachoLimit >>> 8), (byte) (tachoLimit >>> 16), (byte) (tachoLimit >>> 24)};
			sendMsg(data);
		}
		catch(Exception ex)
		{
			Log.e("", "SetMtrState failed!", ex);
		}
	}

	/**
	 * Sends one command for the given zero-based port with a trailing 0; no reply is read.
	 */
	public final void resetMotorTacho(int port)
	{
		byte motor=(byte)port;
		try
		{
			byte[] data;
			data=new byte[] {0,0,(byte)0X80,0X0A,motor,0};
			sendMsg(data);
		}
		catch(Exception ex)
		{
			Log.e("", "ResetMotorTacho failed!", ex);
		}
	}

	/**
	 * Takes a zero-based port. Returns null when no reply arrives or parsing throws; the sensor
	 * readers rely on their own catch for that case.
	 */
	public final InputVals getInputValues(int port)
	{
		if(App.log)Log.d("","GetInput("+port+")");

		InputVals inputValues=null;
		try
		{
			byte opCode=7;
			byte[] bytes=new byte[] {0,0,0,opCode,(byte)(port)};
			sendMsg(bytes);

			byte[]	r = readMsg();
			if (r != null)
			{
				inputValues=new InputVals();
				inputValues.m_inputPort = r[5];
				inputValues.m_valid=(r[6] != 0);
				// Calibration is reported as true when its byte is zero.
				inputValues.m_isCalibrated = (r[7] == 0x00);
				inputValues.m_sensorType = r[8];
				inputValues.m_sensorMode = r[9];
				// Raw and normalized readings are unsigned 16-bit values. The scaled and
				// calibrated ones leave the high byte unmasked, so they are signed: 0xFF,0xFF
				// gives -1.
				inputValues.m_rawADValue = (int)(r[10] & 0xFF) | (((int)(r[11] & 0xFF) << 8) );
				inputValues.m_normalizedADValue = (int)(r[12] & 0xFF) | (((int)(r[13] & 0xFF) << 8) );
				inputValues.m_scaledValue = (short)(r[14] & 0xFF | ((r[15]) << 8 ));
				inputValues.m_calibratedValue = (short)(r[16] & 0xFF | ((r[17]) << 8 ));

				if(App.log)Log.d("","  valid = " + inputValues.m_valid);
				if(App.log)Log.d("","  rawADValue = " + inputValues.m_rawADValue);
				if(App.log)Log.d("","  normalizedADValue = " + inputValues.m_normalizedADValue);
				if(App.log)Log.d("","  scaledValue = " + inputValues.m_scaledValue);
				if(App.log)Log.d("","  calibratedValue = " + inputValues.m_calibratedValue);
			}
		}
		catch (Exception ex)
		{
			Log.e("", "GetInputValues failed!", ex);
		}

		return inputValues;
	}

	public Object FileFindFirst(String pattern)
	{
		if(App.log)Log.d("", "Finding files matching " + pattern);

		try
		{
			// The pattern bytes follow the header; the reply is decoded by getFileReply, and a
			// nonzero status gives null.
			byte[] data = new byte[] {0,0,0X01,(byte)0X86};
			byte[] writeBytes = ByteUtil.stringToBytes(pattern);
			data=concatBytes(data, writeBytes);
			sendMsg(data);
			FileInfo info=getFileReply();
			if(info==null)return null;
			//The search's handle stays open for FileFindNext, which closes it at the end
			return info;
		}
		catch (Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("FileFindFirst failed: "),events);
		}
		return null;
	}

	public Object FileFindNext(byte handle)
	{
		try
		{
			if(App.log) Log.d("","Finding next file");

			byte[] data = new byte[] {0,0,0X01,(byte)0X87,handle};
			sendMsg(data);
			FileInfo info=getFileReply();
			if(info==null)
			{
				// When no further entry comes back, a second command carrying the same handle is
				// sent, and no reply is read for it.
				data = new byte[] {0,0,(byte)0X81,(byte)0X84,handle};
				sendMsg(data);
			}
			return info;
		}
		catch (Exception ex)
		{
			DebugLog.reportError(ex, new StringBuilder("FileFindNext failed: "),events);
		}
		return null;
	}

	public final FileInfo getFileReply()
	{
		try
		{
			byte[] r = readMsg();
			if(r[4]==0)
			{
				FileInfo info = new FileInfo();
				if(r.length>5)
				{
					info.handle=r[5];
					StringBuffer fileName=new StringBuffer(new String(r));
					// The tail (26..28) is cut before the head so its indices still match the
					// reply bytes; cutting 0..6 first would shift them. The name text starts at
					// offset 6.
					fileName.delete(26,29);
					fileName.delete(0,6);

					// Keep the name up to a three-character extension
					fileName.delete(fileName.indexOf(".") + 4, fileName.length());

					info.name=fileName.toString();
					// Size is the little-endian 32-bit value at 26..29, read from the raw bytes
					// rather than the edited string.
					info.size= ((int)(r[26] & 0xFF) | (((int)(r[27] & 0xFF) << 8) | (((int)(r[28] & 0xFF) << 16) | ((int)(r[29] & 0xFF) << 24))));

					if(App.log)Log.d("","handle = " + info.handle);
					if(App.log)Log.d("","name = " + info.name);
					if(App.log)Log.d("","size = " + info.size);
				}
				return info;
			}
		}
		catch (Exception ex)
		{
		   Log.e("", "FileGetReply failed!", ex);
		}
		return null;
	}

	/**
	 * Sensor type bytes sent in the SetInputMode commands of ReadColorSensor and SetLampColor.
	 */
	private	static	final	int	NXTCOLORFULL	= 13;
	private	static	final	int	NXTCOLORRED		= 14;
	private	static final	int	NXTCOLORGREEN	= 15;
	private	static final	int	NXTCOLORBLUE	= 16;
	private	static final	int	NXTCOLORNONE	= 17;
	/**
	 * Colour codes named in ToColorName; the other codes there are literal numbers.
	 */
	private	static final	int	NXTCOLORBLACK	= 1;
	private	static final	int	NXTCOLORWHITE	= 6;
	private	static	final	int	NXTCOLORYELLOW	= 4;

	/**
	 * Zero-based output indices for the letters A, B and C in port strings.
	 */
	private static final byte	NXTPORTA =	0x00;
	private static final byte	NXTPORTB =	0x01;
	private static final byte	NXTPORTC =	0x02;

	public String	deviceId;
	public String	onConnectProgram;

	/**
	 * Checked by sendMsg on every send; volatile, so a change made on another thread is seen at
	 * once.
	 */
	public volatile boolean connecting=false;
	/**
	 * When true, Drive negates the requested power before the other sign changes.
	 */
	public		boolean			invert=false;
	/**
	 * Created once in the constructor; all sends and receives go through it.
	 */
	public final BtComms bluetooth;
	public final IEvent events;
}
