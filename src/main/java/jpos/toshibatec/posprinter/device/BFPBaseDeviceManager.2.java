package jpos.toshibatec.posprinter.device;

import java.io.File;
import java.util.List;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.toshibatec.posprinter.event.JavaPOSEventManager;
import jpos.toshibatec.posprinter.propdata.POSPrinterPropData;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;
import jpos.toshibatec.posprinter.setting.ISetting;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BFPBaseDeviceManager implements IPOSPrinterDeviceManager,
		JposConst, POSPrinterConst, POSPrinterServiceConst, BFPDeviceConst,
		Runnable {

	private static Log logger = LogFactory.getLog(BFPBaseDeviceManager.class);

	protected JavaPOSEventManager eventMgr = null;
	protected IPOSPrinterDeviceManager deviceMgr = null;

	protected POSPrinterPropData propdata = null;

	protected POSPrinterServiceDiscernment discernment = null;

	protected ISetting setting = null;

	protected DoubleSideInfo dsInfo = null;

	private int transactionCtrl = 0;
	private int pageModeCtrl = 0;
	private int rotateCtrl = 0;
	private int rotateDirection = 0;
	private int rotateTarget = 0;
	private Attribute rotateAttribute = null;

	private List asyncList = null;

	private S3Structure S3struc = null;
	private boolean bTrans = false;
	private boolean bPredef = false;
	private boolean bRotate = false;

	public void setJrnCurrentCartridge(int currentCartridge)
			throws JposException {
	}

	public void setRecLineChars(int recLineChars) throws JposException {
		String message = "";
		String additionalMsgAttribute = "";
		WaitForWakeUpFromSuspend(Thread.currentThread().getName());

		String fontType = this.setting.getSetting("fontSize");
		String paperMode = this.setting.getSetting("paperWidthMode");

		// font type 1 up to the first limit, font type 2 up to the second
		if (fontType.equals("1")) {
			if (paperMode.equals("0")) {
				if (recLineChars <= 48) {
					setFontType(1);
				} else if (recLineChars <= 64) {
					setFontType(2);
				} else {
					String errorDescription = "000:parameter error";
					throw new JposException(JPOS_E_ILLEGAL, errorDescription);
				}
			} else if (paperMode.equals("1")) {
				if (recLineChars <= 36) {
					setFontType(1);
				} else if (recLineChars <= 48) {
					setFontType(2);
				} else {
					String errorDescription = "000:parameter error";
					throw new JposException(JPOS_E_ILLEGAL, errorDescription);
				}
			}
		} else if (fontType.equals("2")) {
			if (paperMode.equals("0")) {
				if (recLineChars <= 42) {
					setFontType(1);
				} else if (recLineChars <= 56) {
					setFontType(2);
				} else {
					String errorDescription = "000:parameter error";
					throw new JposException(JPOS_E_ILLEGAL, errorDescription);
				}
			} else if (paperMode.equals("1")) {
				if (recLineChars <= 32) {
					setFontType(1);
				} else if (recLineChars <= 42) {
					setFontType(2);
				} else {
					String errorDescription = "000:parameter error";
					throw new JposException(JPOS_E_ILLEGAL, errorDescription);
				}
			}
		}

		// S3 save
		if (bTrans) {
			S3struc.SaveTransParam(9, "\u0001\u0002"
					+ String.valueOf(recLineChars));
		}
		if (bPredef) {
			S3struc.SavePredefParam(9, "\u0001\u0002"
					+ String.valueOf(recLineChars));
		}
	}

	public void setRecLineHeight(int lineHeight) throws JposException {
	}

	public void setRecLineSpacing(int recLineSpacing) throws JposException {
		String errorDescription = null;
		String additionalMsgAttribute = "";
		WaitForWakeUpFromSuspend(Thread.currentThread().getName());
		Object[] printExecValue = null;
		try {
			int changedValue = recLineSpacing;
			if (changedValue < propdata.getRecLineHeight()) {
				logger
						.warn("    value < RecLineHeight property's value. value change ["
								+ recLineSpacing + " -> " + changedValue + "]");
				changedValue = propdata.getRecLineHeight();
			}
			if (changedValue > 255) {
				logger.warn("    value > Max(255). value change ["
						+ recLineSpacing + " -> " + changedValue + "]");
				changedValue = 255;
			}
			printExecValue = new Object[1];
			printExecValue[0] = new Integer(changedValue);
			printData("setRecLineSpacing", printExecValue);
		} catch (JposException e) {
			throw e;
		}

		// S3 save
		if (bTrans) {
			S3struc.SaveTransParam(11, "\u0001\u0002"
					+ String.valueOf(recLineSpacing));
		}
		if (bPredef) {
			S3struc.SavePredefParam(11, "\u0001\u0002"
					+ String.valueOf(recLineSpacing));
		}

	}

	public void setRecLetterQuality(boolean recLetterQuality)
			throws JposException {

		// not support
		logger.warn("  ? not support.value not changed and not exception.");

	}

	public void setRecCurrentCartridge(int currentCartridge)
			throws JposException {
	}

	public void setSlpLineChars(int slpLineChars) throws JposException {
	}

	public void setSlpLineHeight(int slpLineHeight) throws JposException {
	}

	public void setSlpLineSpacing(int slpLineSpacing) throws JposException {
	}

	public void setSlpLetterQuality(boolean slpLetterQuality)
			throws JposException {
	}

	public void setSlpCurrentCartridge(int currentCartridge)
			throws JposException {
	}

	public void clearOutput() throws JposException {
		WaitForWakeUpFromSuspend(Thread.currentThread().getName());

		deviceMgr.deviceIOCtrl(17, null);

		eventMgr
				.clearEvent(12);

		clearTransactionList();
		transactionCtrl = 0;

		clearRotateList();

		rotateCtrl = 1;

		dsInfo.set2STTrnMode(5);

		// S3 save
		if (bTrans) {
			S3struc.SaveTransParam(29, "\u0001\u0002");
		}
		if (bPredef) {
			S3struc.SavePredefParam(29, "\u0001\u0002");
		}
	}

	public void directIO(int command, int[] pData, Object pString)
			throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		Object[] printExecValue = null;
		WaitForWakeUpFromSuspend(Thread.currentThread().getName());
		switch (command) {
		case 1:
			if (propdata.getAsyncMode() == false) {
				if (asyncList != null && asyncList.size() > 0) {
					String msg = POSPrinterServiceDiscernment.makeExcMsg(
							"300",
							"Async write now.",
							"?????");
					throw new JposException(JPOS_E_BUSY, msg);
				}
			}
			break;
		case 5:
			if (propdata.getAsyncMode() == false) {
				if (asyncList != null && asyncList.size() > 0) {
					String msg = POSPrinterServiceDiscernment.makeExcMsg(
							"300",
							"Async write now.",
							"?????");
					throw new JposException(JPOS_E_BUSY, msg);
				}
			}
			break;
		default:
			throw new JposException(JPOS_E_ILLEGAL, "");
		}

		try {
			printExecValue = new Object[3];
			printExecValue[0] = new Integer(command);
			printExecValue[1] = pData;
			printExecValue[2] = pString;
			printData("directIO", printExecValue);
		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			String msg = POSPrinterServiceDiscernment.makeExcMsg(
					"300", e.getMessage(),
					"?????");
			JposException je = new JposException(JPOS_E_FAILURE, msg, e);
			throw je;
		}

		// S3 save
		String param = String.valueOf(command) + "\u0001\u0002" + "";
		for (int i = 0; i < pData.length; i++) {
			param += String.valueOf(pData[i]);
			param += ";";
		}
		param += "\u0001\u0002" + String.valueOf(pString);
		if (bTrans) {
			S3struc.SaveTransParam(30, param);
		}
		if (bPredef) {
			S3struc.SavePredefParam(30, param);
		}
	}

	public void printNormal(int station, String data) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		Object[] printExecValue = null;
		WaitForWakeUpFromSuspend(Thread.currentThread().getName());
		if (station == 2048) {
			if (dsInfo.get2STTrnMode() != 2) {
				String msg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error(station).",
						"?????");
				throw new JposException(JPOS_E_ILLEGAL, msg);
			}
		}

		if (propdata.getAsyncMode() == false) {
			if (asyncList != null && asyncList.size() > 0) {
				String msg = POSPrinterServiceDiscernment.makeExcMsg(
						"300",
						"Async write now.",
						"?????");
				throw new JposException(JPOS_E_BUSY, msg);
			}
		}

		try {
			printExecValue = new Object[2];
			printExecValue[0] = new Integer(station);
			printExecValue[1] = data;
			printData("printNormal", printExecValue);
		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			String msg = POSPrinterServiceDiscernment.makeExcMsg(
					"300", e.getMessage(),
					"?????");
			JposException je = new JposException(JPOS_E_FAILURE, msg, e);
			throw je;
		}

		// S3 save
		String param = "\u0001\u0002" + String.valueOf(station) + "\u0001\u0002"
				+ String.valueOf(data);
		if (bTrans) {
			S3struc.SaveTransParam(13, param);
		}
		if (bPredef) {
			S3struc.SavePredefParam(13, param);
		}
	}

	public void printTwoNormal(int station, String data1, String data2)
			throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
				"000",
				"not support.",
				"?????");
		throw new JposException(JPOS_E_ILLEGAL, errorDescription);
	}

	public void printImmediate(int station, String data) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		Object[] printExecValue = null;
		WaitForWakeUpFromSuspend(Thread.currentThread().getName());

		try {
			printExecValue = new Object[2];
			printExecValue[0] = new Integer(station);
			printExecValue[1] = data;
			printData("printImmediate", printExecValue);
		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			String msg = POSPrinterServiceDiscernment.makeExcMsg(
					"300", e.getMessage(),
					"?????");
			JposException je = new JposException(JPOS_E_FAILURE, msg, e);
			throw je;
		}

		// S3 save
		String param = "\u0001\u0002" + String.valueOf(station) + "\u0001\u0002"
				+ String.valueOf(data);
		if (bTrans) {
			S3struc.SaveTransParam(15, param);
		}
		if (bPredef) {
			S3struc.SavePredefParam(15, param);
		}
	}

	public void beginInsertion(int timeout) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
				"000",
				"not support.",
				"?????");
		throw new JposException(JPOS_E_ILLEGAL, errorDescription);
	}

	public void endInsertion() throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
				"000",
				"not support.",
				"?????");
		throw new JposException(JPOS_E_ILLEGAL, errorDescription);
	}

	public void beginRemoval(int timeout) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
				"000",
				"not support.",
				"?????");
		throw new JposException(JPOS_E_ILLEGAL, errorDescription);
	}

	public void endRemoval() throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
				"000",
				"not support.",
				"?????");
		throw new JposException(JPOS_E_ILLEGAL, errorDescription);
	}

	public void cutPaper(int percentage) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		Object[] printExecValue = null;
		WaitForWakeUpFromSuspend(Thread.currentThread().getName());

		try {
			printExecValue = new Object[1];
			printExecValue[0] = new Integer(percentage);
			printData("cutPaper", printExecValue);
		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			String msg = POSPrinterServiceDiscernment.makeExcMsg(
					"300", e.getMessage(),
					"?????");
			JposException je = new JposException(JPOS_E_FAILURE, msg, e);
			throw je;
		}

		// S3 save
		String param = "\u0001\u0002" + String.valueOf(percentage);
		if (bTrans) {
			S3struc.SaveTransParam(16, param);
		}
		if (bPredef) {
			S3struc.SavePredefParam(16, param);
		}
	}

	public void rotatePrint(int station, int printControl) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		Object[] printExecValue = null;
		int exeDir = 0;
		int exeTarget = 0;
		WaitForWakeUpFromSuspend(Thread.currentThread().getName());
		try {
			if (printControl != 1) {
				if (rotateCtrl != 0) {
					String msg = POSPrinterServiceDiscernment.makeExcMsg(
							"000",
							"now in rotate print mode.",
							"?????");
					throw new JposException(JPOS_E_ILLEGAL, msg);
				}
				if (pageModeCtrl != 0) {
					String msg = POSPrinterServiceDiscernment.makeExcMsg(
							"000",
							"now in pagemode.",
							"?????");
					throw new JposException(JPOS_E_ILLEGAL, msg);
				}

			} else {
				if (rotateCtrl == 0) {
					String msg = POSPrinterServiceDiscernment.makeExcMsg(
							"000",
							"not rotate print mode.",
							"?????");
					throw new JposException(JPOS_E_ILLEGAL, msg);
				}
			}

			if (dsInfo.get2STTrnMode() == 1) {
				String msg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"authority error(now tran1 mode).",
						"?????");
				throw new JposException(JPOS_E_ILLEGAL, msg);
			}

			// low bits hold the direction, high bits the target
			exeDir = printControl & 0xfff;
			exeTarget = printControl & 0xf000;

			switch (exeDir) {
			case 257:
			case 258:
				createRotateList();
				rotateCtrl = printControl;
				rotateDirection = exeDir;
				rotateTarget = exeTarget;
				rotateAttribute = createAttribute();
				break;
			case 259:
				printExecValue = new Object[2];
				printExecValue[0] = new Integer(station);
				printExecValue[1] = new Integer(printControl);
				printData("rotatePrint", printExecValue);
				rotateCtrl = printControl;
				rotateDirection = exeDir;
				rotateTarget = exeTarget;
				break;
			default:
				printExecValue = new Object[2];
				printExecValue[0] = new Integer(station);
				printExecValue[1] = new Integer(printControl);
				try {
					printData("rotatePrint", printExecValue);
				} finally {
					rotateCtrl = 0;
					rotateDirection = exeDir;
					rotateTarget = exeTarget;
				}
			}

		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			String msg = POSPrinterServiceDiscernment.makeExcMsg(
					"300", e.getMessage(),
					"?????");
			JposException je = new JposException(JPOS_E_FAILURE, msg, e);
			throw je;
		}

		bRotate = true;

		if (printControl == 1) {
			bRotate = false;

		}

		// S3 save
		String param = "\u0001\u0002" + String.valueOf(station) + "\u0001\u0002"
				+ String.valueOf(printControl);
		if (bTrans) {
			S3struc.SaveTransParam(17, param);
		}
		if (bPredef) {
			S3struc.SavePredefParam(17, param);
		}
	}

	/*
	 * Bitmap parameter check
	 */
	public void checkBitmapParam(int bitmapNumber, String fileName, int width,
			int alignment) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		Object[] printExecValue = null;
		BitmapInfo bitmapInfo;
		int newHeight = 0;
		int newWidth = 0;
		try {
			checkBitmapParamWidthAndAlignment(width, alignment);

			if (!(new File(fileName).exists())) {
				printExecValue = null;
				errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
						"000", "file not found.",
						"?????");
				throw new JposException(JPOS_E_NOEXIST, errorDescription);
			}
			printExecValue = null;
			bitmapInfo = makeBitmapInfo(-1, bitmapNumber,
					fileName, width, alignment);

			// height rounded up to a multiple of 24 dots
			newHeight = ((bitmapInfo.getResizeHeight() + 23) / 24) * 24;
			newWidth = bitmapInfo.getResizeWidth();
			bitmapInfo.setPrintHeight(newHeight);
			bitmapInfo.setPrintWidth(newWidth);
			checkBitmapHeight(bitmapInfo.getPrintHeight());
			checkBitmapWidthAndAlignment(bitmapInfo.getPrintWidth(),
					bitmapInfo.getAlignment());

		} catch (JposException e) {

			throw e;
		} catch (Exception e) {
			String msg = POSPrinterServiceDiscernment.makeExcMsg(
					"300", e.getMessage(),
					"?????");
			JposException je = new JposException(JPOS_E_FAILURE, msg, e);

			throw je;
		}
	}

	/*
	 * Bitmap create Bitmapinfo
	 */
	public BitmapInfo makeBitmapInfo(int bitmapStatus, int bitmapNumber,
			String fileName, int width, int alignment) throws JposException {
		Object[] printExecValue = null;
		BitmapInfo bitmapInfo;
		int oheight = 0;
		int owidth = 0;
		int rHeight = 0;
		int rWidth = 0;

		try {
			BMPImageManager bmpImage = new BMPImageManager(discernment);

			bmpImage.drawBitmap(fileName, width);
			oheight = bmpImage.getOriginalImageHeight();
			owidth = bmpImage.getOriginalImageWidth();
			rHeight = bmpImage.getResizeImageHeight();
			rWidth = bmpImage.getResizeImageWidth();
			bitmapInfo = null;

			bitmapInfo = new BitmapInfo();
			bitmapInfo.setBitmapNumber(bitmapNumber);
			bitmapInfo.setFileName(fileName);
			bitmapInfo.setAlignment(alignment);
			bitmapInfo.setOriginalHeight(oheight);
			bitmapInfo.setOriginalWidth(owidth);
			bitmapInfo.setResizeHeight(rHeight);
			bitmapInfo.setResizeWidth(rWidth);

			bitmapInfo.setPrintHeight(0);
			bitmapInfo.setPrintWidth(0);
			logger.debug("DBG:OH=" + bitmapInfo.getOriginalHeight() + ", OW=" + bitmapInfo.getOriginalWidth()
					+ ", RH=" + bitmapInfo.getResizeHeight() + ", RW=" + bitmapInfo.getResizeWidth());
		} catch (JposException e) {
			throw e;
		}
		return bitmapInfo;
	}

	/*
	 * bitmap number check
	 */
	public void checkBitmapParamNumber(int bitmapNumber) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		if (bitmapNumber < 1 || bitmapNumber > 11) {
			errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
					"000", "parameter error(bitmapNumber).",
					"?????");
			throw new JposException(JPOS_E_ILLEGAL, errorDescription);
		}
	}

	/*
	 * Bitmap height check
	 */
	public void checkBitmapHeight(int height) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		if (height > 512) {
			errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
					"000", "too big(height).",
					"?????");
			throw new JposException(JPOS_E_EXTENDED, 206,
					errorDescription);
		} else if (height < 1 || height > 512) {
			errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
					"000", "bad format.",
					"?????");
			throw new JposException(JPOS_E_EXTENDED, 207,
					errorDescription);
		}
	}

	/*
	 * Bitmap width and align check
	 */
	public void checkBitmapWidthAndAlignment(int width, int alignment)
			throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		String fontType = "";
		String printerSize = "";
		int maxw = 0;
		printerSize = this.setting.getSetting("paperWidthMode");
		fontType = this.setting.getSetting("fontSize");
		if (printerSize.equals("1")) {
			if (fontType.equals("1")) {
				maxw = 432;
			} else if (fontType.equals("2")) {
				maxw = 424;
			}
		} else {
			if (fontType.equals("1")) {
				maxw = 576;
			} else if (fontType.equals("2")) {
				maxw = 560;
			}
		}
		if (alignment >= 0) {
			if ((width + alignment) > maxw) {
				errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"too big(width or alignment).",
						"?????");
				throw new JposException(JPOS_E_ILLEGAL,
						errorDescription);
			}
		} else {
			if ((width) > maxw) {
				errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
						"000", "too big(width).",
						"?????");
				throw new JposException(JPOS_E_EXTENDED,
						206, errorDescription);
			}
		}
	}

	/*
	 * Bitmap paramater width and align check
	 */
	public void checkBitmapParamWidthAndAlignment(int width, int alignment)
			throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		String fontType = "";
		String printerSize = "";
		int maxw = 0;
		printerSize = this.setting.getSetting("paperWidthMode");
		fontType = this.setting.getSetting("fontSize");
		if (printerSize.equals("1")) {
			if (fontType.equals("1")) {
				maxw = 432;
			} else if (fontType.equals("2")) {
				maxw = 424;
			}
		} else {
			if (fontType.equals("1")) {
				maxw = 576;
			} else if (fontType.equals("2")) {
				maxw = 560;
			}
		}
		// check width
		if (width > maxw) {
			errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
					"000", "parameter error(width).",
					"?????");
			throw new JposException(JPOS_E_ILLEGAL, errorDescription);
		}
		// check alignment
		if (alignment < 0) {
			if (alignment != -1 && alignment != -2
					&& alignment != -3) {
				errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error(alignment).",
						"?????");
				throw new JposException(JPOS_E_ILLEGAL,
						errorDescription);
			}
		} else {
			if (width > 0 && (width + alignment) > maxw) {
				errorDescription = POSPrinterServiceDiscernment
						.makeExcMsg("000",
								"parameter error(width or alignment).",
								"?????");
				throw new JposException(JPOS_E_ILLEGAL,
						errorDescription);
			}
		}
	}

	/*
	 * Bar code parameter check
	 */
	public BarCodeInfo checkBarCodeParam(int station, String data,
			int symbology, int height, int width, int alignment,
			int textposition) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		Object[] printExecValue = null;
		BarCodeInfo info = null;
		try {
			checkBarCodeParamSymbology(symbology);
			checkBarCodeParamHeight(height);
			checkBarCodeParamWidthAndAlignment(width, alignment);
			

			info = checkBarCodeLengthAndChar(data, symbology, height,width,alignment,textposition);
		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			String msg = POSPrinterServiceDiscernment.makeExcMsg(
					"300", e.getMessage(),
					"?????");
			JposException je = new JposException(JPOS_E_FAILURE, msg, e);
			throw je;
		}
		
		
		
		return info;
	}

	/*
	 * bar code symbology check
	 */
	public void checkBarCodeParamSymbology(int symbology) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		switch (symbology) {
		case 101:
		case 102:
		case 103:
		case 104:
		case 106:
		case 107:
		case 108:
		case 109:
		case 110:
		case 123:
		case 201:
		case 204:
			break;
		default:
			errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
					"000", "parameter error(symbology).",
					"?????");
			throw new JposException(JPOS_E_ILLEGAL, errorDescription);
		}
	}

	public void checkBarCodeParamHeight(int height) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		if (height < 1 || height > 255) {
			errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
					"000", "parameter error(height).",
					"?????");
			throw new JposException(JPOS_E_ILLEGAL, errorDescription);
		}
	}

	/*
	 * width and alignment check
	 */
	public void checkBarCodeParamWidthAndAlignment(int width, int alignment)
			throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		int maxWidth = 0;
		String fontType = "";
		String printerSize = "";
		printerSize = this.setting.getSetting("paperWidthMode");
		fontType = this.setting.getSetting("fontSize");
		if (printerSize.equals("1")) {
			if (fontType.equals("1")) {
				maxWidth = 432;
			} else if (fontType.equals("2")) {
				maxWidth = 424;
			}
		} else {
			if (fontType.equals("1")) {
				maxWidth = 576;
			} else if (fontType.equals("2")) {
				maxWidth = 560;
			}
		}
		if (width <= 0 || width > maxWidth) {
			errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
					"000", "parameter error(width).",
					"?????");
			throw new JposException(JPOS_E_ILLEGAL, errorDescription);
		}
		if (alignment < 0) {
			if (alignment != -1 && alignment != -2
					&& alignment != -3) {
				errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error(alignment).",
						"?????");
				throw new JposException(JPOS_E_ILLEGAL,
						errorDescription);
			}
		} else {
			if ((width + alignment) > maxWidth) {
				errorDescription = POSPrinterServiceDiscernment
						.makeExcMsg("000",
								"parameter error(width or alignment).",
								"?????");
				throw new JposException(JPOS_E_ILLEGAL,
						errorDescription);
			}
		}
	}

}
