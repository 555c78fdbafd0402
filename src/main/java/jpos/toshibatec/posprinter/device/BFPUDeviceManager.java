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
 *  USB接続デバイス操作
 **/
public class BFPUDeviceManager implements IPOSPrinterDeviceManager, JposConst, POSPrinterConst, POSPrinterServiceConst, BFPDeviceConst, Runnable
{
	// ロガー
	private static Log logger = LogFactory.getLog( BFPUDeviceManager.class );
	/**
	 * デバイスの状態(1:処理中)
	 */	
	public final static int THREAD_BEGINING = 1;
	/**
	 * デバイスの状態(2:終了)
	 */	
	public final static int THREAD_ENDED 	= 2;
	/**
	 * デバイスの状態(3:サスペンド)
	 */	
	public final static int THREAD_SUSPEND 	= 3;
	/**
	 * 初期デバイスステータス取得待ちの上限(ミリ秒)
	 */
	private final static long STATUS_READ_TIMEOUT = 5000;

	/**
	 * イベント配信
	 */
	protected JavaPOSEventManager eventMgr = null;
	/**
	 * イベント配信（スレッド）
	 */
	protected JavaPOSEventThread eventThread = null;
	
	
	/**
	 * プロパティデータアクセスクラス
	 */
	protected POSPrinterPropData propdata = null;
	
	/**
	 * サービス識別クラス
	 */
	protected POSPrinterServiceDiscernment discernment = null;
	/**
	 * 設定クラス
	 */
	protected ISetting setting = null;
	/**
	* デバイス通信の為の汎用クラス
	*/
	protected IDeviceManagerEx commMgr = null;
	/**
	* デバイス監視スレッド
	*/
	private Thread deviceWatcherThread = null;
	/**
	 * デバイス監視スレッド動作フラグ
	 */
	private volatile boolean killDWThread = false;
	/**
	 * デバイス監視スレッド動作フラグ
	 */
	private volatile boolean suspendFlag = false;
	/**
	 * スレッドの状態
	 */
	private volatile int stateDWThread = THREAD_ENDED;
	/**
	* デバイス通信の為の汎用クラス
	*/
	private BFPBaseDeviceManager baseDeviceMgr = null;	
	/**
	 * デバイスの状態byteデータ(前回)
	 */
	private byte[] deviceStatebyte = new byte[4];	
	/**
	 * 初期デバイスの状態を読み込んだかどうかのフラグ
	 */
	private volatile boolean deviceStatusRead = false;	
	
	/**
	 * ACKを受信待ち フラグ
	 */
	private volatile boolean waitACK = false;	
	
	/**
	 * CRを受信待ち フラグ
	 */
	private volatile boolean waitCR = false;	
	
	/**
	 * 受信データ
	 */
	private volatile byte rcvData = 0;	
	
	/**
	 * monitor object
	 */
	private Object RWthreadLock = new Object();
	/**
	 * monitor object
	 */
	private Object devAccessLock = new Object();
	
	/**
	 * ポートオープンフラグ
	 */
	private boolean openFlg = false;	
	
	
	/**
	 * 電源監視ハンドル
	 */
	private long lPowerHandle=0L;
	
	/**
	 * コンストラクタ
	 * 
	 */
	public BFPUDeviceManager( POSPrinterServiceDiscernment discernment)
	{
		
		// discernment is stored first because every factory below takes it. baseDeviceMgr receives
		// this instance so it can call back into it.
		this.discernment = discernment;
		// イベント配信（スレッド）を生成する。
		eventThread = POSPrinterEventThreadFactory.getInstance(this.discernment,null);
		//イベント配信を生成する。
		eventMgr = POSPrinterEventManagerFactory.getInstance(this.discernment,null);
		// プロパティ管理の生成
		propdata = POSPrinterPropData.getInstance( discernment );
		// 設定クラスの生成
		setting = POSPrinterSettingFactory.getInstance( this.discernment );

		// The escape sequence list is built here, before any print call can use it.
		baseDeviceMgr = new BFPBaseDeviceManager(this.discernment,this);
		//サポートエスケープシーケンスビットマスクリストからエスケープシーケンスリストの作成
		baseDeviceMgr.makeDeviceESCList();
		//スレッドの状態を設定
		setThreadState(THREAD_ENDED);

	}
	
	
	/**
	 * デストラクタ
	 * 
	 */
	public void destructor()
	{
		// After this runs, every delegating method fails, because baseDeviceMgr is null.
		discernment = null;	
		// イベント配信（スレッド）を破棄する。
		eventThread = null;
		// イベント配信を破棄する。
		eventMgr = null;
		propdata = null;
		setting = null;
		baseDeviceMgr.destructor();
		
		baseDeviceMgr = null;
			
	}	
	/**
	 * 物理デバイスの説明を取得する。
	 * 
	 * @return 物理デバイスの説明
	 */
	public String getPhysicalDeviceDescription( )
	{
		return baseDeviceMgr.getPhysicalDeviceDescription();
	}	
	/**
	 * 物理デバイスの名前を取得する。
	 * 
	 * @return 物理デバイスの名前
	 */
	public String getPhysicalDeviceName( )
	{
		return baseDeviceMgr.getPhysicalDeviceName();
	}	
    /**
     * デバイスをオープンする
     * 
     * @param device デバイス名
     * @throws JposException JposException
     */	
	public void openDevice( Object device ) throws JposException
	{
    	String	path = "";
    	int baudrate = 0;
		int dataBit = 0;
		String stopBit = "";
		
		// 設定値からインタフェースを取得
		String strvendorID = setting.getSetting( "vendorID" );
		String strproductID = setting.getSetting( "productID" );
		// parseInt throws an unchecked NumberFormatException for a missing or non-numeric setting,
		// not a JposException.
		int vendorID = Integer.parseInt(strvendorID);
		int productID = Integer.parseInt(strproductID);

		try 
		{

			commMgr = USBCommFactory.getInstance( this.discernment,setting,vendorID,productID );
				try 
				{
					// A failure to open the port is swallowed and recorded in openFlg.
					// baseDeviceMgr.openDevice still runs, and enableDevice retries the port.
					commMgr.openDevice(null);
					openFlg = true;
				} 
				catch (Exception e) 
				{
					openFlg = false;
				}
				baseDeviceMgr.openDevice(null);
			
		}
		catch (JposException je)
		{
			throw je;
		}	
			
		
	}
    /**
     * デバイスをクローズする
     * 
     * @throws JposException JposException
     */	
	public void closeDevice( ) throws JposException
	{
		String strvendorID = "";
		String strproductID = "";
		String strRefCount = "";
		String sres = "";
		int vendorID =0;
		int productID=0;
		
		// 設定値からインタフェースを取得
		strvendorID = setting.getSetting( "vendorID" );
		strproductID = setting.getSetting( "productID" );
		vendorID = Integer.parseInt(strvendorID);
		productID = Integer.parseInt(strproductID);
	
		// 共通デバイスをクローズします。
		baseDeviceMgr.closeDevice( );
		// 一旦、デバイスクローズ
		if (openFlg)
		{
			commMgr.closeDevice( );
		}
		// 通信クラス正常性チェック
		if( commMgr != null )
		{
			USBCommFactory.deleteInstance(discernment,vendorID,productID);
			commMgr = null;
		}
		

			
		//デバイスオープンフラッグＯＦＦ
		openFlg = false;
		
		
	}
    /**
     * デバイス使用開始
     * 
     * @throws JposException JposException
     */	
	public void enableDevice( ) throws JposException
	{
	
		// If openDevice could not open the USB port, it is retried here. The watcher must be
		// running and the first status read before initPrinter and enableDevice are called.
		try
		{
			if(openFlg == false)
			{
				commMgr.openDevice( null );
				openFlg=true;
			}
			// デバイス状態監視スレッドを開始する。
			beginDWThread();
			//初期デバイス取得待ち
			waitForReadStatus();
			baseDeviceMgr.initPrinter();
			baseDeviceMgr.enableDevice();

		}
		catch( JposException e )
		{
			// On failure the base manager is disabled and the watcher stopped, so a failed enable
			// leaves no polling thread behind.
			baseDeviceMgr.disableDevice();
			// デバイス状態監視スレッドを終了する。
			terminateDWThread(1000);
			throw e;
		}
		
	}
    /**
     * デバイス使用終了
     * 
     * @throws JposException JposException
     */	
	public void disableDevice( ) throws JposException
	{
		
		//共通デバイスを操作します。
		baseDeviceMgr.disableDevice();
		
		// デバイス状態監視スレッドを終了する。
		terminateDWThread(1000);
		
	}
	/**
	 * デバイスにデータを送信する
	 * 
	 * @param data 送信データ
	 * @throws JposException JposException
	 */
	public void writeDevice( byte[] data ) throws JposException
	{
		String lenData = "";
		String logData = "";
		String sres = "";
		int  res = 0;
		int logDumpMaxLength = 0;
		int phaseflash = 0;
		String setstr = "";
		int setnum = 0;
		int power = 0;
		Object astMsg = null;
		

		try
		{
			//送信データの確認
			if ( data == null )
			{
				// Null data is ignored without error or log.
				return;
			}
			lenData = " length=" + data.length;
		
			// The log dump is capped at logMaxForWrite and at the data length. With a setting of
			// 64 and 10 bytes of data, 10 bytes are dumped.
			logDumpMaxLength = Integer.parseInt( setting.getSetting( "logMaxForWrite" ) );
			if( data.length < logDumpMaxLength )
			{
				logDumpMaxLength = data.length;
			}
			
			//デバイスに送信するデータをlogに出力する。
			logData = POSPrinterServiceDiscernment.byteToHexStringList( data, " ", logDumpMaxLength, -1 );
			logger.info( "    write" + lenData + ", data=" + logData );
		
			//デバイス状態確認
			baseDeviceMgr.checkDeviceStatus();
				
			//データを挿入したデータを作成して出力
			if( data.length <= 4096 )
			{
					// Up to 4096 bytes go out in one write.
					commMgr.writeDevice( data );
					astMsg = null;
			}
			else
			{
					//４K単位で分割して出力
					byte[] buffData = null;
					int fullBlockCount;
					int startMap;
					int last;
	
					// 4Kで分割する
					fullBlockCount = ( data.length + ( 4096 - 1 ) ) / 4096;
					// Blocks are 4096 bytes with the remainder in the last block. For 10000 bytes:
					// (10000+4095)/4096 = 3 blocks of 4096, 4096 and 1808. This branch only runs
					// above 4096 bytes, so there are at least 2 blocks.
					startMap = 0;
					// 分割版データを送信する。
					for( int i=1; i <= fullBlockCount; i++ )
					{
						//　最終ブロックの場合
						if ( i == fullBlockCount )
						{
							// 残りのデータ長
							last = data.length - startMap;
						}
						//　それ以外のブロック時
						else
						{
							last = 4096;
						}
						// 1ブロックのデータ長の配列を生成する。
						buffData = new byte[last];
						// データを設定する。
						for( int j=0; j < buffData.length; j++ )
						{
							buffData[ j ] = data[ startMap++ ];
						}
						// 1ブロック分のデータを送信する。
						commMgr.writeDevice( buffData );
						buffData = null;
					}
		
			}
				
					
			
		}
		catch(JposException e)
		{
			logger.error(e.getMessage());
			throw e;
		}
		catch(Exception e)
		{
			// A JposException passes through unchanged. Any other exception is wrapped as
			// JPOS_E_ILLEGAL with the "300" prefix.
			String msg = "300:write failure. " + e.getMessage();
			logger.error(msg, e);
			throw new JposException(JPOS_E_ILLEGAL, msg, e );
		}

	}
	/**
	 * デバイスからデータを受信する
	 * 
	 * @param buffer 受信データ
	 * @param offset 受信データ中の開始位置
	 * @throws JposException JposException
	 * @return 受信したバイト数
	 */
	public int readDevice( byte[] buffer, int offset ) throws JposException
	{
		int res = 0;
		String sres = "";
		try
		{
			
			// Every exception here, including a JposException, is rewrapped as JPOS_E_ILLEGAL with
			// the "200" prefix. The return value is the number of bytes read into buffer from
			// offset.
			res = commMgr.readDevice( buffer, offset );
			
		}
		catch(Exception e)
		{
			String msg = "200:read failure. " + e.getMessage();
			logger.error(msg, e);
			throw new JposException(JPOS_E_ILLEGAL, msg, e );
		}
		return res;
	}	
	
