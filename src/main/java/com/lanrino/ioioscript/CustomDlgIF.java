/*
 * Wraps an Android Dialog whose window behaviour is fixed in the constructor from a lowercase
 * option string, matched by substring, and from the colors, sizes and background of a ThemeIF.
 * Script-facing methods then fill the dialog's content frame with layouts, place and size the
 * window as fractions of the display or in pixels, and style the framework title and divider
 * views, which are found by resource name. The sized and shown flags tie SetPosition, SetSize and
 * Show together: sizing before Show makes the content frame match the window, and resizing after
 * Show forces a new layout. The static IOIOScript.s_blockTouch flag is set by the modal and kiosk
 * options and cleared by Cancel, Dismiss and Hide.
 */
package com.lanrino.ioioscript;

import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import unnamed.BlockingTouchListener;
import unnamed.DialogCancelListener;
import unnamed.DialogKeyListener;
import unnamed.ViewIds;
import unnamed.Layouts;
import unnamed.StyleRes;

public class CustomDlgIF implements IBase
{
  //A custom dialog.
  
  public final IEvent   events;
  /**
   * Lowercased copy of the constructor options; the option checks in the constructor and Show are
   * substring tests on it, so for example "touchmodal" also satisfies the "modal" check and sets
   * the touch block.
   */
  public final String   options;
  public final Context  context;
  public final ThemeIF  theme;
  
  public final Dialog dialog;
  public final FrameLayout contentFrame;
  
  public boolean m_bEnableBackKey = true;
  public String m_id;
  public String backHandler;
  public String cancelHandler;
  public String m_name;
  public boolean noCancel = false;
  /**
   * Zero means not yet known; GetTitleHeight fills it lazily from the theme and SetTitleHeight
   * overwrites it with the height it applies.
   */
  public int titleHeightPx = 0;
  /**
   * Set at the end of Show; once true, SetSize also forces the content frame to lay out again.
   */
  public boolean shown = false;
  /**
   * Set by SetPosition and SetSize; Show then lays the content frame out as MATCH_PARENT instead
   * of WRAP_CONTENT.
   */
  public boolean sized = false;

