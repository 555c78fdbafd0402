/*
 * Holds the property values of one opened POSPrinter service and keeps a static registry, so each
 * service instance gets one copy that its components share. getInstance finds or creates that copy
 * by EventCallbacks identity under the class lock, and deleteInstance drops it from the registry.
 * The instance methods read and write the fields under the object's own monitor, which is a
 * different lock from the registry's. A new copy starts from primitive(), the closed-device
 * values, and init() turns it into the open defaults; after that, values change only through the
 * individual setters. A property with a getter and no setter changes only when primitive() or
 * init() runs, because its field is private.
 */
package jpos.toshibatec.posprinter.propdata;

import java.util.ArrayList;
import java.util.List;

import jpos.JposConst;
import jpos.POSPrinterConst;
import jpos.toshibatec.posprinter.services.InstanceID_Info;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;

/**
 * Property values of one opened POSPrinter service, shared by the service, the event listener, the
 * device managers and the other components of that service. One instance is kept per
 * EventCallbacks object. The service, the event thread and the device threads all read and write
 * it, so every accessor is synchronized.
 */
public class POSPrinterPropData implements JposConst, POSPrinterConst
{
	/**
	 * Registry of InstanceID_Info entries, each pairing a logical name and an EventCallbacks
	 * object with its POSPrinterPropData. It stays null until the first getInstance, and every
	 * access in this class is made while holding the class lock.
	 */
	static List InstancesQue = null;

	// common
	private int state;
	/**
	 * Claimed and DeviceEnabled are independent flags here: nothing in this class ties one to the
	 * other or to State, so any rule between them is kept by the caller.
	 */
	private boolean claimed;
	private boolean deviceEnabled;
	private boolean freezeEvents;
	private String checkHealthText;
	private String deviceServiceDescription;
	private int deviceServiceVersion;
	private String physicalDeviceDescription;
	private String physicalDeviceName;
	private int powerNotify;
	private int powerState;
	private int outputID;
	private boolean asyncMode;
	private int cartridgeNotify;
	private int characterSet;
	private String characterSetList;
	private boolean coverOpen;
	private int errorLevel;
	private int errorStation;
	private String errorString;
	private boolean flagWhenIdle;
	private String fontTypefaceList;
	private boolean mapCharacterSet;
	/**
	 * MapMode names the unit of the position and metric fields below, but this class stores those
	 * numbers without converting them.
	 */
	private int mapMode;
	private String pageModeArea;
	private int pageModeDescriptor;
	private int pageModeHorizontalPosition;
	private String pageModePrintArea;
	private int pageModePrintDirection;
	private int pageModeStation;
	private int pageModeVerticalPosition;
	private int rotateSpecial;

	// capabilities
	private int capCharacterSet;
	/**
	 * The capability fields stay false or 0 after init(), because init() only resets them through
	 * primitive() and sets none of them.
	 */
	private boolean capCompareFirmwareVersion;
	private boolean capConcurrentJrnRec;
	private boolean capConcurrentJrnSlp;
	private boolean capConcurrentPageMode;
	private boolean capConcurrentRecSlp;
	private boolean capCoverSensor;
	private boolean capMapCharacterSet;
	private int capPowerReporting;
	private boolean capStatisticsReporting;
	private boolean capTransaction;
	private boolean capUpdateFirmware;
	private boolean capUpdateStatistics;

	// journal capabilities
	private boolean capJrn2Color;
	/**
	 * In each station group the cartridge sensor and color capabilities are int values, and the
	 * others are plain flags.
	 */
	private boolean capJrnBold;
	private int capJrnCartridgeSensor;
	private int capJrnColor;
	private boolean capJrnDhigh;
	private boolean capJrnDwide;
	private boolean capJrnDwideDhigh;
	private boolean capJrnEmptySensor;
	private boolean capJrnItalic;
	private boolean capJrnNearEndSensor;
	private boolean capJrnPresent;
	private boolean capJrnUnderline;

	// receipt capabilities
	private boolean capRec2Color;
	private boolean capRecBarCode;
	private boolean capRecBitmap;
	private boolean capRecBold;
	private int capRecCartridgeSensor;
	private int capRecColor;
	private boolean capRecDhigh;
	private boolean capRecDwide;
	private boolean capRecDwideDhigh;
	private boolean capRecEmptySensor;
	private boolean capRecItalic;
	private boolean capRecLeft90;
	private int capRecMarkFeed;
	private boolean capRecNearEndSensor;
	private boolean capRecPageMode;
	private boolean capRecPapercut;
	private boolean capRecPresent;
	private boolean capRecRight90;
	private boolean capRecRotate180;
	private boolean capRecStamp;
	private boolean capRecUnderline;

	// slip capabilities
	private boolean capSlp2Color;
	private boolean capSlpBarCode;
	private boolean capSlpBitmap;
	private boolean capSlpBold;
	private boolean capSlpBothSidesPrint;
	private int capSlpCartridgeSensor;
	private int capSlpColor;
	private boolean capSlpDhigh;
	private boolean capSlpDwide;
	private boolean capSlpDwideDhigh;
	private boolean capSlpEmptySensor;
	private boolean capSlpFullslip;
	private boolean capSlpItalic;
	private boolean capSlpLeft90;
	private boolean capSlpNearEndSensor;
	private boolean capSlpPageMode;
	private boolean capSlpPresent;
	private boolean capSlpRight90;
	private boolean capSlpRotate180;
	private boolean capSlpUnderline;

	// journal
	private int jrnCartridgeState;
	private int jrnCurrentCartridge;
	private boolean jrnEmpty;
	private boolean jrnLetterQuality;
	private int jrnLineChars;
	private String jrnLineCharsList;
	private int jrnLineHeight;
	private int jrnLineSpacing;
	private int jrnLineWidth;
	private boolean jrnNearEnd;

	// receipt
	private String recBarCodeRotationList;
	private String recBitmapRotationList;
	private int recCartridgeState;
	private int recCurrentCartridge;
	private boolean recEmpty;
	private boolean recLetterQuality;
	private int recLineChars;
	private String recLineCharsList;
	private int recLineHeight;
	private int recLineSpacing;
	private int recLineWidth;
	private int recLinesToPaperCut;
	private boolean recNearEnd;
	private int recSidewaysMaxChars;
	private int recSidewaysMaxLines;

	// slip
	private String slpBarCodeRotationList;
	private String slpBitmapRotationList;
	private int slpCartridgeState;
	private int slpCurrentCartridge;
	private boolean slpEmpty;
	private boolean slpLetterQuality;
	private int slpLineChars;
	private String slpLineCharsList;
	private int slpLineHeight;
	private int slpLineSpacing;
	private int slpLineWidth;
	private int slpLinesNearEndToEnd;
	private int slpMaxLines;
	private boolean slpNearEnd;
	private int slpPrintSide;
	private int slpSidewaysMaxChars;
	private int slpSidewaysMaxLines;

