/*
 * Adapts either a map's values or a list of weak references to the Collection interface, with the
 * mode fixed at construction. In map mode each operation reaches the backing map, so changes show
 * up on both sides; add falls back to AbstractCollection, which throws
 * UnsupportedOperationException. In reference mode add wraps each element in a WeakReference,
 * lookups compare against the dereferenced targets, and size() prunes cleared references, which
 * isEmpty also reaches. Iteration uses EntryValueIterator over entries or WeakReferenceIterator
 * over the list.
 */
package app.collections;

import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import kotlin.jvm.internal.Intrinsics;

import references.WeakReferenceIterator;

// Type 0 is a live view of a map's values; type 1 holds its elements through weak references.
public final class ReferenceCollection extends AbstractCollection
{
    /**
     * 1 is the weak-reference list; every switch treats any other value like 0, the map view.
     */
    public final int type;
    /**
     * The backing Map for type 0, or an ArrayList of WeakReference for type 1.
     */
    public final Object store;

    public ReferenceCollection()
    {
        this.type = 1;
        this.store = new ArrayList();
    }

    /**
     * getClass() rejects a null map with NullPointerException; the map is kept by reference.
     */
    public ReferenceCollection(Map map)
    {
        this.type = 0;
        map.getClass();
        this.store = map;
    }

    public boolean add(Object v)
    {
        switch (this.type)
        {
        case 0:
        default:
            return super.add(v);

        case 1:
            ArrayList list = (ArrayList)this.store;
            return list.add(new WeakReference(v));
        }
    }

    public final void clear()
    {
        switch (this.type)
        {
        case 0:
        default:
            Map values = (Map)this.store;
            values.clear();
            return;

        case 1:
            ArrayList list = (ArrayList)this.store;
            list.clear();
            return;
        }
    }

