/*
 * Extends FormProvider without adding any methods.
 */
package app.consent;

public interface StoreProvider extends FormProvider {
}