	/**
	 * The values start as primitive() sets them. A copy made with this constructor is not
	 * registered, so it is not shared with any component.
	 */
	public POSPrinterPropData()
	{
		// Assigns each property field explicitly, so a fresh instance starts in the closed-device
		// state instead of relying on the Java field defaults.
		primitive();
	}

	/**
	 * Only the logical name "TECPOSPrinter" is accepted; any other throws
	 * IllegalArgumentException. Entries are matched by EventCallbacks identity (==), so every
	 * component of one service gets the same instance.
	 */
	public static POSPrinterPropData getInstance( POSPrinterServiceDiscernment discernment )
	{
		// Stays null when no entry matches, and the code below uses that to decide whether to
		// create one.
		POSPrinterPropData retval = null;

		// The class lock serialises lookup and insertion, so two components asking at once for the
		// same EventCallbacks still receive one shared instance rather than two.
		synchronized(POSPrinterPropData.class)
		{
			// The name check runs before any lookup, so a wrong name throws even when an entry
			// exists. A null discernment or a null logical name throws NullPointerException at
			// this line.
			if(discernment.getLogicalName().equals("TECPOSPrinter") == false){
				throw new IllegalArgumentException();
			}

			// Created lazily under the lock and never set back to null, even after its last entry
			// is deleted.
			if(InstancesQue == null){
				InstancesQue = new ArrayList();
			}

			// Linear scan over the registered services. Reading the size once is sound, because
			// nothing can change the list while the class lock is held.
			int instance_count = InstancesQue.size();
			for(int cnt = 0; cnt < instance_count; cnt++)
			{
				InstanceID_Info info = (InstanceID_Info)InstancesQue.get(cnt);
				// Identity comparison: two distinct EventCallbacks objects never share data, even
				// if equals() would call them equal.
				if(discernment.getEventCallbacks() == info.getEventCallbacks())
				{
					retval = (POSPrinterPropData)info.getTargetClass();
					break;
				}
			}

			// Nothing matched, so a fresh instance is built, starting at the primitive() values
			// with State JPOS_S_CLOSED, and registered.
			if(retval == null)
			{
				// The entry records the logical name as well, although lookups compare only
				// EventCallbacks.
				InstanceID_Info info = new InstanceID_Info(discernment.getLogicalName(), discernment.getEventCallbacks(), new POSPrinterPropData());
				InstancesQue.add(info);
				// Reads the instance back from the entry just stored, so the caller receives
				// exactly the registered object.
				retval = (POSPrinterPropData)info.getTargetClass();
			}
		}	// synchronized

		// Returned outside the class lock; from here on, the instance guards its fields with its
		// own monitor.
		return retval;
	}

	/**
	 * Forgets the instance of these EventCallbacks, so a later getInstance builds a new one. Does
	 * nothing if getInstance was never called or nothing matches.
	 */
	public static void deleteInstance( POSPrinterServiceDiscernment discernment )
	{
		// Uses the same class lock as getInstance, so a delete cannot interleave with a lookup or
		// an insertion.
		synchronized(POSPrinterPropData.class)
		{
			// The name check comes first here too, so a wrong name throws even while the list is
			// still null.
			if(discernment.getLogicalName().equals("TECPOSPrinter") == false){
				throw new IllegalArgumentException();
			}

			// getInstance has never run, so there is nothing to remove.
			if(InstancesQue == null){
				return;
			}

			int instance_count = InstancesQue.size();
			// Example: with entries for callbacks A, B and C, deleting B removes index 1 and
			// leaves A then C. A second delete of B finds nothing and returns.
			for(int cnt = 0; cnt < instance_count; cnt++)
			{
				InstanceID_Info info = (InstanceID_Info)InstancesQue.get(cnt);
				// The removed instance is not reset. A component that still holds it keeps reading
				// the last values, while a later getInstance returns a new object at the
				// primitive() values.
				if(discernment.getEventCallbacks() == info.getEventCallbacks())
				{
					// Removing inside the loop is fine only because the loop breaks right after.
					InstancesQue.remove(cnt);
					break;
				}
			}
		}	// synchronized
	}

	/**
	 * Values of a closed device: State is JPOS_S_CLOSED, PowerState JPOS_PS_UNKNOWN, every other
	 * number 0, flag false and string empty.
	 */
	public synchronized void primitive()
	{
		// Because each property field is assigned here, calling primitive() on a used instance
		// wipes everything stored since open, the capabilities included.
		state = JPOS_S_CLOSED;
		claimed = false;
		deviceEnabled = false;
		freezeEvents = false;
		checkHealthText = "";
		deviceServiceDescription = "";
		deviceServiceVersion = 0;
		physicalDeviceDescription = "";
		physicalDeviceName = "";
		powerNotify = 0;
		powerState = JPOS_PS_UNKNOWN;
		outputID = 0;
		asyncMode = false;
		cartridgeNotify = 0;
		characterSet = 0;
		characterSetList = "";
		coverOpen = false;
		errorLevel = 0;
		errorStation = 0;
		errorString = "";
		flagWhenIdle = false;
		fontTypefaceList = "";
		mapCharacterSet = false;
		mapMode = 0;
		pageModeArea = "";
		pageModeDescriptor = 0;
		pageModeHorizontalPosition = 0;
		pageModePrintArea = "";
		pageModePrintDirection = 0;
		pageModeStation = 0;
		pageModeVerticalPosition = 0;
		rotateSpecial = 0;

		// Capabilities are cleared too, so after primitive() the object reports no abilities until
		// they are set again.
		capCharacterSet = 0;
		capCompareFirmwareVersion = false;
		capConcurrentJrnRec = false;
		capConcurrentJrnSlp = false;
		capConcurrentPageMode = false;
		capConcurrentRecSlp = false;
		capCoverSensor = false;
		capMapCharacterSet = false;
		capPowerReporting = 0;
		capStatisticsReporting = false;
		capTransaction = false;
		capUpdateFirmware = false;
		capUpdateStatistics = false;

		capJrn2Color = false;
		capJrnBold = false;
		capJrnCartridgeSensor = 0;
		capJrnColor = 0;
		capJrnDhigh = false;
		capJrnDwide = false;
		capJrnDwideDhigh = false;
		capJrnEmptySensor = false;
		capJrnItalic = false;
		capJrnNearEndSensor = false;
		capJrnPresent = false;
		capJrnUnderline = false;

		capRec2Color = false;
		capRecBarCode = false;
		capRecBitmap = false;
		capRecBold = false;
		capRecCartridgeSensor = 0;
		capRecColor = 0;
		capRecDhigh = false;
		capRecDwide = false;
		capRecDwideDhigh = false;
		capRecEmptySensor = false;
		capRecItalic = false;
		capRecLeft90 = false;
		capRecMarkFeed = 0;
		capRecNearEndSensor = false;
		capRecPageMode = false;
		capRecPapercut = false;
		capRecPresent = false;
		capRecRight90 = false;
		capRecRotate180 = false;
		capRecStamp = false;
		capRecUnderline = false;

		capSlp2Color = false;
		capSlpBarCode = false;
		capSlpBitmap = false;
		capSlpBold = false;
		capSlpBothSidesPrint = false;
		capSlpCartridgeSensor = 0;
		capSlpColor = 0;
		capSlpDhigh = false;
		capSlpDwide = false;
		capSlpDwideDhigh = false;
		capSlpEmptySensor = false;
		capSlpFullslip = false;
		capSlpItalic = false;
		capSlpLeft90 = false;
		capSlpNearEndSensor = false;
		capSlpPageMode = false;
		capSlpPresent = false;
		capSlpRight90 = false;
		capSlpRotate180 = false;
		capSlpUnderline = false;

		// Station status: the cartridge states become 0 here, and init() then moves them on to
		// PTR_CART_UNKNOWN.
		jrnCartridgeState = 0;
		jrnCurrentCartridge = 0;
		jrnEmpty = false;
		jrnLetterQuality = false;
		jrnLineChars = 0;
		jrnLineCharsList = "";
		jrnLineHeight = 0;
		jrnLineSpacing = 0;
		jrnLineWidth = 0;
		jrnNearEnd = false;

		// The receipt rotation lists and line-character list go back to empty strings, not null.
		recBarCodeRotationList = "";
		recBitmapRotationList = "";
		recCartridgeState = 0;
		recCurrentCartridge = 0;
		recEmpty = false;
		recLetterQuality = false;
		recLineChars = 0;
		recLineCharsList = "";
		recLineHeight = 0;
		recLineSpacing = 0;
		recLineWidth = 0;
		recLinesToPaperCut = 0;
		recNearEnd = false;
		recSidewaysMaxChars = 0;
		recSidewaysMaxLines = 0;

		// Slip values are reset the same way as the receipt values, to 0, false or the empty
		// string.
		slpBarCodeRotationList = "";
		slpBitmapRotationList = "";
		slpCartridgeState = 0;
		slpCurrentCartridge = 0;
		slpEmpty = false;
		slpLetterQuality = false;
		slpLineChars = 0;
		slpLineCharsList = "";
		slpLineHeight = 0;
		slpLineSpacing = 0;
		slpLineWidth = 0;
		slpLinesNearEndToEnd = 0;
		slpMaxLines = 0;
		slpNearEnd = false;
		slpPrintSide = 0;
		slpSidewaysMaxChars = 0;
		slpSidewaysMaxLines = 0;
	}

