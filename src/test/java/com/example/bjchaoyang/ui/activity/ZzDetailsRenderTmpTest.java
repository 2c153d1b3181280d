package com.example.bjchaoyang.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.example.bjchaoyang.ui.fragment.playFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ZzDetailsRenderTmpTest extends DetailTestBase {

    private void shot(Activity a, String name) throws Exception {
        for (int i = 0; i < 20; i++) { waitFor(() -> true); Thread.sleep(50); }
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/dgen/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void render() throws Exception {
        login("1001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new playFragment()).commitNow();
        shot(host, "play");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LiveContentActivity.class).putExtra("id", "101");
        shot(Robolectric.buildActivity(LiveContentActivity.class, i).setup().get(), "live");
        i = new Intent(RuntimeEnvironment.getApplication(), DetailsCommentActivity.class).putExtra("commentId", "1001");
        shot(Robolectric.buildActivity(DetailsCommentActivity.class, i).setup().get(), "comment");
        i = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("details", "http://x/?targetId=1").putExtra("message_id", "1");
        DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, i).setup().get();
        shot(d, "details");
        i = new Intent(RuntimeEnvironment.getApplication(), SelectBackgroundActivity.class).putExtra("topicCode", "cyty");
        shot(Robolectric.buildActivity(SelectBackgroundActivity.class, i).setup().get(), "selectbg");
    }
}
