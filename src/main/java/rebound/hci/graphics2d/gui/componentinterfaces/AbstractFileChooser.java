package rebound.hci.graphics2d.gui.componentinterfaces;

import java.io.File;

/**
 * Asks the user for one file.
 */
public interface AbstractFileChooser
{
	/**
	 * The chosen file, or null when none was chosen.
	 */
	public File promptOne();
}
