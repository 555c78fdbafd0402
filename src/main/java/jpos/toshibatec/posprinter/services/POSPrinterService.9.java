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
 * POSPrinterのサービスクラス。
 *
 */
public class POSPrinterService implements JavaPOSServiceIF, POSPrinterService111, JposConst, POSPrinterConst, POSPrinterServiceConst {

	/**
	 * Property setters for the receipt (Rec) and slip (Slp) stations. Each checks claim, then
	 * enable, then equality with the current value, then station capability, and the first failing
	 * check decides the error code. Only then is the value handed to deviceMgr.
	 */
	private static Log logger = LogFactory.getLog(POSPrinterService.class);

	/**
	 * Read only by these setters. None of them writes the new value back here; it goes to
	 * deviceMgr alone.
	 */
	protected POSPrinterPropData propdata = null;

	/**
	 * Receives every accepted value. Its failures arrive as JposException and pass through
	 * unchanged.
	 */
	protected IPOSPrinterDeviceManager deviceMgr = null;

	/**
	 * Sets RecLineChars after the common checks and CapRecPresent. The number is passed to
	 * deviceMgr as given; no range check is made here.
	 */
	@Override
	public void setRecLineChars(int param_LineChars) throws JposException {
		String excMsg = "";
		String detail = "";
		String progName = "";
		String cmdName = "";
		String stat = "";
		String cp = "";

		String methodName = "setRecLineChars";
		String paramString = "" + param_LineChars;

		// Entry is logged with ">>>" and every exit with "<<<" plus the argument, so calls can be
		// paired in the log.
		logger.info(">>> " + methodName + "(" + paramString + ")");

		try {
			// Claim is tested before enable, so an unclaimed device reports JPOS_E_NOTCLAIMED
			// whatever its enable state.
			if (!propdata.getClaimed()) {
				// getClaimedが偽の場合（＝占有されていない？）
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, excMsg);

			} else if (!propdata.getDeviceEnabled()) {
				// DeviceEnabledが偽の場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, excMsg);

			} else if (param_LineChars == propdata.getRecLineChars()) {
				// 既に引数と同じ値の場合
				// ログ出力して正常終了
				logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.(same value)");
				// This returns before the CapRecPresent check, so a value equal to the current one
				// succeeds even without a receipt station, and deviceMgr is not called. The
				// success log after the try is skipped; this path writes its own "(same value)"
				// line.
				return;
			}

			// プロパティに存在しない情報かチェック
			if (!propdata.getCapRecPresent()) {
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support.", "?????");
				// Thrown inside the try, so it passes through the first catch and is logged and
				// rethrown as is.
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// デバイス部品に設定を行い、その結果を見て設定成否判定する。
			// この関数の中でデバイス部品からエラーの場合
			// JposExceptionが投げられる。
			deviceMgr.setRecLineChars(param_LineChars);

		} catch (JposException e) {
			// JPOS内部からの発生JposException処理部
			excMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();
			// Every JposException is logged with its code and extended code and rethrown
			// unchanged. That covers those thrown by the checks above and those raised by
			// deviceMgr, so device error codes reach the caller intact.
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw e;

		} catch (Exception e) {
			// JPOS内部からの発生例外エラー処理部
			excMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			// Any other exception is wrapped as JPOS_E_FAILURE with the original as cause, so
			// callers only ever see JposException. This includes a NullPointerException raised
			// while propdata or deviceMgr is still null, because every access to them sits inside
			// the try.
			JposException newjposEx = new JposException(JPOS_E_FAILURE, excMsg, e);
			// excMsg is reused here for the log line; the thrown exception keeps the message built
			// above.
			excMsg = newjposEx.getErrorCode() + ", " + newjposEx.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw newjposEx;
		}

		// 無事終了時
		logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.");
	}

