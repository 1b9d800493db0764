/*
 * Calls a public method, chosen by name at run time, on a given object, converting string
 * arguments according to a comma-separated list of type names. It can also fetch a system service
 * by name. ExecMethod gathers the methods with that name and selects one with paramTypesMatch. It
 * then converts the arguments, lets non-null entries of the static args array override them, and
 * returns the result's string form or "null".
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Reflect {

    public static String TAG = "Nxt";
    /**
     * Static and shared by every caller: a non-null entry replaces the argument at the same index
     * before invocation.
     */
    public static final Object[] args = new Object[4];

    /**
     * Handles only "SystemService", where params is the service name passed to getSystemService;
     * any other className returns null.
     */
    public static Object CreateObject(Context context, String className, String params) {

        Object ret = null;

        if (className.equals("SystemService"))
            ret = context.getSystemService(params);

        return ret;
    }

    public static String ExecMethod(Object obj, String sMethod, String types, Object... params) throws Exception {

        // Get the Class
        Class<?> cls = obj.getClass();
        if (App.log) Log.i(TAG, "Found class");

        // Find the method
        Method[] mtds = cls.getMethods();
        ArrayList<Method> foundMethods = new ArrayList<Method>();
        String[] typeparams = new String[]{};
        Class[] paramsList = new Class[]{};
        Byte paramsCount = 0;

        // Only non-null params are counted, and a non-empty type list must have exactly that many
        // entries.
        for (Object param : params) if (param != null) paramsCount++;
        if (types.length() > 0) {
            typeparams = types.split(",");
            if (typeparams.length != paramsCount)
                throw new Exception("Number of types and parameters do not match types:" + typeparams.length + ", parameters:" + paramsCount);
        }

        // getMethods includes inherited public methods, so overloads from superclasses are
        // candidates too.
        for (Method mtd : mtds)
            if (mtd.getName().equals(sMethod))
                foundMethods.add(mtd);

        Method exeMethod = null;

        // With one candidate, a no-argument method is taken whatever params were given; otherwise
        // the count and type names must match. With several candidates, the first no-argument
        // method in getMethods order wins, then the first matching one, and that order is not
        // specified.
        if (foundMethods.size() == 0)
            throw new Exception("Method " + sMethod + " not found");
        else if (foundMethods.size() == 1) {
            if (App.log) Log.i(TAG, "Finding method");
            paramsList = foundMethods.get(0).getParameterTypes();
            if (paramsList.length == 0) {
                exeMethod = foundMethods.get(0);
            } else if (paramsList.length == paramsCount) {
                exeMethod = (paramTypesMatch(paramsList, typeparams)) ? foundMethods.get(0) : null;
            }
        }
        else if (foundMethods.size() > 1) {
            if (App.log) Log.i(TAG, "Found multiple methods");
            for (Method method : foundMethods) {
                paramsList = method.getParameterTypes();
                if (paramsList.length == 0) {
                    exeMethod = method;
                    break;
                }
                if (paramsList.length == paramsCount) {
                    exeMethod = (paramTypesMatch(paramsList, typeparams)) ? method : null;
                    if (exeMethod != null)
                        break;
                }
            }
        }

        Object res = null;

        if (exeMethod != null) {
            if (App.log) Log.i(TAG, "Executing method");
            // paramsList still holds the selected method's types here, because the search stops at
            // the match.
            Method method = cls.getMethod(sMethod, paramsList);

            //Convert parameters
            for (int i = 0; i < paramsList.length; i++) {
                if (typeparams[i].equals("int")) {
                    params[i] = (int) Math.floor(Float.parseFloat((String) params[i]));
                } else if (typeparams[i].equals("float")) {
                    params[i] = (float) Float.parseFloat((String) params[i]);

                } else if (typeparams[i].equals("boolean")) {
                    params[i] = (boolean) Boolean.parseBoolean((String) params[i]);
                }
            }

            if (App.log) Log.i(TAG, "  params:" + paramsList.length);

            // Override parameters with preset arguments
            for (int i = 0; i < args.length; i++)
                if (args[i] != null) params[i] = args[i];

            // Only methods with at most four parameters are invoked; more leaves res null, which
            // returns "null".
            switch (paramsList.length) {

                case 0:
                    res = method.invoke(obj);
                    break;
                case 1:
                    res = method.invoke(obj, params[0]);
                    break;
                case 2:
                    res = method.invoke(obj, params[0], params[1]);
                    break;
                case 3:
                    res = method.invoke(obj, params[0], params[1], params[2]);
                    break;
                case 4:
                    res = method.invoke(obj, params[0], params[1], params[2], params[3]);
                    break;

            }

        } else
            res = "null";


        // A void method returns null from invoke, so the caller receives the text "null".
        if (res != null)
            return res.toString();
        else
            return "null";
    }

    /**
     * Compares each parameter's simple class name with the type name at the same index, so "int"
     * matches int but not Integer; every position must match.
     */
    public static Boolean paramTypesMatch(Class[] paramsList, String[] typeparams) {

        Byte pass = 0;
        Byte paramsCount = pass;
        for (Class<?> paramList : paramsList) {
            if (paramList.getSimpleName().compareTo(typeparams[paramsCount]) == 0)
                pass++;
            paramsCount++;
        }
        if (paramsList.length == pass) {
            if (App.log) Log.i(TAG, "find method with passes args");
            return true;
        } else
            return false;
    }
}
