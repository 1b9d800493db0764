/*
 * Wraps the legacy android.hardware.Camera in a SurfaceView so a script can preview, photograph,
 * record, stream and analyse camera frames. surfaceCreated opens the camera, surfaceChanged picks
 * the preview size, focus mode and orientation and registers this view as the preview callback,
 * and surfaceDestroyed releases it; the script-facing methods only work while the camera is open.
 * Each frame reaches onPreviewFrame, which can keep a raw copy under frameLock, convert NV21 to
 * ARGB pixels with native code, and build bitmap and frameBitmap under bitmapLock. The pixels then
 * feed the duplicate image views, colour sampling, UDP JPEG streaming and native motion detection,
 * which can trigger auto-capture. TakePicture passes this view as the JPEG callback, and
 * onPictureTaken rotates, saves and reports the photo before restarting the preview.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.FaceDetector;
import android.media.MediaRecorder;
import android.util.Base64;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.CameraShutterCallback;
import unnamed.ExposedByteArrayOutputStream;
import unnamed.FlashFocusCallback;
import unnamed.FocusCallback;
import unnamed.TaskRunner;

/**
 * Acts as both the preview callback, registered in surfaceChanged, and the JPEG picture callback,
 * passed by TakePicture, so one object sees live frames and finished photos.
 */
public class CamView extends SurfaceView implements IBase, SurfaceHolder.Callback, Camera.PreviewCallback, Camera.PictureCallback {

	/* Orientation is derived from the display rotation */
	public final static int PORTRAIT_NEVER_USE = -999;
	
	/**
	 * Camera index opened in surfaceCreated. Comparing it with frontCameraId chooses a -90 rather
	 * than 90 degree rotation, the native motion flag and the per-camera recording profile.
	 */
	public int cameraId;
	public int frontCameraId;
	public SurfaceHolder surfaceHolder;
	public Context context;
	public IEvent eventListener;
	public Camera camera;
	public String pictureFile;
	/**
	 * Volatile so that writes are seen by other threads. autoFocusing keeps a second macro focus
	 * thread from being started while one is flagged as running.
	 */
	public volatile boolean playSound;
	public volatile boolean autoFocusing;
	
	public int previewWidth;
	public int previewHeight;
	public String focusMode;
	public boolean takingPicture;
	/**
	 * ARGB buffer of previewWidth*previewHeight ints, filled by NV21toRGB32 or the native motion
	 * routine. It is shared by bitmap, the duplicate bitmaps and the motion bitmap.
	 */
	public int[] pixels;
	/**
	 * Reused ARGB_8888 preview frame, replaced only when the preview size changes. GetBitmap hands
	 * out this same object, so later frames overwrite what a caller holds.
	 */
	public Bitmap bitmap;
	public boolean mirror;
	public String pictureSize;
	/**
	 * Guards bitmap and frameBitmap. It must be assigned before frames arrive with needBitmap set,
	 * or before GetBitmap or FindFaces run, because synchronizing on null throws.
	 */
	public Object bitmapLock;
	public ImageViewIF previewImageView;
	public Bitmap previewImage;
	/**
	 * Parallel two-slot arrays indexed 0 and 1. A non-null duplicateBitmaps[0] turns off the
	 * frame-rate throttle and the mirror flag in onPreviewFrame.
	 */
	public ImageView[] duplicateViews;
	public Bitmap[] duplicateBitmaps;
	/**
	 * lastFrameTime drives the per-frame throttle. fpsStartTime and frameCount produce a rate log
	 * every 50 frames.
	 */
	public long lastFrameTime;
	public long fpsStartTime;
	public int frameCount;
	public String onMotion;
	public String onPicture;
	public String onReady;
	public boolean autoRotate;
	
	// Streaming
	public String streamHost;
	public int streamPort;
	/**
	 * JPEG quality passed to Bitmap.compress, in the range 0 to 100.
	 */
	public int jpegQuality;
	public ExposedByteArrayOutputStream jpegStream;
	public DatagramSocket socket;
	public DatagramPacket packet;
	/**
	 * Allocated once from the size of the first streamed frame (width*height*3 plus an 8-byte
	 * header) and reused for every later datagram.
	 */
	public byte[] packetBuffer;
	/**
	 * Frames per second for the throttle in onPreviewFrame. The throttle waits 1000/frameRate ms,
	 * so 10 gives 100 ms, and the value must be positive whenever the throttle applies.
	 */
	public int frameRate;
	/**
	 * Largest JPEG payload per datagram, not counting the 8-byte header.
	 */
	public int packetSize;
	
	// Video recorder
	public MediaRecorder recorder;
	public boolean recording;
	public boolean previewing;
	public int videoWidth;
	public int videoHeight;
	public int cameraCount;
	
	// Color tracking
	public String onColors;
	/**
	 * PointF entries in fractions of the image size, sampled by sampleColors.
	 */
	public ArrayList colorPoints;
	public int colorRadius = 1; // a radius of 0 would average no pixels
	/**
	 * Minimum milliseconds between colour reports, compared against System.currentTimeMillis
	 * differences.
	 */
	public float colorInterval;
	public long lastColorTime;
	
	// Face
    public FaceDetector faceDetector;
	/**
	 * Either bitmap itself or a rotated copy of it. Colour sampling, streaming, pixel reads and
	 * face detection all read this field.
	 */
	public Bitmap frameBitmap;
	
	// Motion
	public boolean motionEnabled;
	public int motionWidth;
	public int motionHeight;
	/**
	 * Per-pixel threshold and report interval in ms, both handed to the motion path. motionResult
	 * holds one value per mosaic cell (motionWidth*motionHeight).
	 */
	public int motionThreshold;
	public int motionInterval;
	public int[] motionResult;
	public long lastMotionTime;
	public ImageViewIF motionView;
	public Bitmap motionBitmap;
	
	// Auto Capture
	public boolean autoCaptureEnabled;
	public String autoCapturePath;
	public String autoCaptureName;
	public int autoCaptureMax;
	/**
	 * Replaces '#' in the auto-capture name and wraps back to 1 after passing autoCaptureMax.
	 * Starting from 0 with a max of 3 gives 0, 1, 2, 3, 1, 2, 3, and so on.
	 */
	public int captureIndex;
	public String m_id;
	public String onFocus;
	/**
	 * Raw copy of the latest NV21 frame, refreshed only while keepFrameData is true and guarded by
	 * frameLock.
	 */
	public byte[] previewFrameData;
	public Object frameLock;
	public boolean keepFrameData;
	/**
	 * Set by Stream and ReportColors so that onPreviewFrame builds bitmap and frameBitmap.
	 */
	public boolean needBitmap;
	public int orientation; // Display orientation, or PORTRAIT_NEVER_USE to follow the display rotation
	/**
	 * Extra rotation in degrees applied to frameBitmap and saved photos. Any value other than
	 * PORTRAIT_NEVER_USE, 0 included, replaces the automatic 90 degree rotation.
	 */
	public int postRotation;
	// Defaults JavaScriptInterface.CreateCameraView sets that nothing here reads yet
	public boolean m_streaming, m_flashOn;
	public int m_errorCount, m_motionSensitivity, m_snapMode;
	public float m_threshold;
	public long m_lastSnapTime;
	
