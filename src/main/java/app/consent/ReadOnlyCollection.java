package app.consent;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

/**
 * Every mutator is final and throws, so subclasses can only add read access.
 */
public abstract class ReadOnlyCollection<E> extends AbstractCollection<E> implements Serializable {
  private static final Object[] EMPTY_ARRAY = new Object[0];

  @Override
  public final boolean add(E e) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean addAll(Collection<? extends E> newElements) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void clear() {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean remove(Object object) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean removeAll(Collection<?> collection) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean retainAll(Collection<?> collection) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final Object[] toArray() {
    // For an empty collection, the shared empty array itself is returned.
    return toArray(EMPTY_ARRAY);
  }

  @Override
  public final <T> T[] toArray(T[] other) {
      // Fails fast with a NullPointerException on a null array.
      Objects.requireNonNull(other);
      int size = size();
      // A big enough array is reused and null-terminated when longer;
      // otherwise a different array must be allocated.
      int otherLength = other.length;
      if (otherLength < size) {
          Object[] underlyingArray = this.backingArray();
          if (underlyingArray != null) {
              // Subclasses with a backing array are copied directly. startIndex() is the first
              // index and endIndex() the exclusive end, and the copy keeps the runtime type of
              // other.
              return (T[]) Arrays.copyOfRange(underlyingArray, this.startIndex(), this.endIndex(), other.getClass());
          }

          if (otherLength != 0) {
              other = Arrays.copyOf(other, 0);
          }
          // Truncating to zero first gives a new array of other's component type without copying
          // its old contents.
          other = Arrays.copyOf(other, size);
      } else if (otherLength > size) {
          // The element just after the last one is set to null.
          other[size] = null;
      }
      this.fillArray(other);
      return other;
  }

  ReadOnlyCollection() {}

  Object[] backingArray() {
    return null;
  }

  /**
   * Subclasses that return a non-null backingArray must override startIndex and endIndex.
   */
  int startIndex() {
    throw new UnsupportedOperationException();
  }

  int endIndex() {
    throw new UnsupportedOperationException();
  }

    abstract int fillArray(Object[] other);


}
