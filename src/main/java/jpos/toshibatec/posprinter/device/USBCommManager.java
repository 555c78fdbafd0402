/*
 * Drives a USB printer entirely through static native calls on TECUSBJNI. openDevice loads the
 * native side with init, applies the two log levels from settings, opens the device by its numeric
 * vendor and product IDs and adds a change listener; closeDevice removes the listener and closes
 * the device. Reads, writes, status reads and control codes go straight to the native calls.
 * Nested opens are counted as in the serial manager, and the read/write lock is a static flag
 * shared by all instances.
 */
package jpos.toshibatec.posprinter.device;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.toshibatec.posprinter.services.IDiscernment;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.setting.ISetting;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**<br>
 * USBの制御管理を行うクラス<br>
 *
 */
public class USBCommManager implements IDeviceManagerEx,  JposConst,
		POSPrinterConst, POSPrinterServiceConst {

	// ----------------------------------------------
	//                  フィールド変数
	// ----------------------------------------------
	public static final int	IO_DIO_CHECK_POWER	= 40001;
	/**
	 * Control code for deviceIOCtrl whose Integer argument is passed unchanged to TECUSBAbortPipe.
	 */
	public static final int	IO_DIO_ABORT_PIPE	= 40002;

	/**
	 * Values 0 and 1, named for the read and write directions of IO_DIO_ABORT_PIPE.
	 */
	public static final int	IO_DIO_AP_READ	= 0;
	public static final int	IO_DIO_AP_WRITE	= 1;

	public static final String	RW_LOCK_ON			= "lock";
	public static final String	RW_LOCK_OFF			= "unlock";
	public static final int		RW_LOCK_ALREADY		= -1;
	public static final int		RW_LOCK_NONE		= -2;
	private static Log logger = LogFactory.getLog(USBCommManager.class);
	
	/**	識別子	*/
	protected IDiscernment discernment	= null;

	/**	機種情報	*/
	protected ISetting setting			= null;

	/**
	 * Only the first open and the last close reach the native library; calls in between only
	 * change this count.
	 */
	private int openCnt					= 0;			//多重openのカウント値
	private static Object openCntCS		= new Object();	//多重openのためのオブジェクト

	/**
	 * Static, so a lock taken by one instance blocks lockReadWrite on every other instance.
	 */
	private static String readWriteCS	= RW_LOCK_OFF;	//readとwriteを先着一方にするためのキー値
	private static final Object readWriteLock	= new Object();	//monitor for readWriteCS, whose value changes

	// ----------------------------------------------
	//                  メソッド
	// ----------------------------------------------

	public USBCommManager( IDiscernment discernment, ISetting setting ) {

		this.discernment = discernment;
		this.setting = setting;

	}

	/**
	 * デストラクタメソッドのように利用される。
	 */
	public void destructor() {
		this.discernment	= null;
		this.setting		= null;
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
	public void openDevice( Object obj ) throws JposException {

		int ret = 0;
		String vendorID = "";
		String productID = "";

		synchronized (openCntCS) {
			if (this.openCnt > 0) {
				this.openCnt++;
				return;
			}


			try {
				// A missing native library surfaces as UnsatisfiedLinkError, which is an Error
				// rather than an Exception, so it is caught separately and reported as
				// JPOS_E_NOEXIST.
				TECUSBJNI.init();
			}
			catch (UnsatisfiedLinkError e) {
                logger.error("  ! Load JNI error.");
                throw new JposException( JposConst.JPOS_E_NOEXIST, "100" + e.getMessage() );
			}

			// Both IDs are parsed as decimal integers. A parse failure here, or in the log levels,
			// escapes as NumberFormatException because these lines sit outside the try.
			vendorID	= setting.getSetting("vendorID");
			productID	= setting.getSetting("productID");

			int	tecusbLibLogLevel	= 3;
			int	tecusbJNILogLevel	= 3;
			String str	= "";

			// The default of 3 applies only until the setting is read, since the parse overwrites
			// it.
			str = setting.getSetting("tecusbLibLogLevel");
			tecusbLibLogLevel	= Integer.parseInt(str);

			str = setting.getSetting("tecusbJNILogLevel");
			tecusbJNILogLevel	= Integer.parseInt(str);

			int	vID	= Integer.parseInt( vendorID );
			int pID	= Integer.parseInt( productID );
			try {
				TECUSBJNI.SetLibLogLevel( tecusbLibLogLevel );
				TECUSBJNI.SetJNILogLevel( tecusbJNILogLevel );
				ret = TECUSBJNI.OpenUSB(vID, pID);
				// Any nonzero result fails the open with that result appended; for example, 5
				// gives "Open error!5", and openCnt stays at 0.
				if (ret != 0) {
	                logger.error("  ! OpenUSB error. ret:" + ret);
	                throw new JposException( JposConst.JPOS_E_FAILURE, "Open error!" + ret );
				}

				// The listener result is stored but not checked, so the open succeeds whatever it
				// returns.
				ret = TECUSBJNI.AddUSBChangeListener();
			} catch (JposException je) {
				throw je;
			} catch (Exception e) {
                logger.error("  ! USB Open failure.");
                throw new JposException( JposConst.JPOS_E_ILLEGAL, "200:USB Open failure.", e );
			}
			// Incremented only after OpenUSB returns 0, so a failed open can be retried from
			// scratch.
			this.openCnt++;
		}
	}


	/**
	 * デバイスのクローズを行う。
	 */
	public void closeDevice() throws JposException {

		int ret = 0;

		synchronized (openCntCS) {
			if (this.openCnt > 1) {
				this.openCnt--;
				return;
			}

			// Native errors are ignored, and the count is lowered regardless.
			try {
				ret = TECUSBJNI.RemoveUSBChangeListener();
				ret = TECUSBJNI.CloseUSB();
			}
			catch (Exception e) {
			}
			this.openCnt--;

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

		int ret = 0;

		try {
			// A null array fails on length, is caught below and is reported as JPOS_E_ILLEGAL. A
			// nonzero native result becomes the JposException error code directly.
			ret = TECUSBJNI.WriteUSB( writeData, writeData.length );
			if (ret != 0) {
				WartMsg = "300:write failure. ";
				logger.error( WartMsg );
				throw new JposException(ret, WartMsg);
			}
		} catch (JposException je) {
			throw je;
		} catch (Exception e) {
			WartMsg = "300:write failure. " + e.getMessage();
			logger.error( WartMsg, e);
			throw new JposException(JPOS_E_ILLEGAL ,WartMsg, e);
		}

	}

	/**<br>
	 * ReadDevice メソッド<br>
	 * 指定されたデバイスからbyte配列へ読み込みを行う。<br>
	 * @param bytesArray	byte配列
	 * @param waitmillsecond	待ち時間 ミリ秒
	 * @return 読み込み件数
	 */
	public int readDevice(byte[] bytesArray, int waitmillsecond) throws JposException {

		String	strMessage	= "";
		int ret				= 0;

		try {
			ret = TECUSBJNI.ReadUSB(bytesArray);
		} catch (Exception e) {
			strMessage = "200:read failure. " + e.getMessage();
			logger.error(strMessage, e);
			throw new JposException(JPOS_E_ILLEGAL ,strMessage, e);
		}

		return (ret);
	}

	/**
	 * getReadStatus メソッド<br>
	 * 指定されたデバイスからbyte配列へ読み込みを行う。<br>
	 * @param bytesArray	byte配列
	 * @param waitmillsecond	待ち時間 ミリ秒
	 * @return				読み込み件数
	 */
	public int readStatus( byte[] bytesArray, int waitmillsecond) throws JposException {
		int ret = 0;
		String	strMessage	= "";

		try {
			// Unlike readDevice, a failure here is reported as JPOS_E_FAILURE.
			ret = TECUSBJNI.ReadStatus(bytesArray);
		} catch (Exception e) {
			strMessage = "200:read failure. " + e.getMessage();
			logger.error(strMessage, e);
			throw new JposException(JPOS_E_FAILURE ,strMessage, e);
		}
		return (ret);
	}

	/**
	 * 	デバイスに対するデータ入出力の排他権を獲得する。<br>
	 */
	public void lockReadWrite() throws JposException {

		synchronized (readWriteLock) {
			if (readWriteCS.equals(RW_LOCK_ON)) {
				throw new JposException(RW_LOCK_ALREADY);
			} else {
				readWriteCS = RW_LOCK_ON;
			}
		}
	}

	/**
	 * 	デバイスに対するデータ入出力の排他権を開放する。<br>
	 */
	public void unlockReadWrite() throws JposException {

		synchronized (readWriteLock) {
			if (readWriteCS.equals(RW_LOCK_OFF)) {
				throw new JposException(RW_LOCK_NONE);
			} else {
				readWriteCS = RW_LOCK_OFF;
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
		int lRet = 0;

		switch (controlCode) {
		case 10002:		// 入出力の排他権獲得
			lockReadWrite();
			break;
		case 10003:		// 入出力の排他権開放
			unlockReadWrite();
			break;
		case IO_DIO_CHECK_POWER:
			// A native status of 2001 is returned as Integer 1, and every other status as Integer
			// 2.
			int status = TECUSBJNI.CheckUSB();
			switch ( status ) {
			case 2001:		// オンライン
				ret = new Integer(1);
				break;
			default:
				ret = new Integer(2);
				break;
			}
			break;
			case IO_DIO_ABORT_PIPE:
				{
					logger.info("    TECUSBAbortPipe >");
					// IO_DIO_ABORT_PIPE expects an Integer argument; any nonzero native result
					// raises JPOS_E_FAILURE.
					int num = ((Integer)obj).intValue();
					lRet = TECUSBJNI.TECUSBAbortPipe(num);
					if (lRet != 0) {
						logger.error("    TECUSBAbortPipe failure.<");
						throw new JposException(JPOS_E_FAILURE);
					}
					logger.info("    TECUSBAbortPipe Successful.<");
				}
				break;
		}
		return (ret);
	}
	
	/**
	 * Only logs the result and returns 0; it changes neither openCnt nor any other state.
	 */
	public static int onUSBDeviceChange(int result){
		logger.info("    onUSBDeviceChange("+result+").");
		return 0;
	}
}
