package jpos.toshibatec.posprinter.device;

/**
 * A checked barcode: the printBarCode arguments, the module width chosen for the requested
 * width (1 to 6), the resulting width in dots and the data as it is sent to the printer.
 */
public class BarCodeInfo
{
	private int symbology = 0;
	private int height = 0;
	private int width = 0;
	private int alignment = 0;
	private int textPosition = 0;
	private int moduleWidth = 0;
	private String data = "";

	public void setSymbology(int symbology)
	{
		this.symbology = symbology;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public void setAlignment(int alignment)
	{
		this.alignment = alignment;
	}

	public void setTextPosition(int textPosition)
	{
		this.textPosition = textPosition;
	}

	public int getModuleWidth()
	{
		return moduleWidth;
	}

	public void setModuleWidth(int moduleWidth)
	{
		this.moduleWidth = moduleWidth;
	}

	public String getData()
	{
		return data;
	}

	public void setData(String data)
	{
		this.data = data;
	}
}
