/*
 * Builds a small demo window and then reports its state on a timer. A file chooser limited to the
 * suffixes ImageIO can read is handed to the file box, and the drop-down is filled with one entry
 * per image reader provider. A scheduler task prints the chosen file and reader, then schedules
 * itself again 2000000000 ns (two seconds) later, so the report repeats until the window closes
 * and ends the JVM.
 */
import java.awt.BorderLayout;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import rebound.concurrency.threads.Scheduler;
import rebound.hci.graphics2d.gui.awt.components.ExtJFCFileFilter;
import rebound.hci.graphics2d.gui.awt.components.ImageFormatDropDown;
import rebound.hci.graphics2d.gui.awt.components.ImageFormatDropDown.Parity;
import rebound.hci.graphics2d.gui.awt.components.JFileChooserWrapper;
import rebound.hci.graphics2d.gui.awt.components.LatentFileBox;

/**
 * Opens a window with a file box and a drop-down of image readers, and prints what they hold every
 * two seconds. After the build: java -cp target/classes example/Example.java
 */
public class Example
{
	public static void main(String[] args)
	{
		JFileChooser jfc = new JFileChooser();
		jfc.setFileFilter(new ExtJFCFileFilter("Images", ImageIO.getReaderFileSuffixes()));
		LatentFileBox box = new LatentFileBox();
		box.setFileChooser(new JFileChooserWrapper(jfc));
		ImageFormatDropDown dropDown = new ImageFormatDropDown();
		dropDown.populateProviders(Parity.READER);
		
		JFrame frame = new JFrame("rebound example");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(box, BorderLayout.CENTER);
		frame.add(dropDown, BorderLayout.SOUTH);
		frame.setSize(500, 100);
		frame.setVisible(true);
		
		Scheduler scheduler = new Scheduler(true, true);
		scheduler.scheduleRelative(new Runnable()
		{
			@Override
			public void run()
			{
				System.out.println("file: " + box.getSelectedFile() + ", reader: " + dropDown.getSelectedReaderSpi().getPluginClassName());
				// Rescheduling itself from inside run is what makes the task repeat; the delay is
				// in nanoseconds, so 2000000000L is two seconds.
				scheduler.scheduleRelative(this, 2000000000L);
			}
		}, 2000000000L);
	}
}
