/*
 * Packs many unrelated deferred actions into one Runnable, with kind choosing the branch in run().
 * Each branch casts target and payload to the types it expects, so a runnable built with a kind
 * that does not match its arguments fails with a ClassCastException when it runs. The constructors
 * differ only in argument order or in fixing kind. Two runnables re-queue themselves: kind 15
 * keeps draining a task queue and may re-dispatch itself with payload pointing at the next task,
 * and kind 19 reposts itself on a view's animation frames while settling continues. Any kind
 * without a case of its own falls to the default branch, which treats payload as a Future to time
 * out.
 */
package unnamed;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.ActionMenuPresenter;
import androidx.appcompat.widget.ScrollingTabContainerView;

import com.eclipsesource.v8.Releasable;
import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.V8ScriptExecutionException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.myopicmobile.textwarrior.android.FreeScrollingTextField;
import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.ButtonIF;
import com.lanrino.ioioscript.ChatWebSocketHandler;
import com.lanrino.ioioscript.ChromeClient;
import com.lanrino.ioioscript.EventInf;
import com.lanrino.ioioscript.IEvent;
import com.lanrino.ioioscript.IOIOScript;
import com.lanrino.ioioscript.ImageViewIF;
import com.lanrino.ioioscript.JavaScriptInterface;
import com.lanrino.ioioscript.NxtCtrl;
import com.lanrino.ioioscript.PlayStoreIF;
import com.lanrino.ioioscript.WebViewIF;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

public final class EventRunnable implements Runnable {
    public final Object target;
    /**
     * Kinds 0 through 25 have their own cases; any other value, negative ones included, reaches
     * the default Future-cancelling branch.
     */
    public final int kind;
    /**
     * Not final because case 15 overwrites payload with each next queued task before it
     * re-dispatches this instance.
     */
    public  Object payload;

