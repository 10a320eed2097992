// Stand-in for the support library's FragmentActivity (its chain is not all served): a plain Activity
// that hands permission results on to the one waiting for them, as the support library does for fragments.
package android.support.v4.app;

import android.app.Activity;

import java.util.function.Consumer;

public class FragmentActivity extends Activity {

    private Consumer<int[]> permissionsCallback;

    public void requestPermissions(String[] permissions, int requestCode, Consumer<int[]> callback) {
        permissionsCallback = callback;
        requestPermissions(permissions, requestCode);
    }

    /**
     * Unlike the support library, this ignores requestCode.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionsCallback != null) {
            permissionsCallback.accept(grantResults);
            permissionsCallback = null;
        }
    }
}
