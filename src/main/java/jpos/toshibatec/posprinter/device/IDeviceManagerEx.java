package jpos.toshibatec.posprinter.device;

import jpos.JposException;

/**
 * A communication manager of one bus (LANCommManager, SerialCommManager, USBCommManager). The bus
 * device managers hold one as commMgr; the comm factories share one per address, port or model
 * and call destructor when the last user lets it go.
 */
public interface IDeviceManagerEx
{
	public void destructor();

	public String getPhysicalDeviceDescription();

	public String getPhysicalDeviceName();

	public void openDevice(Object obj) throws JposException;

	public void closeDevice() throws JposException;

	public void enableDevice() throws JposException;

	public void disableDevice() throws JposException;

	public void writeDevice(byte[] writeData) throws JposException;

	/** Reads what the device sent into bytesArray and returns the count. */
	public int readDevice(byte[] bytesArray, int param) throws JposException;

	public int readStatus(byte[] bytesArray, int param) throws JposException;

	/** Takes the read/write lock; fails at once if it is already taken. */
	public void lockReadWrite() throws JposException;

	public void unlockReadWrite() throws JposException;

	/** Bus-specific controls by code; unknown codes are ignored. */
	public Object deviceIOCtrl(int controlCode, Object obj) throws JposException;
}
