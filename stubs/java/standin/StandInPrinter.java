package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import jpos.toshibatec.posprinter.device.BFPDeviceConst;

/**
 * STAND-IN PRINTER: a plain replacement for the receipt printer, so that the service can be run
 * and tested without the device. It is not the printer's firmware; it does only what the service
 * needs from the other end of the line:
 * <ul>
 * <li>LAN: accepts TCP connections on the TCPPortNo port (default 9100) and keeps every byte
 * received; answers status requests on the UDPPortNo port (default 3000): a datagram of 4
 * sequence bytes plus the status request is answered by the same 4 sequence bytes plus the 4
 * status bytes; a datagram shorter than 4 bytes gets no answer.</li>
 * <li>RS232: reads and writes a serial line given as a file, e.g. one end of a pseudo-terminal
 * pair made with socat; it answers the status request (ESC n 1) with the 4 status bytes in one
 * write, and keeps every other byte.</li>
 * <li>On both it answers ACK (06) after the flash allocation command and CR (0D) after the flash
 * sector erase command (the bytes of BFPDeviceConst).</li>
 * </ul>
 * The status bytes are read by the service as: byte 1 bit 0x04 cover open, byte 2 bit 0x08 knife
 * error, byte 3 bit 0x04 paper near end, bit 0x40 paper empty; 12 12 12 12 is ready. They are
 * changed by lines typed on standard input (see HELP) or, in-process, by setStatus and command.
 * "offline" makes it answer nothing, as if switched off, until "online".
 * <p>
 * What it receives goes to its output as hex (and raw to a file with --out); in-process it is
 * read with getReceived.
 * <pre>
 *   java -cp target/classes standin.StandInPrinter [--tcp PORT] [--udp PORT] [--bind ADDR]
 *        [--serial PATH] [--out FILE]
 * </pre>
 * Without --serial it serves LAN; with --serial alone only the serial line, and both when --tcp
 * or --udp is also given. The default ports come from the system properties standin.tcpPort and
 * standin.udpPort when set, else 9100 and 3000.
 */
public class StandInPrinter implements Closeable
{
	public static final int DEFAULT_TCP_PORT = 9100;
	public static final int DEFAULT_UDP_PORT = 3000;

	/** The 4 status bytes of a ready printer. */
	public static final byte[] STATUS_READY = { 0x12, 0x12, 0x12, 0x12 };

	public static final byte ACK = 0x06;
	public static final byte CR = 0x0D;

	public static final String HELP =
			"commands: cover open | cover close | paper near | paper empty | paper ok | knife error | knife ok\n"
			+ "          ready | offline | online | status [B0 B1 B2 B3] | received | clear | help | quit";

	private final byte[] status = STATUS_READY.clone();
	private volatile boolean offline = false;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();
	private int statusRequests = 0;

	private PrintStream log = null;
	private OutputStream dump = null;

	private ServerSocket tcpServer = null;
	private DatagramSocket udpSocket = null;
	private FileChannel serial = null;
	private final List<Closeable> openParts = new ArrayList<Closeable>();
	private volatile boolean closed = false;

	/** A printer that serves nothing yet; see startLan and startSerial. */
	public StandInPrinter()
	{
	}

	/** Where to write what happens (null: nowhere, the default in-process). */
	public void setLog(PrintStream log)
	{
		this.log = log;
	}

	/** Where to copy the received data as raw bytes (null: nowhere). */
	public void setDump(OutputStream dump)
	{
		this.dump = dump;
	}

	/**
	 * Serves LAN on the loopback address. A port of 0 takes a free one; see getTcpPort and
	 * getUdpPort.
	 */
	public void startLan(int tcpPort, int udpPort) throws IOException
	{
		startLan(InetAddress.getLoopbackAddress(), tcpPort, udpPort);
	}

	public void startLan(InetAddress bind, int tcpPort, int udpPort) throws IOException
	{
		tcpServer = new ServerSocket();
		tcpServer.setReuseAddress(true);
		tcpServer.bind(new InetSocketAddress(bind, tcpPort));
		addPart(tcpServer);
		udpSocket = new DatagramSocket(new InetSocketAddress(bind, udpPort));
		addPart(udpSocket);
		startThread("standin-tcp-accept", this::acceptLoop);
		startThread("standin-udp", this::udpLoop);
		print("LAN: TCP " + bind.getHostAddress() + ":" + getTcpPort() + ", UDP status " + bind.getHostAddress() + ":" + getUdpPort());
	}

	/** Serves the serial line at path (e.g. the stand-in's end of a pty pair). */
	public void startSerial(String path) throws IOException
	{
		serial = FileChannel.open(Paths.get(path), StandardOpenOption.READ, StandardOpenOption.WRITE);
		addPart(serial);
		final FileChannel ch = serial;
		startThread("standin-serial", () -> serialLoop(ch, path));
		print("RS232: line " + path);
	}

