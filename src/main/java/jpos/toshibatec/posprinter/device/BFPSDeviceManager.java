/*
 * Drives a serial-attached JavaPOS printer by pairing a serial connector (commMgr) for raw byte
 * I/O with a BFPBaseDeviceManager that handles almost all printer logic; most public methods pass
 * straight through to that delegate. openDevice creates and opens the connector, and enableDevice
 * then starts a watcher thread, which is this object's own run method. The watcher polls realtime
 * status, keeps the last four status bytes and updates the delegate's device state, and releases
 * waitForReadStatus once a status is read. For flash bitmap downloads, the watcher is suspended
 * and switched into waiting for a single ACK, NAK or CR reply byte, which it hands back through
 * rcvData. Port access is serialized through the connector's read/write lock, and suspend and
 * resume use a wait/notify handshake on RWthreadLock with stateDWThread.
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
 * The manager is its own Runnable, so the watcher thread reads and writes the same fields (flags,
 * status bytes, commMgr) as the caller threads; those shared flags are volatile for that reason.
 */
public class BFPSDeviceManager implements IPOSPrinterDeviceManager,JposConst,POSPrinterConst,POSPrinterServiceConst,BFPDeviceConst 
,Runnable{

	static private Log logger = LogFactory.getLog(BFPSDeviceManager.class); 
	
	/**
	 * The three states of the watcher thread as held in stateDWThread; callers poll or wait for a
	 * specific value, and only run() moves it to THREAD_SUSPEND or THREAD_BEGINING.
	 */
	public final static int THREAD_BEGINING=1;
	public final static int THREAD_ENDED=2;
	public final static int THREAD_SUSPEND=3;
	/**
	 * How long enableDevice waits for the first valid status, in milliseconds.
	 */
	private final static long STATUS_READ_TIMEOUT=5000;

	//使い回し用
	protected JavaPOSEventManager eventMgr = null;
	protected JavaPOSEventThread eventThread = null;
	protected POSPrinterPropData propdata = null;
	protected POSPrinterServiceDiscernment discernment = null;
	protected ISetting				setting	= null;
	/**
	 * Null until openDevice runs; the watcher, writeDevice, readDevice and the lock helpers all
	 * dereference it, so they need the device opened first.
	 */
	protected IDeviceManagerEx 	commMgr = null;

	/**
	 * Set to a new Thread by each beginDWThread and cleared by terminateDWThread after join.
	 */
	private Thread deviceWatcherThread = null;
	/**
	 * Read only at the head of each watcher pass, so a stop request takes effect after the current
	 * read or sleep finishes.
	 */
	private volatile boolean killDWThread=false;
	/**
	 * Request for the watcher to park, set and cleared inside RWthreadLock by suspendDWThread,
	 * resumeDWThread and the reply branch of run().
	 */
	private volatile boolean suspendFlag=false;
	/**
	 * Written by setThreadState from both the watcher and the enable/disable path; callers poll it
	 * in loops, so it must stay volatile.
	 */
	private volatile int stateDWThread=THREAD_ENDED;
	
	private BFPBaseDeviceManager baseDeviceMgr=null;


	//ステータス通信(未送・リアルタイムのいずれも)のためのバイト配列
	private byte[] deviceStatebyte=new byte[4];
	/**
	 * Cleared by waitForReadStatus and set by the watcher after a valid status or an
	 * offline/no-hardware failure; it is the only signal that ends that wait early.
	 */
	private volatile boolean deviceStatusRead=false;

	//リアルタイム通信待機用のフラグ
	private volatile boolean waitACK=false;		//ACK待ち
	private volatile boolean waitCR=false;		//CR待ち
	/**
	 * Zero means no reply yet; the watcher stores the first 6, 21 or 13 it sees while the matching
	 * wait flag is armed.
	 */
	private volatile byte rcvData=0;				//受信データ（ACK、NAK、CRの値）

	//大容量データ送信中フラグ
	private volatile boolean sendLargeDataFlg=false;

	//通信排他用オブジェクト
	private Object RWthreadLock= new Object();
	private Object devAccessLock= new Object();


	private long lPowerHandle = 0;

	// -----------------------------------------------------------------------------------------
	// コンストラクタ
	// -----------------------------------------------------------------------------------------
	public BFPSDeviceManager(POSPrinterServiceDiscernment discernment)
	{
		// The discernment value keys each factory, so this manager shares event, property and
		// setting objects with other parts of the same device instance.
		this.discernment 	= discernment;
		eventThread = POSPrinterEventThreadFactory.getInstance(this.discernment,null);
		eventMgr 	= POSPrinterEventManagerFactory.getInstance(this.discernment,null);
		propdata 	= POSPrinterPropData.getInstance(this.discernment);
		setting		= POSPrinterSettingFactory.getInstance(this.discernment);

		//abstract層の生成
		baseDeviceMgr=new BFPBaseDeviceManager(discernment,this);
		// The delegate is built and given this manager as its lower layer before any open, so
		// capability getters work on a closed device.
		baseDeviceMgr.makeDeviceESCList();

		// Starting in THREAD_ENDED makes beginDWThread wait for the watcher's first running report.
		setThreadState(THREAD_ENDED);
	}

	// -----------------------------------------------------------------------------------------
	// 破棄
	// -----------------------------------------------------------------------------------------
	@Override
	public void destructor()
	{
		// After destructor, baseDeviceMgr is null, so every delegating method would throw
		// NullPointerException; the delegate is destroyed before the reference is dropped.
		discernment = null;
		eventThread = null;
		eventMgr = null;
		propdata = null;
		setting	= null;
		
		baseDeviceMgr.destructor();
		baseDeviceMgr=null;
	}

	@Override
	public String getPhysicalDeviceDescription() {
		return baseDeviceMgr.getPhysicalDeviceDescription();
	}

	@Override
	public String getPhysicalDeviceName() {
		return baseDeviceMgr.getPhysicalDeviceName();
	}

	@Override
	public void openDevice(Object context) throws JposException {
		// Set only after the connector's own open succeeds, so the catch closes the connector only
		// when it was really opened.
		boolean commOpened = false;
		try{
			//コネクターオブジェクトの生成とオープン
			commMgr = SerialCommFactory.getInstance(discernment,setting,setting.getSetting("portName"));
			commMgr.openDevice(null);
			commOpened = true;

			//abstract層のオープン
			baseDeviceMgr.openDevice(null);
		}
		catch (JposException ex)
		{
			// A failed open gives back the port and the connector entry it took.
			if(commOpened){
				commMgr.closeDevice();
			}
			// Runs even when getInstance itself threw, so a partly created connector entry is
			// removed before the exception is rethrown.
			SerialCommFactory.deleteInstance(discernment, setting.getSetting("portName"));
			throw ex;
		}
	}

	@Override
	public void closeDevice() throws JposException {
		//abstractのクローズ
		baseDeviceMgr.closeDevice();
			
		//コネクターのクローズ
		commMgr.closeDevice();

		// Order is delegate first, then connector, then the factory entry, the reverse of
		// openDevice.
		SerialCommFactory.deleteInstance(discernment, setting.getSetting("portName"));
	}

	@Override
	public void enableDevice() throws JposException {

		// Order matters: the watcher must run before waitForReadStatus, since only the watcher
		// sets deviceStatusRead, and initPrinter is sent only once the port has answered a status
		// request or failed as offline.
		try {
			//DeviceWatcherスレッドを開始
			beginDWThread();
	
			//最初のステータスがリードされるまで待つ
			waitForReadStatus();
	
			//最初のステータスがリードされてから、次の有効化のコマンドを呼ぶ
			baseDeviceMgr.initPrinter();
	
			baseDeviceMgr.enableDevice();
		}
		catch (JposException ex)
		{
			//なげるが例外処理としてはabstract層下位層の処理は実行する
			baseDeviceMgr.disableDevice();			
			// On any failure the delegate is disabled first and then the watcher is stopped, so a
			// partly enabled device is left with no polling thread.
			terminateDWThread(1000);
			throw ex;
		}
	}

	@Override
	public void disableDevice() throws JposException {
		//abstract側の無効化
		baseDeviceMgr.disableDevice();
		
		// The delegate is disabled while the watcher is still polling; the watcher is stopped last
		// and terminateDWThread blocks until it has exited.
		terminateDWThread(1000);
		
	}

	@Override
	public void writeDevice(byte[] data) throws JposException {
		String strMsg = "";
		String tmpData = "";

		try{
			// A null buffer is silently ignored: nothing is logged, checked or written.
			if(data==null){	return;	}

			String tmpLen = " length=" + data.length;
			
			// logMaxForWrite limits how many bytes are logged, not how many are sent; example:
			// setting 64 and 200 data bytes logs 64, while 10 data bytes logs all 10. A
			// non-numeric setting throws NumberFormatException, which the generic catch turns into
			// a 300 JPOS_E_ILLEGAL error.
			int maxLog = Integer.parseInt(setting.getSetting("logMaxForWrite"));
			if(data.length < maxLog){
				maxLog = data.length;
			}
			tmpData = POSPrinterServiceDiscernment.byteToHexStringList(data, " ", maxLog,-1);
	
			logger.info("    write" + tmpLen + ", data=" + tmpData);
	
			// If the delegate's status check throws, nothing is written and the JposException
			// passes through unchanged after logging.
			baseDeviceMgr.checkDeviceStatus();
			
			commMgr.writeDevice(data);
		}
		catch(JposException e){
			logger.error(e.getMessage());
			throw e;
		}
		catch(Exception e){
			// Any non-JavaPOS failure, including a runtime error from the connector, is reported
			// as JPOS_E_ILLEGAL with the cause attached.
			strMsg = "300:write failure. " + e.getMessage();
			logger.error(strMsg, e);

			throw new JposException(JPOS_E_ILLEGAL,strMsg,e);
		}

	}

	@Override
	public int readDevice(byte[] data, int offset) throws JposException {
		
		String strMsg = "";
		try{
			// Returns the connector's byte count as is; the watcher treats exactly 4 as a status
			// reply and any positive count as candidate reply bytes.
			return commMgr.readDevice(data, offset);
		}
		catch(JposException e){
			logger.error(e.getMessage());
			throw e;
		}
		catch(Exception e){
			strMsg = "200:read failure. " + e.getMessage();
			logger.error(strMsg, e);

			throw new JposException(JPOS_E_ILLEGAL,strMsg,e);
		}

	}

	@Override
	public Object deviceIOCtrl(int command, Object data) throws JposException {
		// Commands 8, 9, 10002 and 10003 are handled here and return null; every other command,
		// including 10, which the flash routines cast to Boolean, is answered by the delegate and
		// its result returned.
		switch (command) {
		case 8:		//監視スレッドの一時停止
			suspendDWThread();
			break;
		case 9:		//監視スレッドの再開
			resumeDWThread();
			break;
		case 10002 :	//通信の排他取得
			lockReadWrite();
			break;
		case 10003 :	//通信の排他解除
			unlockReadWrite();
			break;
		default:
			return baseDeviceMgr.deviceIOCtrl(command, data);
		}
		return null;
	}


	@Override
	public int getCapPowerReporting() {
		// Fixed at JPOS_PR_NONE here, while the power notify and power state accessors below still
		// go to the delegate.
		return JPOS_PR_NONE;
	}


	@Override
	public int getPowerNotify() {
		return baseDeviceMgr.getPowerNotify();
	}

	@Override
	public void setPowerNotify(int arg0) throws JposException {
		baseDeviceMgr.setPowerNotify(arg0);
	}


	@Override
	public int getPowerState() {
		return baseDeviceMgr.getPowerState();
	}


	@Override
	public boolean getCapStatisticsReporting() {
		return baseDeviceMgr.getCapStatisticsReporting();
	}


	@Override
	public boolean getCapUpdateStatistics() {
		return baseDeviceMgr.getCapUpdateStatistics();
	}


	@Override
	public String retrieveStatistics(String[] arg0) throws JposException {
		return baseDeviceMgr.retrieveStatistics(arg0);
	}

	@Override
	public void resetStatistics(String arg0) throws JposException {
		baseDeviceMgr.resetStatistics(arg0);
	}


	@Override
	public void updateStatistics(String arg0) throws JposException {
		baseDeviceMgr.updateStatistics(arg0);
	}


	@Override
	public boolean getCapCompareFirmwareVersion() {
		return baseDeviceMgr.getCapCompareFirmwareVersion();
	}


	@Override
	public boolean getCapUpdateFirmware() {
		return baseDeviceMgr.getCapUpdateFirmware();
	}


	@Override
	public void compareFirmwareVersion(String arg0, int[] arg1)	throws JposException {
		baseDeviceMgr.compareFirmwareVersion(arg0, arg1);
	}


	@Override
	public void updateFirmware(String arg0) throws JposException {
		baseDeviceMgr.updateFirmware(arg0);
	}

	/**
	 * The capability, list and property setters from here on add no checks or state of their own;
	 * the delegate enforces all rules and throws its own errors.
	 */
	@Override
	public int getCapCharacterSet() {
		return baseDeviceMgr.getCapCharacterSet();
	}

	@Override
	public boolean getCapConcurrentJrnRec() {
		return baseDeviceMgr.getCapConcurrentJrnRec();
	}

	@Override
	public boolean getCapConcurrentJrnSlp() {
		return baseDeviceMgr.getCapConcurrentJrnSlp();
	}

	@Override
	public boolean getCapConcurrentPageMode() {
		return baseDeviceMgr.getCapConcurrentPageMode();
	}

	@Override
	public boolean getCapConcurrentRecSlp() {
		return baseDeviceMgr.getCapConcurrentRecSlp();
	}

	@Override
	public boolean getCapCoverSensor() {
		return baseDeviceMgr.getCapCoverSensor();
	}

	@Override
	public boolean getCapMapCharacterSet() {
		return baseDeviceMgr.getCapMapCharacterSet();
	}

	@Override
	public boolean getCapTransaction() {
		return baseDeviceMgr.getCapTransaction();
	}

	@Override
	public boolean getCapJrnPresent() {
		return baseDeviceMgr.getCapJrnPresent();
	}

	@Override
	public boolean getCapJrn2Color() {
		return baseDeviceMgr.getCapJrn2Color();
	}

	@Override
	public boolean getCapJrnBold() {
		return baseDeviceMgr.getCapJrnBold();
	}

	@Override
	public boolean getCapJrnDhigh() {
		return baseDeviceMgr.getCapJrnDhigh();
	}

	@Override
	public boolean getCapJrnDwide() {
		return baseDeviceMgr.getCapJrnDwide();
	}

	@Override
	public boolean getCapJrnDwideDhigh() {
		return baseDeviceMgr.getCapJrnDwideDhigh();
	}

	@Override
	public boolean getCapJrnEmptySensor() {
		return baseDeviceMgr.getCapJrnEmptySensor();
	}

	@Override
	public boolean getCapJrnItalic() {
		return baseDeviceMgr.getCapJrnItalic();
	}

	@Override
	public boolean getCapJrnNearEndSensor() {
		return baseDeviceMgr.getCapJrnNearEndSensor();
	}

	@Override
	public boolean getCapJrnUnderline() {
		return baseDeviceMgr.getCapJrnUnderline();
	}

	@Override
	public int getCapJrnCartridgeSensor() {
		return baseDeviceMgr.getCapJrnCartridgeSensor();
	}

	@Override
	public int getCapJrnColor() {
		return baseDeviceMgr.getCapJrnColor();
	}

	@Override
	public boolean getCapRecPresent() {
		return baseDeviceMgr.getCapRecPresent();
	}

	@Override
	public boolean getCapRec2Color() {
		return baseDeviceMgr.getCapRec2Color();
	}

	@Override
	public boolean getCapRecBarCode() {
		return baseDeviceMgr.getCapRecBarCode();
	}

	@Override
	public boolean getCapRecBitmap() {
		return baseDeviceMgr.getCapRecBitmap();
	}

	@Override
	public boolean getCapRecBold() {
		return baseDeviceMgr.getCapRecBold();
	}

	@Override
	public boolean getCapRecDhigh() {
		return baseDeviceMgr.getCapRecDhigh();
	}

	@Override
	public boolean getCapRecDwide() {
		return baseDeviceMgr.getCapRecDwide();
	}

	@Override
	public boolean getCapRecDwideDhigh() {
		return baseDeviceMgr.getCapRecDwideDhigh();
	}

	@Override
	public boolean getCapRecEmptySensor() {
		return baseDeviceMgr.getCapRecEmptySensor();
	}

	@Override
	public boolean getCapRecItalic() {
		return baseDeviceMgr.getCapRecItalic();
	}

	@Override
	public boolean getCapRecLeft90() {
		return baseDeviceMgr.getCapRecLeft90();
	}

	@Override
	public boolean getCapRecNearEndSensor() {
		return baseDeviceMgr.getCapRecNearEndSensor();
	}

	@Override
	public boolean getCapRecPapercut() {
		return baseDeviceMgr.getCapRecPapercut();
	}

	@Override
	public boolean getCapRecRight90() {
		return baseDeviceMgr.getCapRecRight90();
	}

	@Override
	public boolean getCapRecRotate180() {
		return baseDeviceMgr.getCapRecRotate180();
	}

	@Override
	public boolean getCapRecStamp() {
		return baseDeviceMgr.getCapRecStamp();
	}

	@Override
	public boolean getCapRecUnderline() {
		return baseDeviceMgr.getCapRecUnderline();
	}

	@Override
	public int getCapRecCartridgeSensor() {
		return baseDeviceMgr.getCapRecCartridgeSensor();
	}

	@Override
	public int getCapRecColor() {
		return baseDeviceMgr.getCapRecColor();
	}

	@Override
	public int getCapRecMarkFeed() {
		return baseDeviceMgr.getCapRecMarkFeed();
	}

	@Override
	public boolean getCapRecPageMode() {
		return baseDeviceMgr.getCapRecPageMode();
	}

	@Override
	public boolean getCapSlpPresent() {
		return baseDeviceMgr.getCapSlpPresent();
	}

	@Override
	public boolean getCapSlpFullslip() {
		return baseDeviceMgr.getCapSlpFullslip();
	}

	@Override
	public boolean getCapSlp2Color() {
		return baseDeviceMgr.getCapSlp2Color();
	}

	@Override
	public boolean getCapSlpBarCode() {
		return baseDeviceMgr.getCapSlpBarCode();
	}

	@Override
	public boolean getCapSlpBitmap() {
		return baseDeviceMgr.getCapSlpBitmap();
	}

	@Override
	public boolean getCapSlpBold() {
		return baseDeviceMgr.getCapSlpBold();
	}

	@Override
	public boolean getCapSlpDhigh() {
		return baseDeviceMgr.getCapSlpDhigh();
	}

	@Override
	public boolean getCapSlpDwide() {
		return baseDeviceMgr.getCapSlpDwide();
	}

	@Override
	public boolean getCapSlpDwideDhigh() {
		return baseDeviceMgr.getCapSlpDwideDhigh();
	}

	@Override
	public boolean getCapSlpEmptySensor() {
		return baseDeviceMgr.getCapSlpEmptySensor();
	}

	@Override
	public boolean getCapSlpItalic() {
		return baseDeviceMgr.getCapSlpItalic();
	}

	@Override
	public boolean getCapSlpLeft90() {
		return baseDeviceMgr.getCapSlpLeft90();
	}

	@Override
	public boolean getCapSlpNearEndSensor() {
		return baseDeviceMgr.getCapSlpNearEndSensor();
	}

	@Override
	public boolean getCapSlpRight90() {
		return baseDeviceMgr.getCapSlpRight90();
	}

	@Override
	public boolean getCapSlpRotate180() {
		return baseDeviceMgr.getCapSlpRotate180();
	}

	@Override
	public boolean getCapSlpUnderline() {
		return baseDeviceMgr.getCapSlpUnderline();
	}

	@Override
	public boolean getCapSlpBothSidesPrint() {
		return baseDeviceMgr.getCapSlpBothSidesPrint();
	}

	@Override
	public int getCapSlpCartridgeSensor() {
		return baseDeviceMgr.getCapSlpCartridgeSensor();
	}

	@Override
	public int getCapSlpColor() {
		return baseDeviceMgr.getCapSlpColor();
	}

	@Override
	public boolean getCapSlpPageMode() {
		return baseDeviceMgr.getCapSlpPageMode();
	}

	@Override
	public String getCharacterSetList() {
		return baseDeviceMgr.getCharacterSetList();
	}

	@Override
	public String getFontTypefaceList() {
		return baseDeviceMgr.getFontTypefaceList();
	}

	@Override
	public String getJrnLineCharsList() {
		return baseDeviceMgr.getJrnLineCharsList();
	}

	@Override
	public String getRecLineCharsList() {
		return baseDeviceMgr.getRecLineCharsList();
	}

	@Override
	public String getRecBarCodeRotationList() {
		return baseDeviceMgr.getRecBarCodeRotationList();
	}

	@Override
	public String getRecBitmapRotationList() {
		return baseDeviceMgr.getRecBitmapRotationList();
	}

	@Override
	public String getSlpLineCharsList() {
		return baseDeviceMgr.getSlpLineCharsList();
	}

	@Override
	public String getSlpBarCodeRotationList() {
		return baseDeviceMgr.getSlpBarCodeRotationList();
	}

	@Override
	public String getSlpBitmapRotationList() {
		return baseDeviceMgr.getSlpBitmapRotationList();
	}

	@Override
	public void setAsyncMode(boolean arg0) throws JposException {
		baseDeviceMgr.setAsyncMode(arg0);
	}


	@Override
	public void setCartridgeNotify(int arg0) throws JposException {
		baseDeviceMgr.setCartridgeNotify(arg0);
	}


	@Override
	public void setCharacterSet(int arg0) throws JposException {
		baseDeviceMgr.setCharacterSet(arg0);
	}


	@Override
	public void setFlagWhenIdle(boolean arg0) throws JposException {
		baseDeviceMgr.setFlagWhenIdle(arg0);
	}


	@Override
	public void setMapCharacterSet(boolean arg0) throws JposException {
		baseDeviceMgr.setMapCharacterSet(arg0);
	}


	@Override
	public void setMapMode(int arg0) throws JposException {
		baseDeviceMgr.setMapMode(arg0);
	}

	@Override
	public void setPageModeHorizontalPosition(int arg0) throws JposException {
		baseDeviceMgr.setPageModeHorizontalPosition(arg0);
	}

	@Override
	public void setPageModePrintArea(String arg0) throws JposException {
		baseDeviceMgr.setPageModePrintArea(arg0);
	}

	@Override
	public void setPageModePrintDirection(int arg0) throws JposException {
		baseDeviceMgr.setPageModePrintDirection(arg0);
	}

	@Override
	public void setPageModeStation(int arg0) throws JposException {
		baseDeviceMgr.setPageModeStation(arg0);
	}

	@Override
	public void setPageModeVerticalPosition(int arg0) throws JposException {
		baseDeviceMgr.setPageModeVerticalPosition(arg0);
	}

	@Override
	public void setRotateSpecial(int arg0) throws JposException {
		baseDeviceMgr.setRotateSpecial(arg0);
	}

	@Override
	public void setJrnLineChars(int arg0) throws JposException {
		baseDeviceMgr.setJrnLineChars(arg0);
	}

	@Override
	public void setJrnLineHeight(int arg0) throws JposException {
		baseDeviceMgr.setJrnLineHeight(arg0);
	}

	@Override
	public void setJrnLineSpacing(int arg0) throws JposException {
		baseDeviceMgr.setJrnLineSpacing(arg0);
	}

	@Override
	public void setJrnLetterQuality(boolean arg0) throws JposException {
		baseDeviceMgr.setJrnLetterQuality(arg0);
	}

	@Override
	public void setJrnCurrentCartridge(int arg0) throws JposException {
		baseDeviceMgr.setJrnCurrentCartridge(arg0);
	}

	@Override
	public void setRecLineChars(int arg0) throws JposException {
		baseDeviceMgr.setRecLineChars(arg0);
	}

	@Override
	public void setRecLineHeight(int arg0) throws JposException {
		baseDeviceMgr.setRecLineHeight(arg0);
	}

	@Override
	public void setRecLineSpacing(int arg0) throws JposException {
		baseDeviceMgr.setRecLineSpacing(arg0);
	}

	@Override
	public void setRecLetterQuality(boolean arg0) throws JposException {
		baseDeviceMgr.setRecLetterQuality(arg0);
	}

	@Override
	public void setRecCurrentCartridge(int arg0) throws JposException {
		baseDeviceMgr.setRecCurrentCartridge(arg0);
	}

	@Override
	public void setSlpLineChars(int arg0) throws JposException {
		baseDeviceMgr.setSlpLineChars(arg0);
	}

	@Override
	public void setSlpLineHeight(int arg0) throws JposException {
		baseDeviceMgr.setSlpLineHeight(arg0);
	}

	@Override
	public void setSlpLineSpacing(int arg0) throws JposException {
		baseDeviceMgr.setSlpLineSpacing(arg0);
	}

	@Override
	public void setSlpLetterQuality(boolean arg0) throws JposException {
		baseDeviceMgr.setSlpLetterQuality(arg0);
	}

	@Override
	public void setSlpCurrentCartridge(int arg0) throws JposException {
		baseDeviceMgr.setSlpCurrentCartridge(arg0);
	}

	@Override
	public void clearOutput() throws JposException {
		baseDeviceMgr.clearOutput();
	}

	@Override
	public void directIO(int command, int[] data, Object object) throws JposException {
		// ビットマップのフラッシュ領域へのダウンロード開始・終了
		switch (command) {
		// Commands 116 and 115 are run here around the watcher; any other command goes unchanged
		// to the delegate with its data array and object.
		case 116:
			directIOSetBitmapFlashEnd();
			break;
		case 115:
			directIOSetBitmapFlashStart();
			break;
		default:
			baseDeviceMgr.directIO(command, data, object);
			break;
		}

	}

	/**
	 * The level variable records whether this method holds the port lock (1) or not (0), so the
	 * catch releases a lock it took and never one it did not.
	 */
	private void directIOSetBitmapFlashStart() throws JposException {
		
		String msgText = "";
		int syokiStatuLevel = 0;

		//排他の条件を確認し不満足ならJposExceptionスロー
		if(propdata.getClaimed()==false){
			// Checks run in a fixed order, claimed, then enabled, then busy, so an unclaimed
			// device reports JPOS_E_NOTCLAIMED even when also disabled.
			msgText = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
			throw new JposException(JPOS_E_NOTCLAIMED,msgText);
		}
		
		//有効化の条件が不正ならエラーとする
		if(propdata.getDeviceEnabled()==false){
			msgText = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
			throw new JposException(JPOS_E_DISABLED,msgText);
		}
		
		//非同期書込み中の条件チェック
		if((Boolean)deviceIOCtrl(10, null) == true) {
			msgText = POSPrinterServiceDiscernment.makeExcMsg("300", "Async write now.", "?????");
			throw new JposException(JPOS_E_BUSY,msgText);
		}

		try{
			
			//ACK・NAK待機状態に設定
			logger.debug("    before initwaitForReadAckOrNak");
			// The ACK/NAK wait is armed and rcvData zeroed before the watcher is parked, so the
			// first reply byte read after the commands is taken as the answer.
			initwaitForReadAckOrNak();
			
			//デバイス通信停止
			logger.debug("    before suspendDWThread");
			// The watcher must be parked before the commands go out so its status request and read
			// do not interleave with them on the port; it needs a running watcher, which the
			// enabled check above implies.
			suspendDWThread();
			
			//排他
			logger.debug("    before lockReadWrite");
			lockReadWrite();
			syokiStatuLevel = 1;

			//送信
			logger.debug("    before writeDevice");
			// Both commands go through writeDevice, so each is logged and preceded by the
			// delegate's status check; a failure there lands in the catch with the lock still
			// held.
			writeDevice(DEV_CMD_SelectMemoryType_Flash);
			writeDevice(DEV_CMD_Flash_Allocation);

			//排他解除
			unlockReadWrite();
			// The lock is dropped before waiting, because the watcher needs it to read the reply
			// inside waitForReadData.
			syokiStatuLevel = 0;

			try
			{
				// waitForReadData resumes the watcher, returns with it parked again, and throws on
				// timeout; the reply byte is not looked at and a timeout is only logged, so the
				// erase step follows either way.
				waitForReadData(5000);
				logger.info("    ACK/NAK read successful!");
			}
			catch( Exception ex )
			{
				logger.warn("    ACK/NAK read timeout!");
			}


			//CR待機状態に設定
			initwaitForReadCR();
			
			//デバイス通信停止
			suspendDWThread();
			
			//排他
			lockReadWrite();
			// The suspendDWThread just before this is a no-op because waitForReadData left
			// suspendFlag set and the watcher parked.
			syokiStatuLevel = 1;

			//送信
			writeDevice(DEV_CMD_Erace_FlashSector);

			//排他解除
			unlockReadWrite();
			syokiStatuLevel = 0;

			// The erase step waits up to 8000 ms for a CR; as with the first reply, a timeout is
			// logged and the download start is still signalled to the delegate.
			try
			{
				//消去完了を待つ(最大8秒)
				waitForReadData(8000);
				logger.info("    CR read successful!");
			}
			catch( Exception ex )
			{
				logger.warn("    CR read timeout!");
			}

			baseDeviceMgr.deviceIOCtrl(4,null);		//ＯＳフラッシュへのビットマップのデータのダウンロード開始
			//監視スレッドの再開
			resumeDWThread();

		}
		catch(JposException ex){
			// Only JposException is handled, which comes from the lock/write steps since reply
			// timeouts are caught inside; the watcher is resumed on this path as well.
			logger.error("    directIOSetBitmapFlashStart JposException!!");
			if(syokiStatuLevel==1){
				unlockReadWrite();
				syokiStatuLevel = 0;
			}
			resumeDWThread();
			throw ex;
		}
	}
	

	private void directIOSetBitmapFlashEnd() throws JposException {
		String strMsg = "";

		// Same lock-tracking scheme as the start routine; this routine neither parks the watcher
		// nor waits for a reply after the SRAM select command.
		int syokiStatuLevel = 0;

		//排他の条件を確認し不満足ならJposExceptionスロー
		if(propdata.getClaimed()==false){
			strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
			throw new JposException(JPOS_E_NOTCLAIMED,strMsg);
		}

		//有効化されていなければエラーとする
		if(propdata.getDeviceEnabled()==false){
			strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
			throw new JposException(JPOS_E_DISABLED,strMsg);
		}
		
		//非同期書込み中かチェック
		if(((Boolean)deviceIOCtrl(10,null)).booleanValue() == true)
		{
			// Busy means the delegate answered true to command 10; the cast assumes a Boolean
			// comes back for that command.
			strMsg = POSPrinterServiceDiscernment.makeExcMsg("300", "Async write now.", "?????");
			throw new JposException(JPOS_E_BUSY,strMsg);
		}

		try{
			//排他取得
			lockReadWrite();
			// The watcher keeps polling here, so lockReadWrite may wait until its current status
			// cycle releases the port.
			syokiStatuLevel = 1;

			//メモリ種別をSRAMに戻す
			writeDevice(DEV_CMD_SelectMemoryType_SRAM);

			//排他解除
			unlockReadWrite();
			syokiStatuLevel = 0;

			// The delegate is told the download has ended only after the SRAM select was written
			// without error.
			baseDeviceMgr.deviceIOCtrl(5,null);		//OSフラッシュへのビットマップのデータのダウンロード終了

		}
		catch(JposException ex){
			if(syokiStatuLevel==1){
				unlockReadWrite();
				syokiStatuLevel = 0;
			}
			
			throw ex;
		}
	}

	@Override
	public void printNormal(int station, String data) throws JposException {
		baseDeviceMgr.printNormal(station, data);
	}

	@Override
	public void printTwoNormal(int stations, String data1, String data2) throws JposException {
		baseDeviceMgr.printTwoNormal(stations, data1, data2);
	}

	@Override
	public void printImmediate(int station, String data) throws JposException {
		baseDeviceMgr.printImmediate(station, data);
	}

	@Override
	public void beginInsertion(int timeout) throws JposException {
		baseDeviceMgr.beginInsertion(timeout);
	}

	@Override
	public void endInsertion() throws JposException {
		baseDeviceMgr.endInsertion();
	}

	@Override
	public void beginRemoval(int timeout) throws JposException {
		baseDeviceMgr.beginRemoval(timeout);
	}

	@Override
	public void endRemoval() throws JposException {
		baseDeviceMgr.endRemoval();
	}

	@Override
	public void cutPaper(int percentage) throws JposException {
		baseDeviceMgr.cutPaper(percentage);
	}

	@Override
	public void rotatePrint(int station, int rotation) throws JposException {
		baseDeviceMgr.rotatePrint(station, rotation);
	}

	@Override
	public void printBarCode(int station, String data, int symbology, int height, int width, int alignment,
			int textPosition) throws JposException {
		baseDeviceMgr.printBarCode(station, data, symbology, height, width, alignment, textPosition);
	}

	@Override
	public void printBitmap(int station, String fileName, int width, int alignment) throws JposException {
		//受け取るのはファイル名→ABSTRACT層の処理へ
		baseDeviceMgr.printBitmap(station, fileName, width, alignment);
	}

	@Override
	public void transactionPrint(int station, int control) throws JposException {
		baseDeviceMgr.transactionPrint(station, control);		
	}

	@Override
	public void validateData(int station, String data) throws JposException {
		baseDeviceMgr.validateData(station, data);
	}

	@Override
	public void setBitmap(int bitmapNumber, int station, String fileName, int width, int alignment)
			throws JposException {

		// The flag is raised only for the duration of the delegate call and lowered on both normal
		// return and JposException; the watcher reads it on each status pass.
		sendLargeDataFlg=true;
		try{
			baseDeviceMgr.setBitmap(bitmapNumber, station, fileName, width, alignment);
		}catch(JposException e){
			sendLargeDataFlg = false;
			throw e;
		}
		sendLargeDataFlg = false;
	}

	@Override
	public void setLogo(int location, String data) throws JposException {
		baseDeviceMgr.setLogo(location, data);
	}


	@Override
	public void changePrintSide(int side) throws JposException {
		baseDeviceMgr.changePrintSide(side);
	}

	@Override
	public void markFeed(int type) throws JposException {
		baseDeviceMgr.markFeed(type);
	}

	@Override
	public void clearPrintArea() throws JposException {
		baseDeviceMgr.clearPrintArea();
	}

	@Override
	public void pageModePrint(int control) throws JposException {
		baseDeviceMgr.pageModePrint(control);
	}

	@Override
	public void printMemoryBitmap(int station, byte[] data, int type,
			int width, int alignment) throws JposException {
		baseDeviceMgr.printMemoryBitmap(station, data, type, width, alignment);
	}
	
	@Override
	public void initProperty() {
		// Properties are reset first and then refreshed, so the refreshed values are computed from
		// the initial ones.
		baseDeviceMgr.initProperty();
		baseDeviceMgr.RefreshPropValue();
	}

	@Override
	public void RefreshPropValue() {
		baseDeviceMgr.RefreshPropValue();
	}
	
	
	/**
	 * The flag is cleared first, so only a status read after this call releases it. The watcher
	 * also releases it on offline or no-hardware errors; with no valid status within
	 * STATUS_READ_TIMEOUT it throws JPOS_E_NOHARDWARE.
	 */
	public void waitForReadStatus() throws JposException 
	 { 
		 long from = System.currentTimeMillis();
		 deviceStatusRead = false; 
		 while ( deviceStatusRead == false ) 
		 { 
			 // Checked before each sleep with a strict greater-than, so with 100 ms sleeps a
			 // silent device gets about 50 polls before JPOS_E_NOHARDWARE.
			 if ( System.currentTimeMillis() - from > STATUS_READ_TIMEOUT )
			 {
				 throw new JposException(JPOS_E_NOHARDWARE,"000:device status read timeout.");
			 }
			 try{ 
				 // Interrupts are swallowed, so only the flag or the timeout ends this loop.
				 Thread.sleep(100); 
			 } catch(Exception ex ) {} 
		 } 
	 } 
 
	 private void initwaitForReadAckOrNak() 
	 { 
		 // Zeroing rcvData before arming keeps a byte from an earlier wait from ending the new
		 // one; the ACK and CR waits are exclusive.
		 rcvData = 0 ; 
		 waitACK = true ; 
		 waitCR = false; 
	 } 
	 private void initwaitForReadCR() 
	 { 
		 // Only 13 counts while this wait is armed; a 6 or 21 read meanwhile is ignored.
		 rcvData = 0 ; 
		 waitACK = false ; 
		 waitCR = true; 
	 } 
	  
	 /**
	  * Resumes the watcher so it can read the reply, then polls rcvData every 100 ms. The watcher
	  * is always suspended again and both wait flags cleared before returning or throwing. It
	  * returns 6, 21 or 13; a NAK is returned, not thrown. Example: timeOut 5000 with 3200 ms
	  * elapsed leaves remaining = 1800.
	  */
	 public byte waitForReadData(long timeOut) throws JposException 
	 { 
		 long remaining = 0 ; 
		 long from = 0 ; 
		 // Resuming lets the watcher take its reply branch, since the caller armed waitACK or
		 // waitCR beforehand.
		 resumeDWThread() ; 
		 from = System.currentTimeMillis() ; 
		 while ( true ) 
		 { 
			 // A reply is checked before the time limit, so a byte that arrives just as time runs
			 // out is still returned.
			 if(rcvData != 0) 
			 { 
				 break; 
			 } 
			 try 
			 { 
				 remaining = timeOut - ( System.currentTimeMillis() - from ); 
				 if ( remaining <= 0 ) 
				 { 
					 suspendDWThread(); 
					 waitACK = false ; 
					 waitCR = false; 
					 throw new JposException(JPOS_E_TIMEOUT,"");
				 } 
				 Thread.sleep(100); 
			 } 
			 catch (JposException e) { 
				 suspendDWThread() ; 
				 waitACK = false ; 
				 waitCR = false; 
				 throw e; 
			 } 
			 catch(Exception ex ){}
		 } 
		 suspendDWThread() ; 
		 waitACK = false ; 
		 waitCR = false; 
		 return rcvData; 
	 } 
	  
	 @Override 
	 public void run() { 
		 
		int readSize = 0; 
		String tmpReadStr = ""; 
		// ステータス4バイト 
		byte[] tmpBytes = new byte[4];
		
		//リアルタイムステータス用読み込みバッファ（ステータス以外も読めるように32バイト）
		byte[] readbytes = new byte[32]; 
		 
		String tmpstate = ""; 
		// 電断時に設定するデバイスの状態 
		BFPDeviceState tmpdevicestate = new BFPDeviceState(); 
		 
		// Set to 1 after suspends, replies, large-data passes and valid statuses, and cleared
		// after each status request.
		int readsendFlag = 1;
		 
		Boolean enable = new Boolean(true);
		try{
			// DTR is raised once when the thread starts; a failure is ignored and polling begins
			// anyway.
			commMgr.deviceIOCtrl(SerialCommManager.IO_DIO_SET_DTR, enable);	//コネクターに有りか無しか教えてやる
		}catch(Exception e){}

		 while (killDWThread == false) 
		 { 
			 // While parked, each pass sleeps 100 ms and then re-checks suspendFlag under the
			 // lock, so a resume is noticed within about one sleep.
			 if ( getThreadState() == THREAD_SUSPEND ) 
			 { 
				 try{ 
					 Thread.sleep(100); 
				 }catch(Exception e){} 
			 } 
			 // Suspension handshake with suspendDWThread and resumeDWThread. Under RWthreadLock
			 // the watcher reports THREAD_SUSPEND when suspendFlag is set, or THREAD_BEGINING when it is clear,
			 // and notifies the waiting caller. wait() in those methods releases the lock, which
			 // lets this block run.
			 synchronized(RWthreadLock) 
			 { 
				 if (suspendFlag) 
				 { 
					 if (getThreadState() != THREAD_SUSPEND ) 
					 { 
						 setThreadState(THREAD_SUSPEND); 
						 logger.debug("\ufffd@\ufffd@!\ufffd@suspendDWThread notify");
						 RWthreadLock.notify(); 
						 logger.debug("\ufffd@\ufffd@!\ufffd@suspendDWThread notify end");
					 }
					 readsendFlag = 1 ;
					 continue; 
				 } 
				 // Repeated on every running pass; setThreadState logs only on a change, and the
				 // notify wakes a resumeDWThread caller waiting for this state.
				 setThreadState(THREAD_BEGINING); 
				 RWthreadLock.notify();

			 } 

			 try { 
				// Reply mode: the watcher sends no status request, it only reads up to 32 bytes
				// under the port lock every 50 ms until a matching byte appears.
				if (waitACK == true ||  waitCR == true)
				 { 
					 readsendFlag = 1; 
					 lockReadWrite();
					 try
					 {
						 readSize = readDevice(readbytes, 0 ); 
					 }
					 catch( Exception ex )
					 {
						 // The lock is released before the failure is rethrown to the outer catch,
						 // which logs it and keeps the loop running.
						 unlockReadWrite();
						 throw ex;
					 }
					 unlockReadWrite();
					 if ( readSize > 0 ) 
					 { 
						 tmpstate = POSPrinterServiceDiscernment.byteToHexStringList(readbytes , " " , readSize,-1 ); 
						 logger.info("    read(size:"+readSize + ",data:" + tmpstate+ ")");
					 	 // Bytes are scanned in order and the first match wins; example: bytes 3,
					 	 // 6, 13 read with waitACK set give rcvData 6 at index 1, and the 13 is
					 	 // not taken because waitCR is false.
					 	 for ( int i = 0 ; i < readSize ; i++ ) 
						 { 
							 // 6:ACK 21:NAK
							 if ( waitACK == true && 
									 ( readbytes[i] == 6 || 
									   readbytes[i] == 21 )) 
							 { 
								 logger.info("    ACK or NAK Read["+readbytes[i] +"]");
								 synchronized(RWthreadLock) 
								 { 
									 // suspendFlag is raised before rcvData is set. So when
									 // waitForReadData sees the byte and calls suspendDWThread,
									 // the flag is already true and that call returns without
									 // waiting for THREAD_SUSPEND. The watcher then parks itself on its
									 // next pass.
									 suspendFlag = true;
								 }
								 rcvData = readbytes[i] ; 
								 break; 
							 }
							// 13:CR
							if ( waitCR == true && 
									 ( readbytes[i] == 13 )) 
							 { 
								logger.info("    CR Read["+readbytes[i] +"]");
								synchronized(RWthreadLock) 
								 { 
									 suspendFlag = true;
								 }
								 rcvData = readbytes[i] ;
								 break; 
							 } 

						 } 
					 } 
					 Thread.sleep(50); 
				 }else{ 
					
					 //リアルタイムステータスを調べる	 
					 //waitACK,waitCRがfalse(何も待ち受けていない場合)だけリアルタイムステータスを読む。
					 
					 if(sendLargeDataFlg){ 
						 readsendFlag = 1 ;
					 }
					 
					 // The port lock is held across request, 50 ms pause and read, so no other
					 // writer can slip between the status request and its reply.
					 lockReadWrite();
					 boolean timeoutFlg=false;
					 
					 try{
						readSize = 0 ; 
						writeRealTimeStatus(); 
						 
						if ( readsendFlag == 1 ) 
						{ 
						 readsendFlag = 0 ; 
						} 
						Thread.sleep(50); 

						readSize = readDevice(readbytes,0);
					}
					catch(JposException ex){ 
						//オフライン・ハードウェアなしについてはステータスの監視の復旧処理へ行くことにする。 
						if(ex.getErrorCode()==JPOS_E_OFFLINE||ex.getErrorCode()==JPOS_E_NOHARDWARE){ 
							
							timeoutFlg=true;
						}else{ 
							timeoutFlg=false;
						}
					}
					catch(Exception ex){
						timeoutFlg=false;
					}
					// Reached on every path, since both catches above swallow their exceptions.
					unlockReadWrite();
					// Exactly 4 bytes count as a status; example: a 3-byte or 5-byte read is
					// treated like a failed read and triggers no state change.
					if ( readSize == 4 ) 
					{ 
						for ( int i = 0 ; i < 4; i++ ) 
						{ 
							tmpBytes[i] = readbytes[i]; 
						} 
						//ここが来るという事は、リアルタイムステータスが正常にくみ上げられたという事 
						 
						//ステータスデータの妥当性をチェック 
						if( baseDeviceMgr.checkStatusData( tmpBytes ) )
						{
							// deviceStatebyte keeps the last valid status across passes and across
							// enables, so a status equal to the stored one counts as unchanged.
							boolean hasChanged = false; 
							//デバイスの状態の変化チェック 
							for ( int i = 0 ; i < 4 ; i++ ) 
							{ 
								if ( tmpBytes[i] != deviceStatebyte[i] ) hasChanged = true; 
								//保存されたステータスを書き換える 
								deviceStatebyte[i] = tmpBytes[i]; 
							} 
							 
							// Power state 2 is the value the timeout path below sets, so a valid
							// status is re-applied while it holds even when the bytes are
							// unchanged, which restores the state once the printer answers.
							BFPDeviceState tmpState = baseDeviceMgr.getDeviceState(); 
							//一部の状態が変化したか、電断中(2)の場合 
							if ( hasChanged == true || tmpState.getPowerState() == 2 ) 
							{ 
								// ステータスをログ出力する 
								tmpReadStr = POSPrinterServiceDiscernment.byteToHexStringList(deviceStatebyte, " " , -1,-1); 
								logger.info("    state:" + tmpReadStr); 
								// 変化後のステータスで状態を設定する 
								baseDeviceMgr.setDeviceStateFromByteData(deviceStatebyte); 
							}
							 
							// waitForReadStatusの待機を解除する 
							deviceStatusRead = true; 
							Thread.sleep(100);
							readsendFlag = 1 ;
						}
						else
						{
							//ステータスの内容が不正なら次のステータス読込まで待つ
							Thread.sleep(50); 
						}
					}
					else
					{
						// ステータスが読めなかった場合（正常なら４バイトが帰って来る）
						if( timeoutFlg )
						{
							// The offline state is built only once, when power state is not yet 2;
							// cover, knife and paper states are carried over from the current
							// state.
							BFPDeviceState tmpState = baseDeviceMgr.getDeviceState();
							//まだ電断状態(2)でなければ電断状態にする
							if( (tmpState.getPowerState()) != 2)
							{
								logger.error("  ! Device status read timeout.");
								tmpdevicestate.setPowerState(2);			//電源状態以外は現状維持
								tmpdevicestate.setCoverState(tmpState.getCoverState());
								tmpdevicestate.setKnifeState(tmpState.getKnifeState());
								tmpdevicestate.setPaperState(tmpState.getPaperState());
								baseDeviceMgr.setDeviceState(tmpdevicestate);
							}
							// Releasing the wait here lets enableDevice go on to initPrinter even
							// though no valid status was read.
							if( deviceStatusRead == false )
							{
								//読めなくてもステータス読み込み待ちは解除する
								deviceStatusRead = true;
							}
						}
						Thread.sleep(50); 
					}
				 } 
			} catch (Exception e) { 
				// Any failure in a pass, including an interrupted sleep, is only logged and the
				// loop continues.
				logger.warn("deviceWatcherThread Exception :" + e.getMessage()); 
			} 
		} 
		// Reached only after killDWThread ends the loop; terminateDWThread polls for this value.
		setThreadState(THREAD_ENDED); 
	} 

	/** 
	* デバイス扱いのハンドリング等管理スレッドを生成する。 
	* 
	*/ 
	private void beginDWThread() throws JposException { 
		killDWThread = false; 
		// A watcher left suspended (command 8) before a disable must not park the new one.
		suspendFlag = false;
		// A new Thread is created on each enable, because a finished Thread cannot be started
		// again.
		deviceWatcherThread = new Thread(this); 
		try { 
			deviceWatcherThread.start(); 
		} catch (Exception ex) { 
			logger.error("\ufffd@\ufffd@!\ufffd@deviceWatcherThread start error-" + ex.getMessage()); 
			deviceWatcherThread = null; 
			throw new JposException(JPOS_E_FAILURE,"000:deviceWatcherThread start error.",ex); 
		}
		
		// The constructor and terminateDWThread leave the state at 2. The caller blocks here until
		// the new thread has passed its first lock block and reported THREAD_BEGINING.
		if ( getThreadState() == THREAD_ENDED) { 
			// No time limit applies: the caller waits in 50 ms steps for as long as the new thread
			// takes to report.
			while ( getThreadState() != THREAD_BEGINING)
			{ 
				try{ Thread.sleep(50); } catch (InterruptedException e) {} 
			} 
		} 
	} 

	/** 
	* デバイス扱いのハンドリング等を担っているスレッドを終了する。 
	* 
	*/ 
	private void terminateDWThread(int count) { 
		
		// A no-op when no watcher is running, so a disable after a failed enable does no harm.
		if( getThreadState() != THREAD_ENDED)
		{
			killDWThread = true; 
			while (getThreadState() != THREAD_ENDED)
			{ 
				try{ Thread.sleep(50); } catch (InterruptedException e) {} 
			}
			try{
				// join() follows the THREAD_ENDED report so the thread has fully exited before the
				// reference is dropped.
				deviceWatcherThread.join();
			}catch(Exception e){}
			deviceWatcherThread = null; 
		}
	} 

	/*--------------------------------------------------------------------------- 
	 * スレッドを一時停止する。 
	 *  
	 *---------------------------------------------------------------------------*/ 
	private void suspendDWThread() { 
		// Returns at once when a suspend is already requested; otherwise it waits, with the lock
		// released inside wait(), until the watcher reports THREAD_SUSPEND. Only the watcher sets
		// that state, so this must not run on the watcher itself and needs a live watcher to
		// return.
		synchronized(RWthreadLock) 
		{ 
			if ( suspendFlag == false ) 
			{ 
				suspendFlag = true; 
				while ( getThreadState() != THREAD_SUSPEND ) 
				{ 
					try{ 
						logger.debug("\ufffd@\ufffd@!\ufffd@suspendDWThread wait");
						RWthreadLock.wait();
						logger.debug("\ufffd@\ufffd@!\ufffd@suspendDWThread wait end");
					}catch(InterruptedException e){} 
				} 
			} 
		} 
	} 

	/*--------------------------------------------------------------------------- 
	 * スレッドを復帰する。 
	 *  
	 *---------------------------------------------------------------------------*/ 
	private void resumeDWThread() { 
		synchronized(RWthreadLock) 
		{ 
			// A no-op when not suspended. Otherwise it blocks until the watcher reports THREAD_BEGINING,
			// that is, until it is about to poll again.
			if ( suspendFlag == true ) 
			{ 
				// The flag is cleared while the lock is held, before waiting, so the watcher's
				// next locked pass sees the resume and reports THREAD_BEGINING.
				suspendFlag=false; 
				while( getThreadState() != THREAD_BEGINING )
				{ 
					try{ 
						logger.debug("\ufffd@\ufffd@!\ufffd@RWthreadLock wait");
						RWthreadLock.wait();
						logger.debug("\ufffd@\ufffd@!\ufffd@RWthreadLock wait end");
					}catch(InterruptedException e){} 
				} 
			} 
		} 
	} 

	/*--------------------------------------------------------------------------- 
	 * スレッドステートの変更 
	 *  
	 *---------------------------------------------------------------------------*/ 
	private void setThreadState(int state) 
	{
		// Logs only real transitions, for example "end -> begining" on start, but always stores
		// the value.
		if (state != stateDWThread )
		{
			String oldState 	= "";
			String newState = "";

			switch(stateDWThread)
			{
			case THREAD_BEGINING	:
				oldState = "begining";
				break;
			case THREAD_ENDED		:
				oldState = "end";
				break;
			case THREAD_SUSPEND		:
				oldState = "suspend";
				break;
			}

			switch(state)
			{
			case THREAD_BEGINING	:
				newState = "begining";
				break;
			case THREAD_ENDED		:
				newState = "end";
				break;
			case THREAD_SUSPEND		:
				newState = "suspend";
				break;
			}
			logger.info("    deviceWatcherThread " + oldState + " -> " + newState);
		}
		
		stateDWThread = state; 
	}    

	/** 
	* ＤｅｖｉｃｅＷａｔｃｈｅｒスレッドの状態を返す。 
	* 
	* @return 状態 
	*/ 
	private int getThreadState() {
		return stateDWThread; 
	}     

	/** 
	* 通信の排他が取得できるまで待ち状態になる。 
	*/ 
	private void lockReadWrite(){
		// Retries every 20 ms with no time limit until the connector grants the lock; lock
		// failures never reach the caller.
		while(true){ 
			try{ 
				commMgr.lockReadWrite(); 
				return; 
			}catch(JposException ex){} 
			try{ 
				Thread.sleep(20); 
			}catch(Exception ex){} 
		}
	} 

	/** 
	* デバイスロックを解除する。 
	*/ 
	private void unlockReadWrite(){ 
		// A failed unlock is swallowed, so callers always go on as if the port were free.
		try{ 
			commMgr.unlockReadWrite();
		}catch(JposException ex){	} 
	} 

	/** 
	* デバイス側リアルタイムステータス送信コマンドをデバイスに送信する。 
	* 
	* @throws JposException 
	*/ 
	private void writeRealTimeStatus() throws JposException 
	{ 
		 // Sent straight to the connector rather than through writeDevice, so a status poll is not
		 // logged and does not trigger the delegate's status check; the watcher reads the 4-byte
		 // reply.
		 byte[] bytes = {0x1b,0x6e,0x01}; 
		 try
		 {
			 commMgr.writeDevice(bytes);
		 }
		 catch (JposException ex) 
		 { 
			throw ex; 
		 } 
		 
	} 
	 
}
