/*
 * Swing file-chooser filter that shows every directory and any file whose extension, the text
 * after the last dot, is in a set. In case-insensitive mode both the stored extensions and the
 * tested ones are lower-cased. setBasicDescription builds the description from the set once, and
 * it is not updated when extensions change later.
 */
package rebound.hci.graphics2d.gui.awt.components;

import java.io.File;
import java.util.HashSet;

import javax.swing.filechooser.FileFilter;

/**
 * A {@link FileFilter} accepting directories and files with any of a set of extensions.
 */
public class ExtJFCFileFilter extends FileFilter
{
	/**
	 * The extensions to be accepted.
	 */
	protected HashSet<String> filters = new HashSet<String>();
	/** 
	 * The display description.
	 */
	protected String description = "";
	
	/**
	 * Whether to worry about stupid letter case
	 */
	protected boolean caseInsensitive = false;

	public ExtJFCFileFilter()
	{
	}
	
	public ExtJFCFileFilter(String descriptionBase, String ... extensions)
	{
		this();
		
		// Set before the loop, so the given extensions are stored lower-cased.
		caseInsensitive = true;
		for (String ext:extensions)
			addExtension(ext);
		setBasicDescription(descriptionBase);
	}

	/** 
	 * Whether the given file is accepted by this filter.
	 */ 
	public boolean accept(File file) 
	{
		if (file == null) return false;

	  if (file.isDirectory()) return true;
	  
	  if (isCaseInsensitive())
	  	return filters.contains(getExtension(file).toLowerCase());
	  else
	  	return filters.contains(getExtension(file));  
	}
	
	/** 
	 * Get the extension of a file.  
	 */  
	private static String getExtension(File file) 
	{
		if (file == null) return null;
		
	    String name = file.getName();
	    int dotpos = name.lastIndexOf('.');

	    // A name with no dot yields the empty string, which matches only if "" was added;
	    // "a.tar.gz" yields "gz".
	    if (dotpos == -1) return "";
	    else 
	    	return name.substring(dotpos+1);
	}

	public void makeCaseInsensitive()
	{
		caseInsensitive = true;
		
		if (!filters.isEmpty())
		{
			// Rebuilds the set lower-cased; entries that differ only in case, such as JPG and jpg,
			// collapse into one.
			HashSet<String> newfilters = new HashSet<String>();
			for (String withcase : filters)
				newfilters.add(withcase.toLowerCase());
			filters = newfilters;
		}
	}
	
	public boolean isCaseInsensitive()
	{
		return caseInsensitive;
	}
	
	public void addExtension(String ext) 
	{
		if (ext == null) return;
		
		if (isCaseInsensitive())
			filters.add(ext.toLowerCase());
		else
	    filters.add(ext);
	}

	public void removeExtension(String ext) 
	{
		if (ext == null) return;

		if (isCaseInsensitive())
			filters.remove(ext.toLowerCase());
		else
	    filters.remove(ext);
	}
	
	public String getDescription() 
	{
		return description;
	}

	public void setDescription(String description) 
	{
		this.description = description;
	}
	
	public void setBasicDescription(String descriptionBase)
	{
		StringBuilder buff = new StringBuilder(descriptionBase);
		buff.append(" (");
		boolean first = true;
		// Order follows HashSet iteration, so "Images" with png and jpg gives "Images (*.png,
		// *.jpg)" or the reverse, and an empty set gives "Images ()".
		for (String ext:filters)
		{
			if (first)
				first = false;
			else
				buff.append(", ");
			buff.append("*.");
			buff.append(ext);
		}
		buff.append(")");
		setDescription(buff.toString());
	}
}
