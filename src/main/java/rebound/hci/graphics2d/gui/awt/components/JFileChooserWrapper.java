/*
 * Adapts a JFileChooser to the single-file and multi-file chooser interfaces. prompt shows the
 * dialog that displayType names over the parent component and reports whether the user approved;
 * promptOne and promptMultiple then read the chooser's selection. A chooser must be set, by
 * constructor or setter, before any prompt.
 */
package rebound.hci.graphics2d.gui.awt.components;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

import rebound.hci.graphics2d.gui.componentinterfaces.AbstractFileChooser;
import rebound.hci.graphics2d.gui.componentinterfaces.AbstractFilesChooser;

/**
 * Wrapper for {@link JFileChooser}.
 * 
 * Can use the OPEN mode, SAVE mode, or a custom approve button text.
 */
public class JFileChooserWrapper implements AbstractFileChooser, AbstractFilesChooser
{
	public enum JFileChooserDisplayType
	{
		OPEN, SAVE, CUSTOM;
	}
	
	protected JFileChooser jfc;
	protected Component parent;
	protected JFileChooserDisplayType displayType;
	protected String customApproveButtonText;
	
	public JFileChooserWrapper()
	{
	}
	
	public JFileChooserWrapper(JFileChooser jfc)
	{
		setJFileChooser(jfc);
	}
	
	public boolean prompt()
	{
		// Cancel, closing the dialog or an error all give false, since only APPROVE_OPTION counts
		// as a choice.
		if (getDisplayType() == JFileChooserDisplayType.OPEN)
		{
			if (jfc.showOpenDialog(getParent()) == JFileChooser.APPROVE_OPTION)
				return true;
			else
				return false;
		}
		else if (displayType == JFileChooserDisplayType.SAVE)
		{
			if (jfc.showSaveDialog(getParent()) == JFileChooser.APPROVE_OPTION)
				return true;
			else
				return false;
		}
		else if (displayType == JFileChooserDisplayType.CUSTOM)
		{
			// customApproveButtonText becomes the label of the approve button.
			if (jfc.showDialog(getParent(), getCustomApproveButtonText()) == JFileChooser.APPROVE_OPTION)
				return true;
			else
				return false;
		}
		else
		{
			// Reached when displayType is null, as after the no-argument constructor, so an open
			// dialog is the default.
			if (jfc.showOpenDialog(getParent()) == JFileChooser.APPROVE_OPTION)
				return true;
			else
				return false;
		}
	}
	
	@Override
	public File promptOne()
	{
		if (prompt())
			return jfc.getSelectedFile();
		else
			return null;
	}
	
	@Override
	public File[] promptMultiple()
	{
		// Whether several files can be picked is set on the JFileChooser itself, not here.
		if (prompt())
			return jfc.getSelectedFiles();
		else
			return null;
	}

	public JFileChooser getJFileChooser()
	{
		return jfc;
	}

	public void setJFileChooser(JFileChooser jfc)
	{
		this.jfc = jfc;
	}

	public JFileChooserDisplayType getDisplayType()
	{
		return displayType;
	}

	public void setDisplayType(JFileChooserDisplayType displayType)
	{
		this.displayType = displayType;
	}

	public String getCustomApproveButtonText()
	{
		return customApproveButtonText;
	}

	public void setCustomApproveButtonText(String customApproveButtonText)
	{
		this.customApproveButtonText = customApproveButtonText;
	}

	public Component getParent()
	{
		return parent;
	}

	public void setParent(Component parent)
	{
		this.parent = parent;
	}
}
