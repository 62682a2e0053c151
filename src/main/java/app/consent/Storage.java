/*
 * Marker extension of FormProvider that adds no methods of its own.
 */
package app.consent;

public interface Storage extends FormProvider {
}
