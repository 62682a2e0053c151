/*
 * Base class for read-only random-access lists. Subclasses supply size and get, and this class
 * derives equality, hashing, searching, iteration and sub-lists from those two methods. The
 * index-based add, set and remove methods here all throw UnsupportedOperationException. A sub-list
 * is a view that shares the parent's elements rather than copying them.
 */
package app.consent;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableList extends ReadOnlyCollection implements List, RandomAccess {
  public static final int INITIAL_OFFSET = 0;

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) return true;

    if (obj instanceof List) {
      List other = (List) obj;
      int size = this.size();
      if (size == other.size()) {
        // Lists with random access are compared index by index; other lists are compared by
        // walking both iterators in step.
        if (other instanceof RandomAccess) {
          for (int i = 0; i < size; i++) {
            Object thisElement = this.get(i);
            Object otherElement = other.get(i);
            // Two elements match when they are the same object or when this list's element equals
            // the other; a null here matches only null.
            if (thisElement != otherElement && (thisElement == null || !thisElement.equals(otherElement))) return false;
          }
        } else {
          ListIterator thisIterator = this.listIterator(0);
          Iterator otherIterator = other.iterator();
          while (true) {
            // The iterators should end together because the sizes already matched; the extra
            // checks guard against a list whose iterator disagrees with its size.
            if (!thisIterator.hasNext()) {
              if (!otherIterator.hasNext()) {
                break;
              }
              return false;
            }
            if (!otherIterator.hasNext()) {
              return false;
            }
            Object thisElement = thisIterator.next();
            Object otherElement = otherIterator.next();
            if (thisElement != otherElement && (thisElement == null || !thisElement.equals(otherElement))) {
              return false;
            }
          }
        }
        return true;
      }
    }
    // Objects that are not lists, and lists of a different size, are never equal.
    return false;
  }

  /**
   * After the bounds check, a full range returns this list and an empty range returns the shared
   * empty list. For example, on a list of size 5, subList(1, 4) gives a SubList with offset 1 and
   * length 3.
   */
  public ImmutableList subList(int fromIndex, int toIndex) {
    Preconditions.checkPositionIndexes(fromIndex, toIndex, this.size());
    int len = toIndex - fromIndex;
    if (len == this.size()) {
      return this;
    }
    if (len == 0) {
      return EmptyList.EMPTY;
    } else {
      return new SubList(this, fromIndex, len);
    }
  }

  public final ListIteratorBase listIterator(int index) {
    Preconditions.checkPositionIndex(index, this.size());
    // An empty list returns the shared empty iterator instead of creating a ListItr.
    if (this.isEmpty()) {
      return EmptyList.EMPTY_ITERATOR;
    } else {
      return new ListItr(this, index);
    }
  }

  public final ListIterator listIterator() {
    return this.listIterator(0);
  }

  ImmutableList() {
  }

  public final void add(int index, Object obj) {
    throw new UnsupportedOperationException();
  }

  public final boolean addAll(int index, Collection collection) {
    throw new UnsupportedOperationException();
  }

  public final boolean contains(Object obj) {
    return this.indexOf(obj) >= 0;
  }

  /**
   * Copies the elements into the array starting at index 0 and returns how many were copied. The
   * array must hold at least size() slots, or an ArrayIndexOutOfBoundsException is thrown.
   */
  int fillArray(Object[] array) {
    int size = this.size();
    for (int i = 0; i < size; i++) {
      array[i] = this.get(i);
    }
    return size;
  }

  /**
   * Uses the List.hashCode formula, so it agrees with other lists holding equal elements. For
   * elements a and b it gives 31 * (31 + a.hashCode()) + b.hashCode().
   */
  public final int hashCode() {
    int hashCode = 1;
    int size = this.size();
    for (int i = 0; i < size; i++) {
      hashCode = (hashCode * 31) + this.get(i).hashCode();
    }
    return hashCode;
  }

  public final int indexOf(Object obj) {
    // A null argument returns -1 without scanning, so contains(null) is always false.
    if (obj == null) return -1;

    int size = this.size();
    for (int i = 0; i < size; i++) {
      if (obj.equals(this.get(i))) {
        return i;
      }
    }
    return -1;
  }

  public final Iterator iterator() {
    return this.listIterator(0);
  }

  public final int lastIndexOf(Object obj) {
    if (obj == null) return -1;

    for (int i = this.size() - 1; i >= 0; i--) {
      if (obj.equals(this.get(i))) {
        return i;
      }
    }
    return -1;
  }

  public final Object remove(int index) {
    throw new UnsupportedOperationException();
  }

  public final Object set(int index, Object obj) {
    throw new UnsupportedOperationException();
  }
}
