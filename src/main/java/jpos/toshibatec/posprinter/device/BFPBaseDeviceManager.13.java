package jpos.toshibatec.posprinter.device;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 各機種ごとのBFPDeviceManager派生クラスの共通機能を提供するBFPBaseDeviceManager
 */
public class BFPBaseDeviceManager implements IPOSPrinterDeviceManager, JposConst, POSPrinterConst, POSPrinterServiceConst,
		BFPDeviceConst, Runnable {

    /** ロガー */
	private static Log logger = LogFactory.getLog(jpos.toshibatec.posprinter.device.BFPBaseDeviceManager.class);


    /**
     * 網羅的再送処理
     */
    private void CheckParamAndResend(int MethodNo, String Param) 
    	throws NumberFormatException, JposException
    {
    	// Each case rebuilds one earlier call from its text form and runs it again. A malformed
    	// number makes Integer.parseInt throw NumberFormatException out of this method. A missing
    	// separator instead logs "1" and skips only that call, returning normally.
    	int paramSepStart, paramSepEnd, argNo;
    	String arg1, arg2, arg3, arg4, arg5, arg6, arg7;
    	byte[] bArg;
    	int[] iArg;
    	
    	paramSepStart = paramSepEnd = argNo = 0;
    	arg1 = "";
    	arg2 = "";
    	arg3 = "";
    	arg4 = "";
    	arg5 = "";
    	arg6 = "";
    	arg7 = "";
    	
    	logger.info("MethodNo " + MethodNo + " Param " + Param);
    	// MethodNo は再送するメソッドの番号、Param の3文字目以降が "\1\2" 区切りの引数
    	switch (MethodNo) {
    	case 0:
    		logger.info("Suspend Sequence => Transaction data SetAsyncMode method");
    		
    		// Param must hold at least two characters, or substring throws
    		// StringIndexOutOfBoundsException. With exactly two, the argument is empty, which
    		// parseInt rejects and the boolean cases read as false.
    		arg1 = Param.substring(2, Param.length());
    		// The match ignores case. "true" or "0" selects true; "false", "1", empty or any other
    		// text selects false. Case 12 uses the same rule.
    		if (arg1.compareToIgnoreCase("true") == 0 ||
    				arg1.compareToIgnoreCase("0") == 0) {
    			setAsyncMode(true);
    		} else {
    			setAsyncMode(false);
    		}    		
    		break;

    	case 1:
    		logger.info("Suspend Sequence => Transaction data SetCharacterSet method");
    		
    		arg1 = Param.substring(2, Param.length());
    		setCharacterSet(Integer.parseInt(arg1, 10));
    		break;
    		
    	case 2:
    		logger.info("Suspend Sequence => Transaction data SetMapMode method");
    		
    		arg1 = Param.substring(2, Param.length());
    		setMapMode(Integer.parseInt(arg1, 10));
    		break;
    		
    	case 3:
    		logger.info("Suspend Sequence => Transaction data SetPageModeHosizontalPosition method");

    		arg1 = Param.substring(2, Param.length());
    		setPageModeHorizontalPosition(Integer.parseInt(arg1, 10));
    		break;
    		
    	case 4:
    		logger.info("Suspend Sequence => Transaction data SetPageModePrintArea method");

    		arg1 = Param.substring(2, Param.length());
    		setPageModePrintArea(arg1);
    		break;

    	case 5:
    		logger.info("Suspend Sequence => Transaction data SetPageModePrintDirection method");

    		arg1 = Param.substring(2, Param.length());
    		setPageModePrintDirection(Integer.parseInt(arg1));
    		break;

    	case 6:
    		logger.info("Suspend Sequence => Transaction data SetPageModeStation method");

    		arg1 = Param.substring(2, Param.length());
    		setPageModeStation(Integer.parseInt(arg1, 10));
    		break;

    	case 7:
    		logger.info("Suspend Sequence => Transaction data SetPageModeVerticalPosition method");

    		arg1 = Param.substring(2, Param.length());
    		setPageModeVerticalPosition(Integer.parseInt(arg1, 10));
    		break;

    	case 8:
    		logger.info("Suspend Sequence => Transaction data SetRotateSpecial method");

    		arg1 = Param.substring(2, Param.length());
    		setRotateSpecial(Integer.parseInt(arg1, 10));
    		break;

    	case 9:
    		logger.info("Suspend Sequence => Transaction data SetRecLineChars method");

    		arg1 = Param.substring(2, Param.length());
    		setRecLineChars(Integer.parseInt(arg1, 10));
    		break;

    	case 10:
    		logger.info("Suspend Sequence => Transaction data SetRecLineHeight method");

    		arg1 = Param.substring(2, Param.length());
    		setRecLineHeight(Integer.parseInt(arg1, 10));
    		break;

    	case 11:
    		logger.info("Suspend Sequence => Transaction data SetRecLineSpacing method");

    		arg1 = Param.substring(2, Param.length());
    		setRecLineSpacing(Integer.parseInt(arg1, 10));
    		break;

    	case 12:
    		logger.info("Suspend Sequence => Transaction data SetRecLetterQuality method");

    		arg1 = Param.substring(2, Param.length());
    		if (arg1.compareToIgnoreCase("true") == 0 ||
    				arg1.compareToIgnoreCase("0") == 0) {
    			setRecLetterQuality(true);
    		} else {
    			setRecLetterQuality(false);
    		}
    		break;

    	case 13:
    		logger.info("Suspend Sequence => Transaction data PrintNormal method");

    		paramSepStart = 2;
    		// "\1\2" is two characters, so the next field starts at paramSepEnd + 2. The last
    		// field runs to the end of Param, so any further separators stay inside it, and the
    		// print data passed on may itself contain "\1\2".
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		// Breaking here leaves the switch, so the call is skipped rather than run with partial
    		// arguments.
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg1 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		arg2 = Param.substring(paramSepStart, Param.length());
    		logger.info("Print Normal with " +
    				Integer.parseInt(arg1, 10) + " " + arg2);
    		printNormal(Integer.parseInt(arg1, 10), arg2);
    		break;
    		
    	case 14:
    		logger.info("Suspend Sequence => Transaction data PrintTwoNormal method");
    		break;

    	case 15:
    		logger.info("Suspend Sequence => Transaction data PrintImmediate method");

    		paramSepStart = 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg1 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		arg2 = Param.substring(paramSepStart, Param.length());
    		printImmediate(Integer.parseInt(arg1, 10), arg2);
    		break;
    		
    	case 16:
    		logger.info("Suspend Sequence => Transaction data CutPaper method");

    		arg1 = Param.substring(2, Param.length());
    		cutPaper(Integer.parseInt(arg1, 10));
    		break;
    		
    	case 17:
    		logger.info("Suspend Sequence => Transaction data RotatePrint method");

    		paramSepStart = 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg1 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		arg2 = Param.substring(paramSepStart, Param.length());
    		// Both fields must be decimal integers, unlike PrintNormal where the second is text.
    		rotatePrint(Integer.parseInt(arg1, 10), Integer.parseInt(arg2, 10));
    		break;
    		
    	case 18:
    		logger.info("Suspend Sequence => Transaction data PrintBarcode method");

    		paramSepStart = 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg1 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
        		logger.info("1");
    			break;
    		}
    		arg2 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
        		break;
    		}
    		arg3 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
        		break;
    		}
    		arg4 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
        		break;
    		}
    		arg5 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
        		break;
    		}
    		arg6 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		arg7 = Param.substring(paramSepStart, Param.length());
    		
    		// Seven fields need six separators. Only arg2 is passed as text; the other six must be
    		// decimal integers. Integer.parseInt without a radix is base 10, the same as the other
    		// cases.
    		printBarCode(Integer.parseInt(arg1),
    				arg2, Integer.parseInt(arg3), Integer.parseInt(arg4),
    				Integer.parseInt(arg5), Integer.parseInt(arg6),
    				Integer.parseInt(arg7));
    		break;
    		
    	case 19:
    		logger.info("Suspend Sequence => Transaction data PrintBitmap method");

    		paramSepStart = 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg1 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg2 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg3 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		arg4 = Param.substring(paramSepStart, Param.length());
    		
    		// Four fields need three separators, and arg2 is passed through as text.
    		printBitmap(Integer.parseInt(arg1),
    				arg2, Integer.parseInt(arg3),
    				Integer.parseInt(arg4));
    		break;
    		
    	case 20:
    		logger.info("Suspend Sequence => Transaction data TransactionPrint method");

    		paramSepStart = 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg1 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		arg2 = Param.substring(paramSepStart, Param.length());
    		transactionPrint(Integer.parseInt(arg1, 10),
    				Integer.parseInt(arg2, 10));
    		break;
    		
    	case 21:
    		logger.info("Suspend Sequence => Transaction data ValidateData method");

    		paramSepStart = 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg1 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		arg2 = Param.substring(paramSepStart, Param.length());
    		validateData(Integer.parseInt(arg1, 10), arg2);
    		break;
    		
    	case 22:
    		logger.info("Suspend Sequence => Transaction data setBitmap method");

    		paramSepStart = 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg1 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg2 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg3 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg4 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		arg5 = Param.substring(paramSepStart, Param.length());
    		// Five fields need four separators, and only arg3 stays text.
    		setBitmap(Integer.parseInt(arg1, 10),
    				Integer.parseInt(arg2, 10), arg3,
    				Integer.parseInt(arg4, 10),
    				Integer.parseInt(arg5, 10));
    		break;
    		
    	case 23:
    		logger.info("Suspend Sequence => Transaction data SetLogo method");

    		paramSepStart = 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg1 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		arg2 = Param.substring(paramSepStart, Param.length());
    		setLogo(Integer.parseInt(arg1, 10), arg2);
    		break;
    		
    	case 24:
    		logger.info("Suspend Sequence => Transaction data ChangePrintSide method");

    		arg1 = Param.substring(2, Param.length());
    		changePrintSide(Integer.parseInt(arg1, 10));
    		break;
    		
    	case 26:
    		logger.info("Suspend Sequence => Transaction data ClearPrintArea method");

    		clearPrintArea();
    		break;
    		
    	case 27:
    		logger.info("Suspend Sequence => Transaction data SetLogo method");

    		arg1 = Param.substring(2, Param.length());
    		pageModePrint(Integer.parseInt(arg1, 10));
    		break;
    		
    	case 28:
    		logger.info("Suspend Sequence => Transaction data PrintBitmap method");

    		paramSepStart = 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg1 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg2 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg3 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		arg4 = Param.substring(paramSepStart, Param.length());
    		// getBytes() with no argument encodes with the platform default charset, so these
    		// bytes depend on the JVM's setting.
    		bArg = arg2.getBytes();
    		printMemoryBitmap(Integer.parseInt(arg1, 10),
    				bArg,
    				Integer.parseInt(arg3, 10),
    				Integer.parseInt(arg4, 10),
    				Integer.parseInt(arg5, 10));
    		break;
    		
    	case 29:
    		logger.info("Suspend Sequence => Transaction data ClearOutput method");
    		
    		clearOutput();
    		break;
    		
    	case 30:
    		logger.info("Suspend Sequence => Transaction data DirectIO method");
    		
    		paramSepStart = 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg1 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg2 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		arg3 = Param.substring(paramSepStart, Param.length());
    		
    		// Sizing by the length of arg2 is enough because every number needs at least one digit
    		// and a ";". Slots never reached stay 0, so the array passed on is as long as the
    		// string, not as the number count. Example: "12;3;" gives {12, 3, 0, 0, 0}.
    		iArg = new int[arg2.length()];
    		for (int i = 0; i < arg2.length(); i++)
    			iArg[i] = 0;
    		argNo = 0;
    		// arg2 は ";" 区切りの数値列
    		paramSepStart = 0;
    		for (int i = 0; i < arg2.length(); i++) {
    			// Every number must end with ";". Text after the last ";" is dropped, so "12;3"
    			// yields only 12. An empty field, as in ";;", makes parseInt throw.
    			paramSepEnd = arg2.indexOf(";", paramSepStart);
    			if (paramSepEnd < 0) {
        			logger.info("3");
        			break;
        		}
    			iArg[argNo] = Integer.parseInt(arg2.substring(paramSepStart, paramSepEnd));
    			paramSepStart = paramSepEnd + 1;
    			argNo++;
    		}
    		
    		// arg3 is everything after the second separator and is passed on unchanged.
    		directIO(Integer.parseInt(arg1), iArg, arg3);
    		break;
    		
    	// Method numbers without a case do nothing beyond the log line above.
    	default:
    		break;
    	}
    }
}