	/**
	 * デバイス制御
	 * 
	 * @param control コントロールコード
	 * @param obj オブジェクト
	 * @throws JposException JposException
	 * @return 制御結果
	 */
	public Object deviceIOCtrl( int control, Object obj ) throws JposException
	{
		Object res = null;
				
		// Controls 8, 9, 10002 and 10003 act on this class's watcher and comm lock, and they
		// return null. Every other code, including 10 used by the flash commands, is answered by
		// baseDeviceMgr.
		switch( control )
		{
			// 監視スレッドの中断
			case 8:
				suspendDWThread( );
			break;
			
			// 監視スレッドの再開
			case 9:
				resumeDWThread( );
			break;			
			
			// 読み書きのロック
			case 10002:
				lockReadWrite( );
			break;
			
			// 読み書きのロック解除
			case 10003:
				unlockReadWrite( );
			break;	
			
			default:
				// デバイス共通クラスへディレクト
				res = baseDeviceMgr.deviceIOCtrl( control, obj );
				break;
		}
		return res;
			
	}


	/**
	 * 停電通知機能サポート確認
	 * 
	 * @return 通知有無
	 */
	public int getCapPowerReporting()
	{
		// This always reports 0, independent of baseDeviceMgr.
		return JPOS_PR_NONE;
	}

	/**
	 * 停電通知設定取得
	 * 
	 * @return 現在の設定状態
	 */
	public int getPowerNotify()
	{
		return baseDeviceMgr.getPowerNotify();
	}


	/**
	 * 停電通知設定をする
	 * 
	 * @param notifyFlag:停電通知ON/OFF
	 * @throws JposException JposException
	 */
	public void setPowerNotify(int notifyFlag) throws JposException
	{
		baseDeviceMgr.setPowerNotify(notifyFlag);
	}
	
	/**
	 * 電源状態を取得する。
	 * 
	 * @return 電源状態
	 */
	public int getPowerState()
	{
		return baseDeviceMgr.getPowerState();
	}
	
	/**
	 * ステータス情報サポート確認
	 * 
	 * @return ステータス情報サポート可否(true:OK / false:NG)
	 */
	public boolean getCapStatisticsReporting(	)
	{
		return baseDeviceMgr.getCapStatisticsReporting();
	}
	
	/**
	 * デバイスの統計カウンタ更新可否
	 * 
	 * @return true:統計カウンタの更新可/false:統計カウンタの更新不可
	 */
	public boolean getCapUpdateStatistics(	)
	{
		return  baseDeviceMgr.getCapUpdateStatistics();	
	}
	
	/**
	 * ステータス情報を取得
	 * 
	 * @param statisticsBuffer カンマ区切りのステータス情報
	 * @return ステータス情報文字列
	 * @throws JposException JposException
	 */
	public String retrieveStatistics(
									String[] statisticsBuffer )
	throws JposException
	{
		String res = ""; 
		
		res = baseDeviceMgr.retrieveStatistics(statisticsBuffer);
		
		return res;
	}
	
	/**
	 * ステータス情報を初期化する
	 * 
	 * @param statistics カンマ区切りのステータス情報
	 * @throws JposException JposException
	 */
	public void resetStatistics(
						String statistics )
	throws JposException
	{
		baseDeviceMgr.resetStatistics(statistics );
	}
	
	/**
	 * ステータス情報を更新する。
	 * 
	 * @param statistics カンマ区切りのステータス情報
	 * @throws JposException JposException
	 */
	public void updateStatistics(
						String statistics )
	throws JposException
	{
		baseDeviceMgr.updateStatistics( statistics );
	}

	/**
	 * ファームウェアのバージョンチェック機能コマンドサポート確認
	 * 
	 * @return ファームウェアのバージョンチェック機能サポート可否(true:OK / false:NG)
	 */
	public boolean getCapCompareFirmwareVersion(	)
	{
		return baseDeviceMgr.getCapCompareFirmwareVersion();
	}
	
	/**
	 * ファームウェアプログラムアップデート機能コマンドサポート確認
	 * 
	 * @return ファームウェアプログラムアップデート機能サポート可否(true:OK / false:NG)
	 */
	public boolean getCapUpdateFirmware(	)
	{
		return baseDeviceMgr.getCapUpdateFirmware();
	}
	
	/**
	 * ファームウェアバージョンチェック
	 * 
	 * @param firmwareFileName ファームウェア情報ファイル名
	 * @param result 結果
	 * @throws JposException JposException
	 */
	public void compareFirmwareVersion(
							String firmwareFileName,
							int[] result )
	throws JposException
	{
		baseDeviceMgr.compareFirmwareVersion(firmwareFileName,result );
	}
	
	/**
	 * ファームウェアプログラムアップデート
	 * 
	 * @param firmwareFileName ファームウェアプログラムファイル名
	 * @throws JposException JposException
	 */
	public void updateFirmware(
	    	  		String firmwareFileName )
	throws JposException
	{
		baseDeviceMgr.updateFirmware(firmwareFileName);
	}
	/**
	 * 対応言語コードを取得
	 * 
	 * @return 対応言語
	 */
	public int getCapCharacterSet( )
	{
		return baseDeviceMgr.getCapCharacterSet();
	}

