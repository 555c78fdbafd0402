package jpos.toshibatec.posprinter.device;

import java.net.ConnectException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.toshibatec.posprinter.services.IDiscernment;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;
import jpos.toshibatec.posprinter.setting.ISetting;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * LANCommManager
 *
 */
public class LANCommManager implements IDeviceManagerEx,JposConst,POSPrinterConst,POSPrinterServiceConst
{
	public static final int        IO_DIO_LAN               = 50000;       //! LAN
	public static final int        IO_DIO_CHECK_STATUS      = 50001;       //! LAN
	public static final int        IO_DIO_REFRESH_TIMEOUT   = 50002;       //! LAN
	public static final int        IO_DIO_LAN_SETPROTOCOLTYPE = 50003;     //! LAN
	public static final int        IO_DIO_WRITE_UDP         = 50004;       //! UDP
	public static final int        IO_DIO_READ_UDP          = 50005;       //! UDP
	public static final int        IO_DIO_LOCK_UDP          = 50006;       //! UDP
	public static final int        IO_DIO_UNLOCK_UDP        = 50007;       //! UDP
	public static final int        IO_DIO_COMPULSION_OPEN   = 50008;       //! LAN
	public static final int        IO_DIO_COMPULSION_CLOSE  = 50009;       //! LAN
	// Read/Write mutex.
	public static final String     RW_LOCK_ON               = "lock";
	public static final String     RW_LOCK_OFF              = "unlock";
	/**
	 * Used as JposException error codes: locking twice gives -1, and unlocking while unlocked
	 * gives -2.
	 */
	public static final int        RW_LOCK_ALREADY          = -1;
	public static final int        RW_LOCK_NONE             = -2;

	// Protocol Type.
	public static final byte       LAN_PROTOCOL_TCP         = (byte)0x01;
	/**
	 * The protocol values are bit flags, and protocolType is tested against each with &. A value
	 * of 0x03 enables both TCP and UDP.
	 */
	public static final byte       LAN_PROTOCOL_UDP         = (byte)0x02;

	// LAN status.
	public static final int        LAN_STATUS_ONLINE        = 0;
	public static final int        LAN_STATUS_CLOSED        = 1;
	public static final int        LAN_STATUS_OFFLINE       = 2;
	public static final int        LAN_STATUS_RECOVERING    = 99;

	// LAN status.
	public static final String     LAN_STATUS_ONLINE_S       = "online";
	public static final String     LAN_STATUS_CLOSED_S       = "closed";
	public static final String     LAN_STATUS_OFFLINE_S      = "offline";
	public static final String     LAN_STATUS_RECOVERING_S   = "recovering";


	/**
	 * Logger
	 */
	private static Log logger = LogFactory.getLog(LANCommManager.class);
	/**
	 * Definition of Trace Output parameter
	 */
	private static final int   LOG_TRACE_START    = 0;               // Start
	private static final int   LOG_TRACE_END      = 1;               // End

	/**
	 * Discernment Class
	 */
	protected IDiscernment     discernment = null;
	/**
	 * LANCommSetting Class
	 */
	protected LANCommSetting   settingLAN = null;
	/**
	 * Open Count
	 */
	private int                openCnt = 0;
	/**
	 * Object for exclusive control to avoid dual-opening of device
	 */
	private Object             openCntCS = new Object();
	/**
	 * String(flag) for Read / Write
	 */
	private static String      readWriteCS = "unlock";
	/**
	 * String(flag) for Read / Write (for UDP)
	 */
	private static String      readWriteUDPCS = "unlock";
	/**
	 * Object for exclusive control of readWriteCS and readWriteUDPCS (their values change)
	 */
	private static final Object readWriteLock = new Object();
	/**
	 * Definition of TCP parameter
	 */
	private SocketAddress      addressTCP = null;                        // TCP SocketAddress
	private SocketChannel      channelTCP = null;                        // TCP SocketChannel
	private SelectionKey       selKeyTCPWrite = null;                    // TCP SelectionKey(Write)
	private SelectionKey       selKeyTCPRead = null;                     // TCP SelectionKey(Read)
	private Selector           selTCPWrite = null;                       // TCP Selector(Write)
	private Selector           selTCPRead = null;                        // TCP Selector(Read)
	/**
	 * Definition of UDP parameter
	 */
	private SocketAddress      addressUDP = null;                        // UDP SocketAddress
	private DatagramChannel    channelUDP = null;                        // UDP DatagramChannel
	private SelectionKey       selKeyUDPWrite = null;                    // UDP SelectionKey(Write)
	private SelectionKey       selKeyUDPRead = null;                     // UDP SelectionKey(Read)
	private Selector           selUDPWrite = null;                       // UDP Selector(Write)
	private Selector           selUDPRead = null;                        // UDP Selector(Read)
	/**
	 * Status(LAN) : static
	 */
	private static int         statusLAN = LAN_STATUS_CLOSED;            // LAN Status.
	/**
	 * statusLAN is static, so every manager instance reports and overwrites the same status.
	 */
	private static Object      statusLANCS = new Object();               // Object for exclusive control to get LAN Status.
	/**
	 * Definition of Protocol parameter
	 */
	private byte               protocolType = LAN_PROTOCOL_TCP;                    // Protocol Type (TCP)

	/**
	 * Constructor
	 */
	public LANCommManager(IDiscernment discern, ISetting settingObject) {
		// Trace
		dispFuncTrace("LANCommManager",LOG_TRACE_START);
		// Initialization
		discernment = discern;
		// Trace
		dispFuncTrace("LANCommManager",LOG_TRACE_END);
	}

	/**
	 * Destructor
	 */
	public void destructor() {
		// Only the reference is dropped. Channels are released through the close methods.
		discernment = null;
	}

