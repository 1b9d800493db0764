/*
 * Map that passes every operation to the HashMap in map and can render its entries as a query
 * string.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class QueryStringMap implements Map
{
    public HashMap map;
    /**
     * Pairs come out in the HashMap's iteration order, joined by &. Keys are written as given,
     * values are URL-encoded in UTF-8, and a null value leaves only the key. For example, {q: "a
     * b", x: null} gives q=a+b&x, in either order.
     */
    public String toQueryString() {
        StringBuilder b = new StringBuilder();
        for(Object o : map.keySet()) {
            String key = (String)o;
            if(b.length() > 0)
                b.append("&");
            b.append(key);
            String value = (String)map.get(key);
            if(value != null) {
                b.append("=");
                try {
                    b.append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return b.toString();
    }
    public void clear() { map.clear(); }
    public boolean containsKey(Object k) { return map.containsKey(k); }
    public boolean containsValue(Object v) { return map.containsValue(v); }
    public Set entrySet() { return map.entrySet(); }
    public Object get(Object k) { return (String)map.get(k); }
    public boolean isEmpty() { return map.isEmpty(); }
    public Set keySet() { return map.keySet(); }
    /**
     * Keys and values must be Strings; anything else throws ClassCastException.
     */
    public Object put(Object k, Object v) { return (String)map.put((String)k, (String)v); }
    public void putAll(Map m) { map.putAll(m); }
    public Object remove(Object o) { return (String)map.remove(o); }
    public int size() { return map.size(); }
    public Collection values() { return map.values(); }
}
