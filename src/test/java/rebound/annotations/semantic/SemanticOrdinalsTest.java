/*
 * Checks that @SemanticOrdinals stays visible to reflection at run time when it marks an enum.
 */
package rebound.annotations.semantic;

import static org.junit.Assert.*;

import org.junit.Test;

public class SemanticOrdinalsTest
{
	@SemanticOrdinals
	protected static enum Size
	{
		SMALL, LARGE
	}
	
	@Test
	public void isReadAtRunTime()
	{
		assertTrue(Size.class.isAnnotationPresent(SemanticOrdinals.class));
	}
}
