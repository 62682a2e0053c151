/*
 * Immutable pair of a number and a text. The constructor takes text first and number second.
 */
package app.common;

public final class DrawResult {
    private final int number;
    private final String text;

    public DrawResult(String text, int number) {
        this.number = number;
        this.text = text;
    }

    public final int getNumber() {
        return this.number;
    }

    public final String getText() {
        return this.text;
    }
}