	/**
	 * Defaults at open. The service sets the service description and version, the device names,
	 * the capabilities and the lists afterwards, and the device manager's initProperty() sets the
	 * character set from the settings, the letter quality and the line metrics.
	 */
	public synchronized void init()
	{
		// Runs primitive() first, so Claimed, DeviceEnabled, FreezeEvents and the capabilities go
		// back to false or 0 before the open defaults below are applied. Calling init() on a
		// claimed instance therefore clears the claimed flag.
		primitive();

		// The closed-to-idle move is the one State change made inside this class; every other
		// change comes through setState.
		state = JPOS_S_IDLE;
		powerNotify = JPOS_PN_DISABLED;
		powerState = JPOS_PS_UNKNOWN;

		cartridgeNotify = PTR_CN_DISABLED;
		// code page 437, the printer's default code page
		characterSet = 437;
		// ErrorLevel has no setter, so PTR_EL_NONE is what getErrorLevel reports until primitive()
		// or init() runs again.
		errorLevel = PTR_EL_NONE;
		// Dots are the unit until setMapMode changes it. Metrics stored later are kept exactly as
		// written, in whatever unit the writer used.
		mapMode = PTR_MM_DOTS;
		rotateSpecial = PTR_RP_NORMAL;

		// The three cartridge states have no setters, so their getters report PTR_CART_UNKNOWN
		// while the device is open.
		jrnCartridgeState = PTR_CART_UNKNOWN;
		recCartridgeState = PTR_CART_UNKNOWN;
		slpCartridgeState = PTR_CART_UNKNOWN;
	}

	/**
	 * Returns the JPOS_S_* value last stored by primitive(), init() or setState.
	 */
	public synchronized int getState()
	{
		return state;
	}

	/**
	 * Stores the value with no range or transition check. The instance lock makes the write
	 * visible to the event and device threads on their next synchronized read.
	 */
	public synchronized void setState(int state)
	{
		this.state = state;
	}

	public synchronized boolean getClaimed()
	{
		return claimed;
	}

	/**
	 * Only records the flag and changes no other field, State included.
	 */
	public synchronized void setClaimed(boolean claimed)
	{
		this.claimed = claimed;
	}

	public synchronized boolean getDeviceEnabled()
	{
		return deviceEnabled;
	}

	/**
	 * Reading DeviceEnabled and then State takes the lock twice, so another thread can change
	 * State in between; synchronize on the instance to read both together.
	 */
	public synchronized void setDeviceEnabled(boolean deviceEnabled)
	{
		this.deviceEnabled = deviceEnabled;
	}

	public synchronized boolean getFreezeEvents()
	{
		return freezeEvents;
	}

	/**
	 * Only stores the flag. Nothing in this class holds back or releases events when it changes.
	 */
	public synchronized void setFreezeEvents(boolean freezeEvents)
	{
		this.freezeEvents = freezeEvents;
	}

	/**
	 * The empty string after primitive() and init(), until setCheckHealthText is called.
	 */
	public synchronized String getCheckHealthText()
	{
		return checkHealthText;
	}

	/**
	 * A null argument is kept as null, so getCheckHealthText can then return null instead of the
	 * empty string.
	 */
	public synchronized void setCheckHealthText(String checkHealthText)
	{
		this.checkHealthText = checkHealthText;
	}

	public synchronized String getDeviceServiceDescription()
	{
		return deviceServiceDescription;
	}

	public synchronized void setDeviceServiceDescription(String deviceServiceDescription)
	{
		this.deviceServiceDescription = deviceServiceDescription;
	}

	/**
	 * Holds the single UnifiedPOS version integer, major times 1000000 plus minor times 1000 plus
	 * build; for example, 1.14.0 is 1014000. It is 0 until set.
	 */
	public synchronized int getDeviceServiceVersion()
	{
		return deviceServiceVersion;
	}

	/**
	 * Stored as given, without splitting the value into its parts.
	 */
	public synchronized void setDeviceServiceVersion(int deviceServiceVersion)
	{
		this.deviceServiceVersion = deviceServiceVersion;
	}

	public synchronized String getPhysicalDeviceDescription()
	{
		return physicalDeviceDescription;
	}

	public synchronized void setPhysicalDeviceDescription(String physicalDeviceDescription)
	{
		this.physicalDeviceDescription = physicalDeviceDescription;
	}

	/**
	 * The empty string until set. A null argument is kept as null, as with the other string
	 * setters.
	 */
	public synchronized String getPhysicalDeviceName()
	{
		return physicalDeviceName;
	}

	public synchronized void setPhysicalDeviceName(String physicalDeviceName)
	{
		this.physicalDeviceName = physicalDeviceName;
	}

	public synchronized int getPowerNotify()
	{
		return powerNotify;
	}

