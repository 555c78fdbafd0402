package jpos.toshibatec.posprinter.device;

/**
 * One JavaPOS escape sequence name (for example "bC" or "lF") and how far the printer supports
 * it: 0 means not supported.
 */
public class BFPDeviceESC
{
	private String	cmdJPOSESC	= "";
	private int		support		= 0;

	public BFPDeviceESC(String cmdJPOSESC, int support)
	{
		this.cmdJPOSESC = cmdJPOSESC;
		this.support = support;
	}

	public String getCmdJPOSESC()
	{
		return cmdJPOSESC;
	}

	public int getSupport()
	{
		return support;
	}
}
