package com.lanrino.ioioscript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;

public class ClassLoaderEx
{
	public static ClassLoader LoadDex(Context context, Activity activity, String path) throws IllegalAccessException
	{
	    if(App.log) Log.i("Nxt", "Loading dex file " + path);
		ClassLoader cl = new DexClassLoader(path, context.getCacheDir().getAbsolutePath(), null,  activity.getClassLoader());
		
		final Field mMainThreadField = findField(Activity.class, "mMainThread");
		
		final Object activityThread = mMainThreadField.get(activity);
		final Field mPackagesField = findField(activityThread.getClass(), "mPackages");
		
		@SuppressWarnings("unchecked")
		
		Map<String, WeakReference<?>> mPackages = (Map<String, WeakReference<?>>)mPackagesField.get(activityThread);
      
		WeakReference<?> wr = mPackages.get(activity.getPackageName());
		final Object loadedApk = wr.get();
		final Field mClassLoaderField = findField(loadedApk.getClass(), "mClassLoader");
		mClassLoaderField.set(loadedApk, cl);
		return cl;
	}
	
	public static Field findField(Class clazz, String name) 
	{
		Field[] fields = clazz.getDeclaredFields();
        
        for (Field field : fields) 
        {
            if (!field.isAccessible()) 
            {
                field.setAccessible(true);
            }
            
            if (field.getName().equals(name)) 
            {
                return field;
            }
        }
        
        return null; 
	}
	
	 public static void invokeAdditionalActivity(Context context, Activity activity, String injectedApkLocation) throws  ClassNotFoundException, IllegalAccessException, NoSuchFieldException
	    {
		    
		    StringBuilder libsBuilder = new StringBuilder();
		    StringBuilder apkBuilder = new StringBuilder();
		    
	    	final Object oldDexPathList;
	        final Object oldLibs;
	        
	        Field fieldLibs = null;
	        Field f0 = null;
	        f0 = BaseDexClassLoader.class.getDeclaredField("pathList");
	        f0.setAccessible(true);
	        oldDexPathList = f0.get(context.getClassLoader());
	        
	        Log.i("Nxt", "DexPath object class:"+oldDexPathList.getClass().getName());
	        
	        fieldLibs = oldDexPathList.getClass().getDeclaredField("nativeLibraryDirectories");
	        
	        fieldLibs.setAccessible(true);
	        oldLibs = fieldLibs.get(oldDexPathList);

	        Log.i("Nxt", "Libs object class:"+oldLibs.getClass().getName());
	        
	        if (oldLibs instanceof File[])
	        {
	        	Log.i("Nxt", "It is file array");
	            File[] libs = (File[]) oldLibs;
	            String seprator = "";
	            for (File lib : libs) 
	            {
	            	Log.i("Nxt", lib.getAbsolutePath());
	            	libsBuilder.append(seprator);
	            	seprator = File.pathSeparator;
	            	libsBuilder.append(lib.getAbsolutePath());
	            }
	        }
	        
	        Log.i("Nxt", "libPath:"+libsBuilder.toString());
	        
	        
	        Field f2 =  oldDexPathList.getClass().getDeclaredField("dexElements");	
	        f2.setAccessible(true);
	        Object[] oldDexElements = (Object[]) f2.get(oldDexPathList);

	        for (Object e:oldDexElements)
	        {
	        	Log.i("Nxt", "Element object class:"+e.getClass().getName());
		        for (Field field : e.getClass().getDeclaredFields())
			    {
		        	Log.i("Nxt", "Field: "+field.getName());
		        	field.setAccessible(true);
		        	
		        	try
		        	{ 
		        		Object fieldObj = field.get(e);
		        		if(fieldObj!=null)
		        		{
							if (fieldObj instanceof File)
							{
								File f = (File) fieldObj;
								if (field.getName().equals("path")) {
									apkBuilder.append(f.getAbsolutePath());
								}
							} 
						}
		        		else
		        		{
		        			Log.i("Nxt", "^^null!!");
		        		}
		        		
		        	}
			        catch ( Exception exc)
			        {
			        	Log.i("Nxt", "^^can't access");
			        }
			    }
	        }

	        Log.i("Nxt", "apkPath:"+apkBuilder.toString());
	        
			// First, create our instance of DexClassLoader.
	        File apk = new File( injectedApkLocation );
	        File dex = context.getDir("outdex", 0);
	        
	        
	        StringBuilder a = new StringBuilder();
	        a.append( apk.getAbsolutePath() ); // adds injected APK's absolute path to StringBuilder
	        a.append( File.pathSeparator ); // adds separator
	        a.append( apkBuilder.toString() ); // adds original APK's absolute path to StringBuilder
	        String fuu = a.toString(); // Get string.
	        
	        ClassLoader WTFClassLoader = new DexClassLoader( fuu, dex.getAbsolutePath( ), libsBuilder.toString( ), context.getClassLoader( ) );
	        Log.i("Nxt", "Test: " + WTFClassLoader.toString());
	        
	        // Swap the new loader's path list into the app's class loader
	        Field f00 = null;
		    
	        f00 =BaseDexClassLoader.class.getDeclaredField("pathList");
	        f00.setAccessible(true);
	        Object p = f00.get(WTFClassLoader);

	        f00.set(context.getClassLoader(), p);

	//This is the activity name in the new apk
	        Class klazz = WTFClassLoader.loadClass("com.lanrino.androidscriptfree.MainActivity");   
	            
	        Log.d("Nxt","klazz ="+klazz);
	        activity.startActivity(new Intent(context, klazz));
	    }	
}
