/*
 * Tests JFileChooserWrapper by letting FileDialogAnswerer answer each modal dialog it opens. OPEN,
 * SAVE and CUSTOM display types are checked against the chooser's dialog type or its approve
 * button text. A cancelled dialog should yield null, and multi-selection should return every
 * approved file.
 */
package rebound.hci.graphics2d.gui.awt.components;

import static org.junit.Assert.*;

import java.io.File;

import javax.swing.JFileChooser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rebound.hci.graphics2d.gui.awt.components.JFileChooserWrapper.JFileChooserDisplayType;

public class JFileChooserWrapperTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	protected JFileChooser jfc = new JFileChooser();
	protected JFileChooserWrapper wrapper = new JFileChooserWrapper(jfc);
	
	@Test(timeout = 20000)
	public void promptOneInEachMode() throws Exception
	{
		File file = folder.newFile("picked.txt");
		
		wrapper.setDisplayType(JFileChooserDisplayType.OPEN);
		// The answerer has to exist before promptOne, because promptOne blocks until the dialog
		// closes.
		new FileDialogAnswerer(true, file);
		assertEquals(file, wrapper.promptOne());
		// The display type is applied to the wrapped chooser, so its dialog type can be checked
		// after the prompt returns.
		assertEquals(JFileChooser.OPEN_DIALOG, jfc.getDialogType());
		
		wrapper.setDisplayType(JFileChooserDisplayType.SAVE);
		new FileDialogAnswerer(true, file);
		assertEquals(file, wrapper.promptOne());
		assertEquals(JFileChooser.SAVE_DIALOG, jfc.getDialogType());
		new FileDialogAnswerer(false, file);
		// Cancelling yields null rather than the file that was selected.
		assertNull(wrapper.promptOne());
		
		wrapper.setDisplayType(JFileChooserDisplayType.CUSTOM);
		wrapper.setCustomApproveButtonText("Pick");
		new FileDialogAnswerer(true, file);
		assertEquals(file, wrapper.promptOne());
		// In CUSTOM mode the custom text becomes the approve button's label.
		assertEquals("Pick", jfc.getUI().getApproveButtonText(jfc));
	}
	
	@Test(timeout = 20000)
	public void promptMultipleReturnsTheApprovedFiles() throws Exception
	{
		File[] files = {folder.newFile("one.txt"), folder.newFile("two.txt")};
		// Multi-selection must be on, or setSelectedFiles would not keep both files.
		jfc.setMultiSelectionEnabled(true);
		
		new FileDialogAnswerer(true, files);
		assertArrayEquals(files, wrapper.promptMultiple());
	}
}
