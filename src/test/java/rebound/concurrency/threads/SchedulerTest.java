/*
 * Tests Scheduler. Tasks are given as a nano-clock instant, as wall-clock milliseconds, or as a
 * nanosecond delay. The tests check that tasks run once and in order of their due times, not
 * before those times, and inside the scheduler's spinoff thread group. They also check that the
 * task count and the earliest due time track register and unregister calls, and that kill and
 * shutdownCleanlyNow stop the distributer thread. Each test gets a new scheduler, which tearDown
 * kills.
 */
package rebound.concurrency.threads;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class SchedulerTest
{
	protected Scheduler scheduler = new Scheduler(true, true);
	
	@After
	public void tearDown()
	{
		scheduler.kill();
	}
	
	/**
	 * Records its name, the wall and nano clocks and its thread's group each time it runs.
	 */
	protected static class Recorder implements Runnable
	{
		final String name;
		final List<String> order;
		final CountDownLatch done;
		volatile long ranAtMS, ranAtNS;
		volatile ThreadGroup ranIn;
		
		Recorder(String name, List<String> order, CountDownLatch done)
		{
			this.name = name;
			this.order = order;
			this.done = done;
		}
		
		@Override
		public void run()
		{
			ranAtMS = System.currentTimeMillis();
			ranAtNS = System.nanoTime();
			ranIn = Thread.currentThread().getThreadGroup();
			order.add(name);
			done.countDown();
		}
	}
	
	@Test
	public void tasksRunOnceInDueOrderNotBeforeTheirTime() throws Exception
	{
		List<String> order = Collections.synchronizedList(new ArrayList<String>());
		CountDownLatch done = new CountDownLatch(3);
		Recorder relative = new Recorder("relative", order, done);
		Recorder registered = new Recorder("register", order, done);
		Recorder absolute = new Recorder("absolute", order, done);
		
		long startMS = System.currentTimeMillis();
		long absoluteNS = System.nanoTime() + 700000000L; // beyond the 500 ms grace: the Distributer waits for it
		scheduler.scheduleAbsolute(absolute, absoluteNS);
		// register takes a wall-clock time in ms since the epoch, unlike the nanosecond arguments
		// of the schedule methods.
		scheduler.register(registered, startMS + 400);
		scheduler.scheduleRelative(relative, 200000000L);
		
		assertTrue(done.await(5, TimeUnit.SECONDS));
		// The extra 200 ms lets any second run of a task land in the order list before it is
		// compared.
		Thread.sleep(200);
		// The tasks are added in the reverse order of their due times (700, 400 and 200 ms), so
		// this order shows they run by time rather than by insertion.
		assertEquals(Arrays.asList("relative", "register", "absolute"), order);
		assertTrue(relative.ranAtMS >= startMS + 200);
		assertTrue(registered.ranAtMS >= startMS + 400);
		// The task time is kept in whole ms, so the nano clock may read up to 2 ms short.
		assertTrue(absolute.ranAtNS >= absoluteNS - 2000000L);
		for (Recorder r : new Recorder[] {relative, registered, absolute})
			assertSame(scheduler.getSpinoffThreadGroup(), r.ranIn);
		// Tasks that have run are removed, so none are left.
		assertEquals(0, scheduler.getTaskCount());
	}
	
	@Test
	public void unregisteredTasksNeverRun() throws Exception
	{
		scheduler.setSpinoffGrace(0);
		List<String> order = Collections.synchronizedList(new ArrayList<String>());
		CountDownLatch done = new CountDownLatch(1);
		Runnable other = new Runnable()
		{
			@Override
			public void run()
			{
				order.add("other");
			}
		};
		long now = System.currentTimeMillis();
		scheduler.register(new Recorder("a", order, done), now + 300);
		Recorder b = new Recorder("b", order, done);
		scheduler.register(b, now + 200);
		scheduler.register(other, now + 250);
		
		assertEquals(3, scheduler.getTaskCount());
		// getFirstTask gives the earliest due time in ms: b at now+200, ahead of other at now+250
		// and a at now+300.
		assertEquals(now + 200, scheduler.getFirstTask());
		scheduler.unregister(b);
		assertEquals(2, scheduler.getTaskCount());
		assertEquals(now + 250, scheduler.getFirstTask());
		// Removal by class drops only the Recorder a; the anonymous Runnable is of another class
		// and stays.
		scheduler.unregisterAll(Recorder.class);
		assertEquals(1, scheduler.getTaskCount());
		scheduler.unregisterAll();
		assertEquals(0, scheduler.getTaskCount());
		// With no tasks left, the earliest time reads 0.
		assertEquals(0, scheduler.getFirstTask());
		
		// 500 ms is past the latest due time of now+300, so any task still queued would have run
		// by then.
		Thread.sleep(500);
		assertTrue(order.isEmpty());
	}
	
	@Test
	public void killAndShutdownEndTheDistributer() throws Exception
	{
		scheduler.kill();
		// kill leaves the distributer dead by the time it returns, with no join needed.
		assertFalse(scheduler.distributer.isAlive());
		
		Scheduler other = new Scheduler(true);
		other.shutdownCleanlyNow();
		// shutdownCleanlyNow may return before the thread ends, so the test joins on it for up to
		// 2 s.
		other.distributer.join(2000);
		assertFalse(other.distributer.isAlive());
	}
}
