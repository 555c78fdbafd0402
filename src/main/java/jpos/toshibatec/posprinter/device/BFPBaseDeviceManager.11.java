package jpos.toshibatec.posprinter.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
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

public class BFPBaseDeviceManager implements IPOSPrinterDeviceManager, JposConst, POSPrinterConst, POSPrinterServiceConst, BFPDeviceConst, Runnable{

	/**
	 * Builds one byte block for printing a downloaded bitmap. When the receipt rotation differs
	 * from the bitmap rotation, the bitmap command is wrapped in direction 2 before it and
	 * direction 0 after it.
	 */
	private byte[] convPrintDLBitmapData(int dlBitmapIndex, Attribute att) throws JposException{
		byte balance[] = null;
		byte data[] = null;
		int size = 0;
		Attribute targetAtt = null;

		logger.info("    convPrintDLBitmapData()");
		printAttributeInfo(att);

		List inDataList = new ArrayList();
		// This condition must match the one below, so a direction change is always paired with its
		// reset.
		if(att.getRecRotate() != att.getRecRotateBitmap()){
			balance = makePrintDirection(2, att);
			inDataList.add(balance);
			size += balance.length;
			balance = null;
		}

		byte[] cmdData = (byte[])DEV_CMD_PrintDownloadBitImage.clone();
		// dlBitmapIndex is 1-based and the device slot is 0-based, so index 1 is sent as 0.
		cmdData[2] = (byte)(dlBitmapIndex - 1);		// bimapIndex(0...x)

		inDataList.add(cmdData);
		size += cmdData.length;
		cmdData = null;

		if(att.getRecRotate() != att.getRecRotateBitmap()){
			balance = makePrintDirection(0, att);
			inDataList.add(balance);
			size += balance.length;
			balance = null;
		}

		try{
			data = convByteListToByte(inDataList, size);
		}catch(JposException ex){
			throw ex;
		}
		inDataList.clear();
		
		return data;
	}

	/**
	 * Mode 1 selects the front and mode 2 the back. Mode 3 flips whichever side dsInfo last
	 * recorded. Any other mode returns null and leaves dsInfo unchanged.
	 */
	private byte[] convChangePrintSide(Object[] dataArray) throws JposException{
		byte cmdData[] = null;
		int exMode = ((Integer)dataArray[0]).intValue();
		switch(exMode){
		case 1:
			cmdData = (byte[]) DEV_CMD_TPS_Front.clone();
			dsInfo.setPrintSide(1);
			break;
		case 2:
			cmdData = (byte[]) DEV_CMD_TPS_Back.clone();
			dsInfo.setPrintSide(2);
			break;
		case 3:
			if(dsInfo.getPrintSide() == 1){
				cmdData = (byte[]) DEV_CMD_TPS_Back.clone();
				dsInfo.setPrintSide(2);
			}else{
				cmdData = (byte[]) DEV_CMD_TPS_Front.clone();
				dsInfo.setPrintSide(1);
			}
			break;
		}
		return cmdData;
	}

