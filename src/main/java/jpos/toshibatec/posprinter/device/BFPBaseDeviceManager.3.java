package jpos.toshibatec.posprinter.device;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Barcode data checks; each one throws JposException on the first character or length it rejects.
 */
public class BFPBaseDeviceManager implements IPOSPrinterDeviceManager, JposConst, POSPrinterConst, POSPrinterServiceConst, BFPDeviceConst, Runnable {
    private static Log logger = LogFactory.getLog(BFPBaseDeviceManager.class);

    public int checkBarCodeLengthAndCharForCode128(String data, int option1, int option2, int option3, int option4, String[] result) throws JposException {
        String message = "";
        String codeSet = "";
        int unusedInt1 = 0;
        int unusedInt2 = 0;
        String unusedText1 = "";
        String unusedText2 = "";
        // data must not be empty, and data starting with '{' needs a second character, or charAt
        // throws StringIndexOutOfBoundsException instead of JposException.
        if (data.charAt(0) != '{') {
            message = data;
            // Data without a start code is checked and returned as code set A, so result[0] can
            // differ from the input.
            data = "{A" + data;
            logger.warn("data's first data not codeset, use codeA.(" + message + "->" + data + ")");
        } else if (data.charAt(1) != 'A' && data.charAt(1) != 'B' && data.charAt(1) != 'C') {
            message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(data's first data other(!={A !={B !={C))", "?????");
            // 106 is JposConst.JPOS_E_ILLEGAL; every rejection in this class uses it.
            throw new JposException(106, message);
        }

        // count starts at 1 for the start code; for example "{A12{B3" gives 1 + 2 digits + 1
        // switch + 1 = 5.
        int count = 1;
        // true while the previous character was the '{' escape
        boolean afterBrace = false;
        codeSet = String.valueOf(data.charAt(1));

        for(int index = 2; index < data.length(); ++index) {
            if (afterBrace) {
                if (data.charAt(index) != 'A' && data.charAt(index) != 'B' && data.charAt(index) != 'C') {
                    // Only A, B, C (code set switches) and S, 1 to 4 and '{' may follow a '{'; the
                    // checks below narrow this per code set.
                    if (data.charAt(index) != 'S' && data.charAt(index) != '1' && data.charAt(index) != '2' && data.charAt(index) != '3' && data.charAt(index) != '4' && data.charAt(index) != '{') {
                        message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(data : { next data " + data.charAt(index) + " is can't used.)", "?????");
                        throw new JposException(106, message);
                    }

                    // Code set A allows S and 1 to 4 after '{', B also allows '{', and C allows
                    // only 1.
                    if (codeSet.equals("A")) {
                        if (data.charAt(index) != 'S' && data.charAt(index) != '1' && data.charAt(index) != '2' && data.charAt(index) != '3' && data.charAt(index) != '4') {
                            message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(data : {" + data.charAt(index) + " is can't used for codeset A.)", "?????");
                            throw new JposException(106, message);
                        }
                    } else if (codeSet.equals("B")) {
                        if (data.charAt(index) != 'S' && data.charAt(index) != '1' && data.charAt(index) != '2' && data.charAt(index) != '3' && data.charAt(index) != '4' && data.charAt(index) != '{') {
                            message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(data : {" + data.charAt(index) + " is can't used for codeset B.)", "?????");
                            throw new JposException(106, message);
                        }
                    } else if (data.charAt(index) != '1') {
                        message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(data : {" + data.charAt(index) + " is can't used for codeset C.)", "?????");
                        throw new JposException(106, message);
                    }

                    ++count;
                } else {
                    if (codeSet.equals("")) {
                        codeSet = String.valueOf(data.charAt(index));
                    } else {
                        // Switching to the code set already in use is rejected.
                        if (codeSet.equals("" + data.charAt(index))) {
                            message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(data : Codeset can't change same value.)", "?????");
                            throw new JposException(106, message);
                        }

                        codeSet = String.valueOf(data.charAt(index));
                    }

                    ++count;
                }

                afterBrace = false;
            } else if (data.charAt(index) == '{') {
                // A '{' as the last character has nothing to escape and is rejected.
                if (index == data.length() - 1) {
                    message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(data : final data is {.)", "?????");
                    throw new JposException(106, message);
                }

                afterBrace = true;
            } else {
                afterBrace = false;
                if (codeSet.equals("A")) {
                    // Code set A accepts every character up to '_', including control characters
                    // below space.
                    if (data.charAt(index) > '_') {
                        message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(data : " + data.charAt(index) + " is can't used for codeset A.)", "?????");
                        throw new JposException(106, message);
                    }
                } else if (codeSet.equals("B")) {
                    // Code set B accepts space through 127.
                    if (data.charAt(index) < ' ' || data.charAt(index) > 127) {
                        message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(data : " + data.charAt(index) + " is can't used for codeset B.)", "?????");
                        throw new JposException(106, message);
                    }
                } else if (data.charAt(index) > 'c') {
                    message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(data : " + data.charAt(index) + " is can't used for codeset C.)", "?????");
                    throw new JposException(106, message);
                }

                ++count;
            }
        }

        result[0] = data;
        return count;
    }

    public int checkBarCodeLengthAndCharForCode128Parsed(String data, int option1, int option2, int option3, int option4, String[] result) throws JposException {
        String message = "";
        String codeSet = "";
        int unusedInt1 = 0;
        int unusedInt2 = 0;
        String unusedText1 = "";
        String digits = "";
        String unusedText2 = "";
        // Here an explicit start code is required; there is no default to code set A as in the
        // unparsed check.
        if (data.charAt(0) != '{' || data.charAt(1) != 'A' && data.charAt(1) != 'B' && data.charAt(1) != 'C') {
            message = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
            throw new JposException(106, message);
        } else {
            int count = 1;
            // true while the previous character was the '{' escape
            boolean afterBrace = false;
            // The leading start code is counted in count but never copied into parsed, since the
            // scan starts at index 2.
            String parsed = "";
            codeSet = String.valueOf(data.charAt(1));

            for(int index = 2; index < data.length(); ++index) {
                if (afterBrace) {
                    if (data.charAt(index) != 'A' && data.charAt(index) != 'B' && data.charAt(index) != 'C') {
                        if (data.charAt(index) != 'S' && data.charAt(index) != '1' && data.charAt(index) != '2' && data.charAt(index) != '3' && data.charAt(index) != '4' && data.charAt(index) != '{') {
                            message = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
                            throw new JposException(106, message);
                        }

                        if (codeSet.equals("A")) {
                            if (data.charAt(index) != 'S' && data.charAt(index) != '1' && data.charAt(index) != '2' && data.charAt(index) != '3' && data.charAt(index) != '4') {
                                message = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
                                throw new JposException(106, message);
                            }
                        } else if (codeSet.equals("B")) {
                            if (data.charAt(index) != 'S' && data.charAt(index) != '1' && data.charAt(index) != '2' && data.charAt(index) != '3' && data.charAt(index) != '4' && data.charAt(index) != '{') {
                                message = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
                                throw new JposException(106, message);
                            }
                        } else if (data.charAt(index) != '1') {
                            message = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
                            throw new JposException(106, message);
                        }

                        parsed = parsed + data.charAt(index);
                        ++count;
                    } else {
                        if (codeSet.equals("")) {
                            codeSet = String.valueOf(data.charAt(index));
                        } else {
                            if (codeSet.equals("" + data.charAt(index))) {
                                message = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
                                throw new JposException(106, message);
                            }

                            // Pending code C digits must be packed while codeSet is still "C",
                            // before it is overwritten by the new set below.
                            if (codeSet.equals("C")) {
                                // pack the pending decimal digits into one character per pair
                                int digitIndex;
                                // An odd digit count gets a leading zero so every character pairs
                                // up; for example "123" becomes "0123" and packs to the values 1
                                // and 23, which adds 2 to count.
                                if (digits.length() % 2 != 0) {
                                    digits = "0" + digits;
                                }

                                char[] values = new char[digits.length() / 2];

                                for(digitIndex = 0; digitIndex < digits.length(); ++digitIndex) {
                                    // An even position sets the tens digit and the odd position
                                    // after it adds the units, so each packed char holds a value
                                    // from 0 to 99, stored as the raw char.
                                    if (digitIndex % 2 == 0) {
                                        values[digitIndex / 2] = (char)(digits.charAt(digitIndex) - 48);
                                    } else {
                                        values[digitIndex / 2] *= 10;
                                        values[digitIndex / 2] = (char)(values[digitIndex / 2] + (char)(digits.charAt(digitIndex) - 48));
                                        parsed = parsed + values[digitIndex / 2];
                                    }
                                }

                                count += digits.length() / 2;
                                digits = "";
                                Object unusedObject = null;
                            }

                            codeSet = String.valueOf(data.charAt(index));
                        }

                        parsed = parsed + data.charAt(index);
                        ++count;
                    }

                    afterBrace = false;
                } else if (data.charAt(index) == '{') {
                    if (index == data.length() - 1) {
                        message = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
                        throw new JposException(106, message);
                    }

                    // The escape '{' is copied to parsed but not counted; the character after it
                    // carries the count.
                    parsed = parsed + data.charAt(index);
                    afterBrace = true;
                } else {
                    afterBrace = false;
                    if (codeSet.equals("A")) {
                        if (data.charAt(index) > '_') {
                            message = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
                            throw new JposException(106, message);
                        }

                        parsed = parsed + data.charAt(index);
                        ++count;
                    } else if (codeSet.equals("B")) {
                        if (data.charAt(index) < ' ' || data.charAt(index) > 127) {
                            message = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
                            throw new JposException(106, message);
                        }

                        parsed = parsed + data.charAt(index);
                        ++count;
                    } else {
                        if (data.charAt(index) < '0' || data.charAt(index) > '9') {
                            message = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
                            throw new JposException(106, message);
                        }

                        // Code C digits are only buffered here, not counted; count grows by one
                        // per packed pair instead.
                        digits = digits + data.charAt(index);
                    }
                }
            }

            // Digits still buffered when the data ends in code set C are packed here the same way,
            // or they would be lost from parsed and count.
            if (codeSet.equals("C")) {
                // pack the remaining decimal digits into one character per pair
                int digitIndex;
                if (digits.length() % 2 != 0) {
                    digits = "0" + digits;
                }

                char[] values = new char[digits.length() / 2];

                for(digitIndex = 0; digitIndex < digits.length(); ++digitIndex) {
                    if (digitIndex % 2 == 0) {
                        values[digitIndex / 2] = (char)(digits.charAt(digitIndex) - 48);
                    } else {
                        values[digitIndex / 2] *= 10;
                        values[digitIndex / 2] = (char)(values[digitIndex / 2] + (char)(digits.charAt(digitIndex) - 48));
                        parsed = parsed + values[digitIndex / 2];
                    }
                }

                count += digits.length() / 2;
                digits = "";
                Object unusedObject = null;
            }

            result[0] = parsed;
            return count;
        }
    }

    public void checkBarCodeLengthAndCharForBase(String data, int minLength, int maxLength, int lengthUnit, String[] rangeStarts, String[] rangeEnds, String extraChars) throws JposException {
        String message = "";
        String unusedText = "";
        boolean unusedFlag = true;
        // Length must lie in [minLength, maxLength] and be a multiple of lengthUnit; lengthUnit
        // must not be zero or the modulo throws ArithmeticException.
        if (data.length() >= minLength && data.length() <= maxLength && data.length() % lengthUnit == 0) {
            int index = 0;

            // The loop only ends through the break once every character has passed; the first
            // failing character throws.
            label95:
            while(true) {
                while(true) {
                    while(true) {
                        if (index >= data.length()) {
                            break label95;
                        }

                        boolean found = false;
                        // Only the first character of each bound string is compared, and rangeEnds
                        // is indexed in step with rangeStarts, so it must be at least as long.
                        if (rangeStarts.length > 0 && rangeEnds.length > 0) {
                            for(int rangeIndex = 0; rangeIndex < rangeStarts.length; ++rangeIndex) {
                                if (data.charAt(index) >= rangeStarts[rangeIndex].charAt(0) && data.charAt(index) <= rangeEnds[rangeIndex].charAt(0)) {
                                    found = true;
                                    break;
                                }
                            }
                        }

                        // Both sides are wrapped in commas so the single character is compared
                        // against whole comma-separated entries of extraChars.
                        if (!found && !extraChars.equals("") && POSPrinterServiceDiscernment.findString("," + extraChars + ",", "," + data.substring(index, index + 1) + ",")) {
                            found = true;
                        }

                        if (!found) {
                            message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).", "?????");
                            throw new JposException(106, message);
                        }

                        ++index;
                    }
                }
            }
        } else {
            message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).", "?????");
            throw new JposException(106, message);
        }
    }
}
