/*
 * Tests ExtJFCFileFilter's matching and description. Only the last extension counts, directories
 * always pass, null is refused, and matching follows case until the filter is made
 * case-insensitive.
 */
package rebound.hci.graphics2d.gui.awt.components;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class ExtJFCFileFilterTest
{
	@Test
	public void acceptsByLastExtensionWhateverItsCase()
	{
		ExtJFCFileFilter filter = new ExtJFCFileFilter("Images", "png", "JPG");
		
		// ".PNG" matches the "png" extension, and the earlier ".tar" part is ignored.
		assertTrue(filter.accept(new File("photo.tar.PNG")));
		assertTrue(filter.accept(new File("photo.jpg")));
		// The temporary directory has no image extension, so it passes only because it is a
		// directory.
		assertTrue(filter.accept(new File(System.getProperty("java.io.tmpdir"))));
		assertFalse(filter.accept(null));
		assertFalse(filter.accept(new File("photo.png.txt")));
		// A bare name with no dot has no extension, even when the name equals one.
		assertFalse(filter.accept(new File("png")));
		String description = filter.getDescription();
		// The order of the extensions in the description is not fixed, but both are shown in lower
		// case.
		assertTrue(description, description.equals("Images (*.png, *.jpg)") || description.equals("Images (*.jpg, *.png)"));
	}
	
	@Test
	public void caseSensitiveUntilMadeInsensitive()
	{
		ExtJFCFileFilter filter = new ExtJFCFileFilter();
		filter.addExtension("PNG");
		// Matching follows case by default, so "PNG" does not match ".png".
		assertFalse(filter.accept(new File("a.png")));
		assertTrue(filter.accept(new File("a.PNG")));
		
		filter.makeCaseInsensitive();
		assertTrue(filter.accept(new File("a.png")));
		assertTrue(filter.accept(new File("a.Png")));
		
		// With the filter now case-insensitive, "Png" removes the entry that was added as "PNG".
		filter.removeExtension("Png");
		assertFalse(filter.accept(new File("a.png")));
	}
}
