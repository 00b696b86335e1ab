/*
 * Renders MainActivity for a fresh install under native graphics, saves the window's decor view as
 * target/start.png and prints each shown, non-empty text in a depth-first walk of the view tree.
 * It first prints the URL of the HyperServer that TestSupport.reset starts and points the app at.
 */
package com.lantevan.aiot.hyper.mzt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevan.aiot.hyper.mzt.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start: `mvn -B test -Dtest=Start` runs MainActivity, saves target/start.png and prints what shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        TestSupport.reset();
        System.out.println("stand-in server: " + TestSupport.SERVER.url());
        MainActivity activity = TestSupport.startMain().get();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start.png; on screen:");
        print(root);
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so a hidden container
        // skips its whole subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
