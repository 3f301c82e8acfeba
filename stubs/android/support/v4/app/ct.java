package android.support.v4.app;

import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the support library's RemoteInput under its obfuscated name ct, as MessageNotification
 * calls it: a() = getResultKey(), static a(ct[], Intent, Bundle) = addResultsToIntent.
 */
public class ct extends RemoteInput {

    ct(android.app.RemoteInput remoteInput) {
        super(remoteInput);
    }

    public String a() {
        return getResultKey();
    }

    public static void a(ct[] remoteInputs, Intent intent, Bundle results) {
        addResultsToIntent(remoteInputs, intent, results);
    }
}