	/**
	 * page mode印字を行う
	 */
	private List convPageModePrint(Object[] dataArray, List pageModePrintArea) throws JposException{
		byte cmdData[] = null;
        int valueX = 0;
        int valueY = 0;
        int valueWidth = 0;
        int valueHeight = 0;
        List inDataList = null;

		// Only control values 2 and 3 produce output. Any other value returns null, so callers
		// must handle null.
		int pageModeCtrl = ((Integer)dataArray[0]).intValue();
		if(pageModeCtrl != 2 &&
		   pageModeCtrl != 3){
			return null;
		}

		inDataList = new ArrayList();
		cmdData = (byte[]) DEV_CMD_PM_Start.clone();			// 印字域設定開始
		inDataList.add(cmdData);
		cmdData = null;

		// Each area is sent as little-endian 16-bit x, y, width and height in the order they are
		// listed.
		for(int areaLoop = 0; areaLoop < pageModePrintArea.size(); areaLoop++){
			// 印字域設定
			PageModePrintArea pmPrintArea = (PageModePrintArea)pageModePrintArea.get(areaLoop);
			valueX = pmPrintArea.getPosX();
			valueY = pmPrintArea.getPosY();
			valueWidth = pmPrintArea.getWidth();
			valueHeight = pmPrintArea.getHeight();

			cmdData = (byte[]) DEV_CMD_PM_SetPrintArea.clone();
			int loopCnt = 2;
			// Each value is split into a low byte then a high byte, e.g. 576 gives 64, 2. Values
			// above 65535 lose their upper bits.
			cmdData[loopCnt++] = (byte)(valueX % 256);			// パラ1
			cmdData[loopCnt++] = (byte)(valueX / 256);			// パラ2
			cmdData[loopCnt++] = (byte)(valueY % 256);			// パラ3
			cmdData[loopCnt++] = (byte)(valueY / 256);			// パラ4
			cmdData[loopCnt++] = (byte)(valueWidth % 256);		// パラ5
			cmdData[loopCnt++] = (byte)(valueWidth / 256);		// パラ6
			cmdData[loopCnt++] = (byte)(valueHeight % 256);		// パラ7
			cmdData[loopCnt++] = (byte)(valueHeight / 256);		// パラ8

			inDataList.add(cmdData);
			cmdData = null;

			// 印字方向設定（左から右）
			if(areaLoop == 0){
				cmdData = (byte[]) DEV_CMD_PM_Direction_LeftToRight.clone();
				inDataList.add(cmdData);
				cmdData = null;
			}

			List pageModePrintData = pmPrintArea.getDataList();
			if(pageModePrintData != null){
				// page mode時の印字データ
				for(int dataLoop = 0; dataLoop < pageModePrintData.size(); dataLoop++){
					ActionQueueData actionQueueData = (ActionQueueData)pageModePrintData.get(dataLoop);
					String methodName = actionQueueData.getMethodName();
					List bitmapData = null;

					Attribute att_null = actionQueueData.getAttribute();
					cmdData = null;
					// printNormal
					if(methodName.equalsIgnoreCase("printNormal")){
						cmdData = convPrintNormalData(actionQueueData.getParamList(), att_null);
						inDataList.add(cmdData);
						cmdData = null;

					// printBarCode
					}else if(methodName.equalsIgnoreCase("printBarCode")){
						cmdData = convPrintBarCodeData(actionQueueData.getParamList(), att_null);
						inDataList.add(cmdData);
						cmdData = null;

					// printBitmap
					}else if(methodName.equalsIgnoreCase("printBitmap")){
						// A bitmap can expand to several command blocks. They are appended in
						// order so they stay contiguous.
						bitmapData = new ArrayList();
						bitmapData = convPrintBitmapData(actionQueueData.getParamList(), actionQueueData.getAttribute());
						for(int bitmapLoop = 0; bitmapLoop < bitmapData.size(); bitmapLoop++){
							cmdData = (byte[])bitmapData.get(bitmapLoop);
							inDataList.add(cmdData);
							cmdData = null;
						}
						cmdData = null;

					// printMemoryBitmap
					}else if(methodName.equalsIgnoreCase("printMemoryBitmap")){
						bitmapData = new ArrayList();
						bitmapData = convPrintMemoryBitmapData(actionQueueData.getParamList(), actionQueueData.getAttribute());
						for(int bitmapLoop = 0; bitmapLoop < bitmapData.size(); bitmapLoop++){
							cmdData = (byte[])bitmapData.get(bitmapLoop);
							inDataList.add(cmdData);
							cmdData = null;
						}
						cmdData = null;
					
					// setPageModePrintDirection
					}else if(methodName.equalsIgnoreCase("setPageModePrintDirection")){
						cmdData = convSetPageModeDescription(actionQueueData.getParamList());
						inDataList.add(cmdData);
						cmdData = null;

					// setPageModeHorizontalPosition
					}else if(methodName.equalsIgnoreCase("setPageModeHorizontalPosition")){
						cmdData = convSetPageModeHorizontalPosition(actionQueueData.getParamList());
						inDataList.add(cmdData);
						cmdData = null;

					// setPageModeVerticalPosition
					}else if(methodName.equalsIgnoreCase("setPageModeVerticalPosition")){
						cmdData = convSetPageModeVerticalPosition(actionQueueData.getParamList());
						inDataList.add(cmdData);
						cmdData = null;
					}
				}
			}
		}

		// page mode印字コマンド（印字のみor印字＆終了）
		switch(pageModeCtrl){
		case 2:
			cmdData = (byte[]) DEV_CMD_PM_Print.clone();
			inDataList.add(cmdData);
			cmdData = null;
			break;
		case 3:
			cmdData = (byte[]) DEV_CMD_PM_PrintAndEndPageMode.clone();
			inDataList.add(cmdData);
			cmdData = null;
			break;
		}
		return inDataList;
	}

