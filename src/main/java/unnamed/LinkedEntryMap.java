/*
 * Keeps key/value entries in a doubly linked list with head, tail and a size counter, and lookups
 * scan the list by key. It also keeps a WeakHashMap of the iterators it has handed out. Before an
 * entry is unlinked, removeEntry notifies every registered iterator so that iterators still in use
 * can step past it. An iterator nobody references any more drops out of the registry once it is
 * garbage collected. equals, hashCode and toString all walk the list through iterator(), so each
 * call to them also registers an iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class LinkedEntryMap implements Iterable {
	
	public LinkedEntry head, tail;
    public int size;
    /**
     * Only the keys matter: each one is an iterator, treated as a RemovalObserver when removals
     * are announced.
     */
    public final WeakHashMap iterators;

    public LinkedEntryMap()
    {
    	iterators = new WeakHashMap();
    	size = 0;
    }
    
    /**
     * Returns the first entry from head whose key equals o, or null. equals is called on the
     * stored key, so entry keys must be non-null, while o may be null.
     */
    public LinkedEntry findEntry(final Object o)
    {
        LinkedEntry v = head;

        while( v != null && !v.key.equals(o) )
            v = v.next;

        return v;
    }
    

    public Object removeEntry(final Object o)
    {
        final LinkedEntry entry = findEntry(o);

        // For a missing key nothing changes and size stays the same.
        if ( entry == null )
            return null;

        size--;

        // Observers are told before unlinking, while the entry still holds its next and previous
        // links.
        if ( ! iterators.isEmpty() )
            for ( final RemovalObserver key : (Set<RemovalObserver>) iterators.keySet() )
                key.onRemoved(entry);

        // A removed head or tail moves the list's head or tail pointer to the neighbouring entry.
        if ( entry.previous != null )
            entry.previous.next = entry.next;
        else
            head = entry.next;

        if ( entry.next != null )
            entry.next.previous = entry.previous;
        else
            tail = entry.previous;

        // Clearing the links detaches the entry fully from the list.
        entry.next = null;
        entry.previous = null;

        return entry.value;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LinkedEntryMap)) {
            return false;
        }
        final LinkedEntryMap other = (LinkedEntryMap) o;
        // Different sizes return false before either list is walked.
        if (size != other.size) {
            return false;
        }
        final Iterator it = iterator();
        final Iterator otherIt = other.iterator();
        while (it.hasNext() && otherIt.hasNext()) {
            final Map.Entry entry = (Map.Entry) it.next();
            final Object otherEntry = otherIt.next();
            if (entry == null && otherEntry != null || entry != null && !entry.equals(otherEntry)) {
                return false;
            }
        }
        // Entries are compared pairwise in order, so both iterators must be used up for the maps
        // to be equal.
        return !it.hasNext() && !otherIt.hasNext();
    }


    @Override
    public final int hashCode() {
        int hash = 0;
        // The sum of entry hashes does not depend on order and wraps on int overflow; an empty map
        // hashes to 0.
        for (Iterator it = iterator(); it.hasNext(); hash += it.next().hashCode()) {
        }
        return hash;
    }

    @Override
    public final Iterator iterator()
    {
        final EntryIterator it = new EntryIterator( head, tail, 0 );
        // Registering the iterator lets removeEntry notify it while it is in use.
        iterators.put( it, false );
        return it;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();

        sb.append( "[" );
        Iterator it = this.iterator();
        while ( it.hasNext() ){
            sb.append( it.next().toString() );
            if ( it.hasNext() )
                sb.append( ", " );
        }
        sb.append( "]" );

        return sb.toString();
    }


}
