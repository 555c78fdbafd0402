/*
 * Drives a LAN-attached POS printer. Print requests and property calls go to a
 * BFPBaseDeviceManager, while this class owns the transport: it sends print data over TCP and
 * polls printer status over UDP from a background watcher thread. The expected call order is
 * openDevice, which builds the LANCommSetting and opens the comm manager, then enableDevice, which
 * starts recovery, the watcher and a first status read, checks the link and initializes the
 * printer. disableDevice and closeDevice undo these steps in reverse. The watcher and its callers
 * share volatile flags, the RWthreadLock suspend and resume handshake, and the comm manager's
 * separate read/write and UDP locks.
 */
package jpos.toshibatec.posprinter.device;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.toshibatec.posprinter.event.JavaPOSEventManager;
import jpos.toshibatec.posprinter.event.JavaPOSEventThread;
import jpos.toshibatec.posprinter.event.POSPrinterEventManagerFactory;
import jpos.toshibatec.posprinter.event.POSPrinterEventThreadFactory;
import jpos.toshibatec.posprinter.propdata.POSPrinterPropData;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;
import jpos.toshibatec.posprinter.setting.ISetting;
import jpos.toshibatec.posprinter.setting.POSPrinterSettingFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class for handling LAN communication
 */
public class BFPLANDeviceManager implements IPOSPrinterDeviceManager, JposConst, POSPrinterConst, POSPrinterServiceConst, BFPDeviceConst, Runnable
{
	/**
	 * Shared by all instances; every trace line goes through dispFuncTrace, which writes nothing
	 * unless trace level is enabled.
	 */
	private static Log logger = LogFactory.getLog(BFPLANDeviceManager.class);
	/**
	 * Selectors for dispFuncTrace: START prints a '>' line, END a '<' line, MESSAGE a plain line.
	 */
	private final static int LOG_TRACE_START = 0;
	private final static int LOG_TRACE_END = 1;
	private final static int LOG_TRACE_MESSAGE = 2;

	/**
	 * Watcher states: BEGINING is set on each pass that is not suspended, SUSPEND once a suspend
	 * request is seen, and ENDED when run() leaves its loop or no watcher has started yet.
	 */
	public static final int THREAD_BEGINING = 1;
	public static final int THREAD_ENDED = 2;
	public static final int THREAD_SUSPEND = 3;

	/** holds references to other classes */
	protected JavaPOSEventManager eventMgr = null;
	protected JavaPOSEventThread eventThread = null;
	protected POSPrinterPropData propdata = null;
	protected POSPrinterServiceDiscernment discernment = null;
	protected ISetting setting = null;
	/**
	 * Built by settingLANParam during openDevice and reused by enableDevice; cleared in
	 * closeDevice so the next open reads the current settings again.
	 */
	protected LANCommSetting settingLAN = null;
	/**
	 * Transport obtained from LANCommFactory for the configured IP address; it provides TCP read
	 * and write, the read/write lock, and UDP traffic through deviceIOCtrl control codes.
	 */
	protected IDeviceManagerEx commMgr = null;
	/**
	 * Set during enableDevice and nulled by disableDevice or the enable error path; writeTCP and
	 * the watcher both report transmit and receive status to it.
	 */
	protected BFPLRecover commRecv = null;

	/**
	 * Created fresh by each beginDWThread, since a finished Thread cannot be restarted, and set
	 * back to null by terminateDWThread.
	 */
	private Thread deviceWatcherThread = null;
	/**
	 * Checked only at the top of each run() pass, so a stop request takes effect after the current
	 * status read finishes.
	 */
	private volatile boolean killDWThread = false;
	/**
	 * Written by suspendDWThread and resumeDWThread and read by run() inside RWthreadLock;
	 * beginDWThread clears it.
	 */
	private volatile boolean suspendFlag = false;
	/**
	 * Volatile because callers poll it from other threads while waiting for the watcher to start,
	 * suspend, resume or end.
	 */
	private volatile int stateDWThread = THREAD_ENDED;
	private BFPBaseDeviceManager baseDeviceMgr = null;
	/**
	 * The last four status bytes seen; it starts as zeros, so a first reading of all zeros counts
	 * as unchanged.
	 */
	private byte[] deviceStatebyte = new byte[4];
	/**
	 * Set true by run() after each status read attempt, success or failure; waitForReadStatus
	 * clears it and then waits for it.
	 */
	private volatile boolean deviceStatusRead = false;
	/**
	 * The two init methods set one of these and clear the other; with both false, waitForReadData
	 * throws JPOS_E_ILLEGAL.
	 */
	private volatile boolean waitACK = false;
	private volatile boolean waitCR = false;
	private volatile byte rcvData = 0;

	/**
	 * Monitor for the suspend and resume handshake: the caller waits on it, while run() updates
	 * the thread state and notifies while holding it.
	 */
	private Object RWthreadLock = new Object();
	private Object devAccessLock = new Object();

	/**
	 * True while commMgr is open; lets enableDevice retry an open that failed in openDevice, and
	 * keeps the close paths from closing a transport that was never opened.
	 */
	private boolean openFlg = false;
	/**
	 * Address the recovery helper was fetched for; disableDevice and the enable error path use it
	 * to release that helper, then reset it to empty.
	 */
	private String ipAddress = "";

	/**
	 * Four bytes: byte 0 holds seqType and bytes 1 to 3 a counter that renewUDPSeqNo bumps before
	 * each status request.
	 */
	private byte[] seqNoUDP = null;
	private byte seqType = 0;

	private long lPowerHandle = 0;

	/**
	 * constructor
	 * @param discernment instance of POSPrinterServiceDiscernment
	 */
	public BFPLANDeviceManager(POSPrinterServiceDiscernment discernment)
	{
		dispFuncTrace("BFPLANDeviceManager", LOG_TRACE_START, "");

		// Each helper below is obtained from a factory or getInstance call keyed on discernment
		// rather than constructed here.
		this.discernment = discernment;

		// get reference from factory
		eventThread = POSPrinterEventThreadFactory.getInstance(this.discernment, null);
		eventMgr = POSPrinterEventManagerFactory.getInstance(this.discernment, null);
		propdata = POSPrinterPropData.getInstance(this.discernment);
		setting = POSPrinterSettingFactory.getInstance(this.discernment);

		// instance baseDeviceManager
		this.baseDeviceMgr = new BFPBaseDeviceManager(this.discernment, this);

		// exec
		this.baseDeviceMgr.makeDeviceESCList();

		// Starting in ENDED makes terminateDWThread a no-op before the first enable and lets
		// beginDWThread take its wait path.
		this.setThreadState(THREAD_ENDED);

		dispFuncTrace("BFPLANDeviceManager", LOG_TRACE_END, "");
	}

	/**
	 * destructor
	 */
	public void destructor ()
	{
		logger.error("DEBUG BFPLANDeviceManager::destructor()");

		this.discernment = null;
		this.eventThread = null;
		this.eventMgr = null;
		this.propdata = null;
		this.setting = null;

    	// baseDeviceMgr is released last and nulled, so any later delegating call on this object
    	// throws NullPointerException.
    	this.baseDeviceMgr.destructor();
    	this.baseDeviceMgr = null;
	}

	public String getPhysicalDeviceDescription()
	{
		return this.baseDeviceMgr.getPhysicalDeviceDescription();
	}

	public String getPhysicalDeviceName()
	{
		return this.baseDeviceMgr.getPhysicalDeviceName();
	}

	public void openDevice(Object obj) throws JposException
	{
		// local variable
		String funcName = "";
		String ipaddr = "";
		Object res = null;

		dispFuncTrace("openDevice", LOG_TRACE_START, "");

		// proc
		ipaddr = this.setting.getSetting("IPAddress");

		// The outer try only rethrows JposException from the factory or the base manager; the
		// inner try absorbs any failure of the transport open.
		try
		{
	 		// get instance
			this.commMgr = LANCommFactory.getInstance(this.discernment, this.setting, ipaddr);

			try
			{
	 			// set parameter
		 		this.settingLANParam();

				// The same protocol type value is set on commMgr before each open and close in
				// this class.
				Byte protocolType = new Byte((byte) 3);
				this.commMgr.deviceIOCtrl(LANCommManager.IO_DIO_LAN_SETPROTOCOLTYPE, protocolType);

				// open device
				this.commMgr.openDevice(this.settingLAN);

				// Reached only if settingLANParam and the transport open both succeeded.
				this.openFlg = true;
			}
			catch(Exception e)
			{
				// A failed transport open is not reported here: openFlg stays false, and
				// enableDevice tries the open again.
				this.openFlg = false;
			}

			// The base manager is opened whether or not the transport opened; after it, the IP
			// address is kept and clearUDPSeqNo restarts the UDP counter from zero.
			this.baseDeviceMgr.openDevice(null);

			// set ip address
			this.ipAddress = ipaddr;

			// refresh UDP sequence number
			this.clearUDPSeqNo();
        }
        catch (JposException je)
        {
			throw je;
        }

		dispFuncTrace("openDevice", LOG_TRACE_END, "successful.");
       	return;
	}

	public void closeDevice() throws JposException
	{
		// local variable
		String funcName = "";
		String ipaddr = "";
		Object res = null;

		dispFuncTrace("closeDevice", LOG_TRACE_START, "");

		// proc
		ipaddr = this.setting.getSetting("IPAddress");

		// The base manager closes first; the transport is closed only when openFlg shows it was
		// opened, and the factory instance for the address is deleted either way.
		this.baseDeviceMgr.closeDevice();

		if (this.openFlg)
		{
			Byte protocolType = new Byte((byte) 3);
			this.commMgr.deviceIOCtrl(LANCommManager.IO_DIO_LAN_SETPROTOCOLTYPE, protocolType);

			// close device
			this.commMgr.closeDevice();
		}

        // delete instance
        LANCommFactory.deleteInstance(this.discernment, ipaddr);
        // Dropping settingLAN makes the next openDevice build a new one from the current settings.
        if (this.settingLAN != null)
        {
	        this.settingLAN = null;
        }

		this.openFlg = false;

		dispFuncTrace("closeDevice", LOG_TRACE_END, "successful.");

       	return;
	}