	public int getTcpPort()
	{
		return (tcpServer == null) ? -1 : tcpServer.getLocalPort();
	}

	public int getUdpPort()
	{
		return (udpSocket == null) ? -1 : udpSocket.getLocalPort();
	}

	/** Every data byte received so far (status requests on the serial line excluded). */
	public synchronized byte[] getReceived()
	{
		return received.toByteArray();
	}

	public synchronized void clearReceived()
	{
		received.reset();
	}

	/** Number of status requests answered. */
	public synchronized int getStatusRequests()
	{
		return statusRequests;
	}

	public synchronized byte[] getStatus()
	{
		return status.clone();
	}

	/** Sets the 4 status bytes. */
	public synchronized void setStatus(byte[] bytes)
	{
		if (bytes == null || bytes.length != 4)
		{
			throw new IllegalArgumentException("4 status bytes needed");
		}
		System.arraycopy(bytes, 0, status, 0, 4);
	}

	/**
	 * Applies one console command (see HELP) and returns what to show; unknown commands throw
	 * IllegalArgumentException.
	 */
	public String command(String line)
	{
		String cmd = line.trim().replaceAll("\\s+", " ").toLowerCase();
		synchronized (this)
		{
			switch (cmd)
			{
			case "cover open":   status[1] |= 0x04; break;
			case "cover close":  status[1] &= ~0x04; break;
			case "knife error":  status[2] |= 0x08; break;
			case "knife ok":     status[2] &= ~0x08; break;
			case "paper near":   status[3] |= 0x04; break;
			case "paper empty":  status[3] |= 0x44; break;
			case "paper ok":     status[3] &= ~0x44; break;
			case "ready":        System.arraycopy(STATUS_READY, 0, status, 0, 4); offline = false; break;
			case "offline":      offline = true; break;
			case "online":       offline = false; break;
			case "status":       break;
			case "received":     return received.size() + " bytes received, " + statusRequests + " status requests answered";
			case "clear":        received.reset(); return "received data cleared";
			case "help":         return HELP;
			default:
				if (cmd.startsWith("status "))
				{
					String[] hex = cmd.substring(7).split(" ");
					if (hex.length != 4)
					{
						throw new IllegalArgumentException("status needs 4 hex bytes");
					}
					for (int i = 0; i < 4; i++)
					{
						status[i] = (byte)Integer.parseInt(hex[i], 16);
					}
					break;
				}
				throw new IllegalArgumentException("unknown command: " + line.trim() + "\n" + HELP);
			}
			return "status " + hex(status, 4) + (offline ? " (offline: no answers)" : "");
		}
	}

	/** Stops serving and closes the ports and the line. */
	@Override
	public void close()
	{
		closed = true;
		synchronized (openParts)
		{
			for (Closeable c : openParts)
			{
				try
				{
					c.close();
				}
				catch (IOException e)
				{
				}
			}
			openParts.clear();
		}
	}

	// ----------------------------------------------------------------------------------
	// LAN
	// ----------------------------------------------------------------------------------

	private void acceptLoop()
	{
		while (!closed)
		{
			try
			{
				final Socket s = tcpServer.accept();
				addPart(s);
				startThread("standin-tcp", () -> tcpLoop(s));
			}
			catch (IOException e)
			{
				if (!closed)
				{
					print("TCP accept failed: " + e.getMessage());
				}
				return;
			}
		}
	}

