/*
 * Combo box filled either with the image format names ImageIO can read or write, or with the
 * registered reader or writer providers from the default IIORegistry. Each populate call clears
 * the list and records in itemtype which kind of item it now holds. The getSelected methods then
 * unwrap the selected provider item, returning null when it has the other parity.
 */
package rebound.hci.graphics2d.gui.awt.components;

import java.util.Iterator;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.imageio.spi.IIORegistry;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.spi.ImageReaderWriterSpi;
import javax.imageio.spi.ImageWriterSpi;
import javax.swing.JComboBox;

import rebound.exceptions.NotYetImplementedException;

/**
 * A drop-down listing either image format names or image reader/writer service providers.
 */
public class ImageFormatDropDown extends JComboBox
{
	private static final long serialVersionUID = 1L;
	
	public static enum ItemType
	{
		FORMAT, SPI
	}
	
	public static enum Parity
	{
		READER, WRITER
	}
	
	/**
	 * The combo box displays toString, so a format item appears as its bare name.
	 */
	public class FormatItem
	{
		protected Parity readOrWrite;
		protected String name;
		
		public String toString()
		{
			return name;
		}

		public Parity getReadOrWrite()
		{
			return readOrWrite;
		}

		public void setReadOrWrite(Parity readOrWrite)
		{
			this.readOrWrite = readOrWrite;
		}

		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}
	}
	
	public class SpiItem
	{
		protected ImageReaderWriterSpi spi;
		
		public Parity getReadOrWrite()
		{
			// Any provider that is not an ImageReaderSpi counts as a writer.
			return spi instanceof ImageReaderSpi ? Parity.READER : Parity.WRITER;
		}
		
		public String toString()
		{
			// The shown text is the provider's description in the JVM default locale.
			return spi.getDescription(Locale.getDefault());
		}

		public ImageReaderWriterSpi getSpi()
		{
			return spi;
		}

		public void setSpi(ImageReaderWriterSpi spi)
		{
			this.spi = spi;
		}
	}
	
	/**
	 * Set by the populate methods; setItemtype changes only this flag, not the items.
	 */
	protected ItemType itemtype;
	
	public void populateFormats(Parity readOrWrite)
	{
		// Clearing first makes repeated calls replace the list rather than append to it.
		super.removeAllItems();
		itemtype = ItemType.FORMAT;
		for (String name:readOrWrite == Parity.READER ? ImageIO.getReaderFormatNames() : ImageIO.getWriterFormatNames())
		{
			FormatItem item = new FormatItem();
			item.setName(name);
			item.setReadOrWrite(readOrWrite);
			
			addItem(item);
		}
	}
	
	public void populateProviders(Parity readOrWrite)
	{
		super.removeAllItems();
		itemtype = ItemType.SPI;
		// The true argument asks the registry to return providers in its own ordering, so the list
		// follows any orderings set between providers.
		Iterator<? extends ImageReaderWriterSpi> spis = readOrWrite == Parity.READER ? IIORegistry.getDefaultInstance().getServiceProviders(ImageReaderSpi.class, true) : IIORegistry.getDefaultInstance().getServiceProviders(ImageWriterSpi.class, true);
		while (spis.hasNext())
		{
			ImageReaderWriterSpi spi = spis.next();
			SpiItem item = new SpiItem();
			item.setSpi(spi);
			
			addItem(item);
		}
	}
	
	public ImageReaderSpi getSelectedReaderSpi()
	{
		Object selectedObject = getSelectedItem();
		// With nothing selected, the null item is an instance of neither class and reaches the
		// ClassCastException branch.
		if (selectedObject instanceof SpiItem)
		{
			SpiItem spiItem = (SpiItem) selectedObject;
			// A writer item yields null rather than a failed cast, so callers must handle null.
			if (spiItem.getReadOrWrite() == Parity.WRITER)
				return null;
			return (ImageReaderSpi) spiItem.getSpi();
		}
		else if (selectedObject instanceof FormatItem)
		{
			throw new NotYetImplementedException();
		}
		else
			throw new ClassCastException();
	}
	
	public ImageWriterSpi getSelectedWriterSpi()
	{
		Object selectedObject = getSelectedItem();
		if (selectedObject instanceof SpiItem)
		{
			SpiItem spiItem = (SpiItem) selectedObject;
			// A reader item yields null here, mirroring getSelectedReaderSpi.
			if (spiItem.getReadOrWrite() == Parity.READER)
				return null;
			return (ImageWriterSpi) spiItem.getSpi();
		}
		else if (selectedObject instanceof FormatItem)
		{
			throw new NotYetImplementedException();
		}
		else
			throw new ClassCastException();
	}

	public ItemType getItemtype()
	{
		return itemtype;
	}

	public void setItemtype(ItemType itemtype)
	{
		this.itemtype = itemtype;
	}
}
