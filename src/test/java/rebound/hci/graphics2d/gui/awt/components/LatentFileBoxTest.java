/*
 * Tests LatentFileBox. Clicking its change button opens a file prompt; approving it shows the
 * file's name and stores the file, while cancelling restores the prompt text and clears the file.
 * Laying out the box gives the field whatever width the button leaves.
 */
package rebound.hci.graphics2d.gui.awt.components;

import static org.junit.Assert.*;

import java.io.File;

import javax.swing.JFrame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LatentFileBoxTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	@Test(timeout = 20000)
	public void changeButtonPicksAFileAndShowsItsName() throws Exception
	{
		File file = folder.newFile("chosen.png");
		LatentFileBox box = new LatentFileBox();
		JFrame frame = new JFrame();
		frame.add(box);
		frame.setSize(300, 60);
		frame.setVisible(true);
		try
		{
			new FileDialogAnswerer(true, file);
			// doClick runs the handler on this thread, so it returns only after the answerer has
			// closed the dialog.
			box.changeButton.doClick();
			assertEquals("chosen.png", box.pathDisplay.getText());
			assertEquals(file, box.getSelectedFile());
			
			new FileDialogAnswerer(false, file);
			box.changeButton.doClick();
			// A cancel clears the earlier choice instead of keeping it.
			assertEquals("Choose a file.", box.pathDisplay.getText());
			assertNull(box.getSelectedFile());
		}
		finally
		{
			frame.dispose();
		}
	}
	
	@Test
	public void fieldTakesTheWidthTheButtonLeaves()
	{
		LatentFileBox box = new LatentFileBox();
		box.setSize(300, 30);
		box.doLayout();
		// The box is 300 wide and the button starts at x 220, so it takes the last 80 and the
		// field gets the first 220.
		assertEquals(220, box.pathDisplay.getWidth());
		assertEquals(220, box.changeButton.getX());
	}
}
