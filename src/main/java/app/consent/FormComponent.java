package app.consent;

/**
 * What a FormBuilder builds.
 */
public interface FormComponent {
}
