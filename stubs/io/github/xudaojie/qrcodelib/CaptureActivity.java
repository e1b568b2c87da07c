// Stand-in for qrcodelib's CaptureActivity (camera QR scanner, not served by the registry): an empty screen with no camera;
// a scan result comes back as the real one gives it: RESULT_OK with the scanned text in the extra "result".
package io.github.xudaojie.qrcodelib;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
