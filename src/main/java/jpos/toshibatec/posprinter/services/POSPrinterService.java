/*
 * Carries JavaPOS POS printer requests to a device manager: each operation method logs its call,
 * checks claim, enable and capability state held in a property data object, converts MapMode units
 * to dots where needed, and delegates. open() builds helper objects through factories keyed by a
 * discernment object and copies device capabilities into the property data; close() disables,
 * releases and tears them down. claim() and release() share a static mutex, a static claimed-name
 * list and a volatile gate, so instances in one JVM cannot hold the same logical name together.
 * Rule breaches raise JposException with code 000; other exceptions become JPOS_E_FAILURE with
 * code 300.
 */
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
import jpos.toshibatec.posprinter.checkhealth.POSPrinterCheckHealthFactory;
import jpos.toshibatec.posprinter.device.POSPrinterDeviceFactory;
import jpos.toshibatec.posprinter.directIO.POSPrinterDirectIOFactory;
import jpos.toshibatec.posprinter.event.POSPrinterEventListenerFactory;
import jpos.toshibatec.posprinter.event.POSPrinterEventManagerFactory;
import jpos.toshibatec.posprinter.event.POSPrinterEventThreadFactory;
import jpos.toshibatec.posprinter.setting.POSPrinterSettingFactory;

/**
 * Service instance for one logical printer. The constant interfaces it implements let the body
 * name JPOS_E_*, PTR_* and similar constants without qualification. Instance fields hold one open
 * session, from open() to close(); the static fields coordinate claims across every instance
 * loaded in the same JVM, so two instances for the same logical name cannot both hold the device.
 */
