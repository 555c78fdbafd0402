package jpos.toshibatec.posprinter.device;

import java.util.ArrayList;
import java.util.List;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.toshibatec.posprinter.propdata.POSPrinterPropData;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Converts JavaPOS escape sequences in print data into printer command bytes, using the receipt
 * properties and the shared top/bottom logo flag kept in dsInfo.
 */
public class BFPBaseDeviceManager implements IPOSPrinterDeviceManager,
		JposConst, POSPrinterConst, POSPrinterServiceConst, BFPDeviceConst,
		Runnable {

	private static Log logger = LogFactory.getLog(BFPBaseDeviceManager.class);

	protected POSPrinterPropData propdata = null;
	protected DoubleSideInfo dsInfo = null;
	private BFPDeviceState deviceState = null;

	private List deviceESCList0 = null;
	private List deviceESCList1 = null;
	private List deviceESCList2 = null;
	private String strJPOSESCList = "";
	private String strJPOSESCList0 = "";
	private String strJPOSESCList1 = "";
	private String strJPOSESCList2 = "";

	private byte[] topLogoData = null;
	private byte[] bottomLogoData = null;
	private byte charSize = 0;

	public BFPDeviceState getDeviceState() {
		return this.deviceState;
	}

	/**
	 * Must run before any conversion, since the level lists stay null until then.
	 */
	public void makeDeviceESCList() {
		if (this.deviceESCList0 != null) {
			this.deviceESCList0 = null;
		}
		this.deviceESCList0 = new ArrayList();

		if (this.deviceESCList1 != null) {
			this.deviceESCList1 = null;
		}
		this.deviceESCList1 = new ArrayList();

		if (this.deviceESCList2 != null) {
			this.deviceESCList2 = null;
		}
		this.deviceESCList2 = new ArrayList();

		// arguments: parameter level, JavaPOS escape command, support kind
		AddListDeviceESCList(1, "P", 2);
		AddListDeviceESCList(1, "fP", 2);
		AddListDeviceESCList(1, "sP", 1);

		AddListDeviceESCList(2, "B", 2);
		AddListDeviceESCList(1, "tL", 2);
		AddListDeviceESCList(1, "bL", 2);
		AddListDeviceESCList(0, "etL", 2);
		AddListDeviceESCList(0, "sL", 0);
		AddListDeviceESCList(1, "lF", 2);
		AddListDeviceESCList(1, "uF", 2);
		AddListDeviceESCList(1, "rF", 0);
		AddListDeviceESCList(2, "E", 2);
		AddListDeviceESCList(2, "R", 2);
		AddListDeviceESCList(2, "fT", 2);

		AddListDeviceESCList(0, "bC", 2);
		AddListDeviceESCList(0, "!bC", 2);
		AddListDeviceESCList(1, "uC", 2);
		AddListDeviceESCList(0, "iC", 0);
		AddListDeviceESCList(0, "!iC", 0);
		AddListDeviceESCList(0, "rC", 2);
		AddListDeviceESCList(0, "rvC", 2);
		AddListDeviceESCList(0, "!rvC", 2);
		AddListDeviceESCList(1, "sC", 0);
		AddListDeviceESCList(2, "C", 2);
		AddListDeviceESCList(2, "hC", 2);
		AddListDeviceESCList(2, "vC", 2);
		AddListDeviceESCList(1, "fC", 0);
		AddListDeviceESCList(0, "cA", 2);
		AddListDeviceESCList(0, "rA", 2);
		AddListDeviceESCList(0, "lA", 2);
		AddListDeviceESCList(0, "N", 2);
		AddListDeviceESCList(0, "tbC", 0);
		AddListDeviceESCList(0, "!tbC", 0);
		AddListDeviceESCList(0, "tpC", 0);
		AddListDeviceESCList(0, "!tpC", 0);

		// The trailing comma closes the last name, so each list reads ",P,fP,...,!tpC," and a
		// search for "," + name + "," matches only a whole registered name.
		strJPOSESCList = strJPOSESCList + ",";
		strJPOSESCList0 = strJPOSESCList0 + ",";
		strJPOSESCList1 = strJPOSESCList1 + ",";
		strJPOSESCList2 = strJPOSESCList2 + ",";

		logger.debug("    strJPOSESCList =[" + strJPOSESCList + "]");
		logger.debug("    strJPOSESCList0=[" + strJPOSESCList0 + "]");
		logger.debug("    strJPOSESCList1=[" + strJPOSESCList1 + "]");
		logger.debug("    strJPOSESCList2=[" + strJPOSESCList2 + "]");

		return;
	}

	/**
	 * A level other than 0 to 2 still enters the full list but no level list, so such a command is
	 * recognised yet never converted.
	 */
	private void AddListDeviceESCList(int level, String CmdJPOSESC, int support) {

		BFPDeviceESC deviceESC = new BFPDeviceESC(CmdJPOSESC, support);

		strJPOSESCList = strJPOSESCList + "," + CmdJPOSESC;

		switch (level) {
		case 0:
			strJPOSESCList0 = strJPOSESCList0 + "," + CmdJPOSESC;
			deviceESCList0.add(deviceESC);
			break;
		case 1:
			strJPOSESCList1 = strJPOSESCList1 + "," + CmdJPOSESC;
			deviceESCList1.add(deviceESC);
			break;
		case 2:
			strJPOSESCList2 = strJPOSESCList2 + "," + CmdJPOSESC;
			deviceESCList2.add(deviceESC);
			break;
		}

		deviceESC = null;
		return;
	}

	/**
	 * Linear search of one level's list, returning null when the name is not registered there.
	 * Callers use the result directly, so the name must belong to that level.
	 */
	private BFPDeviceESC getListDeviceESCList(int level, String CmdJPOSESC) {

		BFPDeviceESC deviceESC = null;
		int loop = 0;

		switch (level) {
		case 0:
			for (loop = 0; loop < deviceESCList0.size(); loop++) {
				if (CmdJPOSESC.equals(((BFPDeviceESC) deviceESCList0.get(loop))
						.getCmdJPOSESC())) {
					deviceESC = (BFPDeviceESC) deviceESCList0.get(loop);
					break;
				}
			}
			break;
		case 1:
			for (loop = 0; loop < deviceESCList1.size(); loop++) {
				if (CmdJPOSESC.equals(((BFPDeviceESC) deviceESCList1.get(loop))
						.getCmdJPOSESC())) {
					deviceESC = (BFPDeviceESC) deviceESCList1.get(loop);
					break;
				}
			}
			break;
		case 2:
			for (loop = 0; loop < deviceESCList2.size(); loop++) {
				if (CmdJPOSESC.equals(((BFPDeviceESC) deviceESCList2.get(loop))
						.getCmdJPOSESC())) {
					deviceESC = (BFPDeviceESC) deviceESCList2.get(loop);
					break;
				}
			}
			break;
		}

		return deviceESC;
	}

	/**
	 * Translates the ESC | sequences in dataIn into printer commands and passes other bytes
	 * through. makeDeviceESCList must have run first.
	 */
	private byte[] convertJPOSESCToPTRESC(byte[] dataIn,
			boolean ThrowJPOSException, Attribute attr) throws JposException {
		byte[] ptrESC = null;
		byte[] escPTR = null;
		int cnt = 0;
		boolean escFlag = false;
		boolean parameterFlag = false;
		boolean escPRTFlag = false;
		String parameter = "";
		String escPRT = "";
		byte[] parameterData = null;
		byte[] escData = null;
		escData = new byte[dataIn.length * 3];
		int escCnt = 0;
		String txt = "";
		String txtsub = "";
		JposException rjposEx = null;

		logger.debug("    convertJPOSESCToPTRESC()");

		printAttributeInfo(attr);

		this.charSize = 0x00;

		List ESCList = new ArrayList();

		for (cnt = 0; cnt < dataIn.length; cnt++) {
			if (dataIn[cnt] == 0x1B) {
				escFlag = true;
				parameterFlag = false;
				// Plain bytes gathered so far are stored first, so they keep their place ahead of
				// the converted command.
				if (escCnt > 0) {
					AddEscList(ESCList, escData, escCnt);
					escCnt = 0;
				}
			} else if (escFlag) {
				// Only ESC followed by '|' starts a command; any other byte after ESC stays in the
				// plain data together with the ESC.
				if (dataIn[cnt] == '|') {
					parameterFlag = true;
					parameter = "";
					escPRT = "";
				}
				escFlag = false;
			} else if (parameterFlag) {
				// Digits form the number only before the first name character; after that they
				// become part of the name.
				if ((escPRT.equals("")) && (dataIn[cnt] >= 0x30)
						&& (dataIn[cnt] <= 0x39)) {
					parameter = parameter + (char) dataIn[cnt];
				} else if ((escPRT.equals("")) && (parameter.equals(""))
						&& (dataIn[cnt] == 0x2D)) {
					// A minus sign is kept only as the first character of the number, so negative
					// values reach the converters, which reject anything below -1.
					parameter = parameter + (char) dataIn[cnt];
				} else {
					escPRT = escPRT + (char) dataIn[cnt];
					if (POSPrinterServiceDiscernment.findString(strJPOSESCList,
							"," + escPRT + ",")) {
						escPRTFlag = true;
						parameterFlag = false;
					} else if (!POSPrinterServiceDiscernment.findString(
							strJPOSESCList, "," + escPRT)) {
						// An unknown name records a failure, drops the escape bytes collected so
						// far and lets the rest of the sequence pass as plain text. The error is
						// thrown only at the end, and only when ThrowJPOSException is set.
						String errMsg = POSPrinterServiceDiscernment
								.makeExcMsg("000",
										"command error.",
										"?????");
						rjposEx = new JposException(JPOS_E_FAILURE, errMsg);
						escCnt = 0;
						parameterFlag = false;
						continue;
					}
				}
			}

			escData[escCnt++] = dataIn[cnt];

			if (escPRTFlag) {
				String parameterDataHex = "";
				// For E and R the number counts raw data bytes after the name; those bytes are
				// consumed here and never parsed as text.
				if ((escPRT.equals("E"))
						|| (escPRT.equals("R"))) {
					int parameterInt = 0;
					parameterInt = ChangeStringToInt(parameter);
					if (parameterInt > 0) {
						// Example: a name at index 10 of 14 bytes with a count of 8 keeps only the
						// 3 bytes at 11 to 13.
						int nextDataNum = cnt + parameterInt;
						// take no more than the bytes left after the command
						if (nextDataNum >= dataIn.length) {
							parameterInt = dataIn.length - cnt - 1;
						}
						parameterData = new byte[parameterInt];
						for (int cnt1 = 0; cnt1 < parameterInt; cnt1++) {
							cnt++;
							parameterData[cnt1] = dataIn[cnt];
						}
						POSPrinterServiceDiscernment
								.byteToHexStringList(parameterData, " ", -1, -1);
					}
				} else {
					// Cleared so that a data block from an earlier E or R is not handed to this
					// command.
					parameterData = null;
				}

				ptrESC = null;

				try {
					// A name registered at a level other than 0 to 2 matches none of these, gets
					// no converter and is dropped as a conversion error.
					if (POSPrinterServiceDiscernment.findString(
							strJPOSESCList0, "," + escPRT + ",")) {
						ptrESC = makePTRESC0(escPRT, parameter, parameterData,
								attr);
					} else if (POSPrinterServiceDiscernment.findString(
							strJPOSESCList1, "," + escPRT + ",")) {
						ptrESC = makePTRESC1(escPRT, parameter, parameterData,
								attr);
					} else if (POSPrinterServiceDiscernment.findString(
							strJPOSESCList2, "," + escPRT + ",")) {
						ptrESC = makePTRESC2(escPRT, parameter, parameterData,
								attr);
					}
				} catch (JposException jposEx) {
					String errMsg = "";
					ptrESC = null;
					// keep the first error; a failure replaces an earlier illegal error
					if (ThrowJPOSException) {
						if (rjposEx == null) {
							rjposEx = new JposException(
									jposEx.getErrorCode(),
									jposEx.getErrorCodeExtended(),
									jposEx.getMessage(),
									jposEx.getOrigException());
						} else {
							if ((rjposEx.getErrorCode() == JPOS_E_ILLEGAL)
									&& (jposEx.getErrorCode() == JPOS_E_FAILURE)) {
								errMsg = null;
								rjposEx = new JposException(
										jposEx.getErrorCode(),
										jposEx.getErrorCodeExtended(),
										jposEx.getMessage(),
										jposEx.getOrigException());
							}
						}
					}
				}

				if (parameterData != null) {
					parameterDataHex = "[Hex-"
							+ POSPrinterServiceDiscernment.byteToHexStringList(
									parameterData, " ", -1, -1) + "]";
				}

				txt = "ESC|" + parameter + escPRT + parameterDataHex;

				// A null result, from a conversion error or a missing logo, drops the whole
				// sequence with only a warning logged.
				if (ptrESC != null) {
					txtsub = "[Hex-"
							+ POSPrinterServiceDiscernment.byteToHexStringList(
									ptrESC, " ", -1, -1) + "]";
					logger
							.debug("    Conv:" + txt + " -> " + txtsub);

					AddEscList(ESCList, ptrESC, ptrESC.length);
					ptrESC = null;
				} else {
					logger.warn("  ! Conv error:" + txt);
				}
				// The collected escape bytes are discarded because the converted command replaces
				// them.
				escCnt = 0;
				escPRTFlag = false;
				parameterFlag = false;
			}
		}

		if (escCnt > 0) {
			AddEscList(ESCList, escData, escCnt);
			escCnt = 0;
		}

		escData = null;

		/* Combining the list */
		int size = 0;
		if (ESCList != null) {
			if (ESCList.size() > 0) {
				for (cnt = 0; cnt < ESCList.size(); cnt++) {
					if (ESCList.get(cnt) != null) {
						byte[] tmpESC = (byte[]) (byte[]) ESCList.get(cnt);
						size = size + tmpESC.length;
						tmpESC = null;
					}
				}

				// Segments are joined in input order. If nothing was produced, as with empty
				// input, the method returns null rather than an empty array.
				if (size > 0) {
					escPTR = new byte[size];
					escCnt = 0;
					for (cnt = 0; cnt < ESCList.size(); cnt++) {
						if (ESCList.get(cnt) != null) {
							byte[] tmpESC = (byte[]) (byte[]) ESCList.get(cnt);
							for (int cnt2 = 0; cnt2 < tmpESC.length; cnt2++) {
								escPTR[escCnt++] = tmpESC[cnt2];
							}
							tmpESC = null;
						}
					}
					ESCList.clear();
					ESCList = null;
				}
			}
		}

		// Errors are raised only after the whole input has been scanned, and the converted bytes
		// are then lost.
		if (ThrowJPOSException) {
			if (rjposEx != null) {
				throw rjposEx;
			}
		}

		return escPTR;
	}

	/**
	 * Copies the first pCnt bytes because the caller reuses its buffer; a null buffer or a zero
	 * count adds nothing.
	 */
	private void AddEscList(List pESCList, byte[] pEscData, int pCnt) {

		if ((pEscData == null) || (pCnt == 0)) {
			return;
		}

		byte[] tmpESC = new byte[pCnt];
		for (int cnt = 0; cnt < pCnt; cnt++) {
			tmpESC[cnt] = pEscData[cnt];
		}
		String txt = POSPrinterServiceDiscernment.byteToHexStringList(tmpESC,
				" ", -1, -1);
		logger.debug("    EscData" + (pESCList.size() + 1) + " = len:[" + pCnt
				+ "], data:[Hex-" + txt + "]");

		pESCList.add(tmpESC);

		tmpESC = null;
		return;
	}

	/**
	 * Level-0 commands take neither a number nor data bytes. Registered commands with support 0
	 * are rejected.
	 */
	private byte[] makePTRESC0(String escPRT, String parameter,
			byte[] parameterData, Attribute attr) throws JposException {

		byte[] ptrESC = null;
		String errMsg = "";

		if ((!parameter.equals("")) || (parameterData != null)) {
			errMsg = POSPrinterServiceDiscernment.makeExcMsg(
					"000", "parameter error.",
					"?????");
			throw new JposException(JPOS_E_FAILURE, errMsg);
		}

		if (this.getListDeviceESCList(0, escPRT)
				.getSupport() == 0) {
			errMsg = POSPrinterServiceDiscernment.makeExcMsg(
					"000", "not support.",
					"?????");
			throw new JposException(JPOS_E_FAILURE, errMsg);
		} else if (escPRT.equals("etL")) {
			// Bits accumulate in the shared flag: etL adds 4, 2tL adds 2 and 2bL adds 1, so 2tL
			// then 2bL starting from 0 leaves 3.
			byte flag = (byte) (4 | this.dsInfo
					.getSTLogoFlag());

			ptrESC = (byte[]) DEV_CMD_EnableTopBottom_Message.clone();
			ptrESC[DEV_CMD_EnableTopBottom_Message.length - 1] = flag;
			this.dsInfo.setSTLogoFlag(flag);
		} else if (escPRT.equals("bC")) {
			ptrESC = (byte[]) DEV_CMD_Bold_Appoint.clone();
		} else if (escPRT.equals("!bC")) {
			ptrESC = (byte[]) DEV_CMD_Bold_Cancel.clone();
		} else if (escPRT.equals("rC")) {
			ptrESC = (byte[]) DEV_CMD_2Color_Appoint.clone();
		} else if (escPRT.equals("rvC")) {
			ptrESC = (byte[]) DEV_CMD_Reverse_Appoint.clone();
		} else if (escPRT.equals("!rvC")) {
			ptrESC = (byte[]) DEV_CMD_Reverse_Cancel.clone();
		} else if (escPRT.equals("cA")) {
			ptrESC = (byte[]) DEV_CMD_Align_Center.clone();
		} else if (escPRT.equals("rA")) {
			ptrESC = (byte[]) DEV_CMD_Align_Right.clone();
		} else if (escPRT.equals("lA")) {
			ptrESC = (byte[]) DEV_CMD_Align_Left.clone();
		} else if (escPRT.equals("N")) {
			ptrESC = (byte[]) DEV_CMD_Normal_Character.clone();
			// The byte cast keeps only the low 8 bits of the line spacing.
			ptrESC[DEV_CMD_Normal_Character.length - 1] = (byte) this.propdata
					.getRecLineSpacing();
		}

		return ptrESC;
	}

	/**
	 * Level-1 commands take an optional number but no data bytes; a number of -1 selects each
	 * command's default.
	 */
	private byte[] makePTRESC1(String escPRT, String parameter,
			byte[] parameterData, Attribute attr) throws JposException {

		byte[] ptrESC = null;
		String errMsg = "";

		/* check parameterData */
		if (parameterData != null) {
			errMsg = POSPrinterServiceDiscernment.makeExcMsg(
					"000", "parameter error.",
					"?????");
			throw new JposException(JPOS_E_FAILURE, errMsg);
		}

		/* check support */
		if (this.getListDeviceESCList(1, escPRT)
				.getSupport() == 0) {
			errMsg = POSPrinterServiceDiscernment.makeExcMsg(
					"000", "not support.",
					"?????");
			throw new JposException(JPOS_E_FAILURE, errMsg);
		} else if ((escPRT.equals("P"))
				|| (escPRT.equals("fP"))
				|| (escPRT.equals("sP"))) {
			// P, fP and sP accept 1 to 100, with 100 as the default.
			int number = ChangeStringToInt(parameter);
			if (number == -1) {
				number = 100;
			} else if (number < -1) {
				errMsg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error.",
						"?????");
				throw new JposException(JPOS_E_FAILURE, errMsg);
			} else if ((number < 1) || (number > 100)) {
				errMsg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error.",
						"?????");
				throw new JposException(JPOS_E_FAILURE, errMsg);
			}

			if (escPRT.equals("P")) {
				ptrESC = new byte[DEV_CMD_Partial_Cut.length
						+ DEV_CMD_EnableTopBottom_Message.length];

				int start = 0;
				for (int cnt = 0; cnt < DEV_CMD_Partial_Cut.length; cnt++) {
					ptrESC[start++] = DEV_CMD_Partial_Cut[cnt];
				}

				// Every cut ends with the top/bottom enable command carrying a flag byte of 0
				// instead of the stored flag.
				for (int cnt = 0; cnt < DEV_CMD_EnableTopBottom_Message.length - 1; cnt++) {
					ptrESC[start++] = DEV_CMD_EnableTopBottom_Message[cnt];
				}
				ptrESC[start++] = 0;

			} else if (escPRT.equals("fP") || escPRT.equals("sP")) {
				ptrESC = new byte[DEV_CMD_Feed_Line.length
						+ DEV_CMD_Partial_Cut.length
						+ DEV_CMD_EnableTopBottom_Message.length];

				// feed
				int start = 0;
				for (int cnt = 0; cnt < (DEV_CMD_Feed_Line.length - 1); cnt++) {
					ptrESC[start++] = DEV_CMD_Feed_Line[cnt];
				}

				// Feeds RecLinesToPaperCut lines before the cut; the cast keeps the low 8 bits.
				ptrESC[start++] = (byte) this.propdata
						.getRecLinesToPaperCut();

				// partial cut
				for (int cnt = 0; cnt < DEV_CMD_Partial_Cut.length; cnt++) {
					ptrESC[start++] = DEV_CMD_Partial_Cut[cnt];
				}

				for (int cnt = 0; cnt < DEV_CMD_EnableTopBottom_Message.length - 1; cnt++) {
					ptrESC[start++] = DEV_CMD_EnableTopBottom_Message[cnt];
				}
				ptrESC[start++] = 0;
			}
		} else if (escPRT.equals("uC")) {
			int number = ChangeStringToInt(parameter);
			if (number == -1) {
				number = 0;
			} else if (number < -1) {
				errMsg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error.",
						"?????");
				throw new JposException(JPOS_E_FAILURE, errMsg);
			} else if ((number < 0) || (number > 99999)) {
				errMsg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error.",
						"?????");
				throw new JposException(JPOS_E_FAILURE, errMsg);
			}

			// 0 cancels, 1 gives a one-dot underline, and every value from 2 to 99999 gives a
			// two-dot one.
			switch (number) {
			case 0: // cancel
				ptrESC = (byte[]) DEV_CMD_Underline_Cancel.clone();
				break;
			case 1: // 1dot
				ptrESC = (byte[]) DEV_CMD_Underline_1dots.clone();
				break;
			default: // 2dot
				ptrESC = (byte[]) DEV_CMD_Underline_2dots.clone();
				break;
			}
		} else if (escPRT.equals("lF")) {
			int number = ChangeStringToInt(parameter);
			if (number == -1) {
				number = 1;
			} else if (number < -1) {
				errMsg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error.",
						"?????");
				throw new JposException(JPOS_E_FAILURE, errMsg);
			} else if ((number < 1) || (number > 255)) {
				errMsg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error.",
						"?????");
				throw new JposException(JPOS_E_FAILURE, errMsg);
			}

			// The range 1 to 255 matches the single count byte at the end of the command.
			ptrESC = (byte[]) DEV_CMD_Feed_Line.clone();
			ptrESC[(ptrESC.length - 1)] = (byte) number;
		} else if (escPRT.equals("uF")) {
			int number = ChangeStringToInt(parameter);
			if (number == -1) {
				number = 1;
			} else if (number < -1) {
				errMsg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error.",
						"?????");
				throw new JposException(JPOS_E_FAILURE, errMsg);
			} else {
				int minDot = 0;
				int maxDot = 0;
				// The limits depend on the map mode; with any other mode both stay 0 and only 0
				// passes.
				switch (this.propdata.getMapMode()) {
				case PTR_MM_DOTS:
					minDot = 1;
					maxDot = 4800;
					break;
				case PTR_MM_TWIPS:
					minDot = 1;
					maxDot = 32000;
					break;
				case PTR_MM_ENGLISH:
					minDot = 1;
					maxDot = 23600;
					break;
				case PTR_MM_METRIC:
					minDot = 1;
					maxDot = 60000;
					break;
				}

				if ((number < minDot) || (number > maxDot)) {
					errMsg = POSPrinterServiceDiscernment.makeExcMsg(
							"000",
							"parameter error.",
							"?????");
					throw new JposException(JPOS_E_FAILURE, errMsg);
				}
			}

			number = POSPrinterServiceDiscernment.convMapModeToDots(
					this.propdata.getMapMode(), number, 1);

			// one feed command moves at most 255 dots
			int rloop = (int) ((int) (number + 254) / 255);
			int dotdata = 0;
			// Example: 600 dots gives (600 + 254) / 255 = 3 commands of 255, 255 and 90 dots; 0
			// dots gives an empty command.
			ptrESC = new byte[DEV_CMD_Feed_Dots.length * rloop];

			int data = 0;
			/* loop feed dot command */
			for (int cnt = 1; cnt <= rloop; cnt++) {
				if (cnt == rloop) {
					dotdata = (int) (number - 255 * (rloop - 1));
				} else {
					dotdata = 255;
				}

				/* set ESC command */
				for (int cnt1 = 0; cnt1 < DEV_CMD_Feed_Dots.length - 1; cnt1++) {
					ptrESC[data++] = DEV_CMD_Feed_Dots[cnt1];
				}
				/* set dot cnt */
				ptrESC[data++] = (byte) dotdata;
			}
		} else if (escPRT.equals("tL")) {
			int logoNo = ChangeStringToInt(parameter);
			// Without a number the stored logo bytes are sent; with none stored the result is null
			// and the sequence is dropped.
			if (logoNo == -1) {
				if (topLogoData == null) {
					ptrESC = null;
				} else {
					ptrESC = (byte[]) topLogoData.clone();
				}
			} else if (logoNo == 2) {
				byte flag = (byte) (2 | this.dsInfo
						.getSTLogoFlag());

				ptrESC = (byte[]) DEV_CMD_EnableTopBottom_Message.clone();
				ptrESC[DEV_CMD_EnableTopBottom_Message.length - 1] = flag;
				this.dsInfo.setSTLogoFlag(flag);
			} else {
				// invalid logo ID
				errMsg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error.",
						"?????");
				throw new JposException(JPOS_E_FAILURE, errMsg);
			}
		} else if (escPRT.equals("bL")) {
			int logoNo = ChangeStringToInt(parameter);
			// Same rules as tL, but using the bottom logo data and bit 1 of the flag.
			if (logoNo == -1) {
				if (bottomLogoData == null) {
					ptrESC = null;
				} else {
					ptrESC = (byte[]) bottomLogoData.clone();
				}
			} else if (logoNo == 2) {
				byte flag = (byte) (1 | this.dsInfo
						.getSTLogoFlag());

				ptrESC = (byte[]) DEV_CMD_EnableTopBottom_Message.clone();
				ptrESC[(DEV_CMD_EnableTopBottom_Message.length - 1)] = flag;
				this.dsInfo.setSTLogoFlag(flag);
			} else {
				// invalid logo ID
				errMsg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error.",
						"?????");
				throw new JposException(JPOS_E_FAILURE, errMsg);
			}
		}

		return ptrESC;
	}

}