	public void enableDevice() throws JposException
	{
		// local variable
		String funcName = "";
		Object res = null;

		dispFuncTrace("enableDevice", LOG_TRACE_START, "");
		// proc

		try
		{
	 		// Covers an openDevice whose transport open failed, or an enable after the error path
	 		// below closed the transport.
	 		if (this.openFlg == false)
			{
				Byte protocolType = new Byte((byte) 3);
				this.commMgr.deviceIOCtrl(LANCommManager.IO_DIO_LAN_SETPROTOCOLTYPE, protocolType);

				// open device
				this.commMgr.openDevice(this.settingLAN);

				this.openFlg = true;
			}

			// set ip address
			this.ipAddress = this.setting.getSetting("IPAddress");

			// intialize instance
			this.commRecv = BFPLRecover.getInstance(this.discernment, this.setting, this.ipAddress, this.commMgr, this.settingLAN);
			// Recovery must be active before the watcher starts, since run() reports every read
			// result to commRecv.
			this.commRecv.enableRecover();

			// activate device watcher thread
			this.beginDWThread();
		 	// The watcher is started first because only run() sets deviceStatusRead; this waits
		 	// for its first status read to finish or fail.
		 	this.waitForReadStatus();

		 	// test communication
		 	this.lockReadWrite();
			// The link check runs under the read/write lock, and the lock is released on both
			// branches before continuing or throwing.
			if (this.commRecv.checkLANConnection() == false)
			{
				this.unlockReadWrite();
				funcName = "300:connection recovery failed.";
				logger.error("  ! " + funcName);
	        	throw new JposException(JPOS_E_NOHARDWARE, funcName);
			}
			this.unlockReadWrite();

			// initialize printer
			this.baseDeviceMgr.initPrinter();

			// Printer initialization comes before the base manager is enabled.
			this.baseDeviceMgr.enableDevice();
		}
		catch (JposException je)
		{
		 	// deactive device watcher thread
			this.baseDeviceMgr.disableDevice();
		 	// Cleanup runs in reverse: the watcher is stopped before the recovery helper it
		 	// reports to is released.
		 	this.terminateDWThread(1000);

		 	// commRecv is still null if the failure came before BFPLRecover.getInstance.
		 	if (this.commRecv != null)
		 	{
			 	this.commRecv.disableRecover();
			 	this.commRecv.deleteInstance(this.discernment, this.ipAddress);
			 	this.commRecv = null;
		 	}

			// The transport is closed here, so a later enableDevice reopens it through the openFlg
			// check.
			if (this.openFlg)
			{
				Byte protocolType = new Byte((byte) 3);
				this.commMgr.deviceIOCtrl(LANCommManager.IO_DIO_LAN_SETPROTOCOLTYPE, protocolType);

				// close device
				this.commMgr.closeDevice();

				this.openFlg = false;
			}

			this.ipAddress = "";
			dispFuncTrace("enableDevice", LOG_TRACE_END, "error!");

			// The original exception is rethrown after cleanup, so callers see the first failure.
			throw je;
		}

		dispFuncTrace("enableDevice", LOG_TRACE_END, "successful.");
		return;
	}

	public void disableDevice() throws JposException
	{
		// local variable
		String funcName = "";

		dispFuncTrace("disableDevice", LOG_TRACE_START, "");

		// proc
		this.baseDeviceMgr.disableDevice();

	 	// Stopping the watcher before releasing commRecv keeps run() from using a helper that is
	 	// being released.
	 	this.terminateDWThread(1000);

	 	// Requires a prior successful enableDevice; with commRecv null this line throws
	 	// NullPointerException.
	 	this.commRecv.disableRecover();
	 	this.commRecv.deleteInstance(this.discernment, this.ipAddress);
		this.commRecv = null;

		this.ipAddress = "";

		dispFuncTrace("disableDevice", LOG_TRACE_END, "successful.");

       	return;
	}

	public void writeDevice(byte writeBuff[]) throws JposException
	{
		dispFuncTrace("writeDevice", LOG_TRACE_START, "");

		// Print data always goes over TCP; status traffic uses UDP in readPrinterStatus.
		this.writeTCP(writeBuff);

		dispFuncTrace("writeDevice", LOG_TRACE_END, "successful.");

       	return;
	}

	public int readDevice(byte readBuff[], int bsize) throws JposException
	{
		// local variable
		int res = 0;

		dispFuncTrace("readDevice", LOG_TRACE_START, "");
		// proc
		res = this.readTCP(readBuff, bsize);

		dispFuncTrace("readDevice", LOG_TRACE_END, "successful.");
       	// Returns the byte count from commMgr.readDevice, which waitForReadData compares with its
       	// buffer length.
       	return res;
	}

	public Object deviceIOCtrl(int ctrlcode, Object workObj) throws JposException
	{
		Object res = null;

    	// Four control codes act on this class's watcher thread and read/write lock; every other
    	// code goes to baseDeviceMgr.
    	switch (ctrlcode)
    	{
			// suspend device watcher thread
        	case 8:
				dispFuncTrace("deviceIOCtrl", LOG_TRACE_START, "(DEV_DIO_SuspendDWThread)");

				// Blocks until run() has reported THREAD_SUSPEND, unless the watcher is already
				// suspended.
				this.suspendDWThread();

				dispFuncTrace("deviceIOCtrl", LOG_TRACE_END, "successful.");
        		return res;

        	// resume device watcher thread
        	case 9:
				dispFuncTrace("deviceIOCtrl", LOG_TRACE_START, "(DEV_DIO_ResumeDWThread)");

				// Blocks until run() has reported THREAD_BEGINING again, unless the watcher was
				// not suspended.
				this.resumeDWThread();

				dispFuncTrace("deviceIOCtrl", LOG_TRACE_END, "successful.");
        		return res;

        	// lock read/write
        	case 10002:
				dispFuncTrace("deviceIOCtrl", LOG_TRACE_START, "(IO_DIO_RW_LOCK)");

				// Retries without limit until commMgr grants the lock.
				this.lockReadWrite();

				dispFuncTrace("deviceIOCtrl", LOG_TRACE_END, "successful.");
        		return res;

        	// unlock read/write
        	case 10003:
				dispFuncTrace("deviceIOCtrl", LOG_TRACE_START, "(IO_DIO_RW_UNLOCK)");

				this.unlockReadWrite();

				dispFuncTrace("deviceIOCtrl", LOG_TRACE_END, "successful.");
        		return res;

        	default:
        		break;
    	}

		// Other codes, including 10, 4 and 5 used by the flash methods below, are answered by
		// baseDeviceMgr.
		res = this.baseDeviceMgr.deviceIOCtrl(ctrlcode, workObj);

       	return res;
	}

	public int getCapPowerReporting()
	{
		int pwrRep = JPOS_PR_NONE;	// Indicate that the device does not have the ability to report power problems.

		return pwrRep;
	}

	/**
	 * Every accessor and setter from here through clearOutput forwards unchanged to baseDeviceMgr;
	 * only getCapPowerReporting above answers without it.
	 */
	public int getPowerNotify()
	{
		return baseDeviceMgr.getPowerNotify();
	}
	public void setPowerNotify(int arg) throws JposException
	{
		baseDeviceMgr.setPowerNotify(arg);
	}
	public int getPowerState()
	{
		return baseDeviceMgr.getPowerState();
	}

	public boolean getCapStatisticsReporting()
	{
		return baseDeviceMgr.getCapStatisticsReporting();
	}
	public boolean getCapUpdateStatistics()
	{
		return baseDeviceMgr.getCapUpdateStatistics();
	}
	public String retrieveStatistics(String[] arg) throws JposException
	{
		return baseDeviceMgr.retrieveStatistics(arg);
	}
	public void resetStatistics(String arg) throws JposException
	{
		baseDeviceMgr.resetStatistics(arg);
	}
	public void updateStatistics(String arg) throws JposException
	{
		baseDeviceMgr.updateStatistics(arg);
	}

	public boolean getCapCompareFirmwareVersion()
	{
		return baseDeviceMgr.getCapCompareFirmwareVersion();
	}
	public boolean getCapUpdateFirmware()
	{
		return baseDeviceMgr.getCapUpdateFirmware();
	}
	public void compareFirmwareVersion(String fName, int[] resp) throws JposException
	{
		baseDeviceMgr.compareFirmwareVersion(fName, resp);
	}
	public void updateFirmware(String fName) throws JposException
	{
		baseDeviceMgr.updateFirmware(fName);
	}

