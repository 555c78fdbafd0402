package jpos.toshibatec.posprinter.device;

import java.util.ArrayList;
import java.util.List;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.toshibatec.posprinter.propdata.POSPrinterPropData;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;
import jpos.toshibatec.posprinter.setting.ISetting;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BFPBaseDeviceManager implements IPOSPrinterDeviceManager, JposConst, POSPrinterConst, POSPrinterServiceConst, BFPDeviceConst, Runnable {

    private static Log logger = LogFactory.getLog(BFPBaseDeviceManager.class);

    /**
     * プロパティデータクラス
     */
    protected POSPrinterPropData propdata = null;

    /**
     * サービス識別情報
     */
    protected POSPrinterServiceDiscernment discernment = null;

    /**
     * 設定情報
     */
    protected ISetting setting = null;

    /**
     * 両面制御情報
     */
    protected DoubleSideInfo dsInfo = null;

    /**
     * フォントタイプ
     * 1 :文字フォントA
     * 2 :文字フォントB
     */
    private int fontType = 1;

    /**
     * JPOSエスケープシーケンス一覧
     */
    private String strJPOSESCList = "";

    /**
     * 文字サイズ
     */
    private byte charSize = 0;

    /**
     * 回転方向
     */
    private int rotateDirection = 0;

    /**
     * 回転対象
     * 12:バーコード         (BC_ATTRIB_DPTR_ROTATE)
     * 13:ビットマップ(画像) (BI_ATTRIB_DPTR_ROTATE)
     */
    private int rotateTarget = 0;
    
    /**
     * ビットマップ登録情報 
     */
    private BitmapInfo[] bitmapInfo = null;
    
    /**
     * サスペンド復帰時に再送する情報
     */
    private S3Structure S3struc = null;

    /**
     * Empty means no thread is currently handling a suspend.
     */
    protected String strSuspendThreadID = "";				// 退避処理中のスレッドID


	/**
	 * 印字サイズの取得(通常印刷)
	 *
	 * @param                   print_string    印刷データ
	 * @return                  SizeStruct      印刷サイズ（Width），印刷サイズ（Height）
	 */
	private SizeStruct getSizePrintNormal(String print_string){
	    // Every measured character is stored here, and ptr returns to 0 after each completed
	    // escape sequence, so the buffer never holds more than the input length.
	    char[] cSendData = new char[ print_string.length() * 3];
		// ポインタ
		int ptr = 0;
	    // コマンド判定フラグ
	    boolean command_flag = false;
	    // コマンド取得フラグ
	    boolean command_get = false;
	    // コマンド確定フラグ
	    boolean number_get = false;
	    // コマンド列
	    String strDevCmd = "";
	    // 数字の格納
	    String strArg = "";

	    int w = 0;              // 全角の文字幅の合計
	    int h = 0;              // 文字列全体の高さ
	    int w_one_char = 0;     // 1文字あたりの文字幅
	    int w_one_char_f = 0;
	    int w_one_char_h = 0;
	    int h_one_char = 0;     // 1文字あたりの高さ
	    int w_max = 0;          // 全体の文字幅の最大長

	    int h_row = 0;          // 行の高さ

	    charSize = 0;
	    String fontSize = setting.getSetting( "fontSize");
	    // 印字サイズの取得
	    for(int i = 0; i < print_string.length(); i++){
	    	// 印字サイズ変更
			if(fontSize.equals("1")) {
				// 1文字あたりの文字幅，文字高を指定
				switch(fontType) {
		        	case 1:
		        		// 文字フォントA
		        		w_one_char = 12;
		        		w_one_char_f = 24;
		        		w_one_char_h = 24;
		        		h_one_char = 24;
		        		break;
		        	case 2:
		        		// 文字フォントB
		        		w_one_char = 9;
		        		w_one_char_f = 24;
		        		w_one_char_h = 24;
		        		h_one_char = 24;
		        		break;
				}

			}else if(fontSize.equals( "2")){
				// 1文字あたりの文字幅，文字高を指定
				switch(fontType) {
		        	case 1:
		        		// 文字フォントA
		        		w_one_char = 13;
		        		w_one_char_f = 28;
		        		w_one_char_h = 28;
		        		h_one_char = 28;
		        		break;
		        	case 2:
		        		// 文字フォントB
		        		w_one_char = 10;
		        		w_one_char_f = 28;
		        		w_one_char_h = 28;
		        		h_one_char = 28;
		        		break;
				}
			}

			if(print_string.charAt( i) == '\u001b'){
				command_flag = true;
				command_get = false;
			}else if(command_flag){
				// コマンド判定中
				if(print_string.charAt( i) == '|'){
					command_get = true;
					strArg = "";
					strDevCmd = "";
				}
				command_flag = false;
			}else if(command_get){
				// ESCの次の文字が数字である時
				if((strDevCmd.equals(""))&&
				   ((print_string.charAt( i) >= '0')&&(print_string.charAt( i) <= '9')) ||(strDevCmd.equals("") && strArg.equals("") && print_string.charAt(i) == '-')){
					// 引数部分を格納
					strArg = strArg + print_string.charAt( i);
				}else{
					// コマンドか数字以降を格納
					strDevCmd = strDevCmd + print_string.charAt( i);
					// コマンドの最後の文字に達したとき
					if(POSPrinterServiceDiscernment.findString(strJPOSESCList, "," + strDevCmd + ",")){
						//可変長の場合は終了。
						number_get = true;
						command_get = false;
					}
					else if(POSPrinterServiceDiscernment.findString(strJPOSESCList, "," + strDevCmd)){
						//固定長については、継続
					}
					else{
						//上記以外は、該当コマンドなしとなるので、終了。
						command_get = false;
					}
				}
			}else{
				/** すべて回転については，文字サイズは変わらない
				*/
				// 文字列をそのまま格納
				if((print_string.charAt( i) == '\n')){
					// Each newline adds at least the receipt line spacing to the height. Width is
					// compared with w_max only here, so characters after the last '\n' do not
					// reach the returned width.
					if(h_row > propdata.getRecLineSpacing()){
						h += h_row;
					}else{
						h += propdata.getRecLineSpacing();
					}
					// 最大文字列長と文字列を比較する
					if(w > w_max) w_max = w;
					w = 0;
				}else if(print_string.charAt( i) >= 256){
					// 全角文字
					w += w_one_char_f;
				}else if((print_string.charAt( i) >= 32)&&(print_string.charAt( i) <= 255)){
					// 半角文字
					w += w_one_char;
				}
			}

			//  送信データを格納する
			cSendData[ptr++] = print_string.charAt( i);

			// For "E" and "R" the numeric argument is a count of following characters that are
			// skipped without being measured. If the count runs past the end it is clamped to
			// reach the last character: with length 10, i = 5 and n = 8, m = 13, so n becomes 4
			// and i ends at 9.
			if(number_get == true){
				//コマンドから引数を抽出
				if (strDevCmd.equals("E") || strDevCmd.equals("R")) { //同一のコマンド実行と同じ
					// 数字を変換
					int n  = ChangeStringToInt(strArg);

					if(n > 0){
						int m = i + n;
						if(m > print_string.length()){
							n = print_string.length() - i -1;
						}
						for (int j=0;j<n;j++){
							i++;
						}
					}
				}
				//送信データの初期化
				ptr = 0;
				number_get = false;
				command_get = false;
			}

		}
		// 印字サイズを返す
		return( new SizeStruct( w_max, h));
	}

	/**
	 * 印字サイズの取得(ビットマップ印刷)
	 *
	 * @param                   filename    ファイル名
	 * @param                   alignment       アライメント
	 * @param                   width       幅
	 * @return SizeStruct                   印刷サイズ
	 */
	private SizeStruct getSizePrintBitmap(String filename, int alignment, int width){
		BMPImageManager bmpMgr = new BMPImageManager(discernment);
		return bmpMgr.getSizePrintBitmap(filename, alignment, width);
	}

	/**
	 * ActionOptionの作成
	 *
	 * @return Object   ActionOption
	 */
	 private Object makeActionOption(){
		 Object object = null;

		 	POSPrinterPropData propdata = new POSPrinterPropData();

		 	//CharacterSet
		 	propdata.setCharacterSet(this.propdata.getCharacterSet());

		 	//Journal
		    propdata.setJrnLineChars(this.propdata.getJrnLineChars());
		    propdata.setJrnLineHeight(this.propdata.getJrnLineHeight());
		    propdata.setJrnLineSpacing(this.propdata.getJrnLineSpacing());
		    propdata.setJrnLetterQuality(this.propdata.getJrnLetterQuality());

		    //Recipt
		    propdata.setRecLineChars(this.propdata.getRecLineChars());
		    propdata.setRecLineHeight(this.propdata.getRecLineChars());
		    propdata.setRecLineSpacing(this.propdata.getRecLineSpacing());
		    propdata.setRecLetterQuality(this.propdata.getRecLetterQuality());

		    //Slip
		    propdata.setSlpLineChars(this.propdata.getSlpLineChars());
		    propdata.setSlpLineHeight(this.propdata.getSlpLineChars());
		    propdata.setSlpLineSpacing(this.propdata.getSlpLineSpacing());
		    propdata.setSlpLetterQuality(this.propdata.getSlpLetterQuality());
		    propdata.setSlpPrintSide(this.propdata.getSlpPrintSide());

		    return object;

	 }

	/**
	 * ビットマップ登録情報をクリアします。
	 */
	private void clearBitmapInfo(){
		 // With no array allocated, clearing does nothing.
		 if(bitmapInfo != null){
			 for (int i=0;i<bitmapInfo.length;i++){
				 if(getBitmapInfo(i) != null){
					 setBitmapInfo(i, null);
				 }
			 }
		 }
	}

	/**
	 * ビットマップ登録情報を取得します。
	 * @param bitmapNumber ビットマップID
	 * @return BitmapInfo ビットマップ登録情報
	 */
	private BitmapInfo getBitmapInfo(int bitmapNumber){
		 // bitmapNumber must be within the array, or an ArrayIndexOutOfBoundsException is thrown.
		 return bitmapInfo[bitmapNumber];
	}

	/**
	 * ビットマップ登録情報を設定します。
	 * @param bitmapNumber ビットマップID
	 * @param info ビットマップ登録情報
	 */
	private void setBitmapInfo(int bitmapNumber, BitmapInfo info){
		bitmapInfo[bitmapNumber] = info;
	}

	/*
	 * 文字装飾情報の作成
	 *
	 * @return Object Attribute
	 */
	private Attribute createAttribute(){
		Attribute attribute = null;

		attribute = new Attribute();

        attribute.setFontType(fontType);
        attribute.setCharacterSet(propdata.getCharacterSet());
        attribute.setRotateSpecial(propdata.getRotateSpecial());
        attribute.setJrnLineSpacing(propdata.getJrnLineSpacing());
        attribute.setRecLineSpacing(propdata.getRecLineSpacing());
        attribute.setSlpLineSpacing(propdata.getSlpLineSpacing());
        attribute.setSlpPrintSide(propdata.getSlpPrintSide());

        attribute.setRecRotate(rotateDirection);

        //bitmap
        if((rotateTarget & 0x2000)>0){
        	attribute.setRecRotateBitmap(rotateDirection);
        }else{
        	attribute.setRecRotateBitmap(0);
        }

        //barcode
        if((rotateTarget & 0x1000)>0){
        	attribute.setRecRotateBarCode(rotateDirection);
        }else
        	if(attribute.getRotateSpecial()!=1){
        		attribute.setRecRotateBarCode(attribute.getRotateSpecial());
        }else{
        	attribute.setRecRotateBarCode(0);
        }

        //slip
        attribute.setSlpRotate(0);
        attribute.setSlpRotateBitmap(0);
        attribute.setSlpRotateBarCode(0);

        printAttributeInfo(attribute);

        return attribute;
	}

	/**
	 * 文字属性の表示
	 * @param attribute
	 */
	private void printAttributeInfo(Attribute attribute){
		String info = "";

		//文字属性
		info = info + 	"[FontType:"			+ attribute.getFontType() + "]";
		info = info + 	"[CharacterSet:" 		+ attribute.getCharacterSet() + "]";
		info = info + 	"[RotateSpecial:" 		+ attribute.getRotateSpecial() + "]";
		info = info + 	"[JrnLineSpacing:"         + attribute.getJrnLineSpacing() + "]";
		info = info + 	"[RecLineSpacing:"         + attribute.getRecLineSpacing() + "]";
		info = info + 	"[SlpLineSpacing:"        + attribute.getSlpLineSpacing() + "]";
		info = info + 	"[SlpPrintSide:"            + attribute.getSlpPrintSide() + "]";

		logger.debug("    " + info);

		//回転情報
		info = "";
		info = info + 	"[rotateTarget:"        + rotateTarget + "]";
		info = info + 	"[RecRotate:"         	+ attribute.getRecRotate() + "]";
		info = info + 	"[RecRotateBitmap:"     + attribute.getRecRotateBitmap() + "]";
		info = info + 	"[RecRotateBarCode:"	+ attribute.getRecRotateBarCode() + "]";
		info = info + 	"[SlpRotate:"         	+ attribute.getSlpRotate() + "]";
		info = info + 	"[SlpRotateBitmap:"     + attribute.getSlpRotateBitmap() + "]";
		info = info + 	"[SlpRotateBarCode:"	+ attribute.getSlpRotateBarCode() + "]";

		logger.debug("    " + info);
	}

	/**
	 * 両面印刷制御
	 *
	 * @return      制御情報
	 */
	private byte[] doubleModeReturn(int ctrlCode){

        byte[] pData = null;
        byte[] pTemp			= null;
        int    iLen				= 0;
        String spPrintingMode	= "0";
        int    paramPrintingMode = 0;
        List list = new ArrayList();

        //背面印字マクロ実施要求情報(Exit-Out)制御
        spPrintingMode = setting.getSetting("2STPrintingMode");

        if(spPrintingMode.equalsIgnoreCase("0")){
        	paramPrintingMode = 0;
        }else if(spPrintingMode.equalsIgnoreCase("1")){
        	paramPrintingMode = 1;
        }else if(spPrintingMode.equalsIgnoreCase("2")){
        	paramPrintingMode = 2;
        }else if(spPrintingMode.equalsIgnoreCase("3")){
        	paramPrintingMode = 3;
        }

        //-----------------------
        //制御コード処理
        //-----------------------
        switch(dsInfo.get2STDIOMode()){
        case 1:
        	paramPrintingMode = 1;
        	break;
		case 2:
			paramPrintingMode = 2;
			break;
		case 3:
			paramPrintingMode = 3;
			break;
		default:
			break;
		}

        // The control-code bytes always come before the printing-mode bytes. Mode 0 appends
        // nothing.
        switch(ctrlCode){
        case 1:
        	// Constants are cloned so the list never shares the class-level arrays.
        	pTemp = (byte[])DEV_CMD_2ST_PrintingMode0.clone();
        	iLen = iLen + pTemp.length;
        	list.add(pTemp);
        	pTemp = null;
        	break;
        case 2:
        	pTemp = (byte[])S_DPRINT_START.clone();
        	iLen = iLen + pTemp.length;
        	list.add(pTemp);
        	pTemp = null;
        	pTemp = (byte[])DEV_CMD_2ST_PrintingMode0.clone();
        	iLen = iLen + pTemp.length;
        	list.add(pTemp);
        	pTemp = null;
        	break;
        case 3:
        	pTemp = (byte[])DEV_CMD_2ST_PrintingMode0.clone();
        	iLen = iLen + pTemp.length;
        	list.add(pTemp);
        	pTemp = null;
        	break;
        case 4:
        	pTemp = (byte[])S_BACKDPRINT_DATA.clone();
        	iLen = iLen + pTemp.length;
        	list.add(pTemp);
        	pTemp = null;
        	break;
        default:
        	break;
        }
        switch(paramPrintingMode){
        case(0)://Fixed cut mode
    	break;
        case (1)://Cut mode
    		pTemp = (byte[])DEV_CMD_2ST_PrintingMode1.clone();
    		iLen = iLen + pTemp.length;
    		list.add(pTemp);
    		pTemp = null;
        	break;
    	case (2)://Backside
    		pTemp = (byte[])DEV_CMD_2ST_PrintingMode2.clone();
    		iLen = iLen + pTemp.length;
    		list.add(pTemp);
    		pTemp = null;
    		break;
    	case (3)://Eject
       		pTemp = (byte[])DEV_CMD_2ST_PrintingMode3.clone();
    		iLen = iLen + pTemp.length;
    		list.add(pTemp);
    		pTemp = null;
    		break;
    	default:
    		break;
        }

        // If the conversion throws, null is returned.
        try{
        	pData = convByteListToByte(list, iLen);
        }catch(JposException jpe){
        }

        list.clear();
        return pData;
	}

	/*******************************************************************************/
	/**
	 * S3情報に登録されたビットマップを再送します
	 */
	private void SendS3BMPParam()
	{
		int iCnt = 0;

		logger.info("SendS3BMPParam()\n");

		// Slots 0 to 10 are resent. A negative bitmap ID marks a slot as empty.
		for (iCnt = 0; iCnt < 11; iCnt++)
		{
			if(S3struc.getBMPID(iCnt) >= 0){
				for(int iTry = 0;iTry <=5 ;iTry++){
					try {
						setBitmap(S3struc.getBMPID(iCnt)
								, S3struc.getBMPStation(iCnt)
								, S3struc.getBMPFileName(iCnt)
								, S3struc.getBMPWidth(iCnt)
								, S3struc.getBMPAlignment(iCnt));
					}catch(JposException jpe){
						logger.info("setBitmap exception "+ iTry);
						try{
							Thread.sleep(1000);
						}catch(InterruptedException e1){
						}
						// A failed attempt waits 1 s and retries only while iTry is below 4, so
						// each bitmap gets at most five attempts. A success breaks out at once.
						if(iTry <4){
							continue;
						}

					}
					break;
				}
				try{
					// A 500 ms pause follows every occupied slot, whether or not it was sent.
					Thread.sleep(500);
				}catch(InterruptedException e1){
				}

			}
		}
		logger.info("Exiting SendS3BMPParam()\n");
	}

	/*******************************************************************************/
	/**
	 * S3情報に登録されたトランザクションパラメータを再送します
	 */
	private void SendS3TransParam()
	{
		int iCnt = 0;
		int iTrial = 0;

		logger.info("SendS3TransParam()\n");

		for (iCnt = 0; iCnt < S3struc.GetTransLength(); iCnt++)
		{
			// Each transaction gets up to five attempts, with 1 s between failures. After the
			// fifth failure it is logged and skipped.
			for (iTrial = 0; iTrial < 5; iTrial++)
			{
				try {
					CheckParamAndResend(S3struc.GetTransMethodNo(iCnt), S3struc.GetTransData(iCnt));
					try{
						// After a successful resend the loop waits 10 ms before moving to the next
						// entry.
						Thread.sleep(10);
					}catch(InterruptedException e1){
					}
					break;
				} catch (NumberFormatException e) {
					try {
						logger.info("Suspend Sequence => Trial resend transaction data");
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
					if (iTrial == 4) {
						logger.info("Suspend Sequence => Fail to resend transaction data");
					}
				}catch(JposException jpe){
					try{
						logger.info("Suspend Sequence => Trial resend transaction data");
						Thread.sleep(1000);
					}catch(InterruptedException e1){
					}
					if (iTrial == 4)
					{
						logger.info("Suspend Sequence => Fail to resend transaction data");
					}
				}
			}
		}
	}

	/** 退避処理中のスレッド以外は、退避処理が終わるまで待機します
	 * @param strWait 引数：自分のスレッドＩＤ
	 *
	 */
	private void  WaitForWakeUpFromSuspend(String strWait)
	{
		// An empty ID means no suspend handling is running, so callers return immediately. The
		// thread that owns the suspend also passes through. Every other thread polls every 100 ms
		// until the ID is cleared, ignoring interrupts.
		if (strSuspendThreadID.compareToIgnoreCase("") != 0) // スレッドが空なら処理を行うので待たない
		{
			if(strSuspendThreadID.compareTo(strWait) != 0)  //退避要求を処理している本スレッド以外は待ち状態にする
			{
				do{
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
				}while (strSuspendThreadID.compareToIgnoreCase("") != 0);
			}

		}
	}
}