	/**
	 * Sets RecLineHeight with the same checks as setRecLineChars. The argument is taken in the
	 * current MapMode units and converted to dots before reaching deviceMgr. The same-value test
	 * compares the unconverted argument.
	 */
	@Override
	public void setRecLineHeight(int param_LineHeight) throws JposException {
		String excMsg = "";
		String detail = "";
		String progName = "";
		String cmdName = "";
		String stat = "";
		String cp = "";
		// This holds the value in dots handed to deviceMgr. It stays 0 only on paths that throw or
		// return before the conversion.
		int data = 0;

		String methodName = "setRecLineHeight";
		String paramString = "" + param_LineHeight;

		logger.info(">>> " + methodName + "(" + paramString + ")");

		try {
			if (!propdata.getClaimed()) {
				// getClaimedが偽の場合（＝占有されていない？）
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, excMsg);

			} else if (!propdata.getDeviceEnabled()) {
				// DeviceEnabledが偽の場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, excMsg);

			} else if (param_LineHeight == propdata.getRecLineHeight()) {
				// 既に引数と同じ値の場合
				// ログ出力して正常終了
				logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.(same value)");
				return;
			}

			// プロパティに存在しない情報かチェック
			if (!propdata.getCapRecPresent()) {
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// 現在のマップモードを考慮して、引数の Height.Dot を算出する。
			data = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), param_LineHeight, 1);