	/**
	 * ジャーナルへ同時印字が可能か取得
	 * 
	 * @return true:同時印字可能/false:同時印字不可
	 */
	public boolean getCapConcurrentJrnRec( )
	{
		return baseDeviceMgr.getCapConcurrentJrnRec();
	}
	/**
	 * 伝票に同時印字が可能か取得
	 * 
	 * @return true:同時印字可能/false:同時印字不可
	 */
	public boolean getCapConcurrentJrnSlp( )
	{
		return baseDeviceMgr.getCapConcurrentJrnSlp();
	}
	/**
	 * パゲーモードへの同時印字が可能か取得
	 * 
	 * @return true:同時印字可能/false:同時印字不可
	 */
	public boolean getCapConcurrentPageMode( )
	{
		return baseDeviceMgr.getCapConcurrentPageMode();
	}
	/**
	 * レシートへの同時印字が可能か取得
	 * 
	 * @return true:同時印字可能/false:同時印字不可
	 */
	public boolean getCapConcurrentRecSlp( )
	{
		return baseDeviceMgr.getCapConcurrentRecSlp();
	}

	/**
	 * カバー情報に対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapCoverSensor( ){ return baseDeviceMgr.getCapCoverSensor(); }

	/**
	 * コード変換に対応しているか取得
	 * 
	 * @return true:コード変換指定可能/false:コード変換指定不可
	 */
	public boolean getCapMapCharacterSet( )
	{
		return baseDeviceMgr.getCapMapCharacterSet();
	}
	/**
	 * トランザクションプリントに対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapTransaction( )
	{
		return baseDeviceMgr.getCapTransaction();
	}	

	/**
	 * Journal Station が搭載されているか取得
	 * 
	 * @return true:搭載/false:非搭載
	 */
	public boolean getCapJrnPresent( )
	{
		return baseDeviceMgr.getCapJrnPresent();
	}
	/**
	 * Journal Station が二色印刷対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapJrn2Color( )
	{
		return baseDeviceMgr.getCapJrn2Color();
	}
	/**
	 * Journal Station がボールド印刷対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapJrnBold( )
	{
		return baseDeviceMgr.getCapJrnBold();
	}

	/**
	 * Journal Station が2倍高さ印字対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapJrnDhigh( )
	{
		return baseDeviceMgr.getCapJrnDhigh();
	}
	/**
	 * Journal Station が2倍幅印字対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapJrnDwide( )
	{
		return baseDeviceMgr.getCapJrnDwide();
	}
	/**
	 * Journal Station が2倍幅＆高さ印字対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapJrnDwideDhigh( )
	{
		return baseDeviceMgr.getCapJrnDwideDhigh();
	}

	public boolean getCapJrnEmptySensor( )
	{
		return baseDeviceMgr.getCapJrnEmptySensor();
	}
	/**
	 * Journal Station がイタリック印字対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapJrnItalic( )
	{
		return baseDeviceMgr.getCapJrnItalic();
	}

	public boolean getCapJrnNearEndSensor( )
	{
		return baseDeviceMgr.getCapJrnNearEndSensor();
	}
	/**
	 * Journal Station がアンダーライン印字対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapJrnUnderline( )
	{
		return baseDeviceMgr.getCapJrnUnderline();
	}

	public int getCapJrnCartridgeSensor( )
	{
		return baseDeviceMgr.getCapJrnCartridgeSensor();
	}

	public int getCapJrnColor( )
	{
		return baseDeviceMgr.getCapJrnColor();
	}

	/**
	 * レシートが搭載されているか取得
	 * 
	 * @return true:搭載/false:非搭載
	 */
	public boolean getCapRecPresent( )
	{
		return baseDeviceMgr.getCapRecPresent();
	}
	/**
	 * レシートが二色印刷対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapRec2Color( )
	{
		return baseDeviceMgr.getCapRec2Color();
	}
	/**
	 * レシートがバーコード印刷対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapRecBarCode( )
	{
		return baseDeviceMgr.getCapRecBarCode();
	}
	/**
	 * レシートがビットマップ印字対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapRecBitmap( )
	{
		return baseDeviceMgr.getCapRecBitmap();
	}
	/**
	 * レシートがボールド印刷対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapRecBold( )
	{
		return baseDeviceMgr.getCapRecBold();
	}
	/**
	 * レシートが2倍高さ印字対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapRecDhigh( )
	{
		return baseDeviceMgr.getCapRecDhigh();
	}
	/**
	 * レシートが2倍幅印字対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapRecDwide( )
	{
		return baseDeviceMgr.getCapRecDwide();
	}
	/**
	 * レシートが2倍幅＆高さ印字対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapRecDwideDhigh( )
	{
		return baseDeviceMgr.getCapRecDwideDhigh();
	}
	/**
	 * レシートの用紙無しセンサ状態を取得できるか取得
	 * 
	 * @return true:状態取得可能/false:状態取得不可
	 */
	public boolean getCapRecEmptySensor( )
	{
		return baseDeviceMgr.getCapRecEmptySensor();
	}
	/**
	 * レシートがイタリック印字対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapRecItalic( )
	{
		return baseDeviceMgr.getCapRecItalic();
	}
	/**
	 * レシートが左縦印字対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapRecLeft90( )
	{
		return baseDeviceMgr.getCapRecLeft90();
	}
	/**
	 * レシートの用紙ニアエンドセンサ状態を取得できるか取得
	 * 
	 * @return true:状態取得可能/false:状態取得不可
	 */
	public boolean getCapRecNearEndSensor( )
	{
		return baseDeviceMgr.getCapRecNearEndSensor();
	}
	/**
	 * レシートがペーパカット対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapRecPapercut( )
	{
		return baseDeviceMgr.getCapRecPapercut();
	}
	
	/**
	 * レシートが右縦印字対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapRecRight90( )
	{
		return baseDeviceMgr.getCapRecRight90();
	}
	
	/**
	 * レシートが１８０°回転印字対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapRecRotate180( )
	{
		return baseDeviceMgr.getCapRecRotate180();
	}
	
	/**
	 * レシートがデータの先頭または末尾に捺印印刷対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapRecStamp( )
	{
		return baseDeviceMgr.getCapRecStamp();
	}
	
	/**
	 * レシートがアンダーライン印字対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapRecUnderline( )
	{
		return baseDeviceMgr.getCapRecUnderline();
	}
	
	
	/**
	 * レシートセットカートリッジセンサ状態を取得できるか取得
	 * 
	 * @return セットカートリッジセンサの種類
	 */
	public int getCapRecCartridgeSensor( )
	{
		return  baseDeviceMgr.getCapRecCartridgeSensor();
	}
	
	/**
	 * レシートで指定できる印字色を取得
	 * 
	 * @return 印字色
	 */
	
	public int getCapRecColor( )
	{
		return baseDeviceMgr.getCapRecColor();
	}
	/**
	 * レシート印字データ先頭から印字開始までのデータ数を取得
	 * 
	 * @return mSに対応する値
	 */
	
	public int getCapRecMarkFeed( )
	{
		return baseDeviceMgr.getCapRecMarkFeed();
	}

	/**
	 * ページモードが対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapRecPageMode( ) 
	{
		return baseDeviceMgr.getCapRecPageMode();	
	}	
	/**
	 * 伝票が搭載されているか取得
	 * 
	 * @return true:搭載/false:非搭載
	 */
	public boolean getCapSlpPresent( )
	{
		return baseDeviceMgr.getCapSlpPresent();
	}
		
	public boolean getCapSlpFullslip( )
	{
		return baseDeviceMgr.getCapSlpFullslip();
	}
	
	/**
	 * 伝票が二色印刷対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapSlp2Color( )
	{
		return baseDeviceMgr.getCapSlp2Color();
	}
	/**
	 * 伝票がバーコード印刷対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapSlpBarCode( )
	{
		return baseDeviceMgr.getCapSlpBarCode();
	}
	/**
	 * 伝票がビットマップ印字対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapSlpBitmap( )
	{
		return baseDeviceMgr.getCapSlpBitmap();
	}
	/**
	 * 伝票がボールド印刷対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapSlpBold( )
	{
		return baseDeviceMgr.getCapSlpBold();
	}
	/**
	 * 伝票が2倍高さ印字対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapSlpDhigh( )
	{
		return baseDeviceMgr.getCapSlpDhigh();
	}
	/**
	 * 伝票が2倍幅印字対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapSlpDwide( )
	{
		return baseDeviceMgr.getCapSlpDwide();
	}
	/**
	 * 伝票が2倍幅＆高さ印字対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapSlpDwideDhigh( )
	{
		return baseDeviceMgr.getCapSlpDwideDhigh();
	}
	/**
	 * 伝票の用紙無しセンサ状態を取得できるか取得
	 * 
	 * @return true:状態取得可能/false:状態取得不可
	 */
	public boolean getCapSlpEmptySensor( )
	{
		return baseDeviceMgr.getCapSlpEmptySensor();
	}
	/**
	 * 伝票がイタリック印字対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapSlpItalic( )
	{
		return baseDeviceMgr.getCapSlpItalic();
	}
	/**
	 * 伝票左縦印字対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapSlpLeft90( )
	{
		return baseDeviceMgr.getCapSlpLeft90();
	}
	/**
	 * 伝票の用紙ニアエンドセンサ状態を取得できるか取得
	 * 
	 * @return true:状態取得可能/false:状態取得不可
	 */
	public boolean getCapSlpNearEndSensor( )
	{
		return baseDeviceMgr.getCapSlpNearEndSensor();
	}
	
