package jpos.toshibatec.posprinter.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.POSPrinterService111;
import jpos.toshibatec.posprinter.device.IPOSPrinterDeviceManager;
import jpos.toshibatec.posprinter.loader.JavaPOSServiceIF;
import jpos.toshibatec.posprinter.propdata.POSPrinterPropData;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * JavaPOS POSPrinter service. Property getters return values cached in propdata. Setters validate
 * state, call deviceMgr, and update propdata only after the device call succeeds.
 */
public class POSPrinterService implements JavaPOSServiceIF, POSPrinterService111, JposConst, POSPrinterConst, POSPrinterServiceConst {

	// Object for logging
	private static Log logger = LogFactory.getLog(POSPrinterService.class);
	
	// data class
	protected POSPrinterPropData propdata = null;
	

	// device manager
	protected IPOSPrinterDeviceManager deviceMgr = null;

	
	/**
	 * Copies receipt-station capabilities from the device manager into propdata. The Rec
	 * capability getters read propdata only, so they report this snapshot until it runs again.
	 */
	private void initDevicePropertyCapRec(){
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
	 * Copies slip-station capabilities into propdata for the same reason. The Slp capability
	 * getters never query the device themselves.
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
	 * Copies the list-valued properties (character sets, typefaces, rotation lists) from the
	 * device manager into propdata, where the matching getters read them.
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
		
		// Logs once, at the most verbose level that is enabled, and writes the message at that
		// same level so it is not filtered out. Nothing is logged when every level is off.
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
		final String EXCNAME = "setDeviceEnabled";
		// Text form of the argument, used only in log lines.
		String enabled = (deviceEnabled ? "true" : "false");
		logger.info(">>> " + EXCNAME + "(" + enabled + ")");
				
		try{

			// check authority(exclusive)
			if(propdata.getClaimed() != true){
				// Enabling or disabling requires the device to be claimed. The claim check runs
				// before the same-value test, so an unclaimed caller is rejected even when nothing
				// would change.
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
				deviceMgr.enableDevice();
			}else{
				deviceMgr.disableDevice();
			}
			
		}catch(JposException jpose){
			// JposExceptions raised by the checks or the device manager are logged and rethrown
			// unchanged, keeping their original error codes.
			String jposeinfo= jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended();
			logger.error("<<< " + EXCNAME + "(" + enabled + ") error. [" + jposeinfo + "]");
			throw jpose;
		}catch(Exception ex){
			// Any exception that is not a JposException is wrapped as JPOS_E_FAILURE with code
			// "300" and kept as the cause, so callers only ever see JposException.
			String excMsg = POSPrinterServiceDiscernment.makeExcMsg("300", ex.getMessage(), "?????");
			JposException jpose = new JposException(JposConst.JPOS_E_FAILURE, excMsg, ex);
			String jposeinfo= jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended();
			logger.error("<<< " + EXCNAME + "(" + enabled + ") error. [" + jposeinfo + "]");
			throw jpose;
		}

		// The cached flag changes only after enableDevice or disableDevice returned normally. Any
		// exception leaves it unchanged, so getDeviceEnabled keeps reporting the previous state.
		propdata.setDeviceEnabled(deviceEnabled);
		logger.info("<<< " + EXCNAME + "(" + enabled + ") successful.");
	}


	public void setFreezeEvents(boolean freezeEvents) throws JposException {
		final String EXCNAME = "setFreezeEvents";
		String freeze = (freezeEvents ? "true" : "false");
		logger.info(">>> " + EXCNAME + "(" + freeze + ")");

		// Unlike DeviceEnabled, this setter makes no claim or enable check and never calls the
		// device manager. It only updates the cached flag.
		if(freezeEvents == propdata.getFreezeEvents()){
			logger.info("<<< " + EXCNAME + "(" + freeze + ") successful.(same value)");
			return;
		}
		propdata.setFreezeEvents(freezeEvents);

		logger.info("<<< " + EXCNAME + "(" + freeze + ") successful.");
	}

	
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
		// The log text is the symbolic name followed by the raw number, e.g. "{JPOS_PN_ENABLED}"
		// plus its value. An unrecognized value logs as the bare number only.
		notify += powerNotify;
		logger.info(">>> " + EXCNAME + "(" + notify + ")");
				