			// デバイス部品に設定を行い、その結果を見て設定成否判定する。
			// この関数の中でデバイス部品からエラーの場合
			// JposExceptionが投げられる。
			deviceMgr.setRecLineHeight(data);

		} catch (JposException e) {
			// JPOS内部からの発生JposException処理部
			excMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw e;

		} catch (Exception e) {
			// JPOS内部からの発生例外エラー処理部
			excMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			JposException newjposEx = new JposException(JPOS_E_FAILURE, excMsg, e);
			excMsg = newjposEx.getErrorCode() + ", " + newjposEx.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw newjposEx;
		}

		// 無事終了時
		logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.");
	}

	/**
	 * Sets RecLineSpacing by the same flow as setRecLineHeight, including the MapMode-to-dots
	 * conversion after the same-value test.
	 */
	@Override
	public void setRecLineSpacing(int param_LineSpacing) throws JposException {
		String excMsg = "";
		String detail = "";
		String progName = "";
		String cmdName = "";
		String stat = "";
		String cp = "";
		// Dot value for deviceMgr. It is set only after all checks pass.
		int data = 0;

		String methodName = "setRecLineSpacing";
		String paramString = "" + param_LineSpacing;

		logger.info(">>> " + methodName + "(" + paramString + ")");

		try {
			if (!propdata.getClaimed()) {
				// getClaimedが偽の場合（＝占有されていない？）
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, excMsg);

			} else if (!propdata.getDeviceEnabled()) {
				// DeviceEnabledが偽の場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, excMsg);

			} else if (param_LineSpacing == propdata.getRecLineSpacing()) {
				// 既に引数と同じ値の場合
				// ログ出力して正常終了
				logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.(same value)");
				return;
			}

			// プロパティに存在しない情報かチェック
			if (!propdata.getCapRecPresent()) {
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// 現在のマップモードを考慮して、引数の Spacing.Dot を算出する。
			data = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), param_LineSpacing, 1);

			// デバイス部品に設定を行い、その結果を見て設定成否判定する。
			// この関数の中でデバイス部品からエラーの場合
			// JposExceptionが投げられる。
			deviceMgr.setRecLineSpacing(data);

		} catch (JposException e) {
			// JPOS内部からの発生JposException処理部
			excMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw e;

		} catch (Exception e) {
			// JPOS内部からの発生例外エラー処理部
			excMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			JposException newjposEx = new JposException(JPOS_E_FAILURE, excMsg, e);
			excMsg = newjposEx.getErrorCode() + ", " + newjposEx.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw newjposEx;
		}

		// 無事終了時
		logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.");
	}

	/**
	 * Sets RecLetterQuality after the common checks and CapRecPresent. The flag is passed as
	 * given.
	 */
	@Override
	public void setRecLetterQuality(boolean param_LetterQuality) throws JposException {
		String excMsg = "";
		String detail = "";
		String progName = "";
		String cmdName = "";
		String stat = "";
		String cp = "";

		String methodName = "setRecLetterQuality";
		String paramString = (param_LetterQuality ? "true" : "false");

		logger.info(">>> " + methodName + "(" + paramString + ")");

		try {
			if (!propdata.getClaimed()) {
				// getClaimedが偽の場合（＝占有されていない？）
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, excMsg);

			} else if (!propdata.getDeviceEnabled()) {
				// DeviceEnabledが偽の場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, excMsg);

			} else if (param_LetterQuality == propdata.getRecLetterQuality()) {
				// 既に引数と同じ値の場合
				// ログ出力して正常終了
				logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.(same value)");
				return;
			}

			// プロパティに存在しない情報かチェック
			if (!propdata.getCapRecPresent()) {
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// デバイス部品に設定を行い、その結果を見て設定成否判定する。
			// この関数の中でデバイス部品からエラーの場合
			// JposExceptionが投げられる。
			deviceMgr.setRecLetterQuality(param_LetterQuality);

		} catch (JposException e) {
			// JPOS内部からの発生JposException処理部
			excMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw e;

		} catch (Exception e) {
			// JPOS内部からの発生例外エラー処理部
			excMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			JposException newjposEx = new JposException(JPOS_E_FAILURE, excMsg, e);
			excMsg = newjposEx.getErrorCode() + ", " + newjposEx.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw newjposEx;
		}

		// 無事終了時
		logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.");
	}

	/**
	 * Sets RecCurrentCartridge. Besides the common checks, the value must be one of the ten listed
	 * color constants, and its bit must be set in CapRecColor.
	 */
	@Override
	public void setRecCurrentCartridge(int param_CurrentCartridge) throws JposException {
		String excMsg = "";
		String detail = "";
		String progName = "";
		String cmdName = "";
		String stat = "";
		String cp = "";

		// This stays true only for the ten listed color constants. The rejection it drives waits
		// until after the claim, enable and same-value checks, so NOTCLAIMED and DISABLED take
		// precedence over a bad value.
		boolean isExec = true;

		String methodName = "setRecCurrentCartridge";
		String color = "";
		// The switch runs before any check so that even a rejected call logs its argument in
		// readable form.
		switch (param_CurrentCartridge) {
		case PTR_COLOR_PRIMARY:
			color = "{PTR_COLOR_PRIMARY}";
			break;
		case PTR_COLOR_CUSTOM1:
			color = "{PTR_COLOR_CUSTOM1}";
			break;
		case PTR_COLOR_CUSTOM2:
			color = "{PTR_COLOR_CUSTOM2}";
			break;
		case PTR_COLOR_CUSTOM3:
			color = "{PTR_COLOR_CUSTOM3}";
			break;
		case PTR_COLOR_CUSTOM4:
			color = "{PTR_COLOR_CUSTOM4}";
			break;
		case PTR_COLOR_CUSTOM5:
			color = "{PTR_COLOR_CUSTOM5}";
			break;
		case PTR_COLOR_CUSTOM6:
			color = "{PTR_COLOR_CUSTOM6}";
			break;
		case PTR_COLOR_CYAN:
			color = "{PTR_COLOR_CYAN}";
			break;
		case PTR_COLOR_MAGENTA:
			color = "{PTR_COLOR_MAGENTA}";
			break;
		case PTR_COLOR_YELLOW:
			color = "{PTR_COLOR_YELLOW}";
			break;
		default:
			isExec = false;
			break;
		}

		// A listed value logs as its name followed by its number, e.g. "{PTR_COLOR_CYAN}" then the
		// number. An unlisted one logs as the bare number, since color stays empty.
		String paramString = color + param_CurrentCartridge;

		logger.info(">>> " + methodName + "(" + paramString + ")");

		try {
			if (!propdata.getClaimed()) {
				// getClaimedが偽の場合（＝占有されていない？）
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, excMsg);

			} else if (!propdata.getDeviceEnabled()) {
				// DeviceEnabledが偽の場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, excMsg);

			} else if (param_CurrentCartridge == propdata.getRecCurrentCartridge()) {
				// 既に引数と同じ値の場合
				// ログ出力して正常終了
				logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.(same value)");
				// This is reached before the isExec test, so an unlisted value that equals the
				// current RecCurrentCartridge also returns here successfully instead of raising a
				// parameter error.
				return;

			} else if (!isExec) {
				// 引数が間違っている場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.", "?????");
				// Only values outside the ten listed constants reach this. A listed color that the
				// station lacks is caught by the mask test below.
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// プロパティに存在しない情報かチェック
			if ((param_CurrentCartridge & propdata.getCapRecColor()) <= 0) {
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// デバイス部品に設定を行い、その結果を見て設定成否判定する。
			// この関数の中でデバイス部品からエラーの場合
			// JposExceptionが投げられる。
			deviceMgr.setRecCurrentCartridge(param_CurrentCartridge);

		} catch (JposException e) {
			// JPOS内部からの発生JposException処理部
			excMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw e;

		} catch (Exception e) {
			// JPOS内部からの発生例外エラー処理部
			excMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			JposException newjposEx = new JposException(JPOS_E_FAILURE, excMsg, e);
			excMsg = newjposEx.getErrorCode() + ", " + newjposEx.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw newjposEx;
		}

		// 無事終了時
		logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.");
	}

	/**
	 * Slip counterpart of setRecLineChars, gated on CapSlpPresent. The number is passed without
	 * conversion or range check.
	 */
	@Override
	public void setSlpLineChars(int param_LineChars) throws JposException {
		String excMsg = "";
		String detail = "";
		String progName = "";
		String cmdName = "";
		String stat = "";
		String cp = "";

		String methodName = "setSlpLineChars";
		String paramString = "" + param_LineChars;

		logger.info(">>> " + methodName + "(" + paramString + ")");

		try {
			if (!propdata.getClaimed()) {
				// getClaimedが偽の場合（＝占有されていない？）
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, excMsg);

			} else if (!propdata.getDeviceEnabled()) {
				// DeviceEnabledが偽の場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, excMsg);

			} else if (param_LineChars == propdata.getSlpLineChars()) {
				// 既に引数と同じ値の場合
				// ログ出力して正常終了
				logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.(same value)");
				// As on the receipt side, a value equal to SlpLineChars returns before the
				// CapSlpPresent check.
				return;
			}

			// プロパティに存在しない情報かチェック
			if (!propdata.getCapSlpPresent()) {
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// デバイス部品に設定を行い、その結果を見て設定成否判定する。
			// この関数の中でデバイス部品からエラーの場合
			// JposExceptionが投げられる。
			deviceMgr.setSlpLineChars(param_LineChars);

		} catch (JposException e) {
			// JPOS内部からの発生JposException処理部
			excMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw e;

		} catch (Exception e) {
			// JPOS内部からの発生例外エラー処理部
			excMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			JposException newjposEx = new JposException(JPOS_E_FAILURE, excMsg, e);
			excMsg = newjposEx.getErrorCode() + ", " + newjposEx.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw newjposEx;
		}

		// 無事終了時
		logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.");
	}

	/**
	 * Slip counterpart of setRecLineHeight. The argument in MapMode units is converted to dots,
	 * gated on CapSlpPresent.
	 */
	@Override
	public void setSlpLineHeight(int param_LineHeight) throws JposException {
		String excMsg = "";
		String detail = "";
		String progName = "";
		String cmdName = "";
		String stat = "";
		String cp = "";
		int data = 0;

		String methodName = "setSlpLineHeight";
		String paramString = "" + param_LineHeight;

		logger.info(">>> " + methodName + "(" + paramString + ")");

		try {
			if (!propdata.getClaimed()) {
				// getClaimedが偽の場合（＝占有されていない？）
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, excMsg);

			} else if (!propdata.getDeviceEnabled()) {
				// DeviceEnabledが偽の場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, excMsg);

			} else if (param_LineHeight == propdata.getSlpLineHeight()) {
				// 既に引数と同じ値の場合
				// ログ出力して正常終了
				logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.(same value)");
				// The equality test uses the unconverted argument and returns before the
				// capability check.
				return;
			}

			// プロパティに存在しない情報かチェック
			if (!propdata.getCapSlpPresent()) {
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// 現在のマップモードを考慮して、引数の Height.Dot を算出する。
			data = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), param_LineHeight, 1);

			// デバイス部品に設定を行い、その結果を見て設定成否判定する。
			// この関数の中でデバイス部品からエラーの場合
			// JposExceptionが投げられる。
			deviceMgr.setSlpLineHeight(data);

		} catch (JposException e) {
			// JPOS内部からの発生JposException処理部
			excMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw e;

		} catch (Exception e) {
			// JPOS内部からの発生例外エラー処理部
			excMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			JposException newjposEx = new JposException(JPOS_E_FAILURE, excMsg, e);
			excMsg = newjposEx.getErrorCode() + ", " + newjposEx.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw newjposEx;
		}

		// 無事終了時
		logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.");
	}

	/**
	 * Slip counterpart of setRecLineSpacing, with the same MapMode-to-dots conversion.
	 */
	@Override
	public void setSlpLineSpacing(int param_LineSpacing) throws JposException {
		String excMsg = "";
		String detail = "";
		String progName = "";
		String cmdName = "";
		String stat = "";
		String cp = "";
		int data = 0;

		String methodName = "setSlpLineSpacing";
		String paramString = "" + param_LineSpacing;

		logger.info(">>> " + methodName + "(" + paramString + ")");

		try {
			if (!propdata.getClaimed()) {
				// getClaimedが偽の場合（＝占有されていない？）
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, excMsg);

			} else if (!propdata.getDeviceEnabled()) {
				// DeviceEnabledが偽の場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, excMsg);

			} else if (param_LineSpacing == propdata.getSlpLineSpacing()) {
				// 既に引数と同じ値の場合
				// ログ出力して正常終了
				logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.(same value)");
				return;
			}

			// プロパティに存在しない情報かチェック
			if (!propdata.getCapSlpPresent()) {
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// 現在のマップモードを考慮して、引数の Spacing.Dot を算出する。
			data = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), param_LineSpacing, 1);

			// デバイス部品に設定を行い、その結果を見て設定成否判定する。
			// この関数の中でデバイス部品からエラーの場合
			// JposExceptionが投げられる。
			deviceMgr.setSlpLineSpacing(data);

		} catch (JposException e) {
			// JPOS内部からの発生JposException処理部
			excMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw e;

		} catch (Exception e) {
			// JPOS内部からの発生例外エラー処理部
			excMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			JposException newjposEx = new JposException(JPOS_E_FAILURE, excMsg, e);
			excMsg = newjposEx.getErrorCode() + ", " + newjposEx.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw newjposEx;
		}

		// 無事終了時
		logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.");
	}

	/**
	 * Slip counterpart of setRecLetterQuality, gated on CapSlpPresent.
	 */
	@Override
	public void setSlpLetterQuality(boolean param_LetterQuality) throws JposException {
		String excMsg = "";
		String detail = "";
		String progName = "";
		String cmdName = "";
		String stat = "";
		String cp = "";

		String methodName = "setSlpLetterQuality";
		String paramString = (param_LetterQuality ? "true" : "false");

		logger.info(">>> " + methodName + "(" + paramString + ")");

		try {
			if (!propdata.getClaimed()) {
				// getClaimedが偽の場合（＝占有されていない？）
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, excMsg);

			} else if (!propdata.getDeviceEnabled()) {
				// DeviceEnabledが偽の場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, excMsg);

			} else if (param_LetterQuality == propdata.getSlpLetterQuality()) {
				// 既に引数と同じ値の場合
				// ログ出力して正常終了
				logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.(same value)");
				return;
			}

			// プロパティに存在しない情報かチェック
			if (!propdata.getCapSlpPresent()) {
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// デバイス部品に設定を行い、その結果を見て設定成否判定する。
			// この関数の中でデバイス部品からエラーの場合
			// JposExceptionが投げられる。
			deviceMgr.setSlpLetterQuality(param_LetterQuality);

		} catch (JposException e) {
			// JPOS内部からの発生JposException処理部
			excMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw e;

		} catch (Exception e) {
			// JPOS内部からの発生例外エラー処理部
			excMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			JposException newjposEx = new JposException(JPOS_E_FAILURE, excMsg, e);
			excMsg = newjposEx.getErrorCode() + ", " + newjposEx.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw newjposEx;
		}

		// 無事終了時
		logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.");
	}

	/**
	 * Sets SlpCurrentCartridge with the same color list and mask rule as the receipt side, tested
	 * against CapSlpColor.
	 */
	@Override
	public void setSlpCurrentCartridge(int param_CurrentCartridge) throws JposException {
		String excMsg = "";
		String detail = "";
		String progName = "";
		String cmdName = "";
		String stat = "";
		String cp = "";

		boolean isExec = true;

		String methodName = "setSlpCurrentCartridge";
		String color = "";
		// Mirrors the receipt switch. Keep both lists in step if a color constant is added.
		switch (param_CurrentCartridge) {
		case PTR_COLOR_PRIMARY:
			color = "{PTR_COLOR_PRIMARY}";
			break;
		case PTR_COLOR_CUSTOM1:
			color = "{PTR_COLOR_CUSTOM1}";
			break;
		case PTR_COLOR_CUSTOM2:
			color = "{PTR_COLOR_CUSTOM2}";
			break;
		case PTR_COLOR_CUSTOM3:
			color = "{PTR_COLOR_CUSTOM3}";
			break;
		case PTR_COLOR_CUSTOM4:
			color = "{PTR_COLOR_CUSTOM4}";
			break;
		case PTR_COLOR_CUSTOM5:
			color = "{PTR_COLOR_CUSTOM5}";
			break;
		case PTR_COLOR_CUSTOM6:
			color = "{PTR_COLOR_CUSTOM6}";
			break;
		case PTR_COLOR_CYAN:
			color = "{PTR_COLOR_CYAN}";
			break;
		case PTR_COLOR_MAGENTA:
			color = "{PTR_COLOR_MAGENTA}";
			break;
		case PTR_COLOR_YELLOW:
			color = "{PTR_COLOR_YELLOW}";
			break;
		default:
			isExec = false;
			break;
		}

		String paramString = color + param_CurrentCartridge;

		logger.info(">>> " + methodName + "(" + paramString + ")");

		try {
			if (!propdata.getClaimed()) {
				// getClaimedが偽の場合（＝占有されていない？）
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
				throw new JposException(JPOS_E_NOTCLAIMED, excMsg);

			} else if (!propdata.getDeviceEnabled()) {
				// DeviceEnabledが偽の場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
				throw new JposException(JPOS_E_DISABLED, excMsg);

			} else if (param_CurrentCartridge == propdata.getSlpCurrentCartridge()) {
				// 既に引数と同じ値の場合
				// ログ出力して正常終了
				logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.(same value)");
				// As on the receipt side, an unlisted value equal to the current
				// SlpCurrentCartridge succeeds here without a parameter error.
				return;

			} else if (!isExec) {
				// 引数が間違っている場合
				// エラーあり
				// JposExceptionを発生させる
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// プロパティに存在しない情報かチェック
			if ((param_CurrentCartridge & propdata.getCapSlpColor()) <= 0) {
				excMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, excMsg);
			}

			// デバイス部品に設定を行い、その結果を見て設定成否判定する。
			// この関数の中でデバイス部品からエラーの場合
			// JposExceptionが投げられる。
			deviceMgr.setSlpCurrentCartridge(param_CurrentCartridge);

		} catch (JposException e) {
			// JPOS内部からの発生JposException処理部
			excMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw e;

		} catch (Exception e) {
			// JPOS内部からの発生例外エラー処理部
			excMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			JposException newjposEx = new JposException(JPOS_E_FAILURE, excMsg, e);
			excMsg = newjposEx.getErrorCode() + ", " + newjposEx.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + paramString + ")" + " error. [" + excMsg + "]");

			throw newjposEx;
		}

		// 無事終了時
		logger.info("<<< " + methodName + "(" + paramString + ")" + " successful.");
	}
}
