/*
 * Manages one RS-232 port for a POS printer through the shared RXTXRSPortHandler. openDevice first
 * applies the port settings in ioSetting, then opens the port, takes its streams, sets a 1000 ms
 * receive timeout, registers this object as the port's event listener and raises DTR. writeDevice
 * checks CTS/DSR before sending and afterwards waits for both to be high, with a wait derived from
 * the baud rate. Nested opens and closes are counted so that only the first open and the last
 * close touch the port. lockReadWrite and unlockReadWrite use a static flag that every instance
 * shares.
 */
package jpos.toshibatec.posprinter.device;

import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.InputStream;
import java.io.OutputStream;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.toshibatec.posprinter.services.IDiscernment;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;
import jpos.toshibatec.posprinter.setting.ISetting;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**<br>
 * SerialPortの制御管理を行うクラス<br>
 *
 */
public class SerialCommManager implements IDeviceManagerEx, JposConst, POSPrinterConst, POSPrinterServiceConst, SerialPortEventListener, SerialPortConst {

    // ----------------------------------------------
    //                  フィールド変数
    // ----------------------------------------------
    public static final int IO_DIO_SET_DTR		= 20001;
    /**
     * Control code for deviceIOCtrl whose Long argument is passed to checkDSR as the wait in
     * milliseconds; a negative value waits with no timeout.
     */
    public static final int IO_DIO_CHECK_DSR	= 20002;

    /**
     * The two values readWriteCS takes; RW_LOCK_ALREADY and RW_LOCK_NONE are the error codes
     * thrown on a second lock or on an unlock while unlocked.
     */
    public static final String	RW_LOCK_ON			= "lock";
    public static final String	RW_LOCK_OFF			= "unlock";
    public static final int		RW_LOCK_ALREADY		= -1;
    public static final int		RW_LOCK_NONE		= -2;
    private static Log logger = LogFactory.getLog(SerialCommManager.class);
    
    protected IDiscernment discernment	= null;			//識別子
    protected ISetting setting			= null;			//機種情報

    /**
     * Handler fetched from RXTXRSPortHandler.getInstance() in the constructor; its port field
     * supplies the streams and timeout calls used in openDevice.
     */
    protected RXTXRSPortHandler pHandle	= null;
    private InputStream inputDevice 	= null;
    private OutputStream outputDevice	= null;

    /**
     * Number of successful opens not yet matched by a close; only the transition from 0 to 1 opens
     * the port and only the close at 1 releases it.
     */
    private int openCnt					= 0;			//多重openのカウント値
    /**
     * Static monitor, so open and close are serialized across all instances of this class.
     */
    private static Object openCntCS		= new Object();	//多重openのためのオブジェクト

    /**
     * Static, so one instance holding the lock makes lockReadWrite throw for every other instance
     * too.
     */
    private static String readWriteCS	= RW_LOCK_OFF;	//readとwriteを先着一方にするためのキー値
    /**
     * A separate final monitor is needed because readWriteCS itself is reassigned between two
     * string values.
     */
    private static final Object readWriteLock	= new Object();	//monitor for readWriteCS, whose value changes

    /**
     * Last seen DSR level, kept only so checkOffline and checkDSR log changes rather than every
     * poll; reset to true on each first open.
     */
    private boolean  statusDSR			= true;			//DBG用:DSRの状態を保持

    private boolean  statusCTS			= true;			//DBG用:CTSの状態を保持

	/**
	 * Set by ioSetting during the first open; writeDevice derives its post-write wait from it and
	 * treats it as 1 byte per ms while it is below 8000.
	 */
	private int myBaudRate				= 0;

    // ----------------------------------------------
    //                  メソッド
    // ----------------------------------------------

    public SerialCommManager( IDiscernment discernment, ISetting setting ) {

        this.discernment = discernment;
        this.setting = setting;

        // In a new object pHandle is still null here, so the handler is always fetched.
        if ( this.pHandle == null ) {
            this.pHandle = RXTXRSPortHandler.getInstance();
        }

    }