	/**
	 * Accepts any int. The object keeps no link between PowerNotify and CapPowerReporting, so a
	 * value that conflicts with the capability is still stored.
	 */
	public synchronized void setPowerNotify(int powerNotify)
	{
		this.powerNotify = powerNotify;
	}

	public synchronized int getPowerState()
	{
		return powerState;
	}

	/**
	 * Any JPOS_PS_* value is stored as given; primitive() and init() both set JPOS_PS_UNKNOWN.
	 */
	public synchronized void setPowerState(int powerState)
	{
		this.powerState = powerState;
	}

	public synchronized int getOutputID()
	{
		return outputID;
	}

	/**
	 * This class neither counts nor increments OutputID, so any numbering comes from whoever calls
	 * setOutputID.
	 */
	public synchronized void setOutputID(int outputID)
	{
		this.outputID = outputID;
	}

	public synchronized boolean getAsyncMode()
	{
		return asyncMode;
	}

	/**
	 * Only stores the flag. Whether output is queued or sent at once is decided by code that reads
	 * it.
	 */
	public synchronized void setAsyncMode(boolean asyncMode)
	{
		this.asyncMode = asyncMode;
	}

	/**
	 * No setter: returns 0 after primitive() and PTR_CN_DISABLED after init().
	 */
	public synchronized int getCartridgeNotify()
	{
		return cartridgeNotify;
	}

	public synchronized int getCharacterSet()
	{
		return characterSet;
	}

	/**
	 * Any int is accepted; nothing checks it against CharacterSetList or CapCharacterSet.
	 */
	public synchronized void setCharacterSet(int characterSet)
	{
		this.characterSet = characterSet;
	}

	public synchronized String getCharacterSetList()
	{
		return characterSetList;
	}

	/**
	 * Kept as text and never parsed here, so its format is whatever the writer stored.
	 */
	public synchronized void setCharacterSetList(String characterSetList)
	{
		this.characterSetList = characterSetList;
	}

	public synchronized boolean getCoverOpen()
	{
		return coverOpen;
	}

	/**
	 * Only stores the flag; CapCoverSensor is not consulted.
	 */
	public synchronized void setCoverOpen(boolean coverOpen)
	{
		this.coverOpen = coverOpen;
	}

	/**
	 * No setter: 0 after primitive() and PTR_EL_NONE after init().
	 */
	public synchronized int getErrorLevel()
	{
		return errorLevel;
	}

	/**
	 * No setter, and init() does not set it, so it stays 0.
	 */
	public synchronized int getErrorStation()
	{
		return errorStation;
	}

	/**
	 * No setter, so it is always the empty string that primitive() assigns.
	 */
	public synchronized String getErrorString()
	{
		return errorString;
	}

	public synchronized boolean getFlagWhenIdle()
	{
		return flagWhenIdle;
	}

	/**
	 * Only stores the flag; no idle detection happens in this class.
	 */
	public synchronized void setFlagWhenIdle(boolean flagWhenIdle)
	{
		this.flagWhenIdle = flagWhenIdle;
	}

	public synchronized String getFontTypefaceList()
	{
		return fontTypefaceList;
	}

	public synchronized void setFontTypefaceList(String fontTypefaceList)
	{
		this.fontTypefaceList = fontTypefaceList;
	}

	/**
	 * No setter, and both primitive() and init() leave it false, so this always returns false.
	 */
	public synchronized boolean getMapCharacterSet()
	{
		return mapCharacterSet;
	}

	public synchronized int getMapMode()
	{
		return mapMode;
	}

	/**
	 * Changing MapMode converts nothing already stored. For example, a RecLineHeight stored as 24
	 * while in dots still reads 24 after a switch to another mode.
	 */
	public synchronized void setMapMode(int mapMode)
	{
		this.mapMode = mapMode;
	}

	public synchronized String getPageModeArea()
	{
		return pageModeArea;
	}

	/**
	 * Stored as text and never parsed, so its width and height parts are whatever the writer put
	 * there.
	 */
	public synchronized void setPageModeArea(String pageModeArea)
	{
		this.pageModeArea = pageModeArea;
	}

	public synchronized int getPageModeDescriptor()
	{
		return pageModeDescriptor;
	}

	/**
	 * The descriptor is stored unchanged, with no check against the page mode capabilities.
	 */
	public synchronized void setPageModeDescriptor(int pageModeDescriptor)
	{
		this.pageModeDescriptor = pageModeDescriptor;
	}

	public synchronized int getPageModeHorizontalPosition()
	{
		return pageModeHorizontalPosition;
	}

	/**
	 * Position values are kept as given, in the unit MapMode named when they were written, and are
	 * never clipped to PageModeArea.
	 */
	public synchronized void setPageModeHorizontalPosition(int pageModeHorizontalPosition)
	{
		this.pageModeHorizontalPosition = pageModeHorizontalPosition;
	}

	public synchronized String getPageModePrintArea()
	{
		return pageModePrintArea;
	}

	/**
	 * Like PageModeArea, the print area stays unparsed text; nothing checks that it fits inside
	 * the page area.
	 */
	public synchronized void setPageModePrintArea(String pageModePrintArea)
	{
		this.pageModePrintArea = pageModePrintArea;
	}

	public synchronized int getPageModePrintDirection()
	{
		return pageModePrintDirection;
	}

	/**
	 * Any int is accepted; init() leaves it at 0.
	 */
	public synchronized void setPageModePrintDirection(int pageModePrintDirection)
	{
		this.pageModePrintDirection = pageModePrintDirection;
	}

	public synchronized int getPageModeStation()
	{
		return pageModeStation;
	}

	/**
	 * The station is stored as given, so a value naming a station whose Present capability is
	 * false is still kept.
	 */
	public synchronized void setPageModeStation(int pageModeStation)
	{
		this.pageModeStation = pageModeStation;
	}

	public synchronized int getPageModeVerticalPosition()
	{
		return pageModeVerticalPosition;
	}

	/**
	 * As with the horizontal position, there is no range check against the print area.
	 */
	public synchronized void setPageModeVerticalPosition(int pageModeVerticalPosition)
	{
		this.pageModeVerticalPosition = pageModeVerticalPosition;
	}

	public synchronized int getRotateSpecial()
	{
		return rotateSpecial;
	}

	/**
	 * PTR_RP_NORMAL after init(); any combined rotation value is accepted.
	 */
	public synchronized void setRotateSpecial(int rotateSpecial)
	{
		this.rotateSpecial = rotateSpecial;
	}

	public synchronized int getCapCharacterSet()
	{
		return capCharacterSet;
	}

	/**
	 * The capability setters are not guarded by State or Claimed, so they can run at any time and
	 * simply overwrite the earlier value.
	 */
	public synchronized void setCapCharacterSet(int capCharacterSet)
	{
		this.capCharacterSet = capCharacterSet;
	}

	public synchronized boolean getCapCompareFirmwareVersion()
	{
		return capCompareFirmwareVersion;
	}

	public synchronized void setCapCompareFirmwareVersion(boolean capCompareFirmwareVersion)
	{
		this.capCompareFirmwareVersion = capCompareFirmwareVersion;
	}

