package jpos.toshibatec.posprinter.device;

import java.io.File;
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

public class BFPBaseDeviceManager implements IPOSPrinterDeviceManager, JposConst,
		POSPrinterConst, POSPrinterServiceConst, BFPDeviceConst, Runnable {
	private static Log logger = LogFactory.getLog(BFPBaseDeviceManager.class);
	protected POSPrinterPropData propdata = null;
	protected ISetting setting = null;
	protected DoubleSideInfo dsInfo = null;
	private int transactionCtrl = 0;
	private List asyncList = null;
	private S3Structure S3struc = null;
	private boolean bTrans = false;
	private boolean bPredef = false;
	private boolean bDS = false;

	/**
	 * Check about Bar code length and characters.
	 * 
	 * @param data		data.
	 * @param symbology	symbology.
	 * @param height	height.
	 * @param width		width.
	 * @param alignment	alignment.
	 * @param textPosition	Text position.
	 * @return	BarCodeInfo instance.
	 * @throws JposException	This exception is fired when parameters are incorrect or
	 *            			some SDK functions failed. Error code and explain are provided.
	 */
	public BarCodeInfo checkBarCodeLengthAndChar(String data, int symbology,
			int height, int width, int alignment, int textPosition)
			throws JposException {

		int i = 0;
		String sMsg = "";
		String msg = "";
		String sTmpData = "";
		String sBarcodeData = "";
		String[] sChars = null;
		String[] sEChars = null;
		String sEChar = "";
		int mWidth = 0;
		int[] mWidths = {0,0,0,0,0,0};
		int lCode128 = 0;
		String sMode = "";
		BarCodeInfo barCodeInfo = null;
		
		try {
			barCodeInfo = new BarCodeInfo();
			barCodeInfo.setTextPosition(textPosition);
			checkBarCodeParamSymbology(symbology);
			barCodeInfo.setSymbology(symbology);
			checkBarCodeParamHeight(height);
			barCodeInfo.setHeight(height);
			checkBarCodeParamWidthAndAlignment(width, alignment);
			barCodeInfo.setAlignment(alignment);
			
			switch (symbology) {
			case 101:		// UPC-A
				sChars = new String[1];
				sEChars = new String[1];
				sChars[0] = "0";
				sEChars[0] = "9";
				sEChar = "";

				checkBarCodeLengthAndCharForBase(data, 11, 12, 1, sChars, sEChars, sEChar);

				mWidths[0] = 94 + 1;
				mWidths[1] = 92 * 2 + 6;
				mWidths[2] = 92 * 3 + 9;
				mWidths[3] = 92 * 4 + 12;
				mWidths[4] = 92 * 5 + 15;
				mWidths[5] = 92 * 6 + 18;
				sBarcodeData = data;
				break;
			case 102:		// UPC-E
				sChars = new String[1];
				sEChars = new String[1];
				sChars[0] = "0";
				sEChars[0] = "9";
				sEChar = "";

				checkBarCodeLengthAndCharForBase(data, 11, 12, 1, sChars, sEChars, sEChar);

				mWidths[0] = 50 + 1;
				mWidths[1] = 50 * 2 + 2;
				mWidths[2] = 50 * 3 + 3;
				mWidths[3] = 50 * 4 + 4;
				mWidths[4] = 50 * 5 + 5;
				mWidths[5] = 50 * 6 + 6;
				sBarcodeData = data;
				break;
			case 103:		// JAN8 / EAN8
				sChars = new String[1];
				sEChars = new String[1];
				sChars[0] = "0";
				sEChars[0] = "9";
				sEChar = "";

				checkBarCodeLengthAndCharForBase(data, 7, 8, 1, sChars, sEChars, sEChar);

				mWidths[0] = 67;
				mWidths[1] = 67 * 2;
				mWidths[2] = 67 * 3;
				mWidths[3] = 67 * 4;
				mWidths[4] = 67 * 5;
				mWidths[5] = 67 * 6;
				sBarcodeData = data;
				break;
			case 104:		// JAN13 / EAN13
				sChars = new String[1];
				sEChars = new String[1];
				sChars[0] = "0";
				sEChars[0] = "9";
				sEChar = "";

				checkBarCodeLengthAndCharForBase(data, 12, 13, 1, sChars, sEChars, sEChar);

				mWidths[0] = 94 + 1;
				mWidths[1] = 92 * 2 + 6;
				mWidths[2] = 92 * 3 + 9;
				mWidths[3] = 92 * 4 + 12;
				mWidths[4] = 92 * 5 + 15;
				mWidths[5] = 92 * 6 + 18;
				sBarcodeData = data;
				break;
			case 106:		// ITF
				sChars = new String[1];
				sEChars = new String[1];
				sChars[0] = "0";
				sEChars[0] = "9";
				sEChar = "";

				checkBarCodeLengthAndCharForBase(data, 2, 254, 2, sChars, sEChars, sEChar);

				mWidths[0] = data.length() * 7 + 8;
				mWidths[1] = mWidths[0] * 2;
				mWidths[2] = mWidths[0] * 3;
				mWidths[3] = mWidths[0] * 4;
				mWidths[4] = mWidths[0] * 5;
				mWidths[5] = mWidths[0] * 6;
				sBarcodeData = data;
				break;
			case 107:		// Codabar
				sChars = new String[2];
				sEChars = new String[2];
				sChars[0] = "0";
				sEChars[0] = "9";
				sChars[1] = "A";
				sEChars[1] = "D";
				sEChar = "$,+,-,.,/,:";

				checkBarCodeLengthAndCharForBase(data, 1, 255, 1, sChars, sEChars, sEChar);
				
				// characters that need one extra module each
				int len1 = 0;
				for (int count = 0; count < data.length(); count++) {
					if (data.charAt(count) == '+' || data.charAt(count) == '.' || data.charAt(count) == '/' 
									|| data.charAt(count) == ':' || data.charAt(count) == 'A' 
									|| data.charAt(count) == 'B' || data.charAt(count) == 'C' || data.charAt(count) == 'D') {
						len1 ++;
					}
				}
				
				mWidths[0] = data.length() * 10 + len1 * 1;
				mWidths[1] = mWidths[0] * 2;
				mWidths[2] = mWidths[0] * 3;
				mWidths[3] = mWidths[0] * 4;
				mWidths[4] = mWidths[0] * 5;
				mWidths[5] = mWidths[0] * 6;
				sBarcodeData = data;
				break;
			case 108:		// Code39
				sChars = new String[2];
				sEChars = new String[2];
				sChars[0] = "0";
				sEChars[0] = "9";
				sChars[1] = "A";
				sEChars[1] = "Z";
				sEChar = " ,$,%,*,+,-,.,/";

				checkBarCodeLengthAndCharForBase(data, 1, 255, 1, sChars, sEChars, sEChar);

				mWidths[0] = ((data.length() - 2) * 13 + 13 + 12);
				mWidths[1] = mWidths[0] * 2;
				mWidths[2] = mWidths[0] * 3;
				mWidths[3] = mWidths[0] * 4;
				mWidths[4] = mWidths[0] * 5;
				mWidths[5] = mWidths[0] * 6;
				sBarcodeData = data;
				break;
			case 109:		// Code93
				sChars = new String[1];
				sEChars = new String[1];
				sChars[0] = "\0";
				sEChars[0] = "\u007F";
				sEChar = "";

				checkBarCodeLengthAndCharForBase(data, 1, 255, 1, sChars, sEChars, sEChar);

				mWidths[0] = (data.length() + 4) * 9;
				mWidths[1] = (data.length() + 4) * 9 * 2;
				mWidths[2] = (data.length() + 4) * 9 * 3;
				mWidths[3] = (data.length() + 4) * 9 * 4;
				mWidths[4] = (data.length() + 4) * 9 * 5;
				mWidths[5] = (data.length() + 4) * 9 * 6;
				sBarcodeData = data;
				break;
			case 110:		// Code128
				sChars = new String[1];
				lCode128 = checkBarCodeLengthAndCharForCode128(data, symbology, height, width, alignment, sChars);
				mWidths[0] = lCode128 * 11 + 24;
				mWidths[1] = (lCode128 * 11 + 24) * 2;
				mWidths[2] = (lCode128 * 11 + 24) * 3;
				mWidths[3] = (lCode128 * 11 + 24) * 4;
				mWidths[4] = (lCode128 * 11 + 24) * 5;
				mWidths[5] = (lCode128 * 11 + 24) * 6;
				sBarcodeData = sChars[0];
				break;
			case 123:		// Code128 parsed
				sChars = new String[1];
				lCode128 = checkBarCodeLengthAndCharForCode128Parsed(data, symbology, height, width, alignment, sChars);
				mWidths[0] = lCode128 * 11 + 24;
				mWidths[1] = (lCode128 * 11 + 24) * 2;
				mWidths[2] = (lCode128 * 11 + 24) * 3;
				mWidths[3] = (lCode128 * 11 + 24) * 4;
				mWidths[4] = (lCode128 * 11 + 24) * 5;
				mWidths[5] = (lCode128 * 11 + 24) * 6;
				sBarcodeData = sChars[0];
				break;
			case 201:		// PDF417
				sChars = new String[1];
				sEChars = new String[1];
				sChars[0] = "\0";
				sEChars[0] = "\u00FF";
				sEChar = "";

				checkBarCodeLengthAndCharForBase(data, 1, 255, 1, sChars, sEChars, sEChar);

				mWidths[0] = 86;
				mWidths[1] = 86 * 2;
				mWidths[2] = 86 * 3;
				mWidths[3] = 86 * 4;
				mWidths[4] = 86 * 5;
				mWidths[5] = 86 * 6;
				sBarcodeData = data;
				break;
			default:
				break;
			}
			
			sTmpData = "";
			for (i = 0; i < mWidths.length; i++) {
				sTmpData += "[module" + i + "'s width = " + mWidths[i] + "]";
			}
			logger.info(sTmpData);

			sMode = setting.getSetting("printBarCodeMode");
			// Standard, Option1 or paper width based
			if (sMode.equals("Standard")) {
				mWidth = 6;
				if (width < mWidths[0]) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
				}
				if (width < mWidths[1]) {
					mWidth = 1;
				} else if (width < mWidths[2]) {
					mWidth = 2;
				} else if (width < mWidths[3]) {
					mWidth = 3;
				} else if (width < mWidths[4]) {
					mWidth = 4;
				} else if (width < mWidths[5]) {
					mWidth = 5;
				}
			} else if (sMode.equals("Option1")) {
				switch (symbology) {
				case 101:			// UPC-A
					mWidth = 2;
					break;
				case 102:			// UPC-E
					mWidth = 2;
					break;
				case 103:			// JAN8
					mWidth = 2;
					break;
				case 104:			// JAN13
					mWidth = 2;
					break;
				case 106:			// ITF
					if (sBarcodeData.length() < 41) {
						mWidth = 2;
					} else {
						mWidth = 1;
					}
					break;
				case 107:			// Codabar
					if (sBarcodeData.length() < 29) {
						mWidth = 2;
					} else {
						mWidth = 1;
					}
					break;
				case 108:			// Code39
					if (sBarcodeData.length() < 21) {
						mWidth = 2;
					} else {
						mWidth = 1;
					}
					break;
				case 109:			// Code93
					if (sBarcodeData.length() < 28) {
						mWidth = 2;
					} else {
						mWidth = 1;
					}
					break;
				case 110:			// Code128
				case 123:			// Code128 parsed
					if (lCode128 + 1 < 26) {
						mWidth = 2;
					} else {
						mWidth = 1;
					}
					break;
				case 201:			// PDF417
					mWidth = 4;
					break;
				}
			} else {
				String printerType = setting.getSetting("paperWidthMode");
				String fontSize = setting.getSetting("fontSize");
				if (printerType.equals("1")) {
					int nWidth = 432;
					if (fontSize.equals("2")) {
						nWidth = 424;
					}

					if (width < nWidth / 2) {
						mWidth = 2;
					} else if (width < nWidth * 3 / 4) {
						mWidth = 3;
					} else {
						mWidth = 4;
					}
				} else {
					int nWidth = 576;
					if (fontSize.equals("2")) {
						nWidth = 560;
					}

					if (width < nWidth / 2) {
						mWidth = 2;
					} else if (width < nWidth * 3 / 4) {
						mWidth = 4;
					} else {
						mWidth = 6;
					}
				}
			}

			// setModuleWidth, setWidth
			barCodeInfo.setModuleWidth(mWidth);
			barCodeInfo.setWidth(mWidths[mWidth - 1]);
			barCodeInfo.setData(sBarcodeData);
		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			msg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			throw new JposException(JPOS_E_FAILURE, msg, e);
		}
		
		return barCodeInfo;
	}

	/**
	 * Print bar code.
	 * 
	 * @param station		station.
	 * @param data			barcode data.
	 * @param symbology		symbology.
	 * @param height		height.
	 * @param width			width.
	 * @param alignment		alignment.
	 * @param textPosition	text position.
	 * @throws JposException	This exception is fired when parameters are incorrect or
	 *            			some SDK functions failed. Error code and explain are provided.
	 * 
	 */
	@Override
	public void printBarCode(int station, String data, int symbology, int height, int width, int alignment, int textPosition) throws JposException {
		String msg = "";
		String sTrans = "";
		BarCodeInfo barCodeInfo = null;
		
        WaitForWakeUpFromSuspend(Thread.currentThread().getName());
		
		try {
			logger.info("BarCode Info [symbology:" + symbology + "][height:" + height +
						"][width:" + width + "][alignment:" + alignment +
						"][textPosition:" + textPosition + "][data:" + data + "]");
			if (station == 2048) {
				if (dsInfo.get2STTrnMode() != 2) {
					msg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, msg);
				}
			}

			barCodeInfo = checkBarCodeParam(station, data, symbology, height, width, alignment, textPosition);
			logger.info("    mooduleWidth()=" + barCodeInfo.getModuleWidth());

			Object[] data1 = new Object[8];
			data1[0] = new Integer(station);
			data1[1] = data;
			data1[2] = new Integer(symbology);
			data1[3] = new Integer(height);
			data1[4] = new Integer(width);
			data1[5] = new Integer(alignment);
			data1[6] = new Integer(textPosition);
			data1[7] = barCodeInfo;
			printData("printBarCode", data1);
		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			msg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			throw new JposException(JPOS_E_FAILURE, msg, e);
		}

		// remember the call for suspend / predefine replay
		sTrans = "\u0001\u0002" + String.valueOf(station) + "\u0001\u0002"
					+ data + "\u0001\u0002"
					+ String.valueOf(symbology) + "\u0001\u0002"
					+ String.valueOf(height) + "\u0001\u0002"
					+ String.valueOf(width) + "\u0001\u0002"
					+ String.valueOf(alignment) + "\u0001\u0002"
					+ String.valueOf(textPosition);
		if (bTrans) {
			S3struc.SaveTransParam(18, sTrans);
		}
		if (bPredef) {
			S3struc.SavePredefParam(18, sTrans);
		}
	}

	/**
	 * Bitmap printing.
	 * 
	 * @param station	station.
	 * @param fileName	bitmap file name.
	 * @param width		width.
	 * @param alignment	alignment.
	 * @throws JposException	This exception is fired when parameters are incorrect or
	 *            			some SDK functions failed. Error code and explain are provided.
	 */ 
	@Override
	public void printBitmap(int station, String fileName, int width, int alignment) throws JposException {
		int sHeight = 0;
		int sWidth = 0;
		String sMsg = "";
		BitmapInfo bitmapInfo = null;

        WaitForWakeUpFromSuspend(Thread.currentThread().getName());

		try {
			if (dsInfo.get2STTrnMode() == 4) {
				sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(now PreDefine mode).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, sMsg);
			}
			
			if (station == 2048) {
				if (dsInfo.get2STTrnMode() != 2) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
				}
			}

			checkBitmapParamWidthAndAlignment(width, alignment);
			
			if (System.getProperty("os.name").compareToIgnoreCase("Window") != 0) {
				fileName = getClass().getClassLoader().getResource("").getPath() + fileName;
			}
			
			// check file exist
			File file = new File(fileName);
			if (!file.exists()) {
				sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", fileName + " file not found.", "?????");
				throw new JposException(JPOS_E_NOEXIST, sMsg);
			}

			bitmapInfo = makeBitmapInfo(-1, station, fileName, width, alignment);

			// print height is rounded up to a multiple of 24 dots
			sHeight = ((bitmapInfo.getResizeHeight() + 23) / 24) * 24;
			sWidth = bitmapInfo.getResizeWidth();
			bitmapInfo.setPrintHeight(sHeight);
			bitmapInfo.setPrintWidth(sWidth);
			checkBitmapWidthAndAlignment(bitmapInfo.getPrintWidth(), bitmapInfo.getAlignment());

			Object[] data = new Object[4];
			data[0] = new Integer(station);
			data[1] = fileName;
			data[2] = new Integer(width);
			data[3] = new Integer(alignment);
			printData("printBitmap", data);
		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			sMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			throw new JposException(JPOS_E_FAILURE, sMsg, e);
		}

		// remember the call for suspend / predefine replay
		String sTrans = "\u0001\u0002" + String.valueOf(station) + "\u0001\u0002"
							+ fileName + "\u0001\u0002"
							+ String.valueOf(width) + "\u0001\u0002"
							+ String.valueOf(alignment);
		if (bTrans) {
			S3struc.SaveTransParam(19, sTrans);
		}
		if (bPredef) {
			S3struc.SavePredefParam(19, sTrans);
		}
	}

	/**
	 * Print transaction.
	 * 
	 * @param station	station.
	 * @param transactionCtrl	transaction control.
	 * @throws JposException	This exception is fired when parameters are incorrect or
	 *            			some SDK functions failed. Error code and explain are provided.
	 */ 
	@Override
	public void transactionPrint(int station, int transactionCtrl) throws JposException {
		String sMsg = "";
		String sTrans = "";

        WaitForWakeUpFromSuspend(Thread.currentThread().getName());

		try {
			if ((setting.getSetting("modelName").compareToIgnoreCase("TRST-C10BI") == 0)
				&& ((transactionCtrl == 411)
						|| (transactionCtrl == 511)
						|| (transactionCtrl == 611)
						|| (transactionCtrl == 711))) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(control).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
			}

			if (!propdata.getAsyncMode()) {
				if ((asyncList != null) && (asyncList.size() > 0)) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("300", "Async write now.", "?????");
					throw new JposException(JPOS_E_BUSY, sMsg);
				}
			}

			switch (transactionCtrl) {
			case 11:
				if (this.transactionCtrl != 0) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(now transaction mode).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
				}
				createTransactionList();
				this.transactionCtrl = transactionCtrl;
				dsInfo.set2STTrnMode(0);
				dsInfo.set2STRetMode(0);
				break;
			case 12:
				if (this.transactionCtrl == 0) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(not transaction mode).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
				}

				if (station == 2048) {
					if (dsInfo.get2STTrnMode() != 2) {
						sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
						throw new JposException(JPOS_E_ILLEGAL, sMsg);
					}
				}
				
				Object data[] = new Object[2];
				data[0] = new Integer(station);
				data[1] = new Integer(transactionCtrl);
				try {
					printData("transactionPrint", data);
					clearTransactionList();
					dsInfo.set2STTrnMode(5);
					dsInfo.set2STRetMode(5);
					this.transactionCtrl = 0;
				} catch (Exception e) {
					clearTransactionList();
					dsInfo.set2STTrnMode(5);
					dsInfo.set2STRetMode(5);
					this.transactionCtrl = 0;
					throw e;
				}
				break;
			case 411:
				if (this.transactionCtrl != 0) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(now transaction mode).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
				}
				
				if (station == 2048) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
				}
				
				dsInfo.set2STTrnMode(1);
				dsInfo.set2STRetMode(1);
				createTransactionList();
				this.transactionCtrl = transactionCtrl;
				dsInfo.setSTLogoFlag((byte) 0);
				break;
			case 511:
				if (this.transactionCtrl != 0) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(now transaction mode).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
				}
				dsInfo.set2STTrnMode(2);
				dsInfo.set2STRetMode(2);
				createTransactionList();
				this.transactionCtrl = transactionCtrl;
				dsInfo.setSTLogoFlag((byte) 0);
				break;
			case 611:
				if (this.transactionCtrl != 0) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(now transaction mode).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
				}
				
				if (station == 2048) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
				}
				
				dsInfo.set2STTrnMode(3);
				dsInfo.set2STRetMode(3);
				createTransactionList();
				this.transactionCtrl = transactionCtrl;
				dsInfo.setSTLogoFlag((byte) 0);
				break;
			case 711:
				if (this.transactionCtrl != 0) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(now transaction mode).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
				}
				
				if (station == 2048) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
				}
				
				dsInfo.set2STTrnMode(4);
				dsInfo.set2STRetMode(4);
				createTransactionList();
				this.transactionCtrl = transactionCtrl;
				break;
			default:
				break;
			}
		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			sMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			throw new JposException(JPOS_E_FAILURE, sMsg, e);
		}

		// track transaction / predefine state unless resuming from suspend
		if (!S3struc.getOnSuspendFlag()) {
			if (transactionCtrl != 12) {
				bTrans = true;
				if (transactionCtrl == 711) {
					bPredef = true;
				} else {
					bPredef = false;
				}
				if (transactionCtrl != 11) {
					bDS = true;
				} else {
					bDS = false;
				}
			} else {
				bTrans = false;
			}
		}
		sTrans = "\u0001\u0002" + String.valueOf(station) + "\u0001\u0002" + String.valueOf(transactionCtrl);
		if (transactionCtrl == 12) {
			S3struc.InitTrans();
			try {
				S3struc.SaveTransToFile(propdata.getPhysicalDeviceName());
			} catch (Exception e) {
			}
		} else {
			S3struc.SaveTransParam(20, sTrans);
		}
	}
}