    /**
     * デストラクタメソッドのように利用される。
     */
    public void destructor() {
        this.discernment	= null;
        this.setting		= null;
        // pHandle is cleared afterwards, so this must be called at most once and no other method
        // may be used after it.
        this.pHandle.destructor();
        this.pHandle	= null;

    }

    /**
     * デバイスの名称を返す。<br>
     */
    public String getPhysicalDeviceDescription() {
        String ret = "";
        return ret;
    }

    /**
     * デバイスの名前を返す。
     */
    public String getPhysicalDeviceName() {
        String ret = "";
        return ret;
    }

    /**
     * デバイスをオープンする。
     */
    public void openDevice(Object obj) throws JposException {

        synchronized (openCntCS) {
            // A nested open only raises the count; settings are not re-read and the port is not
            // touched.
            if (this.openCnt > 0) {
                this.openCnt ++;
                return;
            }

            // Applies port name, framing and baud rate to pHandle before the port is opened; a
            // non-RS232 bus or a bad setting throws here, leaving openCnt at 0.
            ioSetting();
            // Records whether portOpen succeeded, so the catch below closes the port only when
            // this call opened it.
            boolean portOpened = false;
            // ファイルを開く。最初にPortのopenを行う。
            try {
                logger.debug("    pHandle.portOpen((String)setting.getSetting(DEVICE_BUS_PROP_NAME),1000)");
                this.pHandle.portOpen(setting.getSetting("deviceBus"),1000);
                portOpened = true;
                this.inputDevice = pHandle.port.getInputStream();
                this.outputDevice = pHandle.port.getOutputStream();
                // With a 1000 ms receive timeout, a read on inputDevice returns after about a
                // second without data instead of blocking indefinitely.
                pHandle.port.enableReceiveTimeout(1000);
                logger.info("    ReceiveTimeout:" + pHandle.port.getReceiveTimeout());
                if ( pHandle.port.isReceiveTimeoutEnabled() ) {
                    logger.info("    isReceiveTimeoutEnabled:true");
                } else {
                    logger.info("    isReceiveTimeoutEnabled:false");
                }
            } catch (Exception e) {
                // Closes any stream already obtained, and the port if this call opened it, so a
                // failed open leaves both fields null and the port free for the next open.
                try {
                    if ( inputDevice != null ) {
                        this.inputDevice.close();
                        this.inputDevice = null;
                    }
                    if ( outputDevice !=null ) {
                        this.outputDevice.close();
                        this.outputDevice = null;
                    }
                } catch (Exception ee) {
                    // Even when a close throws, both fields end up null.
                    this.inputDevice = null;
                    this.outputDevice = null;
                }
                if (portOpened) {
                    this.pHandle.close();
                }
                logger.error("  ! It failed in the port Open.");
            throw new JposException(JPOS_E_ILLEGAL, "200:It failed in the port Open.", e);
            }

            try {
            	int eventMask = 450;
                logger.debug("    pHandle.setRecvListener(this," + eventMask + ")");
                pHandle.setRecvListener(this, eventMask);
                // DTR is raised only after the listener is registered.
                pHandle.setDTR(true);
            } catch (Exception e) {
                // The port is closed again, so the next open can take it.
                this.pHandle.close();
                logger.error("  ! It failed in the registration of the SerialPortEventListener.");
            throw new JposException(JPOS_E_ILLEGAL, "200:It failed in the registration of the SerialPortEventListener.", e);
            }

            // Resetting both flags to true makes the first check log any line that is already low.
            this.statusDSR = true;
            this.statusCTS = true;

            // Incremented only after every step has succeeded, so a failed open leaves openCnt at
            // 0 and the next call tries the full open again.
            this.openCnt ++;
        }
    }

