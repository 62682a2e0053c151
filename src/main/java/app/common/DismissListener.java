/*
 * Callback that FormInstance and FormLauncher call once the consent form is done.
 */
package app.common;

/**
 * Told when the consent form closes: null when there was no error.
 */
public interface DismissListener {
  void dispatch(DrawResult error);
}