	/**
	 * インターフェースのメソッド(30)
	 * @see jpos.toshibatec.posprinter.device.IDeviceManager#getPhysicalDeviceDescription()
	 */
	public String getPhysicalDeviceDescription() {
		return "";
	}

	/**
	 * インターフェースのメソッド(31)
	 * @see jpos.toshibatec.posprinter.device.IDeviceManager#getPhysicalDeviceName()
	 */
	public String getPhysicalDeviceName() {
		return "";
	}

	/**
	 * インターフェースのメソッド(32)
	 * @see jpos.toshibatec.posprinter.device.IDeviceManager#openDevice(java.lang.Object)
	 */
	public void openDevice(Object obj) throws JposException {
		String            errMsg = "";
		// Trace
		dispFuncTrace("openDevice",LOG_TRACE_START);
		// openCntに対する排他制御
		synchronized(openCntCS) {
			// Create Setting
			settingLAN = new LANCommSetting();
			// The settings are replaced on every call, even when the device is already open and no
			// new connection is made. Timeouts and buffer sizes are later read from this copy.
			settingLAN.copyFrom((LANCommSetting)obj);
			// already open ?
			if (openCnt > 0) {
				// Update Count
				openCnt++;
				// Trace
				dispFuncTrace("openDevice-place1",LOG_TRACE_END);
				// A later open only counts up and shares the existing channels. Each open is
				// expected to be paired with one closeDevice.
				return;
			}
		    // Get IPAddress
		    String ipAddr = settingLAN.getStringValue("IPAddress");
		    // Protocol : TCP
		    if (((protocolType & LAN_PROTOCOL_TCP) == LAN_PROTOCOL_TCP) && settingLAN.getUseTCP()) {
		    	// Get TCPPortNo
		    	int tcpPort = settingLAN.getIntValue("TCPPortNo");
				// Get ConnectTimeout
		    	int connectTimeout = settingLAN.getIntValue("TCPConnectTimeout");
				// Make TCP/IP SocketAddress
				addressTCP = new InetSocketAddress(ipAddr, tcpPort);
				// Connect TCP/IP
		    	try {
		    		// connectTCP connects to the addressTCP field, so addressTCP must be assigned
		    		// first. The ipAddr and port arguments do not choose the target.
		    		connectTCP(ipAddr, tcpPort, connectTimeout);
		    	} catch(Exception e) {
		    		logger.error("  ! LAN(TCP) Connect failure.");
		    		//- Close SocketChannel(socket)
		    		disconnectTCP(false);
		    		// Trace
		    		dispFuncTrace("openDevice-place2",LOG_TRACE_END);
		    		// On failure openCnt stays as it was and the status is not set online, so the
		    		// next open starts a connection from scratch.
		    		throw new JposException(JPOS_E_NOHARDWARE,"200:LAN(TCP) Connect failure.",e); // 107:JPOS_E_NOHARDWARE
		    	}
		    }
            // Protocol : UDP
		    if (((protocolType & LAN_PROTOCOL_UDP) == LAN_PROTOCOL_UDP) && settingLAN.getUseUDP()) {
		    	// Get UDPPortNo
		    	int udpPort = settingLAN.getIntValue("UDPPortNo");
				// Make UDP SocketAddress
				addressUDP = new InetSocketAddress(ipAddr, udpPort);
				// Connect UDP/IP
		    	try {
		    		connectUDP(ipAddr, udpPort);
		    	} catch(Exception e) {
		    		logger.error("  ! LAN(UDP) Connect failure.");
		    		//- Close UDP DatagramChannel
		    		disconnectUDP();
		    		//- Close SocketChannel(socket)
		    		disconnectTCP(false);
		    		// Trace
		    		dispFuncTrace("openDevice-place3",LOG_TRACE_END);
		    		// A UDP failure also tears down the TCP connection that was just made, so a
		    		// failed open leaves neither channel in place.
		    		throw new JposException(JPOS_E_NOHARDWARE,"200:LAN(UDP) Connect failure.",e); // 107:JPOS_E_NOHARDWARE
		    	}
		    }
			// Set LAN Status(online)
			setStatusLAN(LAN_STATUS_ONLINE);
			// Update Count
			openCnt++;
		}
		// Trace
		dispFuncTrace("openDevice-place0",LOG_TRACE_END);
	}

	/**
	 * インターフェースのメソッド(33)
	 * @see jpos.toshibatec.posprinter.device.IDeviceManager#closeDevice()
	 */
	public void closeDevice() throws JposException {
		// Trace
		dispFuncTrace("closeDevice",LOG_TRACE_START);
		// openCntに対する排他制御
		synchronized(openCntCS) {
			// still opened by others ?
			if (openCnt > 1) {
				// Update Count
				openCnt--;
				// Trace
				dispFuncTrace("closeDevice-place1",LOG_TRACE_END);
				// Only the close that takes openCnt from 1 to 0 releases the channels.
				return;
			}
			// Each protocol is closed in its own try, so an error while closing UDP still lets TCP
			// be closed. Errors here are dropped. Which channels are closed depends on
			// protocolType, not on the UseTCP and UseUDP settings.
			try {
				// Protocol : UDP
				if((protocolType & LAN_PROTOCOL_UDP) == LAN_PROTOCOL_UDP) {
					//- Close UDP DatagramChannel
					disconnectUDP();
				}
			} catch (Exception e) {}
			try {
				// Protocol : TCP
				if((protocolType & LAN_PROTOCOL_TCP) == LAN_PROTOCOL_TCP) {
					//- Close SocketChannel(socket)
					disconnectTCP(false);
				}
			} catch (Exception e) {}
		    // UDP SocketAddress
			addressUDP = null;
		    // TCP/IP SocketAddress
		    addressTCP = null;
			// Set LAN Status(closed)
			setStatusLAN(LAN_STATUS_CLOSED);
			// Update Count
			openCnt--;
        }
		// Free Setting
		if(settingLAN != null) {
		    // This runs only on the last close. After it, writeDevice, readDevice and the timeout
		    // and UDP control codes need a new open because they read settingLAN.
		    settingLAN = null;
		}
		// Trace
		dispFuncTrace("closeDevice-place0",LOG_TRACE_END);
	}

