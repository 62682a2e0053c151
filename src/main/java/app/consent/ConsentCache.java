/*
 * Write-only view of the consent status, which FormInstance sets on dismiss.
 */
package app.consent;

/**
 * Where the form records the consent status when it closes.
 */
public interface ConsentCache {
  void setConsentStatus(int status);
}
