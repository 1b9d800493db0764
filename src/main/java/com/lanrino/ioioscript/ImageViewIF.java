/*
 * Shows an editable bitmap in an ImageView that scripts can draw on, transform, animate and listen
 * to for touches. buildImage creates or loads the bitmap, whether blank, from a file, a GIF movie,
 * an activity icon, another view or a given Bitmap. It then sizes the view and sets a base matrix,
 * and the drawing calls paint through a Canvas that wraps that same bitmap. Coordinates are
 * fractions of the bitmap size unless pixel mode is on, and after each draw the script is asked to
 * invalidate while autoUpdate is set. Scale, Skew, Rotate and Translate each replace one component
 * matrix and then set the image matrix to base, scale, skew, rotate and translate, applied in that
 * order. Touch and long-click events become script event calls carrying coordinates normalised to
 * the view and the screen.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import unnamed.ImageLoadTask;
import unnamed.MotionEventHelper;
import unnamed.EventRunnable;

public class ImageViewIF extends ImageView implements IBase, View.OnLongClickListener
{
  /**
   * Used for fonts, assets and icons; SetSize also casts it to IOIOScript.
   */
  public final Context context;
  public final IOIOScript script;
  /**
   * Identifies this view in every event payload, as the key in source:_map[...].
   */
  public String m_id;
  public String m_name;
  /**
   * Handler name used for every touch action; when null, the per-action handlers below are used
   * instead.
   */
  public String m_sOnTouch;
  public String m_sOnTouchDown;
  public String m_sOnTouchUp;
  public String m_sOnTouchMove;
  public String m_sOnLoad;
  public String m_sOnLongTouch;
  /**
   * When false, onTouchEvent returns false at once and fires nothing.
   */
  public boolean touchable = true;
  /**
   * Events are still fired, but onTouchEvent then returns false so the touch is not consumed.
   */
  public boolean touchThrough = false;
  /**
   * Set by onLongClick so that the next up event is not reported to the up handler.
   */
  public boolean longTouchFired = false;
  /**
   * Shrinks the view to 90% on touch down and restores it on touch up.
   */
  public boolean buttonMode = false;
  /**
   * Cleared by the "canvas" option; the caller must then call Update to show drawing.
   */
  public boolean autoUpdate = true;

  /**
   * Minimum number of milliseconds between reported move events; 20 allows roughly 50 per second.
   */
  public float maxRate = 20.0f;
  public long lastMoveTime = 0;

  /**
   * Shared by every instance and set by the last view created with the "wallpaper" option; Update
   * redraws the wallpaper while it is non-null.
   */
  public static ImageViewIF s_wallpaper;

  /**
   * The drawable's own bitmap, so pixel writes show on screen; buildImage and SetImageBitmap
   * refresh it, and several methods fetch it lazily when it is null.
   */
  public Bitmap bitmap;
  /**
   * Wraps bitmap; it has to be rebuilt whenever the drawable's bitmap is replaced, or drawing
   * would go to the old bitmap.
   */
  public Canvas canvas;

  public final Paint paint = new Paint();
  /**
   * Built on the first DrawImage call; the "anti-alias" option decides filtering at that moment
   * and the choice is kept afterwards.
   */
  public Paint filterPaint = null;
  /**
   * Kept separately from paint because DrawPoint writes pixels directly with setPixel rather than
   * through a Paint.
   */
  public int paintColor;

  /**
   * Static scratch buffer shared by every instance, grown only when a copy needs more room.
   */
  public static int[] pixelBuffer;
  /**
   * When true, drawing coordinates and sizes are in pixels; when false, they are fractions of the
   * bitmap width and height.
   */
  public boolean pixelMode = false;

  public boolean fontAwesome = false;

  /**
   * Lower-cased constructor options; buildImage reads this field, not its own option argument, to
   * pick scalecenter or autoscale.
   */
  public final String options;

  /**
   * Passed to Utils.GetPixelData together with bitmap.
   */
  public final Object lock = new Object();

  public static String TAG = "Nxt";

  public Movie movie;
  public boolean isGif = false;
  public boolean animating = true;
  /**
   * Zero means the GIF has not started yet; the first frame drawn records the start time.
   */
  public long movieStartTime = 0;

  /**
   * Counts completed non-animated draws; volatile so other threads read current values.
   */
  public volatile int m_drawIndex = 0;
  public volatile int m_nextDrawIndex = 0;
  public volatile boolean m_doneDraw = false;
  /**
   * True only while super.onDraw runs in the non-animated branch of onDraw.
   */
  public volatile boolean m_inDraw = false;

  public ImageViewIF( Context context, IOIOScript iOIOScript, String src, float width, float height, String option, int fixWidth, int fixHeight ) throws Exception
  {
    super( context );

    this.context = context;
    this.script = iOIOScript;
    // Parsed before loadImage because buildImage reads this field while building the base matrix.
    options = option.toLowerCase( Locale.ROOT );

    paint.setStyle( Paint.Style.FILL );

    // Any option containing "alias" turns antialiasing off, and that includes "anti-alias", which
    // DrawImage uses for bitmap filtering.
    if( options.indexOf( "alias" ) == -1 )
      paint.setAntiAlias( true );

    if( options.indexOf( "touchthrough" ) > -1 )
      touchThrough = true;

    if( options.contains( "noplay" ) )
      animating = false;

    if( options.contains( "button" ) )
      buttonMode = true;

    if( options.contains( "canvas" ) )
      autoUpdate = false;

    if( options.contains( "wallpaper" ) )
    {
      // Without either flag the constructor throws, so the view is never built.
      if( ChromeClient.s_isUserAPK || ChromeClient.s_premium )
        s_wallpaper = this;
      else
        throw new Exception( "Wallpapers are a Premium feature!" );
    }

    SetPaintColor( Color.WHITE );

    if( options.indexOf( "fontawesome" ) > -1 )
    {
      // If the font cannot be loaded, fontAwesome stays false and text is drawn unchanged.
      Typeface fontAwesomeFont = Utils.GetFont( context, "/android_asset/fonts/fontawesome-webfont.ttf", IOIOScript.s_baseDir );

      if( fontAwesomeFont != null )
      {
        paint.setTypeface( fontAwesomeFont );
        fontAwesome = true;
      }
    }

    setOnLongClickListener( this );

    // The first build runs while sizeFromImage is still false, so it sets the layout size from the
    // image or the arguments.
    loadImage( src, width, height, option, fixWidth, fixHeight );

    // Later builds keep the current m_width and m_height unless their options include "rescale".
    sizeFromImage = true;
  }

  //--------------------------------------------------------------------------
  public void AdjustColor( int brightness, int temperature, int contrast, int saturation )
  {
    // The arguments are passed to ColorFilterGen in a different order from this method's
    // parameters. The filter is set on the drawable and only changes how it is drawn, so Save and
    // pixel reads see the unfiltered bitmap.
    ColorMatrix cm = ColorFilterGen.adjust( contrast, saturation, temperature, brightness );

    ((BitmapDrawable)getDrawable()).setColorFilter( new ColorMatrixColorFilter( cm ) );
  }

  //--------------------------------------------------------------------------
  public void CopyPixelData( Bitmap bmp )
  {
    try
    {
      if( bitmap == null )
        bitmap = GetBitmap();

      // Copies the top-left w×h block of bmp into the same position in this view's bitmap, using
      // row stride w. A source larger than the target makes setPixels throw, which is caught and
      // logged below.
      int w = bmp.getWidth();
      int h = bmp.getHeight();

      // The buffer grows only when needed; a 100×50 source needs 5000 ints.
      if( pixelBuffer == null || pixelBuffer.length < w * h )
        pixelBuffer = new int[w * h];

      bmp.getPixels( pixelBuffer, 0, w, 0, 0, w, h );

      bitmap.setPixels( pixelBuffer, 0, w, 0, 0, w, h );

      // postInvalidate is used rather than the autoUpdate check, so this refreshes from any
      // thread.
      postInvalidate();
    }
    catch( Exception ex )
    {
      Log.e( TAG, "SetPixelData: failed", ex );
    }
  }

  //--------------------------------------------------------------------------
  public void DoDraw()
  {
    // Lays the view out at its stored pixel size, then renders it, with image matrix and alpha,
    // onto a new canvas over its own bitmap.
    this.measure( (int)m_width, (int)m_height );
    this.layout( 0, 0, getMeasuredWidth(), getMeasuredHeight() );

    draw( GetCanvas() );
  }

  //--------------------------------------------------------------------------
  public void DrawArc( float left, float top, float right, float bottom, float startAngle, float sweepAngle )
  {
    if( canvas == null )
      canvas = GetCanvas();

    RectF rectF = new RectF( toPixelX( left ), toPixelY( top ), toPixelX( right ), toPixelY( bottom ) );

    // useCenter is false, so only the arc curve is drawn and it is not joined to the oval centre.
    canvas.drawArc( rectF, startAngle, sweepAngle, false, paint );

    if( autoUpdate && script != null )
      script.Post_Invalidate( this );
  }

  //--------------------------------------------------------------------------
  public void DrawCircle( float cx, float cy, float radius )
  {
    if( canvas == null )
      canvas = GetCanvas();

    // The radius is scaled by the bitmap width only: a radius of 0.1 on a 400-pixel-wide bitmap
    // gives 40 pixels.
    canvas.drawCircle( toPixelX( cx ), toPixelY( cy ), toPixelX( radius ), paint );

    if( autoUpdate && script != null )
      script.Post_Invalidate( this );
  }

  //--------------------------------------------------------------------------
  public void DrawFrame( int frame )
  {
    if( canvas == null )
      canvas = GetCanvas();

    if( movie != null )
    {
      // A negative frame plays in real time as onDraw does; otherwise frame is used as the time in
      // milliseconds into the movie.
      long now = android.os.SystemClock.uptimeMillis();
      if( movieStartTime == 0 )
        movieStartTime = now;

      int relTime = movie.duration() > 0 ? (int)((now - movieStartTime) % movie.duration()) : 0;

      movie.setTime( frame < 0 ? relTime : frame );

      movie.draw( canvas, 0, 0 );

      // invalidate must be called on the UI thread, unlike the Post_Invalidate used by the other
      // draw calls.
      invalidate();
    }
  }

  //--------------------------------------------------------------------------
  public void DrawImage( ImageView img, float x, float y, float width, float height, float rotation, String blendMode )
  {
    if( img == null )
      return;

    // Both views must hold a BitmapDrawable or the cast throws.
    Bitmap bitmap2 = ((BitmapDrawable)img.getDrawable()).getBitmap();

    if( canvas == null )
      canvas = GetCanvas();

    int workingWidth = bitmap.getWidth();
    int workingHeight = bitmap.getHeight();

    // A missing width is derived from height and the target size. With neither given in fraction
    // mode, the source keeps its native size: a 100-pixel source on a 400-pixel target gives 0.25.
    if( width < 0 )
    {
      if( height > -1 )
        width = (workingWidth * height) / workingHeight;
      else
        width = (pixelMode ? (bitmap2.getWidth()) : bitmap2.getWidth() / (float)workingWidth);
    }

    if( height < 0 )
    {
      if( width > -1 )
        height = (workingHeight * width) / workingWidth;
      else
        height = (pixelMode ? (bitmap2.getHeight()) : bitmap2.getHeight() / (float)workingHeight);
    }

    Matrix imageMatix = new Matrix();

    // Converts the requested size to pixels and divides by the source size: a width of 0.5 on a
    // 400-pixel target with a 100-pixel source scales by 200/100 = 2.
    float widthScale = (pixelMode ? (width) : (width * bitmap.getWidth())) / bitmap2.getWidth();
    float heightScale = (pixelMode ? (height) : (height * bitmap.getHeight())) / bitmap2.getHeight();

    imageMatix.postScale( widthScale, heightScale );

    if( rotation != 0 )
    {
      // Rotation turns about the centre of the scaled image and happens before the translation, so
      // the image spins in place around its own centre.
      float rotateX = (pixelMode ? width : (width * bitmap.getWidth())) / 2;
      float rotateY = (pixelMode ? height : (height * bitmap.getHeight())) / 2;

      imageMatix.postRotate( rotation, rotateX, rotateY );
    }

    float translateX = (pixelMode ? x : (x * bitmap.getWidth()));
    float translateY = (pixelMode ? y : (y * bitmap.getHeight()));

    imageMatix.postTranslate( translateX, translateY );

    // The paint is cached, so later "anti-alias" settings do not change it.
    if( filterPaint == null )
    {
      if( options.indexOf( "anti-alias" ) > -1 )
      {
        filterPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
        filterPaint.setFilterBitmap( true );
      }
      else
      {
        filterPaint = new Paint();
        filterPaint.setFilterBitmap( false );
      }
    }

    if( blendMode != null )
    {
      // The name must match a PorterDuff.Mode constant after upper-casing, such as "multiply"; any
      // other name makes valueOf throw IllegalArgumentException.
      String mixMode = blendMode.toUpperCase();
      PorterDuff.Mode pdMode = PorterDuff.Mode.valueOf( mixMode );
      filterPaint.setXfermode( new PorterDuffXfermode( pdMode ) );
      canvas.drawBitmap( bitmap2, imageMatix, filterPaint );
    }
    else
    {
      // The cached paint keeps its last xfermode, so it has to be cleared for a plain draw.
      filterPaint.setXfermode( null );
      canvas.drawBitmap( bitmap2, imageMatix, filterPaint );
    }

    if( autoUpdate && script != null )
      script.Post_Invalidate( this );
  }

  //--------------------------------------------------------------------------
  public void DrawImageMatrix( ImageView img, String matrix )
  {
    if( img == null )
      return;

    if( canvas == null )
      canvas = GetCanvas();

    int workingWidth = bitmap.getWidth();
    int workingHeight = bitmap.getHeight();

    // Expects nine comma-separated values in row-major 3×3 order; fewer tokens throw
    // ArrayIndexOutOfBoundsException.
    String[] tokens = matrix.split( ",", -1 );

    // Only the two translation entries are fractions, scaled by the target size:
    // "1,0,0.5,0,1,0.25,0,0,1" on a 400×200 target translates by 200 and 50 pixels.
    float[] transformMatrix =
      {
        Utils.ToFloat( tokens[0] ), Utils.ToFloat( tokens[1] ), Utils.ToFloat( tokens[2] ) * workingWidth,
        Utils.ToFloat( tokens[3] ), Utils.ToFloat( tokens[4] ), Utils.ToFloat( tokens[5] ) * workingHeight,
        Utils.ToFloat( tokens[6] ), Utils.ToFloat( tokens[7] ), Utils.ToFloat( tokens[8] )
      };

    Bitmap src = ((BitmapDrawable)img.getDrawable()).getBitmap();

    Matrix m = new Matrix();

    m.setValues( transformMatrix );

    canvas.drawBitmap( src, m, null );

    if( autoUpdate && script != null )
      script.Post_Invalidate( this );
  }

  //--------------------------------------------------------------------------
  public void DrawLine( float x1, float y1, float x2, float y2 )
  {
    if( canvas == null )
      canvas = GetCanvas();

    canvas.drawLine( toPixelX( x1 ), toPixelY( y1 ),
                     toPixelX( x2 ), toPixelY( y2 ), paint );

    if( autoUpdate && script != null )
      script.Post_Invalidate( this );
  }

  //--------------------------------------------------------------------------
  public void DrawPoint( float x, float y )
  {
    if( bitmap == null )
      bitmap = GetBitmap();

    // Writes paintColor exactly, ignoring the paint's style and antialiasing; a point outside the
    // bitmap makes setPixel throw.
    bitmap.setPixel( toPixelX( x ), toPixelY( y ), paintColor );

    if( autoUpdate && script != null )
      script.Post_Invalidate( this );
  }

  //--------------------------------------------------------------------------
  public void DrawRect( float left, float top, float right, float bottom )
  {
    if( canvas == null )
      canvas = GetCanvas();

    canvas.drawRect( toPixelX( left ), toPixelY( top ),
                     toPixelX( right ), toPixelY( bottom ), paint );

    if( autoUpdate && script != null )
      script.Post_Invalidate( this );
  }

  //--------------------------------------------------------------------------
  public void DrawSamples( String data, float amplitude )
  {
    if( canvas == null )
      canvas = GetCanvas();

    // A negative amplitude means 16-bit samples.
    if( amplitude < 0 )
      amplitude = 32768.0f; // guess 16bit max

    float x1 = 0;
    float y1 = 0.5f;
    float x2;
    float y2;

    // Each comma-separated value must be an integer, or parseInt throws NumberFormatException.
    String[] sampleStrings = data.split( "," );

    int sampleCount = sampleStrings.length;
    int[] samples = new int[sampleCount];

    for( int i = 0; i < sampleStrings.length; i++ )
      samples[i] = Integer.parseInt( sampleStrings[i] );

    for( int i = 0; i < sampleCount; i++ )
    {
      // x runs from 0 to (n-1)/n, so the last sample sits just short of the right edge.
      x2 = i / (float)sampleCount;
      // Maps samples from -amplitude to +amplitude onto 0 to 1 around the centre: a sample of
      // 16384 with amplitude 32768 gives 0.75. Positive values plot below the centre because
      // canvas y grows downward.
      y2 = (0.5f + (samples[i] / (float)amplitude) / 2);

      // The first segment starts at (0, 0.5), so it joins the vertical centre to the first sample.
      canvas.drawLine( toPixelX( x1 ), toPixelY( y1 ),
                       toPixelX( x2 ), toPixelY( y2 ), paint );

      x1 = x2;
      y1 = y2;
    }

    if( autoUpdate && script != null )
      script.Post_Invalidate( this );
  }

  //--------------------------------------------------------------------------
  public void DrawText( String text, float x, float y )
  {
    if( fontAwesome )
      text = Utils.CheckFont( context, text );

    if( canvas == null )
      canvas = GetCanvas();

    // y is the text baseline, not the top of the glyphs.
    canvas.drawText( text, toPixelX( x ), toPixelY( y ), paint );

    if( autoUpdate && script != null )
      script.Post_Invalidate( this );
  }

  //--------------------------------------------------------------------------
  public void Flatten() throws Exception
  {
    if( canvas == null )
      canvas = GetCanvas();

    // Bakes the current alpha and the composite transform into new pixels.
    Paint p = new Paint( Paint.ANTI_ALIAS_FLAG );

    p.setFilterBitmap( true );
    p.setXfermode( null );
    p.setAlpha( (int)(alpha * 255) );

    Matrix m = new Matrix( baseMatrix );

    m.postConcat( scaleMatrix );
    m.postConcat( skewMatrix );
    m.postConcat( rotateMatrix );
    m.postConcat( translateMatrix );

    // The new bitmap has the view's pixel size, so any part transformed outside it is cut off.
    Bitmap b = Bitmap.createBitmap( GetAbsWidth(), GetAbsHeight(), Bitmap.Config.ARGB_8888 );
    Canvas c = new Canvas( b );

    c.drawBitmap( bitmap, m, p );

    // GetWidth and GetHeight return display fractions, and buildImage multiplies them back, so the
    // pixel size is unchanged. buildImage copies b, which is why it can be recycled straight
    // after.
    buildImage( null, null, b, GetWidth(), GetHeight(), 0, 0, "", false );

    b.recycle();
  }

  //--------------------------------------------------------------------------
  public int GetAbsHeight()
  {
    // The stored pixel size, truncated to whole pixels.
    return((int)m_height);
  }

  //--------------------------------------------------------------------------
  public int GetAbsWidth()
  {
    return((int)m_width);
  }

  //--------------------------------------------------------------------------
  public Bitmap GetBitmap()
  {
    // Throws ClassCastException if the drawable is not a BitmapDrawable.
    Bitmap bmp = ((BitmapDrawable)getDrawable()).getBitmap();

    if( App.log )
      Log.d( TAG, "  BmpWidth=" + bmp.getWidth() + " BmpHeight="+bmp.getHeight() );

    return(bmp);
  }

  //--------------------------------------------------------------------------
  public Canvas GetCanvas() // get the canvas for the image
  {
    // Draw straight into the bitmap the view displays
    bitmap = ((BitmapDrawable)getDrawable()).getBitmap();
    // Each call creates a new Canvas; callers cache the result in the canvas field.
    Canvas can = new Canvas( bitmap );
    return(can);
  }

  //--------------------------------------------------------------------------
  public float GetHeight()
  {
    // Height as a fraction of the display height, the unit buildImage expects when "px" is not
    // given.
    return m_height / IOIOScript.m_displayHeight;
  }

  //--------------------------------------------------------------------------
  public String GetName()
  {
    return(m_name);
  }

  //--------------------------------------------------------------------------
  public String GetPixelColor( int x, int y )
  {
    if( bitmap == null )
      bitmap = GetBitmap();

    // Alpha is dropped: a pixel of 0xFF336699 returns "[51,102,153]".
    int blue = (bitmap.getPixel( x, y ) & 0x000000ff);
    int green = (bitmap.getPixel( x, y ) >> 8 & 0x000000ff);
    int red = (bitmap.getPixel( x, y ) >> 16 & 0x000000ff);

    return("[" + red + "," + green + "," + blue + "]");
  }

  //--------------------------------------------------------------------------
  public String GetPixelData( String format, int x, int y, int w, int h )
  {
    return Utils.GetPixelData( bitmap, lock, format, x, y, w, h, false );
  }

  //--------------------------------------------------------------------------
  public float GetWidth()
  {
    return m_width / IOIOScript.m_displayWidth;
  }

  //--------------------------------------------------------------------------
  public String MeasureText( String text )
  {
    if( fontAwesome )
      text = Utils.CheckFont( context, text );

    if( canvas == null )
      canvas = GetCanvas();

    Rect bounds = new Rect();

    paint.getTextBounds( text, 0, text.length(), bounds );

    // Glyph overhang left of the origin is added to the width, and half the ascent is added to the
    // height. Bounds of left -2, right 98, top -30 and bottom 8 give a width of 102 and a height
    // of 53.
    int textWidth = bounds.width() + Math.abs( bounds.left );
    int textHeight = bounds.height() + Math.abs( bounds.top / 2 );

    if( pixelMode )
      return("_v={width:" + textWidth + ",height:" + textHeight + "}");

    // The result is a "_v={...}" assignment string; in fraction mode both sizes are divided by the
    // bitmap size.
    return("_v={width:" + (float)textWidth / bitmap.getWidth() + ",height:" + (float)textHeight / bitmap.getHeight() + "}");
  }

  //--------------------------------------------------------------------------
  public void Play()
  {
    // Only sets the flag; onDraw starts advancing frames on its next pass. Stop makes onDraw take
    // its normal branch and leave the last frame shown.
    animating = true;
  }

  //--------------------------------------------------------------------------
  public void Reset()
  {
    // Only the view's matrix is reset; the component matrices keep their values, and the next
    // Scale, Skew, Rotate or Translate applies them again.
    setImageMatrix( baseMatrix );

    if( autoUpdate && script != null )
      script.Post_Invalidate( this );
  }

  //--------------------------------------------------------------------------
  public void Rotate( float angle, float px, float py )
  {
    rotateMatrix = new Matrix();

    // The pivot is a fraction of the view's pixel size: 0.5 and 0.5 turn the image about its
    // centre.
    rotateMatrix.postRotate( angle, px * m_width, py * m_height );

    Matrix m = new Matrix( baseMatrix );

    m.postConcat( scaleMatrix );
    m.postConcat( skewMatrix );
    m.postConcat( rotateMatrix );
    m.postConcat( translateMatrix );

    setImageMatrix( m );

    if( autoUpdate && script != null )
      script.Post_Invalidate( this );
  }

  //--------------------------------------------------------------------------
  public void Save( String filename, int quality ) throws IOException
  {
    if( App.log )
      Log.d( TAG, "Saving image: " + filename );

    // Any quality below 1 becomes 95; the PNG format ignores quality.
    if( quality < 1 )
      quality = 95;

    if( bitmap == null )
      bitmap = GetBitmap();

    FileOutputStream fos = new FileOutputStream( filename );

    // ".png" anywhere in the lower-cased name chooses PNG; any other name produces JPEG.
    if( filename.toLowerCase( Locale.ROOT ).contains( ".png" ) )
      bitmap.compress( Bitmap.CompressFormat.PNG, quality, fos );
    else
      bitmap.compress( Bitmap.CompressFormat.JPEG, quality, fos );

    fos.close();
  }

  //--------------------------------------------------------------------------
  public void Scale( float xs, float ys )
  {
    // Scales about the centre of the view and keeps the base matrix.
    Scale( xs, ys, m_width / 2.0f, m_height / 2.0f, false );
  }

  public void Scale( float xs, float ys, float px, float py, boolean base )
  {
    // With base set to true, the base matrix from buildImage is replaced entirely; SetSize uses
    // this to fit the bitmap to a new size.
    if( base )
    {
      baseMatrix = new Matrix();
      baseMatrix.postScale( xs, ys, px, py );
    }
    else
    {
      scaleMatrix = new Matrix();
      scaleMatrix.postScale( xs, ys, px, py );
    }

    Matrix m = new Matrix( baseMatrix );

    m.postConcat( scaleMatrix );
    m.postConcat( skewMatrix );
    m.postConcat( rotateMatrix );
    m.postConcat( translateMatrix );

    setImageMatrix( m );

    if( autoUpdate && script != null )
      script.Post_Invalidate( this );
  }

  //--------------------------------------------------------------------------
  public void SetAlpha( float alpha )
  {
    // Kept so that Flatten can bake the same opacity in; buildImage resets it to 1.
    this.alpha = alpha;

    // Converts to the 0 to 255 image alpha range: 0.5 gives 127.
    setAlpha( (int)(alpha * 255) );

    if( autoUpdate && script != null )
      script.Post_Invalidate( this );
  }

  //--------------------------------------------------------------------------
  public void SetAutoUpdate( boolean autoUpdate )
  {
    this.autoUpdate = autoUpdate;
  }

  //--------------------------------------------------------------------------
  public void SetColor( int color )
  {
    if( canvas == null )
      canvas = GetCanvas();

    // SRC mode replaces every pixel, alpha included, so a transparent colour clears the bitmap.
    canvas.drawColor( color, PorterDuff.Mode.SRC );

    if( autoUpdate && script != null )
      script.Post_Invalidate( this );
  }

  //--------------------------------------------------------------------------
  public void SetColorFilter( int color, String mode )
  {
    // The upper-cased name must match a PorterDuff.Mode constant, or valueOf throws.
    mode = mode.toUpperCase( Locale.ROOT );

    ((BitmapDrawable)getDrawable()).setColorFilter( color, PorterDuff.Mode.valueOf( mode ) );
  }

  //--------------------------------------------------------------------------
  public void SetFontFile( String src )
  {
    Typeface font = Utils.GetFont( context, src, IOIOScript.s_baseDir );

    // A null font, when loading fails, resets the paint to the default typeface.
    paint.setTypeface( font );
  }

  //--------------------------------------------------------------------------
  @Override
  public void SetId( String id )
  {
    m_id = id;
  }

  //--------------------------------------------------------------------------
  public void SetImageBitmap( Bitmap src )
  {
    // A mutable ARGB_8888 copy lets the canvas draw on it and leaves the caller's bitmap
    // unchanged.
    Bitmap bmp = src.copy( Bitmap.Config.ARGB_8888, true );

    setImageBitmap( bmp );
    setImageMatrix( baseMatrix );

    // Both have to be refreshed or drawing would still go to the previous bitmap.
    canvas = GetCanvas();
    bitmap = GetBitmap();
  }

  //--------------------------------------------------------------------------
  public void SetLineWidth( float width )
  {
    // The width is given in dp and converted to pixels for this display.
    width = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics() );

    paint.setStrokeWidth( width );
  }

  //--------------------------------------------------------------------------
  public void SetMaxRate( float value )
  {
    maxRate = value;
  }

  //--------------------------------------------------------------------------
  public void SetName( String name )
  {
    m_name = name;
  }

  //--------------------------------------------------------------------------
  public void SetOnLoad( String onLoad )
  {
    m_sOnLoad = onLoad;
  }

  //--------------------------------------------------------------------------
  public void SetOnLongTouch( String onLongTouch )
  {
    m_sOnLongTouch = onLongTouch;
  }

  //--------------------------------------------------------------------------
  public void SetOnTouch( String onTouch )
  {
    m_sOnTouch = onTouch;
  }

  //--------------------------------------------------------------------------
  public void SetOnTouchDown( String onTouchDown )
  {
    m_sOnTouchDown = onTouchDown;
  }

  //--------------------------------------------------------------------------
  public void SetOnTouchMove( String onTouchMove )
  {
    m_sOnTouchMove = onTouchMove;
  }

  //--------------------------------------------------------------------------
  public void SetOnTouchUp( String onTouchUp )
  {
    m_sOnTouchUp = onTouchUp;
  }

  //--------------------------------------------------------------------------
  public void SetPaintColor( int color )
  {
    paintColor = color;

    paint.setColor( color );
  }

  //--------------------------------------------------------------------------
  public void SetPaintStyle( String style )
  {
    style = style.toLowerCase( Locale.ROOT );

    // "both" is checked first; any style without "both" or "fill" draws outlines only, so "line"
    // gives STROKE.
    if( style.indexOf( "both" ) > -1 )
      paint.setStyle( Paint.Style.FILL_AND_STROKE );
    else if( style.indexOf( "fill" ) > -1 )
      paint.setStyle( Paint.Style.FILL );
    else
      paint.setStyle( Paint.Style.STROKE );
  }

  //--------------------------------------------------------------------------
  public void SetPixelData( String data, float width, float height, String options ) throws Exception
  {
    if( data.startsWith( "data:" ) )
    {
      // Strips a data-URL prefix up to the first comma and leaves the base64 payload.
      int p = data.indexOf( "," );
      data = data.substring( p + 1 );
    }

    byte[] imageData = Base64.decode( data, Base64.DEFAULT );

    Bitmap srcBitmap = BitmapFactory.decodeByteArray( imageData, 0, imageData.length );

    // A negative size keeps the current size as display fractions.
    if( width < 0 )
      width = GetWidth();

    if( height < 0 )
      height = GetHeight();

    buildImage( null, null, srcBitmap, width, height, 0, 0, options, false );

    // buildImage has already copied the decoded bitmap, so the temporary can be recycled.
    srcBitmap.recycle();
  }

  //--------------------------------------------------------------------------
  public void SetPixelMode( boolean pixelMode )
  {
    this.pixelMode = pixelMode;
  }

  public void SetSize( float width, float height, String mode )
  {
    mode = mode.toLowerCase( Locale.ROOT );

    // The script decides the final pixel size from the requested size and mode.
    Point size = ((IOIOScript)context).Post_SetSize( this, width, height, mode );

    m_width = size.x;
    m_height = size.y;

    Bitmap bmp = ((BitmapDrawable)getDrawable()).getBitmap();

    // Fits the whole bitmap to the new size through the base matrix: a 200×100 bitmap sized to
    // 400×300 scales by 2 and 3.
    float xScale = size.x / (float)bmp.getWidth();
    float yScale = size.y / (float)bmp.getHeight();

    Scale( xScale, yScale, 0, 0, true );
  }

  //--------------------------------------------------------------------------
  public void SetTextSize( float size, String options )
  {
    // With "px" the size is in raw pixels; otherwise it is in dp.
    if( options.indexOf( "px" ) > -1 )
      paint.setTextSize( size );
    else
      paint.setTextSize( TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics() ) );
  }

  //--------------------------------------------------------------------------
  public void SetTouchable( boolean touchable )
  {
    this.touchable = touchable;
  }

  //--------------------------------------------------------------------------
  public void Skew( float xs, float ys )
  {
    skewMatrix = new Matrix();

    // Skews about the view's centre and keeps the other component matrices.
    skewMatrix.postSkew( xs, ys, m_width / 2.0f, m_height / 2.0f );

    Matrix m = new Matrix( baseMatrix );

    m.postConcat( scaleMatrix );
    m.postConcat( skewMatrix );
    m.postConcat( rotateMatrix );
    m.postConcat( translateMatrix );

    setImageMatrix( m );

    if( autoUpdate && script != null )
      script.Post_Invalidate( this );
  }

  //--------------------------------------------------------------------------
  public void Stop()
  {
    animating = false;
  }

  //--------------------------------------------------------------------------
  public void Transform( float[] matrix )
  {
    // Expects nine values in Matrix.setValues order; they are applied after the base matrix only,
    // ignoring the scale, skew, rotate and translate matrices.
    Matrix m = new Matrix();

    m.setValues( matrix );

    Matrix m1 = new Matrix( baseMatrix );

    m1.postConcat( m );

    setImageMatrix( m1 );

    if( autoUpdate && script != null )
      script.Post_Invalidate( this );
  }

  //--------------------------------------------------------------------------
  public void Translate( float xs, float ys )
  {
    translateMatrix = new Matrix();

    // Offsets are fractions of the view size: 0.5 on a 300-pixel-wide view moves 150 pixels.
    translateMatrix.postTranslate( xs * m_width, ys * m_height );

    Matrix m = new Matrix( baseMatrix );

    m.postConcat( scaleMatrix );
    m.postConcat( skewMatrix );
    m.postConcat( rotateMatrix );
    m.postConcat( translateMatrix );

    setImageMatrix( m );

    if( autoUpdate && script != null )
      script.Post_Invalidate( this );
  }

  //--------------------------------------------------------------------------
  public void Update()
  {
    // The manual refresh for views created with "canvas"; it must run on the UI thread.
    invalidate();

    if( s_wallpaper != null )
      DSWallpaperService.Redraw();
  }

  //--------------------------------------------------------------------------
  public boolean sizeFromImage = false;
  public float alpha = 1.0f;

  //--------------------------------------------------------------------------
  public final void cloneFromView( ImageView view, float width, float height, String option ) throws Exception
  {
    // A negative size keeps the current size as display fractions.
    buildImage( null, view, null, width < 0 ? GetWidth() : width, height < 0 ? GetHeight() : height, 0, 0, option, false );
  }

  public final void buildImage(
    String src,
    ImageView view,
    Bitmap srcBitmap,
    float width,
    float height,
    int fixWidth,
    int fixHeight,
    String option,
    boolean async
  ) throws Exception
  {
    // A null option is treated as empty.
    if( option == null )
      option = "";
    else
      option = option.toLowerCase( Locale.ROOT );

    // sizes as passed in, before conversion to pixels
    float origWidth = width;
    float origHeight = height;

    // Without "px", sizes are display fractions: 0.5 on a 1080-pixel display gives 540 pixels.
    if( option.indexOf( "px" ) == -1 )
    {
      width *= IOIOScript.m_displayWidth;
      height *= IOIOScript.m_displayHeight;
    }

    Bitmap srcImage = null;
    Bitmap scaledImage = null;
    BitmapDrawable drawable = null;

    Bitmap workingImage;

    // With no source at all, a blank bitmap is created; "fix" uses fixWidth and fixHeight as
    // pixels, as loadImage does for its 1×1 placeholder.
    if( src == null && view == null && srcBitmap == null ) // use the UI size
    {
      int w = (int)width;
      int h = (int)height;

      if( option.indexOf( "fix" ) > -1 )
      {
        w = fixWidth;
        h = fixHeight;
      }

      workingImage = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );

      // In async mode the view is not touched here.
      if( !async )
        setImageBitmap( workingImage );
    }
    else
    {
      if( !option.contains( "icon" ) )
        isGif = src != null && src.toLowerCase( Locale.ROOT ).contains( ".gif" );

      boolean disposeSource = false; // don't recycle the source bmp, we are just holding a reference to it

      if( option.contains( "icon" ) )
      {
        // Icon sources have the form "a/b"; with fewer than two parts, indexing throws.
        String[] split = src.split( "/" );

        drawable = Utils.GetActivityIcon( context, split[0], split[1] );
      }
      else
      {
        if( isGif )
        {
          // Movie frames are drawn with software rendering, so this view's layer is switched to
          // software.
          setLayerType( LAYER_TYPE_SOFTWARE, null );

          InputStream istr = Utils.OpenFileStream( context.getAssets(), src, IOIOScript.s_baseDir );

          try { movie = Movie.decodeStream( istr ); }
          finally { istr.close(); }

          // A blank bitmap the size of the GIF; frames are later drawn into it by onDraw and
          // DrawFrame.
          Bitmap b = Bitmap.createBitmap( movie.width(), movie.height(), Bitmap.Config.ARGB_8888 );

          drawable = new BitmapDrawable( b );

          disposeSource = true;
        }
        else
        {
          if( src == null ) // handle "clone" capability
          {
            // A clone shares the other view's drawable, so its bitmap must not be recycled here.
            if( view != null )
              drawable = (BitmapDrawable)view.getDrawable();
            else
              disposeSource = true;
          }
          else
          {
            drawable = Utils.GetBitmapDrawableFromFile( context, src, IOIOScript.s_baseDir );

            disposeSource = true;
          }
        }
      }

      if( srcBitmap != null )
      {
        // A bitmap passed in belongs to the caller and is never recycled here.
        srcImage = srcBitmap;
        disposeSource = false;
      }
      else
        srcImage = drawable.getBitmap();

      // Checks the sizes as passed in, because width and height are already converted to pixels. A
      // missing width follows the source aspect from the height: a 200×100 source with a height of
      // 540 gives a width of 1080.
      if( origWidth < 0 )
      {
        if( origHeight > -1 )
          width = (srcImage.getWidth() * height) / srcImage.getHeight();
        else
        {
          // With neither size given, the first build takes the source's native size and later
          // builds keep the current size.
          if( !sizeFromImage || option.contains( "rescale" ) )
          {
            width = srcImage.getWidth();
            sizeFromImage = false;
          }
          else
            width = m_width;
        }

        // "square" sets this side equal to the other one.
        if( option.indexOf( "square" ) > -1 )
          width = height;
      }

      if( origHeight < 0 )
      {
        if( origWidth > -1 )
          height = (srcImage.getHeight() * width) / srcImage.getWidth();
        else
        {
          if( !sizeFromImage || option.contains( "rescale" ) )
          {
            height = srcImage.getHeight();
            sizeFromImage = false;
          }
          else
            height = m_height;
        }

        if( option.indexOf( "square" ) > -1 )
          height = width;
      }

      // "resize" scales the pixels themselves; otherwise the bitmap keeps its size and the base
      // matrix stretches it on screen.
      if( option.indexOf( "resize" ) > -1 )
      {
        scaledImage = Bitmap.createScaledBitmap( srcImage, (int)width, (int)height, true );

        if( disposeSource && scaledImage != srcImage )
          srcImage.recycle();

        srcImage = scaledImage;
      }

      // A mutable copy, so the canvas can draw on it and the source can be freed.
      workingImage = srcImage.copy( Bitmap.Config.ARGB_8888, true );

      if( !async )
        setImageBitmap( workingImage );
      else
      {
        // In async mode the copy is posted to the script's handler instead of being set on the
        // view here.
        EventRunnable urlLoadTask = new EventRunnable( 13, this, workingImage );

        if( script != null )
          script.m_Handler.post( urlLoadTask );
      }

      // Recycles only a bitmap loaded here; after "resize" the unscaled original was already freed
      // above.
      if( disposeSource )
        srcImage.recycle();

      if( App.log )
        Log.d( TAG, "  ImgWidth=" + workingImage.getWidth() + " ImgHeight=" + workingImage.getHeight() );
    }

    baseMatrix = new Matrix();

    // "scalecenter" centres the unscaled bitmap: a 200×100 image in a 400×400 view moves by 100
    // and 150. "autoscale" keeps the identity matrix. Any other option stretches the bitmap to
    // width×height, scaling by 2 and 4 in the same example.
    if( options.indexOf( "scalecenter" ) > -1 )
      baseMatrix.postTranslate( (width - workingImage.getWidth()) / 2.0f, (height - workingImage.getHeight()) / 2.0f );
    else if( options.indexOf( "autoscale" ) > -1 )
    {
      // leave the base matrix as identity
    }
    else
    {
      float xscale = (width / workingImage.getWidth());
      float yscale = (height / workingImage.getHeight());

      baseMatrix.postScale( xscale, yscale );
    }

    // MATRIX scale type makes the view honour setImageMatrix.
    setScaleType( ScaleType.MATRIX );

    if( !async )
      setImageMatrix( baseMatrix );

    // A new image starts fully opaque.
    alpha = 1.0f;

    if( !sizeFromImage || option.contains( "rescale" ) )
    {
      // Non-positive sizes, such as a 0 width meaning "let the script decide", are passed with the
      // option to Post_SetLayoutParams.
      if( width > 0 && height > 0 )
      {
        setLayoutParams( new LinearLayout.LayoutParams( (int)width, (int)height ) );

        m_width = width;
        m_height = height;

        if( App.log )
          Log.d( TAG, "  NewImgWidth=" + Math.round( width ) + " NewImgHeight=" + Math.round( height ) );
      }
      else if( script != null )
        IOIOScript.Post_SetLayoutParams( this, option );
    }

    if( async )
    {
      // Async builds leave the canvas and bitmap fields unchanged here.
      EventRunnable urlLoadTask = new EventRunnable( 13, this, workingImage );

      if( script != null )
        script.m_Handler.post( urlLoadTask );
    }
    else
    {
      // Rebinds drawing to the newly set drawable's bitmap.
      canvas = GetCanvas();

      bitmap = GetBitmap();
    }

    if( isGif )
      movie.draw( canvas, 0, 0 );
  }

  //--------------------------------------------------------------------------
  public final void loadImage( String src, float width, float height, String option, int fixWidth, int fixHeight ) throws Exception
  {
    final String opt = option.toLowerCase( Locale.ROOT );

    // load directly unless "async" is requested
    if( opt.indexOf( "async" ) == -1 )
      buildImage( src, null, null, width, height, fixWidth, fixHeight, opt, false );
    else
    {
      // A 1×1 placeholder gives the view a drawable at once; the real image is built later by
      // ImageLoadTask on a low-priority thread.
      buildImage( null, null, null, width, height, 1, 1, "fix", false );

      // load the image on a background thread
      Thread tmpThread = new Thread( new ImageLoadTask( this, src, width, height, fixWidth, fixHeight, opt ) );

      tmpThread.setPriority( Thread.MIN_PRIORITY );
      tmpThread.start();
    }
  }

  @Override
  public final void onDraw( Canvas canvas )
  {
    // Each animated pass draws the next movie frame into the view's own bitmap, lets ImageView
    // paint that bitmap, and invalidates to schedule the next pass until Stop is called.
    if( movie != null && animating )
    {
      long now = android.os.SystemClock.uptimeMillis();
      if( movieStartTime == 0 )
        movieStartTime = now;

      // Elapsed time wraps around the movie length. For example, a start at 1000, now at 3500 and
      // a duration of 2000 give frame time 500. A zero duration always gives frame time 0.
      int relTime = movie.duration() > 0 ? (int)((now - movieStartTime) % movie.duration()) : 0;

      // Clearing first stops transparent areas of the new frame from keeping earlier frames.
      this.canvas.drawColor( Color.TRANSPARENT, PorterDuff.Mode.CLEAR );

      movie.setTime( relTime );

      // Draws into the canvas field that wraps the displayed bitmap, not into the screen canvas
      // parameter.
      movie.draw( this.canvas, 0, 0 );

      super.onDraw( canvas );

      invalidate();
    }
    else
    {
      // The flags bracket the normal draw so other threads can see whether a draw is running and
      // count finished ones.
      m_inDraw = true;

      super.onDraw( canvas );

      m_drawIndex++;
      m_doneDraw = true;
      m_inDraw = false;
    }
  }

  //--------------------------------------------------------------------------
  @Override
  public boolean onLongClick( View v )
  {
    if( m_sOnLongTouch != null )
    {
      // Without a script, the event goes through ChromeClient's shared interface; the payload
      // carries only the source.
      if( script != null )
        script.FireEvent( m_id, m_sOnLongTouch, "{source:_map[\\\"" + m_id + "\\\"]}" );
      else
        ChromeClient.s_this.m_if.FireEvent( m_id, m_sOnLongTouch, "{source:_map[\\\"" + m_id + "\\\"]}" );

      // Makes onTouchEvent drop the up event that ends this long press.
      longTouchFired = true;
    }

    // Returning true consumes the long press so no click follows.
    return( true );
  }

  //--------------------------------------------------------------------------
  @Override
  public synchronized boolean onTouchEvent( MotionEvent event )
  {
    // The last touched image is recorded even when the view is not touchable.
    if( script != null )
    script.m_lastImageId = m_id;

    String action = "";
    String evt = null;

    if( !touchable )
    {
      longTouchFired = false;
      return( false );
    }

    // The superclass call is what detects long presses and triggers onLongClick.
    super.onTouchEvent( event );

    if( m_sOnTouch != null || m_sOnTouchUp != null || m_sOnTouchMove != null || m_sOnTouchDown != null )
    {
      switch( event.getAction() )
      {
      case MotionEvent.ACTION_DOWN:
        action = "Down";
        evt = m_sOnTouchDown;

        if( buttonMode )
        {
          setScaleX( 0.9F );
          setScaleY( 0.9F );
        }

        break;

      case MotionEvent.ACTION_UP:
        action = "Up";
        evt = m_sOnTouchUp;

        if( buttonMode )
        {
          setScaleX( 1.0F );
          setScaleY( 1.0F );
        }

        break;

      case MotionEvent.ACTION_MOVE:

        // Throttles moves: with maxRate 20, a move 15 ms after the last one is skipped, action
        // stays empty and nothing fires.
        if( System.currentTimeMillis() - lastMoveTime > maxRate )
        {
          action = "Move";
          evt = m_sOnTouchMove;

          lastMoveTime = System.currentTimeMillis();
        }

        break;

      default:
        evt = null;
      }

      // Coordinates are normalised to the view size, so 0.5 is the middle; three pointers are
      // always reported whatever the count.
      float x0 = MotionEventHelper.getX( event, 0 ) / (float)getWidth();
      float y0 = MotionEventHelper.getY( event, 0 ) / (float)getHeight();
      float x1 = MotionEventHelper.getX( event, 1 ) / (float)getWidth();
      float y1 = MotionEventHelper.getY( event, 1 ) / (float)getHeight();
      float x2 = MotionEventHelper.getX( event, 2 ) / (float)getWidth();
      float y2 = MotionEventHelper.getY( event, 2 ) / (float)getHeight();
      int pCount = MotionEventHelper.getPointerCount( event );

      float rawX = event.getRawX();
      float rawY = event.getRawY();

      // Raw positions are also given as fractions of the screen size.
      float screenX = rawX / (float)IOIOScript.m_screenWidth;
      float screenY = rawY / (float)IOIOScript.m_screenHeight;

      // A general handler receives every action; otherwise only the handler for this action is
      // used.
      String touch = (m_sOnTouch == null ? evt : m_sOnTouch);

      // Compares references: when the chosen handler is the up handler right after a long touch,
      // that up event is dropped once and the flag is cleared.
      if( longTouchFired && touch == m_sOnTouchUp )
      {
        touch = null;
        longTouchFired = false;
      }

      // action is empty for throttled moves and for any action other than down, up or move, so
      // those fire nothing.
      if( touch != null && action.length() > 0 )
      {
        if( script != null )
          script.FireEvent( m_id, touch, "{source:_map[\\\"" + m_id + "\\\"],action:\\\"" + action + "\\\",count:" + pCount + ",X:" + x0 + ",Y:" + y0 + ",screenX:"
            + screenX + ",screenY:" + screenY + ",rawX:" + rawX + ",rawY:" + rawY + ",x:[" + x0 + "," + x1 + "," + x2 + "],y:[" + y0 + "," + y1 + "," + y2 + "]}" );
        else
          ChromeClient.s_this.m_if.FireEvent( m_id, touch, "{source:_map[\\\"" + m_id + "\\\"],action:\\\"" + action + "\\\",count:" + pCount + ",X:" + x0 + ",Y:" + y0 + ",screenX:"
            + screenX + ",screenY:" + screenY + ",rawX:" + rawX + ",rawY:" + rawY + ",x:[" + x0 + "," + x1 + "," + x2 + "],y:[" + y0 + "," + y1 + "," + y2 + "]}" );
      }
    }

    // Hidden or touch-through views do not consume the event, so it can reach views beneath.
    return( (touchThrough || getVisibility() == View.INVISIBLE || getVisibility() == View.GONE) ? false : true );
  }

  /**
   * The view's pixel size, set by buildImage and SetSize and used as the pivot base for the
   * transforms.
   */
  public float m_width = 0;
  public float m_height = 0;

  /**
   * Set by every buildImage call, or by Scale with base true; the four matrices below each hold
   * one script transform applied on top of it.
   */
  public Matrix baseMatrix;
  public Matrix rotateMatrix = new Matrix();
  public Matrix translateMatrix = new Matrix();
  public Matrix scaleMatrix = new Matrix();
  public Matrix skewMatrix = new Matrix();

  public final int toPixelX( float x )
  {
    // Fractions round to the nearest pixel: 0.5 on a 401-pixel-wide bitmap gives 200.5 + 0.5 =
    // 201. Pixel mode only truncates.
    return (int)(pixelMode ? x : (x * bitmap.getWidth() + 0.5));
  }

  public final int toPixelY( float y )
  {
    return (int)(pixelMode ? y : (y * bitmap.getHeight() + 0.5));
  }
}
