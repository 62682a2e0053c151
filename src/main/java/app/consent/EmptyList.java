/*
 * Array-backed read-only list whose size may be smaller than its array; get checks against size
 * and returns elements straight from the array.
 */
package app.consent;

/**
 * The array-backed ImmutableList; EMPTY is the shared empty one.
 */
final class EmptyList extends ImmutableList {
  static final EmptyList EMPTY = new EmptyList(new Object[0], 0);

  /**
   * One iterator serves every empty list. With size 0, its cursor can never move.
   */
  static final ListIteratorBase EMPTY_ITERATOR = new ListItr(EMPTY, 0);

  private final transient Object[] array;
  private final transient int size;

  EmptyList(Object[] array, int size) {
    this.array = array;
    this.size = size;
  }

  @Override
  public final Object get(int index) {
    // Bounds come from size, not array length: with size 2 over a 3-slot array, get(2) throws
    // IndexOutOfBoundsException.
    Preconditions.checkElementIndex(index, this.size);
    return this.array[index];
  }

  @Override
  public final int size() {
    return this.size;
  }

  @Override
  final Object[] backingArray() {
    return this.array;
  }

  @Override
  final int startIndex() {
    return 0;
  }

  @Override
  final int endIndex() {
    return this.size;
  }
}
