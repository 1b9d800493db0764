/*
 * Runs one job on the target object, picked by a switch on kind, where each case casts target to
 * the type that case needs. Some cases are single steps such as UI callbacks, dialog dismissals or
 * finishing a transition. Others block the calling thread in a loop until a flag or state on the
 * target ends them: audio recording, Bluetooth reading, auto-focus, the browser event queue, USB
 * status polling, pool work and process output reading. The fling case posts this same instance
 * again on every animation frame until its stop condition holds. Kind and target are fixed at
 * construction, so all state lives on the target.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.ComponentActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.AudioRecIF;
import com.lanrino.ioioscript.BtSerial;
import com.lanrino.ioioscript.CamView;
import com.lanrino.ioioscript.ChatWebSocketHandler;
import com.lanrino.ioioscript.ChromeClient;
import com.lanrino.ioioscript.DSWallpaperService;
import com.lanrino.ioioscript.EditTextIF;
import com.lanrino.ioioscript.EventInf;
import com.lanrino.ioioscript.ImageViewIF;
import com.lanrino.ioioscript.JavaScriptInterface;
import com.lanrino.ioioscript.JettyServer;
import com.lanrino.ioioscript.LicenseChecker;
import com.lanrino.ioioscript.SysProcIF;
import com.lanrino.ioioscript.LicenseGate;
import com.lanrino.ioioscript.LicenseListener;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

// Runnable whose run() performs one of several tasks on the target object,
// chosen by "kind".
public final class TaskRunner implements Runnable {
  /**
   * Selects the case in run(); any value without a case of its own falls through to the
   * process-reader default.
   */
  public final int kind;
  public final Object target;

  /**
   * Both fields are final, so an instance always repeats the same job, which lets a case repost
   * this very object.
   */
  public TaskRunner(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (kind) {
      // Exceptions from the recording worker are logged here and never rethrown, so the recording
      // thread just ends.
      case 0:
        try {
          ((AudioRecIF) target).worker();
        } catch (Exception e) {
          Log.e("Nxt", "Record failed:", e);
        }
        return;

      case 1: {
        ListFlinger f = (ListFlinger) target;
        ScrollableView lv = f.targetView;
        FlingScroller fs = f.scroller;
        // Once animating is cleared, the runnable stops reposting itself and the fling ends.
        if (!f.animating) return;
        // On the first frame after a reset, the start and last-delta times are set to now and
        // stopTime is set to -1, so the stop test below cannot fire yet.
        if (f.needsReset) {
          f.needsReset = false;
          long startTime = AnimationUtils.currentAnimationTimeMillis();
          fs.startTime = startTime;
          fs.lastDeltaTime = startTime;
          fs.stopTime = -1L;
          fs.stopValue = 0.5f;
        }
        // Stops when a stop time has been set and the ramp-down after it has passed, or when
        // shouldAnimate() says no.
        if (fs.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > fs.stopTime + fs.rampDownDuration
            || !f.shouldAnimate()) {
          f.animating = false;
          return;
        }
        // Sends one cancel event (action 3) so that a touch gesture in progress does not fight the
        // programmatic scroll.
        if (f.needsCancel) {
          f.needsCancel = false;
          long now = SystemClock.uptimeMillis();
          MotionEvent cancelEvent = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
          lv.onTouchEvent(cancelEvent);
          cancelEvent.recycle();
        }
        // A last-delta time of zero means start() never ran, so no time step can be measured.
        if (fs.lastDeltaTime == 0L) {
          throw new RuntimeException("Cannot compute scroll delta before calling start()");
        }
        long now2 = AnimationUtils.currentAnimationTimeMillis();
        float p = fs.getValueAt(now2);
        // The parabola 4p - 4p² is 0 at p=0 and p=1 and peaks at 1 when p=0.5. For example, p=0.25
        // gives 1 - 0.25 = 0.75.
        float disp = p * 4.0f + -4.0f * p * p;
        long dt = now2 - fs.lastDeltaTime;
        fs.lastDeltaTime = now2;
        // Pixels for this frame are elapsed ms times the shape value times velocity: dt=16,
        // disp=0.75 and velocity 2 scroll 24 px.
        int dy = (int) (dt * disp * fs.targetVelocity);
        f.listView.scrollListBy(dy);
        // Reposts itself so the next frame repeats the step until one of the stop checks above
        // returns.
        lv.postOnAnimation(this);
        return;
      }

      case 2: {
        SheetSettleTask t = (SheetSettleTask) target;
        // Cleared first so the task can be posted again while it runs.
        t.posted = false;
        BottomSheetBehavior b = (BottomSheetBehavior) t.behavior;
        DragHelper dh = b.S;
        // When the helper in S is absent or has no more settling to do, J is called with the
        // target state, but only if R equals 2. Otherwise settling continues toward the same
        // state.
        if (dh == null || !dh.continueSettling()) {
          if (b.R == 2) {
            b.J(t.targetState);
          }
        } else {
          t.continueSettlingToState(t.targetState);
        }
        return;
      }

      case 3: {
        BtSerial b2 = (BtSerial) target;
        try {
          // Blocks on one byte at a time and hands each to ProcessByte until m_autoReceive is
          // cleared.
          while (b2.m_autoReceive) {
            BtSerial.ProcessByte(b2, (byte) b2.m_comms.Read());
          }
          if (App.log) {
            BluetoothAdapter btAdapter = BtSerial.m_adapter;
            Log.d("Nxt", "BTS: Exiting read thread");
          }
        } catch (Exception e) {
          // An IOException is treated as a closed socket and reported through the disconnect
          // callback. Any other failure goes to the error callback. Either way the read loop has
          // ended.
          if (e instanceof IOException) {
            BluetoothAdapter btAdapter = BtSerial.m_adapter;
            Log.e("Nxt", "Socket closed!", e);
            String onDisconnect = b2.m_sOnDisconnect;
            if (onDisconnect != null) {
              // Arguments use backslash-escaped quotes, the name URI-encoded so that quotes in it
              // cannot break the call: decodeURIComponent(\"name\"),\"address\".
              b2.m_err.OnEvent(b2.m_id, onDisconnect,
                  "decodeURIComponent(\\\"" + Uri.encode(b2.m_comms.m_name) + "\\\"),\\\"" +
                      b2.m_comms.m_address + "\\\"");
            }
          } else {
            BluetoothAdapter btAdapter = BtSerial.m_adapter;
            Log.e("Nxt", "AutoReceive failed!", e);
            String onError = b2.m_sOnError;
            if (onError != null) {
              b2.m_err.OnEvent(b2.m_id, onError, "\\\"Read error\\\"");
            }
          }
        }
        return;
      }

      case 4: {
        if (App.log) {
          CamView camView = CamView.instance;
          Log.d("Nxt", "Starting auto-focus thread");
        }
        // Requests focus every 500 ms while autoFocusing stays set. An interrupted sleep is
        // ignored and the loop keeps going.
        if (((CamView) target).autoFocusing) {
          do {
            ((CamView) target).Focus();
            try {
              Thread.sleep(500);
            } catch (Exception exception5) {
            }
          } while (((CamView) target).autoFocusing);
        }
        if (App.log) {
          CamView camView = CamView.instance;
          Log.d("Nxt", "Stopping auto-focus thread");
        }
        return;
      }

      case 5:
        // Never returns: it takes events off the shared queue one at a time and runs each on the
        // handler's thread.
        do {
          try {
            EventInf event = ChromeClient.s_eventQueue.take();
            // A fresh one-count latch for each event is passed with it to the posted runnable, and
            // this thread waits on it.
            CountDownLatch priFinish = new CountDownLatch(1);
            ((ChromeClient) target).m_handler.post(new EventRunnable(7, event, priFinish, false));
            // This is to guarantee that the event is run before processing next event.
            priFinish.await();
          } catch (Exception e2) {
            // A failure is logged and the loop goes on with the next event.
            Log.e(ChromeClient.TAG, "ProcessEvents failed!", e2);
          }
        } while (true);
      case 6:
        try {
          // Two known failures after state saving or detachment are identified by their exact
          // message text and swallowed. Any other exception of those types is rethrown.
          ComponentActivity.c((ComponentActivity) target);
        } catch (IllegalStateException e3) {
          if (!TextUtils.equals(e3.getMessage(),
              "Can not perform this action after onSaveInstanceState")) {
            throw e3;
          }
        } catch (NullPointerException e4) {
          if (!TextUtils.equals(e4.getMessage(),
              "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
            throw e4;
          }
        }
        return;

      case 7:
        // Opens the system contact picker. The choice comes back to the activity's result handler
        // with request code 1000.
        Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
        Activity act =
            (Activity) ((CordovaPluginManager) ((PluginBase) target).cordova).context;
        act.startActivityForResult(intent, 1000);
        return;

      case 8: {
        ScriptWallpaperEngine d = (ScriptWallpaperEngine) target;
        SurfaceHolder holder = d.getSurfaceHolder();
        Bitmap src = null;
        Bitmap scaled = null;
        Canvas cv = null;
        try {
          // lockCanvas can return null, for example while the surface is not ready. In that case
          // nothing is drawn, but the canvas is still only unlocked when it was locked.
          cv = holder.lockCanvas();
          if (cv != null) {
            ImageViewIF wallpaper = ImageViewIF.s_wallpaper;
            if (wallpaper != null) {
              src = wallpaper.GetBitmap();
              DSWallpaperService svc = d.service;
              // Scales the wallpaper image to spareCounterA by spareCounterB before drawing it at
              // the origin. The scaled copy is recycled right after use.
              scaled = Bitmap.createScaledBitmap(src,
                  svc.spareCounterA, svc.spareCounterB, true);
              cv.drawBitmap(scaled, 0f, 0f, null);
              scaled.recycle();
            }
          }
        } catch (Throwable th) {
          // On any failure the locked canvas is still posted before rethrowing, so the surface is
          // not left locked.
          if (cv != null) {
            holder.unlockCanvasAndPost(cv);
          }
          throw th;
        }
        if (cv != null) {
          holder.unlockCanvasAndPost(cv);
        }
        // Drops any further queued runs of the draw task once this frame is done.
        d.handler.removeCallbacks(d.drawTask);
        return;
      }

      case 9: {
        ViewTransitionTask t2 = (ViewTransitionTask) target;
        t2.parent.endViewTransition(t2.child);
        ((TransitionEnder) t2.ender).finish();
        return;
      }

      case 10: {
        DialogDismissTask t3 = (DialogDismissTask) target;
        t3.listener.onDismiss(t3.dialog);
        return;
      }

      case 11:
        PickitHelper holder = (PickitHelper) target;
        PickitListener pl = holder.listener;
        // With notifyOnce set, only the first run fires the start listener, and startNotified
        // remembers that it did. Otherwise every run fires it.
        if (holder.notifyOnce) {
          if (!holder.startNotified) {
            holder.startNotified = true;
            pl.PickiTonStartListener();
          }
        } else {
          pl.PickiTonStartListener();
        }
        return;

      case 12: {
        AnimatedDrawable d2 = (AnimatedDrawable) target;
        // Invalidation after enabling animation makes the drawable draw again and so begin
        // animating.
        d2.setAnimating(true);
        d2.invalidateSelf();
        return;
      }

      case 13: {
        DrawerLayout.ViewDragCallback h = (DrawerLayout.ViewDragCallback) target;
        DrawerLayout dl = h.drawerLayout;
        int minDisplacement = h.mDragger.mEdgeSize;
        int edgeFlag = h.mAbsGravity;
        // Gravity value 3 is left and 5 is right. The drawer on the side where the edge was
        // touched is the one that peeks.
        boolean edgeIsLeft = edgeFlag == 3;
        int fullyOpenedDrawerLeftEdge;
        View openDrawer;
        if (edgeIsLeft) {
          // The peek position leaves minDisplacement pixels showing. For a 300 px left drawer with
          // a 20 px edge size, the target left is -300 + 20 = -280.
          openDrawer = dl.d(3);
          fullyOpenedDrawerLeftEdge =
              (openDrawer != null ? -openDrawer.getWidth() : 0) + minDisplacement;
        } else {
          openDrawer = dl.d(5);
          // For the right side the target left is the parent width minus the edge size, for
          // example 1080 - 20 = 1060.
          fullyOpenedDrawerLeftEdge = dl.getWidth() - minDisplacement;
        }
        // Only slides when the drawer is hidden further than the peek position and f returns 0 for
        // it, so a drawer already at or past that point is left alone.
        if (openDrawer != null
            && (edgeIsLeft && openDrawer.getLeft() < fullyOpenedDrawerLeftEdge
                || !edgeIsLeft && openDrawer.getLeft() > fullyOpenedDrawerLeftEdge)
            && dl.f(openDrawer) == 0) {
          DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) openDrawer.getLayoutParams();
          h.mDragger.smoothSlideViewTo(openDrawer, fullyOpenedDrawerLeftEdge, openDrawer.getTop());
          lp.c = true;
          dl.invalidate();
          // The drawer on the opposite side is handed to b.
          View otherDrawer = dl.d(edgeFlag == 3 ? 5 : 3);
          if (otherDrawer != null) dl.b(otherDrawer, true);
          // The w flag makes the cancel event below go out once to every child, so their own touch
          // handling stops while the drawer peeks.
          if (!dl.w) {
            long now = SystemClock.uptimeMillis();
            MotionEvent cv = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
            int count = dl.getChildCount();
            for (int i = 0; i < count; i++) {
              dl.getChildAt(i).dispatchTouchEvent(cv);
            }
            cv.recycle();
            dl.w = true;
          }
        }
        return;
      }

      case 14: {
        // Same peek logic as the case above, for the support-library drawer, which calls b on the
        // other drawer without the extra argument.
        android.support.v4.widget.DrawerLayout.ViewDragCallback h2 =
            (android.support.v4.widget.DrawerLayout.ViewDragCallback) target;
        android.support.v4.widget.DrawerLayout dl2 = h2.drawerLayout;
        int minDisplacement = h2.mDragger.mEdgeSize;
        int edgeFlag = h2.mAbsGravity;
        boolean edgeIsLeft = edgeFlag == 3;
        int fullyOpenedDrawerLeftEdge;
        View openDrawer;
        if (edgeIsLeft) {
          openDrawer = dl2.d(3);
          fullyOpenedDrawerLeftEdge =
              (openDrawer != null ? -openDrawer.getWidth() : 0) + minDisplacement;
        } else {
          openDrawer = dl2.d(5);
          fullyOpenedDrawerLeftEdge = dl2.getWidth() - minDisplacement;
        }
        if (openDrawer != null
            && (edgeIsLeft && openDrawer.getLeft() < fullyOpenedDrawerLeftEdge
                || !edgeIsLeft && openDrawer.getLeft() > fullyOpenedDrawerLeftEdge)
            && dl2.f(openDrawer) == 0) {
          android.support.v4.widget.DrawerLayout.LayoutParams lp =
              (android.support.v4.widget.DrawerLayout.LayoutParams) openDrawer.getLayoutParams();
          h2.mDragger.smoothSlideViewTo(openDrawer, fullyOpenedDrawerLeftEdge, openDrawer.getTop());
          lp.c = true;
          dl2.invalidate();
          View otherDrawer = dl2.d(edgeFlag == 3 ? 5 : 3);
          if (otherDrawer != null) dl2.b(otherDrawer);
          if (!dl2.w) {
            long now = SystemClock.uptimeMillis();
            MotionEvent cv = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
            int count = dl2.getChildCount();
            for (int i = 0; i < count; i++) {
              dl2.getChildAt(i).dispatchTouchEvent(cv);
            }
            cv.recycle();
            dl2.w = true;
          }
        }
        return;
      }

      case 15: {
        ScrollableView sv2 = (ScrollableView) target;
        // Cleared before refreshing the drawable state, so that a new scroll runnable can be
        // posted afterwards.
        sv2.scrollRunnable = null;
        sv2.drawableStateChanged();
        return;
      }

      case 16: {
        EditTextIF et = (EditTextIF) target;
        ((InputMethodManager) et.m_script.getSystemService("input_method"))
            .hideSoftInputFromWindow(et.getApplicationWindowToken(), 0);
        return;
      }

      case 17: {
        FadeAnimationTask t4 = (FadeAnimationTask) target;
        ValueAnimator toValue = t4.animator;
        int i2 = t4.animationState;
        // State 1 cancels the running animator before fading. State 2 fades straight away. Any
        // other state means a fade is already running or none is needed, so nothing happens.
        if (i2 == 1) {
          toValue.cancel();
        } else if (i2 != 2) {
          return;
        }
        t4.animationState = 3;
        // Fades from wherever the value is now to zero in 500 ms: a current value of 0.6 animates
        // 0.6 to 0.0.
        float f = ((Float) toValue.getAnimatedValue()).floatValue();
        toValue.setFloatValues(f, 0.0f);
        toValue.setDuration(500);
        toValue.start();
        return;
      }

      case 18:
        ((FragmentManager) target).execPendingActions(true);
        return;

      case 19: {
        DelayedTaskHost h4 = (DelayedTaskHost) target;
        RemovableRunnable r = (RemovableRunnable) h4.task;
        // getAndSet(null) lets only the first caller that finds a pending value remove the
        // callbacks. Later calls see null and do nothing.
        if (r.pending.getAndSet(null) != null) {
          ((Handler) h4.handler).removeCallbacks((RemovableRunnable) h4.task);
        }
        return;
      }

      case 20: {
        JavaScriptInterface js = (JavaScriptInterface) target;
        PowerManager.WakeLock wl = js.m_wakelock;
        // The lock is released at most once, because the field is set to null afterwards and a
        // later run skips the release.
        if (wl != null) {
          wl.release();
        }
        js.m_wakelock = null;
        return;
      }

      case 21: {
        ChatWebSocketHandler wsh = ((JettyServer) target).chatHandler;
        if (wsh != null) {
          wsh.SendMessage("Hello", null, -1);
        }
        return;
      }

      case 22:
        LicenseListener ll = (LicenseListener) target;
        // Runs when the license check has timed out: the decision falls back to the policy, then
        // the check is finished with the same checker and gate.
        if (App.log) {
          Log.i("Nxt", "Check timed out.");
        }
        LicenseChecker lc = ll.checker;
        LicenseGate lg = ll.gate;
        SecureRandom random = LicenseChecker.random;
        lc.fallbackToPolicy(lg);
        LicenseChecker.finishCheck(ll.checker, ll.gate);
        return;

      case 23: {
        LiveData lb = (LiveData) target;
        Object obj;
        // The value is swapped for the shared marker under the lock and handled outside it, so the
        // lock is not held during setValue().
        synchronized (lb.mDataLock) {
          obj = lb.mPendingData;
          // Setting NOT_SET marks that no value is waiting, so the next postValue schedules a new
          // dispatch instead of only replacing the value.
          lb.mPendingData = LiveData.NOT_SET;
        }
        lb.setValue(obj);
        return;
      }

      case 24:
        ((ViewGroup) target).setNestedScrollingEnabled(true);
        return;

      case 25: {
        UsbStatusReader sr = (UsbStatusReader) target;
        try {
          do {
            // Polls until stopped is set. Each read waits at most 500 ms for a 10-byte status
            // packet.
            if (sr.stopped) break;
            byte[] buf = new byte[10];
            int len = sr.connection.bulkTransfer(sr.statusEndpoint, buf, 10, 500);
            // A read of zero or fewer bytes, such as a timeout, is skipped and polling goes on. A
            // short or long packet ends the loop with an error.
            if (len > 0) {
              if (len != 10) {
                throw new IOException(String.format(
                    "Invalid CTS / DSR / CD / RI status buffer received, expected %d bytes, but received %d",
                    new Object[]{Integer.valueOf(10), Integer.valueOf(len)}));
              }
              // Byte 8 carries the status lines and is stored unsigned: a byte of -1 becomes 255.
              sr.status = buf[8] & 0xff;
            }
          } while (true);
          return;
        } catch (IOException e5) {
          // The error is kept on the reader for other code to see, and the thread ends.
          sr.readError = e5;
          return;
        }
      }

      case 26: {
        ThreadPoolWorker p = (ThreadPoolWorker) target;
        AtomicLong lastWorkTime = p.lastShrinkTime;
        AtomicInteger runningWorkers = p.idleCount;
        ConcurrentLinkedQueue allWorkers = p.threads;
        AtomicInteger totalWorkers = p.threadCount;
        boolean shouldShutdown = false;
        try {
          // Each loop drains the queue, running jobs back to back, then counts itself idle while
          // it waits for the next job.
          Runnable r = (Runnable) ((Queue) p.jobs).poll();
          while (p.isRunning()) {
            for (; r != null; r = (Runnable) ((Queue) p.jobs).poll()) {
              if (!p.isRunning()) {
                break;
              }
              r.run();
            }
            runningWorkers.incrementAndGet();
            try {
              while (p.isRunning() && r == null) {
                // With no idle timeout set, an idle worker blocks until a job arrives and never
                // shrinks the pool.
                if (p.idleTimeoutMs <= 0) {
                  r = (Runnable) ((BlockingQueue) p.jobs).take();
                  continue;
                }
                int totalWorkersCount = totalWorkers.get();
                int minThreads = p.minThreads;
                // Only workers above minThreads may leave, and only when no shrink has happened
                // within the idle timeout. With 4 workers, a minimum of 2 and a 60 s timeout, one
                // worker may leave 60 s after the last shrink, leaving 3.
                if (totalWorkersCount > minThreads) {
                  long lastTime = lastWorkTime.get();
                  long now = System.currentTimeMillis();
                  if (lastTime == 0L || now - lastTime > p.idleTimeoutMs) {
                    // The compare-and-set on the shrink time lets one worker claim each shrink
                    // window. The second compare-and-set lowers the count only if no other thread
                    // changed it in between.
                    shouldShutdown = lastWorkTime.compareAndSet(lastTime, now)
                        && totalWorkers.compareAndSet(totalWorkersCount, totalWorkersCount - 1);
                    if (shouldShutdown) {
                      // This idle thread leaves the pool.
                      return;
                    }
                  }
                }
                // Waits up to the idle timeout for a job. A null result loops back to the shrink
                // check.
                r = (Runnable) ((BlockingQueue) p.jobs).poll(p.idleTimeoutMs, TimeUnit.MILLISECONDS);
              }
            } finally {
              runningWorkers.decrementAndGet();
            }
          }
        } catch (InterruptedException e) {
          ((PoolLogger) ThreadPoolWorker.log).logIgnored(e);
        } catch (Exception e) {
          ((PoolLogger) ThreadPoolWorker.log).logError(e);
        } finally {
          // A worker that left by shrinking has already lowered the count. Any other exit, whether
          // stopped, interrupted or failed, lowers it here, and every exit removes the thread from
          // the worker set.
          if (!shouldShutdown) {
            totalWorkers.decrementAndGet();
          }
          allWorkers.remove(Thread.currentThread());
        }
        return;
      }

      case 27: {
        RecyclerView rv2 = (RecyclerView) target;
        ItemAnimatorBase ia = rv2.O;
        if (ia != null) {
          ItemAnimatorImpl da = (ItemAnimatorImpl) ia;
          long dur = da.removeDuration;
          ArrayList removals = da.pendingRemovals;
          // Each pending list is sampled once, and the resulting flags set the order: removals
          // first, then moves and changes, then additions.
          boolean didRemove = !removals.isEmpty();
          ArrayList moves = da.pendingMoves;
          boolean didMove = !moves.isEmpty();
          ArrayList changes = da.pendingChanges;
          boolean didChange = !changes.isEmpty();
          ArrayList additions = da.pendingAdditions;
          boolean didAdd = !additions.isEmpty();
          if (didRemove || didMove || didAdd || didChange) {
            int size = removals.size();
            int index = 0;
            while (index < size) {
              Object item = removals.get(index);
              index++;
              RecyclerView.ViewHolder holder2 = (RecyclerView.ViewHolder) item;
              View view5 = holder2.itemView;
              ViewPropertyAnimator fadeAnimator = view5.animate();
              da.removeAnimations.add(holder2);
              // Each removal fades its view's alpha to 0 over the remove duration. The holder is
              // tracked in removeAnimations until its listener runs.
              fadeAnimator.setDuration(dur).alpha(0.0f)
                  .setListener(new RemoveAnimationListener(da, holder2, fadeAnimator, view5)).start();
            }
            removals.clear();
            if (didMove) {
              // The pending list is copied into its own batch and then cleared, so new pending
              // moves can gather while this batch is held in movesList.
              ArrayList movesCopy = new ArrayList<>();
              movesCopy.addAll(moves);
              ArrayList batches = da.movesList;
              batches.add(movesCopy);
              moves.clear();
              AnimatorStarter moveStarter = new AnimatorStarter(da, movesCopy, 0);
              // Moves wait for the removal fade when there are removals, and otherwise start at
              // once. The delay is posted on the first moved view.
              if (didRemove) {
                View view6 = ((MoveInfo) movesCopy.get(0)).holder.itemView;
                view6.postOnAnimationDelayed(moveStarter, dur);
              } else {
                moveStarter.run();
              }
            }
            if (didChange) {
              ArrayList changesCopy = new ArrayList<>();
              changesCopy.addAll(changes);
              ArrayList batches2 = da.changesList;
              batches2.add(changesCopy);
              changes.clear();
              AnimatorStarter changeStarter = new AnimatorStarter(da, changesCopy, 1);
              if (didRemove) {
                View view7 = ((ChangeInfo) changesCopy.get(0)).oldHolder.itemView;
                view7.postOnAnimationDelayed(changeStarter, dur);
              } else {
                changeStarter.run();
              }
            }
            // Additions start last: after the removal duration plus the longer of the move and
            // change durations. Remove 120, move 250 and change 200 give 120 + 250 = 370 ms. With
            // nothing else pending, they start at once.
            if (didAdd) {
              ArrayList additionsCopy = new ArrayList<>();
              additionsCopy.addAll(additions);
              ArrayList batches3 = da.additionsList;
              batches3.add(additionsCopy);
              additions.clear();
              AnimatorStarter addStarter = new AnimatorStarter(da, additionsCopy, 2);
              if (didRemove || didMove || didChange) {
                long delayRemove = didRemove ? dur : 0L;
                long delayMove = didMove ? da.moveDuration : 0L;
                long delayChange = didChange ? da.changeDuration : 0L;
                long delayTotal = Math.max(delayMove, delayChange) + delayRemove;
                View view8 = ((RecyclerView.ViewHolder) additionsCopy.get(0)).itemView;
                view8.postOnAnimationDelayed(addStarter, delayTotal);
              } else {
                addStarter.run();
              }
            }
          }
        }
        rv2.p0 = false;
        return;
      }

      case 28:
        ((StaggeredGridLayoutManager) target).C0();
        return;

      // Any kind without its own case ends up here, and a target of another type fails the cast
      // inside the try, which is only logged.
      default:
        try {
          SysProcIF proc = (SysProcIF) target;
          while (proc.running) {
            // ready() is checked first so this loop never blocks on a stream that has nothing to
            // read. Both output and error are checked on each pass.
            if (proc.inputReader != null && proc.inputReader.ready()) {
              String outLine = proc.In(0, "NoWait");
              if (outLine != null && outLine.length() > 0 && proc.inputCallback != null) {
                // Flag 2 gives Base64 with no line breaks, so the line fits inside the quoted
                // callback argument whatever characters it has.
                String b64 = Base64.encodeToString(outLine.getBytes(), 2);
                proc.m_event.OnEvent(proc.inputCallback + "(atob2(\\\"" + b64 + "\\\"))");
              }
            }
            if (proc.errorReader != null && proc.errorReader.ready()) {
              String errLine = proc.Err(0, "NoWait");
              if (errLine != null && errLine.length() > 0 && proc.errorCallback != null) {
                String b64 = Base64.encodeToString(errLine.getBytes(), 2);
                proc.m_event.OnEvent(proc.errorCallback + "(atob2(\\\"" + b64 + "\\\"))");
              }
            }
            // The 1 ms pause keeps the polling loop from spinning at full speed while the process
            // is running.
            Thread.sleep(1L);
          }
          if (App.log) {
            Log.d("Nxt", "Exiting Sys read thread");
          }
        } catch (Exception e) {
          Log.e("Nxt", "Sys AutoReceive failed!", e);
        }
        return;

    }
  }
}
