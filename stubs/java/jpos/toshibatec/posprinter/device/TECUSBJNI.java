package jpos.toshibatec.posprinter.device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * STAND-IN for the printer maker's native USB library (a JNI library that cannot be had here).
 * It has the static methods USBCommManager calls, with the return codes it checks, and carries
 * the "USB" traffic to the stand-in printer (standin.StandInPrinter) over loopback instead:
 * print data and replies over TCP, status requests over the printer's UDP status port.
 * <p>
 * System properties: standin.host (default 127.0.0.1), standin.tcpPort (default 9100) and
 * standin.udpPort (default 3000), the stand-in printer's defaults. The vendor and product IDs
 * and the log levels are accepted and not used.
 */
public class TECUSBJNI
{
	/** CheckUSB: the printer answers. */
	public static final int USB_ONLINE = 2001;
	/** CheckUSB: not opened, or the printer does not answer. */
	public static final int USB_OFFLINE = 2002;

	private static final int READ_TIMEOUT = 100;		// msec, ReadUSB
	private static final int STATUS_TIMEOUT = 500;		// msec, one status exchange

	private static Socket tcp = null;
	private static InputStream tcpIn = null;
	private static OutputStream tcpOut = null;
	private static DatagramSocket udp = null;
	private static InetSocketAddress udpAddress = null;
	private static int seqNo = 0;
	private static final Object statusLock = new Object();

	/** Nothing to load: the stand-in is plain Java. */
	public static void init()
	{
	}

	public static int SetLibLogLevel(int level)
	{
		return 0;
	}

	public static int SetJNILogLevel(int level)
	{
		return 0;
	}

	/**
	 * Connects to the stand-in printer. 0 when opened, -1 when it cannot be reached.
	 */
	public static synchronized int OpenUSB(int vendorID, int productID)
	{
		String host = System.getProperty("standin.host", "127.0.0.1");
		int tcpPort = Integer.getInteger("standin.tcpPort", 9100).intValue();
		int udpPort = Integer.getInteger("standin.udpPort", 3000).intValue();

		CloseUSB();
		try
		{
			tcp = new Socket();
			tcp.connect(new InetSocketAddress(host, tcpPort), 3000);
			tcp.setSoTimeout(READ_TIMEOUT);
			tcpIn = tcp.getInputStream();
			tcpOut = tcp.getOutputStream();
			udp = new DatagramSocket();
			udp.setSoTimeout(STATUS_TIMEOUT);
			udpAddress = new InetSocketAddress(host, udpPort);
			return 0;
		}
		catch (IOException e)
		{
			CloseUSB();
			return -1;
		}
	}

	public static synchronized int CloseUSB()
	{
		try
		{
			if (tcp != null)
			{
				tcp.close();
			}
		}
		catch (IOException e)
		{
		}
		if (udp != null)
		{
			udp.close();
		}
		tcp = null;
		tcpIn = null;
		tcpOut = null;
		udp = null;
		return 0;
	}

	/** Loopback has no plug events to report. */
	public static int AddUSBChangeListener()
	{
		return 0;
	}

	public static int RemoveUSBChangeListener()
	{
		return 0;
	}

	/**
	 * Writes len bytes of data. 0 when written, -1 otherwise.
	 */
	public static int WriteUSB(byte[] data, int len)
	{
		OutputStream out = tcpOut;
		if (out == null)
		{
			return -1;
		}
		try
		{
			out.write(data, 0, len);
			out.flush();
			return 0;
		}
		catch (IOException e)
		{
			return -1;
		}
	}

	/**
	 * Reads what the printer sent (for example ACK or CR), waiting at most 100 ms. The count
	 * read, 0 if nothing came, -1 if not open or closed.
	 */
	public static int ReadUSB(byte[] buffer)
	{
		InputStream in = tcpIn;
		if (in == null)
		{
			return -1;
		}
		try
		{
			return in.read(buffer);
		}
		catch (SocketTimeoutException e)
		{
			return 0;
		}
		catch (IOException e)
		{
			return -1;
		}
	}

	/**
	 * Asks the printer for its 4 status bytes. 4 with the bytes in buffer[0..3], 0 if it did not
	 * answer, -1 if not open.
	 */
	public static int ReadStatus(byte[] buffer)
	{
		byte[] status = new byte[4];
		int ret = exchangeStatus(status);
		if (ret == 4)
		{
			System.arraycopy(status, 0, buffer, 0, 4);
		}
		return ret;
	}

	/**
	 * USB_ONLINE when the printer answers a status request, USB_OFFLINE otherwise.
	 */
	public static int CheckUSB()
	{
		return (exchangeStatus(new byte[4]) == 4) ? USB_ONLINE : USB_OFFLINE;
	}

	/** Reads end by themselves after 100 ms, so there is nothing to abort. */
	public static int TECUSBAbortPipe(int pipe)
	{
		return 0;
	}

	/**
	 * One status exchange over UDP: 4 sequence bytes plus the status request, answered by the same
	 * 4 sequence bytes plus the 4 status bytes.
	 */
	private static int exchangeStatus(byte[] status)
	{
		synchronized (statusLock)
		{
			DatagramSocket sock = udp;
			if (sock == null)
			{
				return -1;
			}
			byte[] cmd = BFPDeviceConst.DEV_CMD_RealTime_Status;
			byte[] req = new byte[4 + cmd.length];
			seqNo++;
			req[0] = (byte)(seqNo >> 24);
			req[1] = (byte)(seqNo >> 16);
			req[2] = (byte)(seqNo >> 8);
			req[3] = (byte)seqNo;
			System.arraycopy(cmd, 0, req, 4, cmd.length);
			try
			{
				sock.send(new DatagramPacket(req, req.length, udpAddress));
				long end = System.currentTimeMillis() + STATUS_TIMEOUT;
				byte[] rep = new byte[64];
				while (System.currentTimeMillis() < end)
				{
					DatagramPacket p = new DatagramPacket(rep, rep.length);
					sock.receive(p);
					// a late answer to an earlier request has another sequence number
					if (p.getLength() == 8 && rep[0] == req[0] && rep[1] == req[1] && rep[2] == req[2] && rep[3] == req[3])
					{
						System.arraycopy(rep, 4, status, 0, 4);
						return 4;
					}
				}
			}
			catch (IOException e)
			{
				// no answer in time
			}
			return 0;
		}
	}
}
