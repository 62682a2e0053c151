/*
 * Defers one of two actions to run() according to type. Code 0 binds the FormInstance argument as
 * listener on a ConsentFormLoader target, and any other code runs the String argument as
 * JavaScript in a FormWebView target.
 */
package app.consent;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;


    public DispatchRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0:
                ((ConsentFormLoader) this.target).bindListener((FormInstance) this.argument);
                break;

            default:
                ConsentUtils.evaluateJavascript((FormWebView) this.target, (String) this.argument);
                break;
        }
    }

}