public class POSPrinterService
	implements	JavaPOSServiceIF
				,POSPrinterService111
				,JposConst
				,POSPrinterConst
				,POSPrinterServiceConst
{
	/**
	 * Shared by all instances. The operation methods log an entry line starting with >>> and an
	 * exit line starting with <<<, each naming the method and its formatted parameters, so a call
	 * and its outcome can be paired when reading the log; failures add the error code and extended
	 * code in square brackets.
	 */
	private static Log logger = LogFactory.getLog(POSPrinterService.class);
	
	/**
	 * Written into the property data by open() right after propdata.init(), and read back by
	 * getDeviceServiceDescription through propdata.
	 */
	private final static String DS_DESCRIPTION = "TEC JavaPOS POSPrinter Device Service";
	/**
	 * Logged at the start of open() and stored with setDeviceServiceVersion;
	 * getDeviceServiceVersion reads it back from the property data rather than from this constant.
	 */
	private final static int DS_VERSION = 1011013;

	/**
	 * Configuration entry supplied through setJposEntry. open() reads its productName property and
	 * createClass hands it to the setting object, so it has to be set before open(); if it is
	 * still null, the property read throws and open ends with JPOS_E_FAILURE.
	 */
	protected JposEntry entry = null;
	/**
	 * Key object built from a name and the callbacks in createClass. Every factory getInstance and
	 * deleteInstance call takes it, which ties each helper object to this session; deleteClass
	 * drops it last because the other deletions still need it as their key.
	 */
	protected POSPrinterServiceDiscernment discernment = null;

	/**
	 * The helper fields below are created in createClass during open() and set back to null by
	 * deleteClass, so they are null before open and after close. Most checks in this class read
	 * state and capability flags from propdata rather than asking the device.
	 */
	protected POSPrinterPropData			propdata = null;
	protected ISetting						setting = null;
	protected IJavaPOSEventListener			eventListener = null;
	protected JavaPOSEventManager			eventMgr = null;
	protected JavaPOSEventThread			eventThread = null;
	protected ICheckHealth					chkHealth = null;
	protected IDirectIO						directIO = null;
	/**
	 * Performs the device work behind the print and property operations, and is also asked
	 * directly for some capabilities, such as firmware comparison, statistics and power reporting,
	 * instead of propdata.
	 */
	protected IPOSPrinterDeviceManager		deviceMgr = null;

	/**
	 * Set by open() from the caller's logical name; claim() and release() use it as the entry in
	 * the shared claim list.
	 */
	private String logicalDeviceName = null;
	/**
	 * Copied from the productName property of the entry and validated in open(); it is then passed
	 * to createClass, which uses it as the name argument for the discernment object.
	 */
	private String physicalDeviceName = null;

	/**
	 * Static lock shared by every instance. claim() takes it to read or change the gate and the
	 * claim list, and release() holds it for its whole teardown, so a claim of the same name
	 * elsewhere waits until the device is closed and the name removed.
	 */
	private static Object mutex = null;
	/**
	 * A name is added only after a check under the mutex finds it absent, so each name appears at
	 * most once; release() removes the first match it finds.
	 */
	private static List claimQue = null;	// logical device names currently claimed
	/**
	 * Being volatile, the read in claim()'s error path, which runs outside the mutex, sees the
	 * latest value written by any thread.
	 */
	private static volatile boolean deviceClaimed = false;	// set while a claim is being processed
	/**
	 * Per-instance flag telling the current pass of claim()'s loop whether it took the gate; it is
	 * written under the mutex and read right afterwards by the same thread, and release() clears
	 * it after a successful release.
	 */
	private boolean onProcess = false;
	/**
	 * True from the end of a successful open() until close() finishes; it refuses a second open
	 * and lets close() and deleteInstance return early when nothing is open.
	 */
	private	boolean serviceOpened = false;

	/**
	 * Logs the active log level, then creates the static mutex and claim list on first use; later
	 * instances find them already set and share them. onProcess starts false, meaning no claim
	 * pass of this instance holds the gate.
	 */
	public POSPrinterService()
	{
		dispLogLevel();
		if (mutex == null)
			mutex = new Object();
		if (claimQue == null)
			claimQue = new ArrayList();
		onProcess = false;
	}
	/**
	 * Closes the service if it is open; on an instance that is not open it does nothing and raises
	 * nothing.
	 */
	public void deleteInstance() throws JposException {
		if (serviceOpened)
			close();
	}

	/**
	 * Stores the configuration entry; it is read only later, by open() for productName and by
	 * createClass for the settings.
	 */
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
		// Opens the service: validates the product name from the entry, builds the helper objects,
		// initializes the property data and copies device capabilities into it. Any failure after
		// the helpers exist tears them down again. The caller receives a JposException as thrown,
		// or JPOS_E_FAILURE wrapping any other exception.
		String excMsg = "";
		String jposCommand = "";
		String excErrorCode = "000";
		boolean createClassFlag = false;
		jposCommand = "open";
		// Parameter text reused in every log line of this call; for a logical name Printer1 it
		// reads (Printer1).
		String jposParam = "(" + logicalName + ")";
		logger.info(">>> " + jposCommand + jposParam + "(version=" + DS_VERSION + ")"
				+ "callbacks=" + callbacks.toString() + ")");

		try
		{
			// A second open on the same instance is refused with JPOS_E_ILLEGAL; the instance has
			// to be closed before it can be opened again.
			if ( serviceOpened == true ) {	// already open
				excMsg = POSPrinterServiceDiscernment.makeExcMsg(
					excErrorCode, "already open.", "Processing can be continued as it is.");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			logicalDeviceName = logicalName;
			// the physical device name comes from the productName property of jpos.xml
			physicalDeviceName=(String)entry.getPropertyValue("productName");
			// A product name that fails this check gives JPOS_E_NOEXIST before any helper object
			// is created, so nothing needs undoing on this path.
			if ( POSPrinterServiceDiscernment.checkPhysicalDeviceName(
				physicalDeviceName) == false) {
				excMsg = POSPrinterServiceDiscernment.makeExcMsg(
					excErrorCode,"PhysicalDeviceName[" + physicalDeviceName + "] error.",
					"The setting of jpos.xml is confirmed.");
				throw new JposException(JPOS_E_NOEXIST, excMsg);
			}

			// Builds all helpers. If createClass itself throws, createClassFlag is still false and
			// the catch blocks below do not call deleteClass.
			createClass(physicalDeviceName, callbacks);
			// From here on, any failure makes the catch blocks call deleteClass, so a failed open
			// leaves no helper registered under this session's discernment key.
			createClassFlag = true;

			// init() runs before the service description and version are written and before
			// initDeviceProperty copies the device capabilities, so those writes are the values
			// left in place afterwards.
			propdata.init();

			propdata.setDeviceServiceDescription(DS_DESCRIPTION);
			propdata.setDeviceServiceVersion(DS_VERSION);

			// Copies the physical device description, name and every capability and list from
			// deviceMgr into propdata, which the later checks in this class read.
			initDeviceProperty();
		}
		catch(JposException e)
		{
			String largeError;

			// Rolls back createClass so a failed open leaves the instance as if open had never
			// run; serviceOpened stays false and open may be called again.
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

			// Unexpected exceptions, such as a null pointer from a missing entry, are wrapped as
			// JPOS_E_FAILURE with code 300 and the original exception kept as the cause.
			excMsg = POSPrinterServiceDiscernment.makeExcMsg(
				"300",e.getMessage(),"It is necessary to investigate.");
			JposException je = new JposException(JPOS_E_FAILURE, excMsg, e);
			largeError = je.getErrorCode() + ", " + je.getErrorCodeExtended();
			logger.error("<<< " + jposCommand + jposParam + " error. [" + largeError + "]");
			throw je;
		}

		// Set only after every step succeeded, so close() on an instance whose open failed returns
		// at once.
		serviceOpened = true;
		logger.info("<<< " + jposCommand + jposParam + " successful.");
	}

	public void close() throws JposException
	{
		// Closes the service: disables and releases as needed, resets the property data, tears
		// down the helpers and marks the instance closed. An exception from setDeviceEnabled or
		// release propagates before serviceOpened is cleared, so the instance stays open and close
		// may be retried.
		String jposCommand = "";
		jposCommand = "close";
		String jposParam = "()";
		logger.info(">>> " + jposCommand + jposParam );

		// Calling close on a closed instance is a logged success rather than an error, which lets
		// deleteInstance and callers close freely.
		if (serviceOpened == false) {
			logger.info("<<< " + jposCommand + jposParam + " successful(already closed).");
			return;
		}
		// Disables first, so that release() finds the device already disabled and skips its own
		// disable step.
		if ( propdata.getDeviceEnabled() == true) {
				setDeviceEnabled(false);
		}
		// Releases only when claimed, because release() refuses an unclaimed device with
		// JPOS_E_ILLEGAL, which would make close fail.
		if ( propdata.getClaimed() == true) {
				release();
		}

		// Called while propdata still exists; deleteClass sets the field to null in the next step.
		propdata.primitive();

		// Deletes every helper through its factory and drops the discernment key, leaving the
		// helper fields null until the next open().
		deleteClass();

		serviceOpened = false;
		logger.info("<<< " + jposCommand + jposParam + " successful.");
		// Requests garbage collection once the helpers are dropped; the Java runtime treats both
		// calls only as hints.
		System.gc();
		Runtime.getRuntime().gc();
		return;
	}

	public void claim(int iTimeout) throws JposException
	{
		// Claims the device: loops until this instance takes the shared gate, finds its logical
		// name free in the claim list and opens the device, or until the timeout runs out. Each
		// pass that does not succeed sleeps 200 ms. Success starts the event thread, adds the name
		// to the claim list and sets Claimed in propdata.
		String excMsg = "";
		String jposCommand = "";
		String excErrorCode = "000";
		jposCommand = "claim";
        String jposParam = "(" + iTimeout + ")";
		logger.info(">>> " + jposCommand + jposParam );

     	try
		{
			// A second claim on an instance that already holds the device is a logged success with
			// no device call.
			if ( propdata.getClaimed() == true) {	// already claimed.
				logger.info("<<< " + jposCommand + jposParam + " successful.(already claimed)");
				return;
			}
			// Every value below JPOS_FOREVER is refused with JPOS_E_ILLEGAL; JPOS_FOREVER, zero
			// and positive millisecond counts are accepted.
			if ( iTimeout < JPOS_FOREVER) {
					excMsg =
						POSPrinterServiceDiscernment.makeExcMsg(
						excErrorCode,"parameter error(timeout).","?????");
					throw new JposException(
						JPOS_E_ILLEGAL, excMsg);
			}
			if ( iTimeout == JPOS_FOREVER) {
						logger.info("    wait forever.");
			}
			// Start time for the remaining-time test at the bottom of the loop.
			long msStart = System.currentTimeMillis();
			// Set only on the pass that opens the device; after the loop it decides between
			// success and JPOS_E_TIMEOUT.
			boolean acquired = false;
			do
			{
				// Takes the gate if no other claim pass holds it. If the gate is taken, onProcess
				// becomes false and this pass only sleeps and tries again.
				synchronized(mutex) {
					if ( deviceClaimed == true) {
						// Another instance is inside its claim pass, so this instance must not
						// look at the list or open the device now.
						onProcess = false;
					}
					else {
						deviceClaimed = true;
						onProcess = true;
					}
				}
				// Only a pass that holds the gate checks the claim list and may open the device,
				// which keeps two instances from opening at the same time.
				if ( onProcess == true ) {
					// check whether this logical device name is already in use; claimQue is read
					// under the mutex, as release() changes it under the mutex
					boolean usef = false;
					synchronized(mutex) {
						int jmax = claimQue.size();
						for(int j=0;j<jmax;j++) {
							if ( ((String)claimQue.get(j)).equals( logicalDeviceName) ) {
								usef = true;
								break;
							}
						}
						// in use: the gate is cleared at once, so that this wait holds up no
						// other instance's claim
						if ( usef == true )
							deviceClaimed = false;
					}
					if ( usef == false) {
						try
						{
							// Opens the device, then attaches the listener and starts the event
							// thread, so events can flow before claim() returns.
							deviceMgr.openDevice(null);
							eventThread.setEventListener(eventListener);
							eventThread.beginThread();
							// claimQue is static, so this name stays marked as in use for every
							// instance until release() removes it. Then the gate is cleared
							// before leaving the loop so that claims from other instances can
							// proceed once this one holds the device.
							synchronized(mutex) {
								claimQue.add(logicalDeviceName);
								deviceClaimed = false;
							}
							acquired = true;
							break;
						}
						catch(JposException je)
						{
							// On a device error the gate is cleared so other instances are not
							// blocked, and the JposException goes on to the outer catch, which
							// logs and rethrows it; Claimed stays false.
							if ( deviceClaimed == true )
								deviceClaimed = false; //Release them if there are any anomalies
							throw je;
						}
					}
				}
				// Pause before the next attempt. With iTimeout 1000 the test 1000 minus elapsed
				// stays positive for about five 200 ms passes; with iTimeout 0 the body runs once,
				// since after the sleep 0 minus elapsed is not positive; with JPOS_FOREVER it
				// loops until the device is taken or an exception ends it.
				Thread.sleep(200);
			} while ( iTimeout == JPOS_FOREVER || (iTimeout - (System.currentTimeMillis() - msStart)) > 0);

			// When the time runs out, the caller gets JPOS_E_TIMEOUT. The gate is not this
			// instance's here: every pass that took it has cleared it.
			if ( acquired == false ) {
				// Reached only when no pass succeeded, either because another claim held the gate
				// or because the name was listed as in use by another instance.
				excMsg =
					POSPrinterServiceDiscernment.makeExcMsg(
					excErrorCode,"Device cannot be claimed now. Claim() did the time-out.","?????");
				throw new JposException( JPOS_E_TIMEOUT, excMsg);
			}
		}
		catch(JposException je)
		{
			// Refusals, device errors and the timeout pass through unchanged after the error log.
			String jeErr = je.getErrorCode() + ", " + je.getErrorCodeExtended();
			logger.error("<<< " + jposCommand + jposParam + " error. [" + jeErr + "]");
			throw je;
		}
		catch(Exception e)
		{
			// An InterruptedException from the sleep, or any other non-Jpos exception, lands here
			// and is reported as JPOS_E_FAILURE with code 300.
			excMsg = POSPrinterServiceDiscernment.makeExcMsg(
				"300",e.getMessage(),"?????");
			JposException je = new JposException(
				JPOS_E_FAILURE, excMsg, e);
			String jeErr = je.getErrorCode() + ", " + je.getErrorCodeExtended();
			logger.error("<<< " + jposCommand + jposParam + " error. [" + jeErr + "]");
			throw je;
		}

		// Claimed is recorded only after the loop succeeded, so the methods that test getClaimed()
		// stay refused until this point.
		propdata.setClaimed(true);

		logger.info("<<< " + jposCommand + jposParam + " successful.");

		return;
	}

	public void release() throws JposException
	{
		// Releases the device: under the shared mutex it disables if needed, closes the device,
		// stops the event thread, drops pending events and removes the logical name from the claim
		// list. An unclaimed device is refused with JPOS_E_ILLEGAL rather than JPOS_E_NOTCLAIMED.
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

			// The whole teardown runs under the mutex, so a claim() in another instance cannot
			// find the name free before the device is closed and the thread stopped.
			synchronized(mutex) {
				// Disabling before closing means the device is not closed while still enabled; it
				// also updates DeviceEnabled in propdata.
				if (propdata.getDeviceEnabled() == true)
					setDeviceEnabled(false);
				deviceMgr.closeDevice();
				logger.debug("    eventThread.terminateThread(1000)");
				// Stops the event thread, passing 1000 to terminateThread, before events are
				// cleared, so no thread is left delivering events that are about to be discarded.
				eventThread.terminateThread(1000);
				// Drops every queued event of this session so none reaches the application after
				// release.
				eventMgr.clearEvent(JavaPOSEventManager.EVENT_ALL);
				// remove this logical device name from the claim queue
				if ( claimQue != null) {
					// Removes the first matching name only; since claim() never adds a name that
					// is already present, there is at most one.
					int m = claimQue.size();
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
			// Errors from disabling, closing or stopping the thread are logged and passed on;
			// Claimed stays true in that case.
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

		// This is cleared only after a successful release. If release fails, it keeps its value.
		// The gate is not touched: claim() cleared it when it took the device.
		onProcess = false;

		// Recorded last, so a failed release keeps Claimed true and the caller may try again.
		propdata.setClaimed(false);

		logger.info("<<< " + jposCommand + jposParam + "Successful");
		return;
	}

	public void checkHealth(int iLevel) throws JposException
	{
		// Runs a health check of the given level through the health checker. The device must be
		// claimed and enabled; the claim, enable and level refusals also set CheckHealthText to a
		// short HCheck text. Interactive checks suspend the event thread around the check.
		String excMsg = "";
		String levelStr = "";
		String jposCommand = "";
		String excErrorCode = "000";
		jposCommand = "checkHealth";

		// Builds the log form of the level, for example {JPOS_CH_INTERNAL} followed by its number;
		// an unknown level is logged as its number alone.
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
			// CheckHealthText is set before throwing, so an application reading it after the error
			// sees HCheck:Exclusive.
			if (propdata.getClaimed() == false) {						// not claimed
				propdata.setCheckHealthText("HCheck:Exclusive");
				excMsg = POSPrinterServiceDiscernment.makeExcMsg(
					excErrorCode,"authority error(Exclusive).","?????");
				throw new JposException( JPOS_E_NOTCLAIMED, excMsg);
			}
			// Enabled state is tested only after the claim, so an unclaimed and disabled device
			// reports JPOS_E_NOTCLAIMED.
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
					// The event thread is suspended while the interactive check runs and resumed
					// afterwards; on a JposException the listener is set again and the thread
					// resumed before rethrowing.
					eventThread.suspendThread();
					try {
						chkHealth.InteractiveCheckHealth();
					}
					catch(JposException je) {
						// The event manager gets the listener again before the thread resumes, on
						// this error path as on the success path below.
						eventMgr.setEventListener(eventListener);
						eventThread.resumeThread();
						throw je;
					}
					eventMgr.setEventListener(eventListener);
					eventThread.resumeThread();
					break;

				default 	:
					// An unknown level sets HCheck:Illegal and gives JPOS_E_ILLEGAL; the claim and
					// enable checks have already passed by then.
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
		// Clears queued output through deviceMgr. Only the claim is checked here, so a claimed but
		// disabled device is accepted.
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
					// The device manager does the clearing; any JposException it raises is logged
					// and passed on unchanged.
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
		// Compares firmware with the given file. Checks run claim, enable, then capability; the
		// capability is asked of deviceMgr directly, not of propdata. The result array is handed
		// on to deviceMgr as given.
		String excMsg = "";
		String jposCommand = "";
		String excErrorCode = "000";
		jposCommand = "compareFirmwareVersion";
		String jposParam = "(" + firmVersionFile + ")";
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
		// Passes a direct I/O request to the directIO helper with an empty first argument. This
		// method makes no claim, enable or parameter check of its own; command, data and object go
		// through as given.
		String excMsg = "";
		String jposCommand = "";
		jposCommand = "directIO";
        String jposParam = "(" + command + ")";
		logger.info(">>> " + jposCommand + jposParam );

		try
		{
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
		// Resets statistics through deviceMgr after claim and enable checks; it is allowed only
		// when deviceMgr reports the update-statistics capability, asked directly rather than from
		// propdata.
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
		// Retrieves statistics into statisticsBuffer through deviceMgr. The log text reads element
		// 0 of the array before any check. Allowed after claim and enable when deviceMgr reports
		// the statistics-reporting capability.
		String excMsg = "";
		String jposCommand = "";
		String excErrorCode = "000";
		jposCommand = "retrieveStatistics";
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
		// Updates firmware from the named file through deviceMgr; requires claim, enable and
		// deviceMgr's update-firmware capability, checked in that order so the first failing
		// condition decides the error.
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





    /** ログ */





    
    
    /**
     * ステティクスを更新します。
     * 
     * @param statistics
     *        ステティクス情報
     * @throws JposException
     *         エラー例外
     * 
     * <p>外部向けステティクス情報を更新します。<br/>
     * 
     * 
     */
    @Override
    public void updateStatistics(String statistics) throws JposException {
        // Updates statistics after claim, enable and deviceMgr's update-statistics capability are
        // checked in that order; the statistics string is passed on unchanged and logged as given.
        String methodName = "updateStatistics";
        String inParam = statistics;
        logger.info(">>> " + methodName + "(" + inParam + ")");

        try {

            //占有されていない場合
            if (this.propdata.getClaimed() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, strMsg);
            }

            //使用可能になっていない場合
            if (this.propdata.getDeviceEnabled() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
                throw new JposException(JPOS_E_DISABLED, strMsg);
            }
            
            //サポートしていない場合
            if (this.deviceMgr.getCapUpdateStatistics() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support.", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);
            }

            this.deviceMgr.updateStatistics(statistics);
            
        } catch (JposException e) {
            String errMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();

            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");
            throw e;
        } catch (Exception e) {

            String strMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

            JposException posEx = new JposException(JPOS_E_FAILURE, strMsg, e);

            String errMsg = posEx.getErrorCode() + ", " + posEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");

            throw posEx;

        }

        logger.info("<<< " + methodName + "(" + inParam + ")" + " successful.");
    }
    
    /**
     * 通常印字します。
     * 
     * @param station
     *        プリンタステーション
     * @param data
     *        印字データ
     * @throws JposException
     *         エラー例外
     * 
     * <p>印字ステーション単位に印字情報を出力します。<br/>
     * 
     * 
     */
    @Override
    public void printNormal(int station, String data) throws JposException {
        // Prints data on one station. The log text escapes line breaks; then claim, enable and
        // station presence are checked, each station against its own Present capability, before
        // deviceMgr prints the data.
        String methodName = "printNormal";
        String station_name = "";
        switch (station) {
        case PTR_S_JOURNAL:
            station_name = "{PTR_S_JOURNAL}";
            break;
        case PTR_S_RECEIPT:
            station_name = "{PTR_S_RECEIPT}";
            break;
        case PTR_S_SLIP:
            station_name = "{PTR_S_SLIP}";
            break;
        // 2048 is logged as {PTR_S_RECEIPT2}; the checks below treat it like the receipt station.
        case 2048:
            station_name = "{PTR_S_RECEIPT2}";
            break;
        }
        String inParam1 = station_name + station;

        // Line breaks are escaped for the log only. Text that already holds a backslash followed
        // by r or n is doubled first, then real CR and LF become a backslash followed by r or n.
        // So a real line feed is logged as backslash n while a typed backslash n is logged as two
        // backslashes and n; swapping the steps would double the new escapes too.
        String temp = POSPrinterServiceDiscernment.changeString(data, "\\r", "\\\\r");
        temp = POSPrinterServiceDiscernment.changeString(temp, "\\n", "\\\\n");
        temp = POSPrinterServiceDiscernment.changeString(temp, "\r", "\\r");
        String inParam2 = POSPrinterServiceDiscernment.changeString(temp, "\n", "\\n");

        String inParam = inParam1 + ", " + inParam2;
        logger.info(">>> " + methodName + "(" + inParam + ")");

        try {

            //占有されていない場合
            if (this.propdata.getClaimed() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, strMsg);
            }

            //使用可能になっていない場合
            if (this.propdata.getDeviceEnabled() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
                throw new JposException(JPOS_E_DISABLED, strMsg);
            }
            
            //プリンタステーションチェック
            switch (station) {
            case PTR_S_JOURNAL:
                if (this.propdata.getCapJrnPresent() == false) {
                    String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(JOURNAL).", "?????");
                    throw new JposException(JPOS_E_ILLEGAL, strMsg);
                }
                break;
            case PTR_S_RECEIPT:
            case 2048:
                if (this.propdata.getCapRecPresent() == false) {
                    String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(RECEIPT).", "?????");
                    throw new JposException(JPOS_E_ILLEGAL, strMsg);
                }
                break;
            case PTR_S_SLIP:
                if (this.propdata.getCapSlpPresent() == false) {
                    String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(SLIP).", "?????");
                    throw new JposException(JPOS_E_ILLEGAL, strMsg);
                }
                break;
            default:
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);
            }
            
            // deviceMgr receives the original data; the escaped text served only the log.
            this.deviceMgr.printNormal(station, data);
            
        } catch (JposException e) {
            // Refusals and device errors pass through unchanged after the error log; only non-Jpos
            // exceptions are wrapped in the next block.
            String errMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();

            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");
            throw e;
        } catch (Exception e) {

            String strMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

            JposException posEx = new JposException(JPOS_E_FAILURE, strMsg, e);

            String errMsg = posEx.getErrorCode() + ", " + posEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");

            throw posEx;

        }

        logger.info("<<< " + methodName + "(" + inParam + ")" + " successful.");
    }
    
    /**
     * 二面に通常印字します。
     * 
     * @param station
     *        プリンタステーション
     * @param data1
     *        一面の印字データ
     * @param data2
     *        二面の印字データ
     * @throws JposException
     *         エラー例外
     * 
     * <p>印字ステーション単位に印字情報を出力します。<br/>
     * 
     * 
     */
    @Override
    public void printTwoNormal(int station, String data1, String data2) throws JposException {
        // Prints two data strings on a station pair. Both the PTR_TWO_* and the PTR_S_*_*
        // constants are accepted, and each pair is checked against the matching concurrent
        // capability, such as CapConcurrentJrnRec.
        String methodName = "printTwoNormal";
        String station_name = "";
        switch (station) {
        case PTR_TWO_RECEIPT_JOURNAL:
            station_name = "{PTR_TWO_RECEIPT_JOURNAL}";
            break;
        case PTR_TWO_SLIP_JOURNAL:
            station_name = "{PTR_TWO_SLIP_JOURNAL}";
            break;
        case PTR_TWO_SLIP_RECEIPT:
            station_name = "{PTR_TWO_SLIP_RECEIPT}";
            break;
        case PTR_S_JOURNAL_RECEIPT:
            station_name = "{PTR_S_JOURNAL_RECEIPT}";
            break;
        case PTR_S_JOURNAL_SLIP:
            station_name = "{PTR_S_JOURNAL_SLIP}";
            break;
        case PTR_S_RECEIPT_SLIP:
            station_name = "{PTR_S_RECEIPT_SLIP}";
            break;
        }
        String inParam1 = station_name + station;

        // data1 and data2 are escaped separately for the log with the same four steps as
        // printNormal; both are still passed on unescaped.
        String temp = POSPrinterServiceDiscernment.changeString(data1, "\\r", "\\\\r");
        temp = POSPrinterServiceDiscernment.changeString(temp, "\\n", "\\\\n");
        temp = POSPrinterServiceDiscernment.changeString(temp, "\r", "\\r");
        String inParam2 = POSPrinterServiceDiscernment.changeString(temp, "\n", "\\n");

        temp = POSPrinterServiceDiscernment.changeString(data2, "\\r", "\\\\r");
        temp = POSPrinterServiceDiscernment.changeString(temp, "\\n", "\\\\n");
        temp = POSPrinterServiceDiscernment.changeString(temp, "\r", "\\r");
        String inParam3 = POSPrinterServiceDiscernment.changeString(temp, "\n", "\\n");

        String inParam = inParam1 + ", " + inParam2 + ", " + inParam3;
        logger.info(">>> " + methodName + "(" + inParam + ")");

        try {

            //占有されていない場合
            if (this.propdata.getClaimed() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, strMsg);
            }

            //使用可能になっていない場合
            if (this.propdata.getDeviceEnabled() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
                throw new JposException(JPOS_E_DISABLED, strMsg);
            }
            
            //プリンタステーションチェック
            switch (station) {
            // Both spellings of the journal and receipt pair map to one capability; any station
            // value not listed here is refused as a parameter error.
            case PTR_TWO_RECEIPT_JOURNAL:
            case PTR_S_JOURNAL_RECEIPT:
                if (this.propdata.getCapConcurrentJrnRec() == false) {
                    String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(JOURNAL&RECEIPT).", "?????");
                    throw new JposException(JPOS_E_ILLEGAL, strMsg);
                }
                break;
            case PTR_TWO_SLIP_JOURNAL:
            case PTR_S_JOURNAL_SLIP:
                if (this.propdata.getCapConcurrentJrnSlp() == false) {
                    String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(JOURNAL&SLIP).", "?????");
                    throw new JposException(JPOS_E_ILLEGAL, strMsg);
                }
                break;
            case PTR_TWO_SLIP_RECEIPT:
            case PTR_S_RECEIPT_SLIP:
                if (this.propdata.getCapConcurrentRecSlp() == false) {
                    String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(RECEIPT&SLIP).", "?????");
                    throw new JposException(JPOS_E_ILLEGAL, strMsg);
                }
                break;
            default:
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);
            }
        
            // deviceMgr gets the original station value and both strings unescaped.
            this.deviceMgr.printTwoNormal(station, data1, data2);
        
        } catch (JposException e) {
            String errMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();

            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");
            throw e;
        } catch (Exception e) {

            String strMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

            JposException posEx = new JposException(JPOS_E_FAILURE, strMsg, e);

            String errMsg = posEx.getErrorCode() + ", " + posEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");

            throw posEx;

        }

        logger.info("<<< " + methodName + "(" + inParam + ")" + " successful.");
    }
    
    /**
     * 即時印字します。
     * 
     * @param station
     *        プリンタステーション
     * @param data
     *        印字データ
     * @throws JposException
     *         エラー例外
     * 
     * <p>印字ステーション単位に印字情報を即時出力します。<br/>
     * 
     * 
     */
    @Override
    public void printImmediate(int station, String data) throws JposException {
        // Immediate print on one station. Unlike printNormal, 2048 has no case here, so it reaches
        // the default branch and is refused with parameter error(station).
        String methodName = "printImmediate";
        String station_name = "";
        switch (station) {
        case PTR_S_JOURNAL:
            station_name = "{PTR_S_JOURNAL}";
            break;
        case PTR_S_RECEIPT:
            station_name = "{PTR_S_RECEIPT}";
            break;
        case PTR_S_SLIP:
            station_name = "{PTR_S_SLIP}";
            break;
        }
        String inParam1 = station_name + station;

        String temp = POSPrinterServiceDiscernment.changeString(data, "\\r", "\\\\r");
        temp = POSPrinterServiceDiscernment.changeString(temp, "\\n", "\\\\n");
        temp = POSPrinterServiceDiscernment.changeString(temp, "\r", "\\r");
        String inParam2 = POSPrinterServiceDiscernment.changeString(temp, "\n", "\\n");

        String inParam = inParam1 + ", " + inParam2;
        logger.info(">>> " + methodName + "(" + inParam + ")");

        try {

            //占有されていない場合
            if (this.propdata.getClaimed() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, strMsg);
            }

            //使用可能になっていない場合
            if (this.propdata.getDeviceEnabled() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
                throw new JposException(JPOS_E_DISABLED, strMsg);
            }
            
            //プリンタステーションチェック
            switch (station) {
            // Each station is checked against its Present capability before the immediate print is
            // handed to deviceMgr.
            case PTR_S_JOURNAL:
                if (this.propdata.getCapJrnPresent() == false) {
                    String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(JOURNAL).", "?????");
                    throw new JposException(JPOS_E_ILLEGAL, strMsg);
                }
                break;
                    
            case PTR_S_RECEIPT:
                if (this.propdata.getCapRecPresent() == false) {
                    String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(RECEIPT).", "?????");
                    throw new JposException(JPOS_E_ILLEGAL, strMsg);
                }
                break;
            case PTR_S_SLIP:
                if (this.propdata.getCapSlpPresent() == false) {
                    String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(SLIP).", "?????");
                    throw new JposException(JPOS_E_ILLEGAL, strMsg);
                }
                break;
            default:
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);            
            }
            
            this.deviceMgr.printImmediate(station, data);
            
        } catch (JposException e) {
            String errMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();

            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");
            throw e;
        } catch (Exception e) {

            String strMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

            JposException posEx = new JposException(JPOS_E_FAILURE, strMsg, e);

            String errMsg = posEx.getErrorCode() + ", " + posEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");

            throw posEx;

        }
        logger.info("<<< " + methodName + "(" + inParam + ")" + " successful.");
    }

    /**
     * チェックからの用紙セットを開始します。
     * 
     * @param timeout
     *        タイムアウトミリ秒
     * @throws JposException
     *         エラー例外
     * 
     * <p>チェックからの用紙セットを開始します。<br/>
     * 
     * 
     */
    @Override
    public void beginInsertion(int timeout) throws JposException {
        // Starts slip insertion. Checks run claim, enable, slip presence, then timeout, so an
        // illegal timeout on a printer without a slip reports the slip error first. Timeouts below
        // JPOS_FOREVER are refused.
        String methodName = "beginInsertion";
        String inParam = "" + timeout;
        logger.info(">>> " + methodName + "(" + inParam + ")");
        try {

            //占有されていない場合
            if (this.propdata.getClaimed() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, strMsg);
            }

            //使用可能になっていない場合
            if (this.propdata.getDeviceEnabled() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
                throw new JposException(JPOS_E_DISABLED, strMsg);
            }
            
            //スリップをサポートしていない場合
            if (this.propdata.getCapSlpPresent() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(SLIP).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);
            }

            if (timeout < JPOS_FOREVER) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(timeout).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);
            }

            // The timeout is passed to deviceMgr as given, including JPOS_FOREVER.
            this.deviceMgr.beginInsertion(timeout);
            
        } catch (JposException e) {
            String errMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();

            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");
            throw e;
        } catch (Exception e) {

            String strMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

            JposException posEx = new JposException(JPOS_E_FAILURE, strMsg, e);

            String errMsg = posEx.getErrorCode() + ", " + posEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");

            throw posEx;

        }
        logger.info("<<< " + methodName + "(" + inParam + ")" + " successful.");

    }

    /**
     * チェック挿入を終了します。
     * 
     * @throws JposException
     *         エラー例外
     * 
     * <p>チェック挿入を終了します。<br/>
     * 
     * 
     */
    @Override
    public void endInsertion() throws JposException {
        // Ends slip insertion after claim, enable and slip presence checks; it takes no
        // parameters.
        String methodName = "endInsertion";
        logger.info(">>> " + methodName + "()");
        try {

            //占有されていない場合
            if (this.propdata.getClaimed() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, strMsg);
            }

            //使用可能になっていない場合
            if (this.propdata.getDeviceEnabled() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
                throw new JposException(JPOS_E_DISABLED, strMsg);
            }
            
            //スリップをサポートしていない場合
            if (this.propdata.getCapSlpPresent() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(SLIP).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);
            }

            this.deviceMgr.endInsertion();
            
        } catch (JposException e) {
            String errMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();

            logger.error("<<< " + methodName + "()" + " error. [" + errMsg + "]");
            throw e;
        } catch (Exception e) {

            String strMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

            JposException posEx = new JposException(JPOS_E_FAILURE, strMsg, e);

            String errMsg = posEx.getErrorCode() + ", " + posEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "()" + " error. [" + errMsg + "]");

            throw posEx;

        }
        logger.info("<<< " + methodName + "()" + " successful.");

    }
    
    /**
     * チェック排出を開始します。
     * 
     * @param timeout
     *        タイムアウトミリ秒
     * @throws JposException
     *         エラー例外
     * 
     * <p>チェック排出を開始します。<br/>
     * 
     * 
     */
    @Override
    public void beginRemoval(int timeout) throws JposException {
        // Starts slip removal with the same check order as beginInsertion: claim, enable, slip
        // presence, then timeout.
        String methodName = "beginRemoval";
        String inParam = "" + timeout;
        logger.info(">>> " + methodName + "(" + inParam + ")");
        try {

            //占有されていない場合
            if (this.propdata.getClaimed() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, strMsg);
            }

            //使用可能になっていない場合
            if (this.propdata.getDeviceEnabled() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
                throw new JposException(JPOS_E_DISABLED, strMsg);
            }
            
            //スリップをサポートしていない場合
            if (this.propdata.getCapSlpPresent() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(SLIP).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);
            }

            if (timeout < JPOS_FOREVER) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(timeout).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);
            }

            this.deviceMgr.beginRemoval(timeout);
            
        } catch (JposException e) {
            String errMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();

            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");
            throw e;
        } catch (Exception e) {

            String strMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

            JposException posEx = new JposException(JPOS_E_FAILURE, strMsg, e);

            String errMsg = posEx.getErrorCode() + ", " + posEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");

            throw posEx;

        }
        logger.info("<<< " + methodName + "(" + inParam + ")" + " successful.");

    }
    
    /**
     * チェック排出を終了します。
     * 
     * @throws JposException
     *         エラー例外
     * 
     * <p>チェック排出を終了します。<br/>
     * 
     * 
     */
    @Override
    public void endRemoval() throws JposException {
        // Ends slip removal after claim, enable and slip presence checks.
        String methodName = "endRemoval";
        logger.info(">>> " + methodName + "()");
        try {

            //占有されていない場合
            if (this.propdata.getClaimed() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, strMsg);
            }

            //使用可能になっていない場合
            if (this.propdata.getDeviceEnabled() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
                throw new JposException(JPOS_E_DISABLED, strMsg);
            }
            
            //スリップをサポートしていない場合
            if (this.propdata.getCapSlpPresent() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(SLIP).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);
            }

            this.deviceMgr.endRemoval();
            
        } catch (JposException e) {
            String errMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();

            logger.error("<<< " + methodName + "()" + " error. [" + errMsg + "]");
            throw e;
        } catch (Exception e) {

            String strMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

            JposException posEx = new JposException(JPOS_E_FAILURE, strMsg, e);

            String errMsg = posEx.getErrorCode() + ", " + posEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "()" + " error. [" + errMsg + "]");

            throw posEx;

        }
        logger.info("<<< " + methodName + "()" + " successful.");

    }

    /**
     * 用紙カットします。
     * 
     * @param percentage
     *        ％
     * @throws JposException
     *         エラー例外
     * 
     * <p>指定パーセンテージ分（1-100）の用紙を切断します。<br/>
     * 
     * 
     */
    @Override
    public void cutPaper(int percentage) throws JposException {
        // Cuts receipt paper. The cut capability is checked before the range, so a printer without
        // a cutter reports not support even for a bad percentage. Valid range is 1 to 100: 0 and
        // 101 are refused, 50 passes.
        String methodName = "cutPaper";
        String inParam = "" + percentage;
        logger.info(">>> " + methodName + "(" + inParam + ")");
        try {

            //占有されていない場合
            if (this.propdata.getClaimed() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, strMsg);
            }

            //使用可能になっていない場合
            if (this.propdata.getDeviceEnabled() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
                throw new JposException(JPOS_E_DISABLED, strMsg);
            }
            
            //用紙カットをサポートしていない場合
            if (this.propdata.getCapRecPapercut() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(PAPER CUT).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);
            }

            if (percentage < 1 || percentage > 100) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(percentage).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);
            }

            // percentage reaches deviceMgr unchanged and is within 1 to 100 at this point.
            this.deviceMgr.cutPaper(percentage);
            
        } catch (JposException e) {
            String errMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();

            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");
            throw e;
        } catch (Exception e) {

            String strMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

            JposException posEx = new JposException(JPOS_E_FAILURE, strMsg, e);

            String errMsg = posEx.getErrorCode() + ", " + posEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");

            throw posEx;

        }
        logger.info("<<< " + methodName + "(" + inParam + ")" + " successful.");
    }




	/** ログクラスの初期化 **/

	
	/** プロパティデータ定義 */

	
	/** プリンタ操作クラス */


	@Override
	public void rotatePrint(int station, int rotation) throws JposException
	{
		// Starts or ends rotated printing on the receipt or slip. The logging switch also decides
		// validity: find stays true only for the listed rotation values. Checks run claim, enable,
		// station presence, rotation validity, then the station's rotation capabilities and
		// rotation lists.
		String paramLog = "";
		String errCodes = "";
		String rotationLog = "";
		String excMsg = "";
		boolean find = true;
		String methodName = "rotatePrint";

		// パラメータ用ログ文字列編集
		switch (station)
		{
			case PTR_S_RECEIPT:		paramLog = "{PTR_S_RECEIPT}";break;
			case PTR_S_SLIP:		paramLog = "{PTR_S_SLIP}";break;
			// 2048 is logged as {PTR_S_RECEIPT2} and checked below like the receipt station; the
			// journal has no case and is refused.
			case 2048:				paramLog = "{PTR_S_RECEIPT2}";break;
			default:				paramLog = "";
		}
		paramLog = paramLog + station;

		switch(rotation)
		{
			case PTR_RP_NORMAL:							rotationLog = "{PTR_RP_NORMAL}";break;
			case PTR_RP_RIGHT90:						rotationLog = "{PTR_RP_RIGHT90}";break;
			case PTR_RP_LEFT90:							rotationLog = "{PTR_RP_LEFT90}";break;
			case PTR_RP_ROTATE180:						rotationLog = "{PTR_RP_ROTATE180}";break;
			// Combined cases are a direction plus the BARCODE and/or BITMAP flag. PTR_RP_NORMAL
			// appears only without a flag, so normal plus a flag is not listed and counts as
			// invalid.
			case PTR_RP_RIGHT90 + PTR_RP_BARCODE:		rotationLog = "{PTR_RP_RIGHT90 + BARCODE}";break;
			case PTR_RP_LEFT90 + PTR_RP_BARCODE:		rotationLog = "{PTR_RP_LEFT90 + BARCODE}";break;
			case PTR_RP_ROTATE180 + PTR_RP_BARCODE:		rotationLog = "{PTR_RP_ROTATE180 + BARCODE}";break;
			case PTR_RP_RIGHT90 + PTR_RP_BITMAP:		rotationLog = "{PTR_RP_RIGHT90 + BITMAP}";break;
			case PTR_RP_LEFT90 + PTR_RP_BITMAP:			rotationLog = "{PTR_RP_LEFT90 + BITMAP}";break;
			case PTR_RP_ROTATE180 + PTR_RP_BITMAP:		rotationLog = "{PTR_RP_ROTATE180 + BITMAP}";break;
			case PTR_RP_RIGHT90 + PTR_RP_BITMAP + PTR_RP_BARCODE:rotationLog = "{PTR_RP_RIGHT90 + BITMAP + BARCODE}";break;
			case PTR_RP_LEFT90 + PTR_RP_BITMAP + PTR_RP_BARCODE:rotationLog = "{PTR_RP_LEFT90 + BITMAP + BARCODE}";break;
			case PTR_RP_ROTATE180 + PTR_RP_BITMAP + PTR_RP_BARCODE:rotationLog = "{PTR_RP_ROTATE180 + BITMAP + BARCODE}";break;
			default:				
							rotationLog = "";
							// An unlisted rotation is logged as its number alone and refused
							// later, after the station check.
							find = false;
		}
		rotationLog = rotationLog + rotation;
		paramLog = paramLog + ", " + rotationLog;

		// パラメータのログ出力(Information)
		logger.info(">>> " + methodName + "(" + paramLog + ")");
		
		try
		{
			// パラメータチェック開始
			// クレームされているか判定
			if( !propdata.getClaimed() )
			{
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","authority error(Exclusive).","?????");
				throw new JposException(JPOS_E_NOTCLAIMED,excMsg);
			}
			
			// ディスエーブルされているか判定
			if( !propdata.getDeviceEnabled() )
			{
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","authority error(Disable).","?????");
				throw new JposException(JPOS_E_DISABLED,excMsg);
			}
			
			// STATION
			switch(station)
			{
				case PTR_S_RECEIPT:
				case 2048:
					if( !propdata.getCapRecPresent() )	// 搭載可否
					{
						excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(RECEIPT).","?????");
						throw new JposException(JPOS_E_ILLEGAL,excMsg);
					}
					break;
					
				case PTR_S_SLIP:
					if( !propdata.getCapSlpPresent() )	// 搭載可否
					{
						excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(SLIP).","?????");
						throw new JposException(JPOS_E_ILLEGAL,excMsg);
					}
					break;
					
				default:
					excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","parameter error(station).","?????");
					throw new JposException(JPOS_E_ILLEGAL,excMsg);
			}
			
			// ROTATIONの判定
			if(!find){
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","parameter error(rotation).","?????");
				throw new JposException(JPOS_E_ILLEGAL,excMsg);
			}
			// 回転方向とBITMAP/BARCODE指定を分離
			int direction = rotation & 0x0fff;
			int option = rotation & 0xf000;
			// STATION/ROTATION
			switch(station)
			{
				case PTR_S_RECEIPT:
				case 2048:
					// RIGHT90 and LEFT90 are checked against the receipt capabilities; ROTATE180
					// has no plain capability test here and is tested only through the rotation
					// lists when a flag is set.
					if( direction == PTR_RP_RIGHT90 && !propdata.getCapRecRight90() )	// 搭載可否
					{
						excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(RIGHT90).","?????");
						throw new JposException(JPOS_E_ILLEGAL,excMsg);
					}
					if( direction == PTR_RP_LEFT90 && !propdata.getCapRecLeft90() )		// 搭載可否
					{
						excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(LEFT90).","?????");
						throw new JposException(JPOS_E_ILLEGAL,excMsg);
					}
					// With the BITMAP flag the receipt must support bitmaps and its bitmap
					// rotation list must name the direction.
					if( (option & PTR_RP_BITMAP) > 0 )
					{
						if(!propdata.getCapRecBitmap())
						{
							excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(BITMAP).","?????");
							throw new JposException(JPOS_E_ILLEGAL,excMsg);
						}
						if(direction == PTR_RP_RIGHT90)
						{
							// The list and the token are wrapped in commas so only whole entries
							// match: list 0,R90 becomes ,0,R90, which contains ,R90, while an
							// entry such as R900 would not match it.
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getRecBitmapRotationList() + ",",",R90,")){
								excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(RIGHT90+BITMAP).","?????");
								throw new JposException(JPOS_E_ILLEGAL,excMsg);
							}
						}
						else if(direction == PTR_RP_LEFT90)
						{
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getRecBitmapRotationList() + ",",",L90,")){
								excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(LEFT90+BITMAP).","?????");
								throw new JposException(JPOS_E_ILLEGAL,excMsg);
							}
						}
						else if(direction == PTR_RP_ROTATE180)
						{
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getRecBitmapRotationList() + ",",",180,")){
								excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(ROTATE180+BITMAP).","?????");
								throw new JposException(JPOS_E_ILLEGAL,excMsg);
							}
						}
					}
					// The BARCODE flag is checked the same way against the receipt bar code
					// capability and bar code rotation list; both flags may be set together and
					// both are then checked.
					if( (option & PTR_RP_BARCODE) > 0 )
					{
						if(!propdata.getCapRecBarCode())
						{
							excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(BARCODE).","?????");
							throw new JposException(JPOS_E_ILLEGAL,excMsg);
						}
						if(direction == PTR_RP_RIGHT90)
						{
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getRecBarCodeRotationList() + ",",",R90,")){
								excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(RIGHT90+BARCODE).","?????");
								throw new JposException(JPOS_E_ILLEGAL,excMsg);
							}
						}
						else if(direction == PTR_RP_LEFT90)
						{
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getRecBarCodeRotationList() + ",",",L90,")){
								excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(LEFT90+BARCODE).","?????");
								throw new JposException(JPOS_E_ILLEGAL,excMsg);
							}
						}
						else if(direction == PTR_RP_ROTATE180)
						{
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getRecBarCodeRotationList() + ",",",180,")){
								excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(ROTATE180+BARCODE).","?????");
								throw new JposException(JPOS_E_ILLEGAL,excMsg);
							}
						}
					}
					break;
					
				// The slip branch repeats the receipt checks with the slip capabilities and slip
				// rotation lists.
				case PTR_S_SLIP:
					if( direction == PTR_RP_RIGHT90 && !propdata.getCapSlpRight90() )	// 搭載可否
					{
						excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(RIGHT90).","?????");
						throw new JposException(JPOS_E_ILLEGAL,excMsg);
					}
					if( direction == PTR_RP_LEFT90 && !propdata.getCapSlpLeft90() )		// 搭載可否
					{
						excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(LEFT90).","?????");
						throw new JposException(JPOS_E_ILLEGAL,excMsg);
					}
					if( (option & PTR_RP_BITMAP) > 0 )
					{
						if(!propdata.getCapSlpBitmap())
						{
							excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(BITMAP).","?????");
							throw new JposException(JPOS_E_ILLEGAL,excMsg);
						}
						if(direction == PTR_RP_RIGHT90)
						{
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getSlpBitmapRotationList() + ",",",R90,")){
								excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(RIGHT90+BITMAP).","?????");
								throw new JposException(JPOS_E_ILLEGAL,excMsg);
							}
						}
						else if(direction == PTR_RP_LEFT90)
						{
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getSlpBitmapRotationList() + ",",",L90,")){
								excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(LEFT90+BITMAP).","?????");
								throw new JposException(JPOS_E_ILLEGAL,excMsg);
							}
						}
						else if(direction == PTR_RP_ROTATE180)
						{
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getSlpBitmapRotationList() + ",",",180,")){
								excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(ROTATE180+BITMAP).","?????");
								throw new JposException(JPOS_E_ILLEGAL,excMsg);
							}
						}
					}
					if( (option & PTR_RP_BARCODE) > 0 )
					{
						if(!propdata.getCapSlpBarCode())
						{
							excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(BARCODE).","?????");
							throw new JposException(JPOS_E_ILLEGAL,excMsg);
						}
						if(direction == PTR_RP_RIGHT90)
						{
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getSlpBarCodeRotationList() + ",",",R90,")){
								excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(RIGHT90+BARCODE).","?????");
								throw new JposException(JPOS_E_ILLEGAL,excMsg);
							}
						}
						else if(direction == PTR_RP_LEFT90)
						{
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getSlpBarCodeRotationList() + ",",",L90,")){
								excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(LEFT90+BARCODE).","?????");
								throw new JposException(JPOS_E_ILLEGAL,excMsg);
							}
						}
						else if(direction == PTR_RP_ROTATE180)
						{
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getSlpBarCodeRotationList() + ",",",180,")){
								excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(ROTATE180+BARCODE).","?????");
								throw new JposException(JPOS_E_ILLEGAL,excMsg);
							}
						}
					}
					break;
			}
			
			// パラメータチェック終了
			deviceMgr.rotatePrint( station,rotation );
		}
		catch( JposException ex )
		{
			errCodes = ex.getErrorCode() + ", " + ex.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + errCodes + "]");
			throw ex;	
		}
		catch( Exception ex )
		{
			excMsg = POSPrinterServiceDiscernment.makeExcMsg("300",ex.getMessage(),"?????");
			JposException jpos= new JposException(JPOS_E_FAILURE,excMsg,ex);
			errCodes = jpos.getErrorCode() + ", " + jpos.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + errCodes + "]");
			throw jpos;
		}
		logger.info("<<< " + methodName + "(" + paramLog + ") successful.");
	}

	/**
	 * Prints a bar code. textPosition is validated through the logging switch and alignment by a
	 * separate test; symbology is logged but not checked here. Height, width and a position
	 * alignment are converted from MapMode units to dots before deviceMgr gets them.
	 */
	@Override
	public void printBarCode(
		int station,
		String data,
		int symbology,
		int height,
		int width,
		int alignment,
		int textPosition
		)
		throws JposException
	{
		String paramLog = "";
		String dataLog = "";
		String symbologyLog = "";
		String alignmentLog = "";
		String textPositionLog = "";
		String excMsg = "";
		String errCodes = "";
		boolean find = true;

		String methodName = "printBarCode";

		// パラメータ用ログ文字列編集
		switch (station)
		{
			case PTR_S_RECEIPT:		paramLog = "{PTR_S_RECEIPT}";break;
			case PTR_S_SLIP:		paramLog = "{PTR_S_SLIP}";break;
			case 2048:				paramLog = "{PTR_S_RECEIPT2}";break;
			default:				paramLog = "";
		}
		paramLog = paramLog + station;
		
		// Same log-only escaping of line breaks as printNormal; the data itself is passed on
		// unchanged.
		dataLog = POSPrinterServiceDiscernment.changeString(data, "\\r", "\\\\r");
		dataLog = POSPrinterServiceDiscernment.changeString(dataLog, "\\n", "\\\\n");
		dataLog = POSPrinterServiceDiscernment.changeString(dataLog, "\r", "\\r");
		dataLog = POSPrinterServiceDiscernment.changeString(dataLog, "\n", "\\n");

		// Symbology is only named for the log; an unknown value is logged as its number and left
		// for deviceMgr.
		switch (symbology)
		{
			case PTR_BCS_UPCA:		symbologyLog = "{PTR_BCS_UPCA}";break;				// UPC-A
			case PTR_BCS_UPCE:		symbologyLog = "{PTR_BCS_UPCE}";break;				// UPC-E
			case PTR_BCS_EAN8:		symbologyLog = "{PTR_BCS_EAN8/JAN8}";break;			// EAN8
			case PTR_BCS_EAN13:		symbologyLog = "{PTR_BCS_EAN13/JAN13}";break;		// JAN/EAN-13
			case PTR_BCS_TF:		symbologyLog = "{PTR_BCS_TF}";break;
			case PTR_BCS_ITF:		symbologyLog = "{PTR_BCS_ITF}";break;				// ITF (Interleaved 2 of 5)
			case PTR_BCS_Codabar:	symbologyLog = "{PTR_BCS_Codabar}";break;			// Codabar
			case PTR_BCS_Code39:	symbologyLog = "{PTR_BCS_Code39}";break;				// Code39
			case PTR_BCS_Code93:	symbologyLog = "{PTR_BCS_Code93}";break;				// Code93
			case PTR_BCS_Code128:	symbologyLog = "{PTR_BCS_Code128}";break;			// Code128
			case PTR_BCS_UPCA_S:	symbologyLog = "{PTR_BCS_UPCA_S}";break;				// UPC-A with supplemental barcode
			case PTR_BCS_UPCE_S:	symbologyLog = "{PTR_BCS_UPCE_S}";break;				// UPC-E with supplemental barcode
			case PTR_BCS_UPCD1:		symbologyLog = "{PTR_BCS_UPCD1}";break;				// UPC-D1
			case PTR_BCS_UPCD2:		symbologyLog = "{PTR_BCS_UPCD2}";break;				// UPC-D2
			case PTR_BCS_UPCD3:		symbologyLog = "{PTR_BCS_UPCD3}";break;				// UPC-D3
			case PTR_BCS_UPCD4:		symbologyLog = "{PTR_BCS_UPCD4}";break;				// UPC-D4
			case PTR_BCS_UPCD5:		symbologyLog = "{PTR_BCS_UPCD5}";break;				// UPC-D5
			case PTR_BCS_EAN8_S:	symbologyLog = "{PTR_BCS_EAN8_S}";break;				// EAN8 with supplemental barcode
			case PTR_BCS_EAN13_S:	symbologyLog = "{PTR_BCS_EAN13_S}";break;			// EAN13 with supplemental barcode
			case PTR_BCS_EAN128:	symbologyLog = "{PTR_BCS_EAN128}";break;				// EAN128
			case PTR_BCS_OCRA:		symbologyLog = "{PTR_BCS_OCRA}";break;				// OCR-A
			case PTR_BCS_OCRB:		symbologyLog = "{PTR_BCS_OCRB}";break;				// OCR-B
			case PTR_BCS_Code128_Parsed:symbologyLog = "{PTR_BCS_Code128_Parsed}";break;	// Code128 + parsed/unparsed for FNC1
			case PTR_BCS_RSS14:		symbologyLog = "{PTR_BCS_RSS14}";break;				// RSS-14
			case PTR_BCS_RSS_EXPANDED:	symbologyLog = "{PTR_BCS_RSS_EXPANDED}";break;	// RSS Expanded
			case PTR_BCS_PDF417:	symbologyLog = "{PTR_BCS_PDF417}";break;				// PDF417
			case PTR_BCS_MAXICODE:	symbologyLog = "{PTR_BCS_MAXICODE}";break;			// MaxiCode
			default:				symbologyLog = "";
		}
		symbologyLog = symbologyLog + symbology;
		
		switch (alignment)
		{
			case PTR_BC_RIGHT:		alignmentLog = "{PTR_BC_RIGHT}";break;
			case PTR_BC_CENTER:		alignmentLog = "{PTR_BC_CENTER}";break;
			case PTR_BC_LEFT:		alignmentLog = "{PTR_BC_LEFT}";break;
			default:
				alignmentLog = "";
		}
		alignmentLog = alignmentLog + alignment;

		// textPosition must be one of the three constants; any other value clears find and is
		// refused after the station check.
		switch (textPosition)
		{
			case PTR_BC_TEXT_BELOW:	textPositionLog = "{PTR_BC_TEXT_BELOW}";break;
			case PTR_BC_TEXT_ABOVE:	textPositionLog = "{PTR_BC_TEXT_ABOVE}";break;
			case PTR_BC_TEXT_NONE:	textPositionLog = "{PTR_BC_TEXT_NONE}";break;
			default:				
						textPositionLog = "";
						find = false;
		}
		textPositionLog = textPositionLog + textPosition;

		paramLog = paramLog + ", " + dataLog + ", " + symbologyLog + ", " + height + ", " + width + ", " + alignmentLog + ", " + textPositionLog;
		
		// パラメータのログ出力(Information)
		logger.info(">>> " + methodName + "(" + paramLog + ")");

		try
		{
			// パラメータチェック開始
			// クレームされているか判定
			if( !propdata.getClaimed() )
			{
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","authority error(Exclusive).","?????");
				throw new JposException(JPOS_E_NOTCLAIMED,excMsg);
			}

			// ディスエーブルされているか判定
			if( !propdata.getDeviceEnabled() )
			{
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","authority error(Disable).","?????");
				throw new JposException(JPOS_E_DISABLED,excMsg);
			}

			// STATION
			switch(station)
			{
				// Station support is judged by the station's bar code capability, not by its
				// presence flag.
				case PTR_S_RECEIPT:
				case 2048:
					if( !propdata.getCapRecBarCode() )
					{
						excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(RECEIPT).","?????");
						throw new JposException(JPOS_E_ILLEGAL,excMsg);
					}
					break;

				case PTR_S_SLIP:
					if( !propdata.getCapSlpBarCode() )
					{
						excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","not support(SLIP).","?????");
						throw new JposException(JPOS_E_ILLEGAL,excMsg);
					}
					break;

				default:
					excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","parameter error(station).","?????");
					throw new JposException(JPOS_E_ILLEGAL,excMsg);
			}

			// ALIGNMENT
			if( alignment < 0 && alignment != PTR_BC_LEFT && alignment != PTR_BC_CENTER && alignment != PTR_BC_RIGHT )
			{
				// Reached only for a negative alignment that is none of the three constants;
				// non-negative values count as positions and pass.
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","parameter error(alignment).","?????");
				throw new JposException(JPOS_E_ILLEGAL,excMsg);
			}

			// TEXTPOSITION
			if( !find )
			{
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000","parameter error(textPosition).","?????");
				throw new JposException(JPOS_E_ILLEGAL,excMsg);
			}
			// パラメータチェック終了

			// MapModeの値をドット単位に変換
			int dotHeight = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), height, 1);
			int dotWidth = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), width, 0);
			int dotAlignment;
			// The three alignment constants pass through unchanged; any other value is a position
			// and is converted on the horizontal axis.
			if( alignment != PTR_BC_LEFT && alignment != PTR_BC_CENTER && alignment != PTR_BC_RIGHT )
			{
				dotAlignment = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), alignment, 0);
			}
			else
			{
				dotAlignment = alignment;
			}
			logger.info("    printBarCode parameter's (dots) height=" + dotHeight + ",width="
					+ dotWidth + ",alignment=" + dotAlignment);
			// deviceMgr receives dot values together with the original data, symbology and
			// textPosition.
			deviceMgr.printBarCode(station, data, symbology, dotHeight, dotWidth, dotAlignment, textPosition);
		}
		catch( JposException ex )
		{
			errCodes = ex.getErrorCode() + ", " + ex.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + errCodes + "]");
			throw ex;	
		}
		catch( Exception ex )
		{
			excMsg = POSPrinterServiceDiscernment.makeExcMsg("300",ex.getMessage(),"?????");
			JposException jpos= new JposException(JPOS_E_FAILURE,excMsg,ex);
			errCodes = jpos.getErrorCode() + ", " + jpos.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + errCodes + "]");
			throw jpos;
		}
		logger.info("<<< " + methodName + "(" + paramLog + ") successful.");
	}









	/**
	 * Prints an image file on the receipt or slip. After claim and enable, the station's bitmap
	 * capability, the file name, the width and the alignment are checked in that order; width and
	 * a position alignment are then converted to dots.
	 */
	public void
	printBitmap(int station, String fileName, int width, int alignment)
			throws	JposException {

		String		work4Log		= "";
		String		errMsg			= "";
		String		stationLog		= "";
		String		widthLog		= "";
		String		alignmentLog	= "";
		String		paramLog		= "";
		// Accepted file endings, compared against the lower-cased name, so .JPG passes as .jpg.
		String[]	extValues		= {".bmp", ".gif", ".jpg", ".jpeg"};
		boolean		extOk			= false;
		int			index			= 0;
		String		methodName		= "printBitmap";

		// ログ用のパラメータ情報作成
		switch (station) {
		case PTR_S_RECEIPT:
			work4Log = "{PTR_S_RECEIPT}";
			break;
		case PTR_S_SLIP:
			work4Log = "{PTR_S_SLIP}";
			break;
		case 2048:
			work4Log = "{PTR_S_RECEIPT2}";
			break;
		default:
			work4Log = "";
		}
		stationLog = work4Log + station;

		// width is named in the log only for PTR_BM_ASIS; other widths are logged as plain
		// numbers.
		switch (width) {
		case PTR_BM_ASIS:
			work4Log = "{PTR_BM_ASIS}";
			break;
		default:
			work4Log = "";
		}
		widthLog = work4Log + width;

		switch (alignment) {
		case PTR_BM_LEFT:
			work4Log = "{PTR_BM_LEFT}";
			break;
		case PTR_BM_CENTER:
			work4Log = "{PTR_BM_CENTER}";
			break;
		case PTR_BM_RIGHT:
			work4Log = "{PTR_BM_RIGHT}";
			break;
		default:
			work4Log = "";
		}
		alignmentLog = work4Log + alignment;

		paramLog = (stationLog + ", " + fileName + ", " + widthLog + "," + alignmentLog);

		logger.info(">>> " + methodName + "(" + paramLog + ")");

		try {
			// デバイス権限チェック
			if (propdata.getClaimed() != true) {
				// 権限なし
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, errMsg);
			}

			// デバイス使用可否チェック
			if (propdata.getDeviceEnabled() != true) {
				// 使用不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, errMsg);
			}

			// 機能可否チェック
			switch (station) {
			case PTR_S_RECEIPT:
			// 2048 is checked like the receipt station, against the receipt bitmap capability.
			case 2048:
				if (propdata.getCapRecBitmap() != true) {
					// 機能不可
					errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(RECEIPT).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, errMsg);
				}
				break;
			case PTR_S_SLIP:
				if (propdata.getCapSlpBitmap() != true) {
					// 機能不可
					errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(SLIP).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, errMsg);
				}
				break;
			default:
				// 機能不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			}

			// fileName チェック
			if (fileName.equals("")) {
				// 値に異常あり
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(fileName).", "?????");
				// An empty name gives JPOS_E_ILLEGAL; a null name makes equals throw, which ends
				// as JPOS_E_FAILURE.
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			} else {
				// 許可された Extension のみ可
				for (index = 0; index < extValues.length; index++) {
					// An ending matches when its last occurrence sits at the very end. photo.JPG
					// lowers to photo.jpg, lastIndexOf(.jpg) is 5 and 9 minus 4 is 5, so it
					// passes; a.jpg.txt gives 1 against 5 and fails; x.jpeg fails .jpg and then
					// matches .jpeg.
					int pos = fileName.toLowerCase().lastIndexOf(extValues[index]);
					if (pos >= 0 && pos == (fileName.length() - extValues[index].length())) {
						extOk = true;
						break;
					}
				}
				if (extOk == false) {
					// 値に異常あり
					errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(fileName's extension).", "?????");
					// A bad ending is reported as JPOS_E_EXTENDED with extended code
					// JPOS_EPTR_BADFORMAT, unlike the other refusals, which use JPOS_E_ILLEGAL.
					throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT, errMsg);
				}
			}

			// width チェック
			if (width <= 0 && width != PTR_BM_ASIS) {
				// 値に異常あり
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(width).", "?????");
				// Width must be positive or PTR_BM_ASIS; 0 and other negative values are refused.
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			}

			// alignment チェック
			if (alignment >= 0 ||
					alignment == PTR_BM_LEFT ||
							alignment == PTR_BM_CENTER ||
									alignment == PTR_BM_RIGHT) {
				// OK
			} else {
				// 値に異常あり
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(alignment).", "?????");
				// Any non-negative alignment is a position; a negative value passes only as one of
				// the three constants.
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			}

			// MapMode に従って変換
			int workWidth = 0;
			int workAlignment = 0;
			// PTR_BM_ASIS is passed through unchanged; a real width is converted on the horizontal
			// axis.
			if (width == PTR_BM_ASIS) {
				workWidth = width;
			} else {
				workWidth = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), width, 0);
			}
			if (alignment == PTR_BM_LEFT) {
				workAlignment = alignment;
			} else if (alignment == PTR_BM_CENTER) {
				workAlignment = alignment;
			} else if (alignment == PTR_BM_RIGHT) {
				workAlignment = alignment;
			} else {
				// A position alignment is converted on the horizontal axis; the three constants
				// stay as they are.
				workAlignment = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), alignment, 0);
			}

			deviceMgr.printBitmap(station, fileName, workWidth, workAlignment);
		} catch (JposException je) {
			work4Log = (
					je.getErrorCode() + ", " + je.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + work4Log + "]");

			throw je;
		} catch (Exception e) {
			errMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

			JposException jpose = new JposException(JPOS_E_FAILURE, errMsg, e);
			work4Log = (
					jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + work4Log + "]");

			throw jpose;
		}
		logger.info("<<< " + methodName + "(" + paramLog + ") successful.");

	}
	
	public void
	transactionPrint(int station, int control) throws JposException {

		// Starts or ends transaction printing. The control switch doubles as the validity check:
		// besides PTR_TP_TRANSACTION and PTR_TP_NORMAL the literals 411, 511, 611 and 711 are
		// accepted and logged under the names in their cases.
		String	work4Log	= "";
		String	errMsg		= "";
		String	stationLog	= "";
		String	controlLog	= "";
		String	paramLog	= "";
		boolean	controlOk	= true;
		String	methodName	= "transactionPrint";

		// ログ用のパラメータ情報作成
		switch (station) {
		case PTR_S_RECEIPT:
			work4Log = "{PTR_S_RECEIPT}";
			break;
		case PTR_S_JOURNAL:
			work4Log = "{PTR_S_JOURNAL}";
			break;
		case PTR_S_SLIP:
			work4Log = "{PTR_S_SLIP}";
			break;
		case 2048:
			work4Log = "{PTR_S_RECEIPT2}";
			break;
		default:
			work4Log = "";
		}
		stationLog = work4Log + station;

		switch (control) {
		case PTR_TP_TRANSACTION:
			work4Log = "{PTR_TP_TRANSACTION}";
			break;
		case 411:
			work4Log = "{PTR_TP_TRANSACTION1}";
			break;
		case 511:
			work4Log = "{PTR_TP_TRANSACTION2}";
			break;
		case 611:
			work4Log = "{PTR_TP_TRANSACTION3}";
			break;
		case PTR_TP_NORMAL:
			work4Log = "{PTR_TP_NORMAL}";
			break;
		case 711:
			work4Log = "{PTR_TP_PREDEFINE}";
			break;
		default:
			controlOk = false;
			work4Log = "";
		}
		controlLog = work4Log + control;

		paramLog = (stationLog + ", " + controlLog);

		logger.info(">>> " + methodName + "(" + paramLog + ")");

		try {
			// デバイス権限チェック
			if (propdata.getClaimed() != true) {
				// 権限なし
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, errMsg);
			}

			// デバイス使用可否チェック
			if (propdata.getDeviceEnabled() != true) {
				// 使用不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, errMsg);
			}

			// 機能可否チェック
			if (propdata.getCapTransaction() != true) {
				// 機能不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(TRANSACTION).", "?????");
				// Without the transaction capability no station or control check is made; the
				// error is not support(TRANSACTION).
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			} else {
				// Station presence is checked only when transactions are supported; 2048 is
				// treated as the receipt.
				switch (station) {
				case PTR_S_JOURNAL:
					if (propdata.getCapJrnPresent() != true) {
						// 機能不可
						errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(JOURNAL).", "?????");
						throw new JposException(JPOS_E_ILLEGAL, errMsg);
					}
					break;
				case PTR_S_RECEIPT:
				case 2048:
					if (propdata.getCapRecPresent() != true) {
						// 機能不可
						errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(RECEIPT).", "?????");
						throw new JposException(JPOS_E_ILLEGAL, errMsg);
					}
					break;
				case PTR_S_SLIP:
					if (propdata.getCapSlpPresent() != true) {
						// 機能不可
						errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(SLIP).", "?????");
						throw new JposException(JPOS_E_ILLEGAL, errMsg);
					}
					break;
				default:
					// 機能不可
					errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, errMsg);
				}
			}

			// control チェック
			if (controlOk == false) {
				// 機能不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(control).", "?????");
				// An unknown control is refused only after the station passed, so a bad station is
				// reported first.
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			}

			// Both values reach deviceMgr unchanged.
			deviceMgr.transactionPrint(station, control);
		} catch (JposException je) {
			work4Log = (
					je.getErrorCode() + ", " + je.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + work4Log + "]");

			throw je;
		} catch (Exception e) {
			errMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

			JposException jpose = new JposException(JPOS_E_FAILURE, errMsg, e);
			work4Log = (
					jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + work4Log + "]");

			throw jpose;
		}
		logger.info("<<< " + methodName + "(" + paramLog + ") successful.");

	}
	
	public void
	validateData(int station, String data)
			throws	JposException {

		// Asks deviceMgr to validate data for a station, after claim, enable and station presence
		// checks. Only journal, receipt and slip are accepted; 2048 is refused. data is escaped
		// for the log only.
		String	work4Log	= "";
		String	errMsg		= "";
		String	stationLog	= "";
		String	paramLog	= "";
		String	methodName	= "validateData";

		// ログ用のパラメータ情報作成
		switch (station) {
		case PTR_S_RECEIPT:
			work4Log = "{PTR_S_RECEIPT}";
			break;
		case PTR_S_JOURNAL:
			work4Log = "{PTR_S_JOURNAL}";
			break;
		case PTR_S_SLIP:
			work4Log = "{PTR_S_SLIP}";
			break;
		default:
			work4Log = "";
		}
		stationLog = work4Log + station;

		// 改行を退避
		String work4Change = POSPrinterServiceDiscernment.changeString(data, "\\r", "\\\\r");
		work4Change = POSPrinterServiceDiscernment.changeString(work4Change, "\\n", "\\\\n");
		work4Change = POSPrinterServiceDiscernment.changeString(work4Change, "\r", "\\r");
		work4Change = POSPrinterServiceDiscernment.changeString(work4Change, "\n", "\\n");

		paramLog = (stationLog + ", " + work4Change);

		logger.info(">>> " + methodName + "(" + paramLog + ")");

		try {
			// デバイス権限チェック
			if (propdata.getClaimed() != true) {
				// 権限なし
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, errMsg);
			}

			// デバイス使用可否チェック
			if (propdata.getDeviceEnabled() != true) {
				// 使用不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, errMsg);
			}

			// 機能可否チェック
			switch (station) {
			case PTR_S_JOURNAL:
				if (propdata.getCapJrnPresent() != true) {
					// 機能不可
					errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(JOURNAL).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, errMsg);
				}
				break;
			case PTR_S_RECEIPT:
				if (propdata.getCapRecPresent() != true) {
					// 機能不可
					errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(RECEIPT).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, errMsg);
				}
				break;
			case PTR_S_SLIP:
				if (propdata.getCapSlpPresent() != true) {
					// 機能不可
					errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(SLIP).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, errMsg);
				}
				break;
			default:
				// 機能不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			}

			// The original data, not the escaped log text, goes to deviceMgr.
			deviceMgr.validateData(station, data);
		} catch (JposException je) {
			work4Log = (
					je.getErrorCode() + ", " + je.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + work4Log + "]");

			throw je;
		} catch (Exception e) {
			errMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

			JposException jpose = new JposException(JPOS_E_FAILURE, errMsg, e);
			work4Log = (
					jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + work4Log + "]");

			throw jpose;
		}
		logger.info("<<< " + methodName + "(" + paramLog + ") successful.");

	}
	
	public void
	setBitmap(int bitmapNumber, int station, String fileName, int width, int alignment)
			throws	JposException {

		// Stores a bitmap under bitmapNumber. The checks follow printBitmap, except that an empty
		// file name is allowed and skips the extension test, and 2048 is not accepted as a
		// station. bitmapNumber itself is not range-checked here.
		String		work4Log		= "";
		String		errMsg			= "";
		String		bitmapLog		= "";
		String		stationLog		= "";
		String		widthLog		= "";
		String		alignmentLog	= "";
		String		paramLog		= "";
		String[]	extValues		= {".bmp", ".gif", ".jpg", ".jpeg"};
		boolean		extOk			= false;
		int			index			= 0;
		String		methodName		= "setBitmap";

		// ログ用のパラメータ情報作成
		bitmapLog = Integer.toString(bitmapNumber);
		switch (station) {
		case PTR_S_RECEIPT:
			work4Log = "{PTR_S_RECEIPT}";
			break;
		case PTR_S_SLIP:
			work4Log = "{PTR_S_SLIP}";
			break;
		default:
			work4Log = "";
		}
		stationLog = work4Log + station;

		switch (width) {
		case PTR_BM_ASIS:
			work4Log = "{PTR_BM_ASIS}";
			break;
		default:
			work4Log = "";
		}
		widthLog = work4Log + width;

		switch (alignment) {
		case PTR_BM_LEFT:
			work4Log = "{PTR_BM_LEFT}";
			break;
		case PTR_BM_CENTER:
			work4Log = "{PTR_BM_CENTER}";
			break;
		case PTR_BM_RIGHT:
			work4Log = "{PTR_BM_RIGHT}";
			break;
		default:
			work4Log = "";
		}
		alignmentLog = work4Log + alignment;

		paramLog = (bitmapLog + ", " + stationLog + ", " + fileName + ", " + widthLog + ", " + alignmentLog);

		logger.info(">>> " + methodName + "(" + paramLog + ")");

		try {
			// デバイス権限チェック
			if (propdata.getClaimed() != true) {
				// 権限なし
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, errMsg);
			}

			// デバイス使用可否チェック
			if (propdata.getDeviceEnabled() != true) {
				// 使用不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, errMsg);
			}

			// 機能可否チェック
			switch (station) {
			case PTR_S_RECEIPT:
				if (propdata.getCapRecBitmap() != true) {
					// 機能不可
					errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(RECEIPT).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, errMsg);
				}
				break;
			case PTR_S_SLIP:
				if (propdata.getCapSlpBitmap() != true) {
					// 機能不可
					errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(SLIP).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, errMsg);
				}
				break;
			default:
				// 機能不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			}

			// fileName チェック(空文字は拡張子チェックなし)
			if (!fileName.equals("")) {
				// 許可された Extension のみ可
				for (index = 0; index < extValues.length; index++) {
					// Same whole-ending test as printBitmap: the last occurrence of the ending
					// must sit at the end of the name.
					int pos = fileName.toLowerCase().lastIndexOf(extValues[index]);
					if (pos >= 0 && pos == (fileName.length() - extValues[index].length())) {
						extOk = true;
						break;
					}
				}
				if (extOk == false) {
					// 値に異常あり
					errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(fileName's extension).", "?????");
					throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT, errMsg);
				}
			}

			// width チェック
			if (width <= 0 && width != PTR_BM_ASIS) {
				// 値に異常あり
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(width).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			}

			// alignment チェック
			if (alignment >= 0 ||
					alignment == PTR_BM_LEFT ||
							alignment == PTR_BM_CENTER ||
									alignment == PTR_BM_RIGHT) {
				// OK
			} else {
				// 値に異常あり
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(alignment).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			}

			// MapMode に従って変換
			int workWidth = 0;
			int workAlignment = 0;
			if (width == PTR_BM_ASIS) {
				workWidth = width;
			} else {
				workWidth = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), width, 0);
			}
			if (alignment == PTR_BM_LEFT) {
				workAlignment = alignment;
			} else if (alignment == PTR_BM_CENTER) {
				workAlignment = alignment;
			} else if (alignment == PTR_BM_RIGHT) {
				workAlignment = alignment;
			} else {
				workAlignment = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), alignment, 0);
			}

			// bitmapNumber, station and fileName go on unchanged; width and alignment are dots or
			// the constants.
			deviceMgr.setBitmap(bitmapNumber, station, fileName, workWidth, workAlignment);
		} catch (JposException je) {
			work4Log = (
					je.getErrorCode() + ", " + je.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + work4Log + "]");

			throw je;
		} catch (Exception e) {
			errMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

			JposException jpose = new JposException(JPOS_E_FAILURE, errMsg, e);
			work4Log = (
					jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + work4Log + "]");

			throw jpose;
		}
		logger.info("<<< " + methodName + "(" + paramLog + ") successful.");

	}

	public void
	setLogo(int location, String data)
			throws	JposException {

		// Sets logo data for a location. The switch accepts PTR_L_TOP, PTR_L_BOTTOM and the
		// literals 401, 402 and 403, which are logged as {PTR_L_BOTTOM}; any other location is
		// refused after the claim and enable checks. data is passed on unescaped.
		String	work4Log	= "";
		String	errMsg		= "";
		String	locationLog	= "";
		String	paramLog	= "";
		boolean	locationOk	= true;
		String	methodName	= "setLogo";

		// ログ用のパラメータ情報作成
		switch (location) {
		case PTR_L_TOP:
			work4Log = "{PTR_L_TOP}";
			break;
		case PTR_L_BOTTOM:
			work4Log = "{PTR_L_BOTTOM}";
			break;
		case 401:
			work4Log = "{PTR_L_BOTTOM}";
			break;
		case 402:
			work4Log = "{PTR_L_BOTTOM}";
			break;
		case 403:
			work4Log = "{PTR_L_BOTTOM}";
			break;
		default:
			locationOk = false;
			work4Log = "";
		}
		locationLog = work4Log + location;

		// 改行を退避
		String work4Change = POSPrinterServiceDiscernment.changeString(data, "\\r", "\\\\r");
		work4Change = POSPrinterServiceDiscernment.changeString(work4Change, "\\n", "\\\\n");
		work4Change = POSPrinterServiceDiscernment.changeString(work4Change, "\r", "\\r");
		work4Change = POSPrinterServiceDiscernment.changeString(work4Change, "\n", "\\n");

		paramLog = (locationLog + ", " + work4Change);

		logger.info(">>> " + methodName + "(" + paramLog + ")");

		try {
			// デバイス権限チェック
			if (propdata.getClaimed() != true) {
				// 権限なし
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, errMsg);
			}

			// デバイス使用可否チェック
			if (propdata.getDeviceEnabled() != true) {
				// 使用不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, errMsg);
			}

			// location チェック
			if (locationOk == false) {
				// 機能不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(location).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			}

			// deviceMgr receives the raw data; line breaks were escaped only in the log text.
			deviceMgr.setLogo(location, data);
		} catch (JposException je) {
			work4Log = (
					je.getErrorCode() + ", " + je.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + work4Log + "]");

			throw je;
		} catch (Exception e) {
			errMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

			JposException jpose = new JposException(JPOS_E_FAILURE, errMsg, e);
			work4Log = (
					jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + work4Log + "]");

			throw jpose;
		}
		logger.info("<<< " + methodName + "(" + paramLog + ") successful.");

	}
	
	public void
	changePrintSide(int side)
			throws JposException {

		// Selects the slip side to print on. Claim and enable are checked first, then side must be
		// PTR_PS_SIDE1, PTR_PS_SIDE2 or PTR_PS_OPPOSITE; no slip capability is checked in this
		// method.
		String	work4Log	= "";
		String	errMsg		= "";
		String	sideLog		= "";
		boolean	sideOk	= true;
		String	methodName	= "changePrintSide";

		// ログ用のパラメータ情報作成
		switch (side) {
		case PTR_PS_SIDE1:
			work4Log = "{PTR_PS_SIDE1}";
			break;
		case PTR_PS_SIDE2:
			work4Log = "{PTR_PS_SIDE2}";
			break;
		case PTR_PS_OPPOSITE:
			work4Log = "{PTR_PS_OPPOSITE}";
			break;
		default:
			sideOk = false;
			work4Log = "";
		}
		sideLog = work4Log + side;

		logger.info(">>> " + methodName + "(" + sideLog + ")");

		try {
			// デバイス権限チェック
			if (propdata.getClaimed() != true) {
				// 権限なし
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, errMsg);
			}

			// デバイス使用可否チェック
			if (propdata.getDeviceEnabled() != true) {
				// 使用不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, errMsg);
			}

			// side チェック
			if (sideOk == false) {
				// 機能不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(side).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			}

			deviceMgr.changePrintSide(side);
		} catch (JposException je) {
			work4Log = (
					je.getErrorCode() + ", " + je.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + sideLog + ") error. [" + work4Log + "]");

			throw je;
		} catch (Exception e) {
			errMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

			JposException jpose = new JposException(JPOS_E_FAILURE, errMsg, e);
			work4Log = (
					jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + sideLog + ") error. [" + work4Log + "]");

			throw jpose;
		}
		logger.info("<<< " + methodName + "(" + sideLog + ") successful.");

	}




















    /**
     * Feeds receipt paper to a mark position. After claim and enable, type must be one of the four
     * PTR_MF_* constants and its bit must be set in CapRecMarkFeed. With a capability holding only
     * PTR_MF_TO_CUTTER, type PTR_MF_TO_TAKEUP ANDs to zero and is refused as not support.
     */
    public void markFeed(int type) throws JposException
    {
        String methodStr = "";
        String typeStr = "";
        String typeMsg = "";
        String exclusiveMsg = "";
        String exclusiveErrMsg = "";
        String disableErrMsg = "";
        String errorMsg = "";

        methodStr = "markFeed";
        switch (type) {
        case POSPrinterConst.PTR_MF_TO_TAKEUP:
            typeStr = "{PTR_MF_TO_TAKEUP}";
            break;
        case POSPrinterConst.PTR_MF_TO_CUTTER:
            typeStr = "{PTR_MF_TO_CUTTER}";
            break;
        case POSPrinterConst.PTR_MF_TO_CURRENT_TOF:
            typeStr = "{PTR_MF_TO_CURRENT_TOF}";
            break;
        case POSPrinterConst.PTR_MF_TO_NEXT_TOF:
            typeStr = "{PTR_MF_TO_NEXT_TOF}";
            break;
        }
        typeMsg = typeStr + type;

        logger.info(">>> " + methodStr + "(" + typeMsg + ")");
        try {
            if (! propdata.getClaimed()) {
                exclusiveMsg = "authority error(Exclusive).";
                exclusiveErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", exclusiveMsg, "?????");
                throw new JposException(JposConst.JPOS_E_NOTCLAIMED,
                                        exclusiveErrMsg);
            }

            if (! propdata.getDeviceEnabled()) {
                disableErrMsg = "authority error(Disable).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", disableErrMsg, "?????");
                throw new JposException(JposConst.JPOS_E_DISABLED,
                                        errorMsg);
            }

            // Each accepted type is tested as a bit of the capability; an unknown type reaches the
            // default and gives parameter error(type).
            switch (type) {
            case POSPrinterConst.PTR_MF_TO_TAKEUP:
                if ((propdata.getCapRecMarkFeed() & POSPrinterConst.PTR_MF_TO_TAKEUP) <= 0) {
                    errorMsg = "not support(TO_TAKEUP).";
                    errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            errorMsg);
                }
                break;
            case POSPrinterConst.PTR_MF_TO_CUTTER:
                if ((propdata.getCapRecMarkFeed() & POSPrinterConst.PTR_MF_TO_CUTTER) <= 0) {
                    errorMsg = "not support(TO_CUTTER).";
                    errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            errorMsg);
                }
                break;
            case POSPrinterConst.PTR_MF_TO_CURRENT_TOF:
                if ((propdata.getCapRecMarkFeed() & POSPrinterConst.PTR_MF_TO_CURRENT_TOF) <= 0) {
                    errorMsg = "not support(TO_CURRENT_TOF).";
                    errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            errorMsg);
                }
                break;
            case POSPrinterConst.PTR_MF_TO_NEXT_TOF:
                if ((propdata.getCapRecMarkFeed() & POSPrinterConst.PTR_MF_TO_NEXT_TOF) <= 0) {
                    errorMsg = "not support(TO_NEXT_TOF).";
                    errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            errorMsg);
                }
                break;
            default:
                errorMsg = "parameter error(type).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        errorMsg);
            }

            // Only the type value is passed; its capability bit has been confirmed above.
            deviceMgr.markFeed(type);

        } catch (JposException jpose) {
            String errMsg = null;
            String javaposCode = null;

            javaposCode = jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended();
            errMsg = "<<< " + methodStr + "(" + typeMsg + ") error. [" + javaposCode + "]";
            logger.error(errMsg);
            throw jpose;
        } catch (Exception e) {
            String errMsg = null;
            String errorCode = null;
            String errCode = "300";
            String exMsg = null;

            errMsg = e.getMessage();
            exMsg = POSPrinterServiceDiscernment.makeExcMsg(errCode, errMsg, "?????");
            JposException jpose = new JposException(JposConst.JPOS_E_FAILURE, exMsg, e);
            errorCode = jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended();
            errMsg = "<<< " + methodStr + "(" + typeMsg + ") error. [" + errorCode + "]";
            logger.error(errMsg);
            throw jpose;
        }
        logger.info("<<< " + methodStr + "(" + typeMsg + ") successful." );
    }

    /**
     * Clears the page mode print area. The station is taken from the PageModeStation property, not
     * from a parameter; it must be receipt or slip with page mode support, otherwise the stored
     * property value is named in the error.
     */
    public void clearPrintArea() throws JposException
    {
        String methodStr = "";
        String exclusiveMsg = "";
        String exclusiveErrMsg = "";
        String disableErrMsg = "";
        String errorMsg = "";

        methodStr = "clearPrintArea";

        logger.info(">>> " + methodStr + "()");
        try {
            if (! propdata.getClaimed()) {
                exclusiveMsg = "authority error(Exclusive).";
                exclusiveErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", exclusiveMsg, "?????");
                throw new JposException(JposConst.JPOS_E_NOTCLAIMED,
                                        exclusiveErrMsg);
            }

            if (! propdata.getDeviceEnabled()) {
                disableErrMsg = "authority error(Disable).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", disableErrMsg, "?????");
                throw new JposException(JposConst.JPOS_E_DISABLED,
                                        errorMsg);
            }

            switch (propdata.getPageModeStation()) {
            case POSPrinterConst.PTR_S_RECEIPT:
                if (! propdata.getCapRecPageMode()) {
                    errorMsg = "not support(RECEIPT+PAGEMODE).";
                    errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            errorMsg);
                }
                break;
            case POSPrinterConst.PTR_S_SLIP:
                if (! propdata.getCapSlpPageMode()) {
                    errorMsg = "not support(SLIP+PAGEMODE).";
                    errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            errorMsg);
                }
                break;
            default:
                errorMsg = "property value error(PageModeStation[" + propdata.getPageModeStation() + "]).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        errorMsg);
            }

            // Reached only when the station named by PageModeStation supports page mode.
            deviceMgr.clearPrintArea();

        } catch (JposException jpose) {
            String errMsg = null;
            String javaposCode = null;

            javaposCode = jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended();
            errMsg = "<<< " + methodStr + "() error. [" + javaposCode + "]";
            logger.error(errMsg);
            throw jpose;
        } catch (Exception e) {
            String errMsg = null;
            String errorCode = null;
            String errCode = "300";
            String exMsg = null;

            errMsg = e.getMessage();
            exMsg = POSPrinterServiceDiscernment.makeExcMsg(errCode, errMsg, "?????");
            JposException jpose = new JposException(JposConst.JPOS_E_FAILURE, exMsg, e);
            errorCode = jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended();
            errMsg = "<<< " + methodStr + "() error. [" + errorCode + "]";
            logger.error(errMsg);
            throw jpose;
        }
        logger.info("<<< " + methodStr + "() successful." );
    }

    /**
     * Controls page mode. Checks run claim, enable, the PageModeStation property and its page mode
     * support, then control, so a bad control on an unsupported station reports the station error
     * first.
     */
    public void pageModePrint(int control) throws JposException
    {
        String methodStr = "";
        String typeStr = "";
        String typeMsg = "";
        String exclusiveMsg = "";
        String exclusiveErrMsg = "";
        String disableErrMsg = "";
        String errorMsg = "";

        boolean controlFlg = true;

        methodStr = "pageModePrint";
        switch (control) {
        case POSPrinterConst.PTR_PM_PAGE_MODE:
            typeStr = "{PTR_PM_PAGE_MODE}";
            break;
        case POSPrinterConst.PTR_PM_PRINT_SAVE:
            typeStr = "{PTR_PM_PRINT_SAVE}";
            break;
        case POSPrinterConst.PTR_PM_NORMAL:
            typeStr = "{PTR_PM_NORMAL}";
            break;
        case POSPrinterConst.PTR_PM_CANCEL:
            typeStr = "{PTR_PM_CANCEL}";
            break;
        default:
            typeStr  = "";
            controlFlg = false;
        }
        typeMsg = typeStr + control;

        logger.info(">>> " + methodStr + "(" + typeMsg + ")");
        try {
            if (! propdata.getClaimed()) {
                exclusiveMsg = "authority error(Exclusive).";
                exclusiveErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", exclusiveMsg, "?????");
                throw new JposException(JposConst.JPOS_E_NOTCLAIMED,
                                        exclusiveErrMsg);
            }

            if (! propdata.getDeviceEnabled()) {
                disableErrMsg = "authority error(Disable).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", disableErrMsg, "?????");
                throw new JposException(JposConst.JPOS_E_DISABLED,
                                        errorMsg);
            }

            switch (propdata.getPageModeStation()) {
            case POSPrinterConst.PTR_S_RECEIPT:
                if (! propdata.getCapRecPageMode()) {
                    errorMsg = "not support(RECEIPT+PAGEMODE).";
                    errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            errorMsg);
                }
                break;
            case POSPrinterConst.PTR_S_SLIP:
                if (! propdata.getCapSlpPageMode()) {
                    errorMsg = "not support(SLIP+PAGEMODE).";
                    errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            errorMsg);
                }
                break;
            default:
                errorMsg = "property value error(PageModeStation[" + propdata.getPageModeStation() + "]).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        errorMsg);
            }

            if (controlFlg != true) {
                errorMsg = "parameter error(control).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        errorMsg);
            }

            // control is one of the four PTR_PM_* constants at this point.
            deviceMgr.pageModePrint(control);

        } catch (JposException jpose) {
            String errMsg = null;
            String javaposCode = null;

            javaposCode = jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended();
            errMsg = "<<< " + methodStr + "(" + typeMsg + ") error. [" + javaposCode + "]";
            logger.error(errMsg);
            throw jpose;
        } catch (Exception e) {
            String errMsg = null;
            String errorCode = null;
            String errCode = "300";
            String exMsg = null;

            errMsg = e.getMessage();
            exMsg = POSPrinterServiceDiscernment.makeExcMsg(errCode, errMsg, "?????");
            JposException jpose = new JposException(JposConst.JPOS_E_FAILURE, exMsg, e);
            errorCode = jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended();
            errMsg = "<<< " + methodStr + "(" + typeMsg + ") error. [" + errorCode + "]";
            logger.error(errMsg);
            throw jpose;
        }
        logger.info("<<< " + methodStr + "(" + typeMsg + ") successful." );
    }

    /**
     * Prints bitmap data held in memory. After claim, enable and station bitmap support, type must
     * be BMP, JPEG or GIF, width positive or PTR_BM_ASIS, and alignment non-negative or one of the
     * three constants. Only receipt and slip are accepted as stations.
     */
    public void printMemoryBitmap(int station, byte[] bitmap, int type,
                                  int width, int alignment) throws JposException
    {
        String methodStr = "";
        String stationStr = "";
        String stationMsg = "";
        String typeStr = "";
        String typeMsg = "";
        String widthStr = "";
        String widthMsg = "";
        String alignmentStr = "";
        String alignmentMsg = "";
        String paramMsg = "";
        String exclusiveMsg = "";
        String exclusiveErrMsg = "";
        String disableErrMsg = "";
        String errorMsg = "";

        int widthAllValue = 0;
        int alignmentAllValue = 0;

        boolean typeFlg = true;

        methodStr = "printMemoryBitmap";
        switch (station) {
        case POSPrinterConst.PTR_S_RECEIPT:
            stationStr = "{PTR_S_RECEIPT}";
            break;
        case POSPrinterConst.PTR_S_SLIP:
            stationStr = "{PTR_S_SLIP}";
            break;
        default:
            stationStr = "";
        }
        stationMsg = stationStr + station;
        switch (type) {
        case POSPrinterConst.PTR_BMT_BMP:
            typeStr = "{PTR_BMT_BMP}";
            break;
        case POSPrinterConst.PTR_BMT_JPEG:
            typeStr = "{PTR_BMT_JPEG}";
            break;
        case POSPrinterConst.PTR_BMT_GIF:
            typeStr = "{PTR_BMT_GIF}";
            break;
        default:
            typeStr = "";
            typeFlg = false;
        }
        typeMsg = typeStr + type;
        switch (width) {
        case POSPrinterConst.PTR_BM_ASIS:
            widthStr = "{PTR_BM_ASIS}";
            break;
        default:
            widthStr = "";
        }
        widthMsg = widthStr + width;
        switch (alignment) {
        case POSPrinterConst.PTR_BM_LEFT:
            alignmentStr = "{PTR_BM_LEFT}";
            break;
        case POSPrinterConst.PTR_BM_CENTER:
            alignmentStr = "{PTR_BM_CENTER}";
            break;
        case POSPrinterConst.PTR_BM_RIGHT:
            alignmentStr = "{PTR_BM_RIGHT}";
            break;
        default:
            alignmentStr = "";
        }
        alignmentMsg = alignmentStr + alignment;
        // The bitmap bytes are logged as the word data, so the log line stays short and holds no
        // image content.
        paramMsg = stationMsg + ", " + "data" + ", " + typeMsg + ", " + widthMsg + ", " + alignmentMsg;

        logger.info(">>> " + methodStr + "(" + paramMsg + ")");
        try {
            if (! propdata.getClaimed()) {
                exclusiveMsg = "authority error(Exclusive).";
                exclusiveErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", exclusiveMsg, "?????");
                throw new JposException(JposConst.JPOS_E_NOTCLAIMED,
                                        exclusiveErrMsg);
            }

            if (! propdata.getDeviceEnabled()) {
                disableErrMsg = "authority error(Disable).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", disableErrMsg, "?????");
                throw new JposException(JposConst.JPOS_E_DISABLED,
                                        errorMsg);
            }

            switch (station) {
            case POSPrinterConst.PTR_S_RECEIPT:
                if (! propdata.getCapRecBitmap()) {
                    errorMsg = "not support(RECEIPT).";
                    errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            errorMsg);
                }
                break;
            case POSPrinterConst.PTR_S_SLIP:
                if (! propdata.getCapSlpBitmap()) {
                    errorMsg = "not support(SLIP).";
                    errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            errorMsg);
                }
                break;
            default:
                errorMsg = "parameter error(station).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        errorMsg);
            }
            if (typeFlg != true) {
                errorMsg = "parameter error(type).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        errorMsg);
            }
            if (! ((width > 0) || (width == POSPrinterConst.PTR_BM_ASIS))) {
                errorMsg = "parameter error(width).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        errorMsg);
            }
            if (! ((alignment >= 0) ||
                    (alignment == POSPrinterConst.PTR_BM_LEFT) ||
                    (alignment == POSPrinterConst.PTR_BM_CENTER) ||
                    (alignment == POSPrinterConst.PTR_BM_RIGHT))) {
                errorMsg = "parameter error(alignment).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        errorMsg);
            }

            // PTR_BM_ASIS stays as it is; a real width is converted on the horizontal axis.
            if (width == POSPrinterConst.PTR_BM_ASIS) {
                widthAllValue = width;
            } else {
                widthAllValue = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), width, 0);
            }
            // The three alignment constants pass unchanged; a non-negative position is converted
            // on the horizontal axis.
            switch (alignment) {
            case POSPrinterConst.PTR_BM_LEFT:
                alignmentAllValue = alignment;
                break;
            case POSPrinterConst.PTR_BM_CENTER:
                alignmentAllValue = alignment;
                break;
            case POSPrinterConst.PTR_BM_RIGHT:
                alignmentAllValue = alignment;
                break;
            default:
                if (alignment >= 0) {
                    alignmentAllValue = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), alignment, 0);
                } else {
                    alignmentAllValue = alignment;
                }
            }

            // bitmap and type go through unchanged; width and alignment are now dots or constants.
            deviceMgr.printMemoryBitmap(station, bitmap, type, widthAllValue, alignmentAllValue);

        } catch (JposException jpose) {
            String errMsg = null;
            String javaposCode = null;

            javaposCode = jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended();
            errMsg = "<<< " + methodStr + "(" + paramMsg + ") error. [" + javaposCode + "]";
            logger.error(errMsg);
            throw jpose;
        } catch (Exception e) {
            String errMsg = null;
            String errorCode = null;
            String errCode = "300";
            String exMsg = null;

            errMsg = e.getMessage();
            exMsg = POSPrinterServiceDiscernment.makeExcMsg(errCode, errMsg, "?????");
            JposException jpose = new JposException(JposConst.JPOS_E_FAILURE, exMsg, e);
            errorCode = jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended();
            errMsg = "<<< " + methodStr + "(" + paramMsg + ") error. [" + errorCode + "]";
            logger.error(errMsg);
            throw jpose;
        }
        logger.info("<<< " + methodStr + "(" + paramMsg + ") successful.");
    }


    /**
     * Builds the helper objects for one session in order: discernment key, property data,
     * settings, event manager, then listener, health checker, device manager and direct I/O. Only
     * the last four are created inside the try, where a failure becomes JPOS_E_ILLEGAL naming the
     * helper being loaded; exceptions from the earlier steps leave as thrown. The listener is then
     * attached and the event thread created.
     */
    private void createClass(String logicalName, EventCallbacks cb) throws JposException
    {
        String createMsg = "";
        String validMsg = "";

        createMsg = "createClass";
        logger.debug("  > createClass start.");
        // The logicalName argument carries the physical device name passed by open().
        discernment = POSPrinterServiceDiscernment.getInstance(logicalName, cb);
        logger.debug(String.valueOf(discernment));
        propdata = POSPrinterPropData.getInstance(discernment);
        // primitive() runs on the property data right after it is obtained, before settings are
        // read.
        propdata.primitive();
        setting = POSPrinterSettingFactory.getInstance(discernment);
        // The event manager starts with a null listener; the real listener is attached after the
        // try block.
        eventMgr = POSPrinterEventManagerFactory.getInstance(discernment, null);

        // Settings are read from the configuration entry before the device manager is created.
        setting.setEntry(entry);
        setting.retrieveSettingAll();

        try {
            // validMsg names the step in progress, so the error message tells which helper failed
            // to load.
            validMsg = "EventManager class";
            logger.debug("Create Event Manager.");
            eventListener = POSPrinterEventListenerFactory.getInstance(discernment, cb);
            validMsg = "CheckHealth class";
            logger.debug("Create CheckHealth.");
            chkHealth = POSPrinterCheckHealthFactory.getInstance(discernment);
            validMsg = "DeviceManager class";
            logger.debug("Create DeviceManager.");
            deviceMgr = POSPrinterDeviceFactory.getInstance(discernment);
            validMsg = "DirectIO class";
            logger.debug("Create DirectIO.");
            directIO = POSPrinterDirectIOFactory.getInstance(discernment);
        } catch (Exception cnfe) {
            String errMsg = null;

            errMsg = createMsg + "() Load " + validMsg + " failure.";
            errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errMsg, "?????");
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    errMsg);
        }
        logger.debug("Create EventListener.");
        // The listener exists only after the try block, so it is attached here, and the event
        // thread is created with the same listener.
        eventMgr.setEventListener(eventListener);
        eventThread = POSPrinterEventThreadFactory.getInstance(discernment, eventListener);

        logger.debug("  < createClass successful.");
    }

    /**
     * Deletes every helper through its factory and sets its field to null, skipping fields already
     * null, so it also runs after a partial createClass. The event thread goes first and the
     * discernment key last, since each deleteInstance call takes the key.
     */
    private void deleteClass()
    {
        if (eventThread != null) {
            POSPrinterEventThreadFactory.deleteInstance(discernment);
            eventThread = null;
        }
        if (directIO != null) {
            POSPrinterDirectIOFactory.deleteInstance(discernment);
            directIO = null;
        }
        if (deviceMgr != null) {
            POSPrinterDeviceFactory.deleteInstance(discernment);
            deviceMgr = null;
        }
        if (chkHealth != null) {
            POSPrinterCheckHealthFactory.deleteInstance(discernment);
            chkHealth = null;
        }
        if (eventListener != null) {
            POSPrinterEventListenerFactory.deleteInstance(discernment);
            eventListener = null;
        }
        if (eventMgr != null) {
            POSPrinterEventManagerFactory.deleteInstance(discernment);
            eventMgr = null;
        }
        if (setting != null) {
            POSPrinterSettingFactory.deleteInstance(discernment);
            setting = null;
        }
        if (propdata != null) {
            POSPrinterPropData.deleteInstance(discernment);
            propdata = null;
        }
        if (discernment != null) {
            // The discernment entry is deleted by the logical name and callbacks it was created
            // with.
            POSPrinterServiceDiscernment.deleteInstance(discernment.getLogicalName(),
                    discernment.getEventCallbacks());
            discernment = null;
        }
    }

    /**
     * Fills propdata from the device manager: physical description and name, then the capability
     * groups and the lists, and lastly lets deviceMgr initialize its own properties.
     */
    private void initDeviceProperty()
    {
        propdata.setPhysicalDeviceDescription(deviceMgr.getPhysicalDeviceDescription());
        propdata.setPhysicalDeviceName(deviceMgr.getPhysicalDeviceName());

        initDevicePropertyCap();
        initDevicePropertyCapJrn();
        initDevicePropertyCapRec();
        initDevicePropertyCapSlp();
        initDevicePropertyElse();

        // Runs last, after every copy into propdata has been made.
        deviceMgr.initProperty();
    }

    /**
     * General capabilities. Several operations later test these in propdata, for example
     * CapTransaction in transactionPrint and the concurrent pairs in printTwoNormal.
     */
    private void initDevicePropertyCap()
    {
        propdata.setCapCompareFirmwareVersion(deviceMgr.getCapCompareFirmwareVersion());
        propdata.setCapPowerReporting(deviceMgr.getCapPowerReporting());
        propdata.setCapStatisticsReporting(deviceMgr.getCapStatisticsReporting());
        propdata.setCapUpdateFirmware(deviceMgr.getCapUpdateFirmware());
        propdata.setCapUpdateStatistics(deviceMgr.getCapUpdateStatistics());

        propdata.setCapCharacterSet(deviceMgr.getCapCharacterSet());
        propdata.setCapConcurrentJrnRec(deviceMgr.getCapConcurrentJrnRec());
        propdata.setCapConcurrentJrnSlp(deviceMgr.getCapConcurrentJrnSlp());
        propdata.setCapConcurrentPageMode(deviceMgr.getCapConcurrentPageMode());
        propdata.setCapConcurrentRecSlp(deviceMgr.getCapConcurrentRecSlp());
        propdata.setCapCoverSensor(deviceMgr.getCapCoverSensor());
        propdata.setCapMapCharacterSet(deviceMgr.getCapMapCharacterSet());
        propdata.setCapTransaction(deviceMgr.getCapTransaction());
    }

    /**
     * Journal capabilities; CapJrnPresent gates the journal station in the print methods and the
     * journal property setters, and CapJrnColor is ANDed in setJrnCurrentCartridge.
     */
    private void initDevicePropertyCapJrn()
    {
        propdata.setCapJrnPresent(deviceMgr.getCapJrnPresent());
        propdata.setCapJrn2Color(deviceMgr.getCapJrn2Color());
        propdata.setCapJrnBold(deviceMgr.getCapJrnBold());
        propdata.setCapJrnDhigh(deviceMgr.getCapJrnDhigh());
        propdata.setCapJrnDwide(deviceMgr.getCapJrnDwide());
        propdata.setCapJrnDwideDhigh(deviceMgr.getCapJrnDwideDhigh());
        propdata.setCapJrnEmptySensor(deviceMgr.getCapJrnEmptySensor());
        propdata.setCapJrnItalic(deviceMgr.getCapJrnItalic());
        propdata.setCapJrnNearEndSensor(deviceMgr.getCapJrnNearEndSensor());
        propdata.setCapJrnUnderline(deviceMgr.getCapJrnUnderline());

        propdata.setCapJrnCartridgeSensor(deviceMgr.getCapJrnCartridgeSensor());
        propdata.setCapJrnColor(deviceMgr.getCapJrnColor());
    }





	// Object for logging

	
	// data class

	

	// device manager


	
	private void initDevicePropertyCapRec(){
		// Receipt capabilities, read later by the receipt checks: Present for printing, BarCode
		// and Bitmap for graphics, Left90 and Right90 for rotation, Papercut for cutPaper,
		// MarkFeed bits for markFeed and PageMode for the page mode calls.
		propdata.setCapRecPresent(deviceMgr.getCapRecPresent());
		propdata.setCapRec2Color(deviceMgr.getCapRec2Color());
		propdata.setCapRecBarCode(deviceMgr.getCapRecBarCode());
		propdata.setCapRecBitmap(deviceMgr.getCapRecBitmap());
		propdata.setCapRecBold(deviceMgr.getCapRecBold());
		propdata.setCapRecDhigh(deviceMgr.getCapRecDhigh());
		propdata.setCapRecDwide(deviceMgr.getCapRecDwide());
		propdata.setCapRecDwideDhigh(deviceMgr.getCapRecDwideDhigh());
		propdata.setCapRecEmptySensor(deviceMgr.getCapRecEmptySensor());
		propdata.setCapRecItalic(deviceMgr.getCapRecItalic());
		propdata.setCapRecLeft90(deviceMgr.getCapRecLeft90());
		propdata.setCapRecNearEndSensor(deviceMgr.getCapRecNearEndSensor());
		propdata.setCapRecPapercut(deviceMgr.getCapRecPapercut());
		propdata.setCapRecRight90(deviceMgr.getCapRecRight90());
		propdata.setCapRecRotate180(deviceMgr.getCapRecRotate180());
		propdata.setCapRecStamp(deviceMgr.getCapRecStamp());
		propdata.setCapRecUnderline(deviceMgr.getCapRecUnderline());
		propdata.setCapRecCartridgeSensor(deviceMgr.getCapRecCartridgeSensor());
		propdata.setCapRecColor(deviceMgr.getCapRecColor());
		propdata.setCapRecMarkFeed(deviceMgr.getCapRecMarkFeed());
		propdata.setCapRecPageMode(deviceMgr.getCapRecPageMode());		
	}
	
	/**
	 * Slip capabilities, used by the slip checks in the same way as the receipt ones, including
	 * BothSidesPrint and PageMode; CapSlpColor is ANDed in setSlpCurrentCartridge.
	 */
	private void initDevicePropertyCapSlp(){
		propdata.setCapSlpPresent(deviceMgr.getCapSlpPresent());
		propdata.setCapSlpFullslip(deviceMgr.getCapSlpFullslip());
		propdata.setCapSlp2Color(deviceMgr.getCapSlp2Color());
		propdata.setCapSlpBarCode(deviceMgr.getCapSlpBarCode());
		propdata.setCapSlpBitmap(deviceMgr.getCapSlpBitmap());
		propdata.setCapSlpBold(deviceMgr.getCapSlpBold());
		propdata.setCapSlpDhigh(deviceMgr.getCapSlpDhigh());
		propdata.setCapSlpDwide(deviceMgr.getCapSlpDwide());
		propdata.setCapSlpDwideDhigh(deviceMgr.getCapSlpDwideDhigh());
		propdata.setCapSlpEmptySensor(deviceMgr.getCapSlpEmptySensor());
		propdata.setCapSlpItalic(deviceMgr.getCapSlpItalic());
		propdata.setCapSlpLeft90(deviceMgr.getCapSlpLeft90());
		propdata.setCapSlpNearEndSensor(deviceMgr.getCapSlpNearEndSensor());
		propdata.setCapSlpRight90(deviceMgr.getCapSlpRight90());
		propdata.setCapSlpRotate180(deviceMgr.getCapSlpRotate180());
		propdata.setCapSlpUnderline(deviceMgr.getCapSlpUnderline());
		propdata.setCapSlpBothSidesPrint(deviceMgr.getCapSlpBothSidesPrint());
		propdata.setCapSlpCartridgeSensor(deviceMgr.getCapSlpCartridgeSensor());
		propdata.setCapSlpColor(deviceMgr.getCapSlpColor());
		propdata.setCapSlpPageMode(deviceMgr.getCapSlpPageMode());		
	}
	 
	/**
	 * Copies the character set list and the rotation lists that setCharacterSet, rotatePrint and
	 * setRotateSpecial search for whole comma-separated entries.
	 */
	private void initDevicePropertyElse(){
		propdata.setCharacterSetList(deviceMgr.getCharacterSetList());
		propdata.setFontTypefaceList(deviceMgr.getFontTypefaceList());
		propdata.setRecBarCodeRotationList(deviceMgr.getRecBarCodeRotationList());
		propdata.setRecBitmapRotationList(deviceMgr.getRecBitmapRotationList());
		propdata.setSlpBarCodeRotationList(deviceMgr.getSlpBarCodeRotationList());
		propdata.setSlpBitmapRotationList(deviceMgr.getSlpBitmapRotationList());
	}
	
	// log level
	private void dispLogLevel(){
		
		// Logs only the most detailed enabled level, since the else-if chain stops at the first
		// true test; with no level enabled nothing is logged.
		if(logger.isTraceEnabled()){
			logger.trace("*** log level is TRACE.");
		}else if(logger.isDebugEnabled()){
			logger.debug("*** log level is DEBUG.");
		}else if(logger.isInfoEnabled()){
			logger.info("*** log level is INFO.");
		}else if(logger.isWarnEnabled()){
			logger.warn("*** log level is WARN.");
		}else if(logger.isErrorEnabled()){
			logger.error("*** log level is ERROR.");
		}else if(logger.isFatalEnabled()){
			logger.fatal("*** log level is FATAL.");
		}
	}
	
	// get data
	public String getDeviceServiceDescription() throws JposException {
		// The property getters from here on read propdata, which is null before open() and after
		// close(), so they work only while the service is open.
		return propdata.getDeviceServiceDescription();
	}

	public int getDeviceServiceVersion() throws JposException {
		return propdata.getDeviceServiceVersion();
	}

	public String getPhysicalDeviceDescription() throws JposException {
		return propdata.getPhysicalDeviceDescription();		
	}

	public String getPhysicalDeviceName() throws JposException {
		return propdata.getPhysicalDeviceName();
	}

	public boolean getCapCompareFirmwareVersion() throws JposException {
		return propdata.getCapCompareFirmwareVersion();
	}

	public int getCapPowerReporting() throws JposException {
		return propdata.getCapPowerReporting();
	}

	public boolean getCapStatisticsReporting() throws JposException {
		return propdata.getCapStatisticsReporting();
	}

	public boolean getCapUpdateFirmware() throws JposException {
		return propdata.getCapUpdateFirmware();
	}

	public boolean getCapUpdateStatistics() throws JposException {
		return propdata.getCapUpdateStatistics();
	}

	public String getCheckHealthText() throws JposException {
		return propdata.getCheckHealthText();
	}

	public boolean getClaimed() throws JposException {
		return propdata.getClaimed();
	}

	public boolean getDeviceEnabled() throws JposException {
		return propdata.getDeviceEnabled();
	}

	public boolean getFreezeEvents() throws JposException {
		return propdata.getFreezeEvents();
	}

	public int getOutputID() throws JposException {
		return propdata.getOutputID();
	}

	public int getPowerNotify() throws JposException {
		return propdata.getPowerNotify();
	}

	public int getPowerState() throws JposException {
		return propdata.getPowerState();
	}
	
	public int getState() throws JposException {
		return propdata.getState();
	}

	// set data 
	public void setDeviceEnabled(boolean deviceEnabled) throws JposException {
		// Enables or disables the device. Claim is required; asking for the current value is a
		// logged success with no device call. propdata is updated only after deviceMgr succeeded,
		// so a failed enable leaves DeviceEnabled unchanged. close() and release() call this to
		// disable.
		final String EXCNAME = "setDeviceEnabled";
		String enabled = (deviceEnabled ? "true" : "false");
		logger.info(">>> " + EXCNAME + "(" + enabled + ")");
				
		try{

			// check authority(exclusive)
			if(propdata.getClaimed() != true){
				String message = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive)." , "?????");
				throw new JposException(JposConst.JPOS_E_NOTCLAIMED, message);
			}

			// check parameter
			if(deviceEnabled == propdata.getDeviceEnabled()){
				logger.info("<<< " + EXCNAME + "(" + enabled + ") successful.(same value)");
				return;
			}

			// operation of enable or disable
			if(deviceEnabled){
				// An error from enableDevice or disableDevice skips the propdata update at the end
				// of the method.
				deviceMgr.enableDevice();
			}else{
				deviceMgr.disableDevice();
			}
			
		}catch(JposException jpose){
			String jposeinfo= jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended();
			logger.error("<<< " + EXCNAME + "(" + enabled + ") error. [" + jposeinfo + "]");
			throw jpose;
		}catch(Exception ex){
			String excMsg = POSPrinterServiceDiscernment.makeExcMsg("300", ex.getMessage(), "?????");
			JposException jpose = new JposException(JposConst.JPOS_E_FAILURE, excMsg, ex);
			String jposeinfo= jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended();
			logger.error("<<< " + EXCNAME + "(" + enabled + ") error. [" + jposeinfo + "]");
			throw jpose;
		}

		propdata.setDeviceEnabled(deviceEnabled);
		logger.info("<<< " + EXCNAME + "(" + enabled + ") successful.");
	}


	/**
	 * Stores FreezeEvents in propdata only; no claim or open-state check and no device call are
	 * made, and there is no try block.
	 */
	public void setFreezeEvents(boolean freezeEvents) throws JposException {
		final String EXCNAME = "setFreezeEvents";
		String freeze = (freezeEvents ? "true" : "false");
		logger.info(">>> " + EXCNAME + "(" + freeze + ")");

		if(freezeEvents == propdata.getFreezeEvents()){
			logger.info("<<< " + EXCNAME + "(" + freeze + ") successful.(same value)");
			return;
		}
		propdata.setFreezeEvents(freezeEvents);

		logger.info("<<< " + EXCNAME + "(" + freeze + ") successful.");
	}

	
	/**
	 * Sets PowerNotify. The device must be disabled; PN_ENABLED needs power reporting from
	 * deviceMgr; the same value returns early; then the value must be a known constant. After the
	 * device call, propdata takes the value read back from deviceMgr.
	 */
	public void setPowerNotify(int powerNotify) throws JposException {
		String notify = "";
		boolean isParameterChecked = true;

		final String EXCNAME = "setPowerNotify";
		switch(powerNotify){
		case JposConst.JPOS_PN_DISABLED:
			notify = "{JPOS_PN_DISABLED}";
			break;
		case JposConst.JPOS_PN_ENABLED:
			notify = "{JPOS_PN_ENABLED}";
			break;
		default:
			isParameterChecked = false;
			break;
		}
		notify += powerNotify;
		logger.info(">>> " + EXCNAME + "(" + notify + ")");
				
		try{

			// check the status of device is enabled
			if(propdata.getDeviceEnabled() == true){
				String message = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Enable)." , "?????");
				throw new JposException(JposConst.JPOS_E_ILLEGAL, message);
			}

			// check _capPowerReporting
			if(powerNotify == JposConst.JPOS_PN_ENABLED &&
					deviceMgr.getCapPowerReporting()	== JposConst.JPOS_PR_NONE){
				String message = POSPrinterServiceDiscernment.makeExcMsg("000", "not support." , "?????");
				throw new JposException(JposConst.JPOS_E_ILLEGAL, message);
			}

			// check parameter of setting value
			if(powerNotify == propdata.getPowerNotify()){
				// Because this test comes before the constant test, an unknown value equal to the
				// stored one returns as success.
				logger.info("<<< " + EXCNAME + "(" + notify + ") successful.(same value)");
				return;
			}

			if(isParameterChecked == false){
				String message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error." , "?????");
				throw new JposException(JposConst.JPOS_E_ILLEGAL, message);
			}

			// set the value to the device
			deviceMgr.setPowerNotify(powerNotify);
			
		}catch(JposException jpose){
			String jposeinfo= jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended();
			logger.error("<<< " + EXCNAME + "(" + notify + ") error. [" + jposeinfo + "]");
			throw jpose;
		}catch(Exception ex){
			String excMsg = POSPrinterServiceDiscernment.makeExcMsg("300", ex.getMessage(), "?????");
			JposException jpose = new JposException(JposConst.JPOS_E_FAILURE, excMsg, ex);
			String jposeinfo= jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended();
			logger.error("<<< " + EXCNAME + "(" + notify + ") error. [" + jposeinfo + "]");
			throw jpose;
		}

		// get the value from the device and save it
		propdata.setPowerNotify(deviceMgr.getPowerNotify());
		logger.info("<<< " + EXCNAME + "(" + notify + ") successful.");
	}


	public int getCapCharacterSet() throws JposException {
		return propdata.getCapCharacterSet();
	}

	public boolean getCapConcurrentJrnRec() throws JposException {
		return propdata.getCapConcurrentJrnRec();
	}

	public boolean getCapConcurrentJrnSlp() throws JposException {
		return propdata.getCapConcurrentJrnSlp();
	}

	public boolean getCapConcurrentPageMode() throws JposException {
		return propdata.getCapConcurrentPageMode();
	}

	public boolean getCapConcurrentRecSlp() throws JposException {
		return propdata.getCapConcurrentRecSlp();
	}

	public boolean getCapCoverSensor() throws JposException {
		return propdata.getCapCoverSensor();
	}

	public boolean getCapMapCharacterSet() throws JposException {
		return propdata.getCapMapCharacterSet();
	}

	public boolean getCapTransaction() throws JposException {
		return propdata.getCapTransaction();
	}

	public boolean getCapJrnPresent() throws JposException {
		return propdata.getCapJrnPresent();
	}

	public boolean getCapJrn2Color() throws JposException {
		return propdata.getCapJrn2Color();
	}

	public boolean getCapJrnBold() throws JposException {
		return propdata.getCapJrnBold();
	}

	public boolean getCapJrnDhigh() throws JposException {
		return propdata.getCapJrnDhigh();
	}

	public boolean getCapJrnDwide() throws JposException {
		return propdata.getCapJrnDwide();
	}

	public boolean getCapJrnDwideDhigh() throws JposException {
		return propdata.getCapJrnDwideDhigh();
	}

	public boolean getCapJrnEmptySensor() throws JposException {
		return propdata.getCapJrnEmptySensor();
	}

	public boolean getCapJrnItalic() throws JposException {
		return propdata.getCapJrnItalic();
	}

	public boolean getCapJrnNearEndSensor() throws JposException {
		return propdata.getCapJrnNearEndSensor();
	}

	public boolean getCapJrnUnderline() throws JposException {
		return propdata.getCapJrnUnderline();
	}

	public int getCapJrnCartridgeSensor() throws JposException {
		return propdata.getCapJrnCartridgeSensor();
	}

	public int getCapJrnColor() throws JposException {
		return propdata.getCapJrnColor();
	}

	public boolean getCapRecPresent() throws JposException {
		return propdata.getCapRecPresent();
	}

	public boolean getCapRec2Color() throws JposException {
		return propdata.getCapRec2Color();
	}

	public boolean getCapRecBarCode() throws JposException {
		return propdata.getCapRecBarCode();
	}

	public boolean getCapRecBitmap() throws JposException {
		return propdata.getCapRecBitmap();
	}

	public boolean getCapRecBold() throws JposException {
		return propdata.getCapRecBold();
	}

	public boolean getCapRecDhigh() throws JposException {
		return propdata.getCapRecDhigh();
	}

	public boolean getCapRecDwide() throws JposException {
		return propdata.getCapRecDwide();
	}

	public boolean getCapRecDwideDhigh() throws JposException {
		return propdata.getCapRecDwideDhigh();
	}

	public boolean getCapRecEmptySensor() throws JposException {
		return propdata.getCapRecEmptySensor();
	}

	public boolean getCapRecItalic() throws JposException {
		return propdata.getCapRecItalic();
	}

	public boolean getCapRecLeft90() throws JposException {
		return propdata.getCapRecLeft90();
	}

	public boolean getCapRecNearEndSensor() throws JposException {
		return propdata.getCapRecNearEndSensor();
	}

	public boolean getCapRecPapercut() throws JposException {
		return propdata.getCapRecPapercut();
	}

	public boolean getCapRecRight90() throws JposException {
		return propdata.getCapRecRight90();
	}

	public boolean getCapRecRotate180() throws JposException {
		return propdata.getCapRecRotate180();
	}

	public boolean getCapRecStamp() throws JposException {
		return propdata.getCapRecStamp();
	}

	public boolean getCapRecUnderline() throws JposException {
		return propdata.getCapRecUnderline();
	}

	public int getCapRecCartridgeSensor() throws JposException {
		return propdata.getCapRecCartridgeSensor();
	}

	public int getCapRecColor() throws JposException {
		return propdata.getCapRecColor();
	}

	public int getCapRecMarkFeed() throws JposException {
		return propdata.getCapRecMarkFeed();
	}

	public boolean getCapRecPageMode() throws JposException {
		return propdata.getCapRecPageMode();
	}

	public boolean getCapSlpPresent() throws JposException {
		return propdata.getCapSlpPresent();
	}

	public boolean getCapSlpFullslip() throws JposException {
		return propdata.getCapSlpFullslip();
	}

	public boolean getCapSlp2Color() throws JposException {
		return propdata.getCapSlp2Color();
	}

	public boolean getCapSlpBarCode() throws JposException {
		return propdata.getCapSlpBarCode();
	}

	public boolean getCapSlpBitmap() throws JposException {
		return propdata.getCapSlpBitmap();
	}

	public boolean getCapSlpBold() throws JposException {
		return propdata.getCapSlpBold();
	}

	public boolean getCapSlpDhigh() throws JposException {
		return propdata.getCapSlpDhigh();
	}

	public boolean getCapSlpDwide() throws JposException {
		return propdata.getCapSlpDwide();
	}

	public boolean getCapSlpDwideDhigh() throws JposException {
		return propdata.getCapSlpDwideDhigh();
	}

	public boolean getCapSlpEmptySensor() throws JposException {
		return propdata.getCapSlpEmptySensor();
	}

	public boolean getCapSlpItalic() throws JposException {
		return propdata.getCapSlpItalic();
	}

	public boolean getCapSlpLeft90() throws JposException {
		return propdata.getCapSlpLeft90();
	}

	public boolean getCapSlpNearEndSensor() throws JposException {
		return propdata.getCapSlpNearEndSensor();
	}

	public boolean getCapSlpRight90() throws JposException {
		return propdata.getCapSlpRight90();
	}

	public boolean getCapSlpRotate180() throws JposException {
		return propdata.getCapSlpRotate180();
	}

	public boolean getCapSlpUnderline() throws JposException {
		return propdata.getCapSlpUnderline();
	}

	public boolean getCapSlpBothSidesPrint() throws JposException {
		return propdata.getCapSlpBothSidesPrint();
	}

	public int getCapSlpCartridgeSensor() throws JposException {
		return propdata.getCapSlpCartridgeSensor();
	}

	public int getCapSlpColor() throws JposException {
		return propdata.getCapSlpColor();
	}

	public boolean getCapSlpPageMode() throws JposException {
		return propdata.getCapSlpPageMode();
	}

	public boolean getAsyncMode() throws JposException {
		return propdata.getAsyncMode();
	}

	public int getCartridgeNotify() throws JposException {
		return propdata.getCartridgeNotify();
	}

	public int getCharacterSet() throws JposException {
		return propdata.getCharacterSet();
	}

	public String getCharacterSetList() throws JposException {
		return propdata.getCharacterSetList();
	}

	public boolean getCoverOpen() throws JposException {
		return propdata.getCoverOpen();
	}

	public int getErrorLevel() throws JposException {
		return propdata.getErrorLevel();
	}

	public int getErrorStation() throws JposException {
		return propdata.getErrorStation();
	}

	public String getErrorString() throws JposException {
		return propdata.getErrorString();
	}

	public String getFontTypefaceList() throws JposException {
		return propdata.getFontTypefaceList();
	}

	public boolean getFlagWhenIdle() throws JposException {
		return propdata.getFlagWhenIdle();
	}

	public boolean getMapCharacterSet() throws JposException {
		return propdata.getMapCharacterSet();
	}

	public int getMapMode() throws JposException {
		return propdata.getMapMode();
	}

	public String getPageModeArea() throws JposException {
		// Returns the page mode area as width,height in MapMode units. The stored text is parsed
		// as comma-separated integers; if parsing gives null or not exactly two numbers, an empty
		// string is returned. Index 0 is converted on the horizontal axis and index 1 on the
		// vertical axis.
		String ret = "";
		String[] stArr = null;
		int[] ipoints = null;
		String csvPageModeArea = "";

		ipoints = POSPrinterServiceDiscernment.CSVToIntArrangement(propdata.getPageModeArea(), ",");
		if(ipoints == null){
			return ret;
		}
		// width and height
		if(ipoints.length != 2){
			return ret;
		}
		stArr = new String[ipoints.length];
		for(int i = 0; i < ipoints.length; i++){
			// 0: horizontal, 1: vertical
			int direction = ( (i % 2) == 0 ? 0 : 1);
			stArr[i] =  POSPrinterServiceDiscernment.convMapModeFromDots(propdata.getMapMode(), ipoints[i], direction) + "";
			if(i != 0) csvPageModeArea += ",";
			csvPageModeArea += stArr[i];
		}
		ret = csvPageModeArea;
		csvPageModeArea = null;
		
		return ret;
	}

	public int getPageModeDescriptor() throws JposException {
		return propdata.getPageModeDescriptor();
	}

	public int getPageModeHorizontalPosition() throws JposException {
		int ret = 0;
		int hPos = 0;
		int horizontal = 0;
		
		hPos = propdata.getPageModeHorizontalPosition();
		// The stored position goes through convMapModeFromDots with direction 0 (horizontal), using
		// the current MapMode. A MapMode change therefore alters the returned value without
		// changing what is stored.
		ret = POSPrinterServiceDiscernment.convMapModeFromDots(propdata.getMapMode(), hPos, 0);
		return ret;
	}

	public String getPageModePrintArea() throws JposException {
		// Same parsing as getPageModeArea, but four numbers x,y,width,height are required; any
		// other count gives an empty string.
		String ret = "";
		String[] stArr = null;
		int[] ipoints = null;
		String csvPageModePrintArea = "";
		
		ipoints = POSPrinterServiceDiscernment.CSVToIntArrangement(propdata.getPageModePrintArea(), ",");
		if(ipoints == null){
			return ret;
		}
		// x, y, width and height
		if(ipoints.length != 4){
			return ret;
		}
		stArr = new String[ipoints.length];
		for(int i = 0; i < ipoints.length; i++){
			// 0: horizontal, 1: vertical
			int direction = ( (i % 2) == 0 ? 0 : 1);
			stArr[i] =  POSPrinterServiceDiscernment.convMapModeFromDots(propdata.getMapMode(), ipoints[i], direction) + "";
			if(i != 0) csvPageModePrintArea += ",";
			csvPageModePrintArea += stArr[i];
		}
		
		ret = csvPageModePrintArea;
		csvPageModePrintArea = null;
		return ret;
	}

	public int getPageModePrintDirection() throws JposException {
		return propdata.getPageModePrintDirection();
	}

	public int getPageModeStation() throws JposException {
		return propdata.getPageModeStation();
	}

	public int getPageModeVerticalPosition() throws JposException {
		// Stored in dots and returned in the current MapMode on the vertical axis (1).
		int ret = 0;
		int vPos = 0;
		int vertical = 0;
		
		vPos = propdata.getPageModeVerticalPosition();
		ret = POSPrinterServiceDiscernment.convMapModeFromDots(propdata.getMapMode(), vPos, 1);
		return ret;
	}

	public int getRotateSpecial() throws JposException {
		return propdata.getRotateSpecial();
	}

	public int getJrnLineChars() throws JposException {
		return propdata.getJrnLineChars();
	}

	public String getJrnLineCharsList() throws JposException {
		return propdata.getJrnLineCharsList();
	}






    /** ロガーです。 */


    /** データクラスです。<br> */


    /** デバイスマネージャです。<br> */


    /**
     * JrnLineHeightを取得します。<br>
     *
     * @return  ジャーナルの文字の高さ<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getJrnLineHeight()
     *
     */
    @Override
    public int getJrnLineHeight() throws JposException {
        // Stored in dots; the returned value is in the current MapMode, so it follows later
        // setMapMode calls without any change to the stored value.
        int o_Value = 0;

        // PropertyValue取得
        o_Value = propdata.getJrnLineHeight();

        // 座標系で変換して返す
        o_Value = POSPrinterServiceDiscernment.convMapModeFromDots(
                propdata.getMapMode(), o_Value, 1);

        // 正常終了
        return o_Value;

    }

    /**
     * JrnLineSpacingを取得します。<br>
     *
     * @return  ジャーナルの行間<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getJrnLineSpacing()
     *
     */
    @Override
    public int getJrnLineSpacing() throws JposException {
        // Journal spacing is kept in dots and reported in whatever MapMode is current at the time
        // of the call.
        int o_Value = 0;

        // PropertyValue取得
        o_Value = propdata.getJrnLineSpacing();

        // 座標系で変換して返す
        o_Value = POSPrinterServiceDiscernment.convMapModeFromDots(
                propdata.getMapMode(), o_Value, 1);

        // 正常終了
        return o_Value;

    }

    /**
     * JrnLineWidthを取得します。<br>
     *
     * @return  ジャーナルの1行の長さ<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getJrnLineWidth()
     *
     */
    @Override
    public int getJrnLineWidth() throws JposException {
        // Returned after conversion from stored dots into the current MapMode units.
        int o_Value = 0;

        // PropertyValue取得
        o_Value = propdata.getJrnLineWidth();

        // 座標系で変換して返す
        o_Value = POSPrinterServiceDiscernment.convMapModeFromDots(
                propdata.getMapMode(), o_Value, 1);

        // 正常終了
        return o_Value;

    }

    /**
     * JrnLetterQualityを取得します。<br>
     *
     * @return  ジャーナルの印字の品質<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getJrnLetterQuality()
     *
     */
    @Override
    public boolean getJrnLetterQuality() throws JposException {
        boolean o_Bln = false;

        o_Bln = propdata.getJrnLetterQuality();

        // 正常終了
        return o_Bln;

    }

    /**
     * JrnEmptyを取得します。<br>
     *
     * @return  ジャーナルを印字する紙がないかの可否<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getJrnEmpty()
     *
     */
    @Override
    public boolean getJrnEmpty() throws JposException {
        boolean o_Bln = false;

        o_Bln = propdata.getJrnEmpty();

        // 正常終了
        return o_Bln;

    }

    /**
     * JrnNearEndを取得します。<br>
     *
     * @return  ジャーナルの紙がNear Endかの可否<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getJrnNearEnd()
     *
     */
    @Override
    public boolean getJrnNearEnd() throws JposException {
        boolean o_Bln = false;

        o_Bln = propdata.getJrnNearEnd();

        // 正常終了
        return o_Bln;

    }

    /**
     * JrnCartridgeStateを取得します。<br>
     *
     * @return  ジャーナルカートリッジの状態<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getJrnCartridgeState()
     *
     */
    @Override
    public int getJrnCartridgeState() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getJrnCartridgeState();

        // 正常終了
        return o_Value;

    }

    /**
     * JrnCurrentCartridgeを取得します。<br>
     *
     * @return  ジャーナルにセットされているカートリッジ<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getJrnCurrentCartridge()
     *
     */
    @Override
    public int getJrnCurrentCartridge() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getJrnCurrentCartridge();

        // 正常終了
        return o_Value;

    }

    /**
     * RecLineCharsを取得します。<br>
     *
     * @return  レシートの1行にセットできる文字数<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecLineChars()
     *
     */
    @Override
    public int getRecLineChars() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getRecLineChars();

        // 正常終了
        return o_Value;

    }

    /**
     * RecLineCharsListを取得します。<br>
     *
     * @return  レシートの1行にセットできる文字数のリスト<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecLineCharsList()
     *
     */
    @Override
    public String getRecLineCharsList() throws JposException {
        String o_Value = "";
        o_Value = propdata.getRecLineCharsList();

        // 正常終了
        return o_Value;

    }

    /**
     * RecLineHeightを取得します。<br>
     *
     * @return  レシートの文字の高さ<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecLineHeight()
     *
     */
    @Override
    public int getRecLineHeight() throws JposException {
        // Receipt line height, kept in dots by setRecLineHeight, is reported in the current
        // MapMode.
        int o_Value = 0;

        // PropertyValue取得
        o_Value = propdata.getRecLineHeight();

        // 座標系で変換して返す
        o_Value = POSPrinterServiceDiscernment.convMapModeFromDots(
                propdata.getMapMode(), o_Value, 1);

        // 正常終了
        return o_Value;

    }

    /**
     * RecLineSpacing を取得します。<br>
     *
     * @return  レシートの行間<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecLineSpacing()
     *
     */
    @Override
    public int getRecLineSpacing() throws JposException {
        // Receipt spacing, kept in dots by setRecLineSpacing, is reported in the current MapMode.
        int o_Value = 0;

        // PropertyValue取得
        o_Value = propdata.getRecLineSpacing();

        // 座標系で変換して返す
        o_Value = POSPrinterServiceDiscernment.convMapModeFromDots(
                propdata.getMapMode(), o_Value, 1);

        // 正常終了
        return o_Value;

    }

    /**
     * RecLineWidthを取得します。<br>
     *
     * @return  レシートの1行の長さ<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecLineWidth()
     *
     */
    @Override
    public int getRecLineWidth() throws JposException {
        // Converted from stored dots into the current MapMode before returning.
        int o_Value = 0;

        // PropertyValue取得
        o_Value = propdata.getRecLineWidth();

        // 座標系で変換して返す
        o_Value = POSPrinterServiceDiscernment.convMapModeFromDots(
                propdata.getMapMode(), o_Value, 1);

        // 正常終了
        return o_Value;

    }

    /**
     * RecLetterQualityを取得します。<br>
     *
     * @return  レシートの印字品質<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecLetterQuality()
     *
     */
    @Override
    public boolean getRecLetterQuality() throws JposException {
        boolean o_Bln = false;

        o_Bln = propdata.getRecLetterQuality();

        // 正常終了
        return o_Bln;

    }

    /**
     * RecEmptyを取得します。<br>
     *
     * @return	receipt paperが空かの可否<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecEmpty()
     *
     */
    @Override
    public boolean getRecEmpty() throws JposException {
        boolean o_Bln = false;

        o_Bln = propdata.getRecEmpty();

        // 正常終了
        return o_Bln;

    }

    /**
     * RecNearEndを取得します。<br>
     *
     * @return	receipt paperのnear endかの可否<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecNearEnd()
     *
     */
    @Override
    public boolean getRecNearEnd() throws JposException {
        boolean o_Bln = false;

        o_Bln = propdata.getRecNearEnd();

        // 正常終了
        return o_Bln;

    }

    /**
     * RecSidewaysMaxLinesを取得します。<br>
     *
     * @return	レシートの横印字の最大行数<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecSidewaysMaxLines()
     *
     */
    @Override
    public int getRecSidewaysMaxLines() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getRecSidewaysMaxLines();

        // 正常終了
        return o_Value;

    }

    /**
     * RecSidewaysMaxCharsを取得します。<br>
     *
     * @return	レシートの横印字の最大文字数<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecSidewaysMaxChars()
     *
     */
    @Override
    public int getRecSidewaysMaxChars() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getRecSidewaysMaxChars();

        // 正常終了
        return o_Value;

    }

    /**
     * RecLinesToPaperCutを取得します。<br>
     *
     * @return	cuttingを行うのに必要なレシートの行数<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecLinesToPaperCut()
     *
     */
    @Override
    public int getRecLinesToPaperCut() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getRecLinesToPaperCut();

        // 正常終了
        return o_Value;

    }

    /**
     * RecBarCodeRotationListを取得します。<br>
     *
     * @return	レシートにおけるバーコードの回転サポート<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecBarCodeRotationList()
     *
     */
    @Override
    public String getRecBarCodeRotationList() throws JposException {
        String o_Value = "";

        o_Value = propdata.getRecBarCodeRotationList();

        // 正常終了
        return o_Value;

    }

    /**
     * RecBitmapRotationListを取得します。<br>
     *
     * @return	レシートにおけるビットマップの回転サポート<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecBitmapRotationList()
     *
     */
    @Override
    public String getRecBitmapRotationList() throws JposException {
        String o_Value = "";

        o_Value = propdata.getRecBitmapRotationList();

        // 正常終了
        return o_Value;

    }

    /**
     * RecCartridgeStateを取得します。<br>
     *
     * @return	レシートのcartridgeの状態<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecCartridgeState()
     *
     */
    @Override
    public int getRecCartridgeState() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getRecCartridgeState();

        // 正常終了
        return o_Value;

    }

    /**
     * RecCurrentCartridgeを取得します。<br>
     *
     * @return	レシートのcartridge<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecCurrentCartridge()
     *
     */
    @Override
    public int getRecCurrentCartridge() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getRecCurrentCartridge();

        // 正常終了
        return o_Value;

    }

    /**
     * SlpLineCharsを取得します。<br>
     *
     * @return	スリップの1行にセットできる文字数<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpLineChars()
     *
     */
    @Override
    public int getSlpLineChars() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getSlpLineChars();

        // 正常終了
        return o_Value;

    }

    /**
     * SlpLineCharsListを取得します。<br>
     *
     * @return	スリップの1行にセットできる文字数のリスト<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpLineCharsList()
     *
     */
    @Override
    public String getSlpLineCharsList() throws JposException {
        String o_Value = "";

        o_Value = propdata.getSlpLineCharsList();

        // 正常終了
        return o_Value;

    }

    /**
     * SlpLineHeightを取得します。<br>
     *
     * @return	スリップの文字の高さ<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpLineHeight()
     *
     */
    @Override
    public int getSlpLineHeight() throws JposException {
        // Slip line height, kept in dots by setSlpLineHeight, is reported in the current MapMode.
        int o_Value = 0;

        // PropertyValue取得
        o_Value = propdata.getSlpLineHeight();

        // 座標系で変換して返す
        o_Value = POSPrinterServiceDiscernment.convMapModeFromDots(
                propdata.getMapMode(), o_Value, 1);

        // 正常終了
        return o_Value;

    }

    /**
     * SlpLineSpacingを取得します。<br>
     *
     * @return	スリップの行間<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpLineSpacing()
     *
     */
    @Override
    public int getSlpLineSpacing() throws JposException {
        // Slip spacing, kept in dots by setSlpLineSpacing, is reported in the current MapMode.
        int o_Value = 0;

        // PropertyValue取得
        o_Value = propdata.getSlpLineSpacing();

        // 座標系で変換して返す
        o_Value = POSPrinterServiceDiscernment.convMapModeFromDots(
                propdata.getMapMode(), o_Value, 1);

        // 正常終了
        return o_Value;

    }

    /**
     * SlpLineWidthを取得します。<br>
     *
     * @return	スリップの1行の長さ<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpLineWidth()
     *
     */
    @Override
    public int getSlpLineWidth() throws JposException {
        // Converted from stored dots into the current MapMode before returning.
        int o_Value = 0;

        // PropertyValue取得
        o_Value = propdata.getSlpLineWidth();

        // 座標系で変換して返す
        o_Value = POSPrinterServiceDiscernment.convMapModeFromDots(
                propdata.getMapMode(), o_Value, 1);

        // 正常終了
        return o_Value;

    }

    /**
     * SlpLetterQualityを取得します。<br>
     *
     * @return	スリップに印字される文字の品質<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpLetterQuality()
     *
     */
    @Override
    public boolean getSlpLetterQuality() throws JposException {
        boolean o_Bln = false;

        o_Bln = propdata.getSlpLetterQuality();

        // 正常終了
        return o_Bln;

    }

    /**
     * SlpEmptyを取得します。<br>
     *
     * @return	スリップペーパーが空かどうか<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpEmpty()
     *
     */
    @Override
    public boolean getSlpEmpty() throws JposException {
        boolean o_Bln = false;

        o_Bln = propdata.getSlpEmpty();

        // 正常終了
        return o_Bln;

    }

    /**
     * SlpNearEndを取得します。<br>
     *
     * @return	スリップペーパーがNear Endかどうか<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpNearEnd()
     *
     */
    @Override
    public boolean getSlpNearEnd() throws JposException {
        boolean o_Bln = false;

        o_Bln = propdata.getSlpNearEnd();

        // 正常終了
        return o_Bln;

    }

    /**
     * SlpSidewaysMaxLinesを取得します。<br>
     *
     * @return	スリップの横印字の最大行数<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpSidewaysMaxLines()
     *
     */
    @Override
    public int getSlpSidewaysMaxLines() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getSlpSidewaysMaxLines();

        // 正常終了
        return o_Value;

    }

    /**
     * SlpSidewaysMaxCharsを取得します。<br>
     *
     * @return	スリップの横印字の最大文字数<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpSidewaysMaxChars()
     *
     */
    @Override
    public int getSlpSidewaysMaxChars() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getSlpSidewaysMaxChars();

        // 正常終了
        return o_Value;

    }

    /**
     * SlpMaxLinesを取得します。<br>
     *
     * @return	セットできるスリップの最大行数<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpMaxLines()
     *
     */
    @Override
    public int getSlpMaxLines() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getSlpMaxLines();

        // 正常終了
        return o_Value;

    }

    /**
     * SlpLinesNearEndToEndを取得します。<br>
     *
     * @return	スリップのNear Endから終端までの行数<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpLinesNearEndToEnd()
     *
     */
    @Override
    public int getSlpLinesNearEndToEnd() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getSlpLinesNearEndToEnd();

        // 正常終了
        return o_Value;

    }

    /**
     * SlpBarCodeRotationListを取得します。<br>
     *
     * @return	スリップにおけるバーコードのローテーションのサポート<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpBarCodeRotationList()
     *
     */
    @Override
    public String getSlpBarCodeRotationList() throws JposException {
        String o_Value = null;

        o_Value = propdata.getSlpBarCodeRotationList();

        // 正常終了
        return o_Value;

    }

    /**
     * SlpBitmapRotationListを取得します。<br>
     *
     * @return	スリップにおけるビットマップのローテーションのサポート<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpBitmapRotationList()
     *
     */
    @Override
    public String getSlpBitmapRotationList() throws JposException {
        String o_Value = null;

        o_Value = propdata.getSlpBitmapRotationList();

        // 正常終了
        return o_Value;

    }

    /**
     * SlpPrintSideを取得します。<br>
     *
     * @return	スリップの印字される面<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpPrintSide()
     *
     */
    @Override
    public int getSlpPrintSide() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getSlpPrintSide();

        // 正常終了
        return o_Value;

    }

    /**
     * SlpCartridgeStateを取得します。<br>
     *
     * @return	スリップのcartridgeの状態<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpCartridgeState()
     *
     */
    @Override
    public int getSlpCartridgeState() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getSlpCartridgeState();

        // 正常終了
        return o_Value;

    }

    /**
     * SlpCurrentCartridgeを取得します。<br>
     *
     * @return	スリップのcartridge<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpCurrentCartridge()
     *
     */
    @Override
    public int getSlpCurrentCartridge() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getSlpCurrentCartridge();

        // 正常終了
        return o_Value;

    }

    /**
     * AsyncModeを設定します。<br>
     *
     * @param		asyncMode	非同期I/Oモード
     * @throws		JposException		jposｃｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#setAsyncMode(boolean)
     *
     */
    @Override
    public void setAsyncMode(boolean asyncMode) throws JposException {
        // Sets AsyncMode without claim or enable checks. The same value returns early; otherwise
        // deviceMgr is set first and propdata only after, so an exception from deviceMgr leaves
        // the stored value unchanged. There is no try block, so such an exception reaches the
        // caller without an error log line.
        String fncName = "setAsyncMode";

        String asyncModeW = "false";
        if (asyncMode) {
        	asyncModeW = "true";
        }

        logger.info(">>> " + fncName + "(" + asyncModeW + ")");

        // 変更無しの場合は、成功終了
        if(asyncMode == propdata.getAsyncMode()){
            logger.info("<<< "
                    + fncName + "(" + asyncModeW + ") successful.(same value)");
            return;
        }

        // デバイスに設定
        deviceMgr.setAsyncMode(asyncMode);

        // 各プロパティにセット
        propdata.setAsyncMode(asyncMode);

        // 正常終了
        logger.info("<<< " + fncName + "(" + asyncModeW + ") successful.");
        return;

    }

    /**
     * CartridgeNotifyを設定します。<br>
     *
     * @param		cartridgeNotify	カートリッジ通知モード
     * @throws		JposException		jposｃｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#setCartridgeNotify(int)
     *
     */
    @Override
    public void setCartridgeNotify(int cartridgeNotify) throws JposException {
        // Sets CartridgeNotify. The device must be disabled; PTR_CN_ENABLED needs a cartridge
        // sensor on at least one station; the same value returns early; then the value must be
        // PTR_CN_DISABLED or PTR_CN_ENABLED. With all three sensor capabilities 0, PTR_CN_ENABLED
        // gives not support.
        String fncName = "setCartridgeNotify";
        JposException jpe = null;
        boolean error = true;

        // エラーコード
        String errCode = "";
        String errCodeEx = "";
        String errDesc = "";

        String cncModeW = "";
        String cncModeWStr = "";
        switch(cartridgeNotify){
            case PTR_CN_DISABLED:
                cncModeWStr = "{PTR_CN_DISABLED}";
                cncModeW = cncModeWStr + cartridgeNotify;
                error = false;
                break;
            case PTR_CN_ENABLED:
                cncModeWStr = "{PTR_CN_ENABLED}";
                cncModeW = cncModeWStr + cartridgeNotify;
                error = false;
                break;
            default:
                cncModeW = "" + cartridgeNotify;
                break;
        }

        logger.info(">>> " + fncName + "(" + cncModeW + ")");

    	try{

            // 有効状態ではｴﾗｰ
            if(propdata.getDeviceEnabled()){

                errDesc = POSPrinterServiceDiscernment.makeExcMsg(
                        "000", "authority error(Enable).", "?????");
                jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
                throw jpe;
            }

	        // ｶｰﾄﾘｯｼﾞｾﾝｻがない状態でENABLEDを指定するとｴﾗｰ
	        if((cartridgeNotify == POSPrinterConst.PTR_CN_ENABLED)
	                && (propdata.getCapJrnCartridgeSensor() == 0)
	                && (propdata.getCapRecCartridgeSensor() == 0)
	                && (propdata.getCapSlpCartridgeSensor() == 0)){

	            errDesc = POSPrinterServiceDiscernment.makeExcMsg(
	                    "000", "not support.", "?????");
                jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
                throw jpe;
	        }

	        // 変更無しの場合は、成功終了
	        if(cartridgeNotify == propdata.getCartridgeNotify()){
	            logger.info("<<< "
	                    + fncName + "(" + cncModeW + ") successful.(same value)");
	            return;
	        }

	        // 定数値として不正な場合はｴﾗｰ
	        if(error){

                errDesc = POSPrinterServiceDiscernment.makeExcMsg(
                        "000", "parameter error.", "?????");
                jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
                throw jpe;
	        }
	        // Reached only with one of the two constants and a value different from the stored
	        // one.
	        deviceMgr.setCartridgeNotify(cartridgeNotify);

        }catch(JposException e){
            errCode = "" + e.getErrorCode();
            errCodeEx = "" + e.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + cncModeW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw e;
        }catch(Exception e){

            // JPOSエラーに再設定
            errDesc = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
            jpe = new JposException(JPOS_E_FAILURE, errDesc, e);
            errCode = "" + jpe.getErrorCode();
            errCodeEx = "" + jpe.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + cncModeW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw jpe;
        }

	    // 正常終了
	    logger.info("<<< " + fncName + "(" + cncModeW + ") successful.");
	    return;

    }

    /**
     * CharacterSetを設定します。<br>
     *
     * @param		chrSet	文字セット番号
     * @throws		JposException		jposｃｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#setCharacterSet(int)
     *
     */
    @Override
    public void setCharacterSet(int chrSet) throws JposException {
        // Sets the character set after claim and enable checks; the number must be a whole entry
        // of CharacterSetList. deviceMgr is set first and propdata only after it succeeds.
        String fncName = "setCharacterSet";
        JposException jpe = null;

        // エラーコード
        String errCode = "";
        String errCodeEx = "";
        String errDesc = "";

        // 文字セット名の取得
        String chrSetStr = "";
        switch(chrSet){
            case PTR_CS_ASCII:
                chrSetStr = "{" + "PTR_CS_ASCII" + "}";
                break;
            case PTR_CS_ANSI:
                chrSetStr = "{" + "PTR_CS_ANSI" + "}";
                break;
            case PTR_CS_UNICODE:
                chrSetStr = "{" + "PTR_CS_UNICODE" + "}";
                break;
            default:
                break;
        }
        String chrSetS = chrSetStr + chrSet;

        logger.info(">>> " + fncName + "(" + chrSetS + ")");

	    try{
	    	// 排他権がない場合、ｴﾗｰ
	        if(!propdata.getClaimed()){
	            errDesc = POSPrinterServiceDiscernment.makeExcMsg(
	                    "000", "authority error(Exclusive).", "?????");
	            jpe = new JposException(JPOS_E_NOTCLAIMED, errDesc);
	            throw jpe;
	        }

	        // 有効でない場合、ｴﾗｰ
	        if(!propdata.getDeviceEnabled()){
	            // This message is built as a literal and logged once here and again by the catch
	            // block.
	            errDesc = "000:authority error(Disable).";
	            logger.error(errDesc);
	            jpe = new JposException(JPOS_E_DISABLED, errDesc);
	            throw jpe;
	        }

	        // 指定された文字セットをサポートしていない場合、ｴﾗｰ
		    if(!POSPrinterServiceDiscernment.findString(
		            "," + propdata.getCharacterSetList() + ","
		            , "," + chrSet + ",")){
	            // Reached when the number is not a whole entry: with list 437,850 the searched
	            // text is ,437,850, and 50 becomes ,50, which is not found, while 850 becomes
	            // ,850, and is found.
	            errDesc = "000:not support.";
	            logger.error(errDesc);
	            jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
	            throw jpe;
	        }

	        // 文字セットの変更
            deviceMgr.setCharacterSet(chrSet);
            // Stored only after deviceMgr accepted the value, so a failed device call leaves
            // CharacterSet unchanged.
            propdata.setCharacterSet(chrSet);

        }catch(JposException e){
            errCode = "" + e.getErrorCode();
            errCodeEx = "" + e.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + chrSetS + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw e;
        }catch(Exception e){

            // JPOSエラーに再設定
            errDesc = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
            jpe = new JposException(JPOS_E_FAILURE, errDesc, e);
            errCode = "" + jpe.getErrorCode();
            errCodeEx = "" + jpe.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + chrSetS + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw jpe;
        }

        // 正常終了
	    logger.info("<<< " + fncName + "(" + chrSetS + ") successful.");
        return;

    }

    /**
     * FlagWhenIdleを設定します。<br>
     *
     * @param		flagWhenIdle	flag when idleの可否
     * @throws		JposException		jposｃｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#setFlagWhenIdle(boolean)
     *
     */
    @Override
    public void setFlagWhenIdle(boolean flagWhenIdle) throws JposException {
        // Passes FlagWhenIdle to deviceMgr when it differs from the value in propdata. No claim or
        // enable check is made, and this method itself writes nothing to propdata.
        String fncName = "setFlagWhenIdle";
        JposException jpe = null;

        // エラーコード
        String errCode = "";
        String errCodeEx = "";
        String errDesc = "";

        String flagWhenIdleW = "false";
        if (flagWhenIdle) {
        	flagWhenIdleW = "true";
        }

        logger.info(">>> " + fncName + "(" + flagWhenIdleW + ")");

	    try{
	        // 変更無しの場合は、成功終了
	        if(flagWhenIdle == propdata.getFlagWhenIdle()){
	            logger.info("<<< "
	                    + fncName + "(" + flagWhenIdleW + ") successful.(same value)");
	            return;
	        }

	        // デバイスに設定
            deviceMgr.setFlagWhenIdle(flagWhenIdle);

        }catch(JposException e){
            errCode = "" + e.getErrorCode();
            errCodeEx = "" + e.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + flagWhenIdleW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw e;
        }catch(Exception e){

            // JPOSエラーに再設定
            errDesc = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
            jpe = new JposException(JPOS_E_FAILURE, errDesc, e);
            errCode = "" + jpe.getErrorCode();
            errCodeEx = "" + jpe.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + flagWhenIdleW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw jpe;
        }

        // 正常終了
        logger.info("<<< " + fncName + "(" + flagWhenIdleW + ") successful.");
        return;

    }

    /**
     * MapCharacterSetを設定します。<br>
     *
     * @param		mapCharSet	文字セットマッピングの可否
     * @throws		JposException		jposｃｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#setMapCharacterSet(boolean)
     *
     */
    @Override
    public void setMapCharacterSet(boolean mapCharSet) throws JposException {
        // Turning mapping on needs CapMapCharacterSet; turning it off is not refused by that test.
        // The capability test comes before the same-value test, so enabling an unsupported mapping
        // is refused even if the stored value is already true.
        String fncName = "setMapCharacterSet";
        JposException jpe = null;

        // エラーコード
        String errCode = "";
        String errCodeEx = "";
        String errDesc = "";

        String mapCharSetW = "false";
        if (mapCharSet) {
         	mapCharSetW = "true";
        }

        logger.info(">>> " + fncName + "(" + mapCharSetW + ")");

	    try{
	        // サポートしていないのに、マッピングを有効にするとき
	        if(mapCharSet && !propdata.getCapMapCharacterSet()){
	            errDesc = POSPrinterServiceDiscernment.makeExcMsg(
	                    "000", "not support.", "?????");
	            jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
	            throw jpe;
	        }

	        // 変更無しの場合は、成功終了
	        if(mapCharSet == propdata.getMapCharacterSet()){
	            logger.info("<<< "
	                    + fncName + "(" + mapCharSetW + ") successful.(same value)");
	            return;
	        }

	        // デバイスに設定
            deviceMgr.setMapCharacterSet(mapCharSet);

        }catch(JposException e){
            errCode = "" + e.getErrorCode();
            errCodeEx = "" + e.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + mapCharSetW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw e;
        }catch(Exception e){

            // JPOSエラーに再設定
            errDesc = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
            jpe = new JposException(JPOS_E_FAILURE, errDesc, e);
            errCode = "" + jpe.getErrorCode();
            errCodeEx = "" + jpe.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + mapCharSetW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw jpe;
        }

	    // 正常終了
	    logger.info("<<< " + fncName + "(" + mapCharSetW + ") successful.");
        return;

    }

    /**
     * MapModeを設定します。<br>
     *
     * @param		mapMode	座標系
     * @throws		JposException		jposｃｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#setMapMode(int)
     *
     */
    @Override
    public void setMapMode(int mapMode) throws JposException {
        // Sets the unit system used by every dots conversion in this class. The same value returns
        // early; otherwise it must be DOTS, TWIPS, ENGLISH or METRIC. No claim or enable check is
        // made. The getters convert stored dots with the mode read at call time, so their results
        // follow the new mode.
        String fncName = "setMapMode";
        JposException jpe = null;
        boolean error = true;

        // エラーコード
        String errCode = "";
        String errCodeEx = "";
        String errDesc = "";

        String mapModeW = "";
        String mapModeWStr = "";
        switch(mapMode){
            case PTR_MM_DOTS:
                mapModeWStr = "{PTR_MM_DOTS}";
                mapModeW = mapModeWStr + mapMode;
                error = false;
                break;
            case PTR_MM_TWIPS:
                mapModeWStr = "{PTR_MM_TWIPS}";
                mapModeW = mapModeWStr + mapMode;
                error = false;
                break;
            case PTR_MM_ENGLISH:
                mapModeWStr = "{PTR_MM_ENGLISH}";
                mapModeW = mapModeWStr + mapMode;
                error = false;
                break;
            case PTR_MM_METRIC:
                mapModeWStr = "{PTR_MM_METRIC}";
                mapModeW = mapModeWStr + mapMode;
                error = false;
                break;
            default:
                mapModeW = "" + mapMode;
                break;
        }

        logger.info(">>> " + fncName + "(" + mapModeW + ")");

	    try{
	        //　変更無しの場合は、成功終了
	        if(mapMode == propdata.getMapMode()){
	            logger.info("<<< "
	                    + fncName + "(" + mapModeW + ") successful.(same value)");
	            return;
	        }

	        // 定数値としてあり得ない
		    if(error){
	            errDesc = POSPrinterServiceDiscernment.makeExcMsg(
	                    "000", "parameter error.", "?????");
	            jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
	            throw jpe;
		    }

	        // 座標系が有効なら、deviceMgrにセットする
            deviceMgr.setMapMode(mapMode);

        }catch(JposException e){
            errCode = "" + e.getErrorCode();
            errCodeEx = "" + e.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + mapModeW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw e;
        }catch(Exception e){

            // JPOSエラーに再設定
            errDesc = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
            jpe = new JposException(JPOS_E_FAILURE, errDesc, e);
            errCode = "" + jpe.getErrorCode();
            errCodeEx = "" + jpe.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + mapModeW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw jpe;
        }

	    // 正常終了
	    logger.info("<<< " + fncName + "(" + mapModeW + ") successful.");
        return;

    }

    /**
     * PageModeHorizontalPositionを設定します。<br>
     *
     * @param		pageModeHorizontalPosition	水平位置
     * @throws		JposException		jposｃｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#setPageModeHorizontalPosition(int)
     *
     */
    @Override
    public void setPageModeHorizontalPosition(int pageModeHorizontalPosition)
            throws JposException {
        // Sets the horizontal page mode position, given in MapMode units. The station named by
        // PageModeStation must support page mode before deviceMgr is called.
        String fncName = "setPageModeHorizontalPosition";
        JposException jpe = null;

        // エラーコード
        String errCode = "";
        String errCodeEx = "";
        String errDesc = "";

        String pageModeHorizontalPositionW = "";

        pageModeHorizontalPositionW = "" + pageModeHorizontalPosition;

        logger.info(">>> " + fncName + "(" + pageModeHorizontalPositionW + ")");

        // The unchanged check compares the argument in dots with the stored dots, before any
        // station check. After the station check, the value is converted to dots using axis 0
        // (horizontal) and only then passed to deviceMgr.
        try{
	        // 変更無しの場合は、成功終了
	        if(POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), pageModeHorizontalPosition, 0)
	                == propdata.getPageModeHorizontalPosition()){
	            logger.info("<<< "
	                    + fncName + "(" + pageModeHorizontalPositionW
	                    + ") successful.(same value)");
	            return;
	        }

	        // Stationチェック
	        switch(propdata.getPageModeStation()){

                case POSPrinterConst.PTR_S_RECEIPT:
                    // 対象デバイスにページモードが存在しない場合はエラー
                    if(!propdata.getCapRecPageMode()){

                        errDesc = POSPrinterServiceDiscernment.makeExcMsg(
                                "000", "not support(RECEIPT+PAGEMODE).", "?????");
                        jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
                        throw jpe;
                    }
                    break;

                case POSPrinterConst.PTR_S_SLIP:
                    // 対象デバイスにページモードが存在しない場合はエラー
                    if(!propdata.getCapSlpPageMode()){

                        errDesc = POSPrinterServiceDiscernment.makeExcMsg(
                                "000", "not support(SLIP+PAGEMODE).", "?????");
                        jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
                        throw jpe;
                    }
                    break;

                default:
                    errDesc = POSPrinterServiceDiscernment.makeExcMsg(
                            "000",
                            "property value error(PageModeStation["
                                    + propdata.getPageModeStation() + "]).", "?????");
                    jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
                    throw jpe;
            }

            // 座標系変換
            pageModeHorizontalPosition = POSPrinterServiceDiscernment.convMapModeToDots(
                        propdata.getMapMode()
                        , pageModeHorizontalPosition
                        , 0);

            // deviceMgrにセットする
            deviceMgr.setPageModeHorizontalPosition(pageModeHorizontalPosition);

        }catch(JposException e){
            errCode = "" + e.getErrorCode();
            errCodeEx = "" + e.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + pageModeHorizontalPositionW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw e;
        }catch(Exception e){

            // JPOSエラーに再設定
            errDesc = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
            jpe = new JposException(JPOS_E_FAILURE, errDesc, e);
            errCode = "" + jpe.getErrorCode();
            errCodeEx = "" + jpe.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + pageModeHorizontalPositionW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw jpe;
        }

        // 正常終了
	    logger.info("<<< " + fncName + "(" + pageModeHorizontalPositionW + ") successful.");
        return;

    }

    /**
     * PageModePrintAreaを設定します。<br>
     *
     * @param		pageModePrintArea	現在のページサイズ及び印字可能領域のrectangle
     * @throws		JposException		jposｃｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#setPageModePrintArea(java.lang.String)
     *
     */
    @Override
    public void setPageModePrintArea(String pageModePrintArea)
            throws JposException {
        // Sets the page mode print area from x,y,width,height in MapMode units. After the
        // PageModeStation check, the text must parse to exactly four integers; each is converted
        // to dots and the parts are joined again with commas. There is no same-value shortcut.
        String fncName = "setPageModePrintArea";
        JposException jpe = null;

        // エラーコード
        String errCode = "";
        String errCodeEx = "";
        String errDesc = "";

        String pageModePrintAreaW = "";
        pageModePrintAreaW = "" + pageModePrintArea;
        int[] pageModePrintAreaAry;
        int i = 0;

        logger.info(">>> " + fncName + "(" + pageModePrintAreaW + ")");

        try{
	        // Stationチェック
	        switch(propdata.getPageModeStation()){

                case POSPrinterConst.PTR_S_RECEIPT:
                    // 対象デバイスにページモードが存在しない場合はエラー
                    if(!propdata.getCapRecPageMode()){

                        errDesc = POSPrinterServiceDiscernment.makeExcMsg(
                                "000", "not support(RECEIPT+PAGEMODE).", "?????");
                        jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
                        throw jpe;
                    }
                    break;

                case POSPrinterConst.PTR_S_SLIP:
                    // 対象デバイスにページモードが存在しない場合はエラー
                    if(!propdata.getCapSlpPageMode()){

                        errDesc = POSPrinterServiceDiscernment.makeExcMsg(
                                "000", "not support(SLIP+PAGEMODE).", "?????");
                        jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
                        throw jpe;
                    }
                    break;

                default:
                    errDesc = POSPrinterServiceDiscernment.makeExcMsg(
                            "000",
                            "property value error(PageModeStation["
                                    + propdata.getPageModeStation() + "]).", "?????");
                    jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
                    throw jpe;
            }

            // PageModePrintAreaをカンマで分割
            pageModePrintAreaAry =
                POSPrinterServiceDiscernment.CSVToIntArrangement(pageModePrintArea, ",");
            // 不正な場合は、エラー
            if(pageModePrintAreaAry == null){
                errDesc = POSPrinterServiceDiscernment.makeExcMsg(
                        "000", "parameter error.", "?????");
                jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
                throw jpe;
            }
            // パラメータが4つでない場合は、ｴﾗｰ
            if(pageModePrintAreaAry.length != 4){
                errDesc = POSPrinterServiceDiscernment.makeExcMsg(
                        "000", "parameter error.", "?????");
                jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
                throw jpe;
            }

            // 空文字セット
            int[] convPageModePrintAreaAry = new int[ pageModePrintAreaAry.length ];
            // The parameter is reused to build the dots text: x and width are converted on the
            // horizontal axis, y and height on the vertical, and the four results are joined with
            // commas in the original order.
            pageModePrintArea = "";
            int convXY;

            // 座標系変換
            // 偶数番目(0始まり)は水平方向、奇数番目は垂直方向
            for(i=0; i<pageModePrintAreaAry.length; i++){

                if(i%2 == 0){
                    convXY = 0;
                }else{
                    convXY = 1;
                }

                //座標系変換
                convPageModePrintAreaAry[i]
                        = POSPrinterServiceDiscernment.convMapModeToDots(
                                propdata.getMapMode()
                                ,pageModePrintAreaAry[i]
                                ,convXY);

                if(i != 0){
                    pageModePrintArea += ",";
                }
                pageModePrintArea += convPageModePrintAreaAry[i];
            }

            // deviceMgrにセットする
            deviceMgr.setPageModePrintArea(pageModePrintArea);

        }catch(JposException e){
            errCode = "" + e.getErrorCode();
            errCodeEx = "" + e.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + pageModePrintAreaW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw e;
        }catch(Exception e){

            // JPOSエラーに再設定
            errDesc = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
            jpe = new JposException(JPOS_E_FAILURE, errDesc, e);
            errCode = "" + jpe.getErrorCode();
            errCodeEx = "" + jpe.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + pageModePrintAreaW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw jpe;
        }

        // 正常終了
	    logger.info("<<< " + fncName + "(" + pageModePrintAreaW + ") successful.");
        return;

    }