    /**
     * デバイスのクローズを行う。
     */
    public void closeDevice() throws JposException {
        synchronized (openCntCS) {
            // Only the last outstanding close releases the port; earlier ones just lower the
            // count.
            if (this.openCnt > 1) {
                this.openCnt --;
                return;
            }

            try {
                // DTR is lowered before the streams and the port are closed.
                pHandle.setDTR(false);
                if ( this.inputDevice != null ) {
                    this.inputDevice.close();
                    this.inputDevice = null;
                }
                if ( this.outputDevice != null ) {
                    this.outputDevice.close();
                    this.outputDevice = null;
                }
            } catch (Exception e) {
                inputDevice = null;
                outputDevice = null;
            }
            // Reached even when a stream close failed, so the port is released in either case.
            this.pHandle.close();
            this.openCnt --;
        }
    }

    /**
     * デバイスを使用可能にする。
     */
    public void enableDevice() throws JposException {
    }

    /**
     * デバイスを使用不可にする。
     */
    public void disableDevice() throws JposException {
    }

    /**
     * WirteDevice メソッド<br>
     * byte配列を指定したデバイスへ書き込む。<br>
     * @param writeData		byte配列
     */
    public void writeDevice(byte[] writeData) throws JposException {

        String WartMsg = "";
        // ボーレートから1ミリ秒あたりの送信バイト数を概算する
        int sleepTime = this.myBaudRate / 8000;
        if (sleepTime < 1) {
            sleepTime = 1;
        }
        // Null data returns before the line state is checked.
        if (writeData == null) {
            return;
        }
        // Serializes writers on the output stream, which exists only between a successful
        // openDevice and closeDevice.
        synchronized (this.outputDevice) {

            try {
                // Checks the lines before sending: an offline result (CTS and DSR both low)
                // becomes JPOS_E_NOHARDWARE, and any other error code is rethrown unchanged.
                this.checkOffline();
            } catch (JposException e) {
                if (e.getErrorCode() == JPOS_E_OFFLINE) {
                    WartMsg = "300:write failure.(Power off)";
                    logger.error(WartMsg);
                    throw new JposException(JPOS_E_NOHARDWARE, WartMsg);
                }
                throw e;
            }

            try {
                outputDevice.write(writeData);
                try {
                    // Waits ceil(length / sleepTime) ms for CTS and DSR to be high together. For
                    // example, 100 bytes at 115200 baud gives (100 + 13) / 14 = 8 ms, and at 9600
                    // baud gives 100 ms.
                    this.checkDSR(((writeData.length + (sleepTime - 1)) / sleepTime));
                } catch (JposException e) {
                    // Only the offline code is converted. A busy timeout from checkDSR
                    // (JPOS_E_FAILURE) is not rethrown here, so the write then returns normally.
                    if (e.getErrorCode() == JPOS_E_OFFLINE) {
                        WartMsg = "300:write failure.(Power off)";
                        logger.error(WartMsg);
                        throw new JposException(JPOS_E_NOHARDWARE, WartMsg);
                    }
                }
            } catch (JposException je) {
                // Passes JposExceptions through unchanged, so the NOHARDWARE above is not
                // rewrapped as JPOS_E_ILLEGAL by the general catch.
                throw je;
            } catch (Exception e) {
                WartMsg = "300:write failure. " + e.getMessage();
                logger.error(WartMsg, e);
                throw new JposException(JPOS_E_ILLEGAL ,WartMsg, e);
            }

        }
    }

    /**<br>
     * ReadDevice メソッド<br>
     * 指定されたデバイスからbyte配列へ読み込みを行う。<br>
     * @param bytesArray	byte配列
     * @param millsecTimeout	待ち時間 ミリ秒
     * @return 読み込み件数
     */
    public int readDevice(byte[] bytesArray, int millsecTimeout) throws JposException {

    	String strMessage = "";
        int ret = 0;

        try {

            // DTR is raised before each read. The count comes straight from InputStream.read, so
            // it can be below the array length, for example when the 1000 ms receive timeout
            // expires first.
            synchronized (this.inputDevice) {
            	pHandle.setDTR(true);
                ret = inputDevice.read(bytesArray);
            }

        } catch (Exception e) {
            strMessage = "200:read failure. " + e.getMessage();
            logger.error(strMessage, e);
            throw new JposException(JPOS_E_ILLEGAL ,strMessage, e);
        }

        return ret;
    }

