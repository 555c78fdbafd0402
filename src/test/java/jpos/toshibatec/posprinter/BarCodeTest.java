package jpos.toshibatec.posprinter;

import static jpos.POSPrinterConst.*;
import static jpos.toshibatec.posprinter.StandInTestSupport.assertRefused;
import static jpos.toshibatec.posprinter.StandInTestSupport.bytes;
import static jpos.toshibatec.posprinter.StandInTestSupport.waitForReceived;
import static jpos.toshibatec.posprinter.StandInTestSupport.with;
import static jpos.toshibatec.posprinter.device.BFPDeviceConst.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jpos.JposConst;
import jpos.POSPrinter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.StandInPrinter;

/** printBarCode: symbologies, text above and below, alignments; bad data refused. */
public class BarCodeTest {

    private static StandInPrinter printer;
    private static POSPrinter ptr;

    @BeforeClass
    public static void open() throws Exception {
        printer = StandInTestSupport.startLan();
        ptr = StandInTestSupport.openEnabled();
    }

    @AfterClass
    public static void close() throws Exception {
        StandInTestSupport.close(ptr);
        printer.close();
    }

    @Test
    public void printsSymbologiesWithTextAndAlignment() throws Exception {
        // GS k m n data: m is the symbology (67 EAN13, 69 Code39, 73 Code128, 70 ITF), n the length
        ptr.printBarCode(PTR_S_RECEIPT, "401234567890", PTR_BCS_EAN13, 100, 300, PTR_BC_CENTER, PTR_BC_TEXT_BELOW);
        // The text position byte follows the text option: below gives 2, above gives 1 and none
        // gives 0, as the three calls here show.
        waitForReceived(printer, bytes(DEV_CMD_Align_Center, with(DEV_CMD_HRI_Pos, 2), DEV_CMD_HRI_Font,
                with(DEV_CMD_BarCode_Height, 100), with(DEV_CMD_BarCode_Width, 3),
                DEV_CMD_Print_BarCode, new byte[] { 67, 12 }, "401234567890"));
        // the next print starts at normal characters again: left aligned
        ptr.printNormal(PTR_S_RECEIPT, "after\n");
        waitForReceived(printer, "after\n");
        // Keeps only what arrived after the bar code data, so the left alignment checked next must
        // have been sent between the bar code and "after".
        String afterBarCode = StandInTestSupport.received(printer).split("401234567890", 2)[1];
        assertTrue(afterBarCode.matches("(?s).*\\Q" + bytes(DEV_CMD_Align_Left) + "\\E.*after\n"));

        ptr.printBarCode(PTR_S_RECEIPT, "*ABC123*", PTR_BCS_Code39, 80, 300, PTR_BC_LEFT, PTR_BC_TEXT_ABOVE);
        waitForReceived(printer, bytes(DEV_CMD_Align_Left, with(DEV_CMD_HRI_Pos, 1), DEV_CMD_HRI_Font,
                with(DEV_CMD_BarCode_Height, 80), with(DEV_CMD_BarCode_Width, 2),
                DEV_CMD_Print_BarCode, new byte[] { 69, 8 }, "*ABC123*"));

        ptr.printBarCode(PTR_S_RECEIPT, "{BAbc123", PTR_BCS_Code128, 80, 300, PTR_BC_RIGHT, PTR_BC_TEXT_NONE);
        // With no text printed, the text font command is left out.
        waitForReceived(printer, bytes(DEV_CMD_Align_Right, with(DEV_CMD_HRI_Pos, 0),
                with(DEV_CMD_BarCode_Height, 80), with(DEV_CMD_BarCode_Width, 2),
                DEV_CMD_Print_BarCode, new byte[] { 73, 8 }, "{BAbc123"));

        // an alignment of 0 or more is a position in dots from the left
        ptr.printBarCode(PTR_S_RECEIPT, "1234", PTR_BCS_ITF, 80, 200, 300, PTR_BC_TEXT_NONE);
        // The dot position 300 is sent low byte first: 300 % 256 = 44, then 300 / 256 = 1.
        waitForReceived(printer, bytes(DEV_CMD_Align_Left, with(DEV_CMD_Align_Dots, 300 % 256, 300 / 256),
                with(DEV_CMD_HRI_Pos, 0), with(DEV_CMD_BarCode_Height, 80), with(DEV_CMD_BarCode_Width, 5),
                DEV_CMD_Print_BarCode, new byte[] { 70, 4 }, "1234"));
    }

    @Test
    public void refusesDataTheSymbologyCannotHold() throws Exception {
        // Cleared so that the empty checks below see only what the refused calls sent.
        printer.clearReceived();
        assertRefused(JposConst.JPOS_E_ILLEGAL,
                () -> ptr.printBarCode(PTR_S_RECEIPT, "4012A", PTR_BCS_EAN13, 100, 300, PTR_BC_CENTER, PTR_BC_TEXT_BELOW));
        // EAN13 data holding a letter is refused before any byte is written.
        assertEquals("", StandInTestSupport.received(printer));
        // a symbology that has no printer command
        assertRefused(JposConst.JPOS_E_ILLEGAL,
                () -> ptr.printBarCode(PTR_S_RECEIPT, "HELLO", PTR_BCS_QRCODE, 100, 300, PTR_BC_CENTER, PTR_BC_TEXT_NONE));
        assertEquals("", StandInTestSupport.received(printer));
    }

    @Test
    public void packsCode128ParsedDigitsBeforeTheNextEscape() throws Exception {
        // code set C digit pairs become one value each (12 -> 0x0C, 34 -> 0x22), in place
        ptr.printBarCode(PTR_S_RECEIPT, "{C1234{A5", PTR_BCS_Code128_Parsed, 80, 300, PTR_BC_LEFT, PTR_BC_TEXT_NONE);
        // "{C1234" packs to 0x0C and 0x22, and "{A5" follows as text, so the length byte is 5: two
        // packed values plus three characters.
        waitForReceived(printer, bytes(DEV_CMD_Print_BarCode, new byte[] { 73, 5, 0x0C, 0x22 }, "{A5"));
        ptr.printBarCode(PTR_S_RECEIPT, "{C12{134", PTR_BCS_Code128_Parsed, 80, 300, PTR_BC_LEFT, PTR_BC_TEXT_NONE);
        // After "{1", which is not a code set change, the digits "34" are still packed, giving
        // 0x0C, "{1", 0x22 and a length of 4.
        waitForReceived(printer, bytes(DEV_CMD_Print_BarCode, new byte[] { 73, 4, 0x0C }, "{1", new byte[] { 0x22 }));
    }
}
