package com.evvarel.game.sylvass;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.Gdx;

/** Runs the desktop start in this JVM (under Xvfb in CI) and hands work to its render thread. */
public class DesktopHarness {

	/** Starts DesktopLauncher with these arguments and returns its game once the platform resolver is set. */
	public static SylvassGame start(final String... args) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				DesktopLauncher.main(args);
			}
		}, "desktop-start");
		thread.setDaemon(true);
		thread.start();
		waitFor("platform resolver", 20, new BooleanSupplier() {
			public boolean getAsBoolean() {
				return SylvassGame.getPlatformResolver() != null;
			}
		});
		return ((DesktopResolver) SylvassGame.getPlatformResolver()).game;
	}

	public static void waitFor(String what, int seconds, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the call on the render thread, between two frames, and returns its result. */
	public static <T> T onRender(final Callable<T> call) {
		final CompletableFuture<T> result = new CompletableFuture<T>();
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				try {
					result.complete(call.call());
				} catch (Throwable e) {
					result.completeExceptionally(e);
				}
			}
		});
		try {
			return result.get(30, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