    public final boolean contains(Object v)
    {
        switch (this.type)
        {
        case 0:
        default:
            Map values = (Map)this.store;
            return values.containsValue(v);

        case 1:
            // Null is never reported as contained, since a cleared reference also dereferences to
            // null.
            if (v != null)
            {
                ArrayList list = (ArrayList)this.store;
                Iterator iterator = list.iterator();
                while (iterator.hasNext())
                {
                    WeakReference element = (WeakReference)iterator.next();
                    if (Intrinsics.areEqual(v, element.get()))
                    {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    public void forEach(java.util.function.Consumer block)
    {
        switch (this.type)
        {
        case 0:
        default:
            // getClass() null-checks the block, which is wrapped in a ConsumerAdapter of kind 1
            // because Map.forEach supplies key and value pairs.
            block.getClass();
            ConsumerAdapter adapter = new ConsumerAdapter(block, 1);
            Map values = (Map)this.store;
            values.forEach(adapter);
            return;
        case 1:
            // AbstractCollection's forEach walks iterator(), here the WeakReferenceIterator.
            super.forEach(block);
            return;
        }
    }

    public boolean isEmpty()
    {
        switch (this.type)
        {
        case 0:
        default:
            Map values = (Map)this.store;
            return values.isEmpty();

        case 1:
            // AbstractCollection tests size() == 0, so cleared references are pruned before the
            // answer.
            return super.isEmpty();
        }
    }

    public final Iterator iterator()
    {
        switch (this.type)
        {
        case 0:
        default:
            Map values = (Map)this.store;
            Set mapSet = values.entrySet();
            EntryValueIterator valueIterator = new EntryValueIterator(mapSet.iterator());
            return valueIterator;

        case 1:
            WeakReferenceIterator referenceIterator;
            ArrayList list = (ArrayList)this.store;
            Iterator iterator = list.iterator();
            referenceIterator = new WeakReferenceIterator(iterator);
            return referenceIterator;
        }
    }

    public final boolean remove(Object v)
    {
        switch (this.type)
        {
        case 0:
        default:
            try
            {
                // AbstractCollection.remove removes through iterator(); when that iterator
                // refuses, the fallback below scans the entries itself.
                return super.remove(v);
            }
            catch (UnsupportedOperationException unused)
            {
                Map values = (Map)this.store;
                Set mapSet = values.entrySet();
                Iterator iterator = mapSet.iterator();

                Map.Entry entry;
                Object value;
                do
                {
                    if (!iterator.hasNext())
                    {
                        return false;
                    }

                    entry = (Map.Entry)iterator.next();
                    value = entry.getValue();
                }
                while (v != value && (v == null || !v.equals(value)));

                Object key = entry.getKey();
                // Only the first matching entry in iteration order is removed: with {a=1, b=1} and
                // a visited first, remove(1) leaves {b=1}.
                values.remove(key);
                return true;
            }

        case 1:
            ArrayList references = (ArrayList)this.store;

            if (v != null)
            {
                // Stops at the first live reference whose target equals v, so the index shift from
                // removing it never disturbs the loop.
                int size = references.size();
                for (int index = 0; index < size; index++)
                {
                    if (Intrinsics.areEqual(v, ((WeakReference)references.get(index)).get()))
                    {
                        references.remove(index);
                        return true;
                    }
                }
            }

            return false;
        }
    }

    public boolean removeAll(Collection collection)
    {
        switch (this.type)
        {
        case 0:
        default:
            try
            {
                // getClass() rejects a null collection before delegating.
                collection.getClass();
                return super.removeAll(collection);
            }
            catch (UnsupportedOperationException unused)
            {
                // Gathers every key whose value is in the argument, then removes them through the
                // key set, so all matches go: {a=1, b=1, c=2} removeAll([1]) leaves {c=2}.
                HashSet hashSet = new HashSet();
                Map values = (Map)this.store;
                Set mapSet = values.entrySet();
                Iterator iterator = mapSet.iterator();
                Map.Entry entry;

                while (iterator.hasNext())
                {
                    entry = (Map.Entry)iterator.next();
                    Object value = entry.getValue();
                    if (collection.contains(value))
                    {
                        Object key = entry.getKey();
                        hashSet.add(key);
                    }
                }

                Set keySet = values.keySet();
                return keySet.removeAll(hashSet);
            }
        case 1:
            // AbstractCollection removes through iterator(), here the WeakReferenceIterator.
            return super.removeAll(collection);
        }
    }

    public boolean retainAll(Collection collection)
    {
        switch (this.type)
        {
        case 0:
        default:
            try
            {
                collection.getClass();
                return super.retainAll(collection);
            }
            catch (UnsupportedOperationException unused)
            {
                // Keeps exactly the keys whose values appear in the argument: {a=1, b=2}
                // retainAll([2]) leaves {b=2}, and an empty argument empties the map.
                HashSet hashSet = new HashSet();
                Map values = (Map)this.store;
                Set mapSet = values.entrySet();
                Iterator iterator = mapSet.iterator();
                Map.Entry entry;
                while (iterator.hasNext())
                {
                    entry = (Map.Entry)iterator.next();
                    Object value = entry.getValue();
                    if (collection.contains(value))
                    {
                        Object key = entry.getKey();
                        hashSet.add(key);
                    }
                }

                Set keySet = values.keySet();
                return keySet.retainAll(hashSet);
            }
        case 1:
            return super.retainAll(collection);
        }
    }

    public final int size()
    {
        switch (this.type)
        {
        case 0:
        default:
            Map values = (Map)this.store;
            return values.size();

        case 1:
            ArrayList list = (ArrayList)this.store;
            Iterator iterator = list.iterator();
            // drop references whose targets were collected
            while (iterator.hasNext())
            {
                WeakReference reference = (WeakReference)iterator.next();
                if (reference.get() == null)
                {
                    iterator.remove();
                }
            }

            // The count covers only targets still reachable now; it can drop later without any
            // call to remove.
            return list.size();
        }
    }
}
