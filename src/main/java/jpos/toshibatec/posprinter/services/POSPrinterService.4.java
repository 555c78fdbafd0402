package jpos.toshibatec.posprinter.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.POSPrinterService111;
import jpos.toshibatec.posprinter.device.IPOSPrinterDeviceManager;
import jpos.toshibatec.posprinter.loader.JavaPOSServiceIF;
import jpos.toshibatec.posprinter.propdata.POSPrinterPropData;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is the JavaPOS POSPrinter service. Each method logs entry with ">>>", checks the claim,
 * then enable, then capability and parameters, forwards to deviceMgr, and logs the outcome with
 * "<<<".
 */
public class POSPrinterService
	implements JavaPOSServiceIF,
			   POSPrinterService111,
			   JposConst,
			   POSPrinterConst,
			   POSPrinterServiceConst {

	private static Log		logger			= LogFactory.getLog(POSPrinterService.class);

	/**
	 * Both fields start as null and must be set before any service method runs. Otherwise every
	 * call fails with JPOS_E_FAILURE.
	 */
	protected POSPrinterPropData	propdata	= null;
	protected IPOSPrinterDeviceManager	deviceMgr	= null;

	/**
	 * This validates a bitmap print request. The file must be non-empty with an allowed extension,
	 * and width and alignment are converted to dots before printing.
	 */
	public void
	printBitmap(int station, String fileName, int width, int alignment)
			throws	JposException {

		String		work4Log		= "";
		String		errMsg			= "";
		String		stationLog		= "";
		String		widthLog		= "";
		String		alignmentLog	= "";
		String		paramLog		= "";
		// These are the only extensions accepted, compared against the lower-cased file name.
		String[]	extValues		= {".bmp", ".gif", ".jpg", ".jpeg"};
		boolean		extOk			= false;
		int			index			= 0;
		String		methodName		= "printBitmap";

		// ログ用のパラメータ情報作成
		switch (station) {
		case PTR_S_RECEIPT:
			work4Log = "{PTR_S_RECEIPT}";
			break;
		case PTR_S_SLIP:
			work4Log = "{PTR_S_SLIP}";
			break;
		case 2048:
			work4Log = "{PTR_S_RECEIPT2}";
			break;
		default:
			work4Log = "";
		}
		stationLog = work4Log + station;

		switch (width) {
		case PTR_BM_ASIS:
			work4Log = "{PTR_BM_ASIS}";
			break;
		default:
			work4Log = "";
		}
		widthLog = work4Log + width;

		switch (alignment) {
		case PTR_BM_LEFT:
			work4Log = "{PTR_BM_LEFT}";
			break;
		case PTR_BM_CENTER:
			work4Log = "{PTR_BM_CENTER}";
			break;
		case PTR_BM_RIGHT:
			work4Log = "{PTR_BM_RIGHT}";
			break;
		default:
			work4Log = "";
		}
		alignmentLog = work4Log + alignment;

		// paramLog is built before any check, so the error lines report exactly the arguments the
		// caller passed.
		paramLog = (stationLog + ", " + fileName + ", " + widthLog + "," + alignmentLog);

		logger.info(">>> " + methodName + "(" + paramLog + ")");

		try {
			// デバイス権限チェック
			if (propdata.getClaimed() != true) {
				// 権限なし
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, errMsg);
			}

			// デバイス使用可否チェック
			if (propdata.getDeviceEnabled() != true) {
				// 使用不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, errMsg);
			}

			// 機能可否チェック
			switch (station) {
			case PTR_S_RECEIPT:
			// Station 2048 is logged as PTR_S_RECEIPT2 and checked against the receipt bitmap
			// capability.
			case 2048:
				if (propdata.getCapRecBitmap() != true) {
					// 機能不可
					errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(RECEIPT).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, errMsg);
				}
				break;
			case PTR_S_SLIP:
				if (propdata.getCapSlpBitmap() != true) {
					// 機能不可
					errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(SLIP).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, errMsg);
				}
				break;
			default:
				// 機能不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			}

			// fileName チェック
			if (fileName.equals("")) {
				// 値に異常あり
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(fileName).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			} else {
				// 許可された Extension のみ可
				for (index = 0; index < extValues.length; index++) {
					int pos = fileName.toLowerCase().lastIndexOf(extValues[index]);
					// The match must sit at the very end of the name, and case is ignored. For
					// "LOGO.BMP" (length 8), ".bmp" is found at 4 and 8 - 4 = 4, so it passes.
					// "a.bmp.txt" has ".bmp" at 1, not 5, so it fails.
					if (pos >= 0 && pos == (fileName.length() - extValues[index].length())) {
						extOk = true;
						break;
					}
				}
				if (extOk == false) {
					// 値に異常あり
					errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(fileName's extension).", "?????");
					// A bad extension is reported as JPOS_E_EXTENDED with JPOS_EPTR_BADFORMAT, not
					// JPOS_E_ILLEGAL like the other parameter errors.
					throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT, errMsg);
				}
			}

			// width チェック
			if (width <= 0 && width != PTR_BM_ASIS) {
				// 値に異常あり
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(width).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			}

			// alignment チェック
			if (alignment >= 0 ||
					alignment == PTR_BM_LEFT ||
							alignment == PTR_BM_CENTER ||
									alignment == PTR_BM_RIGHT) {
				// OK
			} else {
				// 値に異常あり
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(alignment).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			}

			// MapMode に従って変換
			int workWidth = 0;
			int workAlignment = 0;
			// PTR_BM_ASIS is passed to the device unchanged. Only a real width is converted from
			// the current map mode to dots.
			if (width == PTR_BM_ASIS) {
				workWidth = width;
			} else {
				workWidth = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), width, 0);
			}
			// The three named alignment constants pass through unchanged. Any other accepted value
			// is treated as a position and converted from map mode units to dots.
			if (alignment == PTR_BM_LEFT) {
				workAlignment = alignment;
			} else if (alignment == PTR_BM_CENTER) {
				workAlignment = alignment;
			} else if (alignment == PTR_BM_RIGHT) {
				workAlignment = alignment;
			} else {
				workAlignment = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), alignment, 0);
			}

			deviceMgr.printBitmap(station, fileName, workWidth, workAlignment);
		} catch (JposException je) {
			work4Log = (
					je.getErrorCode() + ", " + je.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + work4Log + "]");

			throw je;
		} catch (Exception je) {
			errMsg = POSPrinterServiceDiscernment.makeExcMsg("300", je.getMessage(), "?????");

			JposException jpose = new JposException(JPOS_E_FAILURE, errMsg, je);
			work4Log = (
					jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + work4Log + "]");

			throw jpose;
		}
		logger.info("<<< " + methodName + "(" + paramLog + ") successful.");

	}
	
	/**
	 * This validates station and control for a transaction print, then forwards both values
	 * unchanged.
	 */
	public void
	transactionPrint(int station, int control) throws JposException {

		String	work4Log	= "";
		String	errMsg		= "";
		String	stationLog	= "";
		String	controlLog	= "";
		String	paramLog	= "";
		boolean	controlOk	= true;
		String	methodName	= "transactionPrint";

		// ログ用のパラメータ情報作成
		switch (station) {
		case PTR_S_RECEIPT:
			work4Log = "{PTR_S_RECEIPT}";
			break;
		case PTR_S_JOURNAL:
			work4Log = "{PTR_S_JOURNAL}";
			break;
		case PTR_S_SLIP:
			work4Log = "{PTR_S_SLIP}";
			break;
		case 2048:
			work4Log = "{PTR_S_RECEIPT2}";
			break;
		default:
			work4Log = "";
		}
		stationLog = work4Log + station;

		switch (control) {
		case PTR_TP_TRANSACTION:
			work4Log = "{PTR_TP_TRANSACTION}";
			break;
		// 411, 511, 611 and 711 are accepted as valid controls together with the two standard
		// constants. Any other value sets controlOk to false.
		case 411:
			work4Log = "{PTR_TP_TRANSACTION1}";
			break;
		case 511:
			work4Log = "{PTR_TP_TRANSACTION2}";
			break;
		case 611:
			work4Log = "{PTR_TP_TRANSACTION3}";
			break;
		case PTR_TP_NORMAL:
			work4Log = "{PTR_TP_NORMAL}";
			break;
		case 711:
			work4Log = "{PTR_TP_PREDEFINE}";
			break;
		default:
			controlOk = false;
			work4Log = "";
		}
		controlLog = work4Log + control;

		paramLog = (stationLog + ", " + controlLog);

		logger.info(">>> " + methodName + "(" + paramLog + ")");

		try {
			// デバイス権限チェック
			if (propdata.getClaimed() != true) {
				// 権限なし
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, errMsg);
			}

			// デバイス使用可否チェック
			if (propdata.getDeviceEnabled() != true) {
				// 使用不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, errMsg);
			}

			// 機能可否チェック
			if (propdata.getCapTransaction() != true) {
				// 機能不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(TRANSACTION).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			} else {
				switch (station) {
				case PTR_S_JOURNAL:
					if (propdata.getCapJrnPresent() != true) {
						// 機能不可
						errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(JOURNAL).", "?????");
						throw new JposException(JPOS_E_ILLEGAL, errMsg);
					}
					break;
				case PTR_S_RECEIPT:
				case 2048:
					if (propdata.getCapRecPresent() != true) {
						// 機能不可
						errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(RECEIPT).", "?????");
						throw new JposException(JPOS_E_ILLEGAL, errMsg);
					}
					break;
				case PTR_S_SLIP:
					if (propdata.getCapSlpPresent() != true) {
						// 機能不可
						errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(SLIP).", "?????");
						throw new JposException(JPOS_E_ILLEGAL, errMsg);
					}
					break;
				default:
					// 機能不可
					errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, errMsg);
				}
			}

			// control チェック
			if (controlOk == false) {
				// 機能不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(control).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			}

			deviceMgr.transactionPrint(station, control);
		} catch (JposException je) {
			work4Log = (
					je.getErrorCode() + ", " + je.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + work4Log + "]");

			throw je;
		} catch (Exception je) {
			errMsg = POSPrinterServiceDiscernment.makeExcMsg("300", je.getMessage(), "?????");

			JposException jpose = new JposException(JPOS_E_FAILURE, errMsg, je);
			work4Log = (
					jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + work4Log + "]");

			throw jpose;
		}
		logger.info("<<< " + methodName + "(" + paramLog + ") successful.");

	}
	
	/**
	 * This checks that the station exists on the printer and passes data through unchanged. It
	 * validates nothing about the content itself.
	 */
	public void
	validateData(int station, String data)
			throws	JposException {

		String	work4Log	= "";
		String	errMsg		= "";
		String	stationLog	= "";
		String	paramLog	= "";
		String	methodName	= "validateData";

		// ログ用のパラメータ情報作成
		switch (station) {
		case PTR_S_RECEIPT:
			work4Log = "{PTR_S_RECEIPT}";
			break;
		case PTR_S_JOURNAL:
			work4Log = "{PTR_S_JOURNAL}";
			break;
		case PTR_S_SLIP:
			work4Log = "{PTR_S_SLIP}";
			break;
		default:
			work4Log = "";
		}
		stationLog = work4Log + station;

		// 改行を退避
		String work4Change = POSPrinterServiceDiscernment.changeString(data, "\\r", "\\\\r");
		work4Change = POSPrinterServiceDiscernment.changeString(work4Change, "\\n", "\\\\n");
		work4Change = POSPrinterServiceDiscernment.changeString(work4Change, "\r", "\\r");
		work4Change = POSPrinterServiceDiscernment.changeString(work4Change, "\n", "\\n");

		paramLog = (stationLog + ", " + work4Change);

		logger.info(">>> " + methodName + "(" + paramLog + ")");

		try {
			// デバイス権限チェック
			if (propdata.getClaimed() != true) {
				// 権限なし
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, errMsg);
			}

			// デバイス使用可否チェック
			if (propdata.getDeviceEnabled() != true) {
				// 使用不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, errMsg);
			}

			// 機能可否チェック
			switch (station) {
			case PTR_S_JOURNAL:
				if (propdata.getCapJrnPresent() != true) {
					// 機能不可
					errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(JOURNAL).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, errMsg);
				}
				break;
			case PTR_S_RECEIPT:
				if (propdata.getCapRecPresent() != true) {
					// 機能不可
					errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(RECEIPT).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, errMsg);
				}
				break;
			case PTR_S_SLIP:
				if (propdata.getCapSlpPresent() != true) {
					// 機能不可
					errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(SLIP).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, errMsg);
				}
				break;
			default:
				// 機能不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			}

			deviceMgr.validateData(station, data);
		} catch (JposException je) {
			work4Log = (
					je.getErrorCode() + ", " + je.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + work4Log + "]");

			throw je;
		} catch (Exception je) {
			errMsg = POSPrinterServiceDiscernment.makeExcMsg("300", je.getMessage(), "?????");

			JposException jpose = new JposException(JPOS_E_FAILURE, errMsg, je);
			work4Log = (
					jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + work4Log + "]");

			throw jpose;
		}
		logger.info("<<< " + methodName + "(" + paramLog + ") successful.");

	}
	
	/**
	 * This stores a bitmap under bitmapNumber. bitmapNumber is not range-checked here and goes
	 * straight to the device manager.
	 */
	public void
	setBitmap(int bitmapNumber, int station, String fileName, int width, int alignment)
			throws	JposException {

		String		work4Log		= "";
		String		errMsg			= "";
		String		bitmapLog		= "";
		String		stationLog		= "";
		String		widthLog		= "";
		String		alignmentLog	= "";
		String		paramLog		= "";
		String[]	extValues		= {".bmp", ".gif", ".jpg", ".jpeg"};
		boolean		extOk			= false;
		int			index			= 0;
		String		methodName		= "setBitmap";

		// ログ用のパラメータ情報作成
		bitmapLog = Integer.toString(bitmapNumber);
		switch (station) {
		case PTR_S_RECEIPT:
			work4Log = "{PTR_S_RECEIPT}";
			break;
		case PTR_S_SLIP:
			work4Log = "{PTR_S_SLIP}";
			break;
		default:
			work4Log = "";
		}
		stationLog = work4Log + station;

		switch (width) {
		case PTR_BM_ASIS:
			work4Log = "{PTR_BM_ASIS}";
			break;
		default:
			work4Log = "";
		}
		widthLog = work4Log + width;

		switch (alignment) {
		case PTR_BM_LEFT:
			work4Log = "{PTR_BM_LEFT}";
			break;
		case PTR_BM_CENTER:
			work4Log = "{PTR_BM_CENTER}";
			break;
		case PTR_BM_RIGHT:
			work4Log = "{PTR_BM_RIGHT}";
			break;
		default:
			work4Log = "";
		}
		alignmentLog = work4Log + alignment;

		paramLog = (bitmapLog + ", " + stationLog + ", " + fileName + ", " + widthLog + ", " + alignmentLog);

		logger.info(">>> " + methodName + "(" + paramLog + ")");

		try {
			// デバイス権限チェック
			if (propdata.getClaimed() != true) {
				// 権限なし
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, errMsg);
			}

			// デバイス使用可否チェック
			if (propdata.getDeviceEnabled() != true) {
				// 使用不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, errMsg);
			}

			// 機能可否チェック
			switch (station) {
			case PTR_S_RECEIPT:
				if (propdata.getCapRecBitmap() != true) {
					// 機能不可
					errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(RECEIPT).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, errMsg);
				}
				break;
			case PTR_S_SLIP:
				if (propdata.getCapSlpBitmap() != true) {
					// 機能不可
					errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(SLIP).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, errMsg);
				}
				break;
			default:
				// 機能不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			}

			// fileName チェック(空文字は拡張子チェックなし)
			if (!fileName.equals("")) {
				// 許可された Extension のみ可
				for (index = 0; index < extValues.length; index++) {
					int pos = fileName.toLowerCase().lastIndexOf(extValues[index]);
					if (pos >= 0 && pos == (fileName.length() - extValues[index].length())) {
						extOk = true;
						break;
					}
				}
				if (extOk == false) {
					// 値に異常あり
					errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(fileName's extension).", "?????");
					throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT, errMsg);
				}
			}

			// width チェック
			if (width <= 0 && width != PTR_BM_ASIS) {
				// 値に異常あり
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(width).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			}

			// alignment チェック
			if (alignment >= 0 ||
					alignment == PTR_BM_LEFT ||
							alignment == PTR_BM_CENTER ||
									alignment == PTR_BM_RIGHT) {
				// OK
			} else {
				// 値に異常あり
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(alignment).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			}

			// MapMode に従って変換
			int workWidth = 0;
			int workAlignment = 0;
			if (width == PTR_BM_ASIS) {
				workWidth = width;
			} else {
				workWidth = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), width, 0);
			}
			if (alignment == PTR_BM_LEFT) {
				workAlignment = alignment;
			} else if (alignment == PTR_BM_CENTER) {
				workAlignment = alignment;
			} else if (alignment == PTR_BM_RIGHT) {
				workAlignment = alignment;
			} else {
				workAlignment = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), alignment, 0);
			}

			deviceMgr.setBitmap(bitmapNumber, station, fileName, workWidth, workAlignment);
		} catch (JposException je) {
			work4Log = (
					je.getErrorCode() + ", " + je.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + work4Log + "]");

			throw je;
		} catch (Exception je) {
			errMsg = POSPrinterServiceDiscernment.makeExcMsg("300", je.getMessage(), "?????");

			JposException jpose = new JposException(JPOS_E_FAILURE, errMsg, je);
			work4Log = (
					jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + work4Log + "]");

			throw jpose;
		}
		logger.info("<<< " + methodName + "(" + paramLog + ") successful.");

	}

	/**
	 * This sets a top or bottom logo. Data is forwarded as given, and empty data is not rejected
	 * here.
	 */
	public void
	setLogo(int location, String data)
			throws	JposException {

		String	work4Log	= "";
		String	errMsg		= "";
		String	locationLog	= "";
		String	paramLog	= "";
		boolean	locationOk	= true;
		String	methodName	= "setLogo";

		// ログ用のパラメータ情報作成
		switch (location) {
		case PTR_L_TOP:
			work4Log = "{PTR_L_TOP}";
			break;
		case PTR_L_BOTTOM:
			work4Log = "{PTR_L_BOTTOM}";
			break;
		// 401, 402 and 403 are accepted as valid locations and share the PTR_L_BOTTOM log label.
		// Any other unlisted value sets locationOk to false.
		case 401:
			work4Log = "{PTR_L_BOTTOM}";
			break;
		case 402:
			work4Log = "{PTR_L_BOTTOM}";
			break;
		case 403:
			work4Log = "{PTR_L_BOTTOM}";
			break;
		default:
			locationOk = false;
			work4Log = "";
		}
		locationLog = work4Log + location;

		// 改行を退避
		String work4Change = POSPrinterServiceDiscernment.changeString(data, "\\r", "\\\\r");
		work4Change = POSPrinterServiceDiscernment.changeString(work4Change, "\\n", "\\\\n");
		work4Change = POSPrinterServiceDiscernment.changeString(work4Change, "\r", "\\r");
		work4Change = POSPrinterServiceDiscernment.changeString(work4Change, "\n", "\\n");

		paramLog = (locationLog + ", " + work4Change);

		logger.info(">>> " + methodName + "(" + paramLog + ")");

		try {
			// デバイス権限チェック
			if (propdata.getClaimed() != true) {
				// 権限なし
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, errMsg);
			}

			// デバイス使用可否チェック
			if (propdata.getDeviceEnabled() != true) {
				// 使用不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, errMsg);
			}

			// location チェック
			if (locationOk == false) {
				// 機能不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(location).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			}

			deviceMgr.setLogo(location, data);
		} catch (JposException je) {
			work4Log = (
					je.getErrorCode() + ", " + je.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + work4Log + "]");

			throw je;
		} catch (Exception je) {
			errMsg = POSPrinterServiceDiscernment.makeExcMsg("300", je.getMessage(), "?????");

			JposException jpose = new JposException(JPOS_E_FAILURE, errMsg, je);
			work4Log = (
					jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + paramLog + ") error. [" + work4Log + "]");

			throw jpose;
		}
		logger.info("<<< " + methodName + "(" + paramLog + ") successful.");

	}
	
	/**
	 * This changes the print side. Only the claim, the enable state and the side value are
	 * checked.
	 */
	public void
	changePrintSide(int side)
			throws JposException {

		String	work4Log	= "";
		String	errMsg		= "";
		String	sideLog		= "";
		boolean	sideOk	= true;
		String	methodName	= "changePrintSide";

		// ログ用のパラメータ情報作成
		switch (side) {
		case PTR_PS_SIDE1:
			work4Log = "{PTR_PS_SIDE1}";
			break;
		case PTR_PS_SIDE2:
			work4Log = "{PTR_PS_SIDE2}";
			break;
		case PTR_PS_OPPOSITE:
			work4Log = "{PTR_PS_OPPOSITE}";
			break;
		default:
			sideOk = false;
			work4Log = "";
		}
		sideLog = work4Log + side;

		logger.info(">>> " + methodName + "(" + sideLog + ")");

		try {
			// デバイス権限チェック
			if (propdata.getClaimed() != true) {
				// 権限なし
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, errMsg);
			}

			// デバイス使用可否チェック
			if (propdata.getDeviceEnabled() != true) {
				// 使用不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, errMsg);
			}

			// side チェック
			if (sideOk == false) {
				// 機能不可
				errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(side).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, errMsg);
			}

			deviceMgr.changePrintSide(side);
		} catch (JposException je) {
			work4Log = (
					je.getErrorCode() + ", " + je.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + sideLog + ") error. [" + work4Log + "]");

			throw je;
		} catch (Exception je) {
			errMsg = POSPrinterServiceDiscernment.makeExcMsg("300", je.getMessage(), "?????");

			JposException jpose = new JposException(JPOS_E_FAILURE, errMsg, je);
			work4Log = (
					jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended()
					);
			// ログ出力(ERROR)
			logger.error("<<< " + methodName + "(" + sideLog + ") error. [" + work4Log + "]");

			throw jpose;
		}
		logger.info("<<< " + methodName + "(" + sideLog + ") successful.");

	}

}
