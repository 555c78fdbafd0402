package jpos.toshibatec.posprinter.device;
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

/**
 * Keeps font type, character size and line spacing between calls, so the output of a size command
 * depends on the size commands before it.
 */
public class BFPBaseDeviceManager implements IPOSPrinterDeviceManager
		, JposConst
		, POSPrinterConst
		, POSPrinterServiceConst
		, BFPDeviceConst
		, Runnable {

	private static Log logger = LogFactory.getLog(BFPBaseDeviceManager.class);

	/** プロパティー */
	protected POSPrinterPropData propdata = null;
	/** 設定値 */
	protected ISetting setting = null;

	private int fontType = 1;
	/**
	 * Holds the last character size byte sent: the upper nibble is the width factor and the lower
	 * nibble the height factor.
	 */
	private byte charSize = 0;

	/** 行間隔 */
	private int recLineSpacing = 27;

	/** コマンドを作成する (ESC/POSエミュレーション用)
	 * @param target コマンド種別
	 * @param data データー(文字列)
	 * @param byteData データー(バイト列)
	 * @param attribute 属性
	 * @return 作成したコマンド (作成できない場合は null)
	 * @exception jpos.JposException
	 */
	private byte[] makePTRESC2(String target, String data, byte[] byteData, Attribute attribute ) throws JposException {
		String uSendData = "";
		int nSendDataLen = 0;
		String msg;
		byte[] tmpData = null;

		if(data.equals("")) {
            msg = POSPrinterServiceDiscernment.makeExcMsg(
                    "000",
                    "parameter error.",
                    "?????");
            throw new JposException(JPOS_E_FAILURE, msg);
		}

		// ターゲットがサポート可能か
		BFPDeviceESC deviceESC = getListDeviceESCList(2, target);
		if (deviceESC.getSupport() == 0) {
	        msg = POSPrinterServiceDiscernment.makeExcMsg(
	                "000",
	                "not support.",
	                "?????");
	        throw new JposException(JPOS_E_FAILURE, msg);
		}

		// 回転指定 257:右90度, 258:左90度

		/** ダウンロードしたビットマップを印字 */
		if (target.equals("B")) {
			int bcno = ChangeStringToInt(data);
			if(bcno < 0) {
				// 数ではない、数が大きすぎ
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			if(bcno < 1 || bcno > 11) {
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}

			// Bitmaps 1-3 must have been set beforehand. An unset one, or any bitmap with rotation
			// 257 or 258, yields null instead of an exception.
			if(bcno >= 1 && bcno <= 3 && getBitmapInfo(bcno) == null) {
				msg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"not setBitmap.",
						"?????");
				tmpData = null;
			}
			else if(attribute.getRecRotate() == 258 ||
					attribute.getRecRotate() == 257) {
				msg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"not support left90 or right90 print bitmap.",
						"?????");
				tmpData = null;
			}
			else {
				tmpData = convPrintDLBitmapData(bcno,attribute);
			}
		}

		/** バイトデータをそのまま出力 */
		else if (target.equals("E")) {
			int bdno = ChangeStringToInt(data);
			if(bdno < 0) {
				// 数ではない、数が大きすぎ
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			if(bdno < 1 || bdno > 99999) {
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}

			if(byteData == null) {
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			else if(bdno != byteData.length) {
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			else {
				// A clone is returned, so later changes to the caller's array do not alter the
				// command.
				tmpData = (byte[])byteData.clone();
			}
		}

		/** バーコード 印字 */
		else if (target.equals("R")) {
			int bcno = ChangeStringToInt(data);
			if(bcno < 0) {
				// 数ではない、数が大きすぎ
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			if(bcno < 1 || bcno > 99999) {
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}

			if(byteData == null) {
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			else if(bcno != byteData.length) {
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			else {
				// Any exception while building the barcode, like a rotated request, leaves null as
				// the result.
				try {
					if (attribute.getRecRotate() == 258 ||
							attribute.getRecRotate() == 257) {
						msg = POSPrinterServiceDiscernment.makeExcMsg(
								"000",
								"not support left90 or right90 print barcode.",
								"?????");
						tmpData = null;
					} else {
						tmpData = makeEscBarCodeCmd(2, byteData, attribute);
					}
				}
				catch (Exception e) {
				}
			}
		}

		/** テキストフォント */
		else if (target.equals("fT")) {
			// This local shadows the field. The command below is built from the field after
			// setFontType, so data 0 sends font 1.
			int fontType = ChangeStringToInt(data);
			if(fontType < 0) {
				// 数ではない、数が大きすぎ
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			if(fontType < 0 || fontType > 2) {
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			setFontType(fontType);
			tmpData = makeSetFontTypeCmd(this.fontType);
		}

		/** 倍角 */
		else if (target.equals("C")) {
			int size = ChangeStringToInt(data);
			if(size < 0) {
				// 数ではない、数が大きすぎ
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			if(size < 1 || size > 4) {
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}

			byte sizeData = 0;
			int dataIndex = 0;
			// サイズ3/4で左右90度回転時は改行を付加
			if( (size==3||size==4) &&
				( attribute.getRecRotate() == 257 ||
				  attribute.getRecRotate() == 258) ) {
				// For sizes 3 and 4 under 90-degree rotation, a CR LF is placed before the size
				// command, so the buffer is two bytes longer.
				tmpData = new byte[DEV_CMD_BYTE_Character_Size.length + 2];
				tmpData[dataIndex++] = 0x0D;
				tmpData[dataIndex++] = 0x0A;
			}
			else {
				tmpData = new byte[DEV_CMD_BYTE_Character_Size.length];
			}

			// Sizes 1-4 map to normal, double width, double height and both. The upper nibble is
			// width and the lower nibble is height, matching hC and vC.
			switch(size) {
			case 1:
				sizeData = 0x00;
				break;
			case 2:
				sizeData = 0x10;
				break;
			case 3:
				sizeData = 0x01;
				break;
			case 4:
				sizeData = 0x11;
				break;
			}

			// Copies the command prefix without its last byte, which is replaced by the computed
			// size byte. charSize keeps that byte for later hC and vC merges.
			for (int i = 0; i < DEV_CMD_BYTE_Character_Size.length-1; i++) {
				tmpData[dataIndex++] = DEV_CMD_BYTE_Character_Size[i];
			}
			tmpData[dataIndex++] = sizeData;
			this.charSize = sizeData;
		}

		/** 横倍角 */
		else if (target.equals("hC")) {
			int size = ChangeStringToInt(data);
			if(size < 0) {
				// 数ではない、数が大きすぎ
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			if(size < 0 || size > 850) {
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}

			tmpData = (byte[])DEV_CMD_BYTE_Character_Size.clone();
			// Rounds the percentage to the nearest hundred and subtracts one, giving a 0-7 width
			// factor: 100 gives 0, 150 gives 0, 151 gives 1, 200 gives 1, 850 gives 7. Inputs 0-50
			// give -1 and are clamped to 0 below.
			byte sizeData = (byte)((size+49)/100 - 1);	// 0-7
			if(sizeData <= 0) {
				sizeData = 0x00;
			}
			// Width goes in the upper nibble, and the current height is kept from the lower nibble
			// of charSize. For example, hC 200 after C 3 (0x01) sends 0x11.
			sizeData *= 0x10;	// 上位ニブル
			sizeData += (byte)(this.charSize&0x0f);
			tmpData[DEV_CMD_BYTE_Character_Size.length-1] = sizeData;
			this.charSize = sizeData;
		}

		/** 縦倍角 */
		else if (target.equals("vC")) {
			int size = ChangeStringToInt(data);
			if(size < 0) {
				// 数ではない、数が大きすぎ
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			if(size < 0 || size > 850) {
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}

			// Uses the same rounding as hC, but this factor becomes the lower (height) nibble.
			byte sizeData = (byte)((size+49)/100 - 1);	// 0-7
			if(sizeData <= 0) {
				sizeData = 0x00;
			}
			int dataIndex = 0;
			// 縦倍角で左右90度回転を設定時に改行付加
			if(sizeData > 1 &&
				( attribute.getRecRotate() == 257 ||
				  attribute.getRecRotate() == 258) ) {
				// Adds one CR LF pair per height factor. For example, vC 300 gives factor 2, so
				// two pairs and four extra bytes go before the size command.
				tmpData = new byte[DEV_CMD_BYTE_Character_Size.length + sizeData*2];
				for (int i = 0; i < sizeData; i++) {
					tmpData[dataIndex++] = 0x0D;
					tmpData[dataIndex++] = 0x0A;
				}
			}
			else {
				tmpData = new byte[DEV_CMD_BYTE_Character_Size.length];
			}

			// The width nibble is merged only after the CR LF count and buffer size were taken
			// from the bare height factor. Moving this line up would size the buffer from the
			// combined byte.
			sizeData += (byte)(this.charSize&0xf0);
			for (int i = 0; i < DEV_CMD_BYTE_Character_Size.length-1; i++) {
				tmpData[dataIndex++] = DEV_CMD_BYTE_Character_Size[i];
			}
			tmpData[dataIndex++] = sizeData;
			this.charSize = sizeData;
		}

		// Unknown targets fall through every branch and return null.
		return tmpData;

	}


	/*---------------------------------------------------------------*/
	/**
	 * ESC/POS バーコード印刷compatibleコマンド作成
	 * <br>コンポーネント内限定
	 *
	 * @param barcodeType 種別 (checkBarCodeParamへ渡す)
	 * @param data TextFormat(印字データ)
	 * @param attribute 属性
	 * @return 作成したコマンド (パラメータエラー時は null)
	 * @exception jpos.JposException
	 */
	public byte[] makeEscBarCodeCmd( int barcodeType, byte[] data, Attribute attribute ) throws JposException {
		// 印字するバーコードデータ
		byte[] dataRet = null;

		// バーコードに関するパラメータ
		int symbology = 0;
		int height = 0;
		int width = 0;
		int alignment = 0;
		int textPosition = 0;

		// バーコード以外のプログラムよりも取得するデータ
		BarCodeInfo barcodeInfo = null;

		// 変換後バーコードパラメータ(ドット単位)
		int heightConv   = 0;
		int widthConv = 0;
		int alignmentConv = 0;

		// パラメータの範囲
		int nRangeMin = 0;
		int nRangeMax = 0;

		logger.info("    makeEscBarCodeCmd()");

		printAttributeInfo(attribute);

		// Data must start with 's' and end with 'e'. Otherwise null is returned without an
		// exception, as it is for every parse and range failure below.
		if( data[0] != 's') {
			// トランザクション開始がない
			logger.warn("    not start 's'");
			return dataRet;
		}
		if( data[data.length-1] != 'e') {
			// トランザクション終了がない
			logger.warn("    not end 'e'");
			return dataRet;
		}

		// Delimiters are recognised only in the order h, w, a, t, d, so a letter out of order
		// stays in the current field. Once in the data field, every byte, including those letters,
		// is kept as barcode data.
		int nState = 0;
		String[] strParams = new String[6];
		for(int i=0;i<strParams.length;i++) {
			strParams[i] = "";
		}

		// s<symbology>h<height>w<width>a<alignment>t<textPosition>d<data>e に分解
		for(int i=1; i<data.length-1; i++) {
			switch(nState) {
			case 0:
				if(data[i] == 'h') {
					nState++;
				}
				else {
					// Each byte is cast directly to char, so bytes above 0x7F sign-extend to
					// U+FF80-U+FFFF.
					strParams[nState] += (char)data[i];
				}
				break;
			case 1:
				if(data[i] == 'w') {
					nState++;
				}
				else {
					strParams[nState] += (char)data[i];
				}
				break;
			case 2:
				if(data[i] == 'a') {
					nState++;
				}
				else {
					strParams[nState] += (char)data[i];
				}
				break;
			case 3:
				if(data[i] == 't') {
					nState++;
				}
				else {
					strParams[nState] += (char)data[i];
				}
				break;
			case 4:
				if(data[i] == 'd') {
					nState++;
				}
				else {
					strParams[nState] += (char)data[i];
				}
				break;
			case 5:
				strParams[nState] += (char)data[i];
				break;
			default:
				break;
			}
		}

		// nState reaches 5 only when all five delimiters were found in order. An empty numeric
		// field still fails parseInt below.
		if(nState != 5) {
			// 5パラメータではない
			logger.warn("not 5 parameter (" + nState + ")");
			return dataRet;
		}

		logger.info("    parameters:"
				+ strParams[0] + ", "
				+ strParams[1] + ", "
				+ strParams[2] + ", "
				+ strParams[3] + ", "
				+ strParams[4]);

		// Only these symbology codes are accepted; any other returns null.
		if(strParams[0].equals("101")) {
			symbology = 101;
		}
		else if(strParams[0].equals("102")) {
			symbology = 102;
		}
		else if(strParams[0].equals("103")) {
			symbology = 103;
		}
		else if(strParams[0].equals("104")) {
			symbology = 104;
		}
		else if(strParams[0].equals("106")) {
			symbology = 106;
		}
		else if(strParams[0].equals("107")) {
			symbology = 107;
		}
		else if(strParams[0].equals("108")) {
			symbology = 108;
		}
		else if(strParams[0].equals("109")) {
			symbology = 109;
		}
		else if(strParams[0].equals("110")) {
			symbology = 110;
		}
		else if(strParams[0].equals("123")) {
			symbology = 123;
		}
		else if(strParams[0].equals("201")) {
			symbology = 201;
		}
		else if(strParams[0].equals("204")) {
			symbology = 204;
		}
		else {
			logger.warn("parameter error(" + "symbology" + ") : " + strParams[0]);
			return dataRet;
		}

		try {
			height = Integer.parseInt(strParams[1]);
		}
		catch(Exception e) {
			// パラメータエラー
			logger.warn("parameter error(" + "height" + ") : " + strParams[1]);
			return dataRet;
		}
		// Height limits are given in the current map-mode unit and checked before conversion to
		// dots.
		switch(propdata.getMapMode()) {
		case 1:		// ドット
			nRangeMin = 1;
			nRangeMax = 255;
			break;
		case 2:		// 1/1440 インチ
			nRangeMin =    1;
			nRangeMax = 1807;
			break;
		case 3:		// .001 インチ
			nRangeMin =    1;
			nRangeMax = 1254;
			break;
		case 4:		// .01 mm
			nRangeMin =    1;
			nRangeMax = 3187;
			break;
		default:
			break;
		}

		if(height < nRangeMin || height > nRangeMax) {
			// パラメータエラー
			logger.warn("parameter error(" + "height" + ") : " + strParams[1]);
			return dataRet;
		}


		heightConv = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), height, 1);

		try {
			width = Integer.parseInt(strParams[2]);
		}
		catch(Exception e) {
			// パラメータエラー
			logger.warn("parameter error(" + "width" + ") : " + strParams[2]);
			return dataRet;
		}
		try {
			alignment = Integer.parseInt(strParams[3]);
		}
		catch(Exception e) {
			// パラメータエラー
			logger.warn("parameter error(" + "alignment" + ") : " + strParams[3]);
			return dataRet;
		}

		// Setting "1" selects the 80 mm limits, and any other value selects 58 mm. Limits are in
		// map-mode units and are checked before conversion to dots.
		if(setting.getSetting("paperWidthMode").equals("1")) {
			// 80mm
			switch(propdata.getMapMode()) {
			case 1:		// ドット
				nRangeMin = 1;
				nRangeMax = 576;
				break;
			case 2:		// 1/1440 インチ
				nRangeMin =    1;
				nRangeMax = 4082;
				break;
			case 3:		// .001 インチ
				nRangeMin =    1;
				nRangeMax = 2834;
				break;
			case 4:		// .01 mm
				nRangeMin =    1;
				nRangeMax = 7200;
				break;
			default:
				break;
			}
		}
		else {
			// 58mm
			switch(propdata.getMapMode()) {
			case 1:		// ドット
				nRangeMin = 1;
				nRangeMax = 432;
				break;
			case 2:		// 1/1440 インチ
				nRangeMin =    1;
				nRangeMax = 3061;
				break;
			case 3:		// .001 インチ
				nRangeMin =    1;
				nRangeMax = 2125;
				break;
			case 4:		// .01 mm
				nRangeMin =    1;
				nRangeMax = 5400;
				break;
			default:
				break;
			}
		}

		// Alignment -1, -2 and -3 select left, centre or right, and only the width is checked. Any
		// other alignment is an offset, and width plus offset must fit. For example, in dot mode
		// on 80 mm paper, width 400 at offset 200 gives 600 and is rejected.
		if(alignment == -1 || alignment == -2 || alignment == -3) {
			// 左寄せ/中央/右寄せ指定
			if( width < nRangeMin || width > nRangeMax) {
				logger.warn("parameter error(" + "width" + ") : " + strParams[2]);
				return dataRet;
			}
		}
		else if(width + alignment < nRangeMin || width + alignment > nRangeMax) {
			logger.warn("parameter error(" + "width or alignment" + ") : " + strParams[2] + "," + strParams[3]);
			return dataRet;
		}

		widthConv = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), width, 0);

		// 左寄せ/中央/右寄せ指定はそのまま
		if(alignment == -1 || alignment == -2 || alignment == -3) {
			// Positional codes are passed through unconverted because they are not distances.
			alignmentConv = alignment;
		}
		else {
			alignmentConv = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), alignment, 0);
		}

		// textPosition is not range-checked here and goes straight to checkBarCodeParam.
		try {
			textPosition = Integer.parseInt(strParams[4]);
		}
		catch(Exception e) {
			// パラメータエラー
			logger.warn("parameter error(" + "textPosition" + ") : " + strParams[4]);
			return dataRet;
		}

		// 印字する内容のデータ
		String strBarDataTmp = strParams[5];

		barcodeInfo = checkBarCodeParam(barcodeType, strBarDataTmp, symbology, heightConv, widthConv, alignmentConv,
				textPosition);
		logger.info("    mooduleWidth()=" + barcodeInfo.getModuleWidth());

		Object[] params = new Object[8];
		params[0] = new Integer(barcodeType);
		params[1] = strBarDataTmp;
		params[2] = new Integer(symbology);
		params[3] = new Integer(heightConv);
		params[4] = new Integer(widthConv);
		params[5] = new Integer(alignmentConv);
		params[6] = new Integer(textPosition);
		params[7] = barcodeInfo;
		return convPrintBarCodeData(params, attribute);
	}

	/**
	 * Parses an unsigned decimal of at most five digits to 0-99999. Returns -1 for null or empty,
	 * -2 for too long or out of range, and -3 for any non-digit, so a sign or space fails. Callers
	 * treat any negative result as a parameter error.
	 */
	private int ChangeStringToInt(String strData) {
		int nChk = 0;
		int nRet = 0;

		if (strData == null) {
			logger.debug("    ChangeStringToInt-0 data = \u00ef\u00bf\u00bd\u00c8\u2014\u00ef\u00bf\u00bd");
			nRet = -1;
		} else {
			logger.debug("    ChangeStringToInt-0 data = " + strData);
			if(strData.equals("")) {
				logger.debug("    ChangeStringToInt-0 data = \u00ef\u00bf\u00bd\u00c8\u2014\u00ef\u00bf\u00bd");
				nRet = -1;
				nChk = 1;
			} else if(strData.length() > 5 ) {
				logger.debug("    ChangeStringToInt-0 data = \u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd");
				nRet = -2;
				nChk = 1;
			} else {
				nChk = 1;
				for (int i = 0; i < strData.length(); i++) {
					if (strData.charAt(i) < '0' || strData.charAt(i) > '9') {
						nChk = 0;
						break;
					}
				}
				if(nChk == 0) {
					logger.debug("    ChangeStringToInt-0 data = \u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdl\u00ef\u00bf\u00bd\u00c8\u0160O");
					nRet = -3;
				} else {
					nRet = Integer.parseInt(strData);
					logger.debug("    ChangeStringToInt-0 data(int) = " + nRet);
					if(nRet < 0 || nRet > 99999) {
						logger.debug("    ChangeStringToInt-0 data(int) = \u00ef\u00bf\u00bd\u00cd\u02c6\u00cd\u0160O(" + nRet + ")");
						nRet = -2;
					}
				}
			}
		}

		return nRet;

	}

	/**
	 * Commands 0 and 1 both select font 1, and 2 selects font 2; other values return before line
	 * spacing or properties change. fontSize "1" gives spacing 27 and "2" gives 34 for either
	 * font, while any other value keeps the current spacing.
	 */
	private void setFontType(int cmd) {
		String strFontSize = "";
		switch(cmd) {
		case 0:
		case 1:
			fontType = 1;
			break;
		case 2:
			fontType = 2;
			break;
		default:
			return;
		}
		strFontSize = this.setting.getSetting("fontSize");
		if(strFontSize.equals("1")) {
			if(fontType == 2) {
				recLineSpacing = 27;
			}
			else {
				recLineSpacing = 27;
			}
		}
		else if(strFontSize.equals("2")) {
			if(fontType == 2) {
				recLineSpacing = 34;
			}
			else {
				recLineSpacing = 34;
			}
		}

		RefreshPropValue();
	}

	/**
	 *  byteリストをbyte[]に変換
	 *  @param listData byte[]にしたいListオブジェクト
	 *  @param length 予測byte[]の長さ(0以下で無効)
	 *  @return 引数listDataに対応したbyte[]
	 *  @throws JposException
	 */
	private byte[] convByteListToByte( List listData, int length ) throws JposException {
		// Each list element must be a byte[]. A positive length sizes the result up front: if the
		// elements total more, copying throws ArrayIndexOutOfBoundsException, and if they total
		// fewer, the tail stays zero. A length of 0 or less sums the elements, so an empty list
		// gives an empty array.
		byte[] printData = null;;
		byte[] byteTmp;
		int cnt;
		int nLenTotal;

		if(length > 0) {
			nLenTotal = length;
		}
		else {
			nLenTotal = 0;
			for(int i=0; i<listData.size(); i++) {
				byteTmp = (byte[])listData.get(i);
				nLenTotal += byteTmp.length;
			}
		}

		printData = new byte[nLenTotal];
		cnt = 0;
		for(int i=0; i<listData.size(); i++) {
			byteTmp = (byte[])listData.get(i);
			for(int j=0; j<byteTmp.length; j++) {
				printData[cnt++] = byteTmp[j];
			}
		}

		return printData;
	}

}
