package android.support.v4.app;

import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the support library's RemoteInput: wraps the framework's android.app.RemoteInput
 * and hands the work on to it.
 */
public class RemoteInput {

    final android.app.RemoteInput remoteInput;

    RemoteInput(android.app.RemoteInput remoteInput) {
        this.remoteInput = remoteInput;
    }

    public String getResultKey() {
        return remoteInput.getResultKey();
    }

    /**
     * Puts the results, keyed by each input's result key, into the intent's clip data, where the
     * receiving app reads them with RemoteInput.getResultsFromIntent.
     */
    public static void addResultsToIntent(RemoteInput[] remoteInputs, Intent intent, Bundle results) {
        android.app.RemoteInput[] framework = new android.app.RemoteInput[remoteInputs.length];
        for (int i = 0; i < remoteInputs.length; i++) {
            framework[i] = remoteInputs[i].remoteInput;
        }
        android.app.RemoteInput.addResultsToIntent(framework, intent, results);
    }
}