	/**
	 * Force open of the device, regardless of the open count.
	 */
	public void compulsionOpenDevice(Object obj) throws JposException {
		String            errMsg = "";
		// Trace
		dispFuncTrace("compulsionOpenDevice",LOG_TRACE_START);
		// openCntに対する排他制御
		synchronized(openCntCS) {
			// Create Setting
			settingLAN = new LANCommSetting();
			// This opens new channels whatever openCnt is, and it never changes the count.
			settingLAN.copyFrom((LANCommSetting)obj);
		    // Get IPAddress
		    String ipAddr = settingLAN.getStringValue("IPAddress");
		    // Protocol : TCP
		    if (((protocolType & LAN_PROTOCOL_TCP) == LAN_PROTOCOL_TCP) && settingLAN.getUseTCP()) {
		    	// Get TCPPortNo
		    	int tcpPort = settingLAN.getIntValue("TCPPortNo");
				// Get ConnectTimeout
		    	int connectTimeout = settingLAN.getIntValue("TCPConnectTimeout");
				// Make TCP/IP SocketAddress
				addressTCP = new InetSocketAddress(ipAddr, tcpPort);
				// Connect TCP/IP
		    	try {
		    		connectTCP(ipAddr, tcpPort, connectTimeout);
		    	} catch(Exception e) {
		    		logger.error("  ! LAN(TCP) Connect failure.");
		    		//- Close SocketChannel(socket)
		    		disconnectTCP(false);
		    		// Trace
		    		dispFuncTrace("compulsionOpenDevice-place2",LOG_TRACE_END);
		    		// Failures are reported as JPOS_E_ILLEGAL here, where openDevice reports
		    		// JPOS_E_NOHARDWARE.
		    		throw new JposException(JPOS_E_ILLEGAL,"200:LAN(TCP) Connect failure.",e); // 106:JPOS_E_ILLEGAL
		    	}
		    }
            // Protocol : UDP
		    if (((protocolType & LAN_PROTOCOL_UDP) == LAN_PROTOCOL_UDP) && settingLAN.getUseUDP()) {
		    	// Get UDPPortNo
		    	int udpPort = settingLAN.getIntValue("UDPPortNo");
				// Make UDP SocketAddress
				addressUDP = new InetSocketAddress(ipAddr, udpPort);
				// Connect UDP/IP
		    	try {
		    		connectUDP(ipAddr, udpPort);
		    	} catch(Exception e) {
		    		logger.error("  ! LAN(UDP) Connect failure.");
		    		//- Close UDP DatagramChannel
		    		disconnectUDP();
		    		//- Close SocketChannel(socket)
		    		disconnectTCP(false);
		    		// Trace
		    		dispFuncTrace("compulsionOpenDevice-place3",LOG_TRACE_END);
		    		throw new JposException(JPOS_E_ILLEGAL,"200:LAN(UDP) Connect failure.",e); // 106:JPOS_E_ILLEGAL
		    	}
		    }
			// Set LAN Status(online)
			setStatusLAN(LAN_STATUS_ONLINE);
		}
		// Trace
		dispFuncTrace("compulsionOpenDevice-place0",LOG_TRACE_END);
	}

	/**
	 * Force close of the device, regardless of the open count.
	 */
	public void compulsionCloseDevice() throws JposException {
		// Trace
		dispFuncTrace("compulsionCloseDevice",LOG_TRACE_START);
		// openCntに対する排他制御
		synchronized(openCntCS) {
			// TCP is closed with force=true, so the connection is reset. openCnt is left
			// unchanged.
			try {
				// Protocol : UDP
				if((protocolType & LAN_PROTOCOL_UDP) == LAN_PROTOCOL_UDP) {
					//- Close UDP DatagramChannel
					disconnectUDP();
				}
				// Protocol : TCP
				if((protocolType & LAN_PROTOCOL_TCP) == LAN_PROTOCOL_TCP) {
					//- Close SocketChannel(socket)
					disconnectTCP(true);
				}
			} catch (Exception e) {}
			// Set LAN Status(closed)
			setStatusLAN(LAN_STATUS_CLOSED);
        }
		// Free Setting
		if(settingLAN != null) {
		    settingLAN = null;
		}
		// Trace
		dispFuncTrace("compulsionCloseDevice-place0",LOG_TRACE_END);
	}

	/**
	 * インターフェースのメソッド(34)
	 * @see jpos.toshibatec.posprinter.device.IDeviceManager#enableDevice()
	 */
	public void enableDevice() throws JposException {
	}

	/**
	 * インターフェースのメソッド(35)
	 * @see jpos.toshibatec.posprinter.device.IDeviceManager#disableDevice()
	 */
	public void disableDevice() throws JposException {
	}

	/**
	 * インターフェースのメソッド(36)
	 * @see jpos.toshibatec.posprinter.device.IDeviceManager#writeDevice(byte[])
	 */
	public void writeDevice(byte[] bytes) throws JposException {
		int               timeLimit;
		String            errMsg = "";
		// Get TCPSendTimeout(msec)
    	timeLimit = settingLAN.getIntValue("TCPSendTimeout");
    	// A JposException passes through with its own code. Any other exception becomes
    	// JPOS_E_FAILURE.
    	try {
    		// timeLimit is in msec and is passed to Selector.select. A value of 0 makes select
    		// wait until the channel is ready.
    		writeTCP(bytes, timeLimit);
    	} catch(JposException e) {
    		throw e;
    	} catch(Exception e) {
    		errMsg = "300:LAN(TCP) write failure.(" + e.getMessage() + ")";
    		logger.error(errMsg,e);
    		throw new JposException(JPOS_E_FAILURE,errMsg,e); // 111:JPOS_E_FAILURE
    	}
		return;
	}