/**
 * POSPrinterコントロールクラス
 */

    /** LOGGERの設定 */


    /** プロパティデータ */


    /** デバイスマネージャ */


    /**
     * {@inheritDoc}
     */
    public void setPageModePrintDirection(int Direction) throws JposException
    {
        // Sets the page mode print direction. The PageModeStation check comes first, then the
        // direction must be one of the four PTR_PD_* constants; there is no same-value shortcut
        // and no claim check here.
        String methodName = "setPageModePrintDirection";
        String reqFlgTxt = "";
        String valueTxt = "";
        String addinfoTxt = "";
        String errCodeTxt = "";
        String errCodeExtendedTxt = "";
        
        // 判定結果（1:正常値, 0:不正値）
        int flag = 1;

        // PageModePrintDirectionプロパティの設定値の文字列変換
        switch(Direction)
        {
            case PTR_PD_LEFT_TO_RIGHT:
                valueTxt = "{PTR_PD_LEFT_TO_RIGHT}";
                break;                
            case PTR_PD_RIGHT_TO_LEFT:
                valueTxt = "{PTR_PD_RIGHT_TO_LEFT}";
                break;                
            case PTR_PD_BOTTOM_TO_TOP:
                valueTxt = "{PTR_PD_BOTTOM_TO_TOP}";
                break;
            case PTR_PD_TOP_TO_BOTTOM:
                valueTxt = "{PTR_PD_TOP_TO_BOTTOM}";
                break;
            default:
                valueTxt = "";
                flag = 0;
                break;
        }
        reqFlgTxt = valueTxt + Direction;

        logger.info(">>> " + methodName + "(" + reqFlgTxt + ")");

        try
        {
            // 印字対象ステーションにより処理切り分け
            switch (propdata.getPageModeStation())
            {
                case PTR_S_RECEIPT :    /* receipt printer station */
                    // オペレーションのサポート
                    if (!propdata.getCapRecPageMode())
                    {
                        errCodeTxt = POSPrinterServiceDiscernment
                                        .makeExcMsg("000",
                                                    "not support(RECEIPT+PAGEMODE).",
                                                    "?????");
                        throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
                    }

                    break;

                case PTR_S_SLIP :       /* slip station */
                    // オペレーションのサポート
                    if (!propdata.getCapSlpPageMode())
                    {
                        errCodeTxt = POSPrinterServiceDiscernment
                                        .makeExcMsg("000",
                                                    "not support(SLIP+PAGEMODE).",
                                                    "?????");
                        throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
                    }

                    break;

                default :
                    // プロパティ値エラー
                    errCodeTxt = POSPrinterServiceDiscernment
                                    .makeExcMsg("000",
                                                "property value error(PageModeStation["
                                                   	+ propdata.getPageModeStation()
                                                   	+ "]).",
                                                "?????");
                    throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
            }

            // パラメータの判定
            if(flag == 0)
            {
                // パラメータエラー
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "parameter error.",
                                            "?????");
                throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
            }

            // デバイスマネージャのPageModePrintDirectionプロパティ設定メソッドを呼び出す。
            deviceMgr.setPageModePrintDirection(Direction);
        }
        catch (JposException ex)
        {
            // 例外コード情報を設定する。
            errCodeTxt = ex.getErrorCode() + ", " + ex.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw ex;
        }
        catch (Exception ex)
        {
            errCodeTxt = POSPrinterServiceDiscernment
                            .makeExcMsg("300",
                                        ex.getMessage(),
                                        "?????");
            JposException jposEx = new JposException(JPOS_E_FAILURE, errCodeTxt, ex);
            errCodeTxt = jposEx.getErrorCode() + ", " + jposEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw jposEx;
        }

        logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.");
    }

    /**
     * {@inheritDoc}
     */
    public void setPageModeStation(int Station) throws JposException
    {
        // Chooses the station for page mode. The same value returns early; otherwise only receipt
        // or slip with page mode support is accepted, and every other value gives parameter error.
        String methodName = "setPageModeStation";
        String reqFlgTxt = "";
        String valueTxt = "";
        String addinfoTxt = "";
        String errCodeTxt = "";
        String errCodeExtendedTxt = "";

        // PageModeStationプロパティの設定値の文字列変換
        switch(Station)
        {
            case PTR_S_RECEIPT:
                valueTxt = "{PTR_S_RECEIPT}";
                break;
            case PTR_S_SLIP:
                valueTxt = "{PTR_S_SLIP}";
                break;
            default:
                valueTxt = "";
                break;
        }
        reqFlgTxt = valueTxt + Station;

        logger.info(">>> " + methodName + "(" + reqFlgTxt + ")");

        try
        {
            // プロパティ値が同じ場合
            if(Station == propdata.getPageModeStation())
            {
                logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.(same value)");
                return;
            }
            
            // 印字対象ステーションにより処理切り分け
            switch (Station)
            {
                case PTR_S_RECEIPT :    /* receipt printer station */
                    // オペレーションのサポート
                    if (!propdata.getCapRecPageMode())
                    {
                        errCodeTxt = POSPrinterServiceDiscernment
                                        .makeExcMsg("000",
                                                    "not support(RECEIPT+PAGEMODE).",
                                                    "?????");
                        throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
                    }

                    break;

                case PTR_S_SLIP :       /* slip station */
                    // オペレーションのサポート
                    if (!propdata.getCapSlpPageMode())
                    {
                        errCodeTxt = POSPrinterServiceDiscernment
                                        .makeExcMsg("000",
                                                    "not support(SLIP+PAGEMODE).",
                                                    "?????");
                        throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
                    }

                    break;

                default :
                    // パラメータエラー
                    errCodeTxt = POSPrinterServiceDiscernment
                                    .makeExcMsg("000",
                                                "parameter error.",
                                                "?????");
                    throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
            }

            // デバイスマネージャのPageModeStationプロパティ設定メソッドを呼び出す。
            deviceMgr.setPageModeStation(Station);
        }
        catch (JposException ex)
        {
            // 例外コード情報を設定する。
            errCodeTxt = ex.getErrorCode() + ", " + ex.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw ex;
        }
        catch (Exception ex)
        {
            errCodeTxt = POSPrinterServiceDiscernment
                            .makeExcMsg("300",
                                        ex.getMessage(),
                                        "?????");
            JposException jposEx = new JposException(JPOS_E_FAILURE, errCodeTxt, ex);
            errCodeTxt = jposEx.getErrorCode() + ", " + jposEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw jposEx;
        }

        logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.");
    }

    /**
     * {@inheritDoc}
     */
    public void setPageModeVerticalPosition(int VerticalPos) throws JposException
    {
        // Vertical counterpart of setPageModeHorizontalPosition: the argument is converted on the
        // vertical axis (1) after the station named by PageModeStation is confirmed to support
        // page mode.
        String methodName = "setPageModeVerticalPosition";
        String reqFlgTxt = "";
        String valueTxt = "";
        String addinfoTxt = "";
        String errCodeTxt = "";
        String errCodeExtendedTxt = "";

        // 判定結果
        int flag = 0;

        // PageModeVerticalPositionプロパティの設定値の文字列変換
		valueTxt = "" + VerticalPos;
        reqFlgTxt = valueTxt;

        logger.info(">>> " + methodName + "(" + reqFlgTxt + ")");

        try
        {
            // プロパティ値が同じ場合
            if(POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), VerticalPos, 1)
                    == propdata.getPageModeVerticalPosition())
            {
                // The comparison is in dots, as stored. An equal value returns before any
                // station check, so it succeeds even when page mode is unsupported.
                logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.(same value)");
                return;
            }
            
            // 印字対象ステーションにより処理切り分け
            switch (propdata.getPageModeStation())
            {
                case PTR_S_RECEIPT :    /* receipt printer station */
                    // オペレーションのサポート
                    if (!propdata.getCapRecPageMode())
                    {
                        errCodeTxt = POSPrinterServiceDiscernment
                                        .makeExcMsg("000",
                                                    "not support(RECEIPT+PAGEMODE).",
                                                    "?????");
                        throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
                    }

                    break;

                case PTR_S_SLIP :       /* slip station */
                    // オペレーションのサポート
                    if (!propdata.getCapSlpPageMode())
                    {
                        errCodeTxt = POSPrinterServiceDiscernment
                                        .makeExcMsg("000",
                                                    "not support(SLIP+PAGEMODE).",
                                                    "?????");
                        throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
                    }

                    break;

                default :
                    // プロパティ値エラー
                    errCodeTxt = POSPrinterServiceDiscernment
                                    .makeExcMsg("000",
                                                "property value error(PageModeStation["
                                                   	+ propdata.getPageModeStation()
                                                   	+ "]).",
                                                "?????");
                    throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
            }

            // マップモードの単位を変換する
            VerticalPos = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), VerticalPos, 1);            

            // デバイスマネージャのPageModeVerticalPositionプロパティ設定メソッドを呼び出す。
            deviceMgr.setPageModeVerticalPosition(VerticalPos);
        }
        catch (JposException ex)
        {
            // 例外コード情報を設定する。
            errCodeTxt = ex.getErrorCode() + ", " + ex.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw ex;
        }
        catch (Exception ex)
        {
            errCodeTxt = POSPrinterServiceDiscernment
                            .makeExcMsg("300",
                                        ex.getMessage(),
                                        "?????");
            JposException jposEx = new JposException(JPOS_E_FAILURE, errCodeTxt, ex);
            errCodeTxt = jposEx.getErrorCode() + ", " + jposEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw jposEx;
        }

        logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.");
    }

    /**
     * {@inheritDoc}
     */
    public void setRotateSpecial(int Rotation) throws JposException
    {
        // Sets RotateSpecial. The same value returns early. A rotation is accepted when either the
        // receipt or the slip bar code rotation list holds its token: 0 for PTR_RP_NORMAL, then
        // R90, L90 or 180. Receipt list 0,R90 with an empty slip list accepts PTR_RP_RIGHT90 and
        // refuses PTR_RP_LEFT90.
        String methodName = "setRotateSpecial";
        String reqFlgTxt = "";
        String valueTxt = "";
        String addinfoTxt = "";
        String errCodeTxt = "";
        String errCodeExtendedTxt = "";

        // RotateSpecialプロパティの設定値の文字列変換
        switch(Rotation)
        {
            case PTR_RP_NORMAL:
                valueTxt = "{PTR_RP_NORMAL}";
                break;
            case PTR_RP_RIGHT90:
                valueTxt = "{PTR_RP_RIGHT90}";
                break;
            case PTR_RP_LEFT90:
                valueTxt = "{PTR_RP_LEFT90}";
                break;
            case PTR_RP_ROTATE180:
                valueTxt = "{PTR_RP_ROTATE180}";
                break;
            default:
                valueTxt = "";
                break;
        }
        reqFlgTxt = valueTxt + Rotation;

        logger.info(">>> " + methodName + "(" + reqFlgTxt + ")");

        try
        {
            // プロパティ値が同じ場合
            if(Rotation == propdata.getRotateSpecial())
            {
                logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.(same value)");
                return;
            }
            
            switch(Rotation)
            {
                case PTR_RP_NORMAL:
                    if((!POSPrinterServiceDiscernment.findString("," + propdata.getRecBarCodeRotationList() + ",", "," + "0" + ",")) && 
                       (!POSPrinterServiceDiscernment.findString("," + propdata.getSlpBarCodeRotationList() + ",", "," + "0" + ",")))
                    {
                    	// オペレーションのサポート（バーコード印字）
                        errCodeTxt = POSPrinterServiceDiscernment
                                        .makeExcMsg("000", 
		                                            "not support(BARCODE).", 
		                                            "?????");
                        throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
                    }
                    break;
                case PTR_RP_RIGHT90:
                    if((!POSPrinterServiceDiscernment.findString("," + propdata.getRecBarCodeRotationList() + ",", "," + "R90" + ",")) && 
                       (!POSPrinterServiceDiscernment.findString("," + propdata.getSlpBarCodeRotationList() + ",", "," + "R90" + ",")))
                    {
                        // オペレーションのサポート（右90度+バーコード印字）
                        errCodeTxt = POSPrinterServiceDiscernment
                                        .makeExcMsg("000", 
		                                            "not support(RIGHT90+BARCODE).", 
		                                            "?????");
                        throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
                    }
                    break;
                case PTR_RP_LEFT90:
                    if((!POSPrinterServiceDiscernment.findString("," + propdata.getRecBarCodeRotationList() + ",", "," + "L90" + ",")) && 
                       (!POSPrinterServiceDiscernment.findString("," + propdata.getSlpBarCodeRotationList() + ",", "," + "L90" + ",")))
                    {
                        // オペレーションのサポート（左90度+バーコード印字）
                        errCodeTxt = POSPrinterServiceDiscernment
                                        .makeExcMsg("000", 
		                                            "not support(LEFT90+BARCODE).", 
		                                            "?????");
                        throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
                    }
                    break;
                case PTR_RP_ROTATE180:
                    if((!POSPrinterServiceDiscernment.findString("," + propdata.getRecBarCodeRotationList() + ",", "," + "180" + ",")) && 
                       (!POSPrinterServiceDiscernment.findString("," + propdata.getSlpBarCodeRotationList() + ",", "," + "180" + ",")))
                    {
                        // オペレーションのサポート（180度+バーコード印字）
                        errCodeTxt = POSPrinterServiceDiscernment
                                        .makeExcMsg("000", 
		                                            "not support(ROTATE180+BARCODE).", 
		                                            "?????");
                        throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
                    }
                    break;
                default:
                    // パラメータエラー
                    errCodeTxt = POSPrinterServiceDiscernment
                                    .makeExcMsg("000",
                                                "parameter error.",
                                                "?????");
                    throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
            }

            // デバイスマネージャのRotateSpecialプロパティ設定メソッドを呼び出す。
            deviceMgr.setRotateSpecial(Rotation);
        }
        catch (JposException ex)
        {
            // 例外コード情報を設定する。
            errCodeTxt = ex.getErrorCode() + ", " + ex.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw ex;
        }
        catch (Exception ex)
        {
            errCodeTxt = POSPrinterServiceDiscernment
                            .makeExcMsg("300",
                                        ex.getMessage(),
                                        "?????");
            JposException jposEx = new JposException(JPOS_E_FAILURE, errCodeTxt, ex);
            errCodeTxt = jposEx.getErrorCode() + ", " + jposEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw jposEx;
        }

        logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.");
    }

    /**
     * {@inheritDoc}
     */
    public void setJrnLineChars(int chars) throws JposException
    {
        // Sets journal characters per line. Checks run claim, enable, same value, then journal
        // presence; the value itself is not range-checked here and goes to deviceMgr unchanged.
        String methodName = "setJrnLineChars";
        String reqFlgTxt = "";
        String valueTxt = "";
        String addinfoTxt = "";
        String errCodeTxt = "";
        String errCodeExtendedTxt = "";

        // JrnLineCharsプロパティの設定値の文字列変換
        valueTxt = "" + chars;

        reqFlgTxt = valueTxt;

        logger.info(">>> " + methodName + "(" + reqFlgTxt + ")");

        try
        {
            // Claim状態チェック
            if (!propdata.getClaimed())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "authority error(Exclusive).",
                                            "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, errCodeTxt);
            }

            // Enable状態チェック
            if (!propdata.getDeviceEnabled())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "authority error(Disable).",
                                            "?????");
                throw new JposException(JPOS_E_DISABLED, errCodeTxt);
            }
            
            // プロパティ値が同じ場合
            if(chars == propdata.getJrnLineChars())
            {
                logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.(same value)");
                return;
            }
            
            // オペレーションのサポート
            if (!propdata.getCapJrnPresent())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "not support.",
                                            "?????");
                throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
            }

            // デバイスマネージャのJrnLineCharsプロパティ設定メソッドを呼び出す。
            deviceMgr.setJrnLineChars(chars);
        }
        catch (JposException ex)
        {
            // 例外コード情報を設定する。
            errCodeTxt = ex.getErrorCode() + ", " + ex.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw ex;
        }
        catch (Exception ex)
        {
            errCodeTxt = POSPrinterServiceDiscernment
                            .makeExcMsg("300",
                                        ex.getMessage(),
                                        "?????");
            JposException jposEx = new JposException(JPOS_E_FAILURE, errCodeTxt, ex);
            errCodeTxt = jposEx.getErrorCode() + ", " + jposEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw jposEx;
        }

        logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.");
    }

    /**
     * {@inheritDoc}
     */
    public void setJrnLineHeight(int height) throws JposException
    {
        // Same check order as setJrnLineChars. The height is converted to dots with the current
        // MapMode only after every check passes; the same-value check compares it in dots with
        // the stored property.
        String methodName = "setJrnLineHeight";
        String reqFlgTxt = "";
        String valueTxt = "";
        String addinfoTxt = "";
        String errCodeTxt = "";
        String errCodeExtendedTxt = "";

        // 判定結果
        int flag = 0;

        // JrnLineHeightプロパティの設定値の文字列変換
        valueTxt = "" + height;
        reqFlgTxt = valueTxt;

        logger.info(">>> " + methodName + "(" + reqFlgTxt + ")");

        try
        {
            // Claim状態チェック
            if (!propdata.getClaimed())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "authority error(Exclusive).",
                                            "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, errCodeTxt);
            }

            // Enable状態チェック
            if (!propdata.getDeviceEnabled())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "authority error(Disable).",
                                            "?????");
                throw new JposException(JPOS_E_DISABLED, errCodeTxt);
            }
            
            // プロパティ値が同じ場合
            if(POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), height, 1) == propdata.getJrnLineHeight())
            {
                // An equal value in dots returns without reaching the device manager.
                logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.(same value)");
                return;
            }
            
            // オペレーションのサポート
            if (!propdata.getCapJrnPresent())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "not support.",
                                            "?????");
                throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
            }

            // ドットに変換する
            height = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), height, 1);
            
            // デバイスマネージャのJrnLineHeightプロパティ設定メソッドを呼び出す。
            deviceMgr.setJrnLineHeight(height);
        }
        catch (JposException ex)
        {
            // 例外コード情報を設定する。
            errCodeTxt = ex.getErrorCode() + ", " + ex.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw ex;
        }
        catch (Exception ex)
        {
            errCodeTxt = POSPrinterServiceDiscernment
                            .makeExcMsg("300",
                                        ex.getMessage(),
                                        "?????");
            JposException jposEx = new JposException(JPOS_E_FAILURE, errCodeTxt, ex);
            errCodeTxt = jposEx.getErrorCode() + ", " + jposEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw jposEx;
        }

        logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.");
    }

    /**
     * {@inheritDoc}
     */
    public void setJrnLineSpacing(int spacing) throws JposException
    {
        // Same check order as setJrnLineHeight. The spacing is converted to dots with the current
        // MapMode only after every check passes, and the same-value check compares it in dots
        // with the stored property.
        String methodName = "setJrnLineSpacing";
        String reqFlgTxt = "";
        String valueTxt = "";
        String addinfoTxt = "";
        String errCodeTxt = "";
        String errCodeExtendedTxt = "";

        // 判定結果
        int flag = 0;

        // JrnLineSpacingプロパティの設定値の文字列変換
        valueTxt = "" + spacing;
        reqFlgTxt = valueTxt;

        logger.info(">>> " + methodName + "(" + reqFlgTxt + ")");

        try
        {
            // Claim状態チェック
            if (!propdata.getClaimed())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "authority error(Exclusive).",
                                            "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, errCodeTxt);
            }

            // Enable状態チェック
            if (!propdata.getDeviceEnabled())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "authority error(Disable).",
                                            "?????");
                throw new JposException(JPOS_E_DISABLED, errCodeTxt);
            }
            
            // プロパティ値が同じ場合
            if(POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), spacing, 1) == propdata.getJrnLineSpacing())
            {
                logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.(same value)");
                return;
            }
            
            // オペレーションのサポート
            if (!propdata.getCapJrnPresent())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000", 
				                            "not support.", 
				                            "?????");
                throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
            }
            
            // ドットに変換する
            spacing = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), spacing, 1);
            // デバイスマネージャのJrnLineSpacingプロパティ設定メソッドを呼び出す。
            deviceMgr.setJrnLineSpacing(spacing);
        }
        catch (JposException ex)
        {
            // 例外コード情報を設定する。
            errCodeTxt = ex.getErrorCode() + ", " + ex.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw ex;
        }
        catch (Exception ex)
        {
            errCodeTxt = POSPrinterServiceDiscernment
                            .makeExcMsg("300",
                                        ex.getMessage(),
                                        "?????");
            JposException jposEx = new JposException(JPOS_E_FAILURE, errCodeTxt, ex);
            errCodeTxt = jposEx.getErrorCode() + ", " + jposEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw jposEx;
        }

        logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.");
    }

    /**
     * {@inheritDoc}
     */
    public void setJrnLetterQuality(boolean quality) throws JposException
    {
        // Sets journal letter quality with the same order as setJrnLineChars: claim, enable, same
        // value, journal presence.
        String methodName = "setJrnLetterQuality";
        String reqFlgTxt = "";
        String valueTxt = "";
        String addinfoTxt = "";
        String errCodeTxt = "";
        String errCodeExtendedTxt = "";

        // JrnLetterQualityプロパティの設定値の文字列変換
        if (quality)
        {
            valueTxt = "true";
        }
        else
        {
            valueTxt = "false";
        }
        reqFlgTxt = valueTxt;

        logger.info(">>> " + methodName + "(" + reqFlgTxt + ")");

        try
        {
            // Claim状態チェック
            if (!propdata.getClaimed())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "authority error(Exclusive).",
                                            "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, errCodeTxt);
            }

            // Enable状態チェック
            if (!propdata.getDeviceEnabled())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "authority error(Disable).",
                                            "?????");
                throw new JposException(JPOS_E_DISABLED, errCodeTxt);
            }
            
            // プロパティ値が同じ場合
            if(quality == propdata.getJrnLetterQuality())
            {
                logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.(same value)");
                return;
            }
            
            // オペレーションのサポート
            if (!propdata.getCapJrnPresent())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000", 
				                            "not support.", 
				                            "?????");
                throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
            }

            // デバイスマネージャのJrnLetterQualityプロパティ設定メソッドを呼び出す。
            deviceMgr.setJrnLetterQuality(quality);
        }
        catch (JposException ex)
        {
            // 例外コード情報を設定する。
            errCodeTxt = ex.getErrorCode() + ", " + ex.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw ex;
        }
        catch (Exception ex)
        {
            errCodeTxt = POSPrinterServiceDiscernment
                            .makeExcMsg("300",
                                        ex.getMessage(),
                                        "?????");
            JposException jposEx = new JposException(JPOS_E_FAILURE, errCodeTxt, ex);
            errCodeTxt = jposEx.getErrorCode() + ", " + jposEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw jposEx;
        }

        logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.");
    }

    /**
     * {@inheritDoc}
     */
    public void setJrnCurrentCartridge(int cartridge) throws JposException
    {
        // Sets the journal cartridge. After claim, enable and the same-value test, the value must
        // be one of the listed PTR_COLOR_* constants and its bits must overlap CapJrnColor; a zero
        // AND means not support.
        String methodName = "setJrnCurrentCartridge";
        String reqFlgTxt = "";
        String valueTxt = "";
        String addinfoTxt = "";
        String errCodeTxt = "";
        String errCodeExtendedTxt = "";
        
        // 判定結果（1:正常値, 0:不正値）
        int flag = 1;

        // JrnCurrentCartridgeプロパティの設定値の文字列変換
        switch(cartridge)
        {
            case PTR_COLOR_PRIMARY:
                valueTxt = "{PTR_COLOR_PRIMARY}";
                break;
            case PTR_COLOR_CUSTOM1:
                valueTxt = "{PTR_COLOR_CUSTOM1}";
                break;
            case PTR_COLOR_CUSTOM2:
                valueTxt = "{PTR_COLOR_CUSTOM2}";                
                break;
            case PTR_COLOR_CUSTOM3:
                valueTxt = "{PTR_COLOR_CUSTOM3}";                
                break;
            case PTR_COLOR_CUSTOM4:
                valueTxt = "{PTR_COLOR_CUSTOM4}";                
                break;
            case PTR_COLOR_CUSTOM5:
                valueTxt = "{PTR_COLOR_CUSTOM5}";                
                break;
            case PTR_COLOR_CUSTOM6:
                valueTxt = "{PTR_COLOR_CUSTOM6}";                
                break;                
            case PTR_COLOR_CYAN:
                valueTxt = "{PTR_COLOR_CYAN}";                
                break;
            case PTR_COLOR_MAGENTA:
                valueTxt = "{PTR_COLOR_MAGENTA}";                
                break;
            case PTR_COLOR_YELLOW:
                valueTxt = "{PTR_COLOR_YELLOW}";                
                break;
            default:
                valueTxt = "";
                flag = 0;
                break;
        }

        reqFlgTxt = valueTxt + cartridge;

        logger.info(">>> " + methodName + "(" + reqFlgTxt + ")");

        try
        {
            // Claim状態チェック
            if (!propdata.getClaimed())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000", 
				                            "authority error(Exclusive).", 
				                            "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, errCodeTxt);
            }

            // Enable状態チェック
            if (!propdata.getDeviceEnabled())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000", 
				                            "authority error(Disable).", 
				                            "?????");
                throw new JposException(JPOS_E_DISABLED, errCodeTxt);
            }
            
            // プロパティ値が同じ場合
            if(cartridge == propdata.getJrnCurrentCartridge())
            {
                logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.(same value)");
                return;
            }
            
            // パラメータの判定
            if(flag == 0)
            {
                // パラメータエラー
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000", 
			                                "parameter error.", 
			                                "?????");
                throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
            }

            // パラメータチェック
            if((cartridge & propdata.getCapJrnColor()) <= 0)
            {
                // オペレーションのサポート
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "not support.",
                                            "?????");
                // If CapJrnColor shares no bit with the requested color, for example when it holds
                // only the primary and custom1 bits and cyan is asked for, the AND is zero and the
                // call ends here.
                throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
            }

            // デバイスマネージャのJrnCurrentCartridgeプロパティ設定メソッドを呼び出す。
            deviceMgr.setJrnCurrentCartridge(cartridge);
        }
        catch (JposException ex)
        {
            // 例外コード情報を設定する。
            errCodeTxt = ex.getErrorCode() + ", " + ex.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw ex;
        }
        catch (Exception ex)
        {
            errCodeTxt = POSPrinterServiceDiscernment
                            .makeExcMsg("300", 
		                                ex.getMessage(), 
		                                "?????");
            JposException jposEx = new JposException(JPOS_E_FAILURE, errCodeTxt, ex);
            errCodeTxt = jposEx.getErrorCode() + ", " + jposEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw jposEx;
        }

        logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.");
    }