	public int getCapCharacterSet()
	{
		return baseDeviceMgr.getCapCharacterSet();
	}
	public boolean getCapConcurrentJrnRec()
	{
		return baseDeviceMgr.getCapConcurrentJrnRec();
	}
	public boolean getCapConcurrentJrnSlp()
	{
		return baseDeviceMgr.getCapConcurrentJrnSlp();
	}
	public boolean getCapConcurrentPageMode()
	{
		return baseDeviceMgr.getCapConcurrentPageMode();
	}
	public boolean getCapConcurrentRecSlp()
	{
		return baseDeviceMgr.getCapConcurrentRecSlp();
	}
	public boolean getCapCoverSensor()
	{
		return baseDeviceMgr.getCapCoverSensor();
	}
	public boolean getCapMapCharacterSet()
	{
		return baseDeviceMgr.getCapMapCharacterSet();
	}
	public boolean getCapTransaction()
	{
		return baseDeviceMgr.getCapTransaction();
	}
	public boolean getCapJrnPresent()
	{
		return baseDeviceMgr.getCapJrnPresent();
	}
	public boolean getCapJrn2Color()
	{
		return baseDeviceMgr.getCapJrn2Color();
	}
	public boolean getCapJrnBold()
	{
		return baseDeviceMgr.getCapJrnBold();
	}
	public boolean getCapJrnDhigh()
	{
		return baseDeviceMgr.getCapJrnDhigh();
	}
	public boolean getCapJrnDwide()
	{
		return baseDeviceMgr.getCapJrnDwide();
	}
	public boolean getCapJrnDwideDhigh()
	{
		return baseDeviceMgr.getCapJrnDwideDhigh();
	}
	public boolean getCapJrnEmptySensor()
	{
		return baseDeviceMgr.getCapJrnEmptySensor();
	}
	public boolean getCapJrnItalic()
	{
		return baseDeviceMgr.getCapJrnItalic();
	}
	public boolean getCapJrnNearEndSensor()
	{
		return baseDeviceMgr.getCapJrnNearEndSensor();
	}
	public boolean getCapJrnUnderline()
	{
		return baseDeviceMgr.getCapJrnUnderline();
	}
	public int getCapJrnCartridgeSensor()
	{
		return baseDeviceMgr.getCapJrnCartridgeSensor();
	}
	public int getCapJrnColor()
	{
		return baseDeviceMgr.getCapJrnColor();
	}
	public boolean getCapRecPresent()
	{
		return baseDeviceMgr.getCapRecPresent();
	}
	public boolean getCapRec2Color()
	{
		return baseDeviceMgr.getCapRec2Color();
	}
	public boolean getCapRecBarCode()
	{
		return baseDeviceMgr.getCapRecBarCode();
	}
	public boolean getCapRecBitmap()
	{
		return baseDeviceMgr.getCapRecBitmap();
	}
	public boolean getCapRecBold()
	{
		return baseDeviceMgr.getCapRecBold();
	}
	public boolean getCapRecDhigh()
	{
		return baseDeviceMgr.getCapRecDhigh();
	}
	public boolean getCapRecDwide()
	{
		return baseDeviceMgr.getCapRecDwide();
	}
	public boolean getCapRecDwideDhigh()
	{
		return baseDeviceMgr.getCapRecDwideDhigh();
	}
	public boolean getCapRecEmptySensor()
	{
		return baseDeviceMgr.getCapRecEmptySensor();
	}
	public boolean getCapRecItalic()
	{
		return baseDeviceMgr.getCapRecItalic();
	}
	public boolean getCapRecLeft90()
	{
		return baseDeviceMgr.getCapRecLeft90();
	}
	public boolean getCapRecNearEndSensor()
	{
		return baseDeviceMgr.getCapRecNearEndSensor();
	}
	public boolean getCapRecPapercut()
	{
		return baseDeviceMgr.getCapRecPapercut();
	}
	public boolean getCapRecRight90()
	{
		return baseDeviceMgr.getCapRecRight90();
	}
	public boolean getCapRecRotate180()
	{
		return baseDeviceMgr.getCapRecRotate180();
	}
	public boolean getCapRecStamp()
	{
		return baseDeviceMgr.getCapRecStamp();
	}
	public boolean getCapRecUnderline()
	{
		return baseDeviceMgr.getCapRecUnderline();
	}
	public int getCapRecCartridgeSensor()
	{
		return baseDeviceMgr.getCapRecCartridgeSensor();
	}
	public int getCapRecColor()
	{
		return baseDeviceMgr.getCapRecColor();
	}
	public int getCapRecMarkFeed()
	{
		return baseDeviceMgr.getCapRecMarkFeed();
	}
	public boolean getCapRecPageMode()
	{
		return baseDeviceMgr.getCapRecPageMode();
	}
	public boolean getCapSlpPresent()
	{
		return baseDeviceMgr.getCapSlpPresent();
	}
	public boolean getCapSlpFullslip()
	{
		return baseDeviceMgr.getCapSlpFullslip();
	}
	public boolean getCapSlp2Color()
	{
		return baseDeviceMgr.getCapSlp2Color();
	}
	public boolean getCapSlpBarCode()
	{
		return baseDeviceMgr.getCapSlpBarCode();
	}
	public boolean getCapSlpBitmap()
	{
		return baseDeviceMgr.getCapSlpBitmap();
	}
	public boolean getCapSlpBold()
	{
		return baseDeviceMgr.getCapSlpBold();
	}
	public boolean getCapSlpDhigh()
	{
		return baseDeviceMgr.getCapSlpDhigh();
	}
	public boolean getCapSlpDwide()
	{
		return baseDeviceMgr.getCapSlpDwide();
	}
	public boolean getCapSlpDwideDhigh()
	{
		return baseDeviceMgr.getCapSlpDwideDhigh();
	}
	public boolean getCapSlpEmptySensor()
	{
		return baseDeviceMgr.getCapSlpEmptySensor();
	}
	public boolean getCapSlpItalic()
	{
		return baseDeviceMgr.getCapSlpItalic();
	}
	public boolean getCapSlpLeft90()
	{
		return baseDeviceMgr.getCapSlpLeft90();
	}
	public boolean getCapSlpNearEndSensor()
	{
		return baseDeviceMgr.getCapSlpNearEndSensor();
	}
	public boolean getCapSlpRight90()
	{
		return baseDeviceMgr.getCapSlpRight90();
	}
	public boolean getCapSlpRotate180()
	{
		return baseDeviceMgr.getCapSlpRotate180();
	}
	public boolean getCapSlpUnderline()
	{
		return baseDeviceMgr.getCapSlpUnderline();
	}
	public boolean getCapSlpBothSidesPrint()
	{
		return baseDeviceMgr.getCapSlpBothSidesPrint();
	}
	public int getCapSlpCartridgeSensor()
	{
		return baseDeviceMgr.getCapSlpCartridgeSensor();
	}
	public int getCapSlpColor()
	{
		return baseDeviceMgr.getCapSlpColor();
	}
	public boolean getCapSlpPageMode()
	{
		return baseDeviceMgr.getCapSlpPageMode();
	}
	public String getCharacterSetList()
	{
		return baseDeviceMgr.getCharacterSetList();
	}
	public String getFontTypefaceList()
	{
		return baseDeviceMgr.getFontTypefaceList();
	}
	public String getJrnLineCharsList()
	{
		return baseDeviceMgr.getJrnLineCharsList();
	}
	public String getRecLineCharsList()
	{
		return baseDeviceMgr.getRecLineCharsList();
	}
	public String getRecBarCodeRotationList()
	{
		return baseDeviceMgr.getRecBarCodeRotationList();
	}
	public String getRecBitmapRotationList()
	{
		return baseDeviceMgr.getRecBitmapRotationList();
	}
	public String getSlpLineCharsList()
	{
		return baseDeviceMgr.getSlpLineCharsList();
	}
	public String getSlpBarCodeRotationList()
	{
		return baseDeviceMgr.getSlpBarCodeRotationList();
	}
	public String getSlpBitmapRotationList()
	{
		return baseDeviceMgr.getSlpBitmapRotationList();
	}
	public void setAsyncMode(boolean arg) throws JposException
	{
		baseDeviceMgr.setAsyncMode(arg);
	}
	public void setCartridgeNotify(int arg) throws JposException
	{
		baseDeviceMgr.setCartridgeNotify(arg);
	}
	public void setCharacterSet(int arg) throws JposException
	{
		baseDeviceMgr.setCharacterSet(arg);
	}
	public void setFlagWhenIdle(boolean arg) throws JposException
	{
		baseDeviceMgr.setFlagWhenIdle(arg);
	}
	public void setMapCharacterSet(boolean arg) throws JposException
	{
		baseDeviceMgr.setMapCharacterSet(arg);
	}
	public void setMapMode(int arg) throws JposException
	{
		baseDeviceMgr.setMapMode(arg);
	}
	public void setPageModeHorizontalPosition(int arg) throws JposException
	{
		baseDeviceMgr.setPageModeHorizontalPosition(arg);
	}
	public void setPageModePrintArea(String arg) throws JposException
	{
		baseDeviceMgr.setPageModePrintArea(arg);
	}
	public void setPageModePrintDirection(int arg) throws JposException
	{
		baseDeviceMgr.setPageModePrintDirection(arg);
	}
	public void setPageModeStation(int arg) throws JposException
	{
		baseDeviceMgr.setPageModeStation(arg);
	}
	public void setPageModeVerticalPosition(int arg) throws JposException
	{
		baseDeviceMgr.setPageModeVerticalPosition(arg);
	}
	public void setRotateSpecial(int arg) throws JposException
	{
		baseDeviceMgr.setRotateSpecial(arg);
	}
	public void setJrnLineChars(int arg) throws JposException
	{
		baseDeviceMgr.setJrnLineChars(arg);
	}
	public void setJrnLineHeight(int arg) throws JposException
	{
		baseDeviceMgr.setJrnLineHeight(arg);
	}
	public void setJrnLineSpacing(int arg) throws JposException
	{
		baseDeviceMgr.setJrnLineSpacing(arg);
	}
	public void setJrnLetterQuality(boolean arg) throws JposException
	{
		baseDeviceMgr.setJrnLetterQuality(arg);
	}
	public void setJrnCurrentCartridge(int arg) throws JposException
	{
		baseDeviceMgr.setJrnCurrentCartridge(arg);
	}
	public void setRecLineChars(int arg) throws JposException
	{
		baseDeviceMgr.setRecLineChars(arg);
	}
	public void setRecLineHeight(int arg) throws JposException
	{
		baseDeviceMgr.setRecLineHeight(arg);
	}
	public void setRecLineSpacing(int arg) throws JposException
	{
		baseDeviceMgr.setRecLineSpacing(arg);
	}
	public void setRecLetterQuality(boolean arg) throws JposException
	{
		baseDeviceMgr.setRecLetterQuality(arg);
	}
	public void setRecCurrentCartridge(int arg) throws JposException
	{
		baseDeviceMgr.setRecCurrentCartridge(arg);
	}
	public void setSlpLineChars(int arg) throws JposException
	{
		baseDeviceMgr.setSlpLineChars(arg);
	}
	public void setSlpLineHeight(int arg) throws JposException
	{
		baseDeviceMgr.setSlpLineHeight(arg);
	}
	public void setSlpLineSpacing(int arg) throws JposException
	{
		baseDeviceMgr.setSlpLineSpacing(arg);
	}
	public void setSlpLetterQuality(boolean arg) throws JposException
	{
		baseDeviceMgr.setSlpLetterQuality(arg);
	}
	public void setSlpCurrentCartridge(int arg) throws JposException
	{
		baseDeviceMgr.setSlpCurrentCartridge(arg);
	}
	public void clearOutput() throws JposException
	{
		baseDeviceMgr.clearOutput();
	}

