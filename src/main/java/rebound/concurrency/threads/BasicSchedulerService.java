package rebound.concurrency.threads;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.concurrent.ThreadSafe;

import rebound.annotations.semantic.temporal.concurrencyprimitives.threadspecification.AnyThreads;

/**
 * A basic scheduler definition that can schedule one-shot runnables one at a time.
 * <p>
 * A {@link ScheduledExecutorService} can be adapted to it with {@link #wrapJavaConcurrency(ScheduledExecutorService)}.
 */
@AnyThreads
@ThreadSafe
public interface BasicSchedulerService
{
	/**
	 * Shuts down the service after finishing any tasks that are time-sensitive.
	 */
	public void shutdownCleanlyEventually();
	
	/**
	 * Shuts down the service immediately; cancels any tasks that are time-sensitive.
	 */
	public void shutdownCleanlyNow();
	
	/**
	 * Delay is in nanoseconds from the moment of the call; implementations decide how finely it is
	 * honoured.
	 */
	public void scheduleRelative(Runnable task, long nanosecondsFromNowToExecute);
	
	public default void scheduleAbsolute(Runnable task, long systemNanotimeToExecuteAt)
	{
		// A time already past gives a negative delay. For example, target 5_000_000_000 with
		// nanoTime 4_000_000_000 gives a delay of 1_000_000_000 ns, one second.
		long delayNS = systemNanotimeToExecuteAt - System.nanoTime();
		this.scheduleRelative(task, delayNS);
	}
	
	public static BasicSchedulerService wrapJavaConcurrency(ScheduledExecutorService executor)
	{
		return new BasicSchedulerService()
		{
			@Override
			public void scheduleRelative(Runnable task, long nanosecondsFromNowToExecute)
			{
				// A zero or negative delay asks the executor to run the task immediately.
				executor.schedule(task, nanosecondsFromNowToExecute, TimeUnit.NANOSECONDS);
			}
		
			@Override
			public void shutdownCleanlyEventually()
			{
				executor.shutdown();
			}
		
			@Override
			public void shutdownCleanlyNow()
			{
				// This also interrupts running tasks and drops queued ones.
				executor.shutdownNow();
			}
		};
	}
}