	public synchronized boolean getCapConcurrentJrnRec()
	{
		return capConcurrentJrnRec;
	}

	/**
	 * Concurrent-printing capabilities are independent flags; nothing derives them from the
	 * Present capabilities.
	 */
	public synchronized void setCapConcurrentJrnRec(boolean capConcurrentJrnRec)
	{
		this.capConcurrentJrnRec = capConcurrentJrnRec;
	}

	public synchronized boolean getCapConcurrentJrnSlp()
	{
		return capConcurrentJrnSlp;
	}

	public synchronized void setCapConcurrentJrnSlp(boolean capConcurrentJrnSlp)
	{
		this.capConcurrentJrnSlp = capConcurrentJrnSlp;
	}

	public synchronized boolean getCapConcurrentPageMode()
	{
		return capConcurrentPageMode;
	}

	public synchronized void setCapConcurrentPageMode(boolean capConcurrentPageMode)
	{
		this.capConcurrentPageMode = capConcurrentPageMode;
	}

	public synchronized boolean getCapConcurrentRecSlp()
	{
		return capConcurrentRecSlp;
	}

	public synchronized void setCapConcurrentRecSlp(boolean capConcurrentRecSlp)
	{
		this.capConcurrentRecSlp = capConcurrentRecSlp;
	}

	public synchronized boolean getCapCoverSensor()
	{
		return capCoverSensor;
	}

	public synchronized void setCapCoverSensor(boolean capCoverSensor)
	{
		this.capCoverSensor = capCoverSensor;
	}

	public synchronized boolean getCapMapCharacterSet()
	{
		return capMapCharacterSet;
	}

	public synchronized void setCapMapCharacterSet(boolean capMapCharacterSet)
	{
		this.capMapCharacterSet = capMapCharacterSet;
	}

	public synchronized int getCapPowerReporting()
	{
		return capPowerReporting;
	}

	/**
	 * Holds one of the JPOS_PR_* values as stored; it stays 0 until set, because init() does not
	 * touch it.
	 */
	public synchronized void setCapPowerReporting(int capPowerReporting)
	{
		this.capPowerReporting = capPowerReporting;
	}

	public synchronized boolean getCapStatisticsReporting()
	{
		return capStatisticsReporting;
	}

	public synchronized void setCapStatisticsReporting(boolean capStatisticsReporting)
	{
		this.capStatisticsReporting = capStatisticsReporting;
	}

	public synchronized boolean getCapTransaction()
	{
		return capTransaction;
	}

	public synchronized void setCapTransaction(boolean capTransaction)
	{
		this.capTransaction = capTransaction;
	}

	public synchronized boolean getCapUpdateFirmware()
	{
		return capUpdateFirmware;
	}

	public synchronized void setCapUpdateFirmware(boolean capUpdateFirmware)
	{
		this.capUpdateFirmware = capUpdateFirmware;
	}

	public synchronized boolean getCapUpdateStatistics()
	{
		return capUpdateStatistics;
	}

	public synchronized void setCapUpdateStatistics(boolean capUpdateStatistics)
	{
		this.capUpdateStatistics = capUpdateStatistics;
	}

	public synchronized boolean getCapJrn2Color()
	{
		return capJrn2Color;
	}

	public synchronized void setCapJrn2Color(boolean capJrn2Color)
	{
		this.capJrn2Color = capJrn2Color;
	}

	public synchronized boolean getCapJrnBold()
	{
		return capJrnBold;
	}

	public synchronized void setCapJrnBold(boolean capJrnBold)
	{
		this.capJrnBold = capJrnBold;
	}

	public synchronized int getCapJrnCartridgeSensor()
	{
		return capJrnCartridgeSensor;
	}

	/**
	 * An int rather than a flag, so combined sensor values can be stored; it is 0 after
	 * primitive().
	 */
	public synchronized void setCapJrnCartridgeSensor(int capJrnCartridgeSensor)
	{
		this.capJrnCartridgeSensor = capJrnCartridgeSensor;
	}

	public synchronized int getCapJrnColor()
	{
		return capJrnColor;
	}

	/**
	 * Stored as given, with no check against CapJrn2Color.
	 */
	public synchronized void setCapJrnColor(int capJrnColor)
	{
		this.capJrnColor = capJrnColor;
	}

	public synchronized boolean getCapJrnDhigh()
	{
		return capJrnDhigh;
	}

	public synchronized void setCapJrnDhigh(boolean capJrnDhigh)
	{
		this.capJrnDhigh = capJrnDhigh;
	}

	public synchronized boolean getCapJrnDwide()
	{
		return capJrnDwide;
	}

	public synchronized void setCapJrnDwide(boolean capJrnDwide)
	{
		this.capJrnDwide = capJrnDwide;
	}

	public synchronized boolean getCapJrnDwideDhigh()
	{
		return capJrnDwideDhigh;
	}

	public synchronized void setCapJrnDwideDhigh(boolean capJrnDwideDhigh)
	{
		this.capJrnDwideDhigh = capJrnDwideDhigh;
	}

	public synchronized boolean getCapJrnEmptySensor()
	{
		return capJrnEmptySensor;
	}

	public synchronized void setCapJrnEmptySensor(boolean capJrnEmptySensor)
	{
		this.capJrnEmptySensor = capJrnEmptySensor;
	}

	public synchronized boolean getCapJrnItalic()
	{
		return capJrnItalic;
	}

	public synchronized void setCapJrnItalic(boolean capJrnItalic)
	{
		this.capJrnItalic = capJrnItalic;
	}

	public synchronized boolean getCapJrnNearEndSensor()
	{
		return capJrnNearEndSensor;
	}

	public synchronized void setCapJrnNearEndSensor(boolean capJrnNearEndSensor)
	{
		this.capJrnNearEndSensor = capJrnNearEndSensor;
	}

	public synchronized boolean getCapJrnPresent()
	{
		return capJrnPresent;
	}

	/**
	 * Setting this false clears none of the other journal capabilities; each keeps its last stored
	 * value.
	 */
	public synchronized void setCapJrnPresent(boolean capJrnPresent)
	{
		this.capJrnPresent = capJrnPresent;
	}

	public synchronized boolean getCapJrnUnderline()
	{
		return capJrnUnderline;
	}

	public synchronized void setCapJrnUnderline(boolean capJrnUnderline)
	{
		this.capJrnUnderline = capJrnUnderline;
	}

	public synchronized boolean getCapRec2Color()
	{
		return capRec2Color;
	}

	public synchronized void setCapRec2Color(boolean capRec2Color)
	{
		this.capRec2Color = capRec2Color;
	}

	public synchronized boolean getCapRecBarCode()
	{
		return capRecBarCode;
	}

	public synchronized void setCapRecBarCode(boolean capRecBarCode)
	{
		this.capRecBarCode = capRecBarCode;
	}

	public synchronized boolean getCapRecBitmap()
	{
		return capRecBitmap;
	}

