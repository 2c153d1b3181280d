package tmpsvc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.example.bjchaoyang.AppTestBase;
import com.example.bjchaoyang.ui.activity.ServiceActivity;
import com.example.bjchaoyang.ui.fragment.ActivityMenuFragment;
import com.example.bjchaoyang.ui.fragment.ServiceMenuFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TmpShotTest extends AppTestBase {
    private void shot(View v, String name) throws Exception {
        for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(30); }
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    private void frag(Fragment f, String name) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        shot(host.getWindow().getDecorView(), name);
    }
    @Test public void tab() throws Exception { frag(new ServiceMenuFragment(), "svc_tab"); }
    @Test public void act() throws Exception { frag(new ActivityMenuFragment(), "svc_act"); }
    @Test public void edit() throws Exception {
        ServiceActivity a = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        shot(a.getWindow().getDecorView(), "svc_edit");
    }
}