	public void directIO(int ctrlcode, int res[], Object workObj) throws JposException
	{
    	// Codes 115 and 116 run the flash sequences below; every other code is passed to
    	// baseDeviceMgr with res and workObj.
    	switch (ctrlcode)
    	{
		// set bitmap flash start
		case 115:
			this.directIOSetBitmapFlashStart();
			break;

		// set bitmap flash end
		case 116:
			this.directIOSetBitmapFlashEnd();
			break;

		default:
			this.baseDeviceMgr.directIO(ctrlcode, res, workObj);
			break;
		}
		return;
	}

	private void directIOSetBitmapFlashStart() throws JposException
	{
		// local variable
		String funcName = "";
		String exMsg = "";
		String fmtMsg = "";
		Object res = null;
		int excStep = 0;

		dispFuncTrace("directIOSetBitmapFlashStart", LOG_TRACE_START, "");

		// proc
		if (this.propdata.getClaimed() == false)
        {
			// Claimed is checked before enabled, so a device that is both unclaimed and disabled
			// reports JPOS_E_NOTCLAIMED; both checks throw before any command is sent.
			funcName = "000";
			exMsg = POSPrinterServiceDiscernment.makeExcMsg(funcName, "authority error(Exclusive).", "?????");

			dispFuncTrace("directIOSetBitmapFlashStart", LOG_TRACE_END, "authority error(Exclusive).");

        	throw new JposException(JPOS_E_NOTCLAIMED, exMsg);
        }

		if (this.propdata.getDeviceEnabled() == false)
        {
			funcName = "000";
			exMsg = POSPrinterServiceDiscernment.makeExcMsg(funcName, "authority error(Disable).", "?????");

			dispFuncTrace("directIOSetBitmapFlashStart", LOG_TRACE_END, "authority error(Disable).");

        	throw new JposException(JPOS_E_DISABLED, exMsg);
        }

		// check whether asynchronous output is running
		res = this.deviceIOCtrl(10, null);
		// Control code 10 goes to baseDeviceMgr and must return a Boolean; true means asynchronous
		// output is running, and the method stops with JPOS_E_BUSY.
		if (((Boolean)res).booleanValue() == true)
		{
			funcName = "300";
			exMsg = POSPrinterServiceDiscernment.makeExcMsg(funcName, "Async write now.", "?????");

			dispFuncTrace("directIOSetBitmapFlashStart", LOG_TRACE_END, "Async write now.");

        	throw new JposException(JPOS_E_BUSY, exMsg);
		}

        try
        {
			/* Step1 wait 100ms */
			try
			{
				// An interrupt only shortens this pause; it is ignored.
				Thread.sleep(100);
			}
			catch(Exception e)
			{
				// any
			}

			/* Step2 write memory area = flash memory */
			this.lockReadWrite();
			// excStep is 1 exactly while the read/write lock is held, which tells the catch block
			// whether it must unlock.
			excStep = 1;

			// The two commands are written back to back under one lock hold, each through writeTCP
			// with its status checks.
			this.writeDevice(DEV_CMD_SelectMemoryType_Flash);
			this.writeDevice(DEV_CMD_Flash_Allocation);

			// The lock is released before waiting; waitForReadData reads through readDevice
			// without taking it.
			this.unlockReadWrite();
			excStep = 0;

			try
			{
				/* Step3 wait for ACK/NAK up to 5s */
				this.initwaitForReadAckOrNak();
				// A missing ACK or NAK within 5000 ms is only logged and the sequence goes on; a
				// NAK is accepted the same as an ACK.
				this.waitForReadData(5000);
				logger.info("    ACK/NAK read successful!");
			}
			catch (Exception e1)
			{
				logger.warn("    ACK/NAK read timeout!");
			}

			/* Step4 write delete flash memory command */
			this.lockReadWrite();
			excStep = 1;

			this.writeDevice(DEV_CMD_Erace_FlashSector);

			this.unlockReadWrite();
			excStep = 0;

			try
			{
				/* Step5 wait for CR up to 8s */
				this.initwaitForReadCR();
				// The erase reply gets a longer 8000 ms window, and a timeout is again only
				// logged; after that, control code 4 sets flash mode in baseDeviceMgr.
				this.waitForReadData(8000);
				logger.info("    CR read successful!");
			}
			catch (Exception e1)
			{
				logger.warn("    CR read timeout!");
			}

			// set flash mode
			this.baseDeviceMgr.deviceIOCtrl(4, null);
    	}
    	catch (JposException je)
    	{
			// On a failure between lock and unlock, the lock is released once here.
			if (excStep == 1)
			{
				this.unlockReadWrite();
				excStep = 0;
			}

			// This resumes the watcher only if control code 8 had suspended it; otherwise
			// resumeDWThread returns without waiting.
			this.resumeDWThread();

			dispFuncTrace("directIOSetBitmapFlashStart", LOG_TRACE_END, "Error!");

        	throw je;
        }

		dispFuncTrace("directIOSetBitmapFlashStart", LOG_TRACE_END, "Successful.");

		return;
	}

	private void directIOSetBitmapFlashEnd() throws JposException
	{
		// local variable
		String funcName = "";
		String exMsg = "";
		String fmtMsg = "";
		Object res = null;
		int excStep = 0;

		dispFuncTrace("directIOSetBitmapFlashEnd", LOG_TRACE_START, "");

		// proc
		if (this.propdata.getClaimed() == false)
        {
			funcName = "000";
			exMsg = POSPrinterServiceDiscernment.makeExcMsg(funcName, "authority error(Exclusive).", "?????");

			dispFuncTrace("directIOSetBitmapFlashEnd", LOG_TRACE_END, "authority error(Exclusive).");

        	throw new JposException(JPOS_E_NOTCLAIMED, exMsg);
        }

		if (this.propdata.getDeviceEnabled() == false)
        {
			funcName = "000";
			exMsg = POSPrinterServiceDiscernment.makeExcMsg(funcName, "authority error(Disable).", "?????");

			dispFuncTrace("directIOSetBitmapFlashEnd", LOG_TRACE_END, "authority error(Disable).");

        	throw new JposException(JPOS_E_DISABLED, exMsg);
        }

		// check whether asynchronous output is running
		res = this.deviceIOCtrl(10, null);
		if (((Boolean)res).booleanValue() == true)
		{
			funcName = "300";
			exMsg = POSPrinterServiceDiscernment.makeExcMsg(funcName, "Async write now.", "?????");

			dispFuncTrace("directIOSetBitmapFlashEnd", LOG_TRACE_END, "Async write now.");

        	throw new JposException(JPOS_E_BUSY, exMsg);
		}

        try
        {
    		/* Step1 write memory area = sram */
			this.lockReadWrite();
			excStep = 1;

			// Only the memory type is switched back and no reply is awaited; control code 5 then
			// resets flash mode in baseDeviceMgr.
			this.writeDevice(DEV_CMD_SelectMemoryType_SRAM);

			this.unlockReadWrite();
			excStep = 0;

			// reset flash mode
    		this.baseDeviceMgr.deviceIOCtrl(5, null);
        }
        catch (JposException je)
        {
			// Releases the lock if the write failed while holding it.
			if (excStep == 1)
			{
				this.unlockReadWrite();
				excStep = 0;
			}

			dispFuncTrace("directIOSetBitmapFlashEnd", LOG_TRACE_END, "Error!");

			throw je;
        }

		dispFuncTrace("directIOSetBitmapFlashEnd", LOG_TRACE_END, "Successful.");

		return;
	}

	/**
	 * Print, slip handling, bitmap and page-mode methods from here through printMemoryBitmap all
	 * forward to baseDeviceMgr with their arguments unchanged.
	 */
	public void printNormal(int station, String data) throws JposException
	{
		this.baseDeviceMgr.printNormal(station, data);
		return;
	}

	public void printTwoNormal(int stations, String data1, String data2) throws JposException
	{
		this.baseDeviceMgr.printTwoNormal(stations, data1, data2);
		return;
	}

	public void printImmediate(int station, String data) throws JposException
	{
		this.baseDeviceMgr.printImmediate(station, data);
		return;
	}

	public void beginInsertion(int timeout) throws JposException
	{
		this.baseDeviceMgr.beginInsertion(timeout);
		return;
	}

	public void endInsertion() throws JposException
	{
		this.baseDeviceMgr.endInsertion();
		return;
	}

	public void beginRemoval(int timeout) throws JposException
	{
		this.baseDeviceMgr.beginRemoval(timeout);
		return;
	}

	public void endRemoval() throws JposException
	{
		this.baseDeviceMgr.endRemoval();
		return;
	}

	public void cutPaper(int percentage) throws JposException
	{
		this.baseDeviceMgr.cutPaper(percentage);
		return;
	}

	public void rotatePrint(int stations, int rotation) throws JposException
	{
		this.baseDeviceMgr.rotatePrint(stations, rotation);
		return;
	}

	public void printBarCode(int station, String data, int symbology, int height, int width, int alignment, int textPosition) throws JposException
	{
		this.baseDeviceMgr.printBarCode(station, data, symbology, height, width, alignment, textPosition);
		return;
	}

	public void printBitmap(int station, String fileName, int width, int alignment) throws JposException
	{
		this.baseDeviceMgr.printBitmap(station, fileName, width, alignment);
		return;
	}

	public void transactionPrint(int station, int control) throws JposException
	{
		this.baseDeviceMgr.transactionPrint(station, control);
		return;
	}

	public void validateData(int station, String data) throws JposException
	{
		this.baseDeviceMgr.validateData(station, data);
		return;
	}

	public void setBitmap(int bitmapNum, int station, String fileName, int width, int alignment) throws JposException
	{
		this.baseDeviceMgr.setBitmap(bitmapNum, station, fileName, width, alignment);
		return;
	}