    /**
     * getReadStatus メソッド<br>
     * 指定されたデバイスからbyte配列へ読み込みを行う。<br>
     * @param bytesArray	byte配列
     * @param waitmillsecond	待ち時間 ミリ秒
     * @return				読み込み件数
     */
    public int readStatus(byte[] bytesArray,int waitmillsecond)
            throws JposException {

        return 0;
    }

    /**
     * 	デバイスに対するデータ入出力の排他権を獲得する。<br>
     */
    public void lockReadWrite() throws JposException	{
        // Not reentrant: a second lock, even from the same thread, throws RW_LOCK_ALREADY until
        // unlockReadWrite runs.
        synchronized (readWriteLock) {
            if (readWriteCS.equals(this.RW_LOCK_ON)) {
                throw new JposException(this.RW_LOCK_ALREADY);
            } else {
                readWriteCS = this.RW_LOCK_ON;
            }
        }
    }

    /**
     * 	デバイスに対するデータ入出力の排他権を開放する。<br>
     */
    public void unlockReadWrite() throws JposException {
        synchronized (readWriteLock) {
            // Any caller can clear the flag, not only the one that set it.
            if (readWriteCS.equals(this.RW_LOCK_OFF)) {
                throw new JposException(this.RW_LOCK_NONE);
            } else {
                readWriteCS = this.RW_LOCK_OFF;
            }
        }
    }

    /**
     * IOctrlメソッド<br>
     * @param controlCode	制御コード
     * @param obj			制御コード毎のパラメータ
     */
    public Object deviceIOCtrl(int controlCode,Object obj) throws JposException {

        Object ret = null;
        Boolean bStatus = true;

        // Codes not listed here do nothing, and every path returns null.
        switch ( controlCode ) {

            case 10002:		// 入出力の排他権獲得
                this.lockReadWrite();
                break;
            case 10003:		// 入出力の排他権開放
                this.unlockReadWrite();
                break;
            case IO_DIO_SET_DTR:
                // IO_DIO_SET_DTR expects a Boolean argument, and IO_DIO_CHECK_DSR expects a Long;
                // any other type fails the cast.
                bStatus = (Boolean)obj;
                this.pHandle.setDTR(bStatus.booleanValue());
                break;
            case IO_DIO_CHECK_DSR:
                this.checkDSR(((Long)obj).longValue());
                break;

        }
        return ret;
    }

    /**
     * オフライン状態のチェックを行う。 CTS, DSRフラグどちらもoffであればオフライン扱いにする。
     *
     */
    private void checkOffline() throws JposException {

        String strMessage	= "";

        // Each line is read once with no waiting; a single high line is enough to count as online.
        boolean ctsFlg = this.pHandle.isCTS();
        boolean dsrFlg = this.pHandle.isDSR();

        if ( ctsFlg != this.statusCTS ) {
            if ( ctsFlg ) {
                logger.info("DBG:CTS On");
            } else {
                logger.info("DBG:CTS Off");
            }
            this.statusCTS = ctsFlg;
        }
        if ( dsrFlg != this.statusDSR ) {
            if ( dsrFlg ) {
                logger.info("DBG:DSR On");
            } else {
                logger.info("DBG:DSR Off");
            }
            this.statusDSR = dsrFlg;
        }

        if ( !ctsFlg && !dsrFlg ) {
            strMessage = "300:CTS,DSR off";
            throw new JposException(JPOS_E_OFFLINE, strMessage);
        }

    }

