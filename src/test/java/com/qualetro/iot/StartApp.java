package com.qualetro.iot;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qualetro.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.qualetro.iot.Screens.later;
import static com.qualetro.iot.Screens.started;

/**
 * The start command (see README): Robolectric plays the host, Android. With the stub server running in-process
 * and the proxy set to it, it starts the manifest's launcher activity and walks a new user's first run — the
 * splash, the guide, login with the seeded account, the main tabs — printing what each screen shows.
 * Not one of the tests: run it with `mvn -B -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void firstRun() throws Exception {
        // The stub server runs before the first screen is built, so the screen's first requests
        // reach it. It is stopped in the finally block even if a step throws.
        StubServer server = StubServer.start();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity splash = start(launch);
            later(3100); // the splash counts down 3 s
            Activity guide = start(started(splash));
            ((android.support.v4.view.ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(2);
            // Printed after paging to index 2, the last guide page, where tv_start is visible; on
            // earlier pages it is GONE and its text would be skipped.
            print(guide);
            guide.findViewById(R.id.tv_start).performClick();
            Activity login = start(started(guide));
            ((EditText) login.findViewById(R.id.login_editText1)).setText("13800000001");
            ((EditText) login.findViewById(R.id.login_editText2)).setText("123456");
            System.out.println("> taps 登录 as 13800000001");
            login.findViewById(R.id.login_textView04).performClick();
            Activity main = start(started(login));
            // linearLayout1 is not tapped; the main screen as first shown has already been printed
            // by start().
            int[] tabs = {R.id.start_main_linearLayout2, R.id.start_main_linearLayout3, R.id.start_main_linearLayout4};
            for (int tab : tabs) {
                main.findViewById(tab).performClick();
                later(500);
                print(main);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * The intent must name an explicit component, or getComponent() is null and this throws.
     * Launch intents and the intents a screen starts name one.
     */
    private static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        later(500); // let its first replies arrive
        print(activity);
        return activity;
    }

    /** Prints the screen's name and the texts it shows. */
    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        // For example "[Login_Activity] 登录 | 13800000001", with texts in view-tree order.
        System.out.println("[" + activity.getClass().getSimpleName() + "] " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view's whole subtree is skipped, so pages and panels that are not shown add
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. EditText is a TextView, so typed input is listed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
