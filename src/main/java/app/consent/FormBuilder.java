/*
 * Builder interface: withForm sets the form resources and build returns the FormComponent.
 */
package app.consent;

public interface FormBuilder {
  FormBuilder withForm(FormResources form);

  FormComponent build();
}
