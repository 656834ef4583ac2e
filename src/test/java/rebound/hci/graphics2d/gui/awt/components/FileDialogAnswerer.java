/*
 * Test helper that answers a modal file dialog from outside the event thread. It must be created
 * just before the call that opens the dialog, since that call blocks the caller until the dialog
 * closes.
 */
package rebound.hci.graphics2d.gui.awt.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Answers the next file dialog to show as a user's click would: on the event thread it selects
 * the given files in that dialog's own chooser, then approves or cancels.
 */
public class FileDialogAnswerer extends Thread
{
	protected final boolean approve;
	protected final File[] files;
	
	public FileDialogAnswerer(boolean approve, File... files)
	{
		this.approve = approve;
		this.files = files;
		// As a daemon, an answerer whose dialog never shows does not keep the JVM alive.
		setDaemon(true);
		// Starting in the constructor means the thread is already polling when the next line opens
		// the dialog.
		start();
	}
	
	/**
	 * Searches the component tree depth-first and returns the first JFileChooser found, or null.
	 */
	protected static JFileChooser findChooser(Component component)
	{
		if (component instanceof JFileChooser)
			return (JFileChooser) component;
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
			{
				JFileChooser found = findChooser(child);
				if (found != null)
					return found;
			}
		return null;
	}
	
	@Override
	public void run()
	{
		try
		{
			JFileChooser jfc = null;
			while (jfc == null)
			{
				// Polls every 20 ms until a showing JDialog holds a chooser; it would loop forever
				// if none appears, which the tests' timeouts bound.
				sleep(20);
				for (Window window : Window.getWindows())
					if (window instanceof JDialog && window.isShowing() && jfc == null)
						jfc = findChooser(window);
			}
			final JFileChooser shown = jfc;
			// Selection and approval touch Swing state, so they run on the event thread, and the
			// answerer waits there until they are done.
			SwingUtilities.invokeAndWait(new Runnable()
			{
				@Override
				public void run()
				{
					// One file goes through setSelectedFile, which does not need multi-selection
					// to be on.
					if (files.length == 1)
						shown.setSelectedFile(files[0]);
					else
						shown.setSelectedFiles(files);
					if (approve)
						shown.approveSelection();
					else
						shown.cancelSelection();
				}
			});
		}
		catch (Exception e)
		{
			// Checked exceptions from sleep and invokeAndWait are rethrown unchecked, which ends
			// this thread.
			throw new RuntimeException(e);
		}
	}
}