	/**
	 * インターフェースのメソッド(37)
	 * @see jpos.toshibatec.posprinter.device.IDeviceManager#readDevice(byte[], int)
	 */
	public int readDevice(byte[] bytes,int readSize) throws JposException {
		int               readdedCount = 0;
		int               timeLimit;
		String            errMsg = "";
		// Get TCPRecvTimeout
    	timeLimit = settingLAN.getIntValue("TCPRecvTimeout");
    	try {
    	    // readSize bytes are allocated for the read, so bytes must be at least readSize long.
    	    readdedCount = readTCP(bytes, readSize, timeLimit);
    	} catch(JposException e) {
    		throw e;
    	} catch(Exception e) {
    		errMsg = "300:LAN(TCP) read failure.(" + e.getMessage() + ")";
    		logger.error(errMsg,e);
    		throw new JposException(JPOS_E_FAILURE,errMsg,e); // 111:JPOS_E_FAILURE
    	}
		return readdedCount;
	}

	/**
	 * Get the LAN status
	 * @param bytes byte[]
	 * @param readSize int
	 * @return int(current LAN status)
	 * @throws jpos.JposException
	 */
	public int readStatus(byte[] bytes,int readSize) throws JposException {
		int               readdedCount = 0;
		// The arguments are ignored. The return value is the current LAN status code, not a byte
		// count.
		synchronized(statusLANCS) {
			readdedCount = statusLAN;
		}
		return readdedCount;
	}

	/**
	 * インターフェースのメソッド(38)
	 * @see jpos.toshibatec.posprinter.device.IDeviceManager#lockReadWrite()
	 */
	public void lockReadWrite() throws JposException {
		// This is a flag, not a blocking lock. A second lock fails at once with RW_LOCK_ALREADY
		// instead of waiting, so every lock must be followed by exactly one unlock.
		synchronized(readWriteLock) {
			// already lock ?
			if (readWriteCS.equals(RW_LOCK_ON)) {
				throw new JposException(RW_LOCK_ALREADY);
			}
			// lock ON
			readWriteCS = RW_LOCK_ON;
		}
	}

	/**
	 * インターフェースのメソッド(39)
	 * @see jpos.toshibatec.posprinter.device.IDeviceManager#unlockReadWrite()
	 */
	public void unlockReadWrite() throws JposException {
		// Unlocking when not locked fails with RW_LOCK_NONE.
		synchronized(readWriteLock) {
			// already unlock ?
			if (readWriteCS.equals(RW_LOCK_OFF)) {
				throw new JposException(RW_LOCK_NONE);
			}
			// lock OFF(Real unlock)
			readWriteCS = RW_LOCK_OFF;
		}
	}

	/**
	 * Lock Read / Write (for UDP)
	 */
	private void lockReadWriteUDP() throws JposException {
		synchronized(readWriteLock) {
			// already lock ?
			if (readWriteUDPCS.equals(RW_LOCK_ON)) {
				throw new JposException(RW_LOCK_ALREADY);
			}
			// lock ON
			readWriteUDPCS = RW_LOCK_ON;
		}
	}

	/**
	 * Unlock Read / Write (for UDP)
	 */
	private void unlockReadWriteUDP() throws JposException {
		synchronized(readWriteLock) {
			// already unlock ?
			if (readWriteUDPCS.equals(RW_LOCK_OFF)) {
				throw new JposException(RW_LOCK_NONE);
			}
			// lock OFF(Real unlock)
			readWriteUDPCS = RW_LOCK_OFF;
		}
	}