    /**
     * CTSフラグとDSRフラグが両方ONになるまで待つ。
     * 両方OFFの場合はオフライン扱いとする。
     * @param waitmillsecond 	負数:タイムアウトなし
     * 							0以上:指定の時間でタイムアウトする。単位はミリ秒
     */
    private void checkDSR(long waitmillsecond) throws JposException {

        String strMessage	= "";

        // Polls both lines every 10 ms until they are both high, both low, or the wait runs out.
        long waitStartTime = System.currentTimeMillis();

        for (;;) {

            boolean ctsFlg = this.pHandle.isCTS();
            boolean dsrFlg = this.pHandle.isDSR();

            if ( ctsFlg != this.statusCTS ) {
                if ( ctsFlg ) {
                    logger.info("DBG:CTS On");
                } else {
                    logger.info("DBG:CTS Off");
                }
                this.statusCTS = ctsFlg;
            }
            if ( dsrFlg != this.statusDSR ) {
                if ( dsrFlg ) {
                    logger.info("DBG:DSR On");
                } else {
                    logger.info("DBG:DSR Off");
                }
                this.statusDSR = dsrFlg;
            }

            // Both high means ready. Both low is reported as offline at once, regardless of the
            // wait. With only one line high, polling continues.
            if ( ctsFlg && dsrFlg ) {
                break;
            }

            if ( !ctsFlg && !dsrFlg ) {
                strMessage = "300:CTS,DSR off";
                throw new JposException(JPOS_E_OFFLINE, strMessage);
            }


            // Example: with a wait of 8, the first pass has 8 ms left and sleeps 10 ms; the second
            // pass computes about -2 and throws "Printer Busy". So any wait under 10 ms gets
            // exactly one re-poll.
            if (waitmillsecond >= 0) {

                long waitTime = waitmillsecond - (System.currentTimeMillis() - waitStartTime);
                if ( waitTime <= 0 ) {
                    strMessage = "300:Printer Busy(DSR off)";
                    logger.error(strMessage);
                    throw new JposException(JPOS_E_FAILURE, strMessage);
                }

            }

            //スレッドを休める
            try { Thread.sleep(10); } catch (Exception e) {}

        }

        return;

    }