/**
 * POSPrinterのサービスクラス。
 *
 */








	@Override
	public void setRecLineChars(int param_LineChars) throws JposException {
		// Sets receipt characters per line. The else-if chain checks claim, then enable, then the
		// same value; receipt presence comes after, so an unchanged value succeeds without it. The
		// value goes to deviceMgr unchanged.
		String excMsg = "";
		String detail = "";
		String progName = "";
		String cmdName = "";
		String stat = "";
		String cp = "";

		String methodName = "setRecLineChars";
		String paramString = "" + param_LineChars;

		logger.info(">>> " + methodName + "(" + paramString + ")");

		try {
			if (!propdata.getClaimed()) {
				// getClaimedが偽の場合（＝占有されていない？）
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, excMsg);

			} else if (!propdata.getDeviceEnabled()) {
				// DeviceEnabledが偽の場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, excMsg);

			} else if (param_LineChars == propdata.getRecLineChars()) {
				// 既に引数と同じ値の場合
				// ログ出力して正常終了
				logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.(same value)");
				return;
			}

			// プロパティに存在しない情報かチェック
			if (!propdata.getCapRecPresent()) {
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// デバイス部品に設定を行い、その結果を見て設定成否判定する。
			// この関数の中でデバイス部品からエラーの場合
			// JposExceptionが投げられる。
			deviceMgr.setRecLineChars(param_LineChars);

		} catch (JposException e) {
			// JPOS内部からの発生JposException処理部
			excMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw e;

		} catch (Exception e) {
			// JPOS内部からの発生例外エラー処理部
			excMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			JposException newjposEx = new JposException(JPOS_E_FAILURE, excMsg, e);
			excMsg = newjposEx.getErrorCode() + ", " + newjposEx.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw newjposEx;
		}

		// 無事終了時
		logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.");
	}

	/**
	 * Sets RecLineHeight with the same checks as setRecLineChars. The argument is taken in the
	 * current MapMode units and converted to dots before reaching deviceMgr. The same-value test
	 * compares it in dots with the stored dots.
	 */
	@Override
	public void setRecLineHeight(int param_LineHeight) throws JposException {
		String excMsg = "";
		String detail = "";
		String progName = "";
		String cmdName = "";
		String stat = "";
		String cp = "";
		int data = 0;

		String methodName = "setRecLineHeight";
		String paramString = "" + param_LineHeight;

		logger.info(">>> " + methodName + "(" + paramString + ")");

		try {
			if (!propdata.getClaimed()) {
				// getClaimedが偽の場合（＝占有されていない？）
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, excMsg);

			} else if (!propdata.getDeviceEnabled()) {
				// DeviceEnabledが偽の場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, excMsg);

			} else if (POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), param_LineHeight, 1) == propdata.getRecLineHeight()) {
				// 既に引数と同じ値の場合
				// ログ出力して正常終了
				logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.(same value)");
				return;
			}

			// プロパティに存在しない情報かチェック
			if (!propdata.getCapRecPresent()) {
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// 現在のマップモードを考慮して、引数の Height.Dot を算出する。
			data = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), param_LineHeight, 1);

			// デバイス部品に設定を行い、その結果を見て設定成否判定する。
			// この関数の中でデバイス部品からエラーの場合
			// JposExceptionが投げられる。
			deviceMgr.setRecLineHeight(data);

		} catch (JposException e) {
			// JPOS内部からの発生JposException処理部
			excMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw e;

		} catch (Exception e) {
			// JPOS内部からの発生例外エラー処理部
			excMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			JposException newjposEx = new JposException(JPOS_E_FAILURE, excMsg, e);
			excMsg = newjposEx.getErrorCode() + ", " + newjposEx.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw newjposEx;
		}

		// 無事終了時
		logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.");
	}

	/**
	 * Sets receipt line spacing, taken in MapMode units and converted on the vertical axis (1) to
	 * dots; the same-value test compares dots with the stored dots, before the presence check.
	 */
	@Override
	public void setRecLineSpacing(int param_LineSpacing) throws JposException {
		String excMsg = "";
		String detail = "";
		String progName = "";
		String cmdName = "";
		String stat = "";
		String cp = "";
		int data = 0;

		String methodName = "setRecLineSpacing";
		String paramString = "" + param_LineSpacing;

		logger.info(">>> " + methodName + "(" + paramString + ")");

		try {
			if (!propdata.getClaimed()) {
				// getClaimedが偽の場合（＝占有されていない？）
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, excMsg);

			} else if (!propdata.getDeviceEnabled()) {
				// DeviceEnabledが偽の場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, excMsg);

			} else if (POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), param_LineSpacing, 1) == propdata.getRecLineSpacing()) {
				// 既に引数と同じ値の場合
				// ログ出力して正常終了
				logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.(same value)");
				return;
			}

			// プロパティに存在しない情報かチェック
			if (!propdata.getCapRecPresent()) {
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// 現在のマップモードを考慮して、引数の Spacing.Dot を算出する。
			data = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), param_LineSpacing, 1);

			// デバイス部品に設定を行い、その結果を見て設定成否判定する。
			// この関数の中でデバイス部品からエラーの場合
			// JposExceptionが投げられる。
			deviceMgr.setRecLineSpacing(data);

		} catch (JposException e) {
			// JPOS内部からの発生JposException処理部
			excMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw e;

		} catch (Exception e) {
			// JPOS内部からの発生例外エラー処理部
			excMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			JposException newjposEx = new JposException(JPOS_E_FAILURE, excMsg, e);
			excMsg = newjposEx.getErrorCode() + ", " + newjposEx.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw newjposEx;
		}

		// 無事終了時
		logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.");
	}

	/**
	 * Sets receipt letter quality after claim, enable, same value and receipt presence checks, in
	 * that order.
	 */
	@Override
	public void setRecLetterQuality(boolean param_LetterQuality) throws JposException {
		String excMsg = "";
		String detail = "";
		String progName = "";
		String cmdName = "";
		String stat = "";
		String cp = "";

		String methodName = "setRecLetterQuality";
		String paramString = (param_LetterQuality ? "true" : "false");

		logger.info(">>> " + methodName + "(" + paramString + ")");

		try {
			if (!propdata.getClaimed()) {
				// getClaimedが偽の場合（＝占有されていない？）
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, excMsg);

			} else if (!propdata.getDeviceEnabled()) {
				// DeviceEnabledが偽の場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, excMsg);

			} else if (param_LetterQuality == propdata.getRecLetterQuality()) {
				// 既に引数と同じ値の場合
				// ログ出力して正常終了
				logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.(same value)");
				return;
			}

			// プロパティに存在しない情報かチェック
			if (!propdata.getCapRecPresent()) {
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// デバイス部品に設定を行い、その結果を見て設定成否判定する。
			// この関数の中でデバイス部品からエラーの場合
			// JposExceptionが投げられる。
			deviceMgr.setRecLetterQuality(param_LetterQuality);

		} catch (JposException e) {
			// JPOS内部からの発生JposException処理部
			excMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw e;

		} catch (Exception e) {
			// JPOS内部からの発生例外エラー処理部
			excMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			JposException newjposEx = new JposException(JPOS_E_FAILURE, excMsg, e);
			excMsg = newjposEx.getErrorCode() + ", " + newjposEx.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw newjposEx;
		}

		// 無事終了時
		logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.");
	}

	/**
	 * Sets the receipt cartridge. The same-value test comes before the constant test, so an
	 * invalid number equal to the stored one returns as success; after that the color must share a
	 * bit with CapRecColor.
	 */
	@Override
	public void setRecCurrentCartridge(int param_CurrentCartridge) throws JposException {
		String excMsg = "";
		String detail = "";
		String progName = "";
		String cmdName = "";
		String stat = "";
		String cp = "";

		boolean isExec = true;

		String methodName = "setRecCurrentCartridge";
		String color = "";
		switch (param_CurrentCartridge) {
		case PTR_COLOR_PRIMARY:
			color = "{PTR_COLOR_PRIMARY}";
			break;
		case PTR_COLOR_CUSTOM1:
			color = "{PTR_COLOR_CUSTOM1}";
			break;
		case PTR_COLOR_CUSTOM2:
			color = "{PTR_COLOR_CUSTOM2}";
			break;
		case PTR_COLOR_CUSTOM3:
			color = "{PTR_COLOR_CUSTOM3}";
			break;
		case PTR_COLOR_CUSTOM4:
			color = "{PTR_COLOR_CUSTOM4}";
			break;
		case PTR_COLOR_CUSTOM5:
			color = "{PTR_COLOR_CUSTOM5}";
			break;
		case PTR_COLOR_CUSTOM6:
			color = "{PTR_COLOR_CUSTOM6}";
			break;
		case PTR_COLOR_CYAN:
			color = "{PTR_COLOR_CYAN}";
			break;
		case PTR_COLOR_MAGENTA:
			color = "{PTR_COLOR_MAGENTA}";
			break;
		case PTR_COLOR_YELLOW:
			color = "{PTR_COLOR_YELLOW}";
			break;
		default:
			isExec = false;
			break;
		}

		String paramString = color + param_CurrentCartridge;

		logger.info(">>> " + methodName + "(" + paramString + ")");

		try {
			if (!propdata.getClaimed()) {
				// getClaimedが偽の場合（＝占有されていない？）
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, excMsg);

			} else if (!propdata.getDeviceEnabled()) {
				// DeviceEnabledが偽の場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, excMsg);

			} else if (param_CurrentCartridge == propdata.getRecCurrentCartridge()) {
				// 既に引数と同じ値の場合
				// ログ出力して正常終了
				logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.(same value)");
				return;

			} else if (!isExec) {
				// 引数が間違っている場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// プロパティに存在しない情報かチェック
			if ((param_CurrentCartridge & propdata.getCapRecColor()) <= 0) {
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// デバイス部品に設定を行い、その結果を見て設定成否判定する。
			// この関数の中でデバイス部品からエラーの場合
			// JposExceptionが投げられる。
			deviceMgr.setRecCurrentCartridge(param_CurrentCartridge);

		} catch (JposException e) {
			// JPOS内部からの発生JposException処理部
			excMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw e;

		} catch (Exception e) {
			// JPOS内部からの発生例外エラー処理部
			excMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			JposException newjposEx = new JposException(JPOS_E_FAILURE, excMsg, e);
			excMsg = newjposEx.getErrorCode() + ", " + newjposEx.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw newjposEx;
		}

		// 無事終了時
		logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.");
	}

	/**
	 * Slip counterpart of setRecLineChars, with the same check order and gated on CapSlpPresent.
	 */
	@Override
	public void setSlpLineChars(int param_LineChars) throws JposException {
		String excMsg = "";
		String detail = "";
		String progName = "";
		String cmdName = "";
		String stat = "";
		String cp = "";

		String methodName = "setSlpLineChars";
		String paramString = "" + param_LineChars;

		logger.info(">>> " + methodName + "(" + paramString + ")");

		try {
			if (!propdata.getClaimed()) {
				// getClaimedが偽の場合（＝占有されていない？）
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, excMsg);

			} else if (!propdata.getDeviceEnabled()) {
				// DeviceEnabledが偽の場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, excMsg);

			} else if (param_LineChars == propdata.getSlpLineChars()) {
				// 既に引数と同じ値の場合
				// ログ出力して正常終了
				logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.(same value)");
				return;
			}

			// プロパティに存在しない情報かチェック
			if (!propdata.getCapSlpPresent()) {
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// デバイス部品に設定を行い、その結果を見て設定成否判定する。
			// この関数の中でデバイス部品からエラーの場合
			// JposExceptionが投げられる。
			deviceMgr.setSlpLineChars(param_LineChars);

		} catch (JposException e) {
			// JPOS内部からの発生JposException処理部
			excMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw e;

		} catch (Exception e) {
			// JPOS内部からの発生例外エラー処理部
			excMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			JposException newjposEx = new JposException(JPOS_E_FAILURE, excMsg, e);
			excMsg = newjposEx.getErrorCode() + ", " + newjposEx.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw newjposEx;
		}

		// 無事終了時
		logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.");
	}

	/**
	 * Sets slip line height in MapMode units; it is converted on the vertical axis (1) and sent to
	 * deviceMgr in dots once slip presence is confirmed.
	 */
	@Override
	public void setSlpLineHeight(int param_LineHeight) throws JposException {
		String excMsg = "";
		String detail = "";
		String progName = "";
		String cmdName = "";
		String stat = "";
		String cp = "";
		int data = 0;

		String methodName = "setSlpLineHeight";
		String paramString = "" + param_LineHeight;

		logger.info(">>> " + methodName + "(" + paramString + ")");

		try {
			if (!propdata.getClaimed()) {
				// getClaimedが偽の場合（＝占有されていない？）
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, excMsg);

			} else if (!propdata.getDeviceEnabled()) {
				// DeviceEnabledが偽の場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, excMsg);

			} else if (POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), param_LineHeight, 1) == propdata.getSlpLineHeight()) {
				// 既に引数と同じ値の場合
				// ログ出力して正常終了
				logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.(same value)");
				// The equality test is in dots, as stored, and returns before the
				// capability check.
				return;
			}

			// プロパティに存在しない情報かチェック
			if (!propdata.getCapSlpPresent()) {
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// 現在のマップモードを考慮して、引数の Height.Dot を算出する。
			data = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), param_LineHeight, 1);

			// デバイス部品に設定を行い、その結果を見て設定成否判定する。
			// この関数の中でデバイス部品からエラーの場合
			// JposExceptionが投げられる。
			deviceMgr.setSlpLineHeight(data);

		} catch (JposException e) {
			// JPOS内部からの発生JposException処理部
			excMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw e;

		} catch (Exception e) {
			// JPOS内部からの発生例外エラー処理部
			excMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			JposException newjposEx = new JposException(JPOS_E_FAILURE, excMsg, e);
			excMsg = newjposEx.getErrorCode() + ", " + newjposEx.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw newjposEx;
		}

		// 無事終了時
		logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.");
	}

	/**
	 * Sets slip line spacing; the value is compared and sent in dots, converted on the vertical
	 * axis, after claim, enable and slip presence checks.
	 */
	@Override
	public void setSlpLineSpacing(int param_LineSpacing) throws JposException {
		String excMsg = "";
		String detail = "";
		String progName = "";
		String cmdName = "";
		String stat = "";
		String cp = "";
		int data = 0;

		String methodName = "setSlpLineSpacing";
		String paramString = "" + param_LineSpacing;

		logger.info(">>> " + methodName + "(" + paramString + ")");

		try {
			if (!propdata.getClaimed()) {
				// getClaimedが偽の場合（＝占有されていない？）
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, excMsg);

			} else if (!propdata.getDeviceEnabled()) {
				// DeviceEnabledが偽の場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, excMsg);

			} else if (POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), param_LineSpacing, 1) == propdata.getSlpLineSpacing()) {
				// 既に引数と同じ値の場合
				// ログ出力して正常終了
				logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.(same value)");
				return;
			}

			// プロパティに存在しない情報かチェック
			if (!propdata.getCapSlpPresent()) {
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// 現在のマップモードを考慮して、引数の Spacing.Dot を算出する。
			data = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), param_LineSpacing, 1);

			// デバイス部品に設定を行い、その結果を見て設定成否判定する。
			// この関数の中でデバイス部品からエラーの場合
			// JposExceptionが投げられる。
			deviceMgr.setSlpLineSpacing(data);

		} catch (JposException e) {
			// JPOS内部からの発生JposException処理部
			excMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw e;

		} catch (Exception e) {
			// JPOS内部からの発生例外エラー処理部
			excMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			JposException newjposEx = new JposException(JPOS_E_FAILURE, excMsg, e);
			excMsg = newjposEx.getErrorCode() + ", " + newjposEx.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw newjposEx;
		}

		// 無事終了時
		logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.");
	}

	/**
	 * Sets slip letter quality after claim, enable, same value and slip presence checks, in that
	 * order.
	 */
	@Override
	public void setSlpLetterQuality(boolean param_LetterQuality) throws JposException {
		String excMsg = "";
		String detail = "";
		String progName = "";
		String cmdName = "";
		String stat = "";
		String cp = "";

		String methodName = "setSlpLetterQuality";
		String paramString = (param_LetterQuality ? "true" : "false");

		logger.info(">>> " + methodName + "(" + paramString + ")");

		try {
			if (!propdata.getClaimed()) {
				// getClaimedが偽の場合（＝占有されていない？）
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, excMsg);

			} else if (!propdata.getDeviceEnabled()) {
				// DeviceEnabledが偽の場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, excMsg);

			} else if (param_LetterQuality == propdata.getSlpLetterQuality()) {
				// 既に引数と同じ値の場合
				// ログ出力して正常終了
				logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.(same value)");
				return;
			}

			// プロパティに存在しない情報かチェック
			if (!propdata.getCapSlpPresent()) {
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// デバイス部品に設定を行い、その結果を見て設定成否判定する。
			// この関数の中でデバイス部品からエラーの場合
			// JposExceptionが投げられる。
			deviceMgr.setSlpLetterQuality(param_LetterQuality);

		} catch (JposException e) {
			// JPOS内部からの発生JposException処理部
			excMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw e;

		} catch (Exception e) {
			// JPOS内部からの発生例外エラー処理部
			excMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			JposException newjposEx = new JposException(JPOS_E_FAILURE, excMsg, e);
			excMsg = newjposEx.getErrorCode() + ", " + newjposEx.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw newjposEx;
		}

		// 無事終了時
		logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.");
	}

	/**
	 * Sets the slip cartridge. As for the receipt, the same-value test precedes the constant test,
	 * and the chosen color must share a bit with CapSlpColor, otherwise not support is raised.
	 */
	@Override
	public void setSlpCurrentCartridge(int param_CurrentCartridge) throws JposException {
		String excMsg = "";
		String detail = "";
		String progName = "";
		String cmdName = "";
		String stat = "";
		String cp = "";

		boolean isExec = true;

		String methodName = "setSlpCurrentCartridge";
		String color = "";
		switch (param_CurrentCartridge) {
		case PTR_COLOR_PRIMARY:
			color = "{PTR_COLOR_PRIMARY}";
			break;
		case PTR_COLOR_CUSTOM1:
			color = "{PTR_COLOR_CUSTOM1}";
			break;
		case PTR_COLOR_CUSTOM2:
			color = "{PTR_COLOR_CUSTOM2}";
			break;
		case PTR_COLOR_CUSTOM3:
			color = "{PTR_COLOR_CUSTOM3}";
			break;
		case PTR_COLOR_CUSTOM4:
			color = "{PTR_COLOR_CUSTOM4}";
			break;
		case PTR_COLOR_CUSTOM5:
			color = "{PTR_COLOR_CUSTOM5}";
			break;
		case PTR_COLOR_CUSTOM6:
			color = "{PTR_COLOR_CUSTOM6}";
			break;
		case PTR_COLOR_CYAN:
			color = "{PTR_COLOR_CYAN}";
			break;
		case PTR_COLOR_MAGENTA:
			color = "{PTR_COLOR_MAGENTA}";
			break;
		case PTR_COLOR_YELLOW:
			color = "{PTR_COLOR_YELLOW}";
			break;
		default:
			isExec = false;
			break;
		}

		String paramString = color + param_CurrentCartridge;

		logger.info(">>> " + methodName + "(" + paramString + ")");

		try {
			if (!propdata.getClaimed()) {
				// getClaimedが偽の場合（＝占有されていない？）
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, excMsg);

			} else if (!propdata.getDeviceEnabled()) {
				// DeviceEnabledが偽の場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, excMsg);

			} else if (param_CurrentCartridge == propdata.getSlpCurrentCartridge()) {
				// 既に引数と同じ値の場合
				// ログ出力して正常終了
				logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.(same value)");
				return;

			} else if (!isExec) {
				// 引数が間違っている場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// プロパティに存在しない情報かチェック
			if ((param_CurrentCartridge & propdata.getCapSlpColor()) <= 0) {
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// デバイス部品に設定を行い、その結果を見て設定成否判定する。
			// この関数の中でデバイス部品からエラーの場合
			// JposExceptionが投げられる。
			deviceMgr.setSlpCurrentCartridge(param_CurrentCartridge);

		} catch (JposException e) {
			// JPOS内部からの発生JposException処理部
			excMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw e;

		} catch (Exception e) {
			// JPOS内部からの発生例外エラー処理部
			excMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			JposException newjposEx = new JposException(JPOS_E_FAILURE, excMsg, e);
			excMsg = newjposEx.getErrorCode() + ", " + newjposEx.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw newjposEx;
		}

		// 無事終了時
		logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.");
	}
}
