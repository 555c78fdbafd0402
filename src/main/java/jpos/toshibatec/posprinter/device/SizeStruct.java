/*
 * Holds a width and a height in dots, fixed when the constructor runs and read through two
 * getters.
 */
package jpos.toshibatec.posprinter.device;

/**
 * A printed size in dots.
 */
public class SizeStruct
{
	private int width	= 0;
	private int height	= 0;

	public SizeStruct(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}
}
