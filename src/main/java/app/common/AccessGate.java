package app.common;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;

import app.consent.Preconditions;

/**
 * The allowed list is matched with contains, so device keys compare by equals.
 */
public final class AccessGate {
    private final ArrayList allowedList = new ArrayList();
    private final Context appContext;

    public AccessGate(Application application) {
        // Holds the application context rather than the passed object.
        this.appContext = application.getApplicationContext();
    }

    // Granted when exempt, or when this device's key is in the allowed list.
    public final GateResult evaluate() {
        return new GateResult(Preconditions.isExempt() || this.allowedList.contains(Preconditions.getDeviceKey(this.appContext)), this);
    }
}
