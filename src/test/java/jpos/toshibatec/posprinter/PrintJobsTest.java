package jpos.toshibatec.posprinter;

import static jpos.toshibatec.posprinter.StandInTestSupport.waitForReceived;
import static jpos.toshibatec.posprinter.StandInTestSupport.bytes;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import jpos.POSPrinter;
import jpos.POSPrinterConst;
import jpos.toshibatec.posprinter.device.BFPDeviceConst;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.StandInPrinter;

/** Cut, rotated and transaction printing through the control, checked on what the printer got. */
public class PrintJobsTest {

    private static StandInPrinter printer;
    private static POSPrinter ptr;

    @BeforeClass
    public static void open() throws Exception {
        // startLan must run first: it binds free loopback ports and writes the jpos.xml that
        // opening the control then reads.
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
    public void cutPaperSendsThePartialCut() throws Exception {
        // The cut is only tried on a control that reports the capability; a 90 percent cut is
        // expected as the partial cut command.
        assertTrue(ptr.getCapRecPapercut());
        ptr.cutPaper(90);
        waitForReceived(printer, bytes(BFPDeviceConst.DEV_CMD_Partial_Cut));
    }

    @Test
    public void rotate180PrintsUpsideDownThenNormal() throws Exception {
        ptr.rotatePrint(POSPrinterConst.PTR_S_RECEIPT, POSPrinterConst.PTR_RP_ROTATE180);
        ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Upside\n");
        ptr.rotatePrint(POSPrinterConst.PTR_S_RECEIPT, POSPrinterConst.PTR_RP_NORMAL);
        ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Upright\n");
        // "Upright\n" is the last thing printed, so once it is there the earlier commands and text
        // have arrived too.
        waitForReceived(printer, "Upright\n");
        String got = StandInTestSupport.received(printer);
        int on = got.indexOf(bytes(BFPDeviceConst.DEV_CMD_Rotate_Rotate180));
        // Searching from the 180-degree command finds the normal-rotation command that ends it,
        // not one sent earlier.
        int off = got.indexOf(bytes(BFPDeviceConst.DEV_CMD_Rotate_Normal), on);
        assertTrue(got, on >= 0 && on < got.indexOf("Upside") && got.indexOf("Upside") < off
                && off < got.indexOf("Upright"));
    }

    @Test
    public void rotate90HoldsTheLinesUntilTheEnd() throws Exception {
        ptr.rotatePrint(POSPrinterConst.PTR_S_RECEIPT, POSPrinterConst.PTR_RP_RIGHT90);
        ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Sideways\n");
        // A fixed pause rather than a wait: the text must still be absent after it, because
        // rotated lines are held until the rotation ends.
        Thread.sleep(300);
        assertFalse(StandInTestSupport.received(printer).contains("Sideways"));
        ptr.rotatePrint(POSPrinterConst.PTR_S_RECEIPT, POSPrinterConst.PTR_RP_NORMAL);
        waitForReceived(printer, bytes(BFPDeviceConst.DEV_CMD_PM_PrintAndEndPageMode));
        String got = StandInTestSupport.received(printer);
        int start = got.indexOf(bytes(BFPDeviceConst.DEV_CMD_PM_Start));
        int dir = got.indexOf(bytes(BFPDeviceConst.DEV_CMD_PM_Direction_TopToBottom), start);
        // Right-90 rotation is expected as page mode started, then top-to-bottom direction, then
        // the text.
        assertTrue(got, start >= 0 && dir > start && got.indexOf("Sideways") > dir);
    }

    @Test
    public void rotate90AreaTakesTheLastLineWithoutNewline() throws Exception {
        // font A at font size 1: 12 dots a character; the widest line sets the area's height
        ptr.rotatePrint(POSPrinterConst.PTR_S_RECEIPT, POSPrinterConst.PTR_RP_LEFT90);
        // Example: "Short" is 5 characters, 60 dots, and the last line, which has no newline, is
        // 16 characters, 16 × 12 = 192 dots, so it sets the area.
        ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Short\nThe longest line");
        ptr.rotatePrint(POSPrinterConst.PTR_S_RECEIPT, POSPrinterConst.PTR_RP_NORMAL);
        // The expected area is four zero bytes, then 576 low byte first (64, 2), then 192 and 0,
        // so the wait fails if the last line was left out.
        waitForReceived(printer, bytes(StandInTestSupport.with(BFPDeviceConst.DEV_CMD_PM_SetPrintArea,
                0, 0, 0, 0, 576 % 256, 576 / 256, 16 * 12, 0)));
    }

    @Test
    public void transactionPrintHoldsTheLinesUntilTheEnd() throws Exception {
        ptr.transactionPrint(POSPrinterConst.PTR_S_RECEIPT, POSPrinterConst.PTR_TP_TRANSACTION);
        ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "First\n");
        ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Second\n");
        Thread.sleep(300);
        // Transaction mode holds both lines, so neither reaches the printer before the transaction
        // ends.
        assertFalse(StandInTestSupport.received(printer).contains("First"));
        ptr.transactionPrint(POSPrinterConst.PTR_S_RECEIPT, POSPrinterConst.PTR_TP_NORMAL);
        waitForReceived(printer, "Second\n");
        String got = StandInTestSupport.received(printer);
        // Ending the transaction sends the held lines in the order they were printed.
        assertTrue(got, got.indexOf("First\n") < got.indexOf("Second\n"));
    }

    @Test
    public void clearOutputDropsHeldLinesAndLeavesNoRotation() throws Exception {
        ptr.transactionPrint(POSPrinterConst.PTR_S_RECEIPT, POSPrinterConst.PTR_TP_TRANSACTION);
        ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Dropped\n");
        // clearOutput drops the held line and also ends transaction mode, because "Kept" must
        // arrive without a transactionPrint to end it.
        ptr.clearOutput();
        ptr.rotatePrint(POSPrinterConst.PTR_S_RECEIPT, POSPrinterConst.PTR_RP_ROTATE180);
        ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Kept\n");
        ptr.rotatePrint(POSPrinterConst.PTR_S_RECEIPT, POSPrinterConst.PTR_RP_NORMAL);
        waitForReceived(printer, "Kept\n");
        assertFalse(StandInTestSupport.received(printer).contains("Dropped"));
    }
}