	public void setLogo(int location, String data) throws JposException
	{
		this.baseDeviceMgr.setLogo(location, data);
		return;
	}

	public void changePrintSide(int side) throws JposException
	{
		this.baseDeviceMgr.changePrintSide(side);
		return;
	}

	public void markFeed(int type) throws JposException
	{
		this.baseDeviceMgr.markFeed(type);
		return;
	}

	public void clearPrintArea() throws JposException
	{
		this.baseDeviceMgr.clearPrintArea();
		return;
	}

	public void pageModePrint(int control) throws JposException
	{
		this.baseDeviceMgr.pageModePrint(control);
		return;
	}

	public void printMemoryBitmap(int bitmapNum, byte data[], int type, int width, int alignment) throws JposException
	{
		this.baseDeviceMgr.printMemoryBitmap(bitmapNum, data, type, width, alignment);
		return;
	}

	public void initProperty()
	{
		// Reset comes first, then refresh, so the refreshed values start from the initial
		// properties.
		this.baseDeviceMgr.initProperty();
		this.baseDeviceMgr.RefreshPropValue();

        return;
	}

	public void RefreshPropValue()
	{
		this.baseDeviceMgr.RefreshPropValue();

		return;
	}

	// ----------------------------------------------------------------------------------
	// random function
	// ----------------------------------------------------------------------------------
    /**
     * wait for device status reading end in loop
     */
	public void waitForReadStatus() throws JposException
	{
		// Blocks until the watcher thread completes one status read, or one that failed for the
		// whole UDP response timeout (checkLANConnection then refuses the enable), so the watcher
		// thread must already be running.
		this.deviceStatusRead = false;
		// Polls every 100 ms with no limit of its own; while the watcher is suspended, run() skips
		// reads and never sets the flag, so this must not be called then.
		while (this.deviceStatusRead == false)
		{
			try
			{
				Thread.sleep(100);
			}
			catch(Exception e)
			{
				// any
			}
		}

		return;
	}

	/**
	 * initialize ACK or NAK wait execution
	 */
	private void initwaitForReadAckOrNak()
	{
		dispFuncTrace("initwaitForReadAckOrNak", LOG_TRACE_START, "");
		// proc
		this.rcvData = 0;
		// rcvData is reset and only ACK or NAK will end the wait; waitCR is cleared, so a CR byte
		// is skipped.
		this.waitACK = true;
		this.waitCR = false;

		dispFuncTrace("initwaitForReadAckOrNak", LOG_TRACE_END, "Successful.");
	}

	/**
	 * initialize CR wait execution
	 */
	private void initwaitForReadCR()
	{
		dispFuncTrace("initwaitForReadCR", LOG_TRACE_START, "");
		// proc
		this.rcvData = 0;
		// The reverse selection: a CR ends the wait, and ACK and NAK bytes are skipped.
		this.waitACK = false;
		this.waitCR = true;

		dispFuncTrace("initwaitForReadCR", LOG_TRACE_END, "Successful.");
	}

	/**
	 * wait for read ACK, NAK or CR
	 * @param timeout wait time-out
	 * @throws JposException if already timeout
	 */
	public void waitForReadData(long timeout) throws JposException
	{
		// local variable
		int rdSize = 0;
		long exTimeout = 0;
		long stTime = 0;

		// Timing starts before the first read, so the read time counts against timeout.
		stTime = System.currentTimeMillis();
		rdSize = 0;

		// Both modes read one byte at a time; with neither flag set, no init method ran and the
		// call is rejected.
		if (this.waitACK == true)
		{
			rdSize = 1;
		}
		else if (this.waitCR == true)
		{
			rdSize = 1;
		}
		else
		{
        	throw new JposException(JPOS_E_ILLEGAL, "");
		}

		byte readBuff[] = new byte[rdSize];
		rdSize = 0;

		// wait for read ACK or CR (timeout : command = 5000ms, reset = 8000ms)
		while (true)
		{
			// A short read, or a byte not expected in the current mode, is dropped and reading
			// continues until the deadline.
			if ((this.readDevice(readBuff, readBuff.length)) == readBuff.length)
			{
				// 6 = ACK, 21 = NAK
				if ((this.waitACK == true) && ((readBuff[0] == 6) || (readBuff[0] == 21)))
				{
					logger.info("    ACK or NAK Read[" + readBuff[0] + "]");
					break;
				}

				// 13 = CR
				if ((this.waitCR == true) && (readBuff[0] == 13))
				{
					logger.info("    CR Read[" + readBuff[0] + "]");
					break;
				}
			}

			// calc elapsed time
			try
			{
				// This is the remaining time, checked only after a read; with timeout 5000 and
				// 5100 ms elapsed it is -100 and JPOS_E_TIMEOUT is thrown, and even a zero timeout
				// allows one read.
				exTimeout = timeout - (System.currentTimeMillis() - stTime);
				if (exTimeout <= 0)
				{
		        	throw new JposException(JPOS_E_TIMEOUT, "");
				}

				// so wait
				Thread.sleep(100);
			}
			catch (JposException je)
			{
				// Rethrown explicitly so the generic catch below, which covers an interrupted
				// sleep, does not swallow the timeout.
				throw je;
			}
			catch(Exception e)
			{
				// any
			}

		}

		return;
	}

	// ----------------------------------------------------------------------------------
	// DeviceWatchThread
	// ----------------------------------------------------------------------------------
    public void run()
    {
		// local variable
		int res = 0;
		byte readBuff[] = new byte[4];
		// UDP receive area; readPrinterStatus needs at least 4 bytes and writes the 4 status bytes
		// at its start.
		byte buff[] = new byte[32];		// for LAN UDP packet
		String readData = "";
		int readSize = 0;
		boolean bStatusChanged = false;
		BFPDeviceState devState = new BFPDeviceState();
		long waitTm = 1000;
		String logMsg = null;
		long lastSend = 0;

	    long now = System.currentTimeMillis();

		// One pass per status poll; killDWThread is checked only here, so termination waits out
		// the current pass.
		while (this.killDWThread == false)
		{
			// While suspended, the thread sleeps 100 ms per pass so the suspended loop does not
			// spin on the monitor.
			if (this.getThreadState() == THREAD_SUSPEND)
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception e)
				{
					// any
				}
			}

			// getting status exclusively
			synchronized(this.RWthreadLock)
			{
				// The suspend check and state change happen inside RWthreadLock, so
				// suspendDWThread and resumeDWThread, which wait on the same monitor, see each
				// change.
				if (this.suspendFlag == true)
				{
					// set thread state
					if (this.getThreadState() != THREAD_SUSPEND)
					{
						// The state is set and notify is sent once, on the first suspended pass,
						// which releases suspendDWThread.
						this.setThreadState(THREAD_SUSPEND);
						this.RWthreadLock.notify();
					}

					// skip status reading while suspended
					continue;
				}
				else
				{
					// set thread state
					this.setThreadState(THREAD_BEGINING);
					// Notified on every active pass; resumeDWThread waits for this BEGINING state.
					this.RWthreadLock.notify();
				}
			}

