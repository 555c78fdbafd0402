package jpos.toshibatec.posprinter.device;

/**
 * A bitmap as it will be printed or stored: its number and file, its alignment, the size of
 * the image file, the size after scaling to the requested width and the size it prints at, all
 * in dots.
 */
public class BitmapInfo
{
	private int bitmapNumber = 0;
	private String fileName = "";
	private int alignment = 0;
	private int originalHeight = 0;
	private int originalWidth = 0;
	private int resizeHeight = 0;
	private int resizeWidth = 0;
	private int printHeight = 0;
	private int printWidth = 0;

	public int getBitmapNumber()
	{
		return bitmapNumber;
	}

	public void setBitmapNumber(int bitmapNumber)
	{
		this.bitmapNumber = bitmapNumber;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public int getAlignment()
	{
		return alignment;
	}

	public void setAlignment(int alignment)
	{
		this.alignment = alignment;
	}

	public int getOriginalHeight()
	{
		return originalHeight;
	}

	public void setOriginalHeight(int originalHeight)
	{
		this.originalHeight = originalHeight;
	}

	public int getOriginalWidth()
	{
		return originalWidth;
	}

	public void setOriginalWidth(int originalWidth)
	{
		this.originalWidth = originalWidth;
	}

	public int getResizeHeight()
	{
		return resizeHeight;
	}

	public void setResizeHeight(int resizeHeight)
	{
		this.resizeHeight = resizeHeight;
	}

	public int getResizeWidth()
	{
		return resizeWidth;
	}

	public void setResizeWidth(int resizeWidth)
	{
		this.resizeWidth = resizeWidth;
	}

	public int getPrintHeight()
	{
		return printHeight;
	}

	public void setPrintHeight(int printHeight)
	{
		this.printHeight = printHeight;
	}

	public int getPrintWidth()
	{
		return printWidth;
	}

	public void setPrintWidth(int printWidth)
	{
		this.printWidth = printWidth;
	}
}