	private void tcpLoop(Socket s)
	{
		String peer = s.getRemoteSocketAddress().toString();
		print("TCP connected: " + peer);
		Line line = new Line("TCP", false);
		try
		{
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) >= 0)
			{
				byte[] reply = line.feed(buf, n);
				if (reply.length > 0)
				{
					out.write(reply);
					out.flush();
				}
			}
			print("TCP closed: " + peer);
		}
		catch (IOException e)
		{
			if (!closed)
			{
				print("TCP closed: " + peer + " (" + e.getMessage() + ")");
			}
		}
		finally
		{
			removePart(s);
		}
	}

	private void udpLoop()
	{
		byte[] buf = new byte[1024];
		while (!closed)
		{
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try
			{
				udpSocket.receive(p);
			}
			catch (IOException e)
			{
				if (!closed)
				{
					print("UDP receive failed: " + e.getMessage());
				}
				return;
			}
			int len = p.getLength();
			if (len < 4)
			{
				// LANCommManager follows each datagram with an empty one; say nothing about those
				if (len > 0)
				{
					print("UDP datagram of " + len + " bytes ignored");
				}
				continue;
			}
			if (!isStatusRequest(buf, 4, len - 4))
			{
				print("UDP request after the sequence bytes is not the status request: " + hex(buf, len));
			}
			if (offline)
			{
				continue;
			}
			byte[] reply = new byte[8];
			System.arraycopy(buf, 0, reply, 0, 4);
			synchronized (this)
			{
				System.arraycopy(status, 0, reply, 4, 4);
				statusRequests++;
			}
			try
			{
				udpSocket.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
			}
			catch (IOException e)
			{
				print("UDP send failed: " + e.getMessage());
			}
		}
	}

	private static boolean isStatusRequest(byte[] buf, int off, int len)
	{
		byte[] req = BFPDeviceConst.DEV_CMD_RealTime_Status;
		if (len != req.length)
		{
			return false;
		}
		for (int i = 0; i < len; i++)
		{
			if (buf[off + i] != req[i])
			{
				return false;
			}
		}
		return true;
	}

	// ----------------------------------------------------------------------------------
	// RS232
	// ----------------------------------------------------------------------------------

	private void serialLoop(FileChannel ch, String path)
	{
		Line line = new Line("RS232", true);
		ByteBuffer bb = ByteBuffer.allocate(4096);
		try
		{
			while (true)
			{
				bb.clear();
				int n = ch.read(bb);
				if (n < 0)
				{
					break;
				}
				byte[] reply = line.feed(bb.array(), n);
				if (reply.length > 0)
				{
					// one write, so the status bytes arrive together
					ByteBuffer out = ByteBuffer.wrap(reply);
					while (out.hasRemaining())
					{
						ch.write(out);
					}
				}
			}
			print("RS232 line closed: " + path);
		}
		catch (IOException e)
		{
			if (!closed)
			{
				print("RS232 line closed: " + path + " (" + e.getMessage() + ")");
			}
		}
	}

	// ----------------------------------------------------------------------------------
	// the byte stream of one connection or line
	// ----------------------------------------------------------------------------------

	/**
	 * Scans one byte stream: records the data, finds the flash commands (and on the serial line
	 * the status request, which is answered and not recorded), and returns the answer to send.
	 */
	private class Line
	{
		private final String name;
		private final boolean statusOnLine;
		private final byte[] held = new byte[BFPDeviceConst.DEV_CMD_RealTime_Status.length];
		private int heldLen = 0;
		private final byte[] window = new byte[16];
		private int windowLen = 0;
		private final List<String> notes = new ArrayList<String>();

		Line(String name, boolean statusOnLine)
		{
			this.name = name;
			this.statusOnLine = statusOnLine;
		}

		byte[] feed(byte[] buf, int n)
		{
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] req = BFPDeviceConst.DEV_CMD_RealTime_Status;

			for (int i = 0; i < n; i++)
			{
				if (!statusOnLine)
				{
					data(buf[i], data, reply);
					continue;
				}
				held[heldLen++] = buf[i];
				// give back held bytes until what is left can still start a status request
				while (heldLen > 0 && !startsRequest(req))
				{
					data(held[0], data, reply);
					System.arraycopy(held, 1, held, 0, heldLen - 1);
					heldLen--;
				}
				if (heldLen == req.length)
				{
					heldLen = 0;
					if (!offline)
					{
						synchronized (StandInPrinter.this)
						{
							reply.write(status, 0, 4);
							statusRequests++;
						}
					}
				}
			}
			record(name, data.toByteArray());
			for (String note : notes)
			{
				print(note);
			}
			notes.clear();
			return reply.toByteArray();
		}

		private boolean startsRequest(byte[] req)
		{
			for (int i = 0; i < heldLen; i++)
			{
				if (held[i] != req[i])
				{
					return false;
				}
			}
			return true;
		}

		private void data(byte b, ByteArrayOutputStream data, ByteArrayOutputStream reply)
		{
			data.write(b);
			if (windowLen == window.length)
			{
				System.arraycopy(window, 1, window, 0, window.length - 1);
				windowLen--;
			}
			window[windowLen++] = b;
			if (endsWith(BFPDeviceConst.DEV_CMD_Flash_Allocation))
			{
				notes.add(name + ": flash allocation" + (offline ? "" : ", answering ACK"));
				if (!offline)
				{
					reply.write(ACK);
				}
			}
			else if (endsWith(BFPDeviceConst.DEV_CMD_Erace_FlashSector))
			{
				notes.add(name + ": flash sector erase" + (offline ? "" : ", answering CR"));
				if (!offline)
				{
					reply.write(CR);
				}
			}
		}

		private boolean endsWith(byte[] cmd)
		{
			if (cmd.length > windowLen)
			{
				return false;
			}
			for (int i = 0; i < cmd.length; i++)
			{
				if (window[windowLen - cmd.length + i] != cmd[i])
				{
					return false;
				}
			}
			return true;
		}
	}

	private void record(String from, byte[] data)
	{
		if (data.length == 0)
		{
			return;
		}
		synchronized (this)
		{
			received.write(data, 0, data.length);
		}
		if (dump != null)
		{
			try
			{
				dump.write(data);
				dump.flush();
			}
			catch (IOException e)
			{
				print("dump write failed: " + e.getMessage());
			}
		}
		print(from + " received " + data.length + " bytes: " + hex(data, Math.min(data.length, 64))
				+ (data.length > 64 ? " ..." : "") + "  |" + text(data, 64) + "|");
	}

	// ----------------------------------------------------------------------------------
	// helpers
	// ----------------------------------------------------------------------------------

	private void startThread(String name, Runnable r)
	{
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	private void addPart(Closeable c)
	{
		synchronized (openParts)
		{
			openParts.add(c);
		}
	}

	private void removePart(Closeable c)
	{
		try
		{
			c.close();
		}
		catch (IOException e)
		{
		}
		synchronized (openParts)
		{
			openParts.remove(c);
		}
	}

	private void print(String msg)
	{
		PrintStream p = log;
		if (p != null)
		{
			p.println("[stand-in] " + msg);
		}
	}

	private static String hex(byte[] b, int n)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
		{
			if (i > 0)
			{
				sb.append(' ');
			}
			sb.append(String.format("%02X", b[i] & 0xFF));
		}
		return sb.toString();
	}

	private static String text(byte[] b, int max)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length && i < max; i++)
		{
			int c = b[i] & 0xFF;
			sb.append((c >= 0x20 && c < 0x7F) ? (char)c : '.');
		}
		return sb.toString();
	}

	// ----------------------------------------------------------------------------------
	// command line
	// ----------------------------------------------------------------------------------

	public static void main(String[] args) throws IOException
	{
		int tcpPort = Integer.getInteger("standin.tcpPort", DEFAULT_TCP_PORT).intValue();
		int udpPort = Integer.getInteger("standin.udpPort", DEFAULT_UDP_PORT).intValue();
		String bind = "127.0.0.1";
		String serialPath = null;
		String outFile = null;
		boolean lanAsked = false;

		for (int i = 0; i < args.length; i++)
		{
			String a = args[i];
			if (i + 1 >= args.length && !a.equals("--help"))
			{
				usage("missing value after " + a);
			}
			switch (a)
			{
			case "--tcp":    tcpPort = Integer.parseInt(args[++i]); lanAsked = true; break;
			case "--udp":    udpPort = Integer.parseInt(args[++i]); lanAsked = true; break;
			case "--bind":   bind = args[++i]; break;
			case "--serial": serialPath = args[++i]; break;
			case "--out":    outFile = args[++i]; break;
			case "--help":   usage(null); break;
			default:         usage("unknown argument " + a);
			}
		}

		final StandInPrinter printer = new StandInPrinter();
		printer.setLog(System.out);
		if (outFile != null)
		{
			printer.setDump(new FileOutputStream(outFile, true));
			System.out.println("[stand-in] received data also go to " + outFile);
		}
		if (serialPath == null || lanAsked)
		{
			printer.startLan(InetAddress.getByName(bind), tcpPort, udpPort);
		}
		if (serialPath != null)
		{
			printer.startSerial(serialPath);
		}
		Runtime.getRuntime().addShutdownHook(new Thread(printer::close));
		System.out.println("[stand-in] " + printer.command("status"));
		System.out.println("[stand-in] type a command (help for the list)");

		// console: change the status while running; without a console it just keeps serving
		BufferedReader con = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = con.readLine()) != null)
		{
			if (line.trim().isEmpty())
			{
				continue;
			}
			if (line.trim().equalsIgnoreCase("quit"))
			{
				printer.close();
				return;
			}
			try
			{
				System.out.println("[stand-in] " + printer.command(line));
			}
			catch (IllegalArgumentException e)
			{
				System.out.println("[stand-in] " + e.getMessage());
			}
		}
		// standard input ended (e.g. started in the background): serve until killed
		while (true)
		{
			try
			{
				Thread.sleep(60000);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	private static void usage(String error)
	{
		if (error != null)
		{
			System.err.println(error);
		}
		System.err.println("usage: java -cp target/classes standin.StandInPrinter [--tcp PORT] [--udp PORT] [--bind ADDR]"
				+ " [--serial PATH] [--out FILE]");
		System.err.println(HELP);
		System.exit(error == null ? 0 : 2);
	}
}
