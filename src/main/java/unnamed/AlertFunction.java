/*
 * Collects many unrelated Android and library callbacks into one class, and every method casts the
 * shared delegate field to the type that callback needs, so an instance only works for the methods
 * that match what its constructor stored. The kind field records which constructor or role
 * produced the instance and picks the branch in onApplyWindowInsets, toString and the int-only
 * constructor. The sign-in path runs from createSignInButton through the static
 * remoteCreatorInstance, whose loadCreator loads a creator class from the com.google.android.gms
 * package once, caches the wrapped binder in delegate and returns it for the button call.
 * Content-info instances come in pairs: a kind 18 builder whose build produces a kind 19 wrapper
 * around the finished ContentInfo.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.SystemClock;
import android.view.ContentInfo;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuPresenter;
import androidx.appcompat.widget.ActionMenuView;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.eclipsesource.v8.JavaVoidCallback;
import com.eclipsesource.v8.Releasable;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lanrino.ioioscript.ChromeClient;
import com.turbomanage.httpclient.ConsoleRequestLogger;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlertFunction implements MenuCallbacks, ActionMenuCallbacks, ClipDataSource, ContentInfoSource, ApplyInsetsListener, MenuHoverListener, TextViewCaller, JavaVoidCallback, ContentBuilder, ContentInfoProvider, ViewPredicate {
    /**
     * Selects the behaviour of the switch-based methods; for example 10, 17 and any other value
     * route onApplyWindowInsets to AppBarLayout, CollapsingToolbarLayout and CoordinatorLayout
     * handling.
     */
    public final int kind;
    /**
     * Each interface method casts this to its own expected type, and a mismatch throws
     * ClassCastException. It is not final because loadCreator fills it on first use.
     */
    public Object delegate;
    /**
     * Kind 1 instance whose delegate is null.
     */
    public static final AlertFunction defaultInstance;
    /**
     * Kind 2 instance whose delegate starts null, so its first loadCreator call loads and caches
     * the remote creator; createSignInButton always goes through this one.
     */
    public static final AlertFunction remoteCreatorInstance;
    public static final InfoFactory fallbackFactory;

    /**
     * The boolean is ignored and delegate stays null.
     */
    public AlertFunction(final int kind, final boolean b) {
        this.kind = kind;
    }

    static {
        // Both instances use the (int, boolean) constructor, which reads no static field, so they
        // can be built before fallbackFactory is assigned; the int-only constructor's default
        // branch does read fallbackFactory.
        defaultInstance = new AlertFunction(1, false);
        remoteCreatorInstance = new AlertFunction(2, false);
        fallbackFactory = new InfoFactory(1);
    }

    /**
     * Builds a sign-in button view: the options carry n and n2 after a fixed first argument of 1,
     * the context is wrapped in an ObjectWrapper, and the remote creator's result is unwrapped
     * back to a View.
     */
    public static View createSignInButton(final Context context, final int n, final int n2) throws SignInException {
        final AlertFunction remoteCreatorInstance = AlertFunction.remoteCreatorInstance;
        try {
            final SignInButtonOptions signInButtonOptions = new SignInButtonOptions(1, n, n2, null);
            final ObjectWrapper objectWrapper = new ObjectWrapper(context);
            return (View)ObjectWrapper.unwrap(((SignInButtonCreator)remoteCreatorInstance.loadCreator(context)).createButton(objectWrapper, signInButtonOptions));
        }
        catch (Exception ex) {
            // Any failure, including a SignInException from loadCreator or a failed cast, is
            // rewrapped with the size and colour in the message; n=0, n2=1 gives "Could not get
            // button with size 0 and color 1".
            throw new SignInException("Could not get button with size " + n + " and color " + n2, ex);
        }
    }
    
    @Override
    public void onCloseMenu(final MenuBuilder menuBuilder, final boolean b) {
        // A closing sub-menu also closes its root menu, passing false, before the presenter's own
        // callback is told.
        if (menuBuilder instanceof ActionMenuBuilder) {
            ((ActionMenuBuilder)menuBuilder).parentMenu.getRootMenu().close(false);
        }
        // delegate must be the ActionMenuPresenter here; onOpenSubMenu reads the same presenter.
        final ActionMenuPresenter presenter = (ActionMenuPresenter)this.delegate;
        final MenuCallbacks callback = presenter.mCallback;
        if (callback != null) {
            callback.onCloseMenu(menuBuilder, b);
        }
    }
    
    /**
     * These ContentInfo accessors need a kind 19 instance, whose delegate is the platform
     * ContentInfo.
     */
    @Override
    public ClipData getClipData() {
        return ((android.view.ContentInfo)this.delegate).getClip();
    }
    
    @Override
    public ContentInfoWrapper build() {
        // Only valid on a kind 18 instance: builds the platform ContentInfo and wraps it in a new
        // kind 19 AlertFunction, so the returned wrapper answers getClipData, getFlags2,
        // getSource2 and getContentInfo.
        return new ContentInfoWrapper(new AlertFunction(((android.view.ContentInfo.Builder)this.delegate).build()));
    }
    
    @Override
    public boolean test(final View view) {
        final DrawerLayout drawerLayout = (DrawerLayout)this.delegate;
        // Calls b(view, true) and returns true only when DrawerLayout.j(view) holds and f(view) is
        // not 2; otherwise the drawer is left untouched and false is returned.
        if (DrawerLayout.j(view) && drawerLayout.f(view) != 2) {
            drawerLayout.b(view, true);
            return true;
        }
        return false;
    }
    
    /**
     * Empty here; AppCompatTextViewWrapper overrides this and onDrawerClosed.
     */
    @Override
    public void onStateChanged(final int n) {
    }
    
    @Override
    public boolean onSubMenuOpened(final MenuBuilder menuBuilder, final MenuItem menuItem) {
        final ActionMenuHelper helper = ((ActionMenuView)this.delegate).G;
        final boolean b = false;
        boolean b2 = false;
        // Returns true as soon as one provider's fragment manager handles the selection; a null
        // helper or an empty provider list gives false. The loop runs over a CopyOnWriteArrayList
        // snapshot, so changes to providers during the loop don't affect it.
        if (helper != null) {
            for (final FragmentHolder fragmentHolder : (CopyOnWriteArrayList<FragmentHolder>)((ActionMenuController)helper).host.menuHelper.providers) {
                if (fragmentHolder.fragmentManager.handleSelection()) {
                    b2 = true;
                    break;
                }
            }
        }
        return b2 || b;
    }
    
    /**
     * Removes only the callbacks and messages posted with this menu as token, which is how a
     * delayed open queued by postSubMenuOpen for it is dropped.
     */
    @Override
    public void cancelMenuHover(final MenuBuilder menuBuilder, final MenuItem menuItem) {
        ((SubMenuHolder)this.delegate).handler.removeCallbacksAndMessages(menuBuilder);
    }
    
    @Override
    public WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat windowInsetsCompat) {
        final int kind = this.kind;
        final int n = 0;
        boolean b = true;
        Label_0292: {
            Label_0184: {
                WindowInsetsCompat applied = null;
                switch (kind) {
                    default: {
                        // CoordinatorLayout path: work happens only when the insets differ from
                        // those stored in t. Then u records whether the top system inset is
                        // positive, and the layout skips drawing only when u is false and it has
                        // no background; a top inset of 24 sets u true and calls
                        // setWillNotDraw(false).
                        final WindowInsetsImpl impl = windowInsetsCompat.impl;
                        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout)this.delegate;
                        if (!Objects.equals(coordinatorLayout.t, windowInsetsCompat)) {
                            coordinatorLayout.t = windowInsetsCompat;
                            coordinatorLayout.u = (windowInsetsCompat.getSystemWindowInsetTop() > 0);
                            if (coordinatorLayout.u || coordinatorLayout.getBackground() != null) {
                                b = false;
                            }
                            coordinatorLayout.setWillNotDraw(b);
                            if (!impl.isConsumed()) {
                                for (int childCount = coordinatorLayout.getChildCount(), i = n; i < childCount; ++i) {
                                    final View child = coordinatorLayout.getChildAt(i);
                                    final WeakHashMap viewMap = ViewTags.viewMap;
                                    if (child.getFitsSystemWindows() && ((CoordinatorLayout.LayoutParams)child.getLayoutParams()).mBehavior != null && impl.isConsumed()) {
                                        break;
                                    }
                                }
                            }
                            coordinatorLayout.requestLayout();
                        }
                        break Label_0292;
                    }
                    case 17: {
                        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)this.delegate;
                        final WeakHashMap viewMap = ViewTags.viewMap;
                        if (collapsingToolbarLayout.getFitsSystemWindows()) {
                            // applied stays null unless the view fits system windows, so a layout
                            // that does not fit stores null.
                            applied = windowInsetsCompat;
                        }
                        // Layout is requested only when the stored value changes, so repeated
                        // identical insets cause no relayout.
                        if (!Objects.equals(collapsingToolbarLayout.G, applied)) {
                            collapsingToolbarLayout.G = applied;
                            collapsingToolbarLayout.requestLayout();
                        }
                        // Unlike the other two branches, this one consumes the system window
                        // insets it returns.
                        return windowInsetsCompat.impl.consumeSystemWindowInsets();
                    }
                    case 10: {
                        final AppBarLayout appBarLayout = (AppBarLayout)this.delegate;
                        final WeakHashMap viewMap = ViewTags.viewMap;
                        if (appBarLayout.getFitsSystemWindows()) {
                            applied = windowInsetsCompat;
                        }
                        if (!Objects.equals(appBarLayout.m, applied)) {
                            appBarLayout.m = applied;
                            if (appBarLayout.B == null || appBarLayout.getTopInset() <= 0) {
                                b = false;
                            }
                            // willNotDraw ends up true unless B is set and the top inset is
                            // positive; B set with a top inset of 24 leaves b true and calls
                            // setWillNotDraw(false).
                            appBarLayout.setWillNotDraw(b ^ true);
                            appBarLayout.requestLayout();
                        }
                        break Label_0184;
                    }
                }
            }
            // Both labelled exits return the insets unchanged to the caller.
            return windowInsetsCompat;
        }
        return windowInsetsCompat;
    }
    
    @Override
    public int getFlags2() {
        return ((android.view.ContentInfo)this.delegate).getFlags();
    }
    
    @Override
    public android.view.ContentInfo getContentInfo() {
        return (android.view.ContentInfo)this.delegate;
    }
    
    @Override
    public void invoke(final V8Object v8Object, final V8Array v8Array) {
        // Reads the first JavaScript argument and turns it into a string before releasing it,
        // because a released V8 object should not be used afterwards.
        final Object value = v8Array.get(0);
        final String string = String.valueOf(value);
        if (value instanceof Releasable) {
            ((Releasable)value).release();
        }
        // The dialog is shown on the ChromeClient's activity and cannot be cancelled. Its button
        // label is s_transOkBtn, or s_androidOk when that is null.
        final AlertDialog.Builder setMessage = new AlertDialog.Builder(((ChromeClient)this.delegate).m_activity).setMessage((CharSequence)string);
        String okText;
        if ((okText = ChromeClient.s_transOkBtn) == null) {
            okText = ChromeClient.s_androidOk;
        }
        setMessage.setPositiveButton((CharSequence)okText, new OkClickListener()).setCancelable(false).create().show();
    }
    
    @Override
    public void postSubMenuOpen(final MenuBuilder menuBuilder, final MenuItemImpl menuItemImpl) {
        final SubMenuHolder subMenuHolder = (SubMenuHolder)this.delegate;
        final Handler handler = subMenuHolder.handler;
        // A null token removes every pending callback and message on the handler, including
        // delayed opens that were posted for other menus.
        handler.removeCallbacksAndMessages((Object)null);
        final ArrayList<LayoutSpec> menus = subMenuHolder.showingMenus;
        for (int size = menus.size(), i = 0; i < size; ++i) {
            // Finds the showing entry whose menu field is this menu. The following entry, or
            // null if it is last, is passed to the delayed runnable.
            if (menuBuilder == menus.get(i).menu) {
                final int j = i + 1;
                LayoutSpec layoutSpec;
                if (j < menus.size()) {
                    layoutSpec = menus.get(j);
                }
                else {
                    layoutSpec = null;
                }
                // Posted 200 ms ahead on the uptime clock with menuBuilder as token, which lets
                // cancelMenuHover drop it; if menuBuilder is not among showingMenus, nothing is
                // posted.
                handler.postAtTime((Runnable)new ChromeTaskRunnable(this, layoutSpec, menuItemImpl, menuBuilder, 0), (Object)menuBuilder, SystemClock.uptimeMillis() + 200L);
                return;
            }
        }
    }
    
    @Override
    public void onDrawerClosed(final int n) {
    }
    
    @Override
    public void onCloseSubMenu(final MenuBuilder menuBuilder) {
        // Forwards to the ActionMenuView's callbacks in B when they are set; otherwise the close
        // is not passed on.
        final ActionMenuCallbacks callbacks = ((ActionMenuView)this.delegate).B;
        if (callbacks != null) {
            callbacks.onCloseSubMenu(menuBuilder);
        }
    }
    
    @Override
    public void setLinkUri(final Uri uri) {
        // setLinkUri, setFlags and setExtras act on the kind 18 builder and only affect
        // ContentInfo objects built after the call.
        ContentInfoHelper.setLinkUri((android.view.ContentInfo.Builder)this.delegate, uri);
    }
    
    @Override
    public int getSource2() {
        return ((android.view.ContentInfo)this.delegate).getSource();
    }
    
    @Override
    public void onPageScrolled(final int n, final float n2) {
    }
    
    @Override
    public boolean onOpenSubMenu(final MenuBuilder menuBuilder) {
        final ActionMenuPresenter presenter = (ActionMenuPresenter)this.delegate;
        // Returns false without recording anything when menuBuilder is the presenter's mMenu.
        if (menuBuilder == presenter.mMenu) {
            return false;
        }
        // Records the opened sub-menu's item id before forwarding; menuBuilder must be an
        // ActionMenuBuilder or the cast throws.
        presenter.mOpenSubMenuId = ((ActionMenuBuilder)menuBuilder).menuItem.id;
        final MenuCallbacks callback = presenter.mCallback;
        if (callback != null) {
            return callback.onOpenSubMenu(menuBuilder);
        }
        return false;
    }
    
    @Override
    public void setFlags(final int n) {
        ContentInfoHelper.setFlags((android.view.ContentInfo.Builder)this.delegate, n);
    }
    
    /**
     * Returns null for a null binder. If the binder's local interface for the creator descriptor
     * is already a SignInButtonCreator, that object is used directly; otherwise a new
     * SignInButtonCreator wraps the binder.
     */
    public SignInButtonCreator asSignInButtonCreator(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.ISignInButtonCreator");
        if (queryLocalInterface instanceof SignInButtonCreator) {
            return (SignInButtonCreator)queryLocalInterface;
        }
        return new SignInButtonCreator(binder, "com.google.android.gms.common.internal.ISignInButtonCreator", 0);
    }
    
    public Object loadCreator(final Context context) throws SignInException {
        // Loads only once: later calls return the cached creator without using the context. An
        // exception leaves delegate null, so the next call tries again.
        if ((SignInButtonCreator)this.delegate == null) {
            Preconditions.checkNotNull(context, "null reference");
            final int versionCode = ModuleInfo.versionCode;
            Context packageContext = null;
            try {
                // Flags 3 combine CONTEXT_INCLUDE_CODE and CONTEXT_IGNORE_SECURITY, so the package
                // context's class loader can load the creator class below.
                packageContext = context.createPackageContext("com.google.android.gms", 3);
            } catch (PackageManager.NameNotFoundException e) {
                // reported below as a missing remote context
            }
            if (packageContext == null) {
                throw new SignInException("Could not get remote context.");
            }
            final ClassLoader classLoader = packageContext.getClassLoader();
            try {
                final Class<?> loadClass = classLoader.loadClass("com.google.android.gms.common.ui.SignInButtonCreatorImpl");
                // The class is built with its no-argument constructor and cast to IBinder; a
                // ClassCastException from that cast is not caught here, but createSignInButton
                // catches it.
                this.delegate = this.asSignInButtonCreator((IBinder)loadClass.newInstance());
            }
            catch (ClassNotFoundException ex) {
                throw new SignInException("Could not load creator class.", (Throwable)ex);
            }
            catch (InstantiationException ex2) {
                throw new SignInException("Could not instantiate creator.", (Throwable)ex2);
            }
            catch (IllegalAccessException ex3) {
                throw new SignInException("Could not access creator.", (Throwable)ex3);
            }
        }
        return (SignInButtonCreator)this.delegate;
    }
    
    @Override
    public void setExtras(final Bundle bundle) {
        ContentInfoHelper.setExtras((android.view.ContentInfo.Builder)this.delegate, bundle);
    }
    
    /**
     * Needs a FragmentActivityHost delegate and passes straight to its lifecycle helper's
     * flushPending.
     */
    public void commitUpdates() {
        ((FragmentActivityHost)this.delegate).lifecycleHelper.flushPending();
    }
    
    @Override
    public String toString() {
        // Any kind other than 19 and 0 falls back to Object.toString.
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 19: {
                return "ContentInfoCompat{" + (ContentInfo)this.delegate + "}";
            }
            case 0: {
                final org.eclipse.jetty.server.Request jettyRequestHolder = (org.eclipse.jetty.server.Request)this.delegate;
                long contentLength;
                try {
                    // A Content-length value that does not parse as a long falls back to getContentLength().
                    contentLength = Long.parseLong(jettyRequestHolder.getHeader("Content-length"));
                }
                catch (NumberFormatException ex) {
                    // A missing header also lands here, because Long.parseLong(null) throws
                    // NumberFormatException.
                    contentLength = jettyRequestHolder.getContentLength();
                }
                final String contentType = jettyRequestHolder.getContentType();
                // Output looks like "ContentLength=42, ContentType=text/plain", and a null content
                // type prints as null.
                final StringBuilder sb = new StringBuilder();
                sb.append("ContentLength=");
                sb.append(contentLength);
                sb.append(", ContentType=");
                String text;
                if (contentType == null) {
                    text = null;
                }
                else {
                    text = contentType;
                }
                sb.append(text);
                return sb.toString();
            }
        }
    }
    
    /**
     * Pairs any delegate with a caller-chosen kind; the caller must keep the two consistent with
     * the methods it will call.
     */
    public AlertFunction(final Object delegate, final int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }
    
    public AlertFunction(final int kind) {
        this.kind = kind;
        // Kind 22 fetches the small-display quirk from Bootstrap, kind 12 creates a console
        // request logger, and every other kind builds a FactoryChain.
        switch (kind) {
            default: {
                // The chain always has two providers: InfoFactory.generated first, then the
                // protobuf DescriptorMessageInfoFactory singleton obtained by reflection, or
                // fallbackFactory when that class or its getInstance method can't be found or
                // called.
                final TypeAdapterProvider[] array = { InfoFactory.generated, null };
                try {
                    final Class<?> forName = Class.forName("com.google.protobuf.DescriptorMessageInfoFactory");
                    array[1] = (TypeAdapterProvider)forName.getDeclaredMethod("getInstance", (Class<?>[])new Class[0]).invoke(null, new Object[0]);
                }
                catch (Exception ex) {
                    array[1] = AlertFunction.fallbackFactory;
                }
                final FactoryChain delegate = new FactoryChain(array);
                final Charset utf8 = Utf8Holder.UTF_8;
                this.delegate = delegate;
                return;
            }
            case 22: {
                this.delegate = (SmallDisplaySizeQuirk)Bootstrap.instance.get(SmallDisplaySizeQuirk.class);
                return;
            }
            case 12: {
                final ConsoleRequestLogger delegate2 = new ConsoleRequestLogger();
                this.delegate = delegate2;
            }
        }
    }
    
    /**
     * Kind 24 wraps the TextView in a TextViewAccessor instead of storing it directly.
     */
    public AlertFunction(final TextView textView) {
        this.kind = 24;
        this.delegate = new TextViewAccessor(textView);
    }
    
    /**
     * Kind 19 requires a non-null ContentInfo, so null throws NullPointerException here instead of
     * on first use.
     */
    public AlertFunction(final ContentInfo contentInfo) {
        this.kind = 19;
        Objects.requireNonNull(contentInfo);
        this.delegate = contentInfo;
    }
    
    public AlertFunction(final Context context, final TouchGestureListener touchGestureListener, final int kind) {
        this.kind = kind;
        // Kind 29 nests a kind 28 AlertFunction as its delegate, and that one holds the
        // GestureDetector; any other kind holds the detector itself, so a kind 29 instance's
        // detector sits one level further away.
        switch (kind) {
            default: {
                this.delegate = new GestureDetector(context, (GestureDetector.OnGestureListener)touchGestureListener, (Handler)null);
                return;
            }
            case 29: {
                this.delegate = new AlertFunction(context, touchGestureListener, 28);
            }
        }
    }
    
    /**
     * Kind 18 holds a content-info builder seeded with clipData and n. Fill it with setLinkUri,
     * setFlags and setExtras, then call build.
     */
    public AlertFunction(final ClipData clipData, final int n) {
        this.kind = 18;
        this.delegate = ContentInfoHelper.createBuilder(clipData, n);
    }
}