    /**
     * 機器への接続情報設定
     * @throws JposException
     */
    private void ioSetting() throws JposException {

        String	WartMsg = "";
        String	RecoveryActionInfo = "?????";
        String	comport = "";

        try {
            // Only the exact string "RS232" passes; anything else is rejected with JPOS_E_ILLEGAL
            // before the port is configured.
            String devBus = this.setting.getSetting("deviceBus");

            if (!devBus.equals("RS232")) {
                WartMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "setDevice error : Device is not RS232C[" + devBus + "]", RecoveryActionInfo);
                throw new JposException(JPOS_E_ILLEGAL,WartMsg);
            }


            comport = this.setting.getSetting("portName");
            this.pHandle.setComPort(comport);

            // Each helper maps its setting string to an RXTX constant and falls back to a default
            // for unknown text; the matching is case-sensitive.
            this.setDeviceDataBit( setting.getSetting("dataBits"));
            this.setDeviceParityBit( setting.getSetting("parityBit"));
            this.setDeviceFlowContorol( setting.getSetting("flowControl"));
            this.setDeviceStopBit( setting.getSetting("stopBits"));

            // A non-numeric BaudRate throws NumberFormatException, which is wrapped below as
            // JPOS_E_FAILURE; myBaudRate then keeps its old value.
            int iBaudRate = Integer.parseInt(setting.getSetting("BaudRate"));
            this.pHandle.setBaudRate(iBaudRate);
			this.myBaudRate = iBaudRate;

        } catch (JposException je) {
            throw je;
        } catch (Exception e) {
            WartMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), RecoveryActionInfo);
            throw new JposException(JPOS_E_FAILURE, WartMsg, e);
        }
    }

    /**
     * Accepts "5" to "8"; any other string gives 8 data bits.
     */
    private void setDeviceDataBit(String strValue) {
        int iBit = 8;
        if (strValue.equals("5")) {
            iBit = 5;
        } else if (strValue.equals("6")) {
            iBit = 6;
        } else if (strValue.equals("7")) {
            iBit = 7;
        } else if (strValue.equals("8")) {
            iBit = 8;
        } else {
            iBit = 8;
        }
        this.pHandle.setDataBit(iBit);
    }
    /**
     * Unknown text gives no parity.
     */
    private void setDeviceParityBit(String strValue) {
        int iParity = SerialPort.PARITY_NONE;
        if (strValue.equals("EVEN")) {
            iParity = SerialPort.PARITY_EVEN;
        } else if (strValue.equals("ODD")) {
            iParity = SerialPort.PARITY_ODD;
        } else if (strValue.equals("NONE")) {
            iParity = SerialPort.PARITY_NONE;
        } else if (strValue.equals("MARK")) {
            iParity = SerialPort.PARITY_MARK;
        } else if (strValue.equals("SPACE")) {
            iParity = SerialPort.PARITY_SPACE;
        } else {
            iParity = SerialPort.PARITY_NONE;
        }
        this.pHandle.setParityBit(iParity);
    }
    /**
     * "XON_XOFF" enables software flow control in both directions and "HARDWARE" enables RTS/CTS
     * in both directions; anything else turns flow control off.
     */
    private void setDeviceFlowContorol(String strValue) {
        int iFlowControl = SerialPort.FLOWCONTROL_NONE;
        if (strValue.equals("NONE")) {
            iFlowControl = SerialPort.FLOWCONTROL_NONE;
        } else if (strValue.equals("XON_XOFF")) {
            iFlowControl = SerialPort.FLOWCONTROL_XONXOFF_IN | SerialPort.FLOWCONTROL_XONXOFF_OUT;
        } else if (strValue.equals("HARDWARE")) {
            iFlowControl = SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT;
        } else {
            iFlowControl = SerialPort.FLOWCONTROL_NONE;
        }
        this.pHandle.setFlowContorol(iFlowControl);
    }
    /**
     * "1.5" selects one and a half stop bits; unknown text gives one stop bit.
     */
    private void setDeviceStopBit(String strValue) {
        int iStopBit = SerialPort.STOPBITS_1;
        if (strValue.equals("1")) {
            iStopBit = SerialPort.STOPBITS_1;
        } else if (strValue.equals("1.5")) {
            iStopBit = SerialPort.STOPBITS_1_5;
        } else if (strValue.equals("2")) {
            iStopBit = SerialPort.STOPBITS_2;
        } else {
            iStopBit = SerialPort.STOPBITS_1;
        }
        this.pHandle.setStopBit(iStopBit);
    }

    /**
     * Only logs the event type. It neither reads incoming data nor updates statusCTS or statusDSR,
     * so readDevice and the polling checks work independently of it.
     */
    public void serialEvent(SerialPortEvent event) {
        switch (event.getEventType()) {
            case SerialPortEvent.BI:						//Break interrupt
                logger.info("    serialEvent:BI.");
                break;
            case SerialPortEvent.OE:						//Overrun error
                logger.error("    serialEvent:Over run error.");
                break;
            case SerialPortEvent.PE:						//Parity error
                logger.error("    serialEvent:Parity run error.");
                break;
            case SerialPortEvent.FE:						//Framing error
                logger.error("    serialEvent:Framing run error.");
                break;
            case SerialPortEvent.CD:						//Carrier detect
                logger.info("    serialEvent:CD.");
                break;
            case SerialPortEvent.CTS:						//Clear to send
                logger.info("    serialEvent:CTS.");
                break;
            case SerialPortEvent.DSR:						//Data set ready
                logger.info("    serialEvent:DSR.");
                break;
            case SerialPortEvent.RI:						//Ring indicator
                logger.info("    serialEvent:RI.");
                break;
            case SerialPortEvent.OUTPUT_BUFFER_EMPTY:		//Output buffer is empty
                logger.info("    serialEvent:Buffer empty.");
                break;
            case SerialPortEvent.DATA_AVAILABLE:			//Data available on at least one port
                logger.info("    serialEvent:Data Available.");
                break;
            default:
                logger.info("    serialEvent:other(" + event.getEventType() + " )");
                break;
        }
    }
}
