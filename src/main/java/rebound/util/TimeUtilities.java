package rebound.util;

public class TimeUtilities
{
	/**
	 * Converts a {@link System#nanoTime()} instant into ms since the UNIX epoch: the same distance
	 * from now, on the other clock.
	 */
	public static long convertNanotimeToMSUX(long systemNanotime)
	{
		return System.currentTimeMillis() + (systemNanotime - System.nanoTime()) / 1000000;
	}
}
