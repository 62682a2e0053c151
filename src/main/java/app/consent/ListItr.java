/*
 * Bidirectional iterator over an ImmutableList, driven by an index cursor that sits between
 * elements. next reads the element at the cursor and then advances; previous steps back first and
 * then reads. The size is captured at construction, so the iteration range is fixed at that
 * moment.
 */
package app.consent;

import java.util.NoSuchElementException;

final class ListItr extends ListIteratorBase {
  private final int size;
  private final ImmutableList list;
  private int cursor;

  ListItr(ImmutableList list, int startIndex) {
    int size = list.size();
    Preconditions.checkPositionIndex(startIndex, size);
    this.size = size;
    this.cursor = startIndex;
    this.list = list;
  }

  @Override
  public final boolean hasNext() {
    return this.cursor < this.size;
  }

  @Override
  public final boolean hasPrevious() {
    return this.cursor > 0;
  }

  @Override
  public final Object next() {
    if (!this.hasNext()) throw new NoSuchElementException();
    // Post-increment: with the cursor at 2, this returns element 2 and leaves the cursor at 3.
    return this.list.get(this.cursor++);
  }

  @Override
  public final int nextIndex() {
    return this.cursor;
  }

  @Override
  public final Object previous() {
    if (!this.hasPrevious()) throw new NoSuchElementException();
    return this.list.get(--this.cursor);
  }

  @Override
  public final int previousIndex() {
    // Gives -1 when the cursor is at the start, matching ListIterator's contract.
    return this.cursor - 1;
  }
}