  /**
   * Constructor
   */
  public CustomDlgIF(Context context, IEvent events, String title, String opts, ThemeIF theme) throws Exception
  {
    this.events = events;
    this.context = context;
    // The context must be an IOIOScript; for any other Context this cast throws, so construction
    // fails before a dialog exists.
    IOIOScript parent = (IOIOScript) context;
    // opts must be non-null; lowercasing makes every later option test case-insensitive.
    this.options = opts.toLowerCase();
    this.theme = theme;
    
    //Create dialog.
    if( options.contains("fullscreen") )
        dialog = new Dialog( context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    else if( options.contains("fillscreen") )
        dialog = new Dialog( context, android.R.style.Theme_Black_NoTitleBar);
    else 
        dialog = new Dialog( context, StyleRes.Dialog);
    
    //Get creation options.
    if( options.indexOf("nocancel") > -1 )
    {
        // Back key and outside touches no longer cancel the dialog; noCancel records the choice.
        dialog.setCancelable(false);
        noCancel = true;
    }

    // requestWindowFeature only works before setContentView below, so the title is removed here,
    // both for "notitle" and for a null or empty title.
    int features = Window.FEATURE_NO_TITLE;
    if(options.contains("notitle") || (title==null || title.length()==0))
        dialog.requestWindowFeature(features);
    
    if(options.contains("autocancel"))
        dialog.setCanceledOnTouchOutside(true);
    
    // Clearing NOT_TOUCH_MODAL makes this window take pointer events even outside its bounds
    // instead of passing them to windows behind it.
    if(options.contains("touchmodal"))
        dialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    
    if(options.contains("notouch"))
        dialog.getWindow().addFlags( WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    
    if(options.contains("nofocus"))
        dialog.getWindow().addFlags( WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    if( options.contains("touchoutside") ) 
        dialog.getWindow().addFlags( WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

    // An overlay window type, TYPE_APPLICATION_OVERLAY from API 26 where apps can no longer use
    // TYPE_SYSTEM_ALERT, and TYPE_SYSTEM_ALERT below; both need the overlay permission.
    if(options.contains("system"))
        dialog.getWindow().setType(android.os.Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    if(options.contains("secure"))
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    if(options.contains("showlocked"))
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    if(options.contains("wakescreen"))
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    if(options.contains("screenon"))
        dialog.getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    if(options.contains("overkeys"))
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    if(options.contains("nokeys"))
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    //Block all touches except this dialog, if required.
    if(options.contains("modal"))
        IOIOScript.s_blockTouch = true;

    //Kiosk option - not focusable and blocks touches elsewhere.
    if(options.contains("kiosk"))
    {
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Same static flag as "modal"; it stays set until Cancel, Dismiss or Hide on any dialog
        // clears it.
        IOIOScript.s_blockTouch = true;  
    }
    
    //Load the dialog layout and get its content frame.
    dialog.setContentView(Layouts.dialog);
    // The frame only exists after setContentView; AddLayout and RemoveLayout work on it.
    contentFrame = (FrameLayout) dialog.findViewById(ViewIds.dialog);

    //Set title
    dialog.setTitle(title);
    
    if(options.contains("system"))
    {
        if( App.log ) Log.d("Nxt", "Setting system ontouch listner");
        contentFrame.setOnTouchListener( new BlockingTouchListener(1) );
    }
    
    //Check for background dim.
    boolean dim = theme.m_dimBehind;
    // "nodim" overrides the theme, so the dim flag is cleared even when the theme asks for
    // dimming.
    if(options.contains("nodim"))
        dim = false;
    
    //Set dim.
    if( !dim )
        dialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    
    //Set background image.
    String img = theme.m_background;
    // A theme background image takes precedence over every color setting.
    if( img != null )
        SetBackground( img, theme.m_backgroundOps );
    else
    {
        //Set background color and round corners.
        long clr = theme.m_dialogColor;
        // Any negative theme color means unset; a non-negative long is cast to int, keeping its
        // low 32 ARGB bits.
        if( clr > -1 ) SetBackColor( (int)clr, theme.m_dialogCornerRadius );
        else
        {
            // With "old" the fallback color gets square corners, since SetBackColor turns 0 dp
            // into 0 px.
            float corners = options.contains("old") ? 0 : theme.m_dialogCornerRadius;
            SetBackColor( 0xff303030, corners );
        }
    }
  
    //Set handlers
    dialog.setOnCancelListener(new DialogCancelListener(this, 1));
    
    //Set key listeners
    dialog.setOnKeyListener(new DialogKeyListener(this));
  }
  
  //Add a layout to a dialog
  public void AddLayout( ViewGroup layout )
  {
      // Added directly, unlike RemoveLayout which posts its removal, so this must run on the UI
      // thread.
      contentFrame.addView( layout );
  }

  //Adjust the color profile of the dialog theme.
  public void AdjustColor( int hue, int sat, int bright, int cont )
  {
      //Create a color matrix.
      ColorMatrix matrix = ColorFilterGen.adjust( bright, cont, sat, hue );
      
      //Get title text view.
      Context context = this.context;
      // The title is the framework TextView named "title"; if the name doesn't resolve or the view
      // is absent, tv is null and the title stays untouched. ColorFilterGen.adjust above receives
      // brightness, contrast, saturation and hue in that order, not the parameter order.
      int id = context.getResources().getIdentifier("title", "id", "android");
      TextView tv = (TextView) dialog.findViewById(id);
      
      //Adjust title color.
      if( tv != null )
      {
          TextPaint tp = tv.getPaint();
          ColorFilter cf = new ColorMatrixColorFilter( matrix );
          // The filter sits on the text paint, so it shifts whatever color the title text is drawn
          // in.
          tp.setColorFilter( cf );
      }
      
      //Adjust divider color.
      id = context.getResources().getIdentifier("titleDivider", "id", "android");
      View tdv = dialog.findViewById(id);
      if( tdv != null )
      {
          //Create a gradient drawable.
          int[] colors = { 0xff33b5e5, 0xff33b5e5 };
          // The divider gets a new two-stop gradient of one fixed color, which the same matrix
          // then shifts.
          GradientDrawable gd = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM, colors);
          
          //Set color filter.
          ColorFilter cf = new ColorMatrixColorFilter( matrix );
          gd.setColorFilter( cf );
          
          //Set drawable.
          tdv.setBackgroundDrawable(gd);
          
          //Make divider thinner, unless revert option selected.
          if( !options.contains("revert") )
          {
              // The cast assumes the divider's parent is a LinearLayout; the height of 1 is in
              // pixels.
              LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)tdv.getLayoutParams();
              params.height = 1;
              tdv.setLayoutParams(params);
          }
      }
  } 

  public void EnableBackKey(boolean enable) {
      m_bEnableBackKey = enable;
  }
  
  public void Cancel() 
  {
      dialog.cancel();
      // Clears the global touch block whichever dialog set it; Dismiss and Hide do the same.
      IOIOScript.s_blockTouch = false;
  }
  
  public void Dismiss() 
  {
      dialog.dismiss();
      IOIOScript.s_blockTouch = false;
  }
  
  /**
   * Returns the title height as a fraction of the display height, for example 48 px on a 1920 px
   * tall display gives 0.025; the pixel value is cached in titleHeightPx.
   */
  public float GetTitleHeight()
  {
      //Get title height.
      if( titleHeightPx == 0 )
          titleHeightPx = (int)Utils.ToPixels(context, theme.m_titleHeight, theme.m_titleHeightUnits);
      
      //Convert to 0 to 1 scale.
      return (float)titleHeightPx / IOIOScript.m_displayHeight; 
  }
  
  public void Hide() 
  {
      dialog.hide();
      IOIOScript.s_blockTouch = false;
  }

  public boolean IsVisible() 
  {
    return dialog.isShowing();
  }

  //Remove a layout from a dialog
  public void RemoveLayout( ViewGroup layout )
  {
      // The removal is posted through IOIOScript, so the layout may still be attached when this
      // returns.
      IOIOScript.Post_RemoveFromView( contentFrame, layout, true );
  }
  
  //Set the background color.
  @SuppressWarnings("deprecation")
  public void SetBackColor( int color, float corners )
  {
      //Set the corner radius.
      if( corners > -1 ) 
          corners = Utils.DpToPix(corners, context);
      else corners = Utils.DpToPix(ChromeClient.s_theme.m_dialogCornerRadius, context);
      
      //Set background color.
      Window window = dialog.getWindow();
      // A corner value above -1 is taken as dp and converted to px; -1 or less falls back to the
      // global ChromeClient theme radius. Color and corners go on the window background, not the
      // content frame.
      window.setBackgroundDrawable( CornerUtils.cornerDrawable(color, corners) );
  }

  //Set background image
  public void SetBackground( final String path, String options ) throws Exception
  {
      // options here is the parameter, not the dialog's option field.
      DlgUtils.SetBackground(context, dialog, path, options);
  }
  
  @Override
  public void SetId(final String id) 
  {
      m_id = id;
  }

  public void SetName(final String name) 
  {
      m_name = name;
  }
  
  public void SetOnBack(String handler) 
  {
      backHandler = handler;
  }

  public void SetOnCancel(String handler) 
  {
      cancelHandler = handler;
  }
  
  public void SetOnClick(String handler) 
  {
  }
  
  public void SetOnClose(String handler) 
  {
  }
  
  //Position dialog.
  public void SetPosition(float l, float t, float w, float h, String options) 
  {
      Dialog dlg = dialog;
      WindowManager.LayoutParams atts = dlg.getWindow().getAttributes();
      // Values of -1 or less leave that attribute unchanged. This options parameter is not
      // lowercased, so only lowercase "px" selects pixels; otherwise values are display fractions,
      // e.g. l=0.25 on a 1080 px wide display gives x=270.
      if( options.contains("px") )
      {
          if( l>-1 ) atts.x = (int)l;
          if( t>-1 ) atts.y = (int)t;
          if( w>-1 ) atts.width = (int)w; 
          if( h>-1 ) atts.height = (int)h;
      }
      else
      {  
          if( l>-1 ) atts.x = (int)(l * IOIOScript.m_displayWidth);
          if( t>-1 ) atts.y = (int)(t * IOIOScript.m_displayHeight);
          if( w>-1 ) atts.width = (int)(w * IOIOScript.m_displayWidth); 
          if( h>-1 ) atts.height = (int)(h * IOIOScript.m_displayHeight);
      }
      dlg.getWindow().setAttributes(atts);
      
      // TOP and LEFT make x and y offsets from the top-left corner; when neither l nor t is given,
      // gravity is set to 0.
      int grav = 0;
      if( t>-1 ) grav |= Gravity.TOP;
      if( l>-1 )  grav |= Gravity.LEFT;
      dlg.getWindow().setGravity(grav);
      
      sized = true;
  }
  
  //Set the size of the dialog.
  public void SetSize( float w, float h, String options )
  {
    // Unlike SetPosition, the unit option is lowercased here.
    if( options.toLowerCase(Locale.ROOT).contains("px") )
    {
        if( w > -1 ) w = (int)w;
        if( h > -1 ) h = (int)h;
    }
    else
    {
        // For example w=0.8 on a 1080 px wide display gives 864; -1 passes through to setLayout,
        // where -1 is MATCH_PARENT.
        if( w > -1 ) w = (int)(w * IOIOScript.m_displayWidth);
        if( h > -1 ) h = (int)(h * IOIOScript.m_displayHeight);
    }
      
    dialog.getWindow().setLayout((int)w, (int)h);
    // Before Show only the window size changes; afterwards the frame is re-laid to fill it.
    if( shown )
        DlgUtils.ForceLayout(contentFrame, ViewGroup.LayoutParams.MATCH_PARENT );
    sized = true;
  }
  
  //Set the dialog title.
  public void SetTitle( String title, String options )
  {
      dialog.setTitle(title);
      // options must be non-null; the alignment is reapplied on every title change.
      SetTitlePosition(options);
  }
  
  //Set the title text color.
  public void SetTitleColor( int color )
  {
      //Get title text view.
      Context context = this.context;
      int id = context.getResources().getIdentifier("title", "id", "android");
      TextView v = (TextView) dialog.findViewById(id);
      if( v != null ) v.setTextColor( color );
  }
  
  public void SetTitleDividerColor( int color )
  {
      //Get title divider view.
      int id = context.getResources().getIdentifier("titleDivider", "id", "android");
      View v = dialog.findViewById(id);
      if( v != null ) v.setBackgroundColor( color );   
  }
  
  public void SetTitleDividerHeight(float height, String mode )
  {
      DlgUtils.SetTitleDividerHeight( dialog, context, height, mode );
  }
  
  public void SetTitleHeight( float height, String mode )
  {
      Context context = this.context;
      int id = context.getResources().getIdentifier("title", "id", "android");
      TextView tv = (TextView) dialog.findViewById(id);
      if( tv != null )
      {
          LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)tv.getLayoutParams();
          // Adds 10 dip side margins; the cast assumes the title's parent is a LinearLayout.
          params.setMargins((int)Utils.ToPixels(context, 10, "dip"), 0, (int)Utils.ToPixels(context, 10, "dip"), 0);
          params.height = (int)Utils.ToPixels(context, height, mode);
          tv.setLayoutParams(params);
          // Keeps the cache in step so GetTitleHeight reports the height applied here.
          titleHeightPx = params.height;
      }
  }
  
  public void SetTitlePosition( String options )
  {
      Context context = this.context;
      int id = context.getResources().getIdentifier("title", "id", "android");
      TextView tv = (TextView) dialog.findViewById(id);
      if( tv != null )
      {
          options = options.toLowerCase();
          // "left" is checked first, so options containing both words align left; neither centers
          // the title.
          if( options.indexOf("left") > -1 )
              tv.setGravity(Gravity.LEFT | Gravity.CENTER);
          else if( options.indexOf("right") > -1 )
              tv.setGravity(Gravity.RIGHT | Gravity.CENTER);
          else tv.setGravity(Gravity.CENTER);
      }
  }
  
  public void SetTitleTextSize( float size, String mode )
  {
      Context context = this.context;
      int id = context.getResources().getIdentifier("title", "id", "android");
      TextView tv = (TextView) dialog.findViewById(id);
      // The size change is posted through the activity rather than applied on this call.
      if( tv != null )
          ((IOIOScript)context).Post_SetTextSize(tv, size, mode);
  }
  
  //Show the dialog.
  public void Show() 
  {
    if( App.log ) Log.d("Nxt", " checking for navbar option 1");
    // With "nonavbar" the window is non-focusable only while show() runs and becomes focusable
    // again right after it.
    if( options.contains("nonavbar")) dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE );
    if( App.log ) Log.d("Nxt", " showing dialog");
    dialog.show();
    if( App.log ) Log.d("Nxt", " checking for navbar option 2");
    if( options.contains("nonavbar")) dialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    if( App.log ) Log.d("Nxt", " forcing layout");
    // sized picks the frame's layout mode: filling a window that was sized, or wrapping its
    // content.
    if( sized ) DlgUtils.ForceLayout(contentFrame, ViewGroup.LayoutParams.MATCH_PARENT );
    else DlgUtils.ForceLayout(contentFrame, ViewGroup.LayoutParams.WRAP_CONTENT );
    
    if( App.log ) Log.d("Nxt", " setting theme");
    
    //Adjust color profile if required.
    ThemeIF.ColorVals adj = ChromeClient.s_theme.m_adjustColor;
    // The color adjustment comes from the global ChromeClient theme, not this dialog's theme.
    if( adj != null )
        AdjustColor( adj.m_hue, adj.m_sat, adj.m_bright, adj.m_cont );
    
    //Set title theme options.
    if( !options.contains("notitle") )
    {
        // "old" skips title height, text size and divider height, but the title and divider colors
        // still apply.
        if(!options.contains("old")) 
        {
            SetTitleHeight( theme.m_titleHeight, theme.m_titleHeightUnits );
            SetTitleTextSize( theme.m_titleTextSize, theme.m_titleTextSizeUnits);
        }
            
        //Set title color.
        long clr = theme.m_titleColor;
        // Negative means unset, as with the dialog color.
        if( clr > -1 ) SetTitleColor( (int)clr );
        
        //Set title divider color and width.
        clr = theme.m_titleDividerColor;
        if( clr > -1 ) SetTitleDividerColor( (int)clr );

        if(!options.contains("old")) 
        {
            float width = theme.m_titleDivHeight;
            String units = theme.m_titleDivHeightUnits; 
            SetTitleDividerHeight( width, units );
        }    
    }
 
    shown = true;
  }
}