	/**
	 * インターフェースのメソッド(40)
	 * @see jpos.toshibatec.posprinter.device.IDeviceManager#deviceIOCtrl(int, java.lang.Object)
	 */
	public Object deviceIOCtrl(int ioctrlKind,Object attachInfo) throws JposException {
		int               timeLimit;
		int               retV;
		byte[]            bWork = null;
		DataStruct        data;
		Integer           iRet = null;
		String            errMsg = "";
		boolean           retB;
		switch(ioctrlKind)
		{
		// 10002 and 10003 lock and unlock the TCP read/write flag.
		case 10002:                          // lock
			lockReadWrite();
		    break;
		case 10003:                          // unlock
			unlockReadWrite();
			break;
		case IO_DIO_LOCK_UDP:         // lock
			lockReadWriteUDP();
		    break;
		case IO_DIO_UNLOCK_UDP:       // unlock
			unlockReadWriteUDP();
			break;
		case IO_DIO_CHECK_STATUS:            // Check LAN Status.
			synchronized(statusLANCS) {
				// Only the status and UDP read codes return a value. All other handled codes
				// return null.
				iRet = new Integer(statusLAN);
			}
			return iRet;
		case IO_DIO_REFRESH_TIMEOUT:         // Refresh LAN timeouts
			// attachInfo must be a LANCommSetting. Only the five timeouts are copied into the live
			// settings; buffer sizes and addresses take effect at the next open. settingLAN must
			// be set, which requires an open device.
			LANCommSetting  lanSet = (LANCommSetting)attachInfo ;
		    settingLAN.setIntValue("TCPConnectTimeout" , lanSet.getIntValue("TCPConnectTimeout") );
		    settingLAN.setIntValue("TCPSendTimeout" , lanSet.getIntValue("TCPSendTimeout") );
		    settingLAN.setIntValue("TCPRecvTimeout" , lanSet.getIntValue("TCPRecvTimeout") );
		    settingLAN.setIntValue("UDPSendTimeout" , lanSet.getIntValue("UDPSendTimeout") );
		    settingLAN.setIntValue("UDPRecvTimeout" , lanSet.getIntValue("UDPRecvTimeout") );
		    break;
		case IO_DIO_LAN_SETPROTOCOLTYPE:     // Set LAN Protocol Type
		    // attachInfo must be a Byte. The new type takes effect at the next open, and the close
		    // methods also use it to decide which channels to release.
		    setProtocolType((Byte)attachInfo);
		    break;
		case IO_DIO_WRITE_UDP:               // write LAN(UDP) data
			// attachInfo must be a DataStruct. Its data is sent to addressUDP.
			bWork = ((DataStruct)attachInfo).getData();
			// Get UDPSendTimeout(msec)
	    	timeLimit = settingLAN.getIntValue("UDPSendTimeout");
	    	try {
	    		writeUDP(bWork, timeLimit);
	    	} catch(JposException e) {
	    		throw e;
	    	} catch(Exception e) {
	    		errMsg = "300:LAN(UDP) write failure.(" + e.getMessage() + ")";
	    		logger.error(errMsg,e);
	    		throw new JposException(JPOS_E_FAILURE,errMsg,e); // 111:JPOS_E_FAILURE
	    	}
		    break;
		case IO_DIO_READ_UDP:                // read LAN(UDP) data
			// Get UDPRecvTimeout
	    	timeLimit = settingLAN.getIntValue("UDPRecvTimeout");
	    	try {
	    	    // The whole array length is used as the receive size. The result is the number of
	    	    // bytes received, boxed as an Integer.
	    	    retV = readUDP((byte[])attachInfo, ((byte[])attachInfo).length, timeLimit);
	    	} catch(JposException e) {
	    		throw e;
	    	} catch(Exception e) {
	    		errMsg = "300:LAN(UDP) write failure.(" + e.getMessage() + ")";
	    		logger.error(errMsg,e);
	    		throw new JposException(JPOS_E_FAILURE,errMsg,e); // 111:JPOS_E_FAILURE
	    	}
			return new Integer(retV);

		case IO_DIO_COMPULSION_OPEN:         // Force Open Device
			compulsionOpenDevice((LANCommSetting)attachInfo) ;
		    break;
		case IO_DIO_COMPULSION_CLOSE:        // Force Close Device
			compulsionCloseDevice();
		    break;
		// Unknown codes, including IO_DIO_LAN, are ignored and return null.
		default :
			break;
		}
		return null;
	}

	/**
	 * Connect TCP/IP using the connectTimeout
	 * ・selectorが足りない場合は Exception。
	 * ・オープンに失敗した場合は Exception。
	 * @param ipaddr  String Value
	 * @param port    int Value(port no.)
	 * @param timeOut int Value(msec)
	 * @exception SocketTimeoutException, Exception
	 */
	private void connectTCP(String ipAddr, int port, int timeOut) throws Exception {
        Socket            nSock;
        boolean           result;
        int               connectTimeout;
        long              startTime,endTime;
        // init
        nSock = null;
        startTime = 0;
        endTime = 0;
		// Both selectors are opened before the channel. Any failure is rethrown, and the caller
		// runs disconnectTCP to release whatever was already opened.
		try {
			// Open Selector(TCP-Write)
			selTCPWrite = Selector.open();
		} catch(Exception e) {
			logger.error("  ! LAN(TCP) write selector open failure.(" + e.toString() + ")");
			throw e;
		}
		try {
			// Open Selector(TCP-Read)
			selTCPRead = Selector.open();
		} catch(Exception e) {
			logger.error("  ! LAN(TCP) read selector open failure.(" + e.toString() + ")");
			throw e;
		}
		try {
			// Open SocketChannel(socket)
			channelTCP = SocketChannel.open();
		} catch(Exception e) {
			logger.error("  ! LAN(TCP) channel open failure.(" + e.toString() + ")");
			throw e;
		}
		try {
			// Set nonblocking for channel
			channelTCP.configureBlocking(false);
		} catch(Exception e) {
			logger.error("  ! LAN(TCP) channel configureBlock failure.(" + e.toString() + ")");
			throw e;
		}
		try {
			// Connect of channel
			result = channelTCP.connect(addressTCP);
		} catch(Exception e) {
			logger.error("  ! LAN(TCP) channel connect failure.(" + e.toString() + ")");
			throw e;
		}
		// Check result
		if (result == false) {
			// Get start time
	    	startTime = getTickTime();
			// The connect runs non-blocking, so finishConnect is polled every 100 ms until it
			// succeeds or timeOut msec have passed since startTime; a timeout of 3000 allows about
			// 30 polls. ConnectException and ClosedChannelException are swallowed, so a refused
			// connection keeps polling and is reported only as the SocketTimeoutException below.
			while (true) {
				// Check finish connect
				try {
					result = channelTCP.finishConnect();
					if (result) {
						break;
					}
				}
				catch (ConnectException cex) {
					/*continue*/
				}
				catch (ClosedChannelException ce) {
					/*continue*/
				}
				catch (Exception e2) {
					logger.error("  ! LAN(TCP) channel finishConnect failure.(" + e2.toString() + ")");
					throw e2;
				}
				// Check timeout
	        	if (isTimeout(startTime, timeOut)) {
	        		// isTimeout compares with >=, so a timeOut of 0 or less ends the wait after
	        		// the first unfinished poll.
	        		logger.error("  ! LAN(TCP) channel connect timeout.[timeout=" + timeOut + "]");
					channelTCP.close();
					throw new SocketTimeoutException("LAN(TCP) channel connect timeout.[timeout=" + timeOut + "]");
	        	}
				try
				{
					//Sleep(100msec)
				    Thread.sleep(100);
				}
		        catch (Exception e)
		        {
		        }
			}
		}
		// register requires non-blocking mode, which is set above. Registering a channel in
		// blocking mode throws IllegalBlockingModeException.
		try {
			// Register Selector
			selKeyTCPWrite = channelTCP.register(selTCPWrite, SelectionKey.OP_WRITE);
		} catch(Exception e) {
			logger.error("  ! LAN(TCP) write selector select failure.(" + e.toString() + ")");
		    throw e;
		}
		try {
			// Register Selector
			selKeyTCPRead = channelTCP.register(selTCPRead, SelectionKey.OP_READ);
		} catch(Exception e) {
			logger.error("  ! LAN(TCP) read selector select failure.(" + e.toString() + ")");
		    throw e;
		}
        // Get socket
        nSock = channelTCP.socket();
		// Set SizeOfBuffer(Send)
		nSock.setSendBufferSize(settingLAN.getIntValue("TCPSendBufferSize"));
		// Set SizeOfBuffer(Recv)
		nSock.setReceiveBufferSize(settingLAN.getIntValue("TCPRecvBufferSize"));
        /* The socket is now connected */
	}

