/*
 * View of a contiguous range of a parent ImmutableList that copies no elements. Each index is
 * shifted by offset and bounded by length. A nested sub-list is created on the parent with shifted
 * bounds rather than on top of this view.
 */
package app.consent;

final class SubList extends ImmutableList {
  final transient int offset;
  final transient int length;
  final ImmutableList parent;

  @Override
  public final Object get(int index) {
    Preconditions.checkElementIndex(index, this.length);
    // With offset 2, index 0 reads parent index 2.
    return this.parent.get(index + this.offset);
  }

  @Override
  public final ImmutableList subList(int fromIndex, int toIndex) {
    Preconditions.checkPositionIndexes(fromIndex, toIndex, this.length);
    // With offset 2, subList(1, 3) asks the parent for the range 3 to 5.
    return this.parent.subList(fromIndex + this.offset, toIndex + this.offset);
  }

  SubList(ImmutableList parent, int fromIndex, int length) {
    this.parent = parent;
    this.offset = fromIndex;
    this.length = length;
  }

  @Override
  final int endIndex() {
    // Positions are counted from the parent's start, so they still point into the shared backing
    // array when views are nested.
    return this.parent.startIndex() + this.offset + this.length;
  }

  @Override
  final int startIndex() {
    return this.parent.startIndex() + this.offset;
  }

  @Override
  final Object[] backingArray() {
    return this.parent.backingArray();
  }

  @Override
  public final int size() {
    return this.length;
  }
}