    public EventRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Takes payload before target; the boolean is not stored and only picks this overload.
     */
    public EventRunnable(int kind, Object payload, Object target, boolean swapped) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * The controller is not stored; kind is fixed at 10, the branch that removes the operation
     * from the payload list.
     */
    public EventRunnable(EffectController controller, ArrayList payload, SpecialEffectsOperation target) {
        this.kind = 10;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Fixes kind at 19, the self-reposting settle branch; the view becomes payload and the flag is
     * not stored.
     */
    public EventRunnable(SwipeDismissBehavior target, View payload, boolean flag) {
        this.kind = 19;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        final PopupHelper popup;
        final RecreationCallbacks callbacks;
        final ButtonIF buttonIF;
        ActivityHost mainApplication2;
        SessionConnection sessionConnection;
        EventInf event;

        FreeScrollingTextField m;
        List allTextLines;
        IOIOScript ioioScript;

        Typeface typeface;
        JavaScriptInterface javaScriptInterface;
        ImageViewIF im;
        SpecialEffectsOperation operation;


        switch ( kind ) {
            case 0:
                popup = (PopupHelper)payload;
                final ActionMenuPresenter _this = (ActionMenuPresenter)target;
                // The menu's callback hears onModeChanged before the overflow popup is considered.
                final MenuBuilder menu = _this.mMenu;
                if (menu != null) {
                    final MenuCallback callback = menu.callback;
                    if (callback != null) {
                        callback.onModeChanged(menu);
                    }
                }
                final View menuView = (View)_this.mMenuView;
                // The popup is handled only while the menu view is attached to a window;
                // mPostedOpenRunnable is cleared either way.
                if (menuView != null && menuView.getWindowToken() != null) {
                    if (!popup.isShowing()) {
                        // A popup with no anchor view is neither shown nor recorded in mOverflowPopup.
                        if (popup.anchorView != null) {
                            popup.showPopup(0, 0, false, false);
                            _this.mOverflowPopup = popup;
                        }
                    }
                    else {
                        _this.mOverflowPopup = popup;
                    }
                }
                // Cleared on every path, including when the view is detached, so a later open
                // request can post a fresh runnable.
                _this.mPostedOpenRunnable = null;
                break;
            case 1:
                callbacks = (RecreationCallbacks) payload;
                // Records target as the token of the activity that is being recreated.
                callbacks.recreatingToken = target;
                break;
            case 2:
                Application androidApplication2 = (Application) payload;
                androidApplication2.unregisterActivityLifecycleCallbacks((RecreationCallbacks)target);
                break;
            case 3:
                final Object token = this.target;
                final Object activityThread = payload;
                try {
                    // The version that takes a reason is preferred; the two-argument stopActivity
                    // is used only when it is absent.
                    final Method stopMethod = RecreateHelper.stopActivityWithReason;
                    if (stopMethod != null) {
                        stopMethod.invoke(activityThread, token, false, "AppCompat recreation");
                    }
                    else {
                        RecreateHelper.stopActivity.invoke(activityThread, token, false);
                    }
                }
                catch (RuntimeException ex) {
                    // Only an exception of exactly RuntimeException whose message starts with
                    // "Unable to stop" is rethrown. Its subclasses and other messages are
                    // swallowed without logging. Exceptions thrown inside the invoked method
                    // arrive wrapped as InvocationTargetException, which is not a
                    // RuntimeException, so they reach the logging branch.
                    if (ex.getClass() == RuntimeException.class && ex.getMessage() != null && ex.getMessage().startsWith("Unable to stop")) {
                        throw ex;
                    }
                }
                catch (Throwable t) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
                }
                break;
            case 4:
                // Target supplies the stored size and units, while payload is the button they are
                // applied to.
                buttonIF = (ButtonIF)this.target;
                ((IOIOScript)buttonIF.context).Post_SetSize((ButtonIF)payload, buttonIF.m_targetWidth, buttonIF.m_targetHeight, buttonIF.targetUnits);
                break;
            case 5:
                mainApplication2 = (ActivityHost)this.payload;
                typeface = (Typeface)this.target;
                final BaseTransition viewConfigurationLookup2 = (BaseTransition)mainApplication2.listener;
                // Without a listener the typeface is dropped.
                if (viewConfigurationLookup2 != null) {
                    viewConfigurationLookup2.applyTypeface(typeface);
                }
                break;
            case 6:
                sessionConnection = (SessionConnection)payload;
                try {
                    // Target is the text; payload owns the connection it is sent on.
                    sessionConnection.connection.sendMessage((String)this.target);
                }
                catch (IOException e2) {
                    // A failed send is only logged, and only when App.log is set; it does not
                    // propagate.
                    if (App.log) {
                        final int limit = ChatWebSocketHandler.DEFAULT_LIMIT;
                        Log.d("Nxt", "Failed to send message to client");
                    }
                }
                break;
            case 7:
                event = (EventInf)payload;
                // The event name string is run as JavaScript, with the CountDownLatch from target
                // wrapped in LatchCallback as its result callback.
                event.webView.evaluateJavascript(event.eventName, new LatchCallback((CountDownLatch)this.target));
                break;
            case 8:
                final Object executor = payload;
                final TimerFunction timerFunction = (TimerFunction) ((TimerEntry)target).function;
                try {
                    // A V8Function is called with the runtime as receiver and no arguments; a
                    // String is run as a script; any other payload does nothing.
                    if(executor instanceof V8Function) {
                        final V8Function executorFn = (V8Function)payload;
                        executorFn.call(timerFunction.host.m_v8.runtime, null);
                    }
                    else if(executor instanceof String) {
                        timerFunction.host.m_v8.executeScript((String)executor, null);
                    }
                    // Releasing after one run makes this a one-shot timer. When the script throws,
                    // this line is skipped, because it sits inside the try.
                    if ( executor instanceof Releasable ) {
                        ((Releasable)executor).release();
                    }
                }
                catch (V8ScriptExecutionException e3) {
                    if (App.log) {
                        Log.d(ChromeClient.TAG, "Script error in " + e3.getFileName() + "->" + e3);
                    }
                    timerFunction.host.ReportError(e3.getMessage(), e3.getLineNumber(), "file://" + e3.getFileName());
                }
                break;
            case 9:
                // Same as case 8 but without a release, so the function or script survives for
                // later runs, which suits a repeating timer.
                final TimerFunction timerFunction2 = (TimerFunction) ((TimerEntry)target).function;
                try {
                    if(payload instanceof V8Function) {
                        final V8Function executorFn = (V8Function) payload;
                        executorFn.call(timerFunction2.host.m_v8.runtime, null);
                    }
                    else if(payload instanceof String) {
                        timerFunction2.host.m_v8.executeScript((String)payload, null);
                    }
                }
                catch (V8ScriptExecutionException e3) {
                    if (App.log) {
                        Log.d(ChromeClient.TAG, "Script error in " + e3.getFileName() + "->" + e3);
                    }
                    timerFunction2.host.ReportError(e3.getMessage(), e3.getLineNumber(), "file://" + e3.getFileName());
                }
                break;
            case 10:
                final ArrayList l = (ArrayList)this.payload;
                operation = (SpecialEffectsOperation)this.target;
                // Checking membership first means the final state is applied only for the call
                // that actually removes the operation; if it was already removed, nothing happens.
                if (l.contains(operation)) {
                    l.remove(operation);
                    SpecialEffectsOperation.applyState(operation.finalState, operation.fragment.view);
                    break;
                }
                break;
            case 11:
                m = ((FreeScrollingTextField.TextFieldController)target).textField;
                allTextLines = (List)payload;
                // The new line list replaces the buffer's lines wholesale, and invalidate() then
                // redraws the field from it.
                m.i.buffer.lines = allTextLines;
                m.invalidate();
                break;
            case 12:
                ioioScript = (IOIOScript)target;
                // The payload script is placed between m_jsSafeRun and m_jsEnd and loaded as a URL
                // into the web view.
                ioioScript.mWebView.loadUrl(ioioScript.m_jsSafeRun + (String)payload + ioioScript.m_jsEnd);
                break;
            case 13:
                im = (ImageViewIF)this.target;
                im.setImageBitmap((Bitmap)payload);
                // The matrix is reset to baseMatrix after the new bitmap is set, and canvas and
                // bitmap are read back last, so the cached values refer to the new image.
                im.setImageMatrix(im.baseMatrix);
                im.canvas = im.GetCanvas();
                im.bitmap = im.GetBitmap();

                break;

            case 14:
                javaScriptInterface = (JavaScriptInterface)target;
                // Payload is the new title text for the interface's activity.
                javaScriptInterface.m_activity.setTitle((String)payload);
                break;
            case 15:
                // Runs queued tasks; after 16 of them, hands back to the dispatcher if it asks for it
                final LimitedTaskQueue queue = (LimitedTaskQueue)target;
                final TaskDispatcher dispatcher = queue.dispatcher;
                // Counts the tasks run during this pass of the loop.
                int fairness = 0;
                do {
                    try {
                        ((Runnable)payload).run();
                    }
                    catch (Throwable t) {
                        // A throwing task goes to ExceptionHandler and does not stop the queue.
                        ExceptionHandler.handleException(t);
                    }
                    final Runnable next = queue.nextTask();
                    if (next == null) {
                        // Once the queue is empty the runnable just ends, without re-dispatching.
                        return;
                    }
                    payload = next;
                } while (++fairness < 16 || !dispatcher.isDispatchNeeded());
                // Re-dispatches this same instance, which resumes with the task now stored in
                // payload.
                dispatcher.dispatch(queue, this);
                break;
            case 16:
                try {
                    if (App.log) Log.d("Nxt", "Connecting bluetooth...");
                    ((NxtCtrl)target).connecting = true;
                    // The connecting flag is true only for the duration of Open, which is called
                    // with the address from payload and 0.
                    final boolean success = ((NxtCtrl)target).bluetooth.Open((String)payload, 0);
                    ((NxtCtrl)target).connecting = false;
                    if (!success && App.log) Log.d("Nxt", "Connect failed");
                    // The callback is built as script text, for example onConn(true,_map[\"A1\"])
                    // for program onConn and device A1; the quotes around the id reach the script
                    // escaped with a backslash.
                    if (((NxtCtrl)target).onConnectProgram != null) {
                        ((NxtCtrl)target).events.OnEvent(String.valueOf(((NxtCtrl)target).onConnectProgram) + "(" + success + ",_map[" + '\\' + "\"" + ((NxtCtrl)target).deviceId + '\\' + "\"])");
                    }
                }
                catch (Exception ex2) {
                    ((NxtCtrl)target).connecting = false;
                    final IEvent events = ((NxtCtrl)target).events;
                    DebugLog.reportError(ex2, new StringBuilder("Connect failed: "), events);
                    if (((NxtCtrl)target).onConnectProgram != null) {
                        ((NxtCtrl)target).events.OnEvent(String.valueOf(((NxtCtrl)target).onConnectProgram) + "(" + false + ",_map[" + '\\' + "\"" + ((NxtCtrl)target).deviceId + '\\' + "\"])");
                    }
                }
                break;
            case 17:
                ((FutureResult)payload).accept(target);
                return;
            case 18:
                final View tabView = (View)payload;
                // Centres the tab in the container. For example, with left 500, container width
                // 400 and tab width 100: 500 - (400 - 100) / 2 = 350.
                final int n = tabView.getLeft() - (((ScrollingTabContainerView)target).getWidth() - tabView.getWidth()) / 2;
                ((ScrollingTabContainerView)target).smoothScrollTo(n, 0);
                ((ScrollingTabContainerView)target).g = null;
                break;
            case 19:
                final DragHelper dragHelper = ((SwipeDismissBehavior)target).g;
                // While settling continues, the runnable reposts itself for the next animation
                // frame; it stops once continueSettling returns false or no helper is set.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    final View view = (View)payload;
                    WeakHashMap registry = ViewTags.viewMap;
                    view.postOnAnimation(this);
                    break;
                }
                break;
            case 20:
                ((WebViewIF)payload).loadUrl((String)target);
                break;
            case 21:
                final ServiceConnectionCallback ek = (ServiceConnectionCallback)target;
                final ConnectionResult connectionResult = (ConnectionResult)payload;
                final ApiClient client = (ApiClient)ek.client;
                // If the manager holds no handler under this key, the result is ignored.
                final ClientHandler handler = (ClientHandler)((ApiManager)ek.manager).clients.get((ApiKey)ek.apiKey);
                if (handler != null) {
                    if (connectionResult.isSuccess()) {
                        ek.connected = true;
                        // A client that needs sign-in gets the remote service only when an account
                        // is held. Other clients use their own getScopes and no account.
                        if (client.requiresSignIn()) {
                            if (ek.connected) {
                                final AccountAccessor getServiceRequest = (AccountAccessor)ek.account;
                                if (getServiceRequest != null) {
                                    client.getRemoteService(getServiceRequest, (Set)ek.scopes);
                                }
                            }
                        }
                        else {
                            try {
                                client.getRemoteService(null, client.getScopes());
                            }
                            catch (SecurityException ex4) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", ex4);
                                client.disconnect("Failed to get service from broker.");
                                handler.onConnectionFailed(new ConnectionResult(10), null);
                            }
                        }
                    }
                    else {
                        // An unsuccessful result goes to the handler unchanged.
                        handler.onConnectionFailed(connectionResult, null);
                    }
                }
                break;
            case 22:
                final BillingConnection billingClient = (BillingConnection)payload;
                final ListCallback listener = (ListCallback)target;
                // Logs a service-timeout event, then gives the listener null as the item list.
                billingClient.logEvent(BillingEvents.create(24, 8, BillingResults.SERVICE_TIMEOUT));
                listener.onItemsReady(null);
                break;
            case 23:
                final BillingConnection skuClient = (BillingConnection)payload;
                final DelayedTaskHost resultTarget = (DelayedTaskHost)target;
                skuClient.logEvent(BillingEvents.create(24, 9, BillingResults.SERVICE_TIMEOUT));
                final ResultList defaultList = ResultLists.DEFAULT;
                // After logging the timeout, the target gets EmptyResultList.INSTANCE as its
                // result, not null.
                resultTarget.onResult(EmptyResultList.INSTANCE);
                break;
            case 24:
                // The entry's key is removed from its owner's owner map while holding the task's
                // lock.
                synchronized (((PendingTask)target).lock) {
                    final RegistryNode node = ((PendingTask)target).entry;
                    ((Map)((RegistryNode)node.owner).owner).remove((TaskKey)node.key);
                }
                break;
            case 25:
                final BillingConnection purchaseClient = (BillingConnection)payload;
                final BillingOutcome billingResult = (BillingOutcome)target;
                // The billing result is forwarded with null in the second argument; without a
                // listener only a warning is logged.
                if (purchaseClient.broadcastManager.listener != null) {
                    ((PlayStoreIF)purchaseClient.broadcastManager.listener).onPurchasesUpdated(billingResult, null);
                }
                else {
                    BillingLog.warn("BillingClient", "No valid listener is set in BroadcastManager");
                }
                return;
            default:
                Future f = (Future)this.payload;
                // A future that is already done or cancelled is left alone. Otherwise it is
                // cancelled with interruption, a warning is logged, and the optional failure
                // runnable from target runs.
                if (!f.isDone() && !f.isCancelled()) {
                    final Runnable onFailure = (Runnable)this.target;
                    f.cancel(true);
                    BillingLog.warn("BillingClient", "Async task is taking too long, cancel it!");
                    if (onFailure != null) {
                        onFailure.run();
                    }
                }
        }

    }
}
