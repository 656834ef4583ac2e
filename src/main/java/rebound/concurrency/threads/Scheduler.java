/*
 * Runs Runnables at wall-clock times in milliseconds since the UNIX epoch. Tasks sit in an
 * unordered list guarded by dataLock. A single Distributer thread scans that list, removes each
 * task due within spinoffGrace ms, and starts a Spinoff thread for it, which sleeps out the rest
 * of the time and then runs the body. Between scans the Distributer waits on its waiter monitor
 * until the earliest remaining spinoff time, or with no time limit when the list is empty.
 * register, poke and the shutdown methods notify that monitor so that new or changed tasks are
 * seen early, and shutting down stops only the Distributer, not spinoffs already started.
 */
package rebound.concurrency.threads;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import rebound.exceptions.NotYetImplementedException;
import rebound.util.TimeUtilities;

/**
 * Rebound's built-in scheduler for tasks.
 * Each due task is run on its own spinoff thread, and task times are kept in ms from UNIX epoch time rather than nanotime
 * (keep in mind that unix time can desync once in a while, so long delays may become inaccurate).
 * Subclass and call {@link #poke()} after re-adjusting the task time
 * Implements {@link BasicSchedulerService}.
 */
public class Scheduler implements BasicSchedulerService
{
	/**
	 * Parent of every scheduler's own group, so all scheduler threads in the process sit under one
	 * group.
	 */
	protected static final ThreadGroup
			GlobalGroup = new ThreadGroup("Global Scheduler Group");
	
	/**
	 * Guards the task list and task-time changes; the constructor sets it to the task list itself.
	 */
	protected Object dataLock;
	
	/**
	 * Unordered, so the Distributer and getFirstTask find the earliest time by a full scan.
	 */
	protected Collection<Task> tasks;
	
	protected Distributer distributer;
	protected ThreadGroup
			group, henchmanGroup;
	
	protected boolean spinoffsDaemons;
	/**
	 * How many ms before its time a task is handed to a Spinoff; with 500, a task due at 10,000
	 * can leave the list at 9,500, and its Spinoff then sleeps until 10,000 by the wall clock.
	 */
	protected long spinoffGrace = 500L;
	
	public Scheduler()
	{
		this(false);
	}
	
	public Scheduler(boolean distributerDaemon)
	{
		this(distributerDaemon, false);
	}
	
	/**
	 * Constructs a scheduler.
	 */
	public Scheduler(boolean distributerDaemon, boolean spinoffsDaemons)
	{
		this.spinoffsDaemons = spinoffsDaemons;
		
		tasks = new LinkedList<Task>();
		
		this.group = new ThreadGroup(GlobalGroup, "Group for " + this);
		this.henchmanGroup = new ThreadGroup(group, "Henchman Group for " + this);
		
		// Must be set before the Distributer starts, because its loop synchronizes on dataLock
		// straight away.
		dataLock = tasks;
		
		// The Distributer runs in this scheduler's own group, while Spinoffs go to the henchman
		// subgroup.
		distributer = new Distributer(getThreadGroup());
		distributer.setDaemon(distributerDaemon);
		distributer.start();
	}
	
	public void register(Task task)
	{
		// Takes waiter before dataLock, the same order the Distributer loop uses, so the two
		// cannot deadlock; holding waiter also keeps the Distributer between its scan and its
		// wait, so the notify from poke cannot be lost.
		synchronized (distributer.waiter)
		{
			synchronized (dataLock)
			{
				tasks.add(task);
				poke();
			}
		}
	}
	
	/**
	 * Takes only dataLock; a removed task is simply absent from the Distributer's next scan, which
	 * at worst wakes early and finds nothing due.
	 */
	public int unregister(final TaskPattern pattern, boolean all)
	{
		int count = 0;
		synchronized (dataLock)
		{
			Iterator<Task> i = tasks.iterator();
			while (i.hasNext())
			{
				Task task = i.next();
				if (pattern.test(task))
				{
					i.remove();
					count++;
				}
			}
		}
		return count;
	}
	
