/*
 * Base for iterators over read-only lists: the three mutators are final and always throw, leaving
 * traversal to subclasses.
 */
package app.consent;

import java.util.ListIterator;

/**
 * A read-only ListIterator: add, set and remove throw.
 */
abstract class ListIteratorBase implements ListIterator {
  @Override
  public final void add(Object obj) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void set(Object obj) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
