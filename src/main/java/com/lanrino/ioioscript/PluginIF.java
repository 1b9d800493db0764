/*
 * Loads a plugin class from a jar in the app's private Plugins folder, after a licence gate that
 * either passes, throws or posts an alert. The constructor creates the instance and looks up its
 * optional entry points by reflection. It then calls Init with this object as the callback, and
 * for a plugin named node it stores the instance in the static node fields. After that, script
 * commands reach the plugin as Bundles through SendParams, SendImage, SendCamera and CreateObject.
 * The plugin calls back through CallScript, ExecScript and Exec, which go to the event listener
 * and the ChromeClient. Activity lifecycle events are passed on by SendActivityEvent.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;

import dalvik.system.DexClassLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import unnamed.ChromeTaskRunnable;

public class PluginIF implements IBase {

    public static final String TAG = "Nxt";
    public final Context context;
    public final ChromeClient chromeClient;
    public final IEvent eventListener;
    /**
     * Set by SetId and used by CallScript as the event target when no element id is given.
     */
    public String controlId;
    public Class<Object> m_classToLoad;
    public Object m_plugin;
    /**
     * Each Method field is resolved once in the constructor with getMethod, so only public methods
     * are found, inherited ones included. A method the plugin lacks leaves its field null, and
     * callers check for null before invoking.
     */
    public Method initMethodWithId;
    public Method initMethod;
    public Method onNewIntentMethod;
    public Method onActivityResultMethod;
    public Method onPauseMethod;
    public Method onResumeMethod;
    public Method onConfigMethod;
    public Method onMenuMethod;
    public Method releaseMethod;
    public Method verifyMethod;
    public Method callPluginMethod;
    public Method callPluginWithObjectMethod;
    public Method createObjectMethod;
    /**
     * Static and shared by every PluginIF instance: they hold whichever node plugin finished Init
     * last, and FireNodeEvent reads them.
     */
    public static Method nodeExecuteMethod;
    public static Object nodePlugin;
    public static volatile boolean s_srcIsNode = false;
    /**
     * True only for the node plugin; Exec uses it to pass "node" rather than an empty string to
     * onJsPrompt.
     */
    public boolean isNodePlugin;

    /**
     * The steps run in a fixed order: licence check, class load, instantiation, method lookup, the
     * Verify check, Init, then node registration. Init receives this object, so the plugin may
     * already call back into the methods below while Init is running.
     */
    @SuppressWarnings("unchecked")
    public PluginIF(Context context, final IEvent eventListener, final ChromeClient chromeClient, String name, boolean internal, String docId) throws ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException {

        new Handler(android.os.Looper.getMainLooper());	// main looper: plugins may be created off a looper thread
        if (App.log) Log.d(TAG, "Creating Plugin client object");
        this.context = context;
        this.eventListener = eventListener;
        this.chromeClient = chromeClient;

        // The class name is the text after the last dot, so "a.b.user.MyPlug" gives "MyPlug". A
        // name with no dot is used whole, because lastIndexOf returns -1 and adding 1 gives index
        // 0.
        String className = name.substring(name.lastIndexOf(".") + 1);

        // Check the licence for the control type
        String plugins = Utils.LoadText(context, "_Purchases", "", "spremote");
        // Both stored lists are matched by substring, so any stored text that contains the
        // lower-case class name counts as a purchase.
        String subs = Utils.LoadText(context, "_Subscriptions", "", "spremote");

        // A premium subscription, Cogs or IDE mode, or a matching purchase passes for any plugin.
        // Otherwise apkbuilder always fails. Internal plugins and names containing ".user." pass
        // unless the class is node, and every other plugin fails. A failure throws in IO mode and
        // posts an "exit" alert otherwise.
        if ((subs.indexOf("subs_premium") != -1) || ChromeClient.s_isCogs || ChromeClient.s_isIDE ||
                (plugins.indexOf(className.toLowerCase(Locale.ROOT)) != -1)) {
            // Licensed, allow continue
        } else if (className.toLowerCase(Locale.ROOT).equals("apkbuilder")) {
            if (ChromeClient.s_isIO) throw new RuntimeException("Plugin not licensed");
            ((IOIOScript) context).Post_Alert("Plugin '" + className + "' not licensed!", "License Error", "exit");
        } else if (internal || (name.contains(".user.") && !className.toLowerCase(Locale.ROOT).equals("node"))) {
            // Internal or user plugin, allow continue
        } else { // No license
            if (ChromeClient.s_isIO) throw new RuntimeException("Plugin not licensed");
            ((IOIOScript) context).Post_Alert("Plugin '" + className + "' not licensed!", "License Error", "exit");
        }

        // The jar is expected at <Plugins dir>/<lower-case class>/<ClassName>.jar, so MyPlug maps
        // to Plugins/myplug/MyPlug.jar. The same folder is given to DexClassLoader as the native
        // library search path.
        File path = context.getDir("Plugins", 0);
        String fullPluginPath = path.getAbsolutePath();
        String pathToPluginjar = fullPluginPath + "/" + className.toLowerCase(Locale.ROOT) + "/" + className + ".jar";
        String pathToPluginjarPath = fullPluginPath + "/" + className.toLowerCase(Locale.ROOT) + "/";
        if (App.log) Log.d(TAG, "Loading dex file " + pathToPluginjar);

        // Passed as DexClassLoader's optimizedDirectory argument.
        File dexDir = context.getDir("dex", 0);
        if (App.log) Log.d(TAG, "dex dir = " + dexDir);
        // The jar is read-only only while it is loaded, because recent Android releases refuse to
        // load writable dex files. The finally block restores write access even when loadClass
        // throws.
        new File(pathToPluginjar).setWritable(false);
        try {
            if (App.log) Log.d(TAG, "Loading " + name + " class");
            // The parent loader is this class's own loader, so app types referenced by the plugin
            // resolve to the same classes as here. That is what lets Init accept this object.
            m_classToLoad = (Class) (new DexClassLoader(pathToPluginjar, dexDir.getAbsolutePath(), pathToPluginjarPath, this.getClass().getClassLoader())).loadClass(name);
        } finally {
            new File(pathToPluginjar).setWritable(true);
        }

        if (App.log) Log.d(TAG, "Creating " + className + " class instance");
        // Needs a public no-argument constructor; otherwise InstantiationException or
        // IllegalAccessException reaches the caller.
        m_plugin = m_classToLoad.newInstance();


        // Get the various methods
        if (App.log) Log.d(TAG, "Getting Init method");

        try {
            initMethodWithId = m_classToLoad.getMethod("Init", Context.class, Object.class, String.class);
        } catch (Exception e) {
        }
        try {
            // The two-argument Init is looked up only when the three-argument form with a document
            // id is absent, so the id form wins when both exist.
            if (initMethodWithId == null) initMethod = m_classToLoad.getMethod("Init", Context.class, Object.class);
        } catch (Exception e) {
        }
        try {
            onNewIntentMethod = m_classToLoad.getMethod("OnNewIntent", Intent.class);
        } catch (Exception e) {
        }
        try {
            onActivityResultMethod = m_classToLoad.getMethod("OnActivityResult", int.class, int.class, Intent.class);
        } catch (Exception e) {
        }
        try {
            onPauseMethod = m_classToLoad.getMethod("OnPause");
        } catch (Exception e) {
        }
        try {
            onResumeMethod = m_classToLoad.getMethod("OnResume");
        } catch (Exception e) {
        }
        try {
            onConfigMethod = m_classToLoad.getMethod("OnConfig");
        } catch (Exception e) {
        }
        try {
            onMenuMethod = m_classToLoad.getMethod("OnMenu", String.class);
        } catch (Exception e) {
        }

        try {
            releaseMethod = m_classToLoad.getMethod("Release");
        } catch (Exception e) {
        }
        try {
            verifyMethod = m_classToLoad.getMethod("Verify");
        } catch (Exception e) {
        }
        try {
            callPluginMethod = m_classToLoad.getMethod("CallPlugin", Bundle.class);
        } catch (Exception e) {
        }
        try {
            // When both CallPlugin overloads exist, SendParams uses this one so that the view can
            // be passed along.
            callPluginWithObjectMethod = m_classToLoad.getMethod("CallPlugin", Bundle.class, Object.class);
        } catch (Exception e) {
        }
        try {
            createObjectMethod = m_classToLoad.getMethod("CreateObject", Bundle.class);
        } catch (Exception e) {
        }

        // Special check for the real Sony Smart Watch 2 plugin
        if (className.toLowerCase(Locale.ROOT).equals("sonysmartwatch2")) {

            // For this one plugin name, Verify must exist. Its returned string is compared with a
            // fixed tag, and only an exact match sets the shared ChromeClient.s_sw2isReal flag.
            String versionTag = (String) verifyMethod.invoke(m_plugin);
            if (versionTag.equals("50ow6AgLcJUkkDMRi9rzLEQYKYlERapP6eM7CSdotj8PnZWiXOIs4b1qc9z6"))
                ChromeClient.s_sw2isReal = true;
        }

        // Call Init on the plugin object
        if (App.log) Log.d(TAG, "Calling Init method");
        // Exceptions thrown inside Init come out wrapped in InvocationTargetException and abort
        // construction.
        if (initMethodWithId != null)
            initMethodWithId.invoke(m_plugin, this.context, this, docId);
        else
            initMethod.invoke(m_plugin, this.context, this);

        // This runs only after Init returns, so a node plugin whose Init throws never replaces the
        // node plugin already registered.
        if (className.toLowerCase(Locale.ROOT).equals("node")) {

            nodePlugin = m_plugin;
            isNodePlugin = true;

            try {
                // Execute(String) is optional; without it FireNodeEvent does nothing for this
                // plugin.
                nodeExecuteMethod = m_classToLoad.getMethod("Execute", String.class);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Forwards a JSON string to the registered node plugin. It does nothing before any node plugin
     * exists, and invoke failures are logged instead of rethrown.
     */
    static public void FireNodeEvent(String json) {

        try { if (nodeExecuteMethod != null) nodeExecuteMethod.invoke(nodePlugin, json); }
        catch (Exception e) {
            Log.e(TAG, "Failed to send message to node plugin!", e);
        }
    }

    public void SetId(String Id) {
        this.controlId = Id;

    }

    public void CallScript(Bundle bundle) {
        CallScript(bundle, null);
    }

    /**
     * Turns the Bundle's p1..p7 values into a comma-separated script argument list and hands it,
     * with the "cmd" string, to eventListener.OnControlEvent.
     */
    public void CallScript(Bundle bundle, String elementId) {

        String cmd = bundle.getString("cmd");

        // Build parameters
        StringBuilder builder = new StringBuilder();
        // The loop stops at the first missing key, so a Bundle with p1, p2 and p4 yields only two
        // arguments.
        for (int nParam = 1; nParam < 8; nParam++) {

            Object param = bundle.get("p" + nParam);
            if (param != null) {
                if (nParam > 1)
                    builder.append(",");

                // The class must be exactly String; any other value is appended through its string
                // form, so an Integer 5 becomes 5 and a Boolean becomes true.
                if (param.getClass() == String.class) {
                    String sParam = (String) param;

                    // The "json:" prefix is removed first, and what remains is still wrapped in
                    // atob2 unless it starts with "atob".
                    if (sParam.startsWith("json:")) sParam = sParam.substring(5);

                    // Text starting with "atob" is inserted verbatim as script, so an expression
                    // that is already encoded is not wrapped a second time.
                    if (sParam.startsWith("atob")) // Binary - Do not encode
                        builder.append(sParam);
                    else {
                        // Encode string to prevent injection attacks
                        sParam = Base64.encodeToString(sParam.getBytes(), Base64.NO_WRAP);
                        builder.append("atob2('");
                        builder.append(sParam);
                        builder.append("')");
                    }
                } else
                    builder.append(param);
            } else
                break;
        }

        // A non-null elementId replaces controlId as the event target.
        if (elementId == null)
            eventListener.OnControlEvent(controlId, cmd, builder.toString(), 1);
        else
            eventListener.OnControlEvent(elementId, cmd, builder.toString(), 1);
    }

    /**
     * Does nothing when the plugin has no Release method; exceptions, including those thrown by
     * the plugin, are logged and swallowed.
     */
    public void Release() {
        try {
            if (releaseMethod != null) {
                if (App.log) Log.d(TAG, "Releasing plugin");
                releaseMethod.invoke(m_plugin);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to release plugin!", e);
        }
    }

    /**
     * Returns null when the plugin has no CreateObject. params[1] is the object type, and pairs of
     * type name and value follow from index 2. Keys are "p" + i/2, so index 2 gives p1 and index 4
     * gives p2. Unknown type names are skipped, and every type needs its value after it.
     */
    public Object CreateObject(String[] params) throws Exception {

        if (createObjectMethod == null)
            return null;

        Bundle bundle = new Bundle();
        bundle.putString("type", params[1]);
        for (int i = 2; i < params.length; i += 2) {

            if (params[i].equals("string"))
                bundle.putString("p" + i / 2, params[i + 1]);
            else if (params[i].equals("number"))
                bundle.putFloat("p" + i / 2, Utils.ToFloat(params[i + 1]));
            else if (params[i].equals("boolean"))
                bundle.putBoolean("p" + i / 2, Utils.ToBool(params[i + 1]));
        }

        try {
            Object result = createObjectMethod.invoke(m_plugin, bundle);

            return result;
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Failed to send command to plugin!", e);
            // The cause is rethrown so that the caller sees the plugin's own exception, not the
            // reflection wrapper.
            throw (Exception) e.getCause();
        }
    }

    /**
     * Returns null when neither CallPlugin overload exists. params[1] is the command, and
     * type/value pairs follow as in CreateObject.
     */
    public String SendParams(String[] params, Object view) throws Exception {

        if ((callPluginMethod == null) && (callPluginWithObjectMethod == null))
            return null;

        // Send the parameters to the plugin
        if (params[1].equals("Exec") && params[3].equals("QGZz")) {
            // Replace the marker with the contents of fileserv.jsc
            String cp = chromeClient.m_if.ReadFileEx("/assets/ide/fileserv.jsc", null);
            // Encode
            params[3] = Base64.encodeToString(cp.getBytes(), Base64.NO_WRAP);
        }

        Bundle bundle = new Bundle();
        bundle.putString("cmd", params[1]);

        if (App.log) Log.d(TAG, "Params length = " + params.length);

        int start = 2;
        // With a view, index 2 is skipped and pairs start at 3. Index 3 still maps to p1 because
        // 3/2 is 1, and index 5 maps to p2.
        if (view != null) start = 3;
        for (int i = start; i < params.length; i += 2) {

            if (params[i].equals("string"))
                bundle.putString("p" + i / 2, params[i + 1]);
            else if (params[i].equals("number"))
                bundle.putFloat("p" + i / 2, Utils.ToFloat(params[i + 1]));
            else if (params[i].equals("boolean"))
                bundle.putBoolean("p" + i / 2, Utils.ToBool(params[i + 1]));
        }

        try {
            String ret;
            // When the Object overload exists it is used even if view is null. The plugin's return
            // value is cast to String, so it must be a String or null.
            if (callPluginWithObjectMethod != null)
                ret = (String) callPluginWithObjectMethod.invoke(m_plugin, bundle, view);
            else
                ret = (String) callPluginMethod.invoke(m_plugin, bundle);

            return ret;
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Failed to send command to plugin!", e);
            throw (Exception) e.getCause();
        }
    }

    /**
     * Uses only the single-Bundle CallPlugin. It sends the view's bitmap as PNG bytes under "img"
     * with the command under "cmd", and returns null when that method or the view is missing.
     */
    public String SendImage(String method, Object view, int w, int h) throws Exception {

        if (callPluginMethod == null)
            return null;

        if (view == null) return null;

        if (App.log) Log.d(TAG, "SendImage Class = " + view.getClass().getName());

        Bitmap bm;
        // Classes are compared exactly, so subclasses of ImageViewIF or CamView do not match. An
        // ImageViewIF must hold a BitmapDrawable.
        if (view.getClass() == ImageViewIF.class)
            bm = ((BitmapDrawable) ((ImageViewIF) view).getDrawable()).getBitmap();
        else if (view.getClass() == CamView.class)
            bm = ((CamView) view).GetBitmap();
        else
            bm = null;

        if (App.log) Log.d(TAG, "  BmpWidth=" + bm.getWidth() + " BmpHeight=" + bm.getHeight());

        Bitmap scaled = bm;
        // Both sizes must be positive to scale, so w=320 with h=0 sends the bitmap at its original
        // size.
        if (w > 0 && h > 0)
            scaled = Bitmap.createScaledBitmap(bm, w, h, true);

        // Convert to PNG
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality value of 100.
        scaled.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byte_arr = stream.toByteArray();

        String ret = null;

        // Send
        Bundle bundle = new Bundle();
        bundle.putString("cmd", method);
        bundle.putByteArray("img", byte_arr);
        try {
            ret = (String) callPluginMethod.invoke(m_plugin, bundle);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Failed to send message to plugin!", e);
            throw (Exception) e.getCause();
        }

        // Only the scaled copy made here is recycled; the source bitmap still belongs to the view.
        if (scaled != bm)
            scaled.recycle();

        return ret;
    }

    /**
     * Sends the camera's current preview frame bytes under "cam", with its width and height.
     * Returns null when CallPlugin, the view or a frame is missing.
     */
    public String SendCamera(String method, CamView view) throws Exception {

        if (callPluginMethod == null)
            return null;
        if (view == null)
            return null;

        // Get the data array
        byte[] data = view.GetPreviewFrameData();
        if (data == null)
            return null;

        // Send the data to the plugin
        Bundle bundle = new Bundle();
        bundle.putString("cmd", method);
        bundle.putByteArray("cam", data);
        bundle.putInt("width", view.GetImageWidth());
        bundle.putInt("height", view.GetImageHeight());

        try {
            String ret = (String) callPluginMethod.invoke(m_plugin, bundle);

            return ret;
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Failed to send message to plugin!", e);
            throw (Exception) e.getCause();
        }
    }

    /**
     * Runs script through the event listener on whichever WebView the ChromeClient holds as
     * current at the time of the call.
     */
    public void ExecScript(String script) {

        WebView activeWebView = chromeClient.m_curWebView;
        eventListener.OnEvent(script, 1, activeWebView, false);
    }

    public String Exec(String jsonBlob, String id) throws InterruptedException {
        return Exec(jsonBlob, id, true);
    }

    /**
     * The result comes back through the shared chromeClient.m_result field, which is cleared
     * first. Without V8, and when the id text from index 3 does not start with ".SetOn", the work
     * is posted to the UI thread. The caller waits on a latch unless bWait is false or that text
     * starts with ".Set". In every other case onJsPrompt runs directly on the calling thread. For
     * example, "abc.SetText" is posted without waiting, while "abc.SetOnTouch" is handled
     * directly.
     */
    public String Exec(final String jsonBlob, final String id, Boolean bWait) throws InterruptedException {

        chromeClient.m_result = null;

        if (ChromeClient.s_isV8 == false && (!id.startsWith(".SetOn", 3))) {

            final CountDownLatch signal = new CountDownLatch(1);

            chromeClient.m_activity.runOnUiThread(new ChromeTaskRunnable(this, jsonBlob, id, signal, 4));
            // The latch is handed only to the posted task, so await returns once that task counts
            // it down.
            if (bWait && (!id.startsWith(".Set", 3))) signal.await();
        } else {
            chromeClient.m_result = null;
            chromeClient.onJsPrompt(null, isNodePlugin ? "node" : "", jsonBlob, id, null);
        }
        // When the caller did not wait, this may still be null because the UI task may not have
        // run yet.
        return chromeClient.m_result;
    }

    /**
     * Maps the path against IOIOScript.s_baseDir first, then resolves it through
     * Utils.getDocumentFile.
     */
    public Object GetDocumentFile(String path, Boolean onDevice, Boolean create) {

        // Map the internal paths
        String sPath = Utils.MapPaths(path, IOIOScript.s_baseDir);

        File f = new File(sPath);
        return Utils.getDocumentFile(context, f, onDevice, onDevice, create);
    }

    /**
     * An unknown name makes the map return null, and reading .obj then throws
     * NullPointerException.
     */
    public Object GetObject(String name) {
        return ChromeClient.m_ObjMap.get(name).obj;
    }

    /**
     * Event codes: 'c' config, 'i' new intent, 'q' activity result, 'p' pause, 'r' resume, 'm'
     * menu. Other codes are ignored, and each handler gets only the arguments it uses. Failures
     * are logged and not rethrown.
     */
    public void SendActivityEvent(char eventType, int requestCode, int resultCode, Intent data, String menu) {

        // Sent events to plugin for selected methods
        try {
            switch (eventType) {
                case 'c':
                    if (onConfigMethod != null) onConfigMethod.invoke(m_plugin);
                    break;
                case 'i':
                    if (onNewIntentMethod != null) onNewIntentMethod.invoke(m_plugin, data);
                    break;
                case 'q':
                    if (onActivityResultMethod != null)
                        onActivityResultMethod.invoke(m_plugin, requestCode, resultCode, data);
                    break;
                case 'p':
                    if (onPauseMethod != null) onPauseMethod.invoke(m_plugin);
                    break;
                case 'r':
                    if (onResumeMethod != null) onResumeMethod.invoke(m_plugin);
                    break;
                case 'm':
                    if (onMenuMethod != null) onMenuMethod.invoke(m_plugin, menu);
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to send activity event to plugin!", e);
        }
    }
}