			try
			{
				// read status
				try
				{
					// Holds the UDP lock and retries internally for up to UDPRespTimeout before
					// throwing.
					readSize = this.readPrinterStatus(buff, buff.length);
				}
				catch (JposException je)
				{
					// reset comm status
					this.commRecv.setRxTxStatus(BFPLRecover.RXTX_STATUS_RX_ERROR, BFPLRecover.RXTX_STATUS_TX_ERROR, false);
					// A failed read also releases waitForReadStatus.
					this.deviceStatusRead = true;

					// The rethrown error reaches the outer catch, which logs it; the loop then
					// polls again without the 100 ms pause.
					throw je;
				}

				// copy data
				for (int i = 0; i < 4; i++)
				{
					// Only the four status bytes at the start of buff are used.
					readBuff[i] = buff[i];
				}

				// compare data with last data
				bStatusChanged = false;
				// Each byte is compared and then stored, so deviceStatebyte always holds the
				// latest reading; for example, 00 00 00 00 followed by 00 08 00 00 marks a change.
				for (int idx = 0; idx < 4; idx++)
				{
					if (readBuff[idx] != this.deviceStatebyte[idx])
					{
						bStatusChanged = true;
					}

					this.deviceStatebyte[idx] = readBuff[idx];
				}

				// get device statement
				devState = this.baseDeviceMgr.getDeviceState();

				// notify device status (also while power state is 2)
				if ((bStatusChanged == true) || (devState.getPowerState() == 2))
				{
					// The base manager is updated on any change, and also on every pass while its
					// power state is 2, even when the bytes are unchanged.
					readData = POSPrinterServiceDiscernment.byteToHexStringList(this.deviceStatebyte, " ", -1, -1);
					logger.info("    state:" + readData);

					// refresh device status
					this.baseDeviceMgr.setDeviceStateFromByteData(this.deviceStatebyte);
				}

				// Set after a successful read (and a failed one, above); this releases
				// waitForReadStatus.
				this.deviceStatusRead = true;
				// Success is reported to both waitForReadStatus and commRecv, and the receive
				// status is marked recovered.
				this.commRecv.setDeviceStatusRead(true);
				this.commRecv.setRxTxStatus(BFPLRecover.RXTX_STATUS_RX_RECOVERED, BFPLRecover.RXTX_STATUS_RX_ERROR);

				// Paces polling: each cycle takes the read time plus 100 ms.
				Thread.sleep(100);

			}
			catch (Exception e)
			{
				// Any failure is logged and the loop continues, so the watcher stops only through
				// killDWThread.
				logMsg = "deviceWatcherThread Exception :" + e.getMessage();
				logger.warn(logMsg);
			}
		}

		// terminateDWThread waits for this state before joining.
		this.setThreadState(THREAD_ENDED);

        return;
	}

	private void beginDWThread() throws JposException
	{
		String msg = "";

		this.dispFuncTrace("beginDWThread", LOG_TRACE_START, "");

		// Cleared before the new thread starts, or run() would exit at once.
		this.killDWThread = false;
		// A watcher left suspended (control 8) before a disable must not park the new one.
		this.suspendFlag = false;
		this.deviceWatcherThread = new Thread(this);
		try
		{
			this.deviceWatcherThread.start();
		}
		catch (Exception e)
		{
			msg = "deviceWatcherThread start error-" + e.getMessage();
			logger.error("\ufffd@\ufffd@!\ufffd@deviceWatcherThread start error-" + e.getMessage());
			this.deviceWatcherThread = null;
			this.dispFuncTrace("beginDWThread", LOG_TRACE_END, "deviceWatcherThread start error.");

			// A start failure leaves deviceWatcherThread null and the state unchanged.
			throw new JposException(JPOS_E_FAILURE, "000:deviceWatcherThread start error.", e);
		}

		msg = "";
		// Waits until run() has reported THREAD_BEGINING. That happens only while suspendFlag is
		// false, which is why it is cleared above.
		if (this.getThreadState() == THREAD_ENDED)
		{
			// Polls every 50 ms with no timeout; when the state was not ENDED, the wait is
			// skipped.
			while (this.getThreadState() != THREAD_BEGINING)
			{
				try
				{
					Thread.sleep(50);
				}
				catch (java.lang.InterruptedException e)
				{
				}
			}
		}
		this.dispFuncTrace("beginDWThread", LOG_TRACE_END, "Successful.");

		return;
	}

	private void terminateDWThread(int mtimeout)
	{
		this.dispFuncTrace("terminateDWThread", LOG_TRACE_START, "");

		// Nothing to do when the state is already ENDED.
		if (this.getThreadState() != THREAD_ENDED)
		{
			// The watcher sees the flag at its next pass, which can take as long as one
			// readPrinterStatus retry window.
			this.killDWThread = true;

			// if device watcher thread running then wait
			while (this.getThreadState() != THREAD_ENDED)
			{
				try
				{
					Thread.sleep(50);
				}
				catch (java.lang.InterruptedException e)
				{
				}
			}

			try
			{
				// Joining after ENDED makes sure run() has returned before the reference is
				// dropped.
				this.deviceWatcherThread.join();
			}
			catch (Exception e)
			{
				//any
			}

			// clear thread
			this.deviceWatcherThread = null;
		}
		this.dispFuncTrace("terminateDWThread", LOG_TRACE_END, "Successful.");

		return;
	}

	/**
	 * suspend device watcher thread
	 */
	private void suspendDWThread()
	{
		this.dispFuncTrace("suspendDWThread", LOG_TRACE_START, "");

		// suspend device watcher thread
			synchronized(this.RWthreadLock)
			{
				// A second suspend while already suspended returns at once.
				if (this.suspendFlag == false)
				{
					this.suspendFlag = true;

						// wait() releases RWthreadLock so run() can enter it and report SUSPEND;
						// nothing notifies when no watcher is running, so this must only be called
						// while one runs.
						while (this.getThreadState() != THREAD_SUSPEND)
						{
			    			try
			    			{
			    				this.RWthreadLock.wait();
							}
							catch (java.lang.InterruptedException e)
							{
							}
						}
				}
			}

		this.dispFuncTrace("suspendDWThread", LOG_TRACE_END, "Successful.");

		return;
	}

	/**
	 * resume device watcher thread
	 */
	private void resumeDWThread()
	{
		this.dispFuncTrace("resumeDWThread", LOG_TRACE_START, "");

		// resume device watcher thread
			synchronized(this.RWthreadLock)
			{
				// Only a suspended watcher is resumed; otherwise the call returns at once.
				if (this.suspendFlag == true)
				{
					this.suspendFlag = false;

						// run() sets BEGINING and notifies on its next pass after the flag is
						// cleared.
						while (this.getThreadState() != THREAD_BEGINING)
						{
			    			try
			    			{
			    				this.RWthreadLock.wait();
							}
							catch (java.lang.InterruptedException e)
							{
							}
						}
				}
			}
		this.dispFuncTrace("resumeDWThread", LOG_TRACE_END, "Successful.");

		return;
	}

	/**
	 * set device watcher thread status
	 * @param state device watcher thread status
	 */
	private void setThreadState(int state)
	{
		String beforeState = "";
		String afterState = "";

		// Logs only real transitions; the state is stored on every call.
		if (state != this.stateDWThread)
		{
			beforeState = "";
			afterState = "";

			switch (this.stateDWThread)
			{
			case THREAD_BEGINING:
				beforeState = "begining";
				break;
			case THREAD_ENDED:
				beforeState = "end";
				break;
			case THREAD_SUSPEND:
				beforeState = "suspend";
				break;
			default:
				break;
			}

			switch (state)
			{
			case THREAD_BEGINING:
				afterState = "begining";
				break;
			case THREAD_ENDED:
				afterState = "end";
				break;
			case THREAD_SUSPEND:
				afterState = "suspend";
				break;
			default:
				break;
			}

			logger.info("    deviceWatcherThread " + beforeState + " -> " + afterState);
		}

		this.stateDWThread = state;

		return;
	}

	/**
	 * Get result processing.
	 * @return int device watcher thread status
	 */
	private int getThreadState()
	{
		int res = 0;

		// set result
		res = this.stateDWThread;

		return res;
	}

	// ----------------------------------------------------------------------------------
	// random sub function
	// ----------------------------------------------------------------------------------
	/**
	 * lock read/write, retrying until it succeeds
	 */
	private void lockReadWrite()
	{
		dispFuncTrace("lockReadWrite", LOG_TRACE_START, "");

		// Retries every 20 ms with no limit, so a lock that is never released stalls the caller
		// here.
		while (true)
		{
			try
			{
				this.commMgr.lockReadWrite();
				break;
			}
			catch (JposException je)
			{
			}

			// restart
			try
			{
				Thread.sleep(20);
			}
			catch (Exception e1)
			{
			}
		}

		dispFuncTrace("lockReadWrite", LOG_TRACE_END, "Successful.");

		return;
	}

	private void unlockReadWrite()
	{
		dispFuncTrace("unlockReadWrite", LOG_TRACE_START, "");

		try
		{
			// Unlock errors are ignored, so error paths can unlock without raising a second
			// exception.
			this.commMgr.unlockReadWrite();
		}
		catch (JposException je)
		{
		}

		dispFuncTrace("unlockReadWrite", LOG_TRACE_END, "Successful.");

		return;
	}

	/**
	 * lock UDP read/write, retrying until it succeeds
	 */
	private void lockReadWriteUDP()
	{
		dispFuncTrace("lockReadWriteUDP", LOG_TRACE_START, "");

		// The UDP lock is separate from the read/write lock above and is taken through control
		// code IO_DIO_LOCK_UDP of commMgr (released with IO_DIO_UNLOCK_UDP). It retries every
		// 20 ms with no limit, just like lockReadWrite.
		while (true)
		{
			try
			{
				this.commMgr.deviceIOCtrl(LANCommManager.IO_DIO_LOCK_UDP, null);
				break;
			}
			catch (JposException je)
			{
			}

			// restart
			try
			{
				Thread.sleep(20);
			}
			catch (Exception e1)
			{
			}
		}

		dispFuncTrace("lockReadWriteUDP", LOG_TRACE_END, "Successful.");

		return;
	}

	private void unlockReadWriteUDP()
	{
		dispFuncTrace("unlockReadWriteUDP", LOG_TRACE_START, "");

		try
		{
			// Release errors are ignored, as in unlockReadWrite.
			this.commMgr.deviceIOCtrl(LANCommManager.IO_DIO_UNLOCK_UDP, null);
		}
		catch (JposException je)
		{
		}

		dispFuncTrace("unlockReadWriteUDP", LOG_TRACE_END, "Successful.");

		return;
	}

	/**
	 * build the LAN communication setting from the service settings
	 */
	private void settingLANParam()
	{
		// local variable
		String temp = "";
		// keyList, keytype and valList are parallel: entry i gives the LANCommSetting key, its
		// type (0 string, 1 int) and the service setting to read, and an empty name means a fixed
		// default.
		int valueInt = 0;

		// variable
		String keyList[] = {
				"IPAddress",						// index:0, type:0 : string
				"TCPPortNo",						// index:1, type:1 : int
				"TCPConnectTimeout",				// index:2, type:1 : int
				"TCPSendTimeout",					// index:3, type:1 : int
				"TCPRecvTimeout",					// index:4, type:1 : int
				"UDPPortNo",						// index:5, type:1 : int
				"UDPSendTimeout",					// index:6, type:1 : int
				"UDPRecvTimeout",					// index:7, type:1 : int
				"UDPRespTimeout",					// index:8, type:1 : int
				"TCPSendBufferSize",				// index:9, type:1 : int
				"TCPRecvBufferSize",				// index:10, type:1 : int
				"UDPSendBufferSize",				// index:11, type:1 : int
				"UDPRecvBufferSize",				// index:12, type:1 : int
				"ErrorRecvStartDelay",				// index:13, type:1 : int
				"IdleRecvTimeout"					// index:14, type:1 : int
										};
		int keytype[] = {0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
		String valList[] = {
				"IPAddress",						// index:0 : IPAddress
				"TCPPortNo",						// index:1 : TCPPortNo
				"connectionTimeout",				// index:2 : connectionTimeout
				"sendTimeout",						// index:3 : sendTimeout
				"recvTimeout",						// index:4 : recvTimeout
				"UDPPortNo",						// index:5 : UDPPortNo
				"sendTimeout",						// index:6 : sendTimeout
				"",									// index:7 : (String 1000)
				"UDPResponseTimeout",				// index:8 : UDPResponseTimeout
				"sendBufferSize",					// index:9 : sendBufferSize
				"",									// index:10 : (String 2000)
				"",									// index:11 : (String 2000)
				"",									// index:12 : (String 2000)
				"errorRecoveryStartDelay",			// index:13 : errorRecoveryStartDelay
				"idleRecoveryTimeout"				// index:14 : idleRecoveryTimeout
										};

		this.dispFuncTrace("settingLANParam", LOG_TRACE_START, "");

		// An existing settingLAN is updated in place.
		if (this.settingLAN == null)
		{
			this.settingLAN = new LANCommSetting();
		}

		// set use TCP setting
		this.settingLAN.setUseTCP(true);

		// set use UDP setting
		this.settingLAN.setUseUDP(true);

		for (int i = 0; i < keyList.length; i++)
		{
			temp = "";
			// Both send timeouts read the same sendTimeout setting; the four unnamed entries get
			// fixed values, UDPRecvTimeout 1000 and the three buffer sizes 2000.
			if (valList[i].equals("") == false)
			{
				temp = this.setting.getSetting(valList[i]);
			}
			else
			{
				temp = "";
				if (keyList[i].equals("UDPRecvTimeout") == true)
				{
					temp = "1000";
				}
				else if (keyList[i].equals("TCPRecvBufferSize") == true)
				{
					temp = "2000";
				}
				else if (keyList[i].equals("UDPSendBufferSize") == true)
				{
					temp = "2000";
				}
				else if (keyList[i].equals("UDPRecvBufferSize") == true)
				{
					temp = "2000";
				}
			}

			if (keytype[i] == 0)
			{
				this.settingLAN.setStringValue(keyList[i], temp);
			}
			else
			{
				// A missing or non-numeric value makes Integer.parseInt throw
				// NumberFormatException; in openDevice that lands in the inner catch and leaves
				// the transport closed.
				valueInt = Integer.parseInt(temp);
				this.settingLAN.setIntValue(keyList[i], valueInt);
			}
		}

		this.dispFuncTrace("settingLANParam", LOG_TRACE_END, "Successful.");

		return;
	}

	/**
	 * request the real time status over UDP and read the answer, retrying until UDPRespTimeout
	 */
	private int readPrinterStatus(byte readBuff[], int bsize) throws JposException
	{
		// local variable
		int res = 0;
		String funcName = "";
		String exMsg = "";
		String fmtMsg = "";
		String msg = "";
		byte replyBuff[] = null;
		byte sBuff[] = null;
		byte stBuff[] = null;
		int wrPos = 0;
		// size is 4 for both the sequence number and the status data; readBuff must hold at least
		// 4 bytes.
		int size = 4;
		int rdSize = 0;
		String wrStr = "";
		String wrLog = "";
		String rdStr = "";
		boolean retryFlg = true;
		long retMTime = 0;
		long stTime = 0;

		this.dispFuncTrace("readPrinterStatus", LOG_TRACE_START, "");

		// proc
		retryFlg = true;

		if (bsize < size)
		{
			msg = "000:LAN readPrinterStatus bufferSize(" + bsize + ") < " + size + ".";
			logger.error(msg);
			this.dispFuncTrace("readPrinterStatus", LOG_TRACE_END, "LAN readPrinterStatus bufferSize < " + size + ".");
        	throw new JposException(JPOS_E_ILLEGAL, msg);
		}

		// make SendBuffer
		sBuff = new byte[size + DEV_CMD_RealTime_Status.length];

		// renew seq no
		this.seqNoUDP = this.renewUDPSeqNo();

		// copy seq no to SendBuffer
		System.arraycopy(this.seqNoUDP, 0, sBuff, wrPos, size);
		// Request layout: the 4-byte sequence number, then the real-time status command; the reply
		// is expected to be the same 4 bytes followed by 4 status bytes.
		wrPos += size;
		// copy command to SendBuffer
		System.arraycopy(DEV_CMD_RealTime_Status, 0, sBuff, wrPos, DEV_CMD_RealTime_Status.length);
		wrPos += DEV_CMD_RealTime_Status.length;

		// make ResultBuffer
		replyBuff = new byte[8];		// 4bytes = sequence number, 4bytes = status datas

		// lock UDP
		this.lockReadWriteUDP();

		// calc respTimeout
		retMTime = this.settingLAN.getIntValue("UDPRespTimeout");

		// init loop
		stTime = System.currentTimeMillis();

		// retryFlg chooses the next pass: true resends the request and reads, false only reads
		// again.
		while (true)
		{
			// write to status
			if (retryFlg)
			{
				try
				{
					this.writeUDP(sBuff);
				}
				catch (JposException je)
				{
					// A send failure ends the call at once, without using the response window.
					retryFlg = false;

					// unlock UDP
					this.unlockReadWriteUDP();
					this.dispFuncTrace("readPrinterStatus", LOG_TRACE_END, "writeUDP Error!");

					throw je;
				}
			}

			try
			{
				// read from status
				try
				{
					rdSize = this.readUDP(replyBuff, replyBuff.length);
				}
				catch (JposException je)
				{
					// retry
					retryFlg = true;

					funcName = "readUDP Error!";
					throw je;
				}

				// Only a full 8-byte reply is accepted; any other length leads to a resend.
				if (rdSize == replyBuff.length)
				{
					// check sequence number
					if (this.compareUDPSeqNo(replyBuff) == false)
					{
						// retry read
						retryFlg = false;	// no retry write

						// A reply with another sequence number is skipped, and reading continues
						// without resending.
						funcName = "300:LAN(UDP) sequence number unmatch.";
						throw new JposException(JPOS_E_FAILURE, funcName);
					}

					// copy status datas
					stBuff = new byte[rdSize - 4];
					// The 4 bytes after the sequence number are checked by baseDeviceMgr; a
					// rejected status leads to a resend.
					System.arraycopy(replyBuff, 4, stBuff, 0, stBuff.length);

					// status check
					if (this.baseDeviceMgr.checkStatusData(stBuff) == false)
					{
						// retry read
						retryFlg = true;

						funcName = "300:LAN(UDP) status data unmatch.";
						throw new JposException(JPOS_E_FAILURE, funcName);
					}

					// unlock UDP
					this.unlockReadWriteUDP();

					// The UDP lock is released on every way out: success here, a send failure, or
					// the timeout.
					break;
				}
				else
				{
					// read size unmatch
					// retry read
					retryFlg = true;

					funcName = "300:LAN(UDP) read size{" + rdSize + "} unmatch.";
					throw new JposException(JPOS_E_FAILURE, funcName);
				}
			}
			catch (JposException je)
			{
				// set time
				if (retMTime - (System.currentTimeMillis() - stTime) <= 0)
				{
					// The window is measured from before the first send; with UDPRespTimeout 3000,
					// a failure at 3200 ms gives -200 and the last error is thrown.
					logger.error(funcName);

					// unlock UDP
					this.unlockReadWriteUDP();

					this.dispFuncTrace("readPrinterStatus", LOG_TRACE_END, funcName);

					throw je;
				}

				if (retryFlg)
				{
					logger.warn("try again ReadStataus(write and read). because, " + funcName);
				}
				else
				{
					logger.warn("try again ReadStataus(read). because, " + funcName);
				}
			}
		}

		// copy datas to buffer
		System.arraycopy(replyBuff, size, readBuff, 0, replyBuff.length - size);
		// Returns 4: bytes 4 to 7 of the reply are copied to readBuff[0..3].
		rdSize = replyBuff.length - size;

		this.dispFuncTrace("readPrinterStatus", LOG_TRACE_END, "Successful.");
		res = rdSize;

		return res;
	}

	/**
	 * write data over TCP, split into fragments of the send buffer size
	 */
	private void writeTCP(byte writeBuff[]) throws JposException
	{
		// local variable
		int res = 0;
		String funcName = "";
		String exMsg = "";
		String fmtMsg = "";
		String funcInfo = "";
		String msg = "";
		String msgData = "";
		String msgSplit = "";
		byte exBuff[] = null;
		int idx = 0;
		int maxSendSize = 0;
		int fixCount = 0;
		int fragSize = 0;
		byte frag[] = null;
		Object paramObj = null;
		String logMax = "";
		int LOG_MAX = 0;

		this.dispFuncTrace("writeTCP", LOG_TRACE_START, "");

		// proc
		if (writeBuff == null)
		{
			// Null input returns before any logging or sending; an empty array yields zero
			// fragments, so nothing is sent.
			return;
		}

		// setup logMax for omission
		logMax = this.setting.getSetting("logMaxForWrite");
		// logMaxForWrite caps how many bytes are hex-logged, and it must parse as an int.
		LOG_MAX = Integer.parseInt(logMax);

		msg = " length=" + writeBuff.length;

		if (writeBuff.length <  LOG_MAX)
		{
			LOG_MAX = writeBuff.length;
		}
		msgData = POSPrinterServiceDiscernment.byteToHexStringList(writeBuff, " ", LOG_MAX, -1);
		logger.info("    write" + msg + ", data=" + msgData);

		// write data
		idx = 0;
		// Fragments are three quarters of TCPSendBufferSize, a multiple of 3: for 1024 that is
		// 768, and a 2000-byte write goes out as 768, 768 and 464. A buffer size below 4 gives 0,
		// and the division below then throws ArithmeticException.
		maxSendSize = (this.settingLAN.getIntValue("TCPSendBufferSize") / 4) * 3;
		fixCount = writeBuff.length / maxSendSize;
		fragSize = writeBuff.length % maxSendSize;
		if (fragSize > 0)
		{
			fixCount += 1;
		}

		for (idx = 0; idx < fixCount; idx++)
		{
			// make data
			if ((fragSize > 0) && (idx == fixCount - 1))
			{
				// Only the last fragment is shorter; it holds the remainder.
				frag = new byte[fragSize];
			}
			else
			{
				frag = new byte[maxSendSize];
			}
			exBuff = null;

			// copy data (from original data to frag buffer)
			System.arraycopy(writeBuff, idx * maxSendSize, frag, 0, frag.length);

			// Before each fragment, the recovery helper gets a chance to resolve an unknown link
			// status.
			commRecv.recoveryUnknownStatus();

			try
			{
				commRecv.checkAvailableCommunication();
			}
			catch (Exception ree)
			{
				// Any failure of the availability check becomes JPOS_E_NOHARDWARE.
				throw new JposException(JPOS_E_NOHARDWARE);
			}
			// device status check
			try
			{
				// The printer status is checked before each fragment, so a status error stops the
				// remaining fragments.
				this.baseDeviceMgr.checkDeviceStatus();

			 	// write data
				this.commMgr.writeDevice(frag);

				// Each sent fragment refreshes the recovery helper's base time.
				this.commRecv.refreshRecoverBasicTime();
				frag = null;
			}
	    	catch (JposException je)
	    	{
		    	// throw jpos exception to upper layer
				logger.error(je.getMessage());
				this.dispFuncTrace("writeTCP", LOG_TRACE_END, "Error!");

				// A JposException from the status check or the write also marks the comm status as
				// RXTX_STATUS_TX_ERROR before it propagates.
				commRecv.setRxTxStatus(BFPLRecover.RXTX_STATUS_TX_ERROR);

				throw je;
	        }
	    	catch (Exception e)
	    	{
				exMsg = "300:write failure. " + e.getMessage();

				logger.error(exMsg, e);
				this.dispFuncTrace("writeTCP", LOG_TRACE_END, "Error! 2");

	        	// Exceptions other than JposException become JPOS_E_ILLEGAL and do not mark the
	        	// transmit status.
	        	throw new JposException(JPOS_E_ILLEGAL, exMsg, e);
	        }
		}

		this.dispFuncTrace("writeTCP", LOG_TRACE_END, "Successful.");

		return;
	}

	/**
	 * write data over UDP
	 */
	private void writeUDP(byte data[]) throws JposException
	{
		// local variable
		int res = 0;
		String funcName = "";
		String exMsg = "";
		String fmtMsg = "";
		String funcInfo = "";
		String msg = "";
		String msgData = "";
		String msgSplit = "";
		int idx = 0;
		DataStruct datStruct = null;
		String logMax = "";
		int LOG_MAX = 0;

		this.dispFuncTrace("writeUDP", LOG_TRACE_START, "");

		// proc
		try
		{
			if (data == null)
			{
				return;
			}

			// setup logMax for omission
			logMax = this.setting.getSetting("logMaxForWrite");
			// Same log cap as in writeTCP, but here the data is logged at trace level.
			LOG_MAX = Integer.parseInt(logMax);

			msg = " length=" + data.length;

			if (data.length <  LOG_MAX)
			{
				LOG_MAX = data.length;
			}
			msgData = POSPrinterServiceDiscernment.byteToHexStringList(data, " ", LOG_MAX, -1);
			logger.trace("    write" + msg + ", data=" + msgData);

			// The datagram is handed to commMgr wrapped in a DataStruct via control code IO_DIO_WRITE_UDP.
			// Null data returns without sending.
			datStruct = new DataStruct(data);
			this.commMgr.deviceIOCtrl(LANCommManager.IO_DIO_WRITE_UDP, datStruct);
		}
    	catch (JposException je)
    	{
	    	// throw jpos exception to upper layer
			logger.error(je.getMessage());
			this.dispFuncTrace("writeUDP", LOG_TRACE_END, "Error!");

        	throw je;
        }
    	catch (Exception e)
    	{
			exMsg = "300:write failure. " + e.getMessage();

			logger.trace(exMsg, e);
			this.dispFuncTrace("writeUDP", LOG_TRACE_END, "Error! 2");

        	throw new JposException(JPOS_E_ILLEGAL, exMsg, e);
        }

		this.dispFuncTrace("writeUDP", LOG_TRACE_END, "Successful.");

		return;
	}

	public int readTCP(byte readBuff[], int bsize) throws JposException
	{
		// local variable
		int res = 0;
		String tmpNm = "";
		String funcName = "";
		String exMsg = "";
		String fmtMsg = "";

		this.dispFuncTrace("readTCP", LOG_TRACE_START, "");

		// proc
		try
		{
			// The end trace is written before the read, so it appears even when the read throws.
			this.dispFuncTrace("readTCP", LOG_TRACE_END, "Successful.");

			// read data
			res = this.commMgr.readDevice(readBuff, bsize);
        	return res;
        }
    	catch (Exception e)
    	{
			exMsg = "200:read failure. " + e.getMessage();

			logger.error(exMsg, e);
			this.dispFuncTrace("readTCP", LOG_TRACE_END, "Error!");

        	// Every exception, JposException included, is rethrown as JPOS_E_ILLEGAL with a 200
        	// prefix.
        	throw new JposException(JPOS_E_ILLEGAL, exMsg, e);
        }
	}

	public int readUDP(byte readBuff[], int bsize) throws JposException
	{
		// local variable
		int res = 0;
		String tmpNm = "";
		String funcName = "";
		String exMsg = "";
		String fmtMsg = "";
		String msg = "";
		Object ares = null;

		this.dispFuncTrace("readUDP", LOG_TRACE_START, "");

		// proc
		try
		{
			// read data over UDP
			ares = this.commMgr.deviceIOCtrl(LANCommManager.IO_DIO_READ_UDP, readBuff);
			// commMgr fills readBuff and returns the received byte count as an Integer.
			res = ((Integer)ares).intValue();

			// Only the received bytes are logged.
			fmtMsg = POSPrinterServiceDiscernment.byteToHexStringList(readBuff, " ", res, -1);
			logger.debug("    read " + res + ", data=" + fmtMsg);

			this.dispFuncTrace("readUDP", LOG_TRACE_END, "Successful.");

        	return res;
        }
    	catch (Exception e)
    	{
			exMsg = "200:read failure. " + e.getMessage();

			logger.trace(exMsg, e);
			this.dispFuncTrace("readUDP", LOG_TRACE_END, "Error!");

        	throw new JposException(JPOS_E_ILLEGAL, exMsg, e);
        }
	}

	/**
	 * increment the UDP sequence number (bytes 1..3, byte 0 is the sequence type)
	 */
	private byte[] renewUDPSeqNo()
	{
		// local variable
		byte res[] = null;
		int memAry = 4;
		int idx = 3;
		int pSize = 0;
		boolean bEnd = false;

		this.dispFuncTrace("renewUDPSeqNo", LOG_TRACE_START, "");

		// proc
		// check seqNoUDP
		if (this.seqNoUDP == null)
		{
			// Creates and clears the array if no open has done so yet.
			this.clearUDPSeqNo();
		}

		//add 1 to seqNoUDP(memAry,idx:4byte)
		bEnd = false;
		pSize = 1;
		// Adds 1 to the counter in bytes 3, 2 and 1 with carry; a byte equal to -1 (0xFF) rolls to
		// 0 and carries left, so type,00,00,FF becomes type,00,01,00.
		for (idx = memAry - 1; idx >= pSize; idx--)
		{
			if (this.seqNoUDP[idx] != -1)
			{
				this.seqNoUDP[idx] += 1;
				bEnd = true;
				break;
			}
			this.seqNoUDP[idx] = 0;
		}

		// If all three counter bytes were 0xFF they are now zero, and byte 3 is set to 1, so the
		// counter skips 0 on wrap.
		if (bEnd == false)
		{
			this.seqNoUDP[memAry - 1] = 1;
		}

		// Returns the field itself, not a copy; readPrinterStatus stores it back into seqNoUDP.
		res = this.seqNoUDP;

		this.dispFuncTrace("renewUDPSeqNo", LOG_TRACE_END, "Successful.");

		return res;
	}

	/**
	 * reset the UDP sequence number
	 */
	private void clearUDPSeqNo()
	{
		this.dispFuncTrace("clearUDPSeqNo", LOG_TRACE_START, "");

		if (this.seqNoUDP == null)
		{
			this.seqNoUDP = new byte[4];
		}

		// Byte 0 takes seqType and bytes 1 to 3 are zeroed, so the next renewUDPSeqNo yields a
		// counter of 1.
		this.seqNoUDP[0] = this.seqType;
		for (int i = 1; i < this.seqNoUDP.length; i++)
		{
			this.seqNoUDP[i] = 0;
		}

		this.dispFuncTrace("clearUDPSeqNo", LOG_TRACE_END, "Successful.");

		return;
	}

	/**
	 * compare the head of the received data with the current UDP sequence number
	 */
	private boolean compareUDPSeqNo(byte seqNo[])
	{
		boolean res = true;
		int ret = 0;

		this.dispFuncTrace("compareUDPSeqNo", LOG_TRACE_START, "");

		if (this.seqNoUDP == null)
		{
			this.dispFuncTrace("compareUDPSeqNo", LOG_TRACE_END, "seqNoUDP is null");
			res = false;
			return res;
		}

		// A reply shorter than the 4-byte sequence number fails the match.
		if (seqNo.length < this.seqNoUDP.length)
		{
			this.dispFuncTrace("compareUDPSeqNo", LOG_TRACE_END, "seqNo.length < seqNoUDP.length");
			res = false;
			return res;
		}

		ret = 0;

		// All four bytes, type byte included, must match; extra bytes in seqNo are ignored.
		for (int i = 0; i < this.seqNoUDP.length; i++)
		{
			if (seqNo[i] != this.seqNoUDP[i])
			{
				this.dispFuncTrace("compareUDPSeqNo", LOG_TRACE_END, "Unmarch.");
				res = false;
				return res;
			}
		}

		this.dispFuncTrace("compareUDPSeqNo", LOG_TRACE_END, "Successful.");

		return res;
	}

	/**
	 * logging function trace
	 * @param cmd method,class name
	 * @param logType trace type
	 * @param msg trace message
	 */
	private void dispFuncTrace(String cmd, int logType, String msg)
	{
		String tmpStr = "";
		String bwStr = "";
		String nmStr = "";

		// Returns before building any strings when trace is off, so the many trace calls cost
		// little then.
		if (logger.isTraceEnabled() == false)
		{
			return;
		}

		// Uses the runtime class, so a subclass shows up under its own name.
		tmpStr = this.getClass().toString();

		switch (logType)
		{
		case LOG_TRACE_START:
			logger.trace("  > [" + tmpStr + "." + cmd + "]" + msg);
			break;

		case LOG_TRACE_END:
			logger.trace("  < [" + tmpStr + "." + cmd + "]" + msg);
			break;

		case LOG_TRACE_MESSAGE:
			logger.trace("    [" + tmpStr + " " + cmd + "]" + msg);
			break;

		default:
			break;

		}
		return;
	}
}
