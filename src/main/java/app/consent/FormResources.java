/*
 * Immutable pair of strings that is passed to the form builder; both are stored exactly as given,
 * nulls included.
 */
package app.consent;

public final class FormResources {
  private final String primaryText;
  private final String secondaryText;

  public FormResources(String primary, String secondary) {
    this.primaryText = primary;
    this.secondaryText = secondary;
  }

  public final String getPrimaryText() {
    return this.primaryText;
  }

  public final String getSecondaryText() {
    return this.secondaryText;
  }
}