	/**
	 * 伝票右縦印字対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapSlpRight90( )
	{
		return baseDeviceMgr.getCapSlpRight90();
	}
	
	/**
	 * 伝票１８０°回転印字対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapSlpRotate180( )
	{
		return baseDeviceMgr.getCapSlpRotate180();
	}
	
	/**
	 * 伝票アンダーライン印字対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapSlpUnderline( )
	{
		return baseDeviceMgr.getCapSlpUnderline();
	}
	
	/**
	 * 伝票両面印字が対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapSlpBothSidesPrint( )
	{
		return baseDeviceMgr.getCapSlpBothSidesPrint();
	}
	
	/**
	 * 伝票セットカートリッジセンサ状態を取得できるか取得
	 * 
	 * @return セットカートリッジセンサの種類
	 */
	public int getCapSlpCartridgeSensor( )
	{
		return  baseDeviceMgr.getCapSlpCartridgeSensor();
	}
	
	/**
	 * 伝票で指定できる印字色を取得
	 * 
	 * @return 印字色
	 */
	
	public int getCapSlpColor( )
	{
		return baseDeviceMgr.getCapSlpColor();
	}
	/**
	 * ページモードが対応しているか取得
	 * 
	 * @return true:対応/false:非対応
	 */
	public boolean getCapSlpPageMode() 
	{
		return baseDeviceMgr.getCapSlpPageMode();
	}
	
			
	/**
	 * コード変換可能な国名リストを取得
	 * 
	 * @return カンマ区切りの国名文字列リスト
	 */
	public String getCharacterSetList( )
	{
		return baseDeviceMgr.getCharacterSetList();
	}
	
	/**
	 * フォントの種類リストを取得
	 * 
	 * @return カンマ区切りのフォントの名称文字列リスト
	 */
	public String getFontTypefaceList()
	{
		return baseDeviceMgr.getFontTypefaceList();
	}	
	
	
	/**
	 * ジャーナルプリンタの1行の文字数リストを取得
	 * 
	 * @return カンマ区切りのジャーナルプリンタの1行の文字数(->JRN LineChars)
	 */
	public String getJrnLineCharsList()
	{
		return baseDeviceMgr.getJrnLineCharsList();
	}	
	/**
	 * レシートプリンタの1行の文字数リストを取得
	 * 
	 * @return カンマ区切りのレシートプリンタの1行の文字数(->REC LineChars)
	 */
	public String getRecLineCharsList()
	{
		return baseDeviceMgr.getRecLineCharsList();
	}	
	
	/**
	 * バーコードの印字向き角度リストを取得
	 * 
	 * @return カンマ区切りのバーコードの角度(->REC RotateSpecial)
	 */
	public String getRecBarCodeRotationList()
	{
		return baseDeviceMgr.getRecBarCodeRotationList();
	}	
	
	
	/**
	 * ビットマップの印字向き角度リストを取得
	 * 
	 * @return カンマ区切りのビットマップの角度(->REC RotateSpecial)
	 */
	public String getRecBitmapRotationList()
	{
		return baseDeviceMgr.getRecBitmapRotationList();
	}	

	/**
	 * 伝票プリンタの1行の文字数リストを取得
	 * 
	 * @return カンマ区切りの伝票プリンタの1行の文字数(->SLP LineChars)
	 */
	public String getSlpLineCharsList()
	{
		return baseDeviceMgr.getSlpLineCharsList();
	}	

	/**
	 * バーコードの印字向き角度リストを取得
	 * 
	 * @return カンマ区切りのバーコードの角度(->SLP RotateSpecial)
	 */
	public String getSlpBarCodeRotationList()
	{
		return baseDeviceMgr.getSlpBarCodeRotationList();
	}	
	
	
	/**
	 * ビットマップの印字向き角度リストを取得
	 * 
	 * @return カンマ区切りのビットマップの角度(->SLP RotateSpecial)
	 */
	public String getSlpBitmapRotationList()
	{
		return baseDeviceMgr.getSlpBitmapRotationList();
	}	

	
	/**
	 * 非同期印刷を設定する。
	 * 
	 * @param mode 非同期印刷の開始
	 * @throws JposException JposException
	 */
	public void setAsyncMode( boolean mode ) throws JposException
	{
		baseDeviceMgr.setAsyncMode(mode);
	}	

	/**
	 * カートリッジ通知備設定
	 * 
	 * @param cartrigeSensor カートリッジ通知
	 * @throws JposException JposException
	 */
	public void setCartridgeNotify(
	    		int cartrigeSensor ) throws JposException
	{
		baseDeviceMgr.setCartridgeNotify(cartrigeSensor);
	}	

	/**
	 * 文字コードセットを変更する
	 * 
	 * @param charaterSet 対応言語
	 * @throws JposException JposException
	 */
	public void setCharacterSet(
	    		int charaterSet ) throws JposException
	{
		baseDeviceMgr.setCharacterSet(charaterSet);
	}	

	/**
	 * 可変フラグの状態を設定する
	 * 
	 * @param reqFlag 可変フラグ状態
	 * @throws JposException JposException
	 */
	public void setFlagWhenIdle( boolean reqFlag ) throws JposException
	{
		baseDeviceMgr.setFlagWhenIdle(reqFlag);
	}	

	/**
	 * コード変換の有効 / 無効を設定
	 * 
	 * @param mapCharacterSet 有効：true/無効：false
	 * @throws JposException JposException
	 */
	public void setMapCharacterSet(
	    		boolean mapCharacterSet ) throws JposException
	{
		baseDeviceMgr.setMapCharacterSet(mapCharacterSet);
	}	

	/**
	 * コード変換の設定
	 * 
	 * @param mapMode 設定するモード
	 * @throws JposException JposException
	 */
	public void setMapMode(
	    		int mapMode ) throws JposException
	{
		baseDeviceMgr.setMapMode(mapMode);
	}	

	/**
	 * ページモードの開始位置を設定する。
	 * 
	 * @param horizontalPosition 水平位置（ドット数指定）
	 * @throws JposException JposException
	 */
	public void setPageModeHorizontalPosition(
	    		int horizontalPosition ) throws JposException
	{
		baseDeviceMgr.setPageModeHorizontalPosition(horizontalPosition);
	}	
	/**
	 * ページモードの印字エリアを設定する。
	 * 
	 * @param area 印字エリア
	 * @throws JposException JposException
	 */
	public void setPageModePrintArea(
	    		String area ) throws JposException
	{
		baseDeviceMgr.setPageModePrintArea(area);
	}	
	/**
	 * ページモードの印字方向を設定する。
	 * 
	 * @param printDirection 印字方向
	 * @throws JposException JposException
	 */
	public void setPageModePrintDirection(
	    		int printDirection ) throws JposException
	{
		baseDeviceMgr.setPageModePrintDirection(printDirection);
	}	
	/**
	 * ページモードの印字ステーションを設定する。
	 * 
	 * @param station 印字位置
	 * @throws JposException JposException
	 */
	public void setPageModeStation(
	    		int station ) throws JposException
	{
		baseDeviceMgr.setPageModeStation(station);
	}	
	/**
	 * ページモードの垂直方向の開始位置を設定する。
	 * 
	 * @param verticalPosition 垂直位置
	 * @throws JposException JposException
	 */
	public void setPageModeVerticalPosition(
	    		int verticalPosition ) throws JposException
	{
		baseDeviceMgr.setPageModeVerticalPosition(verticalPosition);
	}	
	/**
	 * 縦横印刷の設定をする。
	 * 
	 * @param rotateSpecial 縦横印刷
	 * @throws JposException JposException
	 */
	public void setRotateSpecial(
	    		int rotateSpecial ) throws JposException
	{
		baseDeviceMgr.setRotateSpecial(rotateSpecial);
	}	
	
	
	/**
	 * ジャーナル印字の1行の文字数を設定する
	 * 
	 * @param mode ->JRN LineChars プロパティで設定された値(1～)
	 * @throws JposException JposException
	 */
	public void setJrnLineChars(
	    		int mode ) throws JposException
	{
		baseDeviceMgr.setJrnLineChars(mode);
	}	
	
	/**
	 * ジャーナル印字の行間設定を設定する
	 * 
	 * @param height ->JRN LineHeight プロパティで設定された値
	 * @throws JposException JposException
	 */
	public void setJrnLineHeight(
	    		int height ) throws JposException
	{
		baseDeviceMgr.setJrnLineHeight(height);
	}	

	/**
	 * ジャーナル印字の行間隔設定を設定する
	 * 
	 * @param spacing ->JrnLineSpacing プロパティで設定された値(1～)
	 * @throws JposException JposException
	 */
	public void setJrnLineSpacing(
	    		int spacing ) throws JposException
	{
		baseDeviceMgr.setJrnLineSpacing(spacing);
	}	

