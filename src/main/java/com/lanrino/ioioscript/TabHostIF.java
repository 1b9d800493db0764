/*
 * Builds a tab host in code and lets a script add named tabs, fill them with controls and react to
 * tab changes. The constructor lays out a tab strip above a content frame and calls setup. AddTab
 * stores one layout per id in tabContents. Acting as content factory, this object hands that same
 * layout both to the host and to GetTab. Tab changes and SetOnCreate call script functions through
 * FireEvent, passing the tab id.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.HashMap;

public class TabHostIF extends TabHost implements IBase, TabHost.TabContentFactory, TabHost.OnTabChangeListener
{

  public static String TAG = "Nxt";
  public String m_name;
  public final HashMap tabContents = new HashMap();
  public final String options;
  public final Context context;
  public final IOIOScript script;
  public String defaultTab;
  public String onCreateCallback;
  public String onTabChangedCallback;

  public TabHostIF(Context context, String options)
  {
    // The attribute constructor, as only it sets the tab indicator layout (addTab fails without one)
    super(context, null);
    this.script = (IOIOScript) context;
    this.options = options.toLowerCase();
    this.context = context;

    IOIOScript.Post_SetLayoutParams(this, this.options);
    LinearLayout mainView = new LinearLayout(context);
    mainView.setOrientation(LinearLayout.VERTICAL);
    TabWidget tabWidget = new TabWidget(context);
    // TabHost.setup looks up these two fixed ids, so both views must be added before setup is
    // called.
    tabWidget.setId(android.R.id.tabs);
    mainView.addView(tabWidget, new TabWidget.LayoutParams(TabWidget.LayoutParams.FILL_PARENT, TabWidget.LayoutParams.WRAP_CONTENT));
    FrameLayout tabContent = new FrameLayout(context);
    tabContent.setId(android.R.id.tabcontent);
    tabContent.setPadding(0, 4, 0, 0);
    mainView.addView(tabContent, new TabWidget.LayoutParams(TabWidget.LayoutParams.FILL_PARENT, TabWidget.LayoutParams.FILL_PARENT));
    this.addView(mainView, new TabWidget.LayoutParams(TabWidget.LayoutParams.FILL_PARENT, TabWidget.LayoutParams.FILL_PARENT, 1));

    setup();
    setOnTabChangedListener(this);
  }

  @Override
  public void SetId(String id)
  {
  }

  public void AddTab(String id)
  {
    if (App.log) Log.d(TAG, "AddTab");
    // The first id added becomes the tab reported by SetOnCreate.
    if (defaultTab == null)
      defaultTab = id;
    // A script layout, so the script can add controls to the tab it gets from GetTab
    LinearLayoutIF tab = new LinearLayoutIF(context, "fillxy");
    if (options.indexOf("vertical") > -1)
      tab.setOrientation(LinearLayout.VERTICAL);
    if (options.indexOf("center") > -1)
      tab.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
    // The layout stored here is what GetTab returns and createTabContent shows.
    tabContents.put(id, tab);
    TabSpec spec = newTabSpec(id);
    spec.setIndicator(id);
    // The host calls createTabContent with this id, which returns the layout stored above.
    spec.setContent(this);
    addTab(spec);
  }

  public Object GetTab(String id)
  {
    return tabContents.get(id);
  }

  public void SetName(String name)
  {
    this.m_name = name;
  }

  @Override
  public View createTabContent(String id)
  {

    return (View) tabContents.get(id);
  }

  public void SetOnClick(String fn)
  {
    this.onTabChangedCallback = fn;
  }

  @Override
  public void onTabChanged(String id)
  {
    if (onTabChangedCallback != null)
    {
      // For callback "OnTab" and id "Home" this builds OnTab(\"Home\") with backslash-escaped
      // quotes.
      String func = onTabChangedCallback + "(\\\"" + id + "\\\")";
      script.FireEvent(func);
    }
  }

  public void SetOnCreate(String fn)
  {
    onCreateCallback = fn;
    // Fires at once instead of waiting for an event. If no tab has been added yet, the argument
    // reads "null".
    String func = onCreateCallback + "(\\\"" + defaultTab + "\\\")";
    script.FireEvent(func);
  }
}
