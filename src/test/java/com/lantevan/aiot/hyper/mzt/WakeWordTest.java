/*
 * Checks MainActivity's voice assistant under Robolectric, with lines fed through TestSupport.hear
 * taken as speech. A keyword line starts one recording round, marked by the start sound and a
 * visible recording view, and the next line, silence or a failed AI request ends it with the end
 * sound. Tests count plays on the shadow of the activity's private SoundPool and take started
 * activities from shadow contexts, waiting with TestSupport.waitFor because results arrive
 * asynchronously. Also covered: launching an installed app named by voice, offering an install
 * when it is absent, and not listening once the activity is stopped.
 */
package com.lantevan.aiot.hyper.mzt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.view.View;

import com.lantevan.aiot.hyper.mzt.activity.MainActivity;
import com.lantevan.aiot.hyper.mzt.activity.MeetingActivity;
import com.lantevan.aiot.hyper.mzt.activity.TranslateActivity;
import com.lantevan.aiot.hyper.mzt.service.SpeechServiceBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WakeWordTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowSoundPool sounds;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // SPEECH_DATA is static, so it is cleared here so that the wait below only succeeds on a
        // token fetched by this start.
        SpeechServiceBase.SPEECH_DATA = null;
        TestSupport.saveUser("voice@example.com");
        controller = TestSupport.startMain();
        activity = controller.get();
        // soundPool is a private field of the activity; its shadow records every resource played.
        sounds = shadowOf((SoundPool) ReflectionHelpers.getField(activity, "soundPool"));
        // the speech token is fetched at start; the user speaks once the app is up
        TestSupport.waitFor(() -> SpeechServiceBase.SPEECH_DATA != null);
    }

    private int plays(int sound) {
        // Counts plays since setup, so the expected counts below add up across a whole test.
        return sounds.getResourcePlaybacks(sound).size();
    }

    /** Waits for the next activity that the given context starts. */
    private static String next(ShadowContextWrapper context) throws Exception {
        // A one-slot array lets the lambda store the intent, and getNextStartedActivity removes it
        // from the queue, so the first non-null result has to be kept.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = context.getNextStartedActivity()) != null);
        // Only the started component's class name is returned, to compare against the expected
        // activity.
        return next[0].getComponent().getClassName();
    }

    @Test
    public void keywordStartsOneRecordingWhoseSentenceOrSilenceEndsItThenListensAgain() throws Exception {
        View recording = activity.findViewById(R.id.main_audio_recording);
        TestSupport.hear("hello hyper");
        TestSupport.waitFor(() -> recording.getVisibility() == View.VISIBLE);
        // The keyword alone starts a round, playing the start sound once.
        assertEquals(1, plays(R.raw.start));

        // silence ends the round with nothing opened, and the keyword is listened for again
        TestSupport.hear("");
        TestSupport.waitFor(() -> recording.getVisibility() == View.GONE);
        // The silent round's end sound has played once.
        assertEquals(1, plays(R.raw.end));
        TestSupport.hear("hello hyper", "please open the meeting");
        // Keyword then sentence: the sentence is what opens the meeting screen.
        assertEquals(MeetingActivity.class.getName(), next(shadowOf(activity)));
        assertEquals(View.GONE, recording.getVisibility());
        // Two rounds have ended: the silent one and the meeting one.
        assertEquals(2, plays(R.raw.end));

        // a line without the keyword starts nothing; the next keyword starts the next recording
        TestSupport.hear("open the meeting", "hello hyper", "translate what I say");
        // next returns the earliest started activity, so getting TranslateActivity shows that the
        // keyword-less "open the meeting" started nothing.
        assertEquals(TranslateActivity.class.getName(), next(shadowOf(activity)));
        // Third start: the first round, the meeting round and this one.
        assertEquals(3, plays(R.raw.start));

        // a failed AI request ends its round as well, and the keyword is listened for again
        String api = System.getProperty("hyper.api");
        // Points AI requests at a local address where the request is expected to fail.
        System.setProperty("hyper.api", "http://127.0.0.1:9/");
        try {
            TestSupport.hear("hello hyper", "open the meeting");
            // The fourth end sound, after one each for the silent, meeting and translate rounds.
            TestSupport.waitFor(() -> plays(R.raw.end) == 4);
        } finally {
            // Restored in finally, so later lines and tests use the address set before, even when
            // the wait fails.
            System.setProperty("hyper.api", api);
        }
        // The keyword works again after the failed round.
        TestSupport.hear("hello hyper", "please open the meeting");
        assertEquals(MeetingActivity.class.getName(), next(shadowOf(activity)));
    }

    @Test
    public void namedAppLaunchesWhenInstalledElseOffersItsInstall() throws Exception {
        // an installed app with a launcher activity, as the package manager lists it
        PackageInfo app = new PackageInfo();
        app.packageName = "com.instagram.android";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.sourceDir = "base.apk";
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(app);
        pm.setApplicationIcon(app.packageName, new ColorDrawable());
        ComponentName main = new ComponentName(app.packageName, "com.instagram.Main");
        // The activity together with a MAIN/LAUNCHER filter gives the package a launch intent to
        // resolve to.
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);

        TestSupport.hear("hello hyper", "open instagram");
        // The app is launched from the application context, so that context's shadow holds the
        // started intent.
        assertEquals(main.getClassName(), next(shadowOf(RuntimeEnvironment.getApplication())));

        // No package for this name is installed, so a dialog offering its install is expected.
        TestSupport.hear("hello hyper", "show me the google map");
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void stoppingEndsListening() throws Exception {
        controller.pause().stop();
        // The short sleep gives the stop time to end listening before anything is heard.
        Thread.sleep(200);

        TestSupport.hear("hello hyper", "please open the meeting");
        Thread.sleep(500);
        // Sleep and idle give any listener still running time to react; no start sound and no
        // started activity show that none did.
        TestSupport.idle();
        assertEquals(0, plays(R.raw.start));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