	/**
	 * ジャーナル印字で高解像度モードの指定をする。
	 * 
	 * @param letterQuality 高解像度モードが有効：true/無効：false
	 * @throws JposException JposException
	 */
	public void setJrnLetterQuality(
	    		boolean letterQuality ) throws JposException
	{
		baseDeviceMgr.setJrnLetterQuality(letterQuality);
	}	

	/**
	 * ジャーナル印字で印字インクの切り替えをする。
	 * 
	 * @param jrnCurrentCartridge 印字インクの指定
	 * @throws JposException JposException
	 */
	public void setJrnCurrentCartridge(
	    		int jrnCurrentCartridge ) throws JposException
	{
		baseDeviceMgr.setJrnCurrentCartridge(jrnCurrentCartridge);
	}	

	/**
	 * レシート印字の1行の文字数を設定する
	 * 
	 * @param chars ->REC LineChars プロパティで設定された値(1～)
	 * @throws JposException JposException
	 */
	public void setRecLineChars(
	    		int chars ) throws JposException
	{
		baseDeviceMgr.setRecLineChars(chars);
	}	
	/**
	 * レシート印字の行間設定を設定する
	 * 
	 * @param height ->REC LineHeight プロパティで設定された値
	 * @throws JposException JposException
	 */
	public void setRecLineHeight(
	    		int height ) throws JposException
	{
		baseDeviceMgr.setRecLineHeight(height);
	}	
	
	/**
	 * レシート印字の行間隔設定を設定する
	 * 
	 * @param spacing ->REC LineSpacing プロパティで設定された値(1～)
	 * @throws JposException JposException
	 */
	public void setRecLineSpacing(
	        	int spacing ) throws JposException
	{
		baseDeviceMgr.setRecLineSpacing(spacing);
	}	
	
	
	/**
	 * レシート印字で高解像度モードの指定をする。
	 * 
	 * @param letterQuality 高解像度モードが有効：true/無効：false
	 * @throws JposException JposException
	 */
	public void setRecLetterQuality(
	    		boolean letterQuality ) throws JposException
	{
		baseDeviceMgr.setRecLetterQuality(letterQuality);
	}	
	
	
	/**
	 * レシート印字で印字インクの切り替えをする。
	 * 
	 * @param recCurrentCartridge 印字インクの指定
	 * @throws JposException JposException
	 */
	public void setRecCurrentCartridge(
	    		int recCurrentCartridge ) throws JposException
	{
		baseDeviceMgr.setRecCurrentCartridge(recCurrentCartridge);
	}
		
	
	/**
	 * 伝票印字の1行の文字数を設定する
	 * 
	 * @param chars ->SLP LineChars プロパティで設定された値(1～)
	 * @throws JposException JposException
	 */
	public void setSlpLineChars(
	    		int chars ) throws JposException
	{
		baseDeviceMgr.setSlpLineChars(chars);
	}	
	
	
	/**
	 * 伝票印字の行間設定を設定する
	 * 
	 * @param height ->SLP LineHeight プロパティで設定された値
	 * @throws JposException JposException
	 */
	public void setSlpLineHeight(
	    		int height ) throws JposException
	{
		baseDeviceMgr.setSlpLineHeight(height);
	}	
	
	/**
	 * 伝票印字の行間隔設定を設定する
	 * 
	 * @param spacing ->SLP LineSpacing プロパティで設定された値(1～)
	 * @throws JposException JposException
	 */
	public void setSlpLineSpacing(
	        	int spacing ) throws JposException
	{
		baseDeviceMgr.setSlpLineSpacing(spacing);
	}	
	
	
	/**
	 * 伝票印字で高解像度モードの指定をする。
	 * 
	 * @param letterQuality 高解像度モードが有効：true/無効：false
	 * @throws JposException JposException
	 */
	public void setSlpLetterQuality(
	    		boolean letterQuality ) throws JposException
	{
		baseDeviceMgr.setSlpLetterQuality(letterQuality);
	}	
	
	
	/**
	 * 伝票印字で印字インクの切り替えをする。
	 * 
	 * @param slpCurrentCartridge 印字インクの指定
	 * @throws JposException JposException
	 */
	public void setSlpCurrentCartridge(
	    		int slpCurrentCartridge ) throws JposException
	{
		baseDeviceMgr.setSlpCurrentCartridge(slpCurrentCartridge);
	}

	/**
	 * 各印字バッファのクリア
	 * 
	 * @throws JposException JposException
	 */
	public void clearOutput( ) throws JposException
	{
		baseDeviceMgr.clearOutput();
	}
	/**
	 * ダイレクトＩ／Ｏ
	 * 
	 * @param command コマンド番号
	 * @param data データ
	 * @param object オブジェクト
	 * @throws JposException JposException
	 */
	public void directIO(
	    		int command,
	    		int[] data,
	    		Object object ) throws JposException
	{
		// Commands 115 and 116 are handled in this class because they drive the watcher thread and
		// comm lock kept here. All other commands go to baseDeviceMgr.
		switch( command )
		{
			// フラッシュメモリへのビットマップ登録開始
			case 115:
				directIOSetBitmapFlashStart();
			break;
			
			// フラッシュメモリへのビットマップ登録終了
			case 116:
				directIOSetBitmapFlashEnd();
			break;
			
			default:
				baseDeviceMgr.directIO( command, data ,object);
		}
		
	}
	/**
	 * ダイレクトＩ／Ｏ(コマンド：DIO_SET_BITMAP_FLASH_START)
	 * Flash の消去とフラッシュメモリから印字するコマンドの送信
	 * 
	 * @throws JposException JposException
	 */
	private void directIOSetBitmapFlashStart(
	 		  ) throws JposException
	{
		String lenData = "";
		String logData = "";
		String sres = "";
		int  res = 0;
		int phaseflash = 0;
		Object astMsg = null;
		Object obj = null;
			
			// The claim, enable and async checks come before any device access. Control 10 falls
			// through to baseDeviceMgr and its result is cast to Boolean.
			if ( propdata.getClaimed() == false )
			{
				throw new JposException( JPOS_E_NOTCLAIMED, POSPrinterServiceDiscernment.makeExcMsg("000","authority error(Exclusive).","?????") );
			}
			if ( propdata.getDeviceEnabled() == false )
			{
				throw new JposException( JPOS_E_DISABLED, POSPrinterServiceDiscernment.makeExcMsg("000","authority error(Disable).","?????") );
			}
			// 非同期書き込み中か確認
			if ( (Boolean) deviceIOCtrl( 10, null) == true )
			{
				throw new JposException( JPOS_E_BUSY, POSPrinterServiceDiscernment.makeExcMsg("300","Async write now.","?????") );
		
			}		
			// Flash start sequence: suspend the watcher and arm the ACK/NAK wait, then send the
			// two flash commands under the comm lock and wait up to 5 s. After that, arm the CR
			// wait, send the erase command and wait up to 8 s. Finally notify baseDeviceMgr with
			// control 4 and resume the watcher.
			try
			{
							
				// デバイス状態監視スレッドを中断する。
				suspendDWThread();
				//ACK/NAK受信待ちの準備
				initwaitForReadAckOrNak();	
		
				try { Thread.sleep(100); } catch (Exception e) {}
		
				
				// writeDevice does not take the comm lock itself, so callers that need exclusive
				// access lock around it.
				lockReadWrite();
				// phaseflash marks that the comm lock is held, so the catch below releases it only
				// in that case. lockReadWrite retries with no limit, so a lock left held could
				// stall the next caller.
				phaseflash = 1;
				
				//フラッシュメモリに設定
				writeDevice( DEV_CMD_SelectMemoryType_Flash );
				//フラッシュメモリ割り振り
				writeDevice( DEV_CMD_Flash_Allocation );
				
				unlockReadWrite();
				phaseflash = 0;
				
						
					try
					{
						
						// ACK/NAKを受信するまで待つ
						res = waitForReadData( 5000L );
						// ACK and NAK both end the wait, and the sequence continues either way.
						logger.info("    ACK/NAK read successful!");
					}
					catch( Exception e )
					{
						// A timeout does not stop the sequence. The pending read is cancelled
						// through commMgr control 40002, as the log text says, and the erase
						// command is still sent.
						logger.warn("    ACK/NAK read timeout!");
						// ACK/NAK受信待ちをやめる。
						try
						{
							Integer param = new Integer( 0 );
							commMgr.deviceIOCtrl( USBCommManager.IO_DIO_ABORT_PIPE, param );
						}
						catch ( Exception e2 )
						{
							logger.error("    TECUSBAbortPipe failure!");
						}
					}
				
					//デバイス状態監視スレッドを中断する。
					suspendDWThread();
					//CR受信待ちの準備
					initwaitForReadCR();
		
				//フラッシュメモリ消去コマンド
				
					lockReadWrite();
					// waitForReadData left the watcher suspended, so the suspend just above
					// returns at once. The CR flags take effect when the next wait resumes the
					// watcher.
					phaseflash = 1;
					writeDevice( DEV_CMD_Erace_FlashSector );

					unlockReadWrite();
					phaseflash = 0;

					try
					{
						// ＣＲを受信するまで待つ
						res = waitForReadData( 8000L );
						logger.info("    CR read successful!");
					}
					catch( Exception e )
					{
						logger.warn("    CR read timeout!");
						
						// ＣＲ受信待ちをやめる。
						try
						{
							Integer param = new Integer( 0 );
							commMgr.deviceIOCtrl( USBCommManager.IO_DIO_ABORT_PIPE, param );
						}
						catch ( Exception e2 )
						{
							logger.error("    TECUSBAbortPipe failure!");
						}
						
					}
					//監視スレッドを再開
					baseDeviceMgr.deviceIOCtrl( 4, null );
					// Both waits leave the watcher suspended, so it must be resumed here or status
					// polling stays off.
					resumeDWThread();
					
			}
			catch( JposException e )
			{
				//フラッシュメモリ操作フェーズなら、解放し直す
				if( phaseflash == 1 )
				{
					unlockReadWrite();
					phaseflash = 0;
				}
				
				// Resuming on failure keeps a failed flash sequence from leaving status polling
				// off. The claim and enable checks throw before the watcher is suspended.
				resumeDWThread();
				throw e;
			}
		
			
	
	}
	/**
	 * ダイレクトＩ／Ｏ(コマンド：DIO_SET_BITMAP_FLASH_END)
	 * SRAMから印字するコマンドの送信
	 * 
	 * @throws JposException JposException
	 */
	private void directIOSetBitmapFlashEnd( ) throws JposException
	{

		String lenData = "";
		String logData = "";
		String sres = "";
		int phaseflash = 0;
		Object obj = null;
			
			// Flash end sends one command under the comm lock and does not wait for a reply, so
			// the watcher is not suspended.
			if ( propdata.getClaimed() == false )
			{
				throw new JposException( JPOS_E_NOTCLAIMED, POSPrinterServiceDiscernment.makeExcMsg("000","authority error(Exclusive).","?????") );
			}
			if ( propdata.getDeviceEnabled() == false )
			{
				throw new JposException( JPOS_E_DISABLED, POSPrinterServiceDiscernment.makeExcMsg("000","authority error(Disable).","?????") );
			}
			// 非同期書き込み中か確認
			if ( (Boolean) deviceIOCtrl( 10, null) == true )
			{
				throw new JposException( JPOS_E_BUSY, POSPrinterServiceDiscernment.makeExcMsg("300","Async write now.","?????") );
		
			}		
			try
			{
				
				lockReadWrite();
				phaseflash = 1;
				
				//ＳＲＡＭ印字に設定
				writeDevice( DEV_CMD_SelectMemoryType_SRAM );
							
				unlockReadWrite();
				phaseflash = 0;
		
				baseDeviceMgr.deviceIOCtrl( 5, null );
			}
			catch( JposException e )
			{
				//フラッシュメモリ操作フェーズなら、解放し直す
				if( phaseflash == 1 )
				{
					unlockReadWrite();
					phaseflash = 0;
				}
	
				throw e;
			}
	
	}
	/**
	 * 印字を行う。
	 * 
	 * @param station 印字ステーション
	 * @param data 印字データ
	 * @throws JposException JposException
	 */
	public void printNormal(
	    		int station,
	    		String data ) throws JposException
	{
		baseDeviceMgr.printNormal(station, data);
	}
			
