package jpos.toshibatec.posprinter.device;

/**
 * Carries a byte array through deviceIOCtrl, for example a datagram to send over LAN (UDP).
 */
public class DataStruct
{
	private byte[] data = null;

	public DataStruct(byte[] data)
	{
		this.data = data;
	}

	/** The array given to the constructor, not a copy. */
	public byte[] getData()
	{
		return data;
	}
}
