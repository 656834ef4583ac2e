/*
 * Tests ImageFormatDropDown's two kinds of content. Format names must match ImageIO's lists
 * exactly, and provider entries must give the selected reader or writer SPI for their parity. The
 * tests also fix how the drop-down fails for format entries and for an empty list.
 */
package rebound.hci.graphics2d.gui.awt.components;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.spi.ImageWriterSpi;

import org.junit.Test;

import rebound.exceptions.NotYetImplementedException;
import rebound.hci.graphics2d.gui.awt.components.ImageFormatDropDown.Parity;

public class ImageFormatDropDownTest
{
	protected ImageFormatDropDown dropDown = new ImageFormatDropDown();
	
	/**
	 * Lists the text of every entry, in display order.
	 */
	protected List<String> names()
	{
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < dropDown.getItemCount(); i++)
			names.add(dropDown.getItemAt(i).toString());
		return names;
	}
	
	@Test
	public void formatsAreImageIOsNames()
	{
		dropDown.populateFormats(Parity.READER);
		// Names must equal ImageIO's own list in the same order, so filtering or sorting them
		// would fail here.
		assertEquals(Arrays.asList(ImageIO.getReaderFormatNames()), names());
		dropDown.populateFormats(Parity.WRITER);
		assertEquals(Arrays.asList(ImageIO.getWriterFormatNames()), names());
	}
	
	@Test
	public void providersGiveTheSelectedSpiOfTheirParity()
	{
		dropDown.populateProviders(Parity.READER);
		// Picks the last entry so the check does not depend on which entry is selected first.
		dropDown.setSelectedIndex(dropDown.getItemCount() - 1);
		ImageReaderSpi reader = dropDown.getSelectedReaderSpi();
		assertSame(((ImageFormatDropDown.SpiItem) dropDown.getSelectedItem()).getSpi(), reader);
		assertNotNull(reader);
		// Asking for the other parity's SPI gives null rather than an error.
		assertNull(dropDown.getSelectedWriterSpi());
		
		dropDown.populateProviders(Parity.WRITER);
		dropDown.setSelectedIndex(dropDown.getItemCount() - 1);
		ImageWriterSpi writer = dropDown.getSelectedWriterSpi();
		assertSame(((ImageFormatDropDown.SpiItem) dropDown.getSelectedItem()).getSpi(), writer);
		assertNotNull(writer);
		assertNull(dropDown.getSelectedReaderSpi());
	}
	
	/**
	 * Plain format-name entries carry no SPI, so asking them for one throws
	 * NotYetImplementedException.
	 */
	@Test(expected = NotYetImplementedException.class)
	public void formatEntryIsNotYetImplemented()
	{
		dropDown.populateFormats(Parity.READER);
		dropDown.getSelectedReaderSpi();
	}
	
	/**
	 * With nothing populated there is no selection, and the getter fails with a ClassCastException
	 * rather than returning null.
	 */
	@Test(expected = ClassCastException.class)
	public void nothingSelectedIsAClassCast()
	{
		dropDown.getSelectedWriterSpi();
	}
}