	/**
	 * 伝票とジャーナルに同時印字する。
	 * 
	 * @param station 印字ステーション
	 * @param slpData 伝票印字データ
	 * @param jrnData ジャーナル印字データ
	 * @throws JposException JposException
	 */
	public void printTwoNormal(
	    		int station,
	    		String slpData,
	    		String jrnData ) throws JposException
	{
		baseDeviceMgr.printTwoNormal(station, slpData, jrnData);
	}
	
	/**
	 * 即時印字を行う。
	 * 
	 * @param station 印字ステーション
	 * @param data プリント文字列
	 * @throws JposException JposException
	 */
	public void printImmediate(
	    		int station,
	    		String data ) throws JposException
	{
		baseDeviceMgr.printImmediate(station, data);
	}
	
	/**
	 * 書き込み用に用紙を挿入可能状態にする。
	 * 
	 * @param timeout タイムアウト(ミリ秒単位)
	 * @throws JposException JposException
	 */
	public void beginInsertion(
	    		int timeout ) throws JposException
	{
		baseDeviceMgr.beginInsertion(timeout);
	}	
	
	/**
	 * 挿入、読み取りを終了する。
	 * 
	 * @throws JposException JposException
	 */
	public void endInsertion( ) throws JposException
	{
		baseDeviceMgr.endInsertion();
	}	
	
	
	
	/**
	 * 媒体の搬送をし、プリンタからのリムーバルセンサーの入力待状態にする。
	 * 
	 * @param timeout タイムアウト値（ミリ秒単位)
	 * @throws JposException JposException
	 */
	public void beginRemoval(
	    		int timeout ) throws JposException
	{
		baseDeviceMgr.beginRemoval(timeout);
	}	
	
	/**
	 * ＦＦ、ＣＲによって用紙の収納部または取り出し口へ搬送する。
	 * 
	 * @throws JposException JposException
	 */
	public void endRemoval( ) throws JposException
	{
		baseDeviceMgr.endRemoval();
	}
	
	
	/**
	 * カットする。
	 * 
	 * @param percentage カット率
	 * @throws JposException JposException
	 */
	public void cutPaper(int percentage ) throws JposException
	{
		baseDeviceMgr.cutPaper(percentage);
	}	
	
	
	/**
	 * データを回転して印字する。
	 * 
	 * @param station 印字ステーション
	 * @param control 回転指定
	 * @throws JposException JposException
	 */
	public void rotatePrint(
	    		int station,int control ) throws JposException
	{
		baseDeviceMgr.rotatePrint(station, control );
	}
	
	
	/**
	 * バーコードの印字を行う。
	 * 
	 * @param station 印字ステーション
	 * @param data 印字データ
	 * @param symbology バーコードタイプ
	 * @param height 高さ
	 * @param width 幅
	 * @param alignment 配置
	 * @param textPosition ＨＲＩ文字表示位置
	 * @throws JposException JposException
	 */
	public void printBarCode(
	    			int station,
	    			String data,
	    			int symbology,
	    			int height,
	    			int width,
	    			int alignment,
	    			int textPosition ) throws JposException
	{
		baseDeviceMgr.printBarCode(	station,
								data,
								symbology,
								height,
								width,
								alignment,
								textPosition);
	}	
	
	
	
	/**
	 * ビットマップの印字を行う。
	 * 
	 * @param station 印字ステーション
	 * @param fileName ビットマップファイル名
	 * @param width 幅
	 * @param alignment 配置
	 * @throws JposException JposException
	 */
	public void printBitmap(
	    		int station,
	    		String fileName,
	    		int width,
	    		int alignment ) throws JposException
	{
		baseDeviceMgr.printBitmap(	station,
									fileName,
									width,
									alignment);
	}		

	
	
	/**
	 * プリントデータのバッファリングを行う。
	 * 
	 * @param station 印字ステーション
	 * @param control トランザクションコントロール
	 * @throws JposException JposException
	 */
	public void transactionPrint(
	    				int station,
	    				int control ) throws JposException

	{
		baseDeviceMgr.transactionPrint(station,control);
	}
	
	/**
	 * 印字実行前にデータをチェックする
	 * 
	 * @param station 印字ステーション
	 * @param data 検証データ
	 * @throws JposException JposException
	 */
	public void validateData(
	    				int station,
	    				String data ) throws JposException
	{
		baseDeviceMgr.validateData(	station,
		 							data );
	}			

	
	/**
	 * プリンタにビットマップ印刷データをローカルに登録する。
	 * 
	 * @param bitmapNumber ビットマップ番号
	 * @param station 印字ステーション
	 * @param fileName ファイル名
	 * @param width 幅（ドット単位）
	 * @param alignment 配置
	 * @throws JposException JposException
	 */
	public void setBitmap(
	    			int bitmapNumber,
	    			int station,
	    			String fileName,
	    			int width,
	    			int alignment ) throws JposException
	{
		baseDeviceMgr.setBitmap( 	bitmapNumber,
									station,
									fileName,
									width,
									alignment);
		
	}
	
	/**
	 * 自動（半自動）プリントデータID指定時の印字データを登録する。
	 * 
	 * @param location ロケーション
	 * @param data 印字データ
	 * @throws JposException JposException
	 */
	public void setLogo(
	    			int location,
	    			String data ) throws JposException
	{
		baseDeviceMgr.setLogo(	location,
								data );
	}
	
