package references;

import java.lang.ref.WeakReference;
import java.util.Iterator;

// Walks a list of WeakReferences and yields their referents (null for one already collected).
public final class WeakReferenceIterator implements Iterator {
    public final Iterator references;

    public WeakReferenceIterator(Iterator references) {
        this.references = references;
    }

    @Override
    public boolean hasNext() {
        return references.hasNext();
    }

    @Override
    public Object next() {
        return ((WeakReference) references.next()).get();
    }

    @Override
    public void remove() {
        references.remove();
    }
}
