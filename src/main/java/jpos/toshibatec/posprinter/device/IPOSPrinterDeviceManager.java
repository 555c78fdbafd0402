/*
 * The printer driver's full operation set in the order UnifiedPOS gives the POSPrinter control:
 * low level I/O, common properties, capabilities and lists, property setters, methods, then
 * initialisation. Capability and list getters cannot fail, while every setter and method can throw
 * JposException, so a value is checked where it is set or used. Each printing method takes its
 * JavaPOS constants unchanged, so one implementation serves all three buses.
 */
package jpos.toshibatec.posprinter.device;

import jpos.JposException;

/**
 * A device manager: what the service, check health, directIO and the event listener call to drive
 * the printer. BFPBaseDeviceManager implements the printer logic, and the bus managers
 * (BFPSDeviceManager for RS232, BFPUDeviceManager for USB, BFPLANDeviceManager for LAN) implement
 * the same methods over their connection, handing the rest to their BFPBaseDeviceManager.
 */
public interface IPOSPrinterDeviceManager
{
	/** Releases what the manager holds; the factory calls it before dropping the manager. */
	public void destructor();

	/** Physical device information. */
	public String getPhysicalDeviceDescription();
	public String getPhysicalDeviceName();

	/**
	 * Low level interface. deviceIOCtrl carries the numbered control requests between the layers
	 * (for example 1 returns the BFPDeviceState, 10002 / 10003 take and free the device lock).
	 */
	public void openDevice(Object param) throws JposException;
	public void closeDevice() throws JposException;
	public void enableDevice() throws JposException;
	public void disableDevice() throws JposException;
	public void writeDevice(byte[] data) throws JposException;
	public int readDevice(byte[] data, int offset) throws JposException;
	/**
	 * The result's type depends on controlMode, so a caller casts it according to the code it
	 * sent.
	 */
	public Object deviceIOCtrl(int controlMode, Object controlData) throws JposException;

	/** Common properties and methods. */
	public int getCapPowerReporting();
	public int getPowerNotify();
	/**
	 * In JavaPOS this may only be set while the device is disabled.
	 */
	public void setPowerNotify(int powerNotify) throws JposException;
	public int getPowerState();
	public boolean getCapStatisticsReporting();
	public boolean getCapUpdateStatistics();
	/**
	 * statisticsBuffer is a one-element array: element 0 carries the requested statistics in and
	 * the result out.
	 */
	public String retrieveStatistics(String[] statisticsBuffer) throws JposException;
	public void resetStatistics(String statisticsBuffer) throws JposException;
	public void updateStatistics(String statisticsBuffer) throws JposException;
	public boolean getCapCompareFirmwareVersion();
	public boolean getCapUpdateFirmware();
	/**
	 * result is a one-element array that receives one of the JavaPOS compare-firmware result
	 * constants.
	 */
	public void compareFirmwareVersion(String firmwareFileName, int[] result) throws JposException;
	public void updateFirmware(String firmwareFileName) throws JposException;

	/** POSPrinter capabilities and property lists. */
	public int getCapCharacterSet();
	public boolean getCapConcurrentJrnRec();
	public boolean getCapConcurrentJrnSlp();
	public boolean getCapConcurrentPageMode();
	public boolean getCapConcurrentRecSlp();
	public boolean getCapCoverSensor();
	public boolean getCapMapCharacterSet();
	public boolean getCapTransaction();
	public boolean getCapJrnPresent();
	public boolean getCapJrn2Color();
	public boolean getCapJrnBold();
	public boolean getCapJrnDhigh();
	public boolean getCapJrnDwide();
	public boolean getCapJrnDwideDhigh();
	public boolean getCapJrnEmptySensor();
	public boolean getCapJrnItalic();
	public boolean getCapJrnNearEndSensor();
	public boolean getCapJrnUnderline();
	/**
	 * A bit mask of the JavaPOS cartridge sensor values, as are the other cartridge sensor
	 * getters.
	 */
	public int getCapJrnCartridgeSensor();
	public int getCapJrnColor();
	public boolean getCapRecPresent();
	public boolean getCapRec2Color();
	public boolean getCapRecBarCode();
	public boolean getCapRecBitmap();
	public boolean getCapRecBold();
	public boolean getCapRecDhigh();
	public boolean getCapRecDwide();
	public boolean getCapRecDwideDhigh();
	public boolean getCapRecEmptySensor();
	public boolean getCapRecItalic();
	public boolean getCapRecLeft90();
	public boolean getCapRecNearEndSensor();
	public boolean getCapRecPapercut();
	public boolean getCapRecRight90();
	public boolean getCapRecRotate180();
	public boolean getCapRecStamp();
	public boolean getCapRecUnderline();
	public int getCapRecCartridgeSensor();
	public int getCapRecColor();
	/**
	 * A bit mask of the mark feed types that markFeed accepts.
	 */
	public int getCapRecMarkFeed();
	public boolean getCapRecPageMode();
	public boolean getCapSlpPresent();
	public boolean getCapSlpFullslip();
	public boolean getCapSlp2Color();
	public boolean getCapSlpBarCode();
	public boolean getCapSlpBitmap();
	public boolean getCapSlpBold();
	public boolean getCapSlpDhigh();
	public boolean getCapSlpDwide();
	public boolean getCapSlpDwideDhigh();
	public boolean getCapSlpEmptySensor();
	public boolean getCapSlpItalic();
	public boolean getCapSlpLeft90();
	public boolean getCapSlpNearEndSensor();
	public boolean getCapSlpRight90();
	public boolean getCapSlpRotate180();
	public boolean getCapSlpUnderline();
	/**
	 * When true, changePrintSide can move printing to the other side of the slip.
	 */
	public boolean getCapSlpBothSidesPrint();
	public int getCapSlpCartridgeSensor();
	public int getCapSlpColor();
	public boolean getCapSlpPageMode();
	/**
	 * Each list getter returns a comma-separated string, as UnifiedPOS defines these properties.
	 */
	public String getCharacterSetList();
	public String getFontTypefaceList();
	public String getJrnLineCharsList();
	public String getRecLineCharsList();
	public String getRecBarCodeRotationList();
	public String getRecBitmapRotationList();
	public String getSlpLineCharsList();
	public String getSlpBarCodeRotationList();
	public String getSlpBitmapRotationList();

