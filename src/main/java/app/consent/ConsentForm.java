package app.consent;

import androidx.lifecycle.s_2;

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
    return (FormInstance) new ConsentViewModelFactory(new s_2(this.context.application), this.context.store,
        this.context.store, this.context.keys, new s_2(this.resources),
        new DelegatingProvider(() -> new FormWebView(this.context.application))).get();
  }
}