	/**
	 * Only passes the context to SurfaceView. Fields such as bitmapLock, frameLock,
	 * duplicateViews, duplicateBitmaps, streamHost, focusMode and pictureSize keep their Java
	 * defaults until assigned, yet several methods dereference them.
	 */
	public CamView(Context context) {
		super(context);
		
	}	
	
	/**
	 * Native routines. onPreviewFrame calls them with the NV21 preview buffer and the current
	 * preview size, and they write into int arrays the caller owns.
	 */
	private native int H263Encode(byte[] in, byte[] out);
	private native void NV21toRGB32( byte[] in, int width, int height, int[] out, int useAlpha);
	private native int motion(byte[] yuv_buffer, int width, int height, int[] rgb_buffer, int scaleW, int scaleH, int pixelThreshold, int[] result, int useAlpha);
	private native void imageproc(byte[] yuv_buffer, int width, int height, int[] rgb_buffer);
	
	/**
	 * Maps the path against the script base directory, then asks for a JPEG only: the raw callback
	 * is null and this view receives the JPEG. The shutter callback is passed only when playSound
	 * is set.
	 */
	public void TakePicture(String fileName) {
		fileName=Utils.MapPaths( fileName,IOIOScript.s_baseDir);	
		try {
			// Overlapping requests are dropped until onPictureTaken, or a failed request, clears takingPicture.
			if (takingPicture) {
				if( App.log )Log.d("Nxt","Already taking picture");
				return;
			}
			pictureFile = fileName;
			takingPicture = true;
			if( App.log )Log.d("Nxt","TakePicture playsound="+playSound);
			if( playSound ) {
				camera.takePicture(shutterCallback, null, this );
			} else {
				camera.takePicture(null, null, this );
			}
		} catch (Exception e) {
			Log.e("Nxt", "TakePicture failed!", e );
			takingPicture = false;
		}
	}
	
	public void SetSound(boolean playSound) {
		this.playSound = playSound;
	}
    
    /**
     * The host "SmartWatch" is ignored outright. An empty host closes the socket, while any other
     * host stores the settings and sets needBitmap. sendJpegFrame fixes the destination when it
     * first creates the socket, so a new host only takes effect after streaming is stopped with an
     * empty host.
     */
    public void Stream(String host, int port, int quality, int frameRate, int packetSize) {
    	if( host.equals("SmartWatch")) return;
    	streamHost = host;
    	if( host.length() > 0 ) {
    		streamPort = port;
    		jpegQuality = quality;
    		this.frameRate = frameRate;
    		this.packetSize = packetSize;
    		needBitmap = true;
    	} else {
    		if( socket != null ) {
    			socket.close();
    			socket = null;
    		}
    	}
    }
    

	/**
	 * Each call reads the full parameter set, changes one key and writes it all back.
	 * setParameters rejects a value the camera does not accept with a RuntimeException.
	 */
	public void SetParam(String name, String value) {
		Camera.Parameters params = camera.getParameters();
    	params.set(name,  value);
    	camera.setParameters(params);
	}
	
	public void SetParamNum(String name, int value) {
		Camera.Parameters params = camera.getParameters();
    	params.set(name, value);
    	camera.setParameters(params);
	}

	/**
	 * Keeps the view and its current bitmap. The view's drawable must be a BitmapDrawable for the
	 * cast to work, and onPictureTaken reloads this view with each saved photo.
	 */
	public void SetPreviewImage(ImageViewIF img) {
		previewImage = null;
		previewImageView = null;
		if( img != null ) {
			previewImageView = img;
			previewImage = ((BitmapDrawable)img.getDrawable()).getBitmap();
		}
	}

	/**
	 * Clears both slots and then fills those given. onPreviewFrame writes full preview frames into
	 * these bitmaps, so each must hold at least previewWidth x previewHeight pixels or setPixels
	 * throws.
	 */
	public void SetDuplicateImage(ImageViewIF iv1, ImageViewIF iv2) {
		duplicateViews[1] = duplicateViews[0] = null;
		duplicateBitmaps[1] = duplicateBitmaps[0] = null;
		if( iv1 != null ) {
			duplicateViews[0] = iv1; 
			duplicateBitmaps[0] = ((BitmapDrawable)iv1.getDrawable()).getBitmap();
		}
		if( iv2 != null ) {
			duplicateViews[1] = iv2; 
			duplicateBitmaps[1] = ((BitmapDrawable)iv2.getDrawable()).getBitmap();
		}
	}
	
