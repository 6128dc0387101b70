/*
 * The capture session that runs now: its id and the handler that gets its result. A capture screen
 * starts one and the result ends it.
 */
package session;

import co.belrabex.hypersnapsdk.listeners.FaceCaptureCompletionHandler;

import java.util.UUID;

public class SessionProvider {
    public static SessionProvider instance;
    public String activeSession;
    public FaceCaptureCompletionHandler completionHandler;

    public static synchronized SessionProvider getInstance() {
        if (instance == null) {
            instance = new SessionProvider();
        }
        return instance;
    }

    public void startSession(FaceCaptureCompletionHandler handler) {
        activeSession = UUID.randomUUID().toString();
        completionHandler = handler;
    }

    public void endSession() {
        activeSession = null;
        completionHandler = null;
    }

    public Object getActiveSession() {
        return activeSession;
    }

    public FaceCaptureCompletionHandler getCompletionHandler() {
        return completionHandler;
    }
}
