package com.lanrino.ioioscript;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.IoListener;
import unnamed.SerialIoManager;

/**
 * Serial link over the first matching USB device and port, with received bytes turned into script
 * messages by data mode and split mode.
 */
public class UsbSerialIF implements IBase 
{
	public final Context context;
	public IEvent m_event;
    public final boolean exclusive;
	public String m_id;
    public UsbSerialPort port;
    public final UsbSerialDriver driver;
    public final ExecutorService executor;
    public SerialIoManager ioManager;
    public int maxReadSize = 16 * 1024;
    public int maxWriteSize = 16 * 1024;
    public int productId = -1;
    public String receiveEvent; 	// javascript function to call when a message is received, OnReceive(data)
   	
   	// optional byte/message handling
	public volatile String pendingData = "";
	public String startMarker = null;
	public String endMarker = null;
   	public boolean hexMode = false;
   	public boolean intMode = false;
   	public boolean textMode = true;
   	public String charset = "US-ASCII";
   	public int splitSize = 0;
   	public long timeoutMillis = 0;
   	public long lastReceiveTime = 0;

   	public UsbSerialIF(Context context, IEvent event, boolean exclusive,
			int baudRate, int dataBits, int stopBits, int parity, int vendorProductIndex) throws IOException 
	{
		this.context = context;
        this.executor = Executors.newSingleThreadExecutor();
		this.m_event = event;
		this.exclusive = exclusive;

		// Find all available drivers.
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // Only the first driver found is used; with several matching devices the rest are ignored.
        List<UsbSerialDriver> drivers = UsbSerialProber.getDefaultProber().findAllDrivers(usbManager, vendorProductIndex);
 
        // Open a connection to the first available driver.
        if (drivers.isEmpty()) 
        {
        	if(App.log) Log.d("Nxt", "No USB devices found!");
        }
        
        // An empty list is only logged above, so with no device this get throws and construction
        // fails.
        driver = drivers.get(0); // First Driver
        productId = driver.getDevice().getProductId();
        
        UsbDeviceConnection connection = usbManager.openDevice(driver.getDevice());
        if (connection == null) 
        {
        	if(App.log) Log.d("Nxt", "Failed to get first driver!");
        }

        port = driver.getPorts().get(0); // first port
        // A null connection is only logged above, so open is called with null in that case.
        port.open(connection); 
        
    	// Zero means "use default": 115200 baud, 8 data bits, 1 stop bit; parity 0 stays 0.
    	if(baudRate == 0) baudRate = 115200; // default baud
    	if(dataBits == 0) dataBits = 8;
    	if(stopBits == 0) stopBits = 1;
    	if(parity == 0)   parity = 0;

    	port.setParameters(baudRate, dataBits, stopBits, parity);
        
    	Start();
	}

