package rebound.exceptions;

/**
 * Thrown where a branch of the code is not written yet.
 */
public class NotYetImplementedException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
}
