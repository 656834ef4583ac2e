/*
 * Component pairing a read-only text field with a Change button that asks a file chooser for one
 * file. The field shows that file's name, or defaultText while no file is chosen. doLayout places
 * both children by hand, and the chooser is created on the first click unless one was set.
 */
package rebound.hci.graphics2d.gui.awt.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import rebound.hci.graphics2d.gui.componentinterfaces.AbstractFileChooser;

/**
 * A latently file-choosable entry box.
 * Contains a "Change" button that will open up a file chooser (a plain {@link JFileChooser} unless one is set).
 */
public class LatentFileBox extends JComponent
{
	private static final long serialVersionUID = 1L;
	
	protected static final String DEFAULT_TEXT = "Choose a file.";
	
	/**
	 * Fixed button width; the text field gets the rest.
	 */
	protected static final int CHANGE_BUTTON_WIDTH = 80; //pixels
	
	protected File selectedFile;
	protected JTextField pathDisplay;
	protected JButton changeButton;
	protected String defaultText = DEFAULT_TEXT;
	
	protected AbstractFileChooser filechooser;
	
	public LatentFileBox()
	{
		this.selectedFile = null;
			
		pathDisplay = new JTextField();
		pathDisplay.setEditable(false);
		pathDisplay.setText(defaultText);
		
		changeButton = new JButton();
		changeButton.setText("Change");
		changeButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				changeButtonClicked();
			}
		});
		
		this.add(pathDisplay);
		this.add(changeButton);
	}
	
	@Override
	public void doLayout()
	{
		super.doLayout();
		int width = this.getWidth();
		int height = this.getHeight();
		
		pathDisplay.setLocation(0, 0);
		// Both children span the full height; e.g. at 300 wide the field is 220 wide and the
		// button starts at x 220.
		pathDisplay.setSize(width - CHANGE_BUTTON_WIDTH, height);
		
		changeButton.setLocation(width - CHANGE_BUTTON_WIDTH, 0);
		changeButton.setSize(CHANGE_BUTTON_WIDTH, height);
	}
	
	protected void changeButtonClicked()
	{
		// Its display type is unset, so the wrapper shows an open dialog.
		if (filechooser == null)
			filechooser = new JFileChooserWrapper(new JFileChooser());
		// A cancelled dialog returns null, which clears any earlier selection and restores
		// defaultText.
		setSelectedFile(filechooser.promptOne());
	}

	public void setSelectedFile(File selectedFile)
	{
		this.selectedFile = selectedFile;
		// Only the file's name is shown, not its directory; null shows defaultText.
		if (selectedFile == null)
			pathDisplay.setText(defaultText);
		else
			pathDisplay.setText(selectedFile.getName());
	}

	public void setDefaultText(String defaultText)
	{
		this.defaultText = defaultText;
		// Updates the field only while nothing is selected; otherwise the new text appears once
		// the selection is cleared.
		if (selectedFile == null)
			pathDisplay.setText(defaultText);
	}

	public File getSelectedFile()
	{
		return selectedFile;
	}

	public String getDefaultText()
	{
		return defaultText;
	}

	public AbstractFileChooser getFileChooser()
	{
		return filechooser;
	}

	public void setFileChooser(AbstractFileChooser filechooser)
	{
		this.filechooser = filechooser;
	}
}
