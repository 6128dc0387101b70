/*
 * The selfie screen's activity: it checks the camera permission, then hosts FaceCaptureFragment
 * with a FaceCaptureController as its presenter, and hands the capture's result to the completion
 * handler of the session that start opened. Results of the screens the controller opens (the
 * retake screen) go on to the fragment.
 */
package co.belrabex.hypersnapsdk.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.liveness.FaceCaptureController;
import app.liveness.FaceCaptureFragment;

import co.belrabex.hypersnapsdk.GarteDorSDK;
import co.belrabex.hypersnapsdk.R;
import co.belrabex.hypersnapsdk.helpers.SDKInternalConfig;
import co.belrabex.hypersnapsdk.listeners.FaceCaptureCompletionHandler;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVFaceConfig;
import co.belrabex.hypersnapsdk.objects.HVResponse;
import co.belrabex.hypersnapsdk.utils.PermissionManager;

import java.util.Collections;

import session.SessionProvider;

/**
 * Holds one selfie capture's state: the config read from the intent, the controller and fragment
 * that showCapture wires together, and two flags that decide when back may close the screen and
 * when the result has already gone out.
 */
public class HVFaceActivity extends AppCompatActivity {
    /**
     * The same key is used by start to put the config and by onCreate to read it back, so both
     * sides must keep it.
     */
    public static final String EXTRA_CONFIG = "hvFaceConfig";
    /**
     * onRequestPermissionsResult ignores any other request code, so the capture starts from there
     * only for results under this code.
     */
    public static final int PERMISSION_REQUEST = 1212;

    public HVFaceConfig config;
    public FaceCaptureController controller;
    public FaceCaptureFragment fragment;
    /**
     * While false, onBackPressed returns at once: no alert and no close.
     */
    public boolean shouldAllowActivityClose = true;
    /**
     * Set by the first callCompletionHandler call, so the session's handler hears at most one
     * result; onDestroy checks it to send the cancel only when nothing was sent.
     */
    public boolean resultDelivered;

    /** Opens the selfie screen; an SDK that is not initialised answers with error 11 at once. */
    public static void start(Context context, HVFaceConfig config, FaceCaptureCompletionHandler handler) {
        // The check comes before the session starts, so an uninitialised SDK opens no session and
        // no screen, and the handler gets error 11 at once on the caller's thread.
        if (!GarteDorSDK.isInitialised()) {
            handler.onResult(new HVError(11, context.getString(R.string.hv_not_initialised)), null);
            return;
        }
        // The session keeps the handler; callCompletionHandler takes it from there later rather
        // than from this activity.
        SessionProvider.getInstance().startSession(handler);
        // Analytics needs both the user's flag and a tracker service; if either is missing the
        // event is skipped.
        if (SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser() && SDKInternalConfig.getInstance().getAnalyticsTrackerService() != null) {
            SDKInternalConfig.getInstance().getAnalyticsTrackerService().trackSelfieFlowStarted(config);
        }
        Intent intent = new Intent(context, HVFaceActivity.class).putExtra(EXTRA_CONFIG, config);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hv_activity_face);
        config = (HVFaceConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        // A true result shows the capture at once; otherwise showing waits for the grant in
        // onRequestPermissionsResult.
        if (new PermissionManager().checkAndRequestPermissions(this, Collections.singletonList(Manifest.permission.CAMERA))) {
            showCapture();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST) {
            return;
        }
        // An empty grantResults, as with an interrupted request, counts as denied: error 4 goes
        // out and the screen closes.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showCapture();
        } else {
            callCompletionHandler(new HVError(4, getString(R.string.hv_camera_permission_denied)), null);
            // The result is already delivered, so onDestroy sends no second, cancelled result.
            finish();
        }
    }

    /**
     * The controller and fragment point at each other (the fragment's presenter is the controller,
     * the controller's capture screen is the fragment) and both get the same config, so all of
     * this must be done before the fragment is attached.
     */
    public final void showCapture() {
        controller = new FaceCaptureController();
        controller.setFaceConfig(config);
        controller.setLivenessMode(config.getLivenessMode());
        fragment = new FaceCaptureFragment();
        fragment.setPresenter(controller);
        fragment.setFaceConfig(config);
        controller.setCaptureScreen(fragment);
        // commitNow attaches the fragment before this returns, so fragment is live for the back
        // and activity-result calls that follow.
        getSupportFragmentManager().beginTransaction().replace(R.id.hv_fragment_container, fragment).commitNow();
    }

    /** Hands the result to the session's handler once and ends the session. */
    public void callCompletionHandler(HVError error, HVResponse response) {
        // Later calls, such as a cancel after a success, are dropped.
        if (resultDelivered) {
            return;
        }
        resultDelivered = true;
        // The handler is taken before the session ends and called after, so it runs with its
        // session already closed.
        FaceCaptureCompletionHandler handler = SessionProvider.getInstance().getCompletionHandler();
        SessionProvider.getInstance().endSession();
        // With no handler in the session nothing is called, but the result still counts as
        // delivered.
        if (handler != null) {
            handler.onResult(error, response);
        }
    }

    public void setShouldAllowActivityClose(boolean allowed) {
        shouldAllowActivityClose = allowed;
    }

    /** The liveness call failed for want of network: retry it, or end the capture with the network error. */
    public void displayNetworkRetryOptions() {
        // The dialog cannot be dismissed, so the user must choose retry or the network error; both
        // go to the fragment's presenter.
        new AlertDialog.Builder(this)
                .setMessage(R.string.network_error)
                .setCancelable(false)
                .setPositiveButton(R.string.hv_network_retry, (dialog, which) -> fragment.getPresenter().onNetworkRetry())
                .setNegativeButton(R.string.hv_no, (dialog, which) -> fragment.getPresenter().onNetworkError())
                .show();
    }

    @Override
    public void onBackPressed() {
        if (!shouldAllowActivityClose) {
            return;
        }
        // Before the capture is shown (permission still pending) back does the default close, and
        // onDestroy then reports the cancel.
        if (fragment == null) {
            super.onBackPressed();
        } else if (config.shouldShowCloseAlert) {
            new AlertDialog.Builder(this)
                    .setTitle(config.closeAlertDialogTitle != null ? config.closeAlertDialogTitle : getString(R.string.hv_close_alert_title))
                    .setMessage(config.closeAlertDialogDesc != null ? config.closeAlertDialogDesc : getString(R.string.hv_close_alert_desc))
                    .setPositiveButton(R.string.hv_yes, (dialog, which) -> fragment.onBackPress())
                    .setNegativeButton(R.string.hv_no, null)
                    .show();
        } else {
            fragment.onBackPress();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens opened from the capture, such as the retake screen, reach the
        // fragment this way; before showCapture there is no fragment and they are dropped.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** A screen that closes without having given a result answers as cancelled. */
    @Override
    protected void onDestroy() {
        // isFinishing is false when the activity is destroyed only to be recreated, so a rotation
        // sends no cancel; a real close without a result sends error 3.
        if (isFinishing() && !resultDelivered) {
            callCompletionHandler(new HVError(3, getString(R.string.operation_cancelled)), null);
        }
        super.onDestroy();
    }
}