		try{

			// check the status of device is enabled
			if(propdata.getDeviceEnabled() == true){
				// PowerNotify may change only while the device is disabled. This check comes
				// first, so an enabled device rejects every value, including the current one and
				// invalid ones.
				String message = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Enable)." , "?????");
				throw new JposException(JposConst.JPOS_E_ILLEGAL, message);
			}

			// check _capPowerReporting
			if(powerNotify == JposConst.JPOS_PN_ENABLED &&
					deviceMgr.getCapPowerReporting()	== JposConst.JPOS_PR_NONE){
				// Only turning notification on depends on the capability, and it is read from the
				// device manager rather than from propdata. JPOS_PN_DISABLED is accepted even when
				// power reporting is JPOS_PR_NONE.
				String message = POSPrinterServiceDiscernment.makeExcMsg("000", "not support." , "?????");
				throw new JposException(JposConst.JPOS_E_ILLEGAL, message);
			}

			// check parameter of setting value
			if(powerNotify == propdata.getPowerNotify()){
				logger.info("<<< " + EXCNAME + "(" + notify + ") successful.(same value)");
				return;
			}

			// This check runs after the same-value return, so an unrecognized value is rejected
			// only when it differs from the stored PowerNotify. Neither the device nor propdata is
			// touched when it fails.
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
		// The saved value is read back from the device manager, not copied from the argument. So
		// propdata holds whatever the device accepted, and the save is skipped whenever the try
		// block throws.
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

	/**
	 * Reports PageModeArea in the units of the current MapMode; propdata keeps it in dots.
	 */
	public String getPageModeArea() throws JposException {
		String ret = "";
		String[] stArr = null;
		int[] ipoints = null;
		String csvPageModeArea = "";

		// The stored area is a comma-separated list in dots. Anything that does not parse to
		// exactly two values (width, height) yields an empty string rather than an exception.
		ipoints = POSPrinterServiceDiscernment.CSVToIntArrangement(propdata.getPageModeArea(), ",");
		if(ipoints == null){
			return ret;
		}
		// width and height
		if(ipoints.length != 2){
			return ret;
		}
		stArr = new String[ipoints.length];
		// Even indexes are converted as horizontal and odd as vertical, so width uses direction 0
		// and height direction 1. The result is rejoined with commas in the same order.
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
		// The stored position goes through convMapModeToDots with direction 0 (horizontal), using
		// the current MapMode. A MapMode change therefore alters the returned value without
		// changing what is stored.
		ret = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), hPos, 0);
		return ret;
	}

	/**
	 * Reports PageModePrintArea in the units of the current MapMode; propdata keeps it in dots.
	 */
	public String getPageModePrintArea() throws JposException {
		String ret = "";
		String[] stArr = null;
		int[] ipoints = null;
		String csvPageModePrintArea = "";
		
		// The stored print area is in dots and must parse to exactly four values (x, y, width,
		// height). A null or any other count returns an empty string.
		ipoints = POSPrinterServiceDiscernment.CSVToIntArrangement(propdata.getPageModePrintArea(), ",");
		if(ipoints == null){
			return ret;
		}
		// x, y, width and height
		if(ipoints.length != 4){
			return ret;
		}
		stArr = new String[ipoints.length];
		// x and width (indexes 0 and 2) convert horizontally, y and height (1 and 3) vertically.
		// This keeps each value paired with the MapMode scale for its own axis.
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
		int ret = 0;
		int vPos = 0;
		int vertical = 0;
		
		vPos = propdata.getPageModeVerticalPosition();
		// Same conversion as the horizontal position, but with direction 1 (vertical).
		ret = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), vPos, 1);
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


}

// end of class declaration