	/**
	 * A true value does not imply any bitmap rotation list; RecBitmapRotationList is stored
	 * separately.
	 */
	public synchronized void setCapRecBitmap(boolean capRecBitmap)
	{
		this.capRecBitmap = capRecBitmap;
	}

	public synchronized boolean getCapRecBold()
	{
		return capRecBold;
	}

	public synchronized void setCapRecBold(boolean capRecBold)
	{
		this.capRecBold = capRecBold;
	}

	public synchronized int getCapRecCartridgeSensor()
	{
		return capRecCartridgeSensor;
	}

	public synchronized void setCapRecCartridgeSensor(int capRecCartridgeSensor)
	{
		this.capRecCartridgeSensor = capRecCartridgeSensor;
	}

	public synchronized int getCapRecColor()
	{
		return capRecColor;
	}

	public synchronized void setCapRecColor(int capRecColor)
	{
		this.capRecColor = capRecColor;
	}

	public synchronized boolean getCapRecDhigh()
	{
		return capRecDhigh;
	}

	public synchronized void setCapRecDhigh(boolean capRecDhigh)
	{
		this.capRecDhigh = capRecDhigh;
	}

	public synchronized boolean getCapRecDwide()
	{
		return capRecDwide;
	}

	public synchronized void setCapRecDwide(boolean capRecDwide)
	{
		this.capRecDwide = capRecDwide;
	}

	public synchronized boolean getCapRecDwideDhigh()
	{
		return capRecDwideDhigh;
	}

	public synchronized void setCapRecDwideDhigh(boolean capRecDwideDhigh)
	{
		this.capRecDwideDhigh = capRecDwideDhigh;
	}

	public synchronized boolean getCapRecEmptySensor()
	{
		return capRecEmptySensor;
	}

	public synchronized void setCapRecEmptySensor(boolean capRecEmptySensor)
	{
		this.capRecEmptySensor = capRecEmptySensor;
	}

	public synchronized boolean getCapRecItalic()
	{
		return capRecItalic;
	}

	public synchronized void setCapRecItalic(boolean capRecItalic)
	{
		this.capRecItalic = capRecItalic;
	}

	public synchronized boolean getCapRecLeft90()
	{
		return capRecLeft90;
	}

	public synchronized void setCapRecLeft90(boolean capRecLeft90)
	{
		this.capRecLeft90 = capRecLeft90;
	}

	public synchronized int getCapRecMarkFeed()
	{
		return capRecMarkFeed;
	}

	/**
	 * Stored as given; 0 after primitive() and init() until the service sets it.
	 */
	public synchronized void setCapRecMarkFeed(int capRecMarkFeed)
	{
		this.capRecMarkFeed = capRecMarkFeed;
	}

	public synchronized boolean getCapRecNearEndSensor()
	{
		return capRecNearEndSensor;
	}

	public synchronized void setCapRecNearEndSensor(boolean capRecNearEndSensor)
	{
		this.capRecNearEndSensor = capRecNearEndSensor;
	}

	public synchronized boolean getCapRecPageMode()
	{
		return capRecPageMode;
	}

	public synchronized void setCapRecPageMode(boolean capRecPageMode)
	{
		this.capRecPageMode = capRecPageMode;
	}

	public synchronized boolean getCapRecPapercut()
	{
		return capRecPapercut;
	}

	/**
	 * Only a flag; the number of lines to the cutter is kept separately in RecLinesToPaperCut.
	 */
	public synchronized void setCapRecPapercut(boolean capRecPapercut)
	{
		this.capRecPapercut = capRecPapercut;
	}

	public synchronized boolean getCapRecPresent()
	{
		return capRecPresent;
	}

	/**
	 * Like CapJrnPresent, clearing it leaves the other receipt capabilities unchanged.
	 */
	public synchronized void setCapRecPresent(boolean capRecPresent)
	{
		this.capRecPresent = capRecPresent;
	}

	public synchronized boolean getCapRecRight90()
	{
		return capRecRight90;
	}

	public synchronized void setCapRecRight90(boolean capRecRight90)
	{
		this.capRecRight90 = capRecRight90;
	}

	public synchronized boolean getCapRecRotate180()
	{
		return capRecRotate180;
	}

	public synchronized void setCapRecRotate180(boolean capRecRotate180)
	{
		this.capRecRotate180 = capRecRotate180;
	}

	public synchronized boolean getCapRecStamp()
	{
		return capRecStamp;
	}

	public synchronized void setCapRecStamp(boolean capRecStamp)
	{
		this.capRecStamp = capRecStamp;
	}

	public synchronized boolean getCapRecUnderline()
	{
		return capRecUnderline;
	}

	public synchronized void setCapRecUnderline(boolean capRecUnderline)
	{
		this.capRecUnderline = capRecUnderline;
	}

	public synchronized boolean getCapSlp2Color()
	{
		return capSlp2Color;
	}

	public synchronized void setCapSlp2Color(boolean capSlp2Color)
	{
		this.capSlp2Color = capSlp2Color;
	}

	public synchronized boolean getCapSlpBarCode()
	{
		return capSlpBarCode;
	}

	public synchronized void setCapSlpBarCode(boolean capSlpBarCode)
	{
		this.capSlpBarCode = capSlpBarCode;
	}

	public synchronized boolean getCapSlpBitmap()
	{
		return capSlpBitmap;
	}

	public synchronized void setCapSlpBitmap(boolean capSlpBitmap)
	{
		this.capSlpBitmap = capSlpBitmap;
	}

	public synchronized boolean getCapSlpBold()
	{
		return capSlpBold;
	}

	public synchronized void setCapSlpBold(boolean capSlpBold)
	{
		this.capSlpBold = capSlpBold;
	}

	public synchronized boolean getCapSlpBothSidesPrint()
	{
		return capSlpBothSidesPrint;
	}

	/**
	 * Only records the capability; the current side is kept separately in SlpPrintSide.
	 */
	public synchronized void setCapSlpBothSidesPrint(boolean capSlpBothSidesPrint)
	{
		this.capSlpBothSidesPrint = capSlpBothSidesPrint;
	}

	public synchronized int getCapSlpCartridgeSensor()
	{
		return capSlpCartridgeSensor;
	}

	public synchronized void setCapSlpCartridgeSensor(int capSlpCartridgeSensor)
	{
		this.capSlpCartridgeSensor = capSlpCartridgeSensor;
	}

	public synchronized int getCapSlpColor()
	{
		return capSlpColor;
	}

	public synchronized void setCapSlpColor(int capSlpColor)
	{
		this.capSlpColor = capSlpColor;
	}

	public synchronized boolean getCapSlpDhigh()
	{
		return capSlpDhigh;
	}

	public synchronized void setCapSlpDhigh(boolean capSlpDhigh)
	{
		this.capSlpDhigh = capSlpDhigh;
	}

	public synchronized boolean getCapSlpDwide()
	{
		return capSlpDwide;
	}

	public synchronized void setCapSlpDwide(boolean capSlpDwide)
	{
		this.capSlpDwide = capSlpDwide;
	}

