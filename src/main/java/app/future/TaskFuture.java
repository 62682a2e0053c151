/*
 * Marker interface that extends raw Future without adding any methods.
 */
package app.future;

import java.util.concurrent.Future;

public interface TaskFuture extends Future {
}
