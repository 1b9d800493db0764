/*
 * Joins the formatted elements of an iterable into one string between a prefix and a postfix,
 * separated by ", ". An empty iterable yields just prefix followed by postfix.
 */
package unnamed;

import java.util.Iterator;

public abstract class CollectionJoiner extends BaseCollections {


    public static String joinToString(Iterable iterable, String prefix, String postfix, ElementFormatter func) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(prefix);
        int count = 0;
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            count++;
            // The separator goes before every element except the first.
            if (count > 1) {
                buffer.append(", ");
            }
            buffer.append((CharSequence) func.format(iterator.next()));
        }

        buffer.append(postfix);
        String s = buffer.toString();
        KotlinChecks.checkNotNullExpressionValue(s, "toString(...)");
        return s;

    }

}
