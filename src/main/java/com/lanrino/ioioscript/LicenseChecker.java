/*
 * Runs license checks against the licensing service in the com.android.vending package, binding to
 * it on demand. init either answers at once from the policy or wraps the callback in a
 * LicenseGate. Gates wait in pendingChecks until a connection exists; processQueue then sends each
 * one to the service and moves it to activeChecks. finishCheck unbinds once no active gate
 * remains, so a later init binds again. Bind failures and remote errors fall back to the policy,
 * and the checker's monitor guards all of this state.
 */
package com.lanrino.ioioscript;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;
import java.util.LinkedList;

import unnamed.Base64Codec;
import unnamed.Base64DecodeException;

/*
 * Checks with the licensing service whether the user has a license for the app.
 */
public class LicenseChecker implements ServiceConnection {
	public static final SecureRandom random = new SecureRandom();
	public ILicensingService service;
	public final PublicKey publicKey;
	public final Context context;
	public final Policy policy;
	public final String packageName;
	public final String versionCode;
	/**
	 * Gates the service accepted that still await a result. Removing the last one through
	 * finishCheck triggers the unbind.
	 */
	public final HashSet<LicenseGate> activeChecks = new HashSet<LicenseGate>();
	public final Handler handler;

	/**
	 * Gates created while no connection existed. processQueue drains them once a service reference
	 * is set.
	 */
	public final LinkedList<LicenseGate> pendingChecks = new LinkedList<LicenseGate>();

	public LicenseChecker(Context context, Policy policy, String base64PublicKey) {
		this.context = context;
		this.policy = policy;
		// Without a valid key it stays null and init reports INVALID_PUBLIC_KEY (the checker is kept for onDestroy)
		PublicKey key = null;
		try {
			// Get the decoded public key, which is what KeyFactory will expect
			byte[] decodedKey = Base64Codec.decode(base64PublicKey);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			// Get the public key
			key = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
		} catch (NoSuchAlgorithmException e) {
			// Rethrown unchecked, so a missing RSA key factory aborts construction instead of
			// leaving publicKey null like the two decode failures below.
			throw new RuntimeException(e);
		} catch (Base64DecodeException e) {
			Log.e("Nxt", "Could not decode from Base64.");
		} catch (InvalidKeySpecException e) {
			Log.e("Nxt", "Invalid key specification.");
		}
		publicKey = key;

		packageName = context.getPackageName();
		String version;
		try {
			version = String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Nxt", "Package not found. could not get version code.");
			version = "";
		}
		versionCode = version;

		// Background thread with its own looper for the handler.
		HandlerThread handlerThread = new HandlerThread("background thread");
		handlerThread.start();
		// handler is tied to the new thread's looper, which onDestroy quits.
		handler = new Handler(handlerThread.getLooper());
	}

	public synchronized void init(LicenseCheckCallback callback) {
		if (publicKey == null) {
			callback.Error(LicenseCheckCallback.ErrorCode.INVALID_PUBLIC_KEY);
		} else if (policy.allowAccess()) { // If access is already allowed, load right away.
			callback.Load();
		} else {
			// Each gate gets a fresh int from the shared SecureRandom and a NullDeviceLimiter.
			LicenseGate gate = new LicenseGate(policy, new NullDeviceLimiter(), callback, random.nextInt(), packageName, versionCode);
			if (service == null) { // If we are not bound to the service, we need to bind first.
				try {
					// A true result only means the connection will follow. onServiceConnected then
					// sets service and drains the queue.
					boolean bindResult = context.bindService(new Intent("com.android.vending.licensing.ILicensingService").setPackage("com.android.vending"), this, Context.BIND_AUTO_CREATE);
					if (bindResult) { // Add the checker to the queue, when a service connection is established this gate will be asked to check the license.
						pendingChecks.offer(gate);
					} else {
						Log.e("Nxt", "Could not bind to service.");
						// Unable to bind to the service: let the policy decide.
						fallbackToPolicy(gate);
					}
				} catch (SecurityException e) { // Binding may be refused with a SecurityException.
					// The gate is dropped without being queued, so this error is all the callback
					// receives.
					callback.Error(LicenseCheckCallback.ErrorCode.MISSING_PERMISSION);
				}
			} else {// If we are already bound to the service, add the check to the queue and do the check.
				pendingChecks.offer(gate);
				// processQueue is not synchronized itself. It runs under init's lock here, and its
				// other caller, onServiceConnected, is synchronized too.
				processQueue();
			}
		}
	}

	/**
	 * Locks on the given checker. Once the last active gate is gone while bound, it unbinds and
	 * clears service so the next init binds again. A connection that is already unbound is only
	 * logged.
	 */
	public static void finishCheck(LicenseChecker checker, LicenseGate gate) {
		synchronized (checker) {
			checker.activeChecks.remove(gate);
			if (checker.activeChecks.isEmpty() && checker.service != null) {
				// Close our connection to the service.
				try {
					checker.context.unbindService(checker);
				} catch (IllegalArgumentException e) {
					Log.e("Nxt", "Unable to unbind from licensing service (already unbound)");
				}
				checker.service = null;
			}
		}
	}

	public final synchronized void fallbackToPolicy(LicenseGate gate) {
		// A RETRY response with no data goes to the policy first, so allowAccess reflects it
		// before the gate is loaded or unloaded.
		policy.processServerResponse(Policy.LicenseResponse.RETRY, null);
		if (policy.allowAccess()) {
			gate.accessGate.Load();
		} else {
			gate.accessGate.Unload();
		}
	}

	public final void processQueue() {
		for (;;) {
			LicenseGate gate = pendingChecks.poll();
			if (gate == null) {
				break;
			}else
				try {
					service.checkLicense(gate.requestCode, gate.deviceKey, new LicenseListener(this, gate));
					// A gate joins activeChecks only after checkLicense returned. On
					// RemoteException it is answered from the policy and the loop goes on to the
					// next gate.
					activeChecks.add(gate);
				} catch (RemoteException e) {
					fallbackToPolicy(gate);
				}
		}
	}

	public synchronized void onDestroy() {
		if (service != null) {
			try {
				context.unbindService(this);
			} catch (IllegalArgumentException e) {
				Log.e("Nxt", "Unable to unbind from licensing service (already unbound)");
			}
			service = null;
		}
		handler.getLooper().quit();
	}

	@Override
	public synchronized void onServiceConnected(ComponentName name, IBinder binder) {
		service = ILicensingService.Stub.asInterface(binder);
		processQueue();
	}

	@Override
	public synchronized void onServiceDisconnected(ComponentName name) {
		Log.w("Nxt", "Service unexpectedly disconnected.");
		// Only the binder reference is dropped; both gate collections stay. A later init binds
		// again because service is null.
		service = null;
	}
}
