/*
 * Launches SplashActivity or MainActivity under Robolectric, then prints the screen's visible
 * texts and saves a screenshot. Before that it prepares the home network, three speakers in
 * different set-up modes and an account in SignIn. The system property program picks the launcher
 * and also names the PNG file. The property signedIn decides whether SignIn.set gets "user" or
 * null. All of this shared static state is set before the activity is built.
 */
package tellevan.com;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.duer.smartmate.standin.Home;
import com.baidu.duer.smartmate.standin.Speaker;
import com.baidu.duer.smartmate.standin.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import tellevan.com.dueros.MainActivity;
import tellevan.com.tellevan.activity.SplashActivity;

/**
 * Starts one program as the launcher would (-Dprogram=main or splash), with the stand-ins placed:
 * the home Wi-Fi "home" (password "12345678"), a speaker online on the LAN, one in BLE set-up mode
 * and one in soft-AP mode, and the account "user" on the phone, signed in with -DsignedIn=true.
 * Prints the texts on the screen and writes target/&lt;program&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Both resets come first, so speakers or a sign-in left by an earlier test in the same JVM
        // do not carry into this run.
        Home.reset();
        SignIn.reset();
        Home.addNetwork("home", "12345678");
        // join("home") puts only this speaker on the home network; the other two keep their BLE
        // and SOFT_AP set-up modes.
        Home.speakers.add(new Speaker("speaker-lan", "ble-lan", "DuerOS_lan", Speaker.Setup.NONE).join("home"));
        Home.speakers.add(new Speaker("speaker-ble", "DuerOS_ble", "DuerOS_ble_ap", Speaker.Setup.BLE));
        Home.speakers.add(new Speaker("speaker-ap", "ble-ap", "DuerOS_ap", Speaker.Setup.SOFT_AP));
        SignIn.account = "user";
        // Boolean.getBoolean is true only when the property signedIn equals "true", ignoring case;
        // in every other case, including a missing property, null is passed.
        SignIn.set(Boolean.getBoolean("signedIn") ? "user" : null);

        String program = System.getProperty("program", "main");
        // Any value other than exactly "splash", including a missing property, selects
        // MainActivity.
        Class<? extends Activity> launcher = "splash".equals(program) ? SplashActivity.class : MainActivity.class;
        Activity activity = Robolectric.setupActivity(launcher);
        // Runs the tasks posted to the main looper during start-up, so anything they show is on
        // screen before the texts are read.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }

        // The decor view is measured EXACTLY at 480x800 and laid out from (0,0), so draw fills the
        // whole bitmap whatever the emulated display size is.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        root.draw(new Canvas(bitmap));
        // A relative path resolved against the working directory; if target/ does not exist,
        // FileOutputStream throws. Quality 100 has no effect because PNG is lossless.
        try (FileOutputStream out = new FileOutputStream("target/" + program + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/" + program + ".png");
    }

    /**
     * Walks the tree depth-first and prints each non-empty TextView in child order, Buttons
     * included. A view that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