	@Override
	public void scheduleRelative(Runnable task, long nanosecondsFromNowToExecute)
	{
		// Integer division truncates, e.g. 1,999,999 ns becomes 1 ms, so a task can fall due up to
		// just under a millisecond sooner than asked.
		register(task, System.currentTimeMillis() + (nanosecondsFromNowToExecute / 1000000)); //Milliseconds are BIG compared to nanoseconds.
	}
	
	@Override
	public void scheduleAbsolute(Runnable task, long systemNanotimeToExecuteAt)
	{
		// Overrides the default so the nanoTime deadline is converted straight to epoch ms instead
		// of going through scheduleRelative.
		register(task, TimeUtilities.convertNanotimeToMSUX(systemNanotimeToExecuteAt));
	}
	
	@Override
	public void shutdownCleanlyEventually()
	{
		throw new NotYetImplementedException();
	}
	
	@Override
	public void shutdownCleanlyNow()
	{
		// The Distributer checks die only at the top of its loop, so poke wakes it to see the
		// flag; tasks still listed are left in place.
		distributer.die = true;
		poke();
	}
	
	public static interface TaskPattern
	{
		public boolean test(Task task);
	}
	
	/**
	 * Inner class, so each instance belongs to a scheduler; the Distributer reads timeMSUX under
	 * dataLock, so a change made under that lock and followed by poke is picked up at once.
	 */
	public class Task
	{
		protected long timeMSUX;
		
		protected Runnable body;
		
		public Task()
		{
		}
		
		public Task(long time, Runnable body)
		{
			timeMSUX = time;
			this.body = body;
		}
		
		public long getTimeMSUX()
		{
			return timeMSUX;
		}
		
		public void setTimeMSUX(long time)
		{
			this.timeMSUX = time;
		}
		
		public Runnable getBody()
		{
			return body;
		}
		
		public void setBody(Runnable body)
		{
			this.body = body;
		}

	}
	
	public void register(final Runnable taskbody, long timeMSUX)
	{
		register(new Task(timeMSUX, taskbody));
	}
	
	public void unregister(final Runnable taskbody)
	{
		unregister(new TaskPattern()
		{
			@Override
			public boolean test(Task task)
			{
				// Matches by equals on each body, so every task holding an equal Runnable is
				// removed, not only the first.
				return task.getBody().equals(taskbody);
			}
		}, false);
	}
	
	public void unregisterAll(final Class runnableClass)
	{
		// Returns before scanning, so no pattern is built for a null class.
		if (runnableClass == null)
			return;
		
		unregister(new TaskPattern()
		{
			@Override
			public boolean test(Task task)
			{
				return runnableClass.isInstance(task.getBody());
			}
		}, false);
	}
	
	public void unregisterAll()
	{
		unregister(ALL_PATTERN, true);
	}
	
	protected static final TaskPattern
			ALL_PATTERN = new TaskPattern()
	{
		@Override
		public boolean test(Task task)
		{
			return true;
		}
	};
	
	/**
	 * Gives the smallest task time in epoch ms, or 0 when nothing is registered, so the value
	 * alone cannot tell an empty list from a task at 0.
	 */
	public long getFirstTask()
	{
		boolean first = true;
		long nearest = 0;
		synchronized (dataLock)
		{
			for (Task task : tasks)
				if (first || task.getTimeMSUX() < nearest)
				{
					first = false;
					nearest = task.getTimeMSUX();
				}
			return nearest;
		}
	}
	
	public int getTaskCount()
	{
		synchronized (dataLock)
		{
			return tasks.size();
		}
	}
	
	public static ThreadGroup getGlobalThreadGroup()
	{
		return GlobalGroup;
	}
	
	public ThreadGroup getThreadGroup()
	{
		return group;
	}
	
	public ThreadGroup getSpinoffThreadGroup()
	{
		return henchmanGroup;
	}
	
	public boolean isDistributerDaemon()
	{
		return distributer.isDaemon();
	}
	
	public boolean areSpinoffsDaemons()
	{
		return spinoffsDaemons;
	}
	/**
	 * Read by each Spinoff's constructor, so only spinoffs created afterwards take the new
	 * setting.
	 */
	public void setFutureSpinoffsDaemons(boolean daemons)
	{
		this.spinoffsDaemons = daemons;
	}
	public long getSpinoffGrace()
	{
		return spinoffGrace;
	}
	/**
	 * Read on every Distributer scan; a change takes effect at the next wake, which poke can
	 * force.
	 */
	public void setSpinoffGrace(long spinoffGrace)
	{
		this.spinoffGrace = spinoffGrace;
	}
	