	/**
	 * Open UDP/IP channel
	 * ・selectorが足りない場合は Exception。
	 * ・オープンに失敗した場合は Exception。
	 * @param ipaddr  String Value
	 * @param port    int Value(port no.)
	 * @exception Exception
	 */
	private void connectUDP(String ipAddr, int port) throws Exception {
        DatagramSocket    nSock;
        // init
        nSock = null;
		try {
			// Open Selector(UDP-Write)
			selUDPWrite = Selector.open();
		} catch(Exception e) {
			logger.error("  ! LAN(UDP) write selector open failure.(" + e.toString() + ")");
			throw e;
		}
		try {
			// Open Selector(UDP-Read)
			selUDPRead = Selector.open();
		} catch(Exception e) {
			logger.error("  ! LAN(UDP) read selector open failure.(" + e.toString() + ")");
			throw e;
		}
		try {
			// Open DatagramChannel
			channelUDP = DatagramChannel.open();
		} catch(Exception e) {
			logger.error("  ! LAN(UDP) channel open failure.(" + e.toString() + ")");
			throw e;
		}
		try {
			// Set nonblocking for channel
			channelUDP.configureBlocking(false);
		} catch(Exception e) {
			logger.error("  ! LAN(UDP) channel configureBlock failure.(" + e.toString() + ")");
			throw e;
		}
		try {
			// Register Selector
			selKeyUDPWrite = channelUDP.register(selUDPWrite, SelectionKey.OP_WRITE);
		} catch(Exception e) {
			logger.error("  ! LAN(UDP) write selector select failure.(" + e.toString() + ")");
		    throw e;
		}
		try {
			// Register Selector
			selKeyUDPRead = channelUDP.register(selUDPRead, SelectionKey.OP_READ);
		} catch(Exception e) {
			logger.error("  ! LAN(UDP) read selector select failure.(" + e.toString() + ")");
		    throw e;
		}
        // Get socket
		nSock = channelUDP.socket();
		// Set SizeOfBuffer(Send)
		nSock.setSendBufferSize(settingLAN.getIntValue("UDPSendBufferSize"));
		// Set SizeOfBuffer(Recv)
		nSock.setReceiveBufferSize(settingLAN.getIntValue("UDPRecvBufferSize"));
	}

	/**
	 * Disconnect of TCP/IP
	 * @exception JposException
	 */
	private void disconnectTCP(boolean force) throws JposException {
        Socket            nSock;
		// init
        nSock = null;
		// Release Selector(Read)
        if(selKeyTCPRead != null) {
        	// Keys are cancelled before their selectors are closed. Each field is set to null, so
        	// repeated calls, or calls after a partial open, do nothing more.
        	selKeyTCPRead.cancel();
        	selKeyTCPRead = null;
        }
        if(selTCPRead != null) {
            if (selTCPRead.isOpen()) {
            	try { selTCPRead.close(); } catch(Exception e1) {}
            }
            selTCPRead = null;
        }
		// Release Selector(Write)
        if(selKeyTCPWrite != null) {
        	selKeyTCPWrite.cancel();
        	selKeyTCPWrite = null;
        }
        if(selTCPWrite != null) {
            if (selTCPWrite.isOpen()) {
            	try { selTCPWrite.close(); } catch(Exception e1) {}
            }
            selTCPWrite = null;
        }
		// Close SocketChannel(socket)
        if(channelTCP != null) {
        	if(channelTCP.isConnected()) {
        		nSock = channelTCP.socket();
            	try {
            		if(force == true) {
            			// With SO_LINGER on and a timeout of 0, close resets the connection
            			// instead of a graceful shutdown, and unsent data is discarded. Only the
            			// forced close does this.
            			nSock.setSoLinger(true, 0);
            		}
                    if (!nSock.isInputShutdown()) { nSock.shutdownInput(); }
                    if (!nSock.isOutputShutdown()) { nSock.shutdownOutput(); }
            	    channelTCP.close();
            	}
            	catch (Exception e1) {}
            	nSock = null;
        	}
        	// Closed here too when it never connected or shutting it down threw.
        	try { channelTCP.close(); } catch (Exception e1) {}
            channelTCP = null;
        }
	}

	/**
	 * Disconnect of UDP/IP
	 * @exception JposException
	 */
	private void disconnectUDP() throws JposException {
		// Release Selector(Read)
        if(selKeyUDPRead != null) {
        	selKeyUDPRead.cancel();
        	selKeyUDPRead = null;
        }
        if(selUDPRead != null) {
            if (selUDPRead.isOpen()) {
            	try { selUDPRead.close(); } catch(Exception e1) {}
            }
            selUDPRead = null;
        }
		// Release Selector(Write)
        if(selKeyUDPWrite != null) {
        	selKeyUDPWrite.cancel();
        	selKeyUDPWrite = null;
        }
        if(selUDPWrite != null) {
            if (selUDPWrite.isOpen()) {
            	try { selUDPWrite.close(); } catch(Exception e1) {}
            }
            selUDPWrite = null;
        }
        // Close DatagramChannel
        if(channelUDP != null) {
        	if(channelUDP.isConnected()) {
            	try {
                    // Disconnect from remote host.
            		channelUDP.disconnect();
            	}
            	catch (Exception e1) {}
        	}
        	if(channelUDP.isOpen()) {
            	try {
                	// Close datagram socket
            		channelUDP.close();
            	}
            	catch (Exception e2) {}
			}
        	channelUDP = null;
        }
	}

