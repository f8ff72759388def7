/*
 * Renders widgets into bitmaps and checks pixels, and also exercises a download dialog, letter
 * sorting of names and an installed-package listing. The draw helper lays out a view at a fixed
 * size and paints it into an ARGB_8888 bitmap, so each test compares colours at chosen points
 * rather than reading fields. Animated views are advanced by idling the main looper before they
 * are drawn.
 */
package com.selrinor.da.nui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrinor.da.nui.jsbridge.ProgressButton;
import com.selrinor.da.nui.pay.CircleRevealView;
import com.selrinor.da.nui.pay.LetterComparator;
import com.selrinor.da.nui.pay.PackageListKt;
import com.selrinor.da.nui.pay.SortModel;
import com.selrinor.gameutil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Bitmap draw(View view, int width, int height) {
        // Layout params are set along with exact measure specs. draw can be called again on the
        // same view, each time into a new bitmap.
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void progressButtonFillsItsProgressUnderTheText() {
        ProgressButton button = new ProgressButton(context);
        button.setIsProgressEnable(true);
        button.setMax(100);
        button.setProgress(50);
        Bitmap half = draw(button, 200, 60);
        // At 50 of 100 on a 200 px wide button, x = 50 lies in the filled half and x = 150 in the
        // unfilled half, so their colours must differ.
        assertNotEquals(half.getPixel(50, 30), half.getPixel(150, 30));
        button.setProgress(100);
        Bitmap full = draw(button, 200, 60);
        // At full progress, x = 150 must take the colour that x = 50 had at half progress, so the
        // fill now spans the whole width.
        assertEquals(half.getPixel(50, 30), full.getPixel(150, 30));
        button.setText("开启使用");
        // The text is drawn on top of the fill, so setting it has to change the picture.
        assertFalse(full.sameAs(draw(button, 200, 60)));
    }

    @Test
    public void downloadDialogShowsProgress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No max is set: the dialog still shows, at 0%.
        DownloadDialog.DownloadDialogBuilder builder = new DownloadDialog.DownloadDialogBuilder().setTitle("Game");
        DownloadDialog dialog = builder.build(activity);
        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("Game", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        DownProgress progress = shown.findViewById(R.id.downPrg);
        // Child 1 of DownProgress is the percentage label.
        assertEquals("0%", ((TextView) progress.getChildAt(1)).getText().toString());

        builder.setMax(200);
        dialog.setProgress(37);
        // Setting max on the builder after build still reaches the dialog. 37 of 200 is 18.5 %,
        // which shows as 18%, so the label truncates, while getCurrentProgress keeps the raw 37.
        assertEquals("18%", ((TextView) progress.getChildAt(1)).getText().toString());
        assertEquals(37, progress.getCurrentProgress());
        dialog.dismiss();
        assertFalse(shown.isShowing());

        DownProgress bare = new DownProgress(context);
        bare.setProgress(10, 15);
        // A DownProgress built on its own, given 10 and 15, shows 100%; the draw after it only has
        // to complete.
        assertEquals("100%", ((TextView) bare.getChildAt(1)).getText().toString());
        draw(bare, 300, 40);
    }

    @Test
    public void circleRevealCoversTheScreenThenClears() {
        CircleRevealView view = new CircleRevealView(context);
        // The toolbar colour is the fill expected once the circle has expanded.
        int color = context.getResources().getColor(R.color.app_toolbar);
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        int w = screen.widthPixels, h = screen.heightPixels;
        // Starting from the top-left corner, the circle must grow far enough to cover a point 20
        // px inside the opposite corner.
        view.show(0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(color, draw(view, w, h).getPixel(w - 20, h - 20));
        view.hide();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After hide and 2 s of looper time, the centre is transparent again.
        assertEquals(Color.TRANSPARENT, draw(view, w, h).getPixel(w / 2, h / 2));
    }

    @Test
    public void circleRevealHideDuringExpandClears() {
        CircleRevealView view = new CircleRevealView(context);
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        int w = screen.widthPixels, h = screen.heightPixels;
        view.show(w / 2, h / 2);
        // Only 30 ms pass, so hide is called while the expansion is still running, and the view
        // must still end fully cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        view.hide();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Color.TRANSPARENT, draw(view, w, h).getPixel(w / 2, h / 2));
    }

    @Test
    public void letterSortPutsHashLast() {
        List<SortModel> list = new ArrayList<>();
        // The names mix upper and lower case, digits, names starting with '#', and symbols.
        for (String name : new String[]{"#1", "cherry", "2", "Apple", "?", "banana", "#2", "_"}) {
            list.add(new SortModel(name));
        }
        list.sort(new LetterComparator());
        List<String> letters = new ArrayList<>();
        for (SortModel m : list) letters.add(m.getSortLetters());
        // Each letter is the upper-cased first character; any name that does not start with a
        // letter gets '#', and all '#' entries sort after A to C.
        assertEquals(Arrays.asList("A", "B", "C", "#", "#", "#", "#", "#"), letters);
        // Two '#' entries compare as equal.
        assertEquals(0, new LetterComparator().compare(list.get(3), list.get(4)));
    }

    @Test
    public void packageListing() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        // Robolectric's shadow package manager adds the package so that the listing helper can
        // find it.
        shadowOf(context.getPackageManager()).installPackage(game);
        List<String> names = new ArrayList<>();
        for (ApplicationInfo info : PackageListKt.getInstalledApplicationsExt(context.getPackageManager(), context, 0)) {
            names.add(info.packageName);
        }
        assertTrue(names.contains("com.example.game"));
        // The app's own package is listed as well.
        assertTrue(names.contains(context.getPackageName()));
    }
}
