package rebound.hci.graphics2d.gui.componentinterfaces;

import java.io.File;

/**
 * Asks the user for several files.
 */
public interface AbstractFilesChooser
{
	/**
	 * The chosen files, or null when none were chosen.
	 */
	public File[] promptMultiple();
}
