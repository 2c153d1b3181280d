/*
 * Checks two display settings that BaseActivity applies when a screen starts or resumes. Night
 * mode comes from the mode_switch preference and shows as a semi-transparent black view added
 * through the window manager. The grey flag shows as a saturation-0 colour filter on the decor
 * view's hardware layer. The test turns both on and builds a screen, then turns both off and
 * pauses and resumes that same screen to see both effects removed.
 */
package com.example.bjchaoyang.base;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;

import com.example.bjchaoyang.AppTestBase;
import com.example.bjchaoyang.ui.activity.WelcomeGuideActivity;
import com.example.bjchaoyang.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Night mode darkens BaseActivity screens; blackOrWhriteSwitchParam "B" greys them, "N" restores colour. */
public class BaseActivityTest extends AppTestBase {

    /**
     * Looks through every view Robolectric's window manager holds for one whose background is a
     * ColorDrawable of 0x80000000, which is black at alpha 0x80.
     */
    private static boolean hasNightOverlay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.getBackground() instanceof android.graphics.drawable.ColorDrawable
                    && ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor() == 0x80000000) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the filter back from the decor view's private mLayerPaint by reflection, after
     * asserting that the layer type is hardware. If the paint has no ColorMatrixColorFilter, the
     * cast fails and the test fails.
     */
    private static float[] decorMatrix(BaseActivity activity) {
        View decor = activity.getWindow().getDecorView();
        assertEquals(View.LAYER_TYPE_HARDWARE, decor.getLayerType());
        Paint paint = ReflectionHelpers.getField(decor, "mLayerPaint");
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) paint.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    @Test
    public void nightOverlayAndGreyModeFollowTheSettings() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("mode_switch", Context.MODE_PRIVATE).edit().putString("tag_mode", "mode_open").commit();
        SpUtils.getInsentce().setStringValue("blackOrWhriteSwitchParam", "B");
        ActivityController<WelcomeGuideActivity> controller = Robolectric.buildActivity(WelcomeGuideActivity.class).setup();
        assertTrue(hasNightOverlay(controller.get()));
        ColorMatrix grey = new ColorMatrix();
        // setSaturation(0) yields the standard greyscale matrix. It is compared element by element
        // within 0.0001.
        grey.setSaturation(0);
        assertArrayEquals(grey.getArray(), decorMatrix(controller.get()), 0.0001f);

        app.getSharedPreferences("mode_switch", Context.MODE_PRIVATE).edit().putString("tag_mode", "mode_close").commit();
        SpUtils.getInsentce().setStringValue("blackOrWhriteSwitchParam", "N");
        // Pause then resume reruns onResume on the same instance, where the new settings are
        // expected to be applied without recreating the activity.
        controller.pause().resume();
        assertFalse(hasNightOverlay(controller.get()));
        // After "N" the filter must hold the identity matrix, which is what a new ColorMatrix
        // contains.
        assertArrayEquals(new ColorMatrix().getArray(), decorMatrix(controller.get()), 0.0001f);
    }
}
