/*
 * A panel that scrolls both ways by nesting a vertical ScrollView inside this
 * HorizontalScrollView; children always go into the inner view. Option words in the options text
 * switch scrollbar fading, scrollbars and overscroll on both views. Positions are exchanged as
 * fractions of the display size held in IOIOScript, and touch events are passed to both views so
 * one drag can move both axes.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

// Nxt - Scroll panel (both vertical and horizontal)
public class ScrollViewIF extends HorizontalScrollView implements IBase {
  public final ScrollView scrollView;

  public String m_id, m_name;

  public ScrollViewIF(Context context, String options) {
    super(context);
    IOIOScript owner = (IOIOScript) context;
    String lower = options.toLowerCase();
    scrollView = new ScrollView(context);
    IOIOScript.Post_SetLayoutParams(scrollView, lower);
    addView(scrollView);
    scrollView.setFadingEdgeLength(4);
    setFadingEdgeLength(4);
    scrollView.setScrollBarStyle(ScrollView.SCROLLBARS_INSIDE_OVERLAY);
    // Options are matched as case-insensitive substrings, so "ScrollFade,NoScrollBar" turns on
    // both.
    if (lower.indexOf("scrollfade") > -1) {
      setScrollbarFadingEnabled(true);
      scrollView.setScrollbarFadingEnabled(true);
    }
    else {
      setScrollbarFadingEnabled(false);
      scrollView.setScrollbarFadingEnabled(false);
    }
    if (lower.indexOf("noscrollbar") > -1) {
      setVerticalScrollBarEnabled(false);
      setHorizontalScrollBarEnabled(false);
      scrollView.setVerticalScrollBarEnabled(false);
      scrollView.setHorizontalScrollBarEnabled(false);
    }
    if (lower.indexOf("nooverscroll") > -1) {
      setOverScrollMode(View.OVER_SCROLL_NEVER);
      scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    // Only the outer view is marked as a scroll container.
    scrollView.setScrollContainer(false);
    setScrollContainer(true);
    IOIOScript.Post_SetLayoutParams(this, lower);
  }

  @Override
  public void SetId(String id) {
    m_id = id;
  }

  public void AddChild(View view) {
    IOIOScript.Post_AddToView(scrollView, view, -1, null);
  }

  public void AddChildEx(ObjInf obj, ObjInf view, int idx) {
    IOIOScript.Post_AddToView(scrollView, obj, view, idx);
  }

  public void RemoveChild(View view) {
    IOIOScript.Post_RemoveFromView(scrollView, view, false);
  }

  public void DestroyChild(View view) {
    IOIOScript.Post_RemoveFromView(scrollView, view, true);
  }

  public void SetName(String name) {
    m_name = name;
  }

  public float GetScrollX() {
    // Offsets are returned as fractions of the display size: 540 px on a 1080 px wide display
    // gives 0.5.
    return ((float)getScrollX() / IOIOScript.m_displayWidth);
  }

  public float GetScrollY() {
    return ((float)scrollView.getScrollY() / IOIOScript.m_displayHeight);
  }

  //--------------------------------------------------------------
  public void ScrollTo(float x, float y) {
    int a_x, a_y;
    // Fractions are turned back into pixels and truncated; x moves only the outer view and y only
    // the inner one.
    a_x = (int)(IOIOScript.m_displayWidth * x);
    a_y = (int)(IOIOScript.m_displayHeight * y);
    smoothScrollTo(a_x, 0);
    scrollView.smoothScrollTo(0, a_y);
  }

  //--------------------------------------------------------------
  public void ScrollBy(float x, float y) {
    int a_x, a_y;
    // Same conversion as ScrollTo, but relative: 0.1 on a 1080 px wide display scrolls by 108 px.
    a_x = (int)(IOIOScript.m_displayWidth * x);
    a_y = (int)(IOIOScript.m_displayHeight * y);
    smoothScrollBy(a_x, 0);
    scrollView.smoothScrollBy(0, a_y);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent mv) {
    // The outer view handles the event first; the event is then shifted by the horizontal scroll
    // offset so the inner view gets coordinates in its own content space. Returning true always
    // keeps the rest of the gesture coming here.
    onTouchEvent(mv);
    mv.offsetLocation(getScrollX(), 0);
    scrollView.dispatchTouchEvent(mv);
    return true;
  }
}
