/*
 * Holds an active flag, a label and a GateResult. Apart from deactivate, these values change only
 * through the copy constructor.
 */
package app.common;

public final class CheckState {
    private boolean active;
    private String label;
    private GateResult result;

    public final GateResult getResult() {
        return this.result;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void deactivate() {
        this.active = false;
    }

    public final String getLabel() {
        return this.label;
    }

    public CheckState() {
    }

    /**
     * Copies field by field, and the GateResult reference is shared rather than cloned.
     */
    public CheckState(CheckState other) {
        this.active = other.active;
        this.label = other.label;
        this.result = other.result;
    }
}
