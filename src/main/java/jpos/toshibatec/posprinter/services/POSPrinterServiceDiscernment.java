package jpos.toshibatec.posprinter.services;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.EventCallbacks;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Management of one or more connection class recognition mechanism.
 * An instance acquisition create and acquisition of an instance associated with 1: 1.
 */
public class POSPrinterServiceDiscernment
        implements IDiscernment, POSPrinterConst, POSPrinterServiceConst {
    // Defining a variable for the log
    private static Log logger = LogFactory.getLog(POSPrinterServiceDiscernment.class);
    /**
     * It manages the instance that is being generated.
     */
    public static List InstancesQue = null;

    /**
     * Manages expired instances.
     */
    public static List ExInstancesQue = null;

    /**
     * Logical device name.
     */
    private String logicalName = "";
    /**
     * This interface that is implemented in the instance of EventCallbacks.
     */
    private EventCallbacks eventCallbacks = null;

    /**
     * Generating an instance of a POSPrinterServiceDiscernment class.
     * To create an instance there getInstance ().
     */
    private POSPrinterServiceDiscernment() {
    }

    public static POSPrinterServiceDiscernment getInstance(String logicalName, EventCallbacks eventCallbacks) {
        POSPrinterServiceDiscernment instance = null;

        // Only the exact name "TECPOSPrinter" is accepted. Any other name throws
        // IllegalArgumentException.
        if (logicalName.equals("TECPOSPrinter")) {
            // The registry list is created on first use and shared by all callers.
            if (InstancesQue == null) {
                InstancesQue = new ArrayList();
            }

            int que_num = InstancesQue.size();
            for (int i = 0; i < que_num; i++) {
                InstanceID_Info instance_info
                        = (InstanceID_Info) InstancesQue.get(i);
                // Entries are matched by the identity of the EventCallbacks object, not by logical
                // name. Each distinct callbacks object gets its own instance, and a repeat call
                // with the same object returns the one already registered.
                if (eventCallbacks == instance_info.getEventCallbacks()) {
                    instance = (POSPrinterServiceDiscernment) instance_info.getTargetClass();
                    break;
                }
            }

            if (instance == null) {
                instance = new POSPrinterServiceDiscernment();
                instance.setLogicalName(logicalName);
                instance.setEventCallbaks(eventCallbacks);

                InstanceID_Info instance_info = null;
                instance_info = new InstanceID_Info(logicalName, eventCallbacks, instance);
                InstancesQue.add(instance_info);

                instance = (POSPrinterServiceDiscernment) instance_info.getTargetClass();
            }
        } else {
            throw new IllegalArgumentException();
        }
        return instance;
    }

    public static void deleteInstance(String logicalName, EventCallbacks eventCallbacks) {
        if (logicalName.equals("TECPOSPrinter")) {
            if (InstancesQue == null) {
                return;
            }
            int que_num = InstancesQue.size();
            for (int i = 0; i < que_num; i++) {
                InstanceID_Info instance_info
                        = (InstanceID_Info) InstancesQue.get(i);
                // This uses the same identity match as getInstance. The loop stops after the first
                // removal, because removing shifts later entries down and que_num no longer
                // matches the list size. A callbacks object that was never registered leaves the
                // list unchanged.
                if (eventCallbacks == instance_info.getEventCallbacks()) {
                    InstancesQue.remove(i);
                    break;
                }
            }
        } else {
            throw new IllegalArgumentException();
        }
    }


    public static boolean checkPhysicalDeviceName(String physicalDeviceName) {
        // The match is exact and case-sensitive.
        if (physicalDeviceName.equals("TECPOSPrinter")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get the logical device name.
     */
    @Override
    public String getLogicalName() {
        return logicalName;
    }

    /**
     * Set a logical device name.
     */
    @Override
    public void setLogicalName(String name) {
        logicalName = name;
    }

    @Override
    public void setEventCallbaks(EventCallbacks cb) {
        eventCallbacks = cb;
    }

    @Override
    public EventCallbacks getEventCallbacks() {
        return eventCallbacks;
    }

    /**
     * Text generating error messages and error number to be thrown
     *                              ,1: Message to Be logged (errorCode:ErrMsg,Action 2: User Action)
     * @param iErrorCode code put first: "000" for a rejected call, "300" for a wrapped exception
     * @param iErrorMessage Message to be Logged
     * @param iAction The action of the user
     */
    public static String makeExcMsg(String iErrorCode,
                                    String iErrorMessage,
                                    String iAction) {


        logger.error(iErrorCode + ":"
                + iErrorMessage + ",Action:"
                + iAction);

        // The logged text puts ":" after "Action", while the returned text puts a line break there
        // so the user action sits on its own line: ("A","B","C") returns "A:B,Action\nC".
        return iErrorCode + ":"
                + iErrorMessage + ",Action\n"
                + iAction;

    }

    /**
     * oldString indicates a pattern of the text to be replaced.
     * newString is the text to be replaced.
     * oldString in oriString of the text to replace a newString.
     * If oldString does not occur, oriString is returned unchanged. Case-sensitive.
     * @param oriString Replace the text.
     * @param oldString Displays a pattern of the text to be replaced.
     * @param newString The text to be replaced
     */
    public static String changeString(String oriString,
                                      String oldString,
                                      String newString) {
        int loc = 0;
        int preloc = 0;

        String newstr = "";
        String accstr = "";
        String tstr = "";
        String tstr1 = oriString;

        for (; ; ) {
            // Each pass replaces the leftmost remaining match and continues after it, so replaced
            // text is never searched again: ("aXbX","X","YY") gives "aYYbYY".
            loc = tstr1.indexOf(oldString);
            if (loc < 0) {
                newstr = accstr + tstr1;
                break;
            } else {
                tstr = tstr1.substring(0, loc);
                tstr += newString;
                accstr += tstr;
                tstr1 = tstr1.substring(loc + oldString.length());
                preloc = loc;
            }
        }

        return newstr;
    }

    /**
     * Returns true if the target string is found in the string comparison,
     * Returns False if not found.
     * @param oriString comparison string to be dealt with
     * @param cmpString indicating a pattern of the string
     */
    public static boolean findString(String oriString,
                                     String cmpString) {
        int loc = 0;

        // An empty cmpString is found in any string, so the result is true.
        if (oriString.indexOf(cmpString) < 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The byte sequence will the data type denoted in hexadecimal representation
     * Conversion CR + LF every time you can add it up to the column number.
     * Also, the column number is represented as CSV type array.
     * Define the separator string to separate hexadecimal numbers (not interfere with the column number.
     * If the data is null, for example, to remove the CR + LF is converted into
     * "data=null" 16 does not convert the hexadecimal number if the carrier
     * It converts empty string number zero.
     * If you specify the length of a larger length of the data sequence
     * Specifies the (-1), it is converted to the maximum length of the data sequence.
     * @param Byteseq byte sequence
     * @params IncrementByteLine length specification of the data sequence (-1 is the maximum length of the data column)
     * @param LineFeed column number (-1 is not converted by packing 0 is no return)
     * @param HexString separator placed between hexadecimal numbers
     */
    public static String byteToHexStringList(
            byte[] Byteseq,
            String HexString,
            int IncrementByteLine,
            int LineFeed) {
        int seqlen = 0;
        String hexstring = "";
        String hexstringlist = "";

        // A null array returns this marker text instead of throwing.
        if (Byteseq == null) {
            return ("data=null");
        }

        If: {
            // A zero length returns an empty string before any byte is read. A negative length
            // converts the whole array, and a length past its end is cut to it.
            if (IncrementByteLine == 0) {
                return ("");
            }
            if (IncrementByteLine < 0) {
                seqlen = Byteseq.length;
            } else {
                seqlen = Math.min(IncrementByteLine, Byteseq.length);
            }
            for (int i = 0; i < seqlen; i++) {
                int onebyte = 0;
                onebyte = (int) Byteseq[i];
                // Java bytes are signed, so adding 256 maps -1 to 255, and it prints as "FF".
                if (onebyte < 0) {
                    onebyte += 256;
                }
                hexstring =
                        Integer.toHexString(onebyte).toUpperCase();
                // Each byte always takes two characters, e.g. 10 becomes "0A".
                if (hexstring.length() < 2) {
                    hexstring = "0" + hexstring;
                }
                // With LineFeed > 0, the first byte gets the "data=" prefix, and every LineFeed-th
                // byte starts a new CRLF line instead of taking the separator. Bytes 0A FF 10 with
                // separator " " and LineFeed 2 give "data=0A FF\r\n10". With LineFeed 0 or less
                // there is no prefix and no line break, giving "0A FF 10".
                if (LineFeed > 0) {
                    if ((i % LineFeed) != 0) {
                        hexstringlist += HexString + hexstring;
                    } else if (i == 0) {
                        hexstringlist += "data=" + hexstring;
                    } else {
                        hexstringlist += "\r\n" + hexstring;
                    }
                } else {
                    if (i == 0) {
                        hexstringlist += hexstring;
                    } else {
                        hexstringlist += HexString + hexstring;
                    }
                }
            }
        }
        return hexstringlist;
    }


    /**
     * Converts a Java string to bytes following the setCodePage value,
     * mapping the CodePage information of setCodePage to an encoding that Java understands
     * (Korean and Chinese have special handling).
     * @param lCodePage Standard setCodePage Value
     * @param target desired string
     * @param setBaseConvert setBaseConvert flag (default:true)
     */
    public static byte[] UnicodeToOEMCodePage(
            int lCodePage,
            String target,
            String setBaseConvert) throws Exception {
        byte[] oemarray;
        try {
            // Special handling for code page 949
            if (lCodePage == 949) {
                return target.getBytes("Cp949");
            }
            // Special handling for code page 54936 (GB18030)
            if (lCodePage == 54936) {
                return target.getBytes("GB18030");
            }
            oemarray = new byte[target.length()];

            // Any value other than "false" (ignoring case) encodes with "Cp" plus the number, e.g.
            // 437 becomes "Cp437". The value "false" keeps only the low byte of each char.
            if (setBaseConvert.compareToIgnoreCase("false") != 0) {
                oemarray = target.getBytes("Cp" + String.valueOf(lCodePage));
            } else {
                for (int i = 0; i < target.length(); i++) {
                    oemarray[i] = (byte) (target.charAt(i));
                }
            }
            return oemarray;
        } catch (java.io.UnsupportedEncodingException e) {
            throw e;
        }
    }

    /**
     * The method changes a String to a byte array, keeping the low byte of each char.
     */
    public static byte[] StringToByteArrangement(String src) throws Exception {

        byte[] dest = new byte[src.length()];
        for (int i = 0; i < src.length(); i++) {
            dest[i] = (byte) src.charAt(i);
        }

        return dest;
    }

    /**
     * Splits a delimited string into an int array.
     */
    public static int[] CSVToIntArrangement(String src, String delimiter) throws JposException {
        int i, startPos = 0, endPos, datacount = 0;
        String tmp, data[] = new String[src.length() + 1];
        int dest[];

        // Empty input or an empty delimiter returns null, not an empty array.
        if (src.equals("")) {
            return null;
        }
        if (delimiter.equals("")) {
            return null;
        }

        while (true) {
            endPos = src.indexOf(delimiter, startPos);
            if (endPos == -1) {
                data[datacount++] = src.substring(startPos);
                break;
            }
            data[datacount++] = src.substring(startPos, endPos);
            startPos = endPos + delimiter.length();
        }

        dest = new int[datacount];
        for (int j = 0; j < dest.length; j++) {
            try {
                // Every field must parse as a decimal int. An empty field from ",," or a trailing
                // delimiter, or a field with spaces, raises JposException with JPOS_E_ILLEGAL.
                // "1,2,3" gives {1, 2, 3}.
                dest[j] = Integer.parseInt(data[j]);
            } catch (Exception e) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,e.getMessage());
            }
        }
        return dest;

    }


    /**
     * Splits a delimited string into a String array.
     */
    public static String[] CSVToStringArrangement(String src, String delimiter) throws JposException {
        int i, startPos = 0, endPos, datacount = 0;
        String tmp, data[] = new String[src.length() + 1];
        String[] dest;

        // Empty input or an empty delimiter returns null, not an empty array.
        if (src.equals("")) {
            return null;
        }
        if (delimiter.equals("")) {
            return null;
        }

        while (true) {
            endPos = src.indexOf(delimiter, startPos);
            if (endPos == -1) {
                // Empty fields are kept: "a,,b" gives {"a", "", "b"} and "a," gives {"a", ""}.
                data[datacount++] = src.substring(startPos);
                break;
            }
            data[datacount++] = src.substring(startPos, endPos);
            startPos = endPos + delimiter.length();
        }

        dest = new String[datacount];
        for (int j = 0; j < dest.length; j++) {
            dest[j] = new String();
            dest[j] = data[j];
        }
        return dest;

    }

    /**
     * Unit conversion functions capability coordinates acquisition
     * direction is 0 for a horizontal value (x, width) and 1 for a vertical one (y, height).
     */
    public static int convMapModeFromDots(int mapMode, int value, int direction) {
        int converted = 0;
        // A mapMode other than the four listed falls through, and the result is 0.
        switch (mapMode) {
            case POSPrinterConst.PTR_MM_DOTS:
                converted = value;
                break;
            case POSPrinterConst.PTR_MM_TWIPS:
                converted = mapModeDotsToTwips(value, direction);
                break;
            case POSPrinterConst.PTR_MM_ENGLISH:
                converted = mapModeDotsToEnglish(value, direction);
                break;
            case POSPrinterConst.PTR_MM_METRIC:
                converted = mapModeDotsToMetric(value, direction);
                break;
        }
        return converted;
    }

    public static int convMapModeToDots(int mapMode, int value, int direction) {
        int converted = 0;
        // A mapMode other than the four listed falls through, and the result is 0.
        switch (mapMode) {
            case POSPrinterConst.PTR_MM_DOTS:
                converted = value;
                break;
            case POSPrinterConst.PTR_MM_TWIPS:
                converted = mapModeTwipsToDots(value, direction);
                break;
            case POSPrinterConst.PTR_MM_ENGLISH:
                converted = mapModeEnglishToDots(value, direction);
                break;
            case POSPrinterConst.PTR_MM_METRIC:
                converted = mapModeMetricToDots(value, direction);
                break;
        }
        return converted;
    }


    private static int mapModeDotsToTwips(int value, int direction) {
        int converted = 0;
        double prtdpmm;
        // Both branches set the same factor, so direction does not change the result.
        if (direction == 1) {
            prtdpmm = 0.0049212;
        } else {
            prtdpmm = 0.0049212;
        }
        double fVal = (double) value;
        // Multiplying by the per-dot factor and dividing by 0.0006944 (one twip, 1/1440 inch)
        // gives twips: 100 dots gives 100 * 0.0049212 / 0.0006944 = 708.7, truncated to 708.
        converted = (int) ((fVal * prtdpmm) / 0.0006944);

        // Fractions are truncated, and any result below 1 becomes 0, including every negative
        // input, so this never returns a negative value.
        if (converted < 1) {
            converted = 0;
        }
        return converted;
    }

    private static int mapModeDotsToEnglish(int value, int direction) {
        int converted = 0;
        double prtdpmm;
        if (direction == 1) {
            prtdpmm = 0.0049212;
        } else {
            prtdpmm = 0.0049212;
        }
        double fVal = (double) value;
        // 100 dots gives 100 * 0.0049212 / 0.001 = 492.12, truncated to 492 thousandths of an
        // inch.
        converted = (int) ((fVal * prtdpmm) / (1 / 1000.0));

        if (converted < 1) {
            converted = 0;
        }
        return converted;
    }

    private static int mapModeDotsToMetric(int value, int direction) {
        int converted = 0;
        double prtdpmm;
        if (direction == 1) {
            prtdpmm = 0.125;
        } else {
            prtdpmm = 0.125;
        }
        double fVal = (double) value;
        // 100 dots gives 100 * 0.125 / 0.01 = 1250 hundredths of a millimetre.
        converted = (int) ((fVal * prtdpmm) / (1 / 100.0));

        if (converted < 1) {
            converted = 0;
        }
        return converted;
    }


    private static int mapModeTwipsToDots(int value, int direction) {
        int converted = 0;
        double prtdpmm;
        if (direction == 1) {
            prtdpmm = 0.0049212;
        } else {
            prtdpmm = 0.0049212;
        }
        double fVal = (double) value;
        // This reverses the dots-to-twips step and also truncates: 1440 twips gives 1440 *
        // 0.0006944 / 0.0049212 = 203.2, so 203 dots. A round trip need not give back the starting
        // value.
        converted = (int) ((fVal * 0.0006944) / prtdpmm);

        if (converted < 1) {
            converted = 0;
        }
        return converted;
    }

    private static int mapModeEnglishToDots(int value, int direction) {
        int converted = 0;
        double prtdpmm;
        if (direction == 1) {
            prtdpmm = 0.0049212;
        } else {
            prtdpmm = 0.0049212;
        }
        double fVal = (double) value;
        // 1000 thousandths of an inch gives 1 / 0.0049212 = 203.2, truncated to 203 dots.
        converted = (int) ((fVal * (1 / 1000.0)) / prtdpmm);

        if (converted < 1) {
            converted = 0;
        }
        return converted;
    }

    private static int mapModeMetricToDots(int value, int direction) {
        int converted = 0;
        double prtdpmm;
        if (direction == 1) {
            prtdpmm = 0.125;
        } else {
            prtdpmm = 0.125;
        }

        double fVal = (double) value;
        // 100 hundredths of a millimetre gives 1 / 0.125 = 8 dots.
        converted = (int) ((fVal * (1 / 100.0)) / prtdpmm);
        if (converted < 1) {
            converted = 0;
        }
        return converted;
    }


}