	/**
	 * 伝票印字面の切り替えをする。
	 * 
	 * @param side 印字面
	 * @throws JposException JposException
	 */
	public void changePrintSide(
	    			int side ) throws JposException
	{
		baseDeviceMgr.changePrintSide(	side );
	}	
	/**
	 * マークまで用紙を送る。
	 * 
	 * @param type マークタイプ
	 * @throws JposException JposException
	 */
	public void markFeed(
	    			int type ) throws JposException
	{
		baseDeviceMgr.markFeed(	type );
	}	
	/**
	 * ページモードにセットした印字エリアをクリアする。
	 * 
	 * @throws JposException JposException
	 */
	public void clearPrintArea( ) throws JposException
	{
		baseDeviceMgr.clearPrintArea( );
	}	
	/**
	 * ページモードの印字を行う。
	 * 
	 * @param control 印字指定
	 * @throws JposException JposException
	 */
	public void pageModePrint(
	    			int control ) throws JposException
	{
		baseDeviceMgr.pageModePrint(	control );
	}
	/**
	 * ビットマップデータをビットマップ番号に対応した形で印字する。
	 * 								  
	 * @param bitmapNumber ビットマップ番号
	 * @param bitmapData ビットマップデータ
	 * @param width 幅(ドット単位)
	 * @param alignment 配置
	 * @param control 印字頒布
	 * @throws JposException JposException
	 */
	public void printMemoryBitmap(
	    			int bitmapNumber,
	    			byte[] bitmapData,
					int width,
					int alignment,
	    			int control ) throws JposException
	{
		baseDeviceMgr.printMemoryBitmap(	bitmapNumber,
											bitmapData,
											width,
											alignment,
											control);
	}


	/**
	 * プロパティを初期化する。<br>
	 */
	public void initProperty( )
	{
		// Defaults are set first and current device status is applied over them.
		baseDeviceMgr.initProperty();
		baseDeviceMgr.RefreshPropValue();
	}

	/**
	 * デバイスステータスをプロパティに反映する。<br>
	 */
	public void RefreshPropValue( )
	{
		baseDeviceMgr.RefreshPropValue();
	
	}	
	
	/**
	 * 初期デバイスステータス取得待ち
	 * 
	 * @throws JposException POSプリンタ例外
	 */
	public void waitForReadStatus( ) throws JposException
	{
		// The flag is cleared first so that only a pass made after this call releases the wait.
		// The watcher sets the flag on every pass that reads valid status or finds the device
		// closed. With neither within STATUS_READ_TIMEOUT, this throws JPOS_E_NOHARDWARE.
		long startMs = System.currentTimeMillis();
		deviceStatusRead = false;
		
		//初期デバイスステータス読み込まるまで待つ
		while( deviceStatusRead == false )
		{
			if( System.currentTimeMillis() - startMs > STATUS_READ_TIMEOUT )
			{
				throw new JposException(JPOS_E_NOHARDWARE, "000:device status read timeout.");
			}
			try { Thread.sleep(100); } catch (Exception e) {}						
		}
		
		
	}
	
	
	
	/**
	 * 各フラグの初期化(ACKNAK受信待ち)
	 */
	private void initwaitForReadAckOrNak( )
	{
		rcvData = 0;
		waitACK = true;
		waitCR = false;
	}	
	
	/**
	 * 各フラグの初期化(CR受信待ち)
	 */
	private void initwaitForReadCR( )
	{
		rcvData = 0;
		waitACK = false;
		waitCR = true;
	}	
	
	
	/**
	 * ACK/NAKまたはCRの受信を待つ
	 * 
	 * @param startmsec タイムアウト値
	 * @return 受信データ
	 * @throws JposException POSプリンタ例外
	 */
	public byte waitForReadData( long startmsec ) throws JposException
	{
		// The watcher is resumed so it can read the reply. It was suspended beforehand so that the
		// flags armed by initwaitForReadAckOrNak/initwaitForReadCR take effect on its first pass.
		int  res = 0;
		long msec = 0;
		
		//デバイス監視スレッド再開
		resumeDWThread();
		
		long startMs = System.currentTimeMillis();
		
		while( true )
		{
			//データ取得
			if( rcvData != 0 )
			{
				//ＣＲ，ＡＣＫＮＡＫが受信した
				break;
			}
			
			try
			{
				//time out management
				msec = startmsec - (System.currentTimeMillis() - startMs);
				if( msec <= 0 )
				{
					// The watcher is stopped before the wait flags are cleared, so it does not go
					// back to status reading in the middle of the sequence. The throw is caught
					// just below and these steps repeat there. Repeating is harmless because
					// suspendDWThread returns at once when already suspended.
					suspendDWThread();
					waitACK = false;
					waitCR = false;
					
					throw new JposException(JPOS_E_TIMEOUT, "");
				}
				Thread.sleep( 100 );

			}
			catch (JposException je)
			{
				suspendDWThread();
				waitACK = false;
				waitCR = false;
				throw je;
			}
			catch (Exception e){}					
					
				
		}
		
		//デバイス監視スレッドを中断する。
		suspendDWThread();
		waitACK = false;
		waitCR = false;
		
		// On success the watcher had already set suspendFlag itself, so the suspend above does not
		// block. The value is 0x06, 0x15 or 0x0d.
		return rcvData;
		
	}

	
	
	/**
	 *  ステータスを取得してイベント配信する。
	 */
	public void run( )
	{
		int  dataLength = 0;
		
		
		// status holds exactly the 4 status bytes. readdata is shared by status reads and reply
		// reads.
		byte[] status = new byte[4];
		byte[] readdata = new byte[32];
		String stateMsg = "";
		int  res = 0;
			
		BFPDeviceState curstate = new BFPDeviceState();
		boolean notmatch = true;
		long sleepTime = 1000L;
		
		BFPDeviceState oldstate = null;
		
		long startMs = System.currentTimeMillis();
		
		
		while( killDWThread == false )
		{

			// The extra sleep keeps a suspended watcher from spinning on RWthreadLock. Without it,
			// every continue would retake the monitor immediately.
			if(getThreadState() == THREAD_SUSPEND)
			{		
				try {	Thread.sleep(100); } catch (Exception e) {}
			}
			
			// Suspend and resume form a handshake on RWthreadLock. The caller sets suspendFlag and
			// waits on this monitor, and this thread changes stateDWThread and notifies under the
			// same lock. The caller only wakes once the watcher has actually seen the flag.
			synchronized( RWthreadLock )
			{
				if( suspendFlag == true )
				{
					if( getThreadState() != THREAD_SUSPEND )
					{
						//スレッド中断
						setThreadState(THREAD_SUSPEND);
						RWthreadLock.notify();
					}
					// While suspended, the watcher skips all device access, so whoever suspended
					// it has the port alone. The loop test still runs after continue, so a
					// suspended watcher can still be killed.
					continue;
				}
				else
				{
					//スレッド再開
					setThreadState(THREAD_BEGINING);
					RWthreadLock.notify();
				}
			}	
		
			
		
			try 
			{
				// Reply mode is used while flash commands wait for an ACK/NAK or CR. Reads happen
				// under the comm lock so they do not interleave with writes from
				// directIOSetBitmapFlashStart.
				if( waitACK == true || waitCR == true)
				{
					lockReadWrite();
					try
					{
							//Readするデータがあるかチェック
							res = readDevice( readdata, 0 );
							
					}
					finally
					{
						unlockReadWrite();
					}
		
					if( res>0 )
					{
						//ＣＲ，ＡＣＫ，ＮＡＫ以外のデータは破棄
						stateMsg = POSPrinterServiceDiscernment.byteToHexStringList( readdata, " ", res, -1 );
		
						logger.info("    read(size:" + res + ",data:" + stateMsg + ")"); 
						// Only the first byte that matches the armed wait is kept. 0x06 and 0x15
						// count only while waitACK is set, and 0x0d only while waitCR is set.
						// Every other byte in the read is dropped.
						for(int i=0; i<res; i++)
						{
									
							// AcK/Nakが来た場合
							if( waitACK == true && ( readdata[i] == 0x06 || readdata[i] == 0x15 ) )
							{
								//0x06(ACK)or0x15(NAK)が来たので、出力を停止
								logger.info("    ACK or NAK Read["+ readdata[i] + "]" );
									
								//デバイス監視スレッドを中断する。
								synchronized(RWthreadLock)
								{
										// Only the flag is set here, not suspendDWThread(),
										// because this is the watcher thread itself and it would
										// wait for its own acknowledgement. It enters
										// THREAD_SUSPEND on its next pass. A later
										// suspendDWThread() from waitForReadData then finds the
										// flag already true and returns at once.
										suspendFlag = true;
								}
									
								// データを保持し、ループ抜ける。
								rcvData = readdata[i];
									
								startMs = System.currentTimeMillis();
								break;
							}
							
							// CRが来た場合
							if( waitCR == true && readdata[i] == 0x0d  )
							{
								//0x0d(CR)が来たので、出力を停止
								logger.info("    CR Read[" + readdata[i] + "]" );
								
								//デバイス監視スレッドを中断する。
								synchronized(RWthreadLock)
								{
										suspendFlag = true;
								}
									
								// データを保持し、ループ抜ける。
								rcvData = readdata[i];
								
								startMs = System.currentTimeMillis();
								break;
							}
									
						}
					}
					// In reply mode the watcher reads every 50 ms.
					Thread.sleep(50);
							
				}
				else
				{	
				
					//デバイスが開いているか確認
					if(((Integer)commMgr.deviceIOCtrl(USBCommManager.IO_DIO_CHECK_POWER,null)).intValue() == 1)
					{
						// Only a read of exactly 4 bytes counts as status. Any other length is
						// retried after 50 ms without touching the stored state.
						if( (dataLength = commMgr.readStatus( readdata,0 )) == 4 )
						{
						
							//ステータスデータを抽出する。
							for(int i=0; i<status.length; i++)
							{
								status[i] = readdata[i];
							}
											
							//第一、第二おチェック
							if(baseDeviceMgr.checkStatusData( status ) == false)
							{	
								// Status rejected by checkStatusData is discarded before the
								// comparison, so deviceStatebyte keeps the last accepted status.
								Thread.sleep(50);
								continue;
							}
							
							//前回のデータと違うか判定
							notmatch = false;
							// The loop has no break, so all 4 bytes are compared and all 4 are
							// copied. deviceStatebyte always ends up equal to the latest accepted
							// status.
							for(int i=0; i<deviceStatebyte.length; i++)
							{
								if(status[i] != deviceStatebyte[i])
								{
									notmatch = true;
								}
								//ステータスを保持
								deviceStatebyte[i] = status[i];
							}									
						
							//現在のデバイス状態を取得
							oldstate = baseDeviceMgr.getDeviceState();
											
							//前回のステータスと違ってた場合
							if( notmatch == true || oldstate.getPowerState() == 2)
							{
								// The state is pushed when the bytes changed, or when power state
								// is still 2. Power state 2 is set below when status cannot be
								// read, and deviceStatebyte is not touched then. A device coming
								// back with the same bytes as before would otherwise stay at power
								// state 2.
								stateMsg = POSPrinterServiceDiscernment.byteToHexStringList( deviceStatebyte, " ", -1, -1 );
								logger.info("    state:" + stateMsg ); 
										
										
								// デバイスの状態を基本クラスに設定
								 baseDeviceMgr.setDeviceStateFromByteData(status);
								
							}					
							// 初期読み込み完了
							deviceStatusRead = true;
							
							// 読み込み間隔をロング間隔へ
							Thread.sleep(100);
							startMs = System.currentTimeMillis();
							continue;
						}
						Thread.sleep(50);
						continue;
					}					
					else
					{
						//デバイスステータスがとれない場合
						oldstate = baseDeviceMgr.getDeviceState();
						
						//デバイスステータスからの問題判断
						if(oldstate.getPowerState() != 2)
						{
							
							// The device is marked as power state 2 while keeping the last known
							// cover, knife and paper states, so only the power field changes. The
							// != 2 test makes this happen once per transition, not on every pass.
							curstate.setPowerState(2);
							curstate.setCoverState(oldstate.getCoverState());
							curstate.setKnifeState(oldstate.getKnifeState());
							curstate.setPaperState(oldstate.getPaperState());
							
							// デバイスの状態を基本クラスに設定
							 baseDeviceMgr.setDeviceState( curstate );
								
						}					
							
						// 初期読み込み完了
						if(deviceStatusRead==false)
						{
							// The flag is also set when status cannot be read, so
							// waitForReadStatus in enableDevice returns even with the device not
							// open.
							deviceStatusRead = true;
						}
						Thread.sleep(50);
						continue;
					}
		
				}
			
			}
			catch( Exception e )
			{
				// Any exception in a pass is logged and the loop goes on. The thread ends only
				// through killDWThread.
				logger.warn("deviceWatcherThread Exception :" + e.getMessage());
			}
			
		}
		//スレッド終了
		setThreadState(THREAD_ENDED);
	}


