package melsato.android.SexyGirlsHD;

import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/** Runs the app under Robolectric against the backend stand-in, on the port that wwwurl names. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
	String wwwurl;

	@Before
	public void startBackend() throws Exception {
		wwwurl = RuntimeEnvironment.getApplication().getString(R.string.wwwurl);
		BackendServer.start(wwwurl);
	}

	/** Lets the main looper and the app's worker threads run until done holds, or fails. */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Waits for the AsyncTasks that earlier tests left queued, so that they touch no cache later. */
	static void drainAsyncTasks() throws Exception {
		FutureTask<Void> last = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(last);
		last.get();
	}
}