	/**
	 * MediaRecorder needs this order: unlock the camera, attach it, set the sources, apply the
	 * profile, then set any size override and the output file, and only then prepare and start.
	 */
	public void Record(String filename, float maxSeconds, String quality ) throws IOException {
		// Quality is matched by substring in the order below. "qvga" is tested before "vga"
		// because it contains "vga". A positive number such as "5" is used as a raw profile id,
		// and anything else gets a default chosen by camera.
		quality = quality.toLowerCase(Locale.ROOT);
		String fileName=Utils.MapPaths( filename,IOIOScript.s_baseDir);	
		camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        CamcorderProfile profile;
        if( quality.contains("high")) {
        	profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        } else if( quality.contains("low")) {
        	profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
        } else if( quality.contains("480p")) {
        	profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        } else if( quality.contains("720p")) {
        	profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
        } else if( quality.contains("1080p")) {
        	profile = CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
        } else if( quality.contains("2k")) {
        	profile = CamcorderProfile.get(CamcorderProfile.QUALITY_2K);
        } else if( quality.contains("4k")) {
        	profile = CamcorderProfile.get(CamcorderProfile.QUALITY_4KDCI);
        } else if( quality.contains("8k")) {
        	profile = CamcorderProfile.get(CamcorderProfile.QUALITY_8KUHD);
        } else if( quality.contains("qvga")) {
        	profile = CamcorderProfile.get(CamcorderProfile.QUALITY_QVGA);
        } else if( quality.contains("vga")) {
        	profile = CamcorderProfile.get(CamcorderProfile.QUALITY_VGA);
        } else if( quality.contains("cif")) {
        	profile = CamcorderProfile.get(CamcorderProfile.QUALITY_CIF);
        } else if( Utils.ToInt(quality,0) > 0) {
        	profile = CamcorderProfile.get(Utils.ToInt(quality));
        } else if( cameraId != frontCameraId ) {
        	profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        } else {
        	if(CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_HIGH))
        		profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH);
        	else
                profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW);
        }
        recorder.setProfile(profile);
        
        // A size set through SetVideoSize overrides the profile's frame size.
        if( videoWidth > 0 && videoHeight > 0 )
        	recorder.setVideoSize(videoWidth, videoHeight);
        // Converted to milliseconds, so 2.5 seconds becomes 2500.
        if( maxSeconds > 0 ) {
        	recorder.setMaxDuration((int)(maxSeconds*1000));
        }
        recorder.setOutputFile(fileName);
        if( previewing ) {
            recorder.setPreviewDisplay(surfaceHolder.getSurface());
        }
        // On failure the recorder is released and the camera relocked before rethrowing, so
        // recording stays false and the preview can keep using the camera.
        try {
            recorder.prepare();
            recorder.start();
        } catch( IOException | RuntimeException e ) {
            recorder.release();
            camera.lock();
            throw e;
        }
        recording = true;
	}
	
	public void SetVideoSize(int width, int height) {
		videoWidth = width;
		videoHeight= height;
	}
	
	/**
	 * Acts only while recording. Relocking the camera hands it back from MediaRecorder so preview
	 * and parameter calls work again.
	 */
	public void Stop() {
		if( recording ) {
			recorder.stop();
			recorder.release();
			camera.lock();
			recording = false;
		}
	}
	
	/**
	 * Returns entries such as "640 x 480,320 x 240", in the order the camera lists them.
	 */
	public String GetPictureSizes() {
		Camera.Parameters params = camera.getParameters();
		List<Camera.Size> sizes=params.getSupportedPictureSizes();
    	String result="";
    	for( int i = 0; i < sizes.size(); ++i ) {
    		if( result.length() > 0 )
    			result += ",";
    		Camera.Size size = sizes.get(i);
    		result += size.width+" x "+size.height;
    	}
    	return result;
	}
	
    /**
     * Makes two passes. The first keeps only sizes whose width/height ratio is within 0.12 of the
     * requested one and picks the smallest height difference, so width only affects the ratio. If
     * nothing qualifies, the second pass ignores the ratio. On a tie the earlier size is kept. For
     * a 640x480 request (1.333), 1280x720 (1.778) is skipped, 800x600 differs by 120 and 320x240
     * by 240, giving 800x600. A null or empty list yields null.
     */
    public static Camera.Size findNearestSize(List<Camera.Size> sizes, int width, int height ) {
    	// Find the closest size to that specified
    	Camera.Size nearestSize = null;
    	if( sizes == null )
    		return null;
    	double bestSizeDiff = Double.MAX_VALUE;
    	double requestedAspect = width / (double)height;
    	double aspectLimit=0.12;
    	for( Camera.Size size : sizes ) {
    		if( App.log )Log.d("Nxt","Supported picture size = "+size.width+"x"+size.height);
        	double aspect = size.width / (double)size.height;
        	if( Math.abs( aspect-requestedAspect ) > aspectLimit )
        		continue; // Not approximately the same size/aspect as requested
    		double diff = Math.abs(size.height-height);
    		if( diff < bestSizeDiff ) {
    			bestSizeDiff = diff;
    			nearestSize = size;
    		}
    	}
    	if( nearestSize != null ) {
    		return nearestSize;
    	} else {
    		bestSizeDiff = Double.MAX_VALUE;
        	for( Camera.Size size : sizes ) {
        		double diff = Math.abs(size.height-height);
        		if( diff < bestSizeDiff ) {
        			bestSizeDiff = diff;
        			nearestSize = size;
        		}
        	}    		
    	}
    	return( nearestSize );
    }

	/**
	 * Snaps the request to the nearest supported picture size through findNearestSize and applies
	 * it.
	 */
	public void SetPictureSize( int width, int height ) {		
		Camera.Parameters params = camera.getParameters();
		List<Camera.Size> sizes=params.getSupportedPictureSizes();
    	Camera.Size size = findNearestSize( sizes, width, height );
		params.setPictureSize(size.width, size.height );           
        if( App.log )Log.d("Nxt","Setting nearest picture size: "+size.width+"x"+size.height);
        camera.setParameters(params);
	}
	
	/**
	 * Joins the supported colour effects with commas.
	 */
	public String GetColorEffects() {
		Camera.Parameters params = camera.getParameters();
    	List<String> effects=params.getSupportedColorEffects();
    	String result="";
    	for( int i = 0; i < effects.size(); ++i ) {
    		if( result.length() > 0 )
    			result += ",";
    		result += effects.get(i);
    	}
    	return result;
	}
	
	/**
	 * Lowercases the name with the default locale before applying it.
	 */
	public void SetColorEffect(String effect) {
		Camera.Parameters params = camera.getParameters();
    	params.setColorEffect(effect.toLowerCase());
    	camera.setParameters(params);
	}
	
	/**
	 * Options are in priority order, and the first one the camera lists wins. The result is null
	 * when none match or when the list is null, and callers then leave the focus mode unchanged.
	 */
	public static String pickSupportedValue( List<String> supportedValues, String... options ) {
		if( App.log)Log.d("Nxt","Supported values: "+supportedValues);
		String settableValue = null;
		if( supportedValues != null ) {
			for( String option : options ) {
				if( supportedValues.contains(option) ) {
					settableValue=option;
					break;
				}
			}
		}
		if( App.log)Log.d("Nxt","Settable value: "+settableValue);
		return settableValue;
	}
    
    /**
     * A null params means this method fetches and applies the parameters itself. A non-null one,
     * as from surfaceChanged, is only modified and the caller applies it. For example, "Video"
     * lowercases to "video" and puts continuous-video first.
     */
    public void SetFocusMode(String focusMode, Camera.Parameters params, boolean allowLongTerm ) {
    	focusMode = focusMode.toLowerCase(Locale.ROOT);
    	final boolean isRecording = focusMode.indexOf("video") > -1 ? true : false;
    	final boolean applyParams = params == null;
		if( params == null )
			params = camera.getParameters();
        // Macro prefers macro, then EDOF, then auto. When allowed, it starts the focus thread only
        // if none is flagged as running.
        if(focusMode.indexOf("macro")>-1) {
        	String settableValue = pickSupportedValue( params.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_MACRO, Camera.Parameters.FOCUS_MODE_EDOF,Camera.Parameters.FOCUS_MODE_AUTO );
        	if( settableValue != null ) {
        		if( App.log )Log.d("Nxt","Setting auto-focus mode: "+settableValue);
        		params.setFocusMode(settableValue);	
        	}
        	if( allowLongTerm ) {
        		if( !autoFocusing ) {
        			autoFocusing = true;
        			new Thread(new TaskRunner(this,4)).start();
        		}
        	}
        } else {
        	String settableValue = pickSupportedValue( params.getSupportedFocusModes(), 
        			isRecording ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO : Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, 
        			Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, 
        			Camera.Parameters.FOCUS_MODE_AUTO);
        	if( settableValue != null ) {
        		if( App.log )Log.d("Nxt","Setting auto-focus mode: "+settableValue);
        		params.setFocusMode(settableValue);
        	}
       	 	autoFocusing = false;
        }
        if( applyParams ) {
        	camera.setParameters(params);
        }
    }
    
    /**
     * Does nothing when the camera reports no flash modes. Torch-capable cameras switch between
     * torch and off. Other cameras turning on start an autofocus with FlashFocusCallback and set
     * ON then OFF, while turning off sets AUTO and starts an autofocus with no callback.
     * Exceptions there are logged and not rethrown.
     */
    public void SetFlash( boolean bOn ) {
		Camera.Parameters params = camera.getParameters();
    	final List<String> supportedFlashModes = params.getSupportedFlashModes();
		if( supportedFlashModes == null ) {
			return;
		}
    	if( supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
    		if( App.log )Log.d("Nxt","Setting flash mode to FLASH_MODE_TORCH");
        	if( bOn )
        		params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        	else 
        		params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        	camera.setParameters(params);    		
    	} else {
            try {
        	if( bOn ) {
        		camera.autoFocus( new FlashFocusCallback());
        		if( App.log )Log.d("Nxt","Setting flash mode to FLASH_MODE_ON");
            	params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                camera.setParameters(params);
                params = camera.getParameters();
            	params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
            } else {
        		if( App.log )Log.d("Nxt","Setting flash mode to FLASH_MODE_OFF");
            	params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                camera.setParameters(params);
                camera.autoFocus(null);
            }
            } catch( Exception ex ) {
            	Log.e("Nxt","Camera surfaceChanged failed: "+ex.toString());
            }
    	}
    	
    }
    
    /**
     * Stores the angle so that surfaceChanged and NotifyConfigChanged reapply it instead of
     * following the display. The camera must already be open.
     */
    public void SetOrientation(int rotation) {
    	orientation = rotation;
    	setDisplayOrientationCompat(camera, rotation );
    }
    
    /**
     * Only stored here. onPreviewFrame and onPictureTaken read it.
     */
    public void SetPostRotation(int rotation) {
    	postRotation = rotation;
    }
    
    /**
     * The context must be an IOIOScript, which applies the margins through its Post_SetMargins.
     */
    public void SetMargins(float left, float top, float right, float bottom) {
    	IOIOScript ioioscript = (IOIOScript)context;
    	ioioscript.Post_SetMargins(this,left, top, right, bottom, null );
    }
    
    /**
     * Callback name passed to eventListener.OnEvent once the camera opens. Null disables the
     * callback, as it does for the other handler setters.
     */
    public void SetOnReady(String on) {
    	onReady = on;
    }

    public void SetOnMotion(String on) {
    	onMotion = on;
    }

    public void SetOnPicture(String on) {
    	onPicture = on;
    }
    
    public void SetOnFocus(String on) {
    	onFocus = on;
    }
    
    /**
     * Valid values run from 0 to GetMaxZoom().
     */
    public void SetZoom(int zoom) {
		Camera.Parameters params = camera.getParameters();
		params.setZoom(zoom);
		camera.setParameters(params);
    }
    
    /**
     * Starts one autofocus cycle and hands this view to FocusCallback.
     */
    public void Focus() {
    	if( App.log )Log.d("Nxt","Focusing..." );
    	
    	camera.autoFocus( new FocusCallback(this));
    }
    
    /**
     * True whenever the parameters report any flash-mode list, whatever it contains.
     */
    public boolean HasFlash() {
		Camera.Parameters params = camera.getParameters();
    	return params.getSupportedFlashModes() == null ? false : true;
    }
    
    public int GetMaxZoom() {
		Camera.Parameters params = camera.getParameters();
		return params.getMaxZoom();
    }

    public int GetZoom() {
		Camera.Parameters params = camera.getParameters();
		return params.getZoom();
    }
    
    public int GetCameraCount() {
    	return cameraCount;
    }
    
    /**
     * The lock is released on return, so the caller reads the bitmap while later frames may
     * rewrite it.
     */
    public Bitmap GetBitmap() {
		if( App.log )Log.d("Nxt","GetBitmap");
		synchronized(bitmapLock) {
			return bitmap;
		}
    }
    
    /**
     * Returns the camera's flattened "key=value;key=value" parameter string.
     */
    public String GetParams() {
		Camera.Parameters params = camera.getParameters();
		String paramString = params.flatten();
		return paramString;
    }
    
    /**
     * Preview size chosen in surfaceChanged, and 0 before the surface has been sized.
     */
    public int GetImageWidth() {
    	return previewWidth;
    }
    
    public int GetImageHeight() {
    	return previewHeight;
    }
    
    /**
     * An encoding containing "luma", in any case, returns the raw NV21 copy as base64, which only
     * changes while keepFrameData is true. Every other encoding is read from frameBitmap.
     */
    public String GetPixelData(String encoding, int offset, int stride, int count, int skip) {
    	if( encoding.toLowerCase().contains("luma") ) {
    		// Raw preview frame data as base64
    		String result;
    		synchronized(frameLock) {
    			result = Base64.encodeToString(previewFrameData, Base64.NO_WRAP);
    		}
    		return result;
    	}
		return Utils.GetPixelData(frameBitmap, bitmapLock, encoding, offset, stride, count, skip, true );
    }
    
    /**
     * Returns "[]" until a frame bitmap exists. The detector only accepts RGB_565, so a converted
     * copy is made under bitmapLock and recycled after use. The result is a JavaScript array
     * literal with unquoted keys.
     */
    public String FindFaces(int maxFaces) {
    	if( frameBitmap == null )
    		return "[]";
    	StringBuilder result = new StringBuilder("[");
    	FaceDetector.Face[] faces;
    	int faceCount;
    	synchronized(bitmapLock) {
    		// The face detector needs an RGB_565 bitmap
    		Bitmap faceBitmap = Bitmap.createBitmap(frameBitmap.getWidth(), frameBitmap.getHeight(), Bitmap.Config.RGB_565);
    		new Canvas(faceBitmap).drawBitmap(frameBitmap, new Matrix(), new Paint());
    		if( faceDetector == null )
    			faceDetector = new FaceDetector(faceBitmap.getWidth(), faceBitmap.getHeight(), maxFaces);
    		faces = new FaceDetector.Face[maxFaces];
    		faceCount = faceDetector.findFaces(faceBitmap, faces);
    		faceBitmap.recycle();
    	}
    	for( int i = 0; i < faceCount; ++i ) {
    		FaceDetector.Face face = faces[i];
    		PointF midPoint = new PointF();
    		face.getMidPoint(midPoint);
    		if( App.log )Log.d("Nxt","Face "+i+" found with "+face.confidence()+" confidence!");
    		if( App.log )Log.d("Nxt","Face "+i+" eye distance "+face.eyesDistance());
    		if( App.log )Log.d("Nxt","Face "+i+" pose "+face.pose(FaceDetector.Face.EULER_Z));
    		if( App.log )Log.d("Nxt","Face "+i+" midpoint (between eyes) "+midPoint);
    		if( result.length() > 1 )
    			result.append(",");
    		result.append("{");
    		result.append("confidence:"+face.confidence());
    		result.append(",eyeDistance:"+face.eyesDistance());
    		// The x coordinate is measured from the right edge, so a midpoint at x=200 in a
    		// 640-wide frame is reported as 440.
    		result.append(",midPoint:{ x:"+(frameBitmap.getWidth()-midPoint.x)+",y:"+midPoint.y+"}");
    		result.append(",pose:"+face.pose(FaceDetector.Face.EULER_Z));
    		result.append("}");
    	}
    	return result.append("]").toString();
    }
    
    /**
     * A zero or negative radius or interval keeps the previous value. Each "|"-separated entry
     * must contain a comma, so "0.5,0.5|0.1,0.9" gives two points. The list is rebuilt on every
     * call.
     */
    public void ReportColors(String points, String callback, int radius, float interval) {
    	onColors = callback;
    	if( callback != null )
    		needBitmap = true;
    	if( interval > 0 )
    		colorInterval = interval;
    	if( radius > 0 )
    		colorRadius = radius;
    	colorPoints = new ArrayList();
    	if( points != null && points.length() != 0 ) {
    		// Points are "x,y|x,y|..." as fractions of the image size
    		String[] pointList = points.split("\\|");
    		for( int i = 0; i < pointList.length; ++i ) {
    			String[] coords = pointList[i].split(",");
    			float x = Utils.ToFloat(coords[0]);
    			float y = Utils.ToFloat(coords[1]);
    			colorPoints.add(new PointF(x, y));
    		}
    	}
    }
    
    /**
     * Reports at most once per colorInterval ms. Each point maps to pixel (x*width, y*height), so
     * (0.5,0.5) on a 640x480 frame starts at (320,240).
     */
    public final void sampleColors(Bitmap bitmap) {
    	if( System.currentTimeMillis() - lastColorTime < colorInterval )
    		return;
    	lastColorTime = System.currentTimeMillis();
    	ArrayList points = colorPoints;
    	int size = points.size();
    	String result = "[";
    	for( int i = 0; i < size; ++i ) {
    		PointF point = (PointF)points.get(i);
    		int n = 0;
    		int blue = 0;
    		int green = 0;
    		int red = 0;
    		// Average a horizontal run of colorRadius pixels starting at the point
    		for( ; n < colorRadius; ++n ) {
    			int x = (int)(point.x*bitmap.getWidth() + n);
    			int y = (int)(point.y*bitmap.getHeight());
    			if( x < bitmap.getWidth() && y < bitmap.getHeight() ) {
    				// The low byte of an ARGB int is blue, so each triple is emitted as blue,
    				// green, red.
    				blue += bitmap.getPixel(x, y) & 0xff;
    				green += bitmap.getPixel(x, y) >> 8 & 0xff;
    				red += bitmap.getPixel(x, y) >> 16 & 0xff;
    			}
    		}
    		result += (result.length() > 1 ? ",[" : "[") + blue/n + "," + green/n + "," + red/n + "]";
    	}
    	result += "]";
    	// Uses the single-argument OnEvent form, so the callback text is sent as a call expression
    	// such as name([[b,g,r]]).
    	eventListener.OnEvent(onColors + "(" + result + ")");
    }
    
    /**
     * Applies orientation first, then picks a preview size. A named pictureSize replaces the
     * surface dimensions as the target, so "VGA" aims at 640x480, while any other value keeps the
     * surface size. pictureSize must be non-null. Focus mode is set on the same params and written
     * in a single setParameters call. Frame rates are only logged. The preview callback is
     * registered last, so a failure earlier leaves frames unreported.
     */
    @Override
	public void surfaceChanged( SurfaceHolder holder, int format, int width, int height) {
    	final int QVGA_WIDTH = 320;
    	final int QVGA_HEIGHT = 240;
    	final int VGA_WIDTH = 640;
    	final int VGA_HEIGHT = 480;
    	String size = pictureSize;
    	try {
			// Setup preview size
    		Camera.Parameters params = camera.getParameters();
    		if( App.log ) Log.d("Nxt","PictureFormat = "+params.getPictureFormat());
    		if( orientation != PORTRAIT_NEVER_USE )
    			 setDisplayOrientationCompat(camera, orientation );
    		else
    			updateCameraOrientation();
    		
	    	if( size.equals("CIF")) {
	    		width = 352;
	    		height = 288;
			} else if( size.equals("QVGA"))  {
	    		width = QVGA_WIDTH;
	    		height = QVGA_HEIGHT;
			} else if( size.equals("VGA"))  {
	    		width = VGA_WIDTH;
	    		height = VGA_HEIGHT;
			} else if( size.equals("SVGA"))  {
	    		width = 800;
	    		height = 600;
			} else if( size.equals("XGA"))  {
	    		width = 1024;
	    		height = 768;
			} else if( size.equals("UXGA"))  {
	    		width = 1600;
	    		height = 1200;
			}
	    	
	    	
	    	Camera.Size nearestSize = findNearestSize(params.getSupportedPreviewSizes(), width, height );
    		params.setPreviewSize(nearestSize.width,nearestSize.height);
    		previewWidth=nearestSize.width; previewHeight=nearestSize.height;
    		if( App.log) Log.d("Nxt","Nearest preview size: "+width+"x"+height+" -> "+previewWidth+"x"+previewHeight);
    		
    		SetFocusMode(focusMode,params,false);
    		
    		
    		int frameRate=params.getPreviewFrameRate();
    		if( App.log)Log.d("Nxt","Current preview frame rate = "+frameRate);
    		List<Integer> frameRates = params.getSupportedPreviewFrameRates();
    		for( int i = 0; i < frameRates.size(); ++i ) {
    			if( App.log)Log.d("Nxt","Supported preview frame rate:"+Integer.valueOf(frameRates.get(i)));
    		}
    		
    		
    		if( App.log)Log.d("Nxt","Setting parmeters");
    		camera.setParameters(params);
 		    camera.setPreviewCallback(this);
			
		} catch( Exception e ) {
			Log.e("Nxt","Camera surfaceChanged failed: "+e.toString() );
		}
	}

	/**
	 * Opens the camera by reflection for cameraId, with up to 5 attempts 200 ms apart (about one
	 * second in all). If every attempt fails, the camera stays null, setPreviewDisplay throws, and
	 * the catch below leaves the camera null.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		final int attempts = 5;
    	if( App.log )Log.d("Nxt", "Camera surfaceCreated" );
    	int count = 0;
		try {
			Method openMethod;
			while( count < attempts ) {
    			try {
					openMethod = Camera.class.getMethod("open", new Class[] { int.class });
					camera = (Camera)openMethod.invoke((Object)null, new Object[]{Integer.valueOf(cameraId)});
					break;
    			} catch( Exception ex ) {
    				++count;
    				Thread.sleep(200);
    			}
			}
		    
		    camera.setPreviewDisplay(holder);
		    // previewing survives surfaceDestroyed, so a recreated surface resumes the preview it
		    // had.
		    if( previewing ) {
		    	StartPreview();
		    }
		    
			if( onReady != null ) {
				eventListener.OnEvent(m_id, onReady, "");
			}
		} catch( Exception e ) {
			if( camera != null ) camera.release();
			camera = null;
			Log.e("Nxt","Camera surfaceCreated failed: "+e.toString() );
		}

	}

	/**
	 * Clears the callback before stopping so no frame arrives for a released camera. Releasing
	 * lets other code open the camera, and previewing is left as it was.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if( App.log )Log.d("Nxt","Camera surfaceDestroyed");
		try {
		     camera.setPreviewCallback(null);
		     camera.stopPreview();
		     camera.release();
		     camera = null;
		} catch( Exception e ) { 
			Log.e("Nxt","Camera surfaceDestroyed failed: "+e.toString() );
		}
	}
	
	@Override
	public synchronized void onPreviewFrame(byte[] data, Camera camera) {
		try {
			if( keepFrameData ) {
				synchronized(frameLock) {
					if( previewFrameData == null || previewFrameData.length != data.length ) {
						previewFrameData = new byte[data.length];
					}
					System.arraycopy(data, 0, previewFrameData, 0, data.length);
				}
			}
			// While duplicates are active every frame is used. Otherwise frames closer than
			// 1000/frameRate ms are dropped, so at 10 fps anything within 100 ms of the last kept
			// frame returns here.
			if( duplicateBitmaps[0] == null ) {
				if( System.currentTimeMillis() - lastFrameTime < 1000/frameRate )
		        	return;
				lastFrameTime = System.currentTimeMillis();
			}
	    	
	        if( needBitmap || duplicateBitmaps[0] != null ) {
		        if( pixels == null || pixels.length != previewWidth*previewHeight ) {
		        	// Allocated from the preview size and reused until that size changes.
		        	pixels = new int[previewWidth*previewHeight];
		        }
		        // The last native argument is 1 unless mirror is set or duplicate views are
		        // active.
		        final boolean needsMirror = !(mirror || duplicateBitmaps[0] != null);
		        NV21toRGB32( data, previewWidth, previewHeight, pixels, needsMirror ? 1 : 0);
		        synchronized(bitmapLock) {
			        if( needBitmap ) {
				        if( bitmap == null || bitmap.getWidth() != previewWidth || bitmap.getHeight() != previewHeight ) {
				        	this.bitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
				        }
				        bitmap.setPixels(pixels, 0, previewWidth, 0, 0, previewWidth, previewHeight);
						final int rotation=((IOIOScript)context).GetRotation();
						frameBitmap = bitmap; // Default
						// postRotation, when set, always rotates. Otherwise the frame is turned 90
						// degrees (-90 for the front camera) only at ROTATION_0 with autoRotate
						// on, and in every other case frameBitmap is bitmap itself.
						if( postRotation != PORTRAIT_NEVER_USE ) {
							final Matrix matrix = new Matrix();
						    matrix.postRotate( postRotation);	
							frameBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						} else if( rotation == Surface.ROTATION_0 && autoRotate ){
						    final Matrix matrix = new Matrix();
						    if( cameraId == frontCameraId )
						    	matrix.postRotate( -90 );
						    else
						    	matrix.postRotate( 90 );
						    frameBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						}
			        }
		        }
		        if( duplicateBitmaps[0] != null) { 
		        	DuplicateImage();
		        }
		        
		        if( onColors != null ) {
		        	sampleColors(frameBitmap);
		        }
		        
				// streamHost must be non-null here, since its length decides whether the frame is
				// sent.
				if( streamHost.length() > 0 )
					sendJpegFrame(frameBitmap,frameBitmap.getWidth(),frameBitmap.getHeight());
	        }

	        if( motionEnabled ) {
	        	if( pixels == null || pixels.length != previewWidth*previewHeight ) {
	        		pixels = new int[previewWidth*previewHeight];
	        	}
	        	if( motionEnabled ) {
	        		boolean useAlpha = cameraId == frontCameraId ? true : false;
	            	// The native call fills pixels with a visual result and motionResult with one
	            	// value per cell, returning how many pixels passed the threshold.
	            	int motionPixelCount = motion( data, previewWidth, previewHeight, pixels, motionWidth, motionHeight, motionThreshold, motionResult, useAlpha ? 1 : 0 );    
	            	if( motionPixelCount > 0 ) {
	            		// Events are spaced at least motionInterval ms apart. Auto-capture goes
	            		// through TakePicture, so a capture still in progress drops the new one.
	            		if( System.currentTimeMillis() - lastMotionTime > motionInterval ) {

	            			if( autoCaptureEnabled ) {
	            				String name = autoCaptureName;
	            				if( name.indexOf("#") > -1 )
	            					name = name.replace("#", Integer.toString(captureIndex));
	            				TakePicture( autoCapturePath + "/" + name + ".jpg");
	            				if( ++captureIndex > autoCaptureMax )
	            					captureIndex = 1;
	            			}
	            			if( onMotion != null ) {
	            				eventListener.OnEvent(m_id, onMotion, ArrayToJavaScript( motionResult ));
	            			}
	            			lastMotionTime = System.currentTimeMillis();
	            		}
	            	}
	        	} else {
	        		imageproc(data, previewWidth, previewHeight, pixels);
	        	}
	        	// The motion bitmap must have exactly the pixel count of the preview for
	        	// copyPixelsFromBuffer to fill it.
	        	if( motionBitmap != null ) {
       				motionBitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
       				motionView.postInvalidate();
       			}  	        		
	        }
	       
	    	// Logs the rate every 50 frames. For example, 50 frames in 2500 ms logs 20 fps.
	    	if( ++frameCount == 50 ) {
	    		double elapsed = System.currentTimeMillis()-fpsStartTime;
	    		if( App.log)Log.d("Nxt","fps = "+(frameCount/(elapsed/1000.0)));
	    		fpsStartTime = System.currentTimeMillis();
	    		frameCount = 0;
	    	}
		} catch( Exception e ) { 
			Log.e("Nxt","onPreviewFrame: failed", e );
			// Reports the cause's message when the exception wraps another one.
			eventListener.OnError( e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
		}
	}
	
	/**
	 * Compresses into a reused stream whose buffer is read directly, avoiding a copy. It creates
	 * the socket and packet lazily with a 180 KiB send buffer, then splits the JPEG into
	 * datagrams. A 10,000-byte JPEG with packetSize 4000 needs 3 packets carrying 4000, 4000 and
	 * 2000 bytes, each behind an 8-byte header. Errors are only logged.
	 */
	public final void sendJpegFrame(Bitmap bitmap, int width, int height)  {
		try {
			if( jpegStream == null )
				jpegStream = new ExposedByteArrayOutputStream(1, (byte)0);
			else
				jpegStream.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, jpegStream);
			final byte[] buffer = jpegStream.getBuffer();
			int bytesRemaining = jpegStream.getCount();
			if( socket == null ) {
				socket = new DatagramSocket();
				socket.setSendBufferSize(180*1024);
				packet = new DatagramPacket(new byte[1],1,InetAddress.getByName(streamHost),streamPort);
			}
			final int dataPerPacket = Math.min(bytesRemaining,packetSize);
			// Ceiling division. A JPEG smaller than packetSize makes dataPerPacket equal to its
			// length, giving one packet.
			final int packetsNeeded=(bytesRemaining)/dataPerPacket+(bytesRemaining%dataPerPacket>0?1:0);
			if( packetBuffer == null ) {
				packetBuffer = new byte[width*height*3 + 8];
			}
			int offset=0;
			int packetIdx=0;
			int headerSize=8;
			while( bytesRemaining > 0 ) {
				// Header: packet index, packet count, width and height as 16-bit little endian values
				packetBuffer[0] = (byte)(packetIdx);
				packetBuffer[1] = (byte)(packetIdx>>8);
				packetBuffer[2] = (byte)(packetsNeeded);
				packetBuffer[3] = (byte)(packetsNeeded>>8);
				packetBuffer[4] = (byte)(width);
				packetBuffer[5] = (byte)(width>>8);
				packetBuffer[6] = (byte)(height);
				packetBuffer[7] = (byte)(height>>8);
				final int bytesToCopy = Math.min(dataPerPacket,bytesRemaining);
				System.arraycopy(buffer, offset,packetBuffer, headerSize,bytesToCopy );
				packet.setData(packetBuffer,0,headerSize+bytesToCopy);
				bytesRemaining -= bytesToCopy;
				offset += bytesToCopy;
				socket.send(packet);
				++packetIdx;
			}
		} catch( Exception e ) {
			Log.e("Nxt","Exception:",e);
		}
	}
		
	/**
	 * Produces text such as "[1,2,3]". The array must have at least one element, because element 0
	 * is read unconditionally.
	 */
	public String ArrayToJavaScript(int[] array) {
		String result="[";
		result+=array[0];
		for( int i = 1; i < array.length; ++ i ) {
			result += ",";
			result += array[i];
		}
		result += "]";
		return result;
	}
	
    /**
     * Passed to takePicture only when playSound is set.
     */
    public CameraShutterCallback shutterCallback;
    
    /**
     * Decodes the JPEG and rotates it by the same rule as preview frames, except that the 90
     * degree case applies at ROTATION_0 without checking autoRotate. It saves at quality 95,
     * reloads the preview view and reports the path wrapped in backslash-escaped quotes.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        final IEvent listener = eventListener;
    	Bitmap bitmap = null;
    	Bitmap scaledBitmap = null;
    	if( App.log )Log.d("Nxt","onPictureTaken data = "+data);
       try {
    	   bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		   final int rotation=((IOIOScript)context).GetRotation();
		   scaledBitmap = bitmap;
		   if( postRotation != PORTRAIT_NEVER_USE ) {
				if( App.log ) Log.d("Nxt", "Rotating photo" );
			    Matrix matrix = new Matrix();
			    matrix.postRotate( postRotation );
			    scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		   } else if( rotation == Surface.ROTATION_0 ) {
			    if( App.log ) Log.d("Nxt", "Rotating photo by 90 degrees" );
			    Matrix matrix = new Matrix();
			    if( cameraId == frontCameraId )
			    	matrix.postRotate( -90 );
			    else
			    	matrix.postRotate( 90 );
			    scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		   	}
		   
		   if( pictureFile != null ) {
	          	if( App.log )Log.d("Nxt","Saving jpeg"+pictureFile);
	           FileOutputStream out = new FileOutputStream(pictureFile);
	           scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
	           out.close();
	       }
	       if( previewImage != null )
	    	   previewImageView.loadImage(pictureFile, previewImageView.getWidth(), previewImageView.getHeight(), "px,resize", 0, 0);
	       if( onPicture != null ) {
	    	   listener.OnEvent(m_id, onPicture, "\\\""+pictureFile+"\\\"");
	       }
       } catch (Exception e) {
           Log.e("Nxt","onPictureTaken: failed", e );
           listener.OnError( e.getCause() != null ? e.getCause().getMessage() : e.getMessage());	    
       }
       // When no rotation applied, scaledBitmap is the same object as bitmap, and recycling an
       // already recycled bitmap has no effect.
       if( bitmap != null )
    	   bitmap.recycle();
       if( scaledBitmap != null )
    	   scaledBitmap.recycle();
       // The preview stops after takePicture, so it is restarted before takingPicture is cleared
       // to admit the next request.
       this.camera.startPreview();
       takingPicture = false;
    }

	/**
	 * Clearing previewing keeps surfaceCreated from restarting the preview, and clearing
	 * autoFocusing allows a later macro thread.
	 */
	public void StopPreview() {
        camera.stopPreview();
        autoFocusing = false;
        previewing = false;
	}
	
	/**
	 * Starts the macro focus thread under the same guard as SetFocusMode. focusMode must be
	 * non-null, and failures are only logged.
	 */
	public void StartPreview() {
		try {
	       	if( App.log )Log.d("Nxt","Starting preview");
	        camera.startPreview();
	        previewing = true;
	        if( focusMode.indexOf("macro")>-1 && !autoFocusing) {
	        	autoFocusing = true;
	        	new Thread(new TaskRunner(this,4)).start();
	        }	        
		} catch (Exception e) {
			Log.e("Nxt","Failed to start camera preview: "+e.toString());
			return;
		}
        
	}
	
	/**
	 * A zero width or height disables motion detection. Otherwise the frame is split into a width
	 * x height grid, so 4x3 gives a 12-entry motionResult. The optional image's bitmap receives
	 * the motion pixels each frame.
	 */
	public void MotionMosaic( int width, int height, int threshold, int interval, ImageViewIF img ) {
		if( width != 0 && height != 0 ) {
			motionEnabled = true;
			this.motionWidth = width;
			this.motionHeight = height;
			this.motionThreshold = threshold;
			this.motionInterval = interval;
			this.motionResult = new int[width*height];
			motionBitmap = null;
			motionView = null;
			if( img != null ) {
				motionView = img; 
				motionBitmap = ((BitmapDrawable)img.getDrawable()).getBitmap();
			}
			return;
		}
		motionEnabled = false;
	}
	
	/**
	 * Enabled only when the mapped folder is non-null. Captures are named folder/name.jpg, with
	 * '#' replaced by captureIndex.
	 */
	public void AutoCapture( String folder, String filename, int max ) {
		folder=Utils.MapPaths(folder,IOIOScript.s_baseDir);	
		if(folder != null )
			this.autoCaptureEnabled = true;
		else
			this.autoCaptureEnabled = false;
		this.autoCapturePath = folder;
		this.autoCaptureName = filename;
		this.autoCaptureMax = max;
	}
	
    /**
     * Copies the shared pixel buffer into each bitmap that is present. postInvalidate schedules a
     * redraw and may be called from any thread.
     */
    public void DuplicateImage() {
    	final ImageView[] duplicateViews = this.duplicateViews;
    	final Bitmap[] duplicateBitmaps = this.duplicateBitmaps;
    	try {
	    	final Bitmap bm1 = duplicateBitmaps[0];
	    	if( bm1 != null ) {
		    	bm1.setPixels(pixels, 0, previewWidth, 0, 0, previewWidth, previewHeight);
		    	duplicateViews[0].postInvalidate();
	    	}
	    	final Bitmap bm2 = duplicateBitmaps[1];
	    	if( bm2 != null ) {
		    	bm2.setPixels(pixels, 0, previewWidth, 0, 0, previewWidth, previewHeight);
		    	duplicateViews[1].postInvalidate();
	    	}    	
    	} catch( Exception ex ) {
    		Log.e("Nxt","DuplicateImage: failed", ex );
    		return;
    	}
    }
    
    public boolean IsRecording() {
    	return recording;
    }
    
    public void SetId( String id ) {
    	this.m_id = id;
    }

    public void SetName( String id ) {
    }
    
    /**
     * Uses reflection so that a camera without setDisplayOrientation, or any failure, just leaves
     * the orientation unchanged.
     */
    public static void setDisplayOrientationCompat(Camera camera, int angle) {
    	try {
			Method setDisplayOrientationMethod = camera.getClass().getMethod("setDisplayOrientation", new Class[] { int.class });
			if( setDisplayOrientationMethod != null ) {
				setDisplayOrientationMethod.invoke(camera, angle );
			}
    	} catch( Exception ex ) {
    		// Do nothing
    	}
    	
    }

    /**
     * NotifyConfigChanged acts only while this holds a view.
     */
    public static CamView instance;
    /**
     * Returns the shared array itself. onPreviewFrame copies new frames into it in place unless
     * the frame length changes, so its contents can change after this returns.
     */
    public byte[] GetPreviewFrameData() {
    	synchronized(frameLock) {
    		return this.previewFrameData;
    	}
    }
	
	/**
	 * Maps display rotation to a preview angle: 0 gives 90, 90 gives 0, 180 gives 270 and 270
	 * gives 180. An unlisted value keeps 90, so a device turned to ROTATION_90 gets 0.
	 */
	public final void updateCameraOrientation() {
		Context context = this.context;
    		if( App.log ) Log.d("Nxt", "Setting camera orientation" );
        Camera.Parameters parameters = camera.getParameters();
		final int orientation=((IOIOScript)context).getResources().getConfiguration().orientation;
		final int rotation=((IOIOScript)context).getWindowManager().getDefaultDisplay().getRotation();
		int result=90;
		        switch (rotation) {
        		case Surface.ROTATION_0: result = 90; break;
        		case Surface.ROTATION_90: result = 0; break;
        		case Surface.ROTATION_180: result = 270; break;
        		case Surface.ROTATION_270: result = 180; break;
		        }
		Log.v("Nxt", "Preview rotation angle: "+result);
		setDisplayOrientationCompat(camera, result);
	}

    /**
     * Called when the configuration changes. It reapplies a fixed orientation, or recomputes one
     * from the display when orientation holds PORTRAIT_NEVER_USE.
     */
    public static void NotifyConfigChanged() {
        try {
            final CamView instance = CamView.instance;
            if (instance != null) {
                if( instance.orientation != PORTRAIT_NEVER_USE )
                    instance.SetOrientation(instance.orientation);
                else
                    instance.updateCameraOrientation();
            }
        } catch( Exception ex ) {
            Log.e("Nxt", "NotifyConfigChanged failed: " + ex.toString());
        }
    }
}
