package jpos.toshibatec.posprinter.services;

import java.util.ArrayList;
import java.util.List;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.config.JposEntry;
import jpos.services.EventCallbacks;
import jpos.services.POSPrinterService111;
import jpos.toshibatec.posprinter.checkhealth.ICheckHealth;
import jpos.toshibatec.posprinter.device.IPOSPrinterDeviceManager;
import jpos.toshibatec.posprinter.directIO.IDirectIO;
import jpos.toshibatec.posprinter.event.IJavaPOSEventListener;
import jpos.toshibatec.posprinter.event.JavaPOSEventManager;
import jpos.toshibatec.posprinter.event.JavaPOSEventThread;
import jpos.toshibatec.posprinter.loader.JavaPOSServiceIF;
import jpos.toshibatec.posprinter.propdata.POSPrinterPropData;
import jpos.toshibatec.posprinter.setting.ISetting;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * JavaPOS POSPrinter device service. open() builds the helper objects for the productName in
 * jpos.xml, and claim() arbitrates the physical device between instances through static shared
 * state.
 */
public class POSPrinterService
	implements	JavaPOSServiceIF
				,POSPrinterService111
				,JposConst
				,POSPrinterConst
				,POSPrinterServiceConst
{
	private static Log logger = LogFactory.getLog(POSPrinterService.class);
	
	private final static String DS_DESCRIPTION = "TEC JavaPOS POSPrinter Device Service";
	private final static int DS_VERSION = 1008013;

	protected JposEntry entry = null;
	protected POSPrinterServiceDiscernment discernment = null;

	protected POSPrinterPropData			propdata = null;
	protected ISetting						setting = null;
	protected IJavaPOSEventListener			eventListener = null;
	protected JavaPOSEventManager			eventMgr = null;
	protected JavaPOSEventThread			eventThread = null;
	protected ICheckHealth					chkHealth = null;
	protected IDirectIO						directIO = null;
	protected IPOSPrinterDeviceManager		deviceMgr = null;

	private String logicalDeviceName = null;
	private String physicalDeviceName = null;

	/**
	 * mutex, claimQue and deviceClaimed are static, so all POSPrinterService instances in the JVM
	 * share one claim gate and one list of claimed logical names.
	 */
	private static Object mutex = null;
	private static List claimQue = null;	// logical device names currently claimed
	private static boolean deviceClaimed = false;	// set while a claim is being processed
	private boolean onProcess = false;
	private	boolean serviceOpened = false;

	public POSPrinterService()
	{
		dispLogLevel();
		if (mutex == null)
			mutex = new Object();
		if (claimQue == null)
			claimQue = new ArrayList();
		onProcess = false;
	}
	public void deleteInstance() throws JposException {
		// Only an opened service is closed, so deleteInstance() on a closed service does nothing.
		if (serviceOpened)
			close();
	}

	@Override
	public void setJposEntry(JposEntry jposEntry)
	{
		entry = jposEntry;
	}

//-----------------------------------------------------------------------------------------------
// JavaPOSBaseFunctionIF Entry
// open() close() claim() release() checkHealth() clearOutput()
//-----------------------------------------------------------------------------------------------
	public void open(String logicalName, EventCallbacks callbacks) throws JposException
	{
		String excMsg = "";
		String jposCommand = "";
		String excErrorCode = "000";
		boolean createClassFlag = false;
		jposCommand = "open";
		String jposParam = "(" + logicalName + ")";
		// callbacks is dereferenced here before the try block, so a null value raises
		// NullPointerException instead of a JposException.
		logger.info(">>> " + jposCommand + jposParam + "(version=" + DS_VERSION + ")"
				+ "callbacks=" + callbacks.toString() + ")");

		try
		{
			if ( serviceOpened == true ) {	// already open
				excMsg = POSPrinterServiceDiscernment.makeExcMsg(
					excErrorCode, "already open.", "Processing can be continued as it is.");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			logicalDeviceName = logicalName;
			// the physical device name comes from the productName property of jpos.xml
			physicalDeviceName=(String)entry.getPropertyValue("productName");
			if ( POSPrinterServiceDiscernment.checkPhysicalDeviceName(
				physicalDeviceName) == false) {
				excMsg = POSPrinterServiceDiscernment.makeExcMsg(
					excErrorCode,"PhysicalDeviceName[" + physicalDeviceName + "] error.",
					"The setting of jpos.xml is confirmed.");
				throw new JposException(JPOS_E_NOEXIST, excMsg);
			}

			createClass(physicalDeviceName, callbacks);
			// The flag records that createClass() completed, so a later failure in open() tears
			// down only objects that actually exist.
			createClassFlag = true;

			propdata.init();

			propdata.setDeviceServiceDescription(DS_DESCRIPTION);
			propdata.setDeviceServiceVersion(DS_VERSION);

			initDeviceProperty();
		}
		catch(JposException e)
		{
			String largeError;

			if(createClassFlag == true)
				deleteClass();

			largeError = e.getErrorCode() + ", " + e.getErrorCodeExtended();
			logger.error("<<< " + jposCommand + jposParam + " error. [" + largeError + "]");
			throw e;
		}
		catch(Exception e)
		{
			String largeError;
			if(createClassFlag == true)
				deleteClass();

			excMsg = POSPrinterServiceDiscernment.makeExcMsg(
				"300",e.getMessage(),"It is necessary to investigate.");
			JposException je = new JposException(JPOS_E_FAILURE, excMsg, e);
			largeError = je.getErrorCode() + ", " + je.getErrorCodeExtended();
			logger.error("<<< " + jposCommand + jposParam + " error. [" + largeError + "]");
			throw je;
		}

		// serviceOpened is set only after full success, so a failed open() can be retried and
		// close() treats the service as never opened.
		serviceOpened = true;
		logger.info("<<< " + jposCommand + jposParam + " successful.");
	}

	public void close() throws JposException
	{
		String jposCommand = "";
		jposCommand = "close";
		String jposParam = "()";
		logger.info(">>> " + jposCommand + jposParam );

		// Closing a service that is not open is a silent success, not an error.
		if (serviceOpened == false) {
			logger.info("<<< " + jposCommand + jposParam + " successful(already closed).");
			return;
		}
		// Order matters: disable, then release, then reset properties and drop the helper objects.
		// release() and setDeviceEnabled() need deviceMgr and propdata, which deleteClass()
		// discards.
		if ( propdata.getDeviceEnabled() == true) {
				setDeviceEnabled(false);
		}
		if ( propdata.getClaimed() == true) {
				release();
		}

		propdata.primitive();

		deleteClass();

		serviceOpened = false;
		logger.info("<<< " + jposCommand + jposParam + " successful.");
		// A collection request after the device objects are dropped. The JVM is free to ignore it.
		System.gc();
		Runtime.getRuntime().gc();
		return;
	}

	public void claim(int iTimeout) throws JposException
	{
		String excMsg = "";
		String jposCommand = "";
		String excErrorCode = "000";
		jposCommand = "claim";
		String tempTimeout = "" + iTimeout;
        String jposParam = "(" + tempTimeout + ")";
		logger.info(">>> " + jposCommand + jposParam );

     	try
		{
			// A second claim by an owner that already holds the device succeeds without reopening
			// it.
			if ( propdata.getClaimed() == true) {	// already claimed.
				logger.info("<<< " + jposCommand + jposParam + " successful.(already claimed)");
				return;
			}
			// -1 is JPOS_FOREVER, and any lower value is rejected as illegal. Values of 0 and
			// above are a wait time in milliseconds.
			if ( iTimeout < -1) {	//JPOS_FOREVER -1
					excMsg =
						POSPrinterServiceDiscernment.makeExcMsg(
						excErrorCode,"parameter error(timeout).","?????");
					throw new JposException(
						JPOS_E_ILLEGAL, excMsg);
			}
			if ( iTimeout == -1) { //JPOS_FOREVER -1
						logger.info("    wait forever.");
			}
			long msStart = System.currentTimeMillis();
			boolean acquired = false;
			do
			{
				// The static deviceClaimed flag, tested and set under the shared mutex, is a gate:
				// only one service instance at a time gets onProcess true and may scan claimQue
				// and open the device. The others skip this pass and retry after the sleep.
				synchronized(mutex) {
					if ( deviceClaimed == true) {
						onProcess = false;
					}
					else {
						deviceClaimed = true;
						onProcess = true;
					}
				}
				if ( onProcess == true ) {
					// check whether this logical device name is already in use
					int jmax = claimQue.size();
					boolean usef = false;
					for(int j=0;j<jmax;j++) {
						if ( ((String)claimQue.get(j)).equals( logicalDeviceName) ) {
							usef = true;
							break;
						}
					}
					if ( usef == false) {
						try
						{
							deviceMgr.openDevice(null);
							eventThread.setEventListener(eventListener);
							eventThread.beginThread();
							// Clear the gate before leaving the loop so that claims from other
							// instances can proceed once this one holds the device.
							if ( deviceClaimed == true)
								deviceClaimed = false;
							// claimQue is static, so this name stays marked as in use for every
							// instance until release() removes it.
							claimQue.add(logicalDeviceName);
							acquired = true;
							break;
						}
						catch(JposException je)
						{
							// The gate is cleared on an open failure too. Otherwise every later
							// claim in the JVM would see deviceClaimed true and could only time
							// out.
							if ( deviceClaimed == true )
								deviceClaimed = false; //Release them if there are any anomalies
							throw je;
						}
					}
				}
				// Attempts are polled every 200 ms. The loop is do-while, so a timeout of 0 still
				// makes one attempt. With a timeout of 500, attempts run at about 0, 200 and 400
				// ms, and the check after the third sleep (500 - 600 < 0) ends the loop.
				Thread.sleep(200);
			} while ( iTimeout == -1 || (iTimeout - (System.currentTimeMillis() - msStart)) > 0);

			// When the time runs out, the gate is cleared so the next claimer is not blocked by
			// this attempt, and the caller gets JPOS_E_TIMEOUT.
			if ( acquired == false ) {
				if ( deviceClaimed == true)
					deviceClaimed = false;
				excMsg =
					POSPrinterServiceDiscernment.makeExcMsg(
					excErrorCode,"Device cannot be claimed now. Claim() did the time-out.","?????");
				throw new JposException( JPOS_E_TIMEOUT, excMsg);
			}
		}
		catch(JposException je)
		{
			String jeErr = je.getErrorCode() + ", " + je.getErrorCodeExtended();
			logger.error("<<< " + jposCommand + jposParam + " error. [" + jeErr + "]");
			throw je;
		}
		catch(Exception e)
		{
			// Anything that is not a JposException, including an InterruptedException from the
			// sleep, is wrapped as JPOS_E_FAILURE with code "300".
			excMsg = POSPrinterServiceDiscernment.makeExcMsg(
				"300",e.getMessage(),"?????");
			JposException je = new JposException(
				JPOS_E_FAILURE, excMsg, e);
			String jeErr = je.getErrorCode() + ", " + je.getErrorCodeExtended();
			logger.error("<<< " + jposCommand + jposParam + " error. [" + jeErr + "]");
			throw je;
		}

		// Claimed is set only after the loop succeeds, so a failed or timed-out claim leaves the
		// state unclaimed.
		propdata.setClaimed(true);

		logger.info("<<< " + jposCommand + jposParam + " successful.");

		return;
	}

	public void release() throws JposException
	{
		String excMsg = "";
		String jposCommand = "";
		String excErrorCode = "000";
		jposCommand = "release";
		String jposParam = "()";
		logger.info(">>> " + jposCommand + jposParam );

     	try
		{
			if (propdata.getClaimed() == false) {	// not claimed
				excMsg =
				POSPrinterServiceDiscernment.makeExcMsg(excErrorCode,"authority error(Exclusive).","?????");
				throw new JposException( JPOS_E_ILLEGAL, excMsg);
			}

			// The shared mutex is held while the device is closed and the name is removed. This
			// keeps another instance's claim() from acting on a claimQue entry for a device that
			// is half released.
			synchronized(mutex) {
				if (propdata.getDeviceEnabled() == true)
					setDeviceEnabled(false);
				deviceMgr.closeDevice();
				logger.debug("    eventThread.terminateThread(1000)");
				eventThread.terminateThread(1000);
				eventMgr.clearEvent(31);
				// remove this logical device name from the claim queue
				if ( claimQue != null) {
					int m = claimQue.size();
					// Only the first matching entry is removed, which matches claim() adding one
					// entry per successful claim.
					for(int k=0; k<m; k++) {
						if ( ((String)claimQue.get(k)).equals( logicalDeviceName) ) {
							claimQue.remove(k);
							break;
						}
					}
				}
			}
		}
		catch(JposException je)
		{
			String jeErr = je.getErrorCode() + ", " + je.getErrorCodeExtended();
			logger.error("<<< " + jposCommand + jposParam + " error. [" + jeErr + "]");
			throw je;
		}
		catch(Exception e)
		{
			excMsg = POSPrinterServiceDiscernment.makeExcMsg(
				"300",e.getMessage(),"?????");
			JposException je = new JposException( JPOS_E_FAILURE, excMsg, e);
			String jeErr = je.getErrorCode() + ", " + je.getErrorCodeExtended();
			logger.error("<<< " + jposCommand + jposParam + " error. [" + jeErr + "]");
			throw je;
		}

		// These are cleared only after a successful release. If release fails, they keep their
		// values.
		onProcess = false;
		deviceClaimed = false;

		propdata.setClaimed(false);

		logger.info("<<< " + jposCommand + jposParam + "Successful");
		return;
	}

	public void checkHealth(int iLevel) throws JposException
	{
		String excMsg = "";
		String levelStr = "";
		String jposCommand = "";
		String excErrorCode = "000";
		jposCommand = "checkHealth";

		// This label is for logging only. For example, JPOS_CH_INTERNAL logs as
		// "{JPOS_CH_INTERNAL}1" and an unknown level 7 logs as "7".
		switch(iLevel) {
			case JPOS_CH_INTERNAL:			levelStr = "{JPOS_CH_INTERNAL}"; break;
			case JPOS_CH_EXTERNAL:			levelStr = "{JPOS_CH_EXTERNAL}"; break;
			case JPOS_CH_INTERACTIVE:		levelStr = "{JPOS_CH_INTERACTIVE}"; break;
			default:						levelStr = "";
		}
		levelStr += iLevel;
		String jposParam = "(" + levelStr + ")";
		logger.info(">>> " + jposCommand + jposParam );

		try
		{
			// Claimed and enabled are checked before the level, so an invalid level on a disabled
			// device reports JPOS_E_DISABLED, not JPOS_E_ILLEGAL.
			if (propdata.getClaimed() == false) {						// not claimed
				propdata.setCheckHealthText("HCheck:Exclusive");
				excMsg = POSPrinterServiceDiscernment.makeExcMsg(
					excErrorCode,"authority error(Exclusive).","?????");
				throw new JposException( JPOS_E_NOTCLAIMED, excMsg);
			}
			if ( propdata.getDeviceEnabled() == false) {
				propdata.setCheckHealthText("HCheck:Disabled");
				excMsg =
					POSPrinterServiceDiscernment.makeExcMsg(
					excErrorCode, "authority error(Disable).", "?????");
				throw new JposException( JPOS_E_DISABLED, excMsg);
			}

			switch(iLevel) {
				case JPOS_CH_INTERNAL :
					chkHealth.InternalCheckHealth();
					break;

				case JPOS_CH_EXTERNAL :
					chkHealth.ExternalCheckHealth();
					break;

				case JPOS_CH_INTERACTIVE :
					// The event thread is suspended during the interactive check. On success and
					// on a JposException alike, the listener is set again and the thread is
					// resumed.
					eventThread.suspendThread();
					try {
						chkHealth.InteractiveCheckHealth();
					}
					catch(JposException je) {
						eventMgr.setEventListener(eventListener);
						eventThread.resumeThread();
						throw je;
					}
					eventMgr.setEventListener(eventListener);
					eventThread.resumeThread();
					break;

				default 	:
					propdata.setCheckHealthText("HCheck:Illegal");
					excMsg = POSPrinterServiceDiscernment.makeExcMsg(excErrorCode,"parameter error(level).","?????");
					throw new JposException( JPOS_E_ILLEGAL, excMsg);
			}
		}
		catch(JposException je)
		{
			String jeErr = je.getErrorCode() + ", " + je.getErrorCodeExtended();
			logger.error("<<< " + jposCommand + jposParam + " error. [" + jeErr + "]");
			throw je;
		}
		catch(Exception e)
		{
			excMsg =
			POSPrinterServiceDiscernment.makeExcMsg("300",e.getMessage(),"?????");
			JposException je = new JposException( JPOS_E_FAILURE, excMsg, e);
			String jeErr = je.getErrorCode() + ", " + je.getErrorCodeExtended();
			logger.error("<<< " + jposCommand + jposParam + " error. [" + jeErr + "]");
			throw je;
		}

		logger.error("<<< " + jposCommand + jposParam + " successful.");
		return;
	}

	public void clearOutput() throws JposException
	{
		String excMsg = "";
		String jposCommand = "";
		String excErrorCode = "000";
		jposCommand = "clearOutput";
		String jposParam = "()";
		logger.info(">>> " + jposCommand + jposParam );

		try
		{
					if ( propdata.getClaimed() == false) {
						excMsg = POSPrinterServiceDiscernment.makeExcMsg(
							excErrorCode,"authority error(Exclusive).","?????");
						throw new JposException(
						JPOS_E_NOTCLAIMED, excMsg);
					}
					deviceMgr.clearOutput();
		}
		catch(JposException je)
		{
			String jeErr = je.getErrorCode() + ", " + je.getErrorCodeExtended();
			logger.error("<<< " + jposCommand + jposParam + " error. [" + jeErr + "]");
			throw je;
		}
		catch(Exception e)
		{
			excMsg = POSPrinterServiceDiscernment.makeExcMsg("300",e.getMessage(),"?????");
			JposException je = new JposException( JPOS_E_FAILURE, excMsg, e);
			String jeErr = je.getErrorCode() + ", " + je.getErrorCodeExtended();
			logger.error("<<< " + jposCommand + jposParam + " error. [" + jeErr + "]");
			throw je;
		}

		logger.info("<<< " + jposCommand + jposParam + " Successful");
		return;
	}
//-----------------------------------------------------------------------------------------------
// compareFirmwareVersion() directIO() resetStatistics() retrieveStatistics() updateFirmware()
//-----------------------------------------------------------------------------------------------
	public void compareFirmwareVersion(String firmVersionFile, int[] result
						) throws JposException
	{
		String excMsg = "";
		String jposCommand = "";
		String excErrorCode = "000";
		jposCommand = "compareFirmwareVersion";
		String jposParam = "(" + firmVersionFile + ")";
		logger.info(">>> " + jposCommand + jposParam );

		try
		{
				// The firmware and statistics methods check in the same order: claimed, then
				// enabled, then the matching capability from deviceMgr.
				if ( propdata.getClaimed() == false) {
					excMsg = POSPrinterServiceDiscernment.makeExcMsg(
						excErrorCode,"authority error(Exclusive).","?????");
					throw new JposException(
					JPOS_E_NOTCLAIMED, excMsg);
				}
				if ( propdata.getDeviceEnabled() == false) {
					excMsg = POSPrinterServiceDiscernment.makeExcMsg(
						excErrorCode,"authority error(Disable).","?????");
					throw new JposException(
					JPOS_E_DISABLED, excMsg);
				}

				if( deviceMgr.getCapCompareFirmwareVersion() == false) {
					excMsg = POSPrinterServiceDiscernment.makeExcMsg(
						excErrorCode,"not support.","?????");
					throw new JposException(
						JPOS_E_ILLEGAL, excMsg);
				}
				deviceMgr.compareFirmwareVersion(firmVersionFile,result);
		}
		catch(JposException je)
		{
			String jeErr = je.getErrorCode() + ", " + je.getErrorCodeExtended();
			logger.error("<<< " + jposCommand + jposParam + " error. [" + jeErr + "]");
			throw je;
		}
		catch(Exception e)
		{
			excMsg = POSPrinterServiceDiscernment.makeExcMsg(
				"300",e.getMessage(),"?????");
			JposException je = new JposException( JPOS_E_FAILURE, excMsg, e);
			String jeErr = je.getErrorCode() + ", " + je.getErrorCodeExtended();
			logger.error("<<< " + jposCommand + jposParam + " error. [" + jeErr + "]");
			throw je;
		}

		logger.info("<<< " + jposCommand + jposParam + " successful.");
		return;
	}

	public void directIO(int command, int[] data, Object object) throws JposException
	{
		String excMsg = "";
		String jposCommand = "";
		jposCommand = "directIO";
		String tempCommand = "" + command;
        String jposParam = "(" + tempCommand + ")";
		logger.info(">>> " + jposCommand + jposParam );

		try
		{
			// No claim or enable check is made here. Any such rule is left to directIOAction.
			directIO.directIOAction("", command, data, object);
		}
		catch(JposException je)
		{
			String jeErr = je.getErrorCode() + ", " + je.getErrorCodeExtended();
			logger.error("<<< " + jposCommand + jposParam + " error. [" + jeErr + "]");
			throw je;
		}
		catch(Exception e)
		{
			excMsg = POSPrinterServiceDiscernment.makeExcMsg(
				"300",e.getMessage(),"?????");
			JposException je = new JposException( JPOS_E_FAILURE, excMsg, e);
			String jeErr = je.getErrorCode() + ", " + je.getErrorCodeExtended();
			logger.error("<<< " + jposCommand + jposParam + " error. [" + jeErr + "]");
			throw je;
		}

		logger.info("<<< " + jposCommand + jposParam + " successful.");
		return;
	}

	public void resetStatistics(String statisticsBuffer) throws JposException
	{
		String excMsg = "";
		String jposCommand = "";
		String excErrorCode = "000";
		jposCommand = "resetStatistics";
		String jposParam = "(" + statisticsBuffer + ")";
		logger.info(">>> " + jposCommand + jposParam );

     	try
		{
				if ( propdata.getClaimed() == false) {
					excMsg = POSPrinterServiceDiscernment.makeExcMsg(
						excErrorCode,"authority error(Exclusive).","?????");
					throw new JposException(
					JPOS_E_NOTCLAIMED, excMsg);
				}
				if ( propdata.getDeviceEnabled() == false) {
					excMsg = POSPrinterServiceDiscernment.makeExcMsg(
						excErrorCode,"authority error(Disable).","?????");
					throw new JposException(
					JPOS_E_DISABLED, excMsg);
				}

				// resetStatistics is gated on CapUpdateStatistics, not on CapStatisticsReporting.
				if( deviceMgr.getCapUpdateStatistics() == false) {
					excMsg = POSPrinterServiceDiscernment.makeExcMsg(
						excErrorCode,"not support.","?????");
					throw new JposException(
					JPOS_E_ILLEGAL, excMsg);
				}
				deviceMgr.resetStatistics(statisticsBuffer);

		}
		catch(JposException je)
		{
			String jeErr = je.getErrorCode() + ", " + je.getErrorCodeExtended();
			logger.error("<<< " + jposCommand + jposParam + " error. [" + jeErr + "]");
			throw je;
		}
		catch(Exception e)
		{
			excMsg = POSPrinterServiceDiscernment.makeExcMsg(
				"300",e.getMessage(),"?????");
			JposException je = new JposException( JPOS_E_FAILURE, excMsg, e);
			String jeErr = je.getErrorCode() + ", " + je.getErrorCodeExtended();
			logger.error("<<< " + jposCommand + jposParam + " error. [" + jeErr + "]");
			throw je;
		}

		logger.info("<<< " + jposCommand + jposParam + " successful.");
		return;
	}

	public void retrieveStatistics(String[] statisticsBuffer) throws JposException
	{
		String excMsg = "";
		String jposCommand = "";
		String excErrorCode = "000";
		jposCommand = "retrieveStatistics";
		// statisticsBuffer must be non-null with at least one element. It is read for the log line
		// outside the try block, so a bad argument escapes as a runtime exception and is not
		// wrapped.
		String jposParam = "(" + statisticsBuffer[0] + ")";
		logger.info(">>> " + jposCommand + jposParam );

     	try
		{
				if ( propdata.getClaimed() == false) {
					excMsg = POSPrinterServiceDiscernment.makeExcMsg(
						excErrorCode,"authority error(Exclusive).","?????");
					throw new JposException(
						JPOS_E_NOTCLAIMED, excMsg);
				}
				if ( propdata.getDeviceEnabled() == false) {
					excMsg = POSPrinterServiceDiscernment.makeExcMsg(
						excErrorCode,"authority error(Disable).","?????");
					throw new JposException(
						JPOS_E_DISABLED, excMsg);
				}

				if( deviceMgr.getCapStatisticsReporting() == false) {
					excMsg = POSPrinterServiceDiscernment.makeExcMsg(
						excErrorCode,"not support.","?????");
					throw new JposException(
						JPOS_E_ILLEGAL, excMsg);
				}

				deviceMgr.retrieveStatistics(statisticsBuffer);

		}
		catch(JposException je)
		{
			String jeErr = je.getErrorCode() + ", " + je.getErrorCodeExtended();
			logger.error("<<< " + jposCommand + jposParam + " error. [" + jeErr + "]");
			throw je;
		}
		catch(Exception e)
		{
			excMsg = POSPrinterServiceDiscernment.makeExcMsg(
				"300",e.getMessage(),"?????");
			JposException je = new JposException( JPOS_E_FAILURE, excMsg, e);
			String jeErr = je.getErrorCode() + ", " + je.getErrorCodeExtended();
			logger.error("<<< " + jposCommand + jposParam + " error. [" + jeErr + "]");
			throw je;
		}

		logger.info("<<< " + jposCommand + jposParam + " successful.");
		return;
	}

	public void updateFirmware(String firmwareFileName) throws JposException
	{
		String excMsg = "";
		String jposCommand = "";
		String excErrorCode = "000";
		jposCommand = "updateFirmware";
		String jposParam = "(" + firmwareFileName + ")";
		logger.info(">>> " + jposCommand + jposParam );

		try
		{
				if ( propdata.getClaimed() == false) {
					excMsg = POSPrinterServiceDiscernment.makeExcMsg(
						excErrorCode,"authority error(Exclusive).","?????");
					throw new JposException(
						JPOS_E_NOTCLAIMED, excMsg);
				}
				if ( propdata.getDeviceEnabled() == false) {
					excMsg = POSPrinterServiceDiscernment.makeExcMsg(
						excErrorCode,"authority error(Disable).","?????");
					throw new JposException(
						JPOS_E_DISABLED, excMsg);
				}

				if( deviceMgr.getCapUpdateFirmware() == false) {
					excMsg = POSPrinterServiceDiscernment.makeExcMsg(
						excErrorCode,"not support.","?????");
					throw new JposException(
						JPOS_E_ILLEGAL, excMsg);
				}
				deviceMgr.updateFirmware(firmwareFileName);

		}
		catch(JposException je)
		{
			String jeErr = je.getErrorCode() + ", " + je.getErrorCodeExtended();
			logger.error("<<< " + jposCommand + jposParam + " error. [" + jeErr + "]");
			throw je;
		}
		catch(Exception e)
		{
			excMsg = POSPrinterServiceDiscernment.makeExcMsg(
				"300",e.getMessage(),"?????");
			JposException je = new JposException( JPOS_E_FAILURE, excMsg, e);
			String jeErr = je.getErrorCode() + ", " + je.getErrorCodeExtended();
			logger.error("<<< " + jposCommand + jposParam + " error. [" + jeErr + "]");
			throw je;
		}

		logger.info("<<< " + jposCommand + jposParam + " successful.");
		return;
	}

}