	public synchronized boolean getCapSlpDwideDhigh()
	{
		return capSlpDwideDhigh;
	}

	public synchronized void setCapSlpDwideDhigh(boolean capSlpDwideDhigh)
	{
		this.capSlpDwideDhigh = capSlpDwideDhigh;
	}

	public synchronized boolean getCapSlpEmptySensor()
	{
		return capSlpEmptySensor;
	}

	public synchronized void setCapSlpEmptySensor(boolean capSlpEmptySensor)
	{
		this.capSlpEmptySensor = capSlpEmptySensor;
	}

	public synchronized boolean getCapSlpFullslip()
	{
		return capSlpFullslip;
	}

	/**
	 * Stored independently of SlpMaxLines and SlpLinesNearEndToEnd.
	 */
	public synchronized void setCapSlpFullslip(boolean capSlpFullslip)
	{
		this.capSlpFullslip = capSlpFullslip;
	}

	public synchronized boolean getCapSlpItalic()
	{
		return capSlpItalic;
	}

	public synchronized void setCapSlpItalic(boolean capSlpItalic)
	{
		this.capSlpItalic = capSlpItalic;
	}

	public synchronized boolean getCapSlpLeft90()
	{
		return capSlpLeft90;
	}

	public synchronized void setCapSlpLeft90(boolean capSlpLeft90)
	{
		this.capSlpLeft90 = capSlpLeft90;
	}

	public synchronized boolean getCapSlpNearEndSensor()
	{
		return capSlpNearEndSensor;
	}

	public synchronized void setCapSlpNearEndSensor(boolean capSlpNearEndSensor)
	{
		this.capSlpNearEndSensor = capSlpNearEndSensor;
	}

	public synchronized boolean getCapSlpPageMode()
	{
		return capSlpPageMode;
	}

	public synchronized void setCapSlpPageMode(boolean capSlpPageMode)
	{
		this.capSlpPageMode = capSlpPageMode;
	}

	public synchronized boolean getCapSlpPresent()
	{
		return capSlpPresent;
	}

	/**
	 * Like the other Present capabilities, it does not gate any slip setter in this class.
	 */
	public synchronized void setCapSlpPresent(boolean capSlpPresent)
	{
		this.capSlpPresent = capSlpPresent;
	}

	public synchronized boolean getCapSlpRight90()
	{
		return capSlpRight90;
	}

	public synchronized void setCapSlpRight90(boolean capSlpRight90)
	{
		this.capSlpRight90 = capSlpRight90;
	}

	public synchronized boolean getCapSlpRotate180()
	{
		return capSlpRotate180;
	}

	public synchronized void setCapSlpRotate180(boolean capSlpRotate180)
	{
		this.capSlpRotate180 = capSlpRotate180;
	}

	public synchronized boolean getCapSlpUnderline()
	{
		return capSlpUnderline;
	}

	public synchronized void setCapSlpUnderline(boolean capSlpUnderline)
	{
		this.capSlpUnderline = capSlpUnderline;
	}

	/**
	 * No setter: PTR_CART_UNKNOWN after init() and 0 after primitive().
	 */
	public synchronized int getJrnCartridgeState()
	{
		return jrnCartridgeState;
	}

	/**
	 * No setter, and neither primitive() nor init() sets a non-zero value, so this always returns
	 * 0.
	 */
	public synchronized int getJrnCurrentCartridge()
	{
		return jrnCurrentCartridge;
	}

	/**
	 * No setter, so this always returns the false that primitive() sets.
	 */
	public synchronized boolean getJrnEmpty()
	{
		return jrnEmpty;
	}

	public synchronized boolean getJrnLetterQuality()
	{
		return jrnLetterQuality;
	}

	/**
	 * Only stores the flag, which the device manager also sets at open.
	 */
	public synchronized void setJrnLetterQuality(boolean jrnLetterQuality)
	{
		this.jrnLetterQuality = jrnLetterQuality;
	}

	public synchronized int getJrnLineChars()
	{
		return jrnLineChars;
	}

	/**
	 * Stored without any check that the value appears in JrnLineCharsList or fits JrnLineWidth.
	 */
	public synchronized void setJrnLineChars(int jrnLineChars)
	{
		this.jrnLineChars = jrnLineChars;
	}

	public synchronized String getJrnLineCharsList()
	{
		return jrnLineCharsList;
	}

	public synchronized void setJrnLineCharsList(String jrnLineCharsList)
	{
		this.jrnLineCharsList = jrnLineCharsList;
	}

	public synchronized int getJrnLineHeight()
	{
		return jrnLineHeight;
	}

	/**
	 * Line height, spacing and width are separate numbers; changing one recalculates none of the
	 * others.
	 */
	public synchronized void setJrnLineHeight(int jrnLineHeight)
	{
		this.jrnLineHeight = jrnLineHeight;
	}

	public synchronized int getJrnLineSpacing()
	{
		return jrnLineSpacing;
	}

	public synchronized void setJrnLineSpacing(int jrnLineSpacing)
	{
		this.jrnLineSpacing = jrnLineSpacing;
	}

	public synchronized int getJrnLineWidth()
	{
		return jrnLineWidth;
	}

	public synchronized void setJrnLineWidth(int jrnLineWidth)
	{
		this.jrnLineWidth = jrnLineWidth;
	}

	/**
	 * No setter, so this always returns false.
	 */
	public synchronized boolean getJrnNearEnd()
	{
		return jrnNearEnd;
	}

	public synchronized String getRecBarCodeRotationList()
	{
		return recBarCodeRotationList;
	}

	/**
	 * The rotation lists are kept as unparsed text, empty until set.
	 */
	public synchronized void setRecBarCodeRotationList(String recBarCodeRotationList)
	{
		this.recBarCodeRotationList = recBarCodeRotationList;
	}

	public synchronized String getRecBitmapRotationList()
	{
		return recBitmapRotationList;
	}

	public synchronized void setRecBitmapRotationList(String recBitmapRotationList)
	{
		this.recBitmapRotationList = recBitmapRotationList;
	}

	/**
	 * No setter: PTR_CART_UNKNOWN after init().
	 */
	public synchronized int getRecCartridgeState()
	{
		return recCartridgeState;
	}

	/**
	 * No setter, so this always returns 0.
	 */
	public synchronized int getRecCurrentCartridge()
	{
		return recCurrentCartridge;
	}

	public synchronized boolean getRecEmpty()
	{
		return recEmpty;
	}

	/**
	 * Unlike JrnEmpty and SlpEmpty, the receipt empty and near-end flags have setters, so status
	 * updates can change them.
	 */
	public synchronized void setRecEmpty(boolean recEmpty)
	{
		this.recEmpty = recEmpty;
	}

	public synchronized boolean getRecLetterQuality()
	{
		return recLetterQuality;
	}

	public synchronized void setRecLetterQuality(boolean recLetterQuality)
	{
		this.recLetterQuality = recLetterQuality;
	}

	public synchronized int getRecLineChars()
	{
		return recLineChars;
	}

