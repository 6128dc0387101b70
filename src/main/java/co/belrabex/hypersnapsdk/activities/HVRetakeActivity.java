/*
 * Shows the selfie that has to be taken again with the reason; Retake returns RESULT_OK to the
 * capture screen, back returns 20.
 */
package co.belrabex.hypersnapsdk.activities;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import co.belrabex.hypersnapsdk.R;
import co.belrabex.hypersnapsdk.helpers.SDKInternalConfig;
import co.belrabex.hypersnapsdk.helpers.TimingUtils;
import co.belrabex.hypersnapsdk.objects.HVFaceConfig;

import events.AnalyticsEventListener;

/**
 * Reads the image path from the imageUri extra, the reason from retryMessage and the config from
 * config; its result code tells the capture screen whether the user chose to retake or went back.
 */
public class HVRetakeActivity extends Activity {
    public static final int RESULT_BACK = 20;
    /**
     * Created with the activity; its time difference is sent with the retake event.
     */
    public final TimingUtils timer = new TimingUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hv_activity_retake);
        String imageUri = getIntent().getStringExtra("imageUri");
        // With a missing or empty path the image view is left as it is; BitmapFactory.decodeFile
        // gives null for a file it cannot read, which leaves the view blank.
        if (imageUri != null && !imageUri.isEmpty()) {
            ((ImageView) findViewById(R.id.hv_retake_image)).setImageBitmap(BitmapFactory.decodeFile(imageUri));
        }
        ((TextView) findViewById(R.id.hv_retake_message)).setText(getIntent().getStringExtra("retryMessage"));
        findViewById(R.id.hv_retake_button).setOnClickListener(v -> {
            AnalyticsEventListener tracker = tracker();
            if (tracker != null) {
                tracker.trackSelfieRetakeClicked((HVFaceConfig) getIntent().getSerializableExtra("config"), timer.getTimeDifferenceLong());
            }
            // RESULT_OK (-1) tells the capture screen to take the selfie again.
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        AnalyticsEventListener tracker = tracker();
        if (tracker != null) {
            tracker.trackSelfieRetakeBackPressed();
        }
        // 20 is distinct from both RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell
        // back apart from a retake or a system close.
        setResult(RESULT_BACK);
        finish();
    }

    /**
     * Null unless analytics is on for this user; both callers check for null.
     */
    public static AnalyticsEventListener tracker() {
        return SDKInternalConfig.getInstance().isShouldLogAnalyticsForThisUser() ? SDKInternalConfig.getInstance().getAnalyticsTrackerService() : null;
    }
}
