/*
 * Stand-in for the QR code scanner's CaptureActivity (voice.baidu.sweep.android), which no registry
 * serves. There is no camera here: started with a "codedContent" extra, it hands that text back
 * as the scanned code (RESULT_OK, extra "codedContent"); started without one, it cancels.
 * Either way it finishes at once.
 */
package voice.baidu.sweep.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    public static final String CODED_CONTENT = "codedContent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra(CODED_CONTENT);
        if (code != null) {
            setResult(RESULT_OK, new Intent().putExtra(CODED_CONTENT, code));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
