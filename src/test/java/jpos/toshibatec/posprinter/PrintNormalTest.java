package jpos.toshibatec.posprinter;

import static jpos.POSPrinterConst.PTR_S_RECEIPT;
import static jpos.toshibatec.posprinter.StandInTestSupport.assertRefused;
import static jpos.toshibatec.posprinter.StandInTestSupport.bytes;
import static jpos.toshibatec.posprinter.StandInTestSupport.waitForReceived;
import static jpos.toshibatec.posprinter.StandInTestSupport.with;
import static jpos.toshibatec.posprinter.device.BFPDeviceConst.*;
import static org.junit.Assert.assertEquals;

import jpos.JposConst;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.StandInPrinter;

/** printNormal with escape sequences, printImmediate, logos, validateData and the setters that send commands. */
public class PrintNormalTest {

    /**
     * The JavaPOS escape prefix, ESC followed by a vertical bar.
     */
    private static final String ESC = "\u001b|";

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

    @Before
    public void clear() {
        printer.clearReceived();
    }

    @Test
    public void escapeSequencesBecomePrinterCommands() throws Exception {
        // One call covers bold on and off, 2-dot underline, centring, double size, a 3-line feed,
        // a 20-unit feed and the cut, and the expected bytes keep that same order.
        ptr.printNormal(PTR_S_RECEIPT, ESC + "bCBold" + ESC + "!bC" + ESC + "2uCLine\n" + ESC + "cACentre\n"
                + ESC + "4CBig\n" + ESC + "3lF" + ESC + "20uF" + ESC + "P");
        waitForReceived(printer, bytes(DEV_CMD_Bold_Appoint, "Bold", DEV_CMD_Bold_Cancel,
                DEV_CMD_Underline_2dots, "Line\n", DEV_CMD_Align_Center, "Centre\n",
                with(DEV_CMD_BYTE_Character_Size, 0x11), "Big\n", with(DEV_CMD_Feed_Line, 3),
                with(DEV_CMD_Feed_Dots, 20), DEV_CMD_Partial_Cut, with(DEV_CMD_EnableTopBottom_Message, 0)));
    }

    @Test
    public void barCodeEscapePrintsTheBarCode() throws Exception {
        // s symbology, h height, w width in dots, a alignment, t text position, d data, e end
        String code = "s" + POSPrinterConst.PTR_BCS_EAN13 + "h80w300a" + POSPrinterConst.PTR_BC_CENTER
                + "t" + POSPrinterConst.PTR_BC_TEXT_BELOW + "d401234567890e";
        // The number in the escape is the length of the parameter string after R.
        ptr.printNormal(PTR_S_RECEIPT, ESC + code.length() + "R" + code + "\n");
        // Expected output: centring, text position 2, height 80 and the 300-dot width as 3, then
        // the print command and the data.
        waitForReceived(printer, bytes(DEV_CMD_Align_Center, with(DEV_CMD_HRI_Pos, 2), DEV_CMD_HRI_Font,
                with(DEV_CMD_BarCode_Height, 80), with(DEV_CMD_BarCode_Width, 3),
                DEV_CMD_Print_BarCode, new byte[] { 67, 12 }, "401234567890\n"));
    }

    @Test
    public void printImmediateSendsTheTextBetweenNormalCharacterCommands() throws Exception {
        ptr.printImmediate(PTR_S_RECEIPT, "Now\n");
        // Read from the control, so the expected parameter matches whatever spacing is current.
        byte[] normal = with(DEV_CMD_Normal_Character, ptr.getRecLineSpacing());
        waitForReceived(printer, bytes(normal, "Now\n", normal));
    }

    @Test
    public void logosSetBeforeArePrintedByTheirEscapes() throws Exception {
        ptr.setLogo(POSPrinterConst.PTR_L_TOP, "Top\n");
        ptr.setLogo(POSPrinterConst.PTR_L_BOTTOM, ESC + "bCEnd\n");
        ptr.printNormal(PTR_S_RECEIPT, ESC + "tLItem\n" + ESC + "bL");
        // The top logo arrives as plain text, while the bottom logo has its own bold escape turned
        // into the bold command.
        waitForReceived(printer, bytes("Top\nItem\n", DEV_CMD_Bold_Appoint, "End\n"));
    }

    @Test
    public void validateDataRefusesAnUnsupportedEscape() throws Exception {
        // Supported escapes pass validation without an exception.
        ptr.validateData(PTR_S_RECEIPT, ESC + "bC" + ESC + "cAText");
        // italic is known to JavaPOS but not supported by the printer
        assertRefused(JposConst.JPOS_E_FAILURE, () -> ptr.validateData(PTR_S_RECEIPT, ESC + "iCText"));
    }

    @Test
    public void settersSendTheirCommands() throws Exception {
        ptr.setCharacterSet(850);
        // Character set 850 is expected as code page parameter 2.
        waitForReceived(printer, bytes(with(DEV_CMD_Select_CodePage, 2)));
        ptr.setRecLineSpacing(40);
        waitForReceived(printer, bytes(with(DEV_CMD_set_LineSpacing, 40)));
        // more characters a line than font A holds: font B, selected with the next print
        ptr.setRecLineChars(64);
        assertEquals(64, ptr.getRecLineChars());
        ptr.printNormal(PTR_S_RECEIPT, "Small\n");
        // The font B command comes ahead of the normal-character command and the text of the next
        // print.
        waitForReceived(printer, bytes(DEV_CMD_Select_FontTypeB, with(DEV_CMD_Normal_Character, ptr.getRecLineSpacing()), "Small\n"));
        ptr.setRecLineChars(48);
        // in 0.01 mm the same number is another spacing: 0.3 mm, less than a line, so the line height
        ptr.setRecLineSpacing(30);
        ptr.setMapMode(POSPrinterConst.PTR_MM_METRIC);
        // Clearing here keeps the dots-mode spacing of 30 sent above from satisfying the wait
        // below.
        printer.clearReceived();
        ptr.setRecLineSpacing(30);
        ptr.setMapMode(POSPrinterConst.PTR_MM_DOTS);
        // The line height is read back in dots mode, the unit of the command's parameter.
        waitForReceived(printer, bytes(with(DEV_CMD_set_LineSpacing, ptr.getRecLineHeight())));
    }
}
