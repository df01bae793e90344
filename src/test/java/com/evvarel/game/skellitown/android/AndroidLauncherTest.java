/*
 * Robolectric tests that start the Android activities and check how they wire the game. They check
 * that Gdx.app, the game, the application listener and the platform resolver refer to one another,
 * and that billing setup is logged. They also check that a purchase without a store reports a
 * failure to the game, and that the alarm receiver starts the download service. Gdx.app and the
 * static platform resolver are shared state that each test replaces by starting its own activity.
 */
package com.evvarel.game.skellitown.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.evvarel.game.sylvass.Globals;
import com.evvarel.game.sylvass.MainActivity;
import com.evvarel.game.sylvass.SylvassGame;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    /* Records purchase results instead of showing the result dialog, which needs GL. */
    static class RecordingGame extends SylvassGame {
        /**
         * Each entry is {status, message, index}; the other purchase arguments are dropped.
         */
        final List<Object[]> results = new ArrayList<Object[]>();

        RecordingGame() {
            super(false);
        }

        @Override
        public void purchaseCurrencyResult(boolean status, String message, int index, String token, String sig,
                                           String id, String key, String data) {
            results.add(new Object[] { status, message, index });
        }
    }

    private static boolean logged(String message) {
        // A match needs an exact, whole message logged under the "IAB" tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IAB")) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    private static AndroidLauncher start() {
        // setup runs the activity through its create, start and resume steps before it is
        // returned.
        return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    @Test
    public void startCreatesGameAndInstallsResolverWhoseBillingSetupReports() {
        AndroidLauncher launcher = start();

        assertSame(launcher, Gdx.app);
        assertNotNull(launcher.game);
        assertSame(launcher.game, Gdx.app.getApplicationListener());
        assertTrue(SylvassGame.getPlatformResolver() instanceof AndroidResolver);
        assertSame(launcher.game, ((AndroidResolver) SylvassGame.getPlatformResolver()).game);
        // Shows that the billing helper's setup callback ran and reported success.
        assertTrue(logged("IAB Setup Finished: IabResult: Setup successful. (response: 0)"));
    }

    @Test
    public void mainActivityStartsGame() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertSame(activity, Gdx.app);
        assertTrue(Gdx.app.getApplicationListener() instanceof SylvassGame);
        assertSame(Gdx.app.getApplicationListener(), ((AndroidResolver) SylvassGame.getPlatformResolver()).game);
    }

    @Test
    public void purchaseEndsUnpaidAndRestoreQueriesInventory() {
        AndroidLauncher launcher = start();
        RecordingGame game = new RecordingGame();
        // The resolver is built around the recording game, so purchase results land in its list
        // and not in the launcher's game.
        AndroidResolver resolver = new AndroidResolver(game, launcher, launcher);

        // With no real store, the first store item's purchase ends at once as one failed result
        // with index -1.
        resolver.requestPurchase(Globals.STORE_ITEMS[0]);
        assertEquals(1, game.results.size());
        assertEquals(false, game.results.get(0)[0]);
        assertEquals("Purchase is null.", game.results.get(0)[1]);
        assertEquals(-1, game.results.get(0)[2]);

        // Restoring logs the inventory query but reports no purchase: the result count stays at 1.
        resolver.processPurchases();
        assertTrue(logged("Query inventory finished."));
        assertEquals(1, game.results.size());
    }

    @Test
    public void alarmReceiverHandsIntentToDownloadServiceStarter() {
        Application app = RuntimeEnvironment.getApplication();
        Intent alarm = new Intent("alarm");

        // The receiver must start the downloader service and pass the alarm intent on as its
        // pending-intent extra.
        new SylvassAlarmReceiver().onReceive(app, alarm);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SylvassDownloaderService.class.getName(), started.getComponent().getClassName());
        assertEquals("alarm", ((Intent) started.getParcelableExtra(DownloaderClientMarshaller.EXTRA_PENDING_INTENT)).getAction());
        // Exactly one service start is expected.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
