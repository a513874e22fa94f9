// The start: Robolectric is the app's host here. It starts the backend stand-in, grants the
// manifest's permissions as a phone does at install, launches the app as its launcher intent
// does, waits for the home screen's promotions and prints the text on the screen.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.tellenia.hermosamujerropa.R;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static ShopBackend backend;

    /** The backend stand-in up, the permissions granted, analytics hits logged instead of sent. */
    public static void prepare() throws Exception {
        if (backend == null) backend = ShopBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        GoogleAnalytics.getInstance(app).setDryRun(true);
    }

    /** Runs the main looper until done is true, for ten seconds of real time at most. */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        } while (!done.call() && System.currentTimeMillis() < end);
    }

    /** The text of every shown view, one a line. */
    public static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    @Test
    public void start() throws Exception {
        prepare();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        final Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        waitUntil(() -> activity.findViewById(R.id.fragment_home_spinner).getVisibility() != View.VISIBLE);
        System.out.println(screenText(activity.getWindow().getDecorView()));
    }
}