	/**
	 * Like shutdownCleanlyNow, but also waits for the Distributer to exit; an interrupt during the
	 * join silently ends the wait.
	 */
	public void kill()
	{
		distributer.die = true;
		poke();
		try
		{
			distributer.join();
		}
		catch (InterruptedException e)
		{
		}
	}
	
	/**
	 * If the Distributer is mid-scan, this blocks on waiter until it starts waiting, and the
	 * notify then wakes it for a fresh scan.
	 */
	public void poke()
	{
		synchronized (distributer.waiter)
		{
			distributer.waiter.notify();
		}
	}
	
	protected class Distributer extends Thread
	{
		protected volatile boolean die;
		
		/**
		 * Monitor the Distributer holds during each scan and waits on between scans.
		 */
		protected Object waiter = new Object();
		
		public Distributer()
		{
			super("Distributer");
		}
		
		public Distributer(ThreadGroup group)
		{
			super(group, "Distributer");
		}
		
		public void run()
		{
			while (true)
				try
				{
					synchronized (waiter)
					{
						// The only check of die, so a shutdown takes effect at the start of the
						// next pass.
						if (die)
							return;
						
						boolean isEmpty = false;
						long nextSpinoff = 0;
						
						synchronized (dataLock)
						{
							Iterator<Task> i = tasks.iterator();
							while (i.hasNext())
							{
								Task task = i.next();
								long taskTime = task.getTimeMSUX();
								long now = System.currentTimeMillis();
								// A task is handed off once it is within spinoffGrace of now, or
								// already late.
								if (taskTime - getSpinoffGrace() <= now)
								{
									new Spinoff(task).start();
									// Removed through the iterator so the scan stays valid and
									// each task is handed off exactly once.
									i.remove();
								}
							}
							
							if (!tasks.isEmpty())
							{
								isEmpty = false;
								long nextTask = 0;
								
								boolean nextTaskSet = false;
								for (Task task : tasks)
									if (!nextTaskSet)
									{
										nextTask = task.getTimeMSUX();
										nextTaskSet = true;
									}
									else if (task.getTimeMSUX() < nextTask)
										nextTask = task.getTimeMSUX();
								
								// Wake time is grace ms before the earliest task, e.g. earliest
								// 10,000 with grace 500 gives 9,500.
								nextSpinoff = nextTask - getSpinoffGrace(); // now + x == nextSpinoff
								// now == nextSpinoff - x
							}
							else
								isEmpty = true;
						} // end syncronization
						
						if (isEmpty)
							waiter.wait();
						else
						{
							long now = System.currentTimeMillis();
							long timeToNextSpinoff = nextSpinoff - now;
							
							// A zero or negative delay skips the wait and the loop rescans at
							// once; wait(0) would instead wait with no time limit.
							if (timeToNextSpinoff > 0)
								waiter.wait(timeToNextSpinoff);
						} // hybrid wait()
					} // end syncronization
				}
				catch (InterruptedException e)
				{
				}
		}
	}
	
	protected class Spinoff extends Thread
	{
		protected Task task;
		
		public Spinoff(Task task)
		{
			// Numbers the thread from the henchman group's current active thread count plus one.
			super(Scheduler.this.getSpinoffThreadGroup(), "Henchman #" + (Scheduler.this.getSpinoffThreadGroup().activeCount() + 1) + " for " + Scheduler.this);
			setDaemon(Scheduler.this.spinoffsDaemons);
			this.task = task;
		}
		
		public void run()
		{
			Runnable runnable = task.getBody();
			
			long taskTime = task.getTimeMSUX();
			long now = System.currentTimeMillis();
			long diff = taskTime - now;
			
			// A task already overdue runs at once; an interrupted sleep falls through and runs the
			// task early.
			if (diff > 0)
				try
				{
					sleep(diff);
				}
				catch (InterruptedException e)
				{
				}
			
			runnable.run();
		}
	}
}
