/*
 * A plain mutable holder of thirteen int settings, each with one getter and one setter and no
 * other logic. The class checks no ranges. ActionQueueData.addAction keeps the Attribute reference
 * it is given, so changing an instance after it is queued also changes the queued job's
 * attributes.
 */
package jpos.toshibatec.posprinter.device;

/**
 * The character attributes and rotations in force when a print call was made, kept with the
 * queued job so that it prints as it would have when called. The rotations are rotatePrint
 * directions (0 or 1 for none, 257 right 90, 258 left 90, 259 upside down).
 */
public class Attribute
{
	/**
	 * Every field starts at 0, so a new Attribute holds zero for each setting until a setter is
	 * called.
	 */
	private int fontType = 0;
	private int characterSet = 0;
	private int rotateSpecial = 0;
	/**
	 * Line spacing is kept separately for each station: journal, receipt and slip.
	 */
	private int jrnLineSpacing = 0;
	private int recLineSpacing = 0;
	private int slpLineSpacing = 0;
	private int slpPrintSide = 0;
	/**
	 * A default of 0 falls under the class comment's no-rotation case, so a fresh instance means
	 * no rotation for text, bitmaps or barcodes on either station.
	 */
	private int recRotate = 0;
	private int recRotateBitmap = 0;
	private int recRotateBarCode = 0;
	private int slpRotate = 0;
	private int slpRotateBitmap = 0;
	private int slpRotateBarCode = 0;

	public int getFontType()
	{
		return fontType;
	}

	/**
	 * Stores the value as given, with no check that it names a known font.
	 */
	public void setFontType(int fontType)
	{
		this.fontType = fontType;
	}

	public int getCharacterSet()
	{
		return characterSet;
	}

	public void setCharacterSet(int characterSet)
	{
		this.characterSet = characterSet;
	}

	public int getRotateSpecial()
	{
		return rotateSpecial;
	}

	public void setRotateSpecial(int rotateSpecial)
	{
		this.rotateSpecial = rotateSpecial;
	}

	public int getJrnLineSpacing()
	{
		return jrnLineSpacing;
	}

	public void setJrnLineSpacing(int jrnLineSpacing)
	{
		this.jrnLineSpacing = jrnLineSpacing;
	}

	public int getRecLineSpacing()
	{
		return recLineSpacing;
	}

	public void setRecLineSpacing(int recLineSpacing)
	{
		this.recLineSpacing = recLineSpacing;
	}

	public int getSlpLineSpacing()
	{
		return slpLineSpacing;
	}

	public void setSlpLineSpacing(int slpLineSpacing)
	{
		this.slpLineSpacing = slpLineSpacing;
	}

	public int getSlpPrintSide()
	{
		return slpPrintSide;
	}

	public void setSlpPrintSide(int slpPrintSide)
	{
		this.slpPrintSide = slpPrintSide;
	}

	public int getRecRotate()
	{
		return recRotate;
	}

	/**
	 * Values such as 257 are stored unchanged; 0 and 1 both mean no rotation, so a test for no
	 * rotation must accept both, not just 0.
	 */
	public void setRecRotate(int recRotate)
	{
		this.recRotate = recRotate;
	}

	public int getRecRotateBitmap()
	{
		return recRotateBitmap;
	}

	public void setRecRotateBitmap(int recRotateBitmap)
	{
		this.recRotateBitmap = recRotateBitmap;
	}

	public int getRecRotateBarCode()
	{
		return recRotateBarCode;
	}

	public void setRecRotateBarCode(int recRotateBarCode)
	{
		this.recRotateBarCode = recRotateBarCode;
	}

	public int getSlpRotate()
	{
		return slpRotate;
	}

	public void setSlpRotate(int slpRotate)
	{
		this.slpRotate = slpRotate;
	}

	public int getSlpRotateBitmap()
	{
		return slpRotateBitmap;
	}

	public void setSlpRotateBitmap(int slpRotateBitmap)
	{
		this.slpRotateBitmap = slpRotateBitmap;
	}

	public int getSlpRotateBarCode()
	{
		return slpRotateBarCode;
	}

	public void setSlpRotateBarCode(int slpRotateBarCode)
	{
		this.slpRotateBarCode = slpRotateBarCode;
	}
}