	private byte[] convDioDirectOutput(Object[] dataArray) throws JposException {
		// The third parameter is passed to the device unchanged.
		return (byte[])dataArray[2];
	}

	private byte[] convDioFileOutput(Object[] dataArray) throws JposException {
		String fileName = "";
		String commandType = "";
		String packType = "";
		String par[] = (String[])dataArray[2];
		String methodName = "";
		int writeFileLength = 0;
		byte writeFileData[] = null;
		try{
			fileName = par[0];
			File file = new File(fileName);
			// The whole file is read into one array, so lengths beyond int range are rejected
			// first.
			if(file.length() > Integer.MAX_VALUE){
				String text = POSPrinterServiceDiscernment.makeExcMsg("000", "file size to big.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, text);
			}
			writeFileData = new byte[(int)file.length()];
			FileInputStream rf = new FileInputStream(fileName);
			rf.read(writeFileData);
			rf.close();
		}catch(JposException e){
			throw e;
		}catch(FileNotFoundException e){
			String text = POSPrinterServiceDiscernment.makeExcMsg("000", "FileNotFoundException. message=" + e.getMessage(), "?????");
			throw new JposException(JPOS_E_NOEXIST, text, e);
		}catch(IOException e){
			String text = POSPrinterServiceDiscernment.makeExcMsg("000", "IOException. message=" + e.getMessage(), "?????");
			throw new JposException(JPOS_E_FAILURE, text, e);
		}catch(Exception e){
			String text = POSPrinterServiceDiscernment.makeExcMsg("000", e.getClass() + ". message=" + e.getMessage(), "?????");
			throw new JposException(JPOS_E_FAILURE, text, e);
		}
		
		return writeFileData;
	}

	/**
	 * 文字コードセットの変更を行う。
	 */
	private byte[] convSetCharacterSet(Object[] dataArray) throws JposException {
		byte cmdData[] = null;
		byte retData[] = null;
		int balance = 0;
		int cnt = 0;
		int kanjiIndex = 0;
		int setCharCode = ((Integer)dataArray[0]).intValue();

		// Maps the code page number to the device table index. Unlisted pages, including 949 and
		// 54936, fall to index 0, the same as 437.
		switch(setCharCode){
		case 437:
			kanjiIndex = 0;
			break;
		case 850:
			kanjiIndex = 2;
			break;
		case 852:
			kanjiIndex = 6;
			break;
		case 857:
			kanjiIndex = 8;
			break;
		case 858:
			kanjiIndex = 10;
			break;
		case 860:
			kanjiIndex = 3;
			break;
		case 863:
			kanjiIndex = 4;
			break;
		case 865:
			kanjiIndex = 5;
			break;
		case 866:
			kanjiIndex = 7;
			break;
		case 1252:
			kanjiIndex = 9;
			break;
		case 1253:
			kanjiIndex = 11;
			break;
		case 1254:
			kanjiIndex = 12;
			break;
		case 1256:
			kanjiIndex = 13;
			break;
		default:
			kanjiIndex = 0;
			break;
		}

		// 949 and 54936 are the kanji code pages. Kanji mode is turned on for them and turned off
		// when leaving them.
		if(setCharCode != 949 && setCharCode != 54936){
			// Code Page設定（現在が漢字モードの場合は漢字モードOFF）
			balance = DEV_CMD_Select_CodePage.length;
			// propdata must still hold the previous character set here. Kanji off is appended only
			// when the printer is currently in a kanji page.
			if(propdata.getCharacterSet() == 949 || propdata.getCharacterSet() == 54936){
				balance += DEV_CMD_Kanji_Off.length;
			}
			retData = new byte[balance];
			// The last byte of the code page command is the table index, so only length - 1 bytes
			// are copied before it is written.
			for(int cmdLoop = 0; cmdLoop < DEV_CMD_Select_CodePage.length - 1; cmdLoop++){
				retData[cnt++] = DEV_CMD_Select_CodePage[cmdLoop];
			}
			retData[cnt++] = (byte)kanjiIndex;
			if(propdata.getCharacterSet() == 949 || propdata.getCharacterSet() == 54936){
				for(int cmdLoop = 0; cmdLoop < DEV_CMD_Kanji_Off.length; cmdLoop++){
					retData[cnt++] = DEV_CMD_Kanji_Off[cmdLoop];
				}
			}
		}else{
			// Code Page設定、漢字モードON
			retData = new byte[DEV_CMD_Select_CodePage.length + DEV_CMD_Kanji_On.length];
			for(int cmdLoop = 0; cmdLoop < DEV_CMD_Select_CodePage.length - 1; cmdLoop++){
				retData[cnt++] = DEV_CMD_Select_CodePage[cmdLoop];
			}
			retData[cnt++] = (byte)kanjiIndex;
			for(int cmdLoop = 0; cmdLoop < DEV_CMD_Kanji_On.length; cmdLoop++){
				retData[cnt++] = DEV_CMD_Kanji_On[cmdLoop];
			}
		}
		return retData;
	}

	/**
	 * 行間ピッチを変更する
	 */
	private byte[] convSetRecLineSpacing(Object[] dataArray) throws JposException{
		byte cmdData[] = null;
		// The value is clamped to the range recLineHeight..255. With a line height of 24, 10
		// becomes 24 and 300 becomes 255. The lower bound is tested first.
		int balance = ((Integer)dataArray[0]).intValue();	// デバイスの最少設定値以下の場合はデバイスの最小設定値とする
		int setLineSpacing = 0;
		if(balance < propdata.getRecLineHeight()){
			setLineSpacing = propdata.getRecLineHeight();
		}else if(balance > 255){			// 255dotより大きい場合は最大値（255dot）とする
			setLineSpacing = 255;
		}else{
			setLineSpacing = balance;
		}

		cmdData = (byte[]) DEV_CMD_set_LineSpacing.clone();
		cmdData[DEV_CMD_set_LineSpacing.length - 1] = (byte)setLineSpacing;

		return cmdData;
	}

	/**
	 * Directions 1 to 4 map to left-to-right, bottom-to-top, right-to-left and top-to-bottom.
	 * Other values return null.
	 */
	private byte[] convSetPageModeDescription(Object[] dataArray) throws JposException{
		byte cmdData[] = null;
		switch(((Integer)dataArray[0]).intValue()){
		case 1:
			cmdData = (byte[]) DEV_CMD_PM_Direction_LeftToRight.clone();
			break;
		case 2:
			cmdData = (byte[]) DEV_CMD_PM_Direction_BottomToTop.clone();
			break;
		case 3:
			cmdData = (byte[]) DEV_CMD_PM_Direction_RightToLeft.clone();
			break;
		case 4:
			cmdData = (byte[]) DEV_CMD_PM_Direction_TopToBottom.clone();
			break;
		}
		return cmdData;
	}

	private byte[] convSetPageModeHorizontalPosition(Object[] dataArray) throws JposException{
		int position = ((Integer)dataArray[0]).intValue();

		// 位置を下位バイト、上位バイトの順に設定
		byte cmdData[] = (byte[]) DEV_CMD_Align_Dots.clone();
		// For example, 300 is sent as 44, 1.
		cmdData[cmdData.length - 2] = (byte)(position % 256);
		cmdData[cmdData.length - 1] = (byte)(position / 256);

		return cmdData;
	}

	private byte[] convSetPageModeVerticalPosition(Object[] dataArray) throws JposException{
		int position = ((Integer)dataArray[0]).intValue();

		// 位置を下位バイト、上位バイトの順に設定
		byte cmdData[] = (byte[]) DEV_CMD_Vertical_Dots.clone();
		cmdData[cmdData.length - 2] = (byte)(position % 256);
		cmdData[cmdData.length - 1] = (byte)(position / 256);

		return cmdData;
	}

	private byte[] convStartFlashROM(Object[] dataArray) throws JposException{
		byte cmdData[] = null;

		cmdData = (byte[]) DEV_CMD_Partial_Cut.clone();
		return cmdData;
	}

	private byte[] makeSetFontTypeCmd(int font){
		byte cmdData[] = null;
		// Fonts other than 1 and 2 return null.
		switch(font){
		case 1:
			cmdData = (byte[]) DEV_CMD_Select_FontTypeA.clone();
			break;
		case 2:
			cmdData = (byte[]) DEV_CMD_Select_FontTypeB.clone();
			break;
		}
		return cmdData;
	}

	private void createAsyncList() throws JposException{
		clearAsyncList();
		asyncList = new ArrayList();
	}

	/**
	 * An empty list is left in place. Only a non-empty list is cleared and dropped.
	 * createAsyncList replaces it in either case.
	 */
	private void clearAsyncList() throws JposException{
		if(asyncList == null){
			return;
		}
		if(asyncList.size() <= 0){
			return;
		}
		logger.info("    Async data clear.");
		asyncList.clear();
		asyncList = null;
	}

	/**
	 * A missing list counts as 0.
	 */
	private int getAsyncDataCount(){
		int balance = 0;
		if(asyncList == null){
			return 0;
		}
		return asyncList.size();
	}

	private void createRotateList(){
		clearRotateList();
		rotateList = new ArrayList();
	}

	private void clearRotateList(){
		if(rotateList == null){
			return;
		}
		if(rotateList.size() <= 0){
			return;
		}
		logger.info("    Rotate data clear.");
		rotateList.clear();
		rotateList = null;
	}

	private void createTransactionList(){
		clearTransactionList();
		transactionList = new ArrayList();
	}

	private void clearTransactionList(){
		if(transactionList == null){
			return;
		}
		if(transactionList.size() <= 0){
			return;
		}
		logger.info("    Transaction data clear.");
		transactionList.clear();
		transactionList = null;
	}

	private void createPageModeList(int pmMode){
		clearPageModeList();
		pageModeList = new ArrayList();
		// Records which page mode control applies to the new list.
		pageModeCtrl = pmMode;
	}

	/**
	 * An area with the same x, y, width and height replaces the stored one in place, keeping its
	 * order. Otherwise the area is appended. A null area is ignored, and nothing is stored while
	 * pageModeList is null.
	 */
	private void addPageModeList(PageModePrintArea pmPrintArea){
	    int j = 0;
	    boolean flag = false;
	    if(pmPrintArea == null)
	    {
	        return;
	    }
	    if(pageModeList != null)
	    {
	        int pmListLength = pageModeList.size();
	        for(int i = 0; i < pmListLength; i++){
	            PageModePrintArea tmpPmPA = (PageModePrintArea)pageModeList.get(i);
	            int tmpPmX = pmPrintArea.getPosX();
	            int tmpPmY = pmPrintArea.getPosY();
	            int tmpPmWidth = pmPrintArea.getWidth();
	            int tmpPmHeight = pmPrintArea.getHeight();
	            if(tmpPmX == tmpPmPA.getPosX() && tmpPmY == tmpPmPA.getPosY() && tmpPmWidth == tmpPmPA.getWidth() && tmpPmHeight == tmpPmPA.getHeight()){
	                pageModeList.set(i, pmPrintArea);
	                flag = true;
	            }
	        }

	        if(!flag)
	        {
	            pageModeList.add(pmPrintArea);
	        }
	    }
	    logger.info("    PageMode data add.");
	}

	private void clearPageModeList(){
		if(pageModeList == null){
			return;
		}
		if(pageModeList.size() <= 0){
			return;
		}
		logger.info("    PageMode data clear.");
		pageModeList.clear();
		pageModeList = null;
	}

	/**
	 * Builds one page mode job that prints setData rotated. Position 257 prints top-to-bottom and
	 * 258 bottom-to-top. Returns null for null input.
	 */
	private List analysisRotateData(List setData, int position) throws JposException{
		Attribute attribute = null;
		ActionQueueData actionQueueData = null;
		String methodName = "";
		Object dataArray[] = null;
		byte[] cmdData = null;
		SizeStruct sizeStruct = null;
		int pageModeWidth = 0;
		int pageModeHeight = 0;
		String commandType = "";
		String papaerType = "";
		String fontSize = "";
		int areaWidth = 0;

		if(setData == null){
			return null;
		}
	
		papaerType = setting.getSetting("paperWidthMode");
		fontSize = setting.getSetting("fontSize");

		// The area width comes from the paper width and font settings. For example, paper "1" with
		// font "1" gives 432, and a font setting other than "1" or "2" leaves it at 0.
		if(papaerType.equals("1")){
			if(fontSize.equals("1")){
				areaWidth = 432;
			}else if(fontSize.equals("2")){
				areaWidth = 424;
			}
		}else{
			if(fontSize.equals("1")){
				areaWidth = 576;
			}else if(fontSize.equals("2")){
				areaWidth = 560;
			}
		}

		// 印字エリアの大きさを全体のデータから取得（横幅＋縦座標の一番大きくて高いところ）
		for(int dataLoop = 0; dataLoop < setData.size(); dataLoop++){
			actionQueueData = (ActionQueueData)setData.get(dataLoop);
			methodName = actionQueueData.getMethodName();
			dataArray = actionQueueData.getParamList();
			sizeStruct = null;
			// printNormal
			if(methodName.equalsIgnoreCase("printNormal")){
				sizeStruct = getSizePrintNormal((String)(dataArray[1]));
			}
			
			if(sizeStruct != null){
				if(sizeStruct.getWidth() > pageModeWidth){
					pageModeWidth = sizeStruct.getWidth();
				}
				pageModeHeight += sizeStruct.getHeight();
			}
		}
		sizeStruct = null;
		dataArray = null;

		// ページモードコマンドの発行
		int valueX = 0;
		int valueY = 0;
		int valueWidth = 0;
		int valueHeight = 0;
		List inDataList = new ArrayList();
		cmdData = (byte[]) DEV_CMD_PM_Start.clone();			// 印字域設定開始
		inDataList.add(cmdData);
		cmdData = null;

		// 印字域設定
		valueX = 0;
		valueY = 0;
		valueWidth = areaWidth;
		// The print direction is turned, so the widest text line becomes the area height.
		valueHeight = pageModeWidth;
		cmdData = (byte[]) DEV_CMD_PM_SetPrintArea.clone();
		int loopCnt = 2;
		cmdData[loopCnt++] = (byte)(valueX % 256);				// パラ1
		cmdData[loopCnt++] = (byte)(valueX / 256);				// パラ2
		cmdData[loopCnt++] = (byte)(valueY % 256);				// パラ3
		cmdData[loopCnt++] = (byte)(valueY / 256);				// パラ4
		cmdData[loopCnt++] = (byte)(valueWidth % 256);			// パラ5
		cmdData[loopCnt++] = (byte)(valueWidth / 256);			// パラ6
		cmdData[loopCnt++] = (byte)(valueHeight % 256);			// パラ7
		cmdData[loopCnt++] = (byte)(valueHeight / 256);			// パラ8

		inDataList.add(cmdData);
		cmdData = null;

		// 印字方向設定
		switch(position){
		case 257:
			cmdData = (byte[]) DEV_CMD_PM_Direction_TopToBottom.clone();
			break;
		case 258:
			cmdData = (byte[]) DEV_CMD_PM_Direction_BottomToTop.clone();
			break;
		}
		inDataList.add(cmdData);
		cmdData = null;

		// Only printNormal, printBarCode and printBitmap are converted here. Other queued methods
		// add no bytes.
		for(int dataLoop = 0; dataLoop < setData.size(); dataLoop++){
			actionQueueData = (ActionQueueData)setData.get(dataLoop);
			methodName = actionQueueData.getMethodName();
			dataArray = null;
			// printNormal
			if(methodName.equalsIgnoreCase("printNormal")){
				cmdData = convPrintNormalData(actionQueueData.getParamList(), actionQueueData.getAttribute());
				inDataList.add(cmdData);
				cmdData = null;

			// printBarCode
			}else if(methodName.equalsIgnoreCase("printBarCode")){
				cmdData = convPrintBarCodeData(actionQueueData.getParamList(), actionQueueData.getAttribute());
				inDataList.add(cmdData);
				cmdData = null;

			// printBitmap
			}else if(methodName.equalsIgnoreCase("printBitmap")){
				List bitmapData = new ArrayList();
				bitmapData = convPrintBitmapData(actionQueueData.getParamList(), actionQueueData.getAttribute());
				for(int bitmapLoop = 0; bitmapLoop < bitmapData.size(); bitmapLoop++){
					cmdData = (byte[])bitmapData.get(bitmapLoop);
					inDataList.add(cmdData);
					cmdData = null;
				}
			}
		}

		// The job always ends by printing and leaving page mode.
		cmdData = (byte[]) DEV_CMD_PM_PrintAndEndPageMode.clone();
		inDataList.add(cmdData);
		cmdData = null;
			
		return inDataList;
	}

	private static Log logger = LogFactory.getLog(BFPBaseDeviceManager.class);
	protected POSPrinterPropData propdata = null;
	protected ISetting setting = null;

	protected DoubleSideInfo dsInfo = null;
    private List transactionList = null;

    private int pageModeCtrl;
    private List pageModeList;

	private List rotateList = null;
	private List asyncList = null;

}
