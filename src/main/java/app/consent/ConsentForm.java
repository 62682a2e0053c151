/*
 * Builds a FormInstance for one set of form resources from the shared AppContext. getInstance
 * makes a new ConsentViewModelFactory on each call and feeds it the application, the ConsentStore
 * (passed twice), the ConsentKeys, the resources and a lazily created FormWebView.
 */
package app.consent;

import androidx.lifecycle.InstanceProvider;

/**
 * A consent form for the given resources.
 */
public final class ConsentForm implements FormComponent {
  private final AppContext context;
  private final FormResources resources;

  public ConsentForm(AppContext context, FormResources resources) {
    this.context = context;
    this.resources = resources;
  }

  public final FormInstance getInstance() {
    return (FormInstance) new ConsentViewModelFactory(new InstanceProvider(this.context.application),
        this.context.store, this.context.store, this.context.keys, new InstanceProvider(this.resources),
        new DelegatingProvider(() -> new FormWebView(this.context.application))).get();
  }
}
