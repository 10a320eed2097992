// Stand-in for the zxing camera scanner (a device): returns the text that its stand-in camera holds
// (result_type 1 and result_string), or result_type 2 when it holds none.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    /** What the stand-in camera sees; null when it sees no code. */
    public static String cameraText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        // Answers from cameraText, not a real camera scan.
        if (cameraText == null) {
            bundle.putInt("result_type", 2);
        } else {
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", cameraText);
        }
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
