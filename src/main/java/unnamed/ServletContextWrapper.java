/*
 * Presents a ContextHandler through ServletContextApi. Attribute reads look in the handler's
 * attributes map and fall back to its optional extraAttributes ConfigMap, and the name listing
 * merges both key sets; both methods lock on this wrapper. createInstance builds a component by
 * reflection and turns instantiation and access failures into ServletInitException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;

public final class ServletContextWrapper implements ServletContextApi
{
	public final ContextHandler wrapped;
	public final ContextHandler context;

	/**
	 * Both fields refer to the same handler.
	 */
	public ServletContextWrapper(final ContextHandler context)
	{
		this.wrapped = context;
		this.context = context;
	}

	@Override
	public final String toString()
	{
		return "ServletContext@" + context.toString();
	}

	public final synchronized Object getAttribute(final String name)
	{
		Object obj = null;
		obj = context.attributes.map.get(name);
		
		// A missing key, or a key mapped to null, falls through to the extra map.
		if(obj == null) {
			final ConfigMap configMap = context.extraAttributes;
			if(configMap != null) {
				obj = configMap.map.get(name);
			}
		}
		
		return obj;
	}

	public final String getInitParameter(final String name)
	{
		// The value is cast, so a non-String parameter throws ClassCastException.
		return (String) context.initParameters.get(name);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final synchronized Enumeration getAttributeNames()
	{
		// The HashSet drops names found in both maps and keeps no fixed order. The returned
		// enumeration reads this copy, so later attribute changes do not show in it.
		final HashSet attributeNames = new HashSet();
		
		final ConfigMap configMap = context.extraAttributes;
		if(configMap != null) {
			final Enumeration configMap_en = Collections.enumeration(configMap.map.keySet());
			while(configMap_en.hasMoreElements()) {
				attributeNames.add(configMap_en.nextElement());
			}
		}
		final Enumeration en = Collections.enumeration(context.attributes.map.keySet());
		while(en.hasMoreElements()) {
			attributeNames.add(en.nextElement());
		}
		
		return Collections.enumeration(attributeNames);
	}

	@SuppressWarnings("rawtypes")
	public final ServletComponent createInstance(Class type)
		throws ServletInitException
	{
		final ArrayList listeners = wrapped.servletListeners;
		try {
			final ServletComponent servlet = (ServletComponent) type.newInstance();
			final int last = listeners.size() - 1;
			if(last < 0) {
				return servlet;
			}
			// a registered entry cannot be used as a listener here
			if(listeners.get(last) != null) {
				throw new ClassCastException();
			}
		}
		catch(InstantiationException e) {
			throw new ServletInitException(e);
		}
		catch(IllegalAccessException e) {
			throw new ServletInitException(e);
		}
		throw new NullPointerException();
	}
}