    public static void GetPermission(Context context, int vendorProductIndex)
    {
    	if(App.log) Log.d("Nxt", "Getting USB permission...");
    	UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        List<UsbSerialDriver> drivers = UsbSerialProber.getDefaultProber().findAllDrivers(usbManager, vendorProductIndex);

        if(drivers.isEmpty())
        {
        	if(App.log) Log.d("Nxt", "No supported USB devices found!");
        	return;
        }
        UsbSerialDriver driver = drivers.get(0); // First Driver

        UsbDevice device = driver.getDevice();
        if( !usbManager.hasPermission(driver.getDevice()))
        {
        	String ACTION_USB_PERMISSION = "USB_PERMISSION";
            int intentFlag = 0;
			// Above API 30 a PendingIntent must state its mutability, so FLAG_MUTABLE is passed
			// there; a mutable one must also name its package (Android 14).
			if(Build.VERSION.SDK_INT > 30) intentFlag = PendingIntent.FLAG_MUTABLE;
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), intentFlag);
            usbManager.requestPermission(device, mPermissionIntent);
        }
    }
	
    public final IoListener ioCallback	= new IoListener(this, 29);

    /**
     * The io manager runs on the single-thread executor; its read buffer is swapped under
     * readBufferLock because that thread reads it.
     */
    public void Start() 
    {
        if(driver != null) 
        {
            if(App.log) Log.d("Nxt", "Starting io manager ..");
            ioManager = new SerialIoManager(port, ioCallback);
            synchronized (ioManager.readBufferLock) {
                ioManager.readBuffer = ByteBuffer.allocate(maxReadSize);
            }
            ioManager.setWriteBufferSize(maxWriteSize);
            
            executor.submit(ioManager);
        }
    }

    public void Stop() throws IOException 
    {
        if(ioManager != null) 
        {
        	if(App.log) Log.d("Nxt", "Stopping io manager ..");
            SerialIoManager manager = ioManager;
            synchronized (manager) {
                // request a stop while running
                if (manager.getState() == 2) {
                    Log.i("h61", "Stop requested");
                    manager.state = 3;
                }
            }
            ioManager = null;
        }
        
        // The port is closed even when no io manager was started; productId -1 makes IsConnected
        // match no device.
        port.close();
        port = null;
        productId = -1;
    }

    public void SetMaxRead(int n)
    {
    	// Zero or negative sizes restore the 16K default; the buffer is reallocated, so unread
    	// data is dropped.
    	if(n > 0)
    	     this.maxReadSize = n;
    	else
    		 this.maxReadSize = 16 * 1024; // default setting 16K
    	synchronized (ioManager.readBufferLock) {
    	    ioManager.readBuffer = ByteBuffer.allocate(maxReadSize);
    	}
    }
    
    public void SetMaxWrite(int n)
    {
    	if(n > 0)
    	     this.maxWriteSize = n;
    	else
    		 this.maxWriteSize = 16 * 1024; // default setting 16K
    	// Locks on the old buffer object, then replaces it; writers that locked the new object are
    	// not excluded by this lock.
    	synchronized (ioManager.writeBuffer) {
    	    ioManager.writeBuffer = ByteBuffer.allocate(maxWriteSize);
    	}
    }
    
    public void Write(String v, String charset) throws UnsupportedEncodingException
    {
    	byte[] b = null;
    	   
    	// Text mode puts raw encoded bytes in the write buffer; a null charset uses the platform
    	// default.
    	if(!hexMode && !intMode) // text mode
    	{
    		if(charset == null) b = v.getBytes(); // default charset
    		else                b = v.getBytes(charset);
    		synchronized (ioManager.writeBuffer) {
    		    ioManager.writeBuffer.put(b);
    		}
    		return;
    	}
    	
        // Bytes in base 10 or 16
    	String sb[] = v.split(",");
    	b = new byte[sb.length];
    	
    	for(int i=0; i<sb.length; i++)
    	{
    		byte bb;
    		int radix = hexMode ? 16 : 10;
    		// No trimming is done, so "1, 2" throws NumberFormatException on " 2".
    		bb = (byte) Integer.parseInt(sb[i], radix);
    		b[i] = bb;
    	}
        ioManager.writeBytes(b);
    }

   	public void SetDataMode(String sMode)
   	{
   		// Modes are matched as substrings; "hex" wins over "int", and anything else is text with
   		// the string taken as the charset name.
   		sMode = sMode.toLowerCase(Locale.ROOT);
   		this.textMode = false;
   		this.intMode  = false;
   		this.hexMode  = false;
   		
        if(sMode.indexOf("hex") > -1)  
        {
        	this.hexMode = true; // decode as a single byte in hex format "20"
        	return;
        }
        if(sMode.indexOf("int") > -1)  
        {
        	this.intMode = true; // bytes as numbers, decimal when written
        	return;
        }

        // Default to text mode with specified charset
        this.textMode = true;
        // Plain "text" maps to US-ASCII; other strings such as "utf-8" are used as the charset as
        // is.
        if("text".equals(sMode)) sMode = "US-ASCII";
    	charset = sMode;
	}

   	// 1. Marker based messages with text/hex/int encoding
   	//    a. int markers in "int" mode
   	//    b. hex markers in "hex" mode
   	//    c. string markers for "text" mode
   	//
   	// 2. Fixed size messages, 1,2,3 or more bytes
   	//
   	// 3. Message timeouts
   	//
   	public void SetSplitMode(String mode, String param, String altParam)
   	{
   		try {
	   		mode = mode.toLowerCase(Locale.ROOT);
	        // Markers take precedence over a size, so the old mode's markers and size go first.
	        splitSize = 0;
	        endMarker = startMarker = null;
	        if(mode.indexOf("size") > -1)  
	    	{
	        	splitSize = Integer.parseInt(param);
	    	}
	        else if(mode.indexOf("end") > -1)
	        {
	        	// Markers - parameter format is determined by data mode
	        	if((!textMode) && (!hexMode))
	        	{
	        		// In int mode the marker has the "0x" plus lowercase hex form that handleByte
	        		// makes, e.g. 13 gives "0xd".
	        		int v = Integer.parseInt(param) & 0xFF;
	        		this.endMarker = "0x" + Integer.toHexString(v);
	        	}
	        	else
	        	{
	        		this.endMarker = param;
	        	}
	        	if(mode.indexOf("start-end") > -1)
	        	{
		        	if((!textMode) && (!hexMode))
		        	{
		        		int v = Integer.parseInt(altParam) & 0xFF;
		        		this.startMarker = "0x" + Integer.toHexString(v);
		        	}
		        	else
		        	{
		        		this.startMarker = altParam;
		        	}
	        		// The two markers are swapped, so for "start-end" param ends up as the start
	        		// marker and altParam as the end marker.
	        		String s = startMarker;
	        		startMarker = endMarker;
	        		endMarker = s;
	        	}
	        }
	        else
	        {
	        	// Reset
	        	splitSize = 0;
	        	endMarker = startMarker = null; 
	        }
   		}
   		catch(Exception e)
   		{
   		}
   	}

   	
   	// Timeout resets the pending message if no packets were received within the
   	// specified period, this is generally used with unmarked fixed length message
   	// formats
   	public void SetTimeout(int timeout)
   	{
   		// Throws if the io manager was never started.
   		this.ioManager.readTimeout = timeout;
   		this.timeoutMillis = timeout;
   	}
   	
   	public void SetOnReceive(String receiveFn)
   	{
   		this.receiveEvent = receiveFn;
   	}
   	
   	// Handles one received byte, assembling messages by marker or size
    public static void handleByte(UsbSerialIF p, byte b)
    {
    	// After a gap longer than the timeout any half-assembled message is discarded before this
    	// byte is handled.
    	if((p.timeoutMillis > 0) && ((System.currentTimeMillis() - p.lastReceiveTime) > p.timeoutMillis))
    	{
    		p.pendingData = "";
    	}
    	p.lastReceiveTime = System.currentTimeMillis();
    	String sb = null; // Message (when completely received)

		if(p.hexMode)
		{
			int hexVal = b & 0xFF;	
	        sb = String.format("%02X", hexVal);  // Hex
		}
		else
		{
			if(p.textMode)
	    	{
				// Each byte becomes one char without charset decoding, so multi-byte text arrives
				// split.
				sb = Character.toString((char) (b & 0xFF));
	    	}
			else // int
			{
				int intVal = b & 0xFF;
				// Int mode yields lowercase hex without padding, e.g. 13 gives "0xd".
				sb = "0x" + Integer.toHexString(intVal);
			}
		}
			
		// Process Marker Events
		if(p.endMarker != null)
		{
			if(sb.equals(p.startMarker))
			{
				p.pendingData = "";
				sb = null;
			}
			else
			if(sb.equals(p.endMarker))
			{
		       	sb = p.pendingData;
		       	p.pendingData = "";
			}
			else
	        {
				// Hex and int values are comma-joined; text is concatenated as is.
				if(!p.textMode && (p.pendingData.length() > 0)) p.pendingData += ",";
		        p.pendingData += sb;
	            sb = null;
	        }
	    } // end marker processing
		else
		if(p.splitSize > 1)
		{
			if(!p.textMode && (p.pendingData.length() > 0)) p.pendingData += ",";
			p.pendingData += sb;
			int minLen = p.splitSize;
			if(!p.textMode) // account for commas in hex/int mode
			{
				// The length target counts separators: in hex, 3 bytes give 3 + 2 + 3 = 8 chars,
				// matching "0A,0B,0C".
				minLen += (p.splitSize - 1) ; // comma separators
				if(p.hexMode) minLen += p.splitSize; // 2 hex chars per byte
				else          minLen = p.splitSize; // int mode counts values, not chars
			}
			// Int values vary in length, so an int message is emitted once it holds splitSize
			// values.
			int curLen = (!p.textMode && !p.hexMode) ? p.pendingData.split(",").length : p.pendingData.length();
			if(curLen >= minLen)
			{
				sb = p.pendingData;
				p.pendingData = "";
			}
			else
			{
				sb = null;
			}
		}
		
	    // With no marker and a split size of 0 or 1 every byte is sent alone; the text is sent
	    // base64-encoded inside atob().
	    if((sb != null) && (p.receiveEvent != null)) 
	    {
	    	byte[] byteArray = sb.getBytes(StandardCharsets.ISO_8859_1); 
        	String bstr = Base64.encodeToString(byteArray, Base64.NO_WRAP);
            p.m_event.OnControlEvent(p.m_id, p.receiveEvent, "atob(\"" + bstr + "\")", 0);
	    }
	}
	
    @Override
    public void SetId(String id) {
        this.m_id = id;
    }


    public void SetName(String name) {
    }

    public void SetDTR(boolean state) throws IOException
    {
    	port.setDTR(state);
    }
    
    public void SetRTS(boolean state) throws IOException
    {
    	port.setRTS(state);
    }

    public boolean GetCD() { return port.getCD(); }
    
    public boolean GetDTR() { return port.getDTR(); }
    
    public boolean GetRTS() { return port.getRTS(); }

    // Is the current connection still up?
    public boolean IsConnected()
    {
    	// Only checks that a device with the same product id is still attached, not that this port
    	// still works.
    	if(port == null) return false;
    	if(App.log) Log.d("Nxt", "USB Looking for devices...");

        UsbManager usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceMap = usbManager.getDeviceList();

        Collection<UsbDevice> devList = deviceMap.values();
        Iterator<UsbDevice> it = devList.iterator(); 
        while(it.hasNext())
        {
           UsbDevice dev = it.next();
           if(App.log) Log.d("Nxt", "USB Device found: " + dev);
           if(dev.getProductId() == productId) 
           {
           	return true;
           }
        }
        return false;
    }
	
}