	/**
	 * デバイス状態監視スレッドを開始する。
	 * @throws JposException JposException
	 */
	private void beginDWThread()
	throws JposException
	{
		// killDWThread is cleared before start, or a thread started after terminateDWThread would
		// exit on its first loop test. suspendFlag is cleared too, or a watcher left suspended
		// (control 8) before a disable would park the new one at once.
		killDWThread = false;
		suspendFlag = false;

		deviceWatcherThread = new Thread( this );
		try
		{
			deviceWatcherThread.start();

		}
		catch( Exception e )
		{
			logger.error( "\ufffd@\ufffd@!\ufffd@deviceWatcherThread start error-" + e.getMessage() );
			deviceWatcherThread = null;
			throw new JposException(
				JPOS_E_FAILURE,
				"000:deviceWatcherThread start error.",
				e );
		}
		// The caller waits for the first pass only when coming from THREAD_ENDED. That way
		// enableDevice's following steps run with the watcher live.
		if(getThreadState() == THREAD_ENDED)
		{					
			// スレッドが開始されるまで待つ。
			while(getThreadState() != THREAD_BEGINING)
			{
				try { Thread.sleep( 50 ); } catch ( InterruptedException ie ){}
			}
		}
			
	}

	/**
	 *  デバイス状態監視スレッドを終了する。
	 * 
	 * @param timeout タイムアウト値
	 */
	private void terminateDWThread( int timeout )
	{
		// デバイス状態監視スレッドが終了されてない場合。
		if(getThreadState() != THREAD_ENDED)
		{
			// The kill flag is seen at the loop test even while the watcher is suspended. run sets
			// THREAD_ENDED as its last step, and join then waits for the thread to finish.
			killDWThread = true;

			// スレッドが終了されるまで待つ。
			while(getThreadState() != THREAD_ENDED)
			{
				try { Thread.sleep( 50 ); } catch ( InterruptedException ie ){}
				
			}
			
			try
			{
				deviceWatcherThread.join();
			}
			catch ( Exception e )
			{
			}
			deviceWatcherThread = null;
		}
	}

	/**
	 * 監視スレッドの実行を一時中断する。 <br>
	 */
	private void suspendDWThread()
	{
		// The caller waits until the watcher reports THREAD_SUSPEND, so it must only be called
		// while the watcher runs. If the flag is already set, it returns without waiting.
		synchronized( RWthreadLock )
		{
			if( suspendFlag == false )
			{
				suspendFlag = true;
				// スレッドが中断されるまで待つ。
				while(getThreadState() != THREAD_SUSPEND)
				{
					try
					{
						RWthreadLock.wait();
					}
					catch (InterruptedException e)
					{
					}
				}
			}
		}
	}
	
	/**
	 * 一時中断された監視スレッドの実行を再開する。 <br>
	 */
	private void resumeDWThread()
	{
		// The caller waits until the watcher reports THREAD_BEGINING, which happens on its first
		// pass after the flag clears.
		synchronized( RWthreadLock )
		{
			if( suspendFlag == true )
			{
				suspendFlag = false;
				// スレッドが再開されるまで待つ。
				while(getThreadState() != THREAD_BEGINING)
				{
				    try { RWthreadLock.wait(); } catch (InterruptedException e) {}
				}
			}
		}
	}
	
	/**
	 * スレッドの状態を設定する。 <br>
	 * @param newState スレッドの状態
	 */
	private void setThreadState( int newState )
	{
		// Only real transitions are logged. States other than the three constants log as an empty
		// name.
		if(newState != stateDWThread)
		{
			String oldName = "";
			String newName = "";
			
			switch(stateDWThread)
			{
				case THREAD_BEGINING:
					oldName = "begining";
				break;

				case THREAD_ENDED:
					oldName = "end";
				break;
				case THREAD_SUSPEND:
					oldName = "suspend";
				break;
				default:
				break;
			}
			
			switch(newState)
			{
				case THREAD_BEGINING:
					newName = "begining";
				break;
				case THREAD_ENDED:
					newName = "end";
				break;
				case THREAD_SUSPEND:
					newName = "suspend";
				break;

				default:
				break;
			}

			logger.info("    deviceWatcherThread "+oldName+" -> "+newName);
		}
		stateDWThread = newState;
	}
	/**
	 * スレッドの状態を取得する。 <br>
	 *
	 * @return スレッドの状態。<br>
	 */
	private int getThreadState()
	{
		return stateDWThread;
	}	
	
	
	/**
	 * 読み取りと書き込み動作を排他制御するメソッド（ロックをかける）
	 */
	private void lockReadWrite()
	{
		// This retries every 20 ms until commMgr grants the lock, with no limit. The watcher
		// thread blocks here too while a write holds the lock.
		while( true )
		{
			try
			{
				//排他をかける
				commMgr.lockReadWrite();
				break;
			}
			catch( JposException e )
			{
				//ミリ秒待ちしてリトライ
				try{ Thread.sleep( 20 ); } catch( Exception e1 ) {}
			}
		}
	}	
	
	/**
	 * 読み取りと書き込み動作を排他制御するメソッド（ロック解除）
	 */
	private void unlockReadWrite()
	{
		//エラーは返さない
		try
		{
			//排他を解除する
			commMgr.unlockReadWrite();
		}
		catch( JposException e )
		{
		}
	}
	
}