	/** Property setters. */
	public void setAsyncMode(boolean asyncMode) throws JposException;
	public void setCartridgeNotify(int cartridgeNotify) throws JposException;
	public void setCharacterSet(int characterSet) throws JposException;
	public void setFlagWhenIdle(boolean flagWhenIdle) throws JposException;
	public void setMapCharacterSet(boolean mapCharacterSet) throws JposException;
	public void setMapMode(int mapMode) throws JposException;
	public void setPageModeHorizontalPosition(int pageModeHorizontalPosition) throws JposException;
	/**
	 * The area is given as "x,y,width,height" in MapMode units.
	 */
	public void setPageModePrintArea(String pageModePrintArea) throws JposException;
	public void setPageModePrintDirection(int pageModePrintDirection) throws JposException;
	public void setPageModeStation(int pageModeStation) throws JposException;
	public void setPageModeVerticalPosition(int pageModeVerticalPosition) throws JposException;
	public void setRotateSpecial(int rotateSpecial) throws JposException;
	public void setJrnLineChars(int jrnLineChars) throws JposException;
	public void setJrnLineHeight(int jrnLineHeight) throws JposException;
	public void setJrnLineSpacing(int jrnLineSpacing) throws JposException;
	public void setJrnLetterQuality(boolean jrnLetterQuality) throws JposException;
	public void setJrnCurrentCartridge(int jrnCurrentCartridge) throws JposException;
	/**
	 * The value must be one of those in getRecLineCharsList; the same holds for the journal and
	 * slip setters.
	 */
	public void setRecLineChars(int recLineChars) throws JposException;
	public void setRecLineHeight(int recLineHeight) throws JposException;
	public void setRecLineSpacing(int recLineSpacing) throws JposException;
	public void setRecLetterQuality(boolean recLetterQuality) throws JposException;
	public void setRecCurrentCartridge(int recCurrentCartridge) throws JposException;
	public void setSlpLineChars(int slpLineChars) throws JposException;
	public void setSlpLineHeight(int slpLineHeight) throws JposException;
	public void setSlpLineSpacing(int slpLineSpacing) throws JposException;
	public void setSlpLetterQuality(boolean slpLetterQuality) throws JposException;
	public void setSlpCurrentCartridge(int slpCurrentCartridge) throws JposException;

	/** Methods. */
	public void clearOutput() throws JposException;
	/**
	 * data and object pass values both ways, so directIO can return results through them.
	 */
	public void directIO(int command, int[] data, Object object) throws JposException;
	public void printNormal(int station, String data) throws JposException;
	public void printTwoNormal(int stations, String data1, String data2) throws JposException;
	public void printImmediate(int station, String data) throws JposException;
	public void beginInsertion(int timeout) throws JposException;
	public void endInsertion() throws JposException;
	public void beginRemoval(int timeout) throws JposException;
	public void endRemoval() throws JposException;
	/**
	 * percentage is 0 to 100, where 100 asks for a full cut.
	 */
	public void cutPaper(int percentage) throws JposException;
	/**
	 * rotation is a PTR_RP value, which may be combined with the flags that choose barcode or
	 * bitmap rotation.
	 */
	public void rotatePrint(int station, int rotation) throws JposException;
	public void printBarCode(int station, String data, int symbology, int height, int width, int alignment, int textPosition) throws JposException;
	/**
	 * The four arguments come in the order that BMPImageManager.convPrintBitmapData expects in its
	 * paramList; width may be PTR_BM_ASIS and alignment a PTR_BM value or a distance in dots.
	 */
	public void printBitmap(int station, String fileName, int width, int alignment) throws JposException;
	/**
	 * control opens a transaction or prints what was buffered since it was opened.
	 */
	public void transactionPrint(int station, int control) throws JposException;
	public void validateData(int station, String data) throws JposException;
	/**
	 * bitmapNumber counts from 1; BMPImageManager writes it into the define command as slot
	 * bitmapNumber - 1.
	 */
	public void setBitmap(int bitmapNumber, int station, String fileName, int width, int alignment) throws JposException;
	/**
	 * location chooses the top or bottom logo, and data is the print data stored for it.
	 */
	public void setLogo(int location, String data) throws JposException;
	/**
	 * side takes the JavaPOS print side values; DoubleSideInfo keeps 1 for the front and 2 for the
	 * back.
	 */
	public void changePrintSide(int side) throws JposException;
	public void markFeed(int type) throws JposException;
	public void clearPrintArea() throws JposException;
	/**
	 * control takes the PTR_PM values that enter, print or cancel page mode.
	 */
	public void pageModePrint(int control) throws JposException;
	/**
	 * Unlike convPrintMemoryBitmapData's paramList, which has the type last, type comes before
	 * width and alignment here.
	 */
	public void printMemoryBitmap(int station, byte[] data, int type, int width, int alignment) throws JposException;

	/**
	 * Sets the properties from the settings when the device is opened, and refreshes the values
	 * that depend on the font and paper settings.
	 */
	public void initProperty();
	public void RefreshPropValue();
}
