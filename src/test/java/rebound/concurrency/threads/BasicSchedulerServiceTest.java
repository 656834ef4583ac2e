/*
 * Tests BasicSchedulerService wrapped around a one-thread ScheduledThreadPoolExecutor. The tests
 * check that relative delays and absolute nanoTime instants are both honoured, that eventual
 * shutdown lets pending tasks run while immediate shutdown drops them, and that the @AnyThreads
 * marker can be read by reflection.
 */
package rebound.concurrency.threads;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import rebound.annotations.semantic.temporal.concurrencyprimitives.threadspecification.AnyThreads;

public class BasicSchedulerServiceTest
{
	protected ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
	protected BasicSchedulerService service = BasicSchedulerService.wrapJavaConcurrency(executor);
	
	/**
	 * Stores the nano-clock time of its run and releases its latch, so a test can wait for the run
	 * and then check its timing.
	 */
	protected static class Stamp implements Runnable
	{
		final CountDownLatch done = new CountDownLatch(1);
		volatile long ranAtNS;
		
		@Override
		public void run()
		{
			ranAtNS = System.nanoTime();
			done.countDown();
		}
	}
	
	@Test
	public void tasksRunAfterTheirDelay() throws Exception
	{
		Stamp relative = new Stamp(), absolute = new Stamp();
		long start = System.nanoTime();
		// Relative delays are in nanoseconds, so this is 200 ms from the call.
		service.scheduleRelative(relative, 200000000L);
		// Absolute times are System.nanoTime() instants, here 300 ms after start.
		service.scheduleAbsolute(absolute, start + 300000000L);
		
		assertTrue(relative.done.await(5, TimeUnit.SECONDS));
		assertTrue(absolute.done.await(5, TimeUnit.SECONDS));
		assertTrue(relative.ranAtNS >= start + 200000000L);
		assertTrue(absolute.ranAtNS >= start + 300000000L);
		executor.shutdownNow();
	}
	
	@Test
	public void eventualShutdownRunsPendingTasks() throws Exception
	{
		Stamp pending = new Stamp();
		service.scheduleRelative(pending, 200000000L);
		service.shutdownCleanlyEventually();
		
		assertTrue(pending.done.await(5, TimeUnit.SECONDS));
		// The executor terminates only once the pending task has run.
		assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
	}
	
	@Test
	public void immediateShutdownDropsPendingTasks() throws Exception
	{
		Stamp pending = new Stamp();
		service.scheduleRelative(pending, 200000000L);
		service.shutdownCleanlyNow();
		
		// Waits 400 ms, well past the 200 ms delay, so a dropped task would have had time to run
		// if it were still queued.
		assertFalse(pending.done.await(400, TimeUnit.MILLISECONDS));
	}
	
	@Test
	public void anyThreadsIsReadAtRunTime()
	{
		assertTrue(BasicSchedulerService.class.isAnnotationPresent(AnyThreads.class));
	}
}
