/*
 * Immutable yes/no outcome of an access check. The gate argument is not stored.
 */
package app.common;

public final class GateResult {
    private final boolean granted;

    GateResult(boolean granted, AccessGate gate) {
        this.granted = granted;
    }

    public final boolean getGranted() {
        return this.granted;
    }
}