	/**
	 * Writing data to the device via TCP
	 * @exception JposException, Exception
	 */
	private void writeTCP(byte[] buffer, int timeOut) throws Exception {
        ByteBuffer        byteBuffer;
        boolean           ready;
		String            lanErrMsg = "";
        Set<SelectionKey> keys;
        SelectionKey      nKey;
        Iterator<SelectionKey> it;
        // Create ByteBuffer
    	byteBuffer = ByteBuffer.allocate(buffer.length);
    	byteBuffer.put(buffer);
    	// flip sets the limit to the data length and the position to 0, so the write sends exactly
    	// the given bytes.
    	byteBuffer.flip();
    	// Initial
    	ready = false;
        // Selector is ready for writing
		if(selTCPWrite.select(timeOut) > 0) {
	    	keys = selTCPWrite.selectedKeys();
	    	it = keys.iterator();
			while(it.hasNext()) {
				nKey = it.next();
				it.remove();
				if(nKey.isWritable()) {
					// Can be written
					ready=true;
					break;
				}
			}
		}
		if(ready == false) {
			// This is no efficient to wait
			logger.error("  ! LAN(TCP) not ready.");
			byteBuffer.clear();
			lanErrMsg = "200:LAN(TCP) not ready.(Timeout)";
			// For TCP write, not ready is reported as JPOS_E_FAILURE. TCP read and UDP write
			// report JPOS_E_TIMEOUT for the same case.
			throw new JposException(JPOS_E_FAILURE,lanErrMsg); // 111:JPOS_E_FAILURE
		}
		// Writing data
		try {
			// Data is placed into the ByteBuffer
			while (byteBuffer.hasRemaining()) {
				// Writes repeat until the buffer has no bytes remaining. A write returns 0 when the
				// socket send buffer accepts nothing more; the rest is written once the selector
				// reports the channel writable again, within timeOut as above.
				if (channelTCP.write(byteBuffer) == 0) {
					if (selTCPWrite.select(timeOut) == 0) {
						lanErrMsg = "200:LAN(TCP) not ready.(Timeout)";
						throw new JposException(JPOS_E_FAILURE,lanErrMsg); // 111:JPOS_E_FAILURE
					}
					selTCPWrite.selectedKeys().clear();
				}
			}
		} catch(Exception e) {
			logger.error("  ! LAN(TCP) write failure.(" + e.toString() + ")");
			throw e;
		}
		byteBuffer.clear();
	}

