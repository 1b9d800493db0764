/*
 * Runs one of many unrelated actions chosen by the integer kind given at construction, casting the
 * shared target to the type that branch expects, so a kind paired with a target of another type
 * fails with ClassCastException when run. Kinds 0, 2, 12 and 13 ask a layout's script to resize
 * that layout recursively, and kind 1 recreates an activity through a reflective path on SDKs
 * below 28. Kinds 8, 10 and 19 release GL or surface resources, and kind 11 builds emoji metadata
 * and reports it to a loader callback. Any kind outside 0 to 20 treats the target as a
 * TaskDispatcher and queues a new kind-11 runnable on its executor.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.view.Surface;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleRegistry;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import androidx.media3.session.MediaSessionService;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.lanrino.ioioscript.AbsoluteLayoutIF;
import com.lanrino.ioioscript.CardLayoutIF;
import com.lanrino.ioioscript.FrameLayoutIF;
import com.lanrino.ioioscript.LinearLayoutIF;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch of run(); it is fixed at construction, so one instance performs the same
     * action every time it runs.
     */
    public final int kind;
    public final Object target;

    public ActionRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Used by kind 14; the lock object is field g of the MediaSessionService target.
     */
    private void syncOnSessionLock() {
        // acquiring and releasing the lock waits for any current holder to finish
        synchronized (((MediaSessionService) this.target).g) {
        }
    }

    public void run() {
        Object targetObj = this.target;
        switch (kind) {
                case 0:
                AbsoluteLayoutIF absoluteLayoutIF = (AbsoluteLayoutIF) targetObj;
                absoluteLayoutIF.script.RecursiveResize(absoluteLayoutIF);
                return;
                case 1:
                Activity activity = (Activity) targetObj;
                // A finishing activity is not recreated: break leaves the switch and run returns
                // with nothing done.
                if (activity.isFinishing()) {
                    break;
                }
                Handler handler = ActivityRecreator.mainHandler;
                Method method = ActivityRecreator.relaunchActivityMethod;
                int sdkInt = Build.VERSION.SDK_INT;
                // From SDK 28 the platform recreate is used directly and none of the reflected
                // members are read.
                if (sdkInt >= 28) {
                    activity.recreate();
                    return;
                }
                // The reflective path needs relaunchActivityMethod on SDK 26 and 27 and, on any
                // SDK below 28, at least one of the two stop methods; for example SDK 27 with a
                // null relaunch method skips to the plain recreate after this block.
                if (((sdkInt != 26 && sdkInt != 27) || method != null) && (ActivityRecreator.stopActivityMethod != null || ActivityRecreator.stopActivityLegacyMethod != null)) {
                    try {
                        // A null token or main thread falls through to the plain recreate, and any
                        // reflection failure reaches it through the catch.
                        Object token = ActivityRecreator.tokenField.get(activity);
                        if (token != null) {
                            Object mainThread = ActivityRecreator.mainThreadField.get(activity);
                            if (mainThread != null) {
                                Application application = activity.getApplication();
                                RecreationCallbacks recreationCallbacks = new RecreationCallbacks(activity);
                                // The callbacks are registered and an EventRunnable of kind 1 is
                                // posted to the main handler before the relaunch call is made.
                                application.registerActivityLifecycleCallbacks(recreationCallbacks);
                                handler.post(new EventRunnable(1, recreationCallbacks, token, false));
                                // True only on SDK 26 and 27, where the outer check already
                                // required the reflected relaunch method to be non-null.
                                boolean relaunchDirectly = sdkInt == 26 || sdkInt == 27;
                                try {
                                    if (relaunchDirectly) {
                                        // The nine arguments are the token, two nulls, 0, false,
                                        // two nulls and two more false values; their order must
                                        // match the reflected method's parameter list.
                                        method.invoke(mainThread, new Object[]{token, null, null, 0, Boolean.valueOf(false), null, null, Boolean.valueOf(false), Boolean.valueOf(false)});
                                    } else {
                                        activity.recreate();
                                    }
                                    return;
                                } finally {
                                    // Runs whether the relaunch returns or throws, posting kind 2
                                    // with the application and the same callbacks; a throw then
                                    // still reaches the catch and the plain recreate.
                                    handler.post(new EventRunnable(2, application, recreationCallbacks, false));
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // fall back to a plain recreate below
                    }
                }
                activity.recreate();
                return;
                case 2:
                CardLayoutIF cardLayoutIF = (CardLayoutIF) targetObj;
                cardLayoutIF.script.RecursiveResize(cardLayoutIF);
                return;
                case 3:
                ((CarouselLayoutManager) targetObj).V0();
                return;
                case 4:
                ((RefreshableHost) targetObj).refresh(true);
                return;
                case 5:
                ((ComponentActivity) targetObj).invalidateOptionsMenu();
                return;
                case 6:
                PendingRunnableHolder pendingHolder = (PendingRunnableHolder) targetObj;
                Runnable runnable = pendingHolder.pendingRunnable;
                // The pending runnable is cleared only after it returns, so one that throws stays
                // set and runs again on the next kind-6 run.
                if (runnable != null) {
                    runnable.run();
                    pendingHolder.pendingRunnable = null;
                }
                return;
                case 7:
                ScheduledCallback.invoke((ScheduledCallback) targetObj);
                return;
                case 8:
                GlTextureProcessor processor = (GlTextureProcessor) targetObj;
                // The released flag is set first, before the checks below can throw.
                processor.released = true;
                LinkedHashMap outputs = processor.outputs;
                Iterator outputIterator = outputs.keySet().iterator();
                // Any remaining output key or pending task ends the branch with the exception
                // CollectionGuards.unreachableElement builds from that iterator, leaving the GL
                // context and handler thread untouched.
                if (outputIterator.hasNext()) {
                    throw CollectionGuards.unreachableElement(outputIterator);
                }
                Iterator taskIterator = processor.pendingTasks.iterator();
                if (taskIterator.hasNext()) {
                    throw CollectionGuards.unreachableElement(taskIterator);
                }
                outputs.clear();
                GlContextHolder glContext = processor.glContext;
                // getAndSet(false) lets only the first run that finds the context active release
                // it; a later run sees false and goes straight to quitting the thread.
                if (glContext.active.getAndSet(false)) {
                    Thread thread = glContext.glThread;
                    int[] glAttributes = GlConfig.attributes;
                    // Fails unless this runnable is executing on the thread recorded as the
                    // context's GL thread.
                    Preconditions.checkState("Method call must be called on the GL thread.", thread == Thread.currentThread());
                    glContext.release();
                }
                // The handler thread is quit on every path that reaches here, whether or not the
                // context was still active.
                processor.handlerThread.quit();
                return;
                case 9:
                DropdownIconDelegate dropdownDelegate = (DropdownIconDelegate) targetObj;
                boolean popupShowing = dropdownDelegate.autoCompleteView.isPopupShowing();
                dropdownDelegate.updateEndIconState(popupShowing);
                dropdownDelegate.popupShowing = popupShowing;
                return;
                case 10:
                // Same teardown as kind 8, except that no pending-task list is checked.
                GlFrameRenderer renderer = (GlFrameRenderer) targetObj;
                renderer.released = true;
                LinkedHashMap rendererOutputs = renderer.outputs;
                Iterator rendererIterator = rendererOutputs.keySet().iterator();
                if (rendererIterator.hasNext()) {
                    throw CollectionGuards.unreachableElement(rendererIterator);
                }
                rendererOutputs.clear();
                GlContextHolder rendererContext = renderer.glContext;
                if (rendererContext.active.getAndSet(false)) {
                    Thread thread2 = rendererContext.glThread;
                    int[] glAttributes2 = GlConfig.attributes;
                    Preconditions.checkState("Method call must be called on the GL thread.", thread2 == Thread.currentThread());
                    rendererContext.release();
                }
                renderer.handlerThread.quit();
                return;
                case 11:
                FontRequestLoader loader = (FontRequestLoader) targetObj;
                // With no callback registered the whole load is skipped.
                synchronized (loader.lock) {
                    if (loader.callback == null) {
                        return;
                    }
                }
                try {
                    FontInfo fontInfo = loader.retrieveFontInfo();
                    int resultCode = fontInfo.resultCode;
                    if (resultCode == 2) {
                        synchronized (loader.lock) {
                        }
                    }
                    // Any nonzero result code, 2 included, is thrown here and reaches the catch
                    // below, which passes it to onFailed.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    EmojiMetadataRepo metadataRepo;
                    try {
                        int traceState = TraceHelper.state;
                        // Two trace sections are nested, and each endSection sits in a finally, so
                        // they close in reverse order even when building the typeface or reading
                        // the metadata throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Typeface typeface = TypefaceBuilder.INSTANCE.createFromFontInfo(loader.context, new FontInfo[]{fontInfo}, 0);
                        MappedByteBuffer buffer = BaseTransition.mapFontFile(loader.context, fontInfo.uri);
                        // A missing buffer or typeface becomes a RuntimeException that the catch
                        // reports through onFailed.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new EmojiMetadataRepo(typeface, MetadataListReader.read(buffer));
                        } finally {
                            int innerTraceState = TraceHelper.state;
                            Trace.endSection();
                        }
                    } finally {
                        int outerTraceState = TraceHelper.state;
                        Trace.endSection();
                    }
                    // The callback is read again under the lock after the metadata is built; if it
                    // is null by then, nothing is reported.
                    synchronized (loader.lock) {
                        LoaderCallback loadedCallback = loader.callback;
                        if (loadedCallback != null) {
                            loadedCallback.onLoaded(metadataRepo);
                        }
                    }
                    loader.cleanUp();
                } catch (Throwable error) {
                    synchronized (loader.lock) {
                        LoaderCallback failedCallback = loader.callback;
                        if (failedCallback != null) {
                            failedCallback.onFailed(error);
                        }
                    }
                    loader.cleanUp();
                }
                return;
                case 12:
                FrameLayoutIF frameLayoutIF = (FrameLayoutIF) targetObj;
                frameLayoutIF.m_ioioScript.RecursiveResize(frameLayoutIF);
                return;
                case 13:
                LinearLayoutIF linearLayoutIF = (LinearLayoutIF) targetObj;
                linearLayoutIF.m_ioioScript.RecursiveResize(linearLayoutIF);
                return;
                case 14:
                syncOnSessionLock();
                return;
                case 15:
                DelayedTaskHost delayedTaskHost = (DelayedTaskHost) targetObj;
                OnBackInvokedHelper onBackInvokedHelper = (OnBackInvokedHelper) delayedTaskHost.helper;
                // Without a helper nothing is registered; otherwise the callback view and the
                // container are cast to FrameLayout, so both must be FrameLayouts.
                if (onBackInvokedHelper != null) {
                    onBackInvokedHelper.register((BackHandler) (FrameLayout) delayedTaskHost.callbackView, (FrameLayout) delayedTaskHost.container, true);
                    return;
                }
                return;
                case 16:
                ((BillingClientListener) targetObj).playStore.refresh();
                return;
                case 17:
                ProcessLifecycleTracker tracker = (ProcessLifecycleTracker) targetObj;
                LifecycleRegistry registry = tracker.registry;
                int resumedCount = tracker.resumedCount;
                LifecycleEvent Lifecycle_Event = LifecycleEvent.ON_PAUSE;
                // ON_PAUSE is sent only when no activity is resumed, and pauseSent is set before
                // the event is dispatched.
                if (resumedCount == 0) {
                    tracker.pauseSent = true;
                    registry.handleLifecycleEvent(Lifecycle_Event);
                }
                // ON_STOP also needs no started activity and a pause already sent; for example
                // resumedCount 0 with startedCount 1 sends only ON_PAUSE.
                if (tracker.startedCount == 0 && tracker.pauseSent) {
                    registry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
                    tracker.stopSent = true;
                    return;
                }
                return;
                case 18:
                SheetSettleTask sheetSettleTask = (SheetSettleTask) targetObj;
                // Cleared first so that continueSettlingToState can post this task again while the
                // helper is still settling.
                sheetSettleTask.posted = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) sheetSettleTask.behavior;
                DragHelper dragHelper = sideSheetBehavior.o;
                // With no drag helper, or one that has finished settling, x is called with the
                // target state only when field n is 2; while the helper is still settling, the
                // task goes back to continueSettlingToState.
                if (dragHelper == null || !dragHelper.continueSettling()) {
                    if (sideSheetBehavior.n == 2) {
                        sideSheetBehavior.x(sheetSettleTask.targetState);
                        return;
                    }
                    return;
                }
                sheetSettleTask.continueSettlingToState(sheetSettleTask.targetState);
                return;
                case 19:
                SphericalGLSurfaceView sphericalGLSurfaceView = (SphericalGLSurfaceView) targetObj;
                Surface surface = sphericalGLSurfaceView.n;
                // The listener list is checked only when a surface exists, and any listener
                // present ends the branch with the exception built from its iterator before
                // anything is released.
                if (surface != null) {
                    Iterator listenerIterator = sphericalGLSurfaceView.g.iterator();
                    if (listenerIterator.hasNext()) {
                        throw CollectionGuards.unreachableElement(listenerIterator);
                    }
                }
                SurfaceTexture surfaceTexture = sphericalGLSurfaceView.m;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                // Both fields are nulled after release, so a second run finds nothing to release.
                sphericalGLSurfaceView.m = null;
                sphericalGLSurfaceView.n = null;
                return;
                case 20:
                ((TextInputLayout) targetObj).j.requestLayout();
                return;
                default:
                // Every kind without its own case lands here and queues a new kind-11 runnable on
                // the dispatcher's executor, which must be a SerialTaskExecutor; the dispatcher
                // becomes that runnable's target, so it must also be a FontRequestLoader.
                TaskDispatcher dispatcher = (TaskDispatcher) targetObj;
                ((SerialTaskExecutor) dispatcher.executor).execute(new ActionRunnable(dispatcher, 11));
                return;
        }
    }
}