	/**
	 * Stored as given; nothing checks it against RecLineCharsList or RecLineWidth.
	 */
	public synchronized void setRecLineChars(int recLineChars)
	{
		this.recLineChars = recLineChars;
	}

	public synchronized String getRecLineCharsList()
	{
		return recLineCharsList;
	}

	public synchronized void setRecLineCharsList(String recLineCharsList)
	{
		this.recLineCharsList = recLineCharsList;
	}

	public synchronized int getRecLineHeight()
	{
		return recLineHeight;
	}

	/**
	 * Kept in the unit the writer used; switching MapMode later does not rescale it.
	 */
	public synchronized void setRecLineHeight(int recLineHeight)
	{
		this.recLineHeight = recLineHeight;
	}

	public synchronized int getRecLineSpacing()
	{
		return recLineSpacing;
	}

	public synchronized void setRecLineSpacing(int recLineSpacing)
	{
		this.recLineSpacing = recLineSpacing;
	}

	public synchronized int getRecLineWidth()
	{
		return recLineWidth;
	}

	public synchronized void setRecLineWidth(int recLineWidth)
	{
		this.recLineWidth = recLineWidth;
	}

	public synchronized int getRecLinesToPaperCut()
	{
		return recLinesToPaperCut;
	}

	/**
	 * Stored as given; 0 after primitive() and init() until set.
	 */
	public synchronized void setRecLinesToPaperCut(int recLinesToPaperCut)
	{
		this.recLinesToPaperCut = recLinesToPaperCut;
	}

	public synchronized boolean getRecNearEnd()
	{
		return recNearEnd;
	}

	/**
	 * An independent flag: setting RecEmpty does not change it, and it does not change RecEmpty.
	 */
	public synchronized void setRecNearEnd(boolean recNearEnd)
	{
		this.recNearEnd = recNearEnd;
	}

	public synchronized int getRecSidewaysMaxChars()
	{
		return recSidewaysMaxChars;
	}

	/**
	 * The sideways limits are plain numbers with no link to the rotation lists or the receipt line
	 * metrics.
	 */
	public synchronized void setRecSidewaysMaxChars(int recSidewaysMaxChars)
	{
		this.recSidewaysMaxChars = recSidewaysMaxChars;
	}

	public synchronized int getRecSidewaysMaxLines()
	{
		return recSidewaysMaxLines;
	}

	public synchronized void setRecSidewaysMaxLines(int recSidewaysMaxLines)
	{
		this.recSidewaysMaxLines = recSidewaysMaxLines;
	}

	public synchronized String getSlpBarCodeRotationList()
	{
		return slpBarCodeRotationList;
	}

	/**
	 * Like the receipt lists, kept as text, not parsed.
	 */
	public synchronized void setSlpBarCodeRotationList(String slpBarCodeRotationList)
	{
		this.slpBarCodeRotationList = slpBarCodeRotationList;
	}

	public synchronized String getSlpBitmapRotationList()
	{
		return slpBitmapRotationList;
	}

	public synchronized void setSlpBitmapRotationList(String slpBitmapRotationList)
	{
		this.slpBitmapRotationList = slpBitmapRotationList;
	}

	/**
	 * No setter: PTR_CART_UNKNOWN after init().
	 */
	public synchronized int getSlpCartridgeState()
	{
		return slpCartridgeState;
	}

	/**
	 * No setter, so this always returns 0.
	 */
	public synchronized int getSlpCurrentCartridge()
	{
		return slpCurrentCartridge;
	}

	/**
	 * No setter, so this always returns false, even after slip status changes.
	 */
	public synchronized boolean getSlpEmpty()
	{
		return slpEmpty;
	}

	public synchronized boolean getSlpLetterQuality()
	{
		return slpLetterQuality;
	}

	/**
	 * Only stores the flag, as for the other stations.
	 */
	public synchronized void setSlpLetterQuality(boolean slpLetterQuality)
	{
		this.slpLetterQuality = slpLetterQuality;
	}

	public synchronized int getSlpLineChars()
	{
		return slpLineChars;
	}

	/**
	 * Stored without any check against SlpLineCharsList or SlpLineWidth.
	 */
	public synchronized void setSlpLineChars(int slpLineChars)
	{
		this.slpLineChars = slpLineChars;
	}

	public synchronized String getSlpLineCharsList()
	{
		return slpLineCharsList;
	}

	public synchronized void setSlpLineCharsList(String slpLineCharsList)
	{
		this.slpLineCharsList = slpLineCharsList;
	}

	public synchronized int getSlpLineHeight()
	{
		return slpLineHeight;
	}

	/**
	 * As with the receipt, line height, spacing and width do not update one another.
	 */
	public synchronized void setSlpLineHeight(int slpLineHeight)
	{
		this.slpLineHeight = slpLineHeight;
	}

	public synchronized int getSlpLineSpacing()
	{
		return slpLineSpacing;
	}

	public synchronized void setSlpLineSpacing(int slpLineSpacing)
	{
		this.slpLineSpacing = slpLineSpacing;
	}

	public synchronized int getSlpLineWidth()
	{
		return slpLineWidth;
	}

	public synchronized void setSlpLineWidth(int slpLineWidth)
	{
		this.slpLineWidth = slpLineWidth;
	}

	public synchronized int getSlpLinesNearEndToEnd()
	{
		return slpLinesNearEndToEnd;
	}

	/**
	 * Stored as given; nothing checks it against SlpMaxLines.
	 */
	public synchronized void setSlpLinesNearEndToEnd(int slpLinesNearEndToEnd)
	{
		this.slpLinesNearEndToEnd = slpLinesNearEndToEnd;
	}

	public synchronized int getSlpMaxLines()
	{
		return slpMaxLines;
	}

	/**
	 * 0 after primitive() and init(); the value is stored without a range check.
	 */
	public synchronized void setSlpMaxLines(int slpMaxLines)
	{
		this.slpMaxLines = slpMaxLines;
	}

	/**
	 * No setter, so this always returns false.
	 */
	public synchronized boolean getSlpNearEnd()
	{
		return slpNearEnd;
	}

	public synchronized int getSlpPrintSide()
	{
		return slpPrintSide;
	}

	/**
	 * Any int is accepted, whatever CapSlpBothSidesPrint says.
	 */
	public synchronized void setSlpPrintSide(int slpPrintSide)
	{
		this.slpPrintSide = slpPrintSide;
	}

	public synchronized int getSlpSidewaysMaxChars()
	{
		return slpSidewaysMaxChars;
	}

	public synchronized void setSlpSidewaysMaxChars(int slpSidewaysMaxChars)
	{
		this.slpSidewaysMaxChars = slpSidewaysMaxChars;
	}

	public synchronized int getSlpSidewaysMaxLines()
	{
		return slpSidewaysMaxLines;
	}

	/**
	 * The last slip value; like the others, it is overwritten by the next primitive() or init().
	 */
	public synchronized void setSlpSidewaysMaxLines(int slpSidewaysMaxLines)
	{
		this.slpSidewaysMaxLines = slpSidewaysMaxLines;
	}
}