	/**
	 * Reading data from the device via TCP
	 * @exception JposException, Exception
	 */
	private int readTCP(byte[] buffer, int len, int timeOut) throws Exception {
        ByteBuffer        byteBuffer;
        boolean           ready;
        byte[]            byteArr;
		int               i;
		int               readCount;
		String            lanErrMsg = "";
        Set<SelectionKey> keys;
        SelectionKey      nKey;
        Iterator<SelectionKey> it;
    	// Create ByteBuffer
    	byteBuffer = ByteBuffer.allocate(len);
    	byteBuffer.clear();
    	// Initial
    	ready = false;
		// Selector is ready for reading
		if(selTCPRead.select(timeOut) > 0) {
	    	keys = selTCPRead.selectedKeys();
	    	it = keys.iterator();
			while(it.hasNext()) {
				nKey = it.next();
				it.remove();
				if(nKey.isReadable()) {
					// Can be read
					ready = true;
					break;
				}
			}
		}
		if(ready == false) {
			// This is no efficient to wait
			lanErrMsg = "200:LAN(TCP) not ready.(Timeout)";
			throw new JposException(JPOS_E_TIMEOUT,lanErrMsg); // 112:JPOS_E_TIMEOUT
		}
		// Reading data
		try {
			while (true) {
				// Reading repeats until one read returns nonzero. At end of stream read returns
				// -1, which ends the loop; nothing is copied and -1 is returned. A single read may
				// return fewer bytes than len, and buffer must hold at least len bytes.
				if(0 != (readCount = channelTCP.read(byteBuffer))) {
					byteArr = byteBuffer.array();
					for (i=0; i<readCount; i++) {
						buffer[i] = byteArr[i];
					}
					break;
				}
			}
			return readCount;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Writing data to the device via UDP
	 * @exception JposException, Exception
	 */
	private void writeUDP(byte[] buffer, int timeOut) throws Exception {
		ByteBuffer        byteBuffer;
		boolean           ready;
		String            lanErrMsg = "";
		Set<SelectionKey> keys;
		SelectionKey      nKey;
		Iterator<SelectionKey> it;
		// Create ByteBuffer
		byteBuffer = ByteBuffer.allocate(buffer.length);
		byteBuffer.put(buffer);
		byteBuffer.flip();
		// Initial
		ready = false;
		// Selector is ready for writing
		if (selUDPWrite.select(timeOut) > 0) {
			keys = selUDPWrite.selectedKeys();
			it = keys.iterator();
			while (it.hasNext()) {
				nKey = it.next();
				it.remove();
				if (nKey.isWritable()) {
					// Can be written
					ready = true;
					break;
				}
			}
		}
        if (ready == false) {
            // This is no efficient to wait
            lanErrMsg = "200:LAN(UDP) not ready.(Timeout)";
            throw new JposException(JPOS_E_TIMEOUT, lanErrMsg); // 112:JPOS_E_TIMEOUT
        }
		// Writing data
		try {
			// Sending data
			while (true) {
				if (channelUDP.send(byteBuffer, addressUDP) != 0) {
					break;
				}
			}
		} catch (Exception e) {
			throw e;
		}
		byteBuffer.clear();
	}

	/**
	 * Reading data from the device via UDP
	 * @exception JposException, Exception
	 */
	private int readUDP(byte[] buffer, int len, int timeOut) throws Exception {
		ByteBuffer        byteBuffer;
		SocketAddress     recvAddr = null;
		boolean           ready;
		int               i;
		int               readCount=0;
		String            lanErrMsg = "";
		Set<SelectionKey> keys;
		SelectionKey      nKey;
		Iterator<SelectionKey> it;
		// Create ByteBuffer
		byteBuffer = ByteBuffer.allocate(len);
		byteBuffer.clear();
		// Initial
		ready = false;
		// Selector is ready for reading
		if (selUDPRead.select(timeOut) > 0) {
			keys = selUDPRead.selectedKeys();
			it = keys.iterator();
			while (it.hasNext()) {
				nKey = it.next();
				it.remove();
				if (nKey.isReadable()) {
					// Can be read
					ready = true;
					break;
				}
			}
		}
		if (ready == false) {
			// This is no efficient to wait
			lanErrMsg = "200:LAN(UDP) not ready.(Timeout)";
			// For UDP read, not ready is reported as JPOS_E_FAILURE, while TCP read reports
			// JPOS_E_TIMEOUT.
			throw new JposException(JPOS_E_FAILURE, lanErrMsg); // 111:JPOS_E_FAILURE
		}
		// Reading data
		try {
			// Recving data and get ip:port
			while (true) {
				// receive returns null while no datagram is waiting, so this loop spins until one
				// arrives. It accepts a datagram from any sender. A datagram longer than len is
				// cut to len bytes, and the excess is dropped without notice.
				if (null != (recvAddr = channelUDP.receive(byteBuffer))) {
					break;
				}
			}
			// Data in ByteBuffer to buffer
			byteBuffer.flip();
			// readCount is the size of the datagram. For example, a 12-byte datagram into a
			// 64-byte array gives 12. Bytes after readCount in buffer keep their old contents.
			readCount = byteBuffer.remaining();
			for (i=0; i<readCount; i++) {
				buffer[i] = byteBuffer.get(i);
			}
            String rdata = POSPrinterServiceDiscernment.byteToHexStringList(buffer, " ", readCount , -1);
            logger.debug("    read "+readCount+", data="+rdata);
			return readCount;

		} catch (Exception e) {
			throw e;
		}
	}

    /**
     * Set LAN protocol.
     * @param target
     */
    private void setProtocolType(byte target) {
    	// Set protocolType
    	protocolType = target;
    }

	/**
	 * Set LAN Status.
	 * @param status
	 */
	private void setStatusLAN(int status) {
		String            before="";
		String            after="";
		synchronized(statusLANCS) {
			// The change is logged only when the status differs from the current one. A code
			// without a name is logged as an empty string.
			if (status != statusLAN) {
				
				switch(statusLAN) {
				case LAN_STATUS_ONLINE:
					before = LAN_STATUS_ONLINE_S;
					break;
				case LAN_STATUS_CLOSED:
					before = LAN_STATUS_CLOSED_S;
					break;
				case LAN_STATUS_OFFLINE:
					before = LAN_STATUS_OFFLINE_S;
					break;
				case LAN_STATUS_RECOVERING:
					before = LAN_STATUS_RECOVERING_S;
					break;
				}
				switch(status) {
				case LAN_STATUS_ONLINE:
					after = LAN_STATUS_ONLINE_S;
					break;
				case LAN_STATUS_CLOSED:
					after = LAN_STATUS_CLOSED_S;
					break;
				case LAN_STATUS_OFFLINE:
					after = LAN_STATUS_OFFLINE_S;
					break;
				case LAN_STATUS_RECOVERING:
					after = LAN_STATUS_RECOVERING_S;
					break;
				}
				logger.info("    LAN Status change.(" + before + " -> " + after + ")");
			}
			statusLAN = status;
		}
	}

	/**
	 * Get LAN Status.
	 * @return
	 */
	private int getStatusLAN() {
		int retVal;
		synchronized(statusLANCS) {
			retVal = statusLAN;
		}
		return retVal;
	}

	/**
	 * Get Time of tick.
	 *
	 * @return long(msec)
	 */
	private long getTickTime() {
    	Date date = new Date();
    	return date.getTime();
	}

	/**
	 * Check timeout.
	 *
	 * @param target long(msec)
	 * @param timeOut long(msec)
	 * @return boolean(If it occurred timeout return true, If it's not return false)
	 */
	private boolean isTimeout(long target, long timeOut) {
    	// Time is wall-clock milliseconds, so a system clock change shifts the timeout. With
    	// target 1000 and timeOut 3000, a time of 4000 counts as timed out.
    	if((getTickTime() - target) >= timeOut) {
    		return true;
    	} else {
    		return false;
    	}
	}

	/**
	 * Display functional trace.
	 * @param    funcName String(function name)
	 * @param    startEnd int(only definited value.)
	 */
	private void dispFuncTrace(String funcName, int startEnd) {
		String      dspStr = "";
		// Nothing is built unless trace is enabled. A startEnd other than LOG_TRACE_START or
		// LOG_TRACE_END logs nothing.
		if (logger.isTraceEnabled()) {
			String  lname = this.getClass().toString();
			switch(startEnd) {
			case LOG_TRACE_START:
				logger.trace("  > " + lname + "-" + funcName);
				break;
			case LOG_TRACE_END:
				logger.trace("  < " + lname + "-" + funcName);
				break;
			}
		}
	}

}
