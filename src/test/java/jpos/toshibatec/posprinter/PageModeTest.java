package jpos.toshibatec.posprinter;

import static jpos.toshibatec.posprinter.StandInTestSupport.bytes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import jpos.toshibatec.posprinter.device.BFPDeviceConst;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.StandInPrinter;

/** Page mode on the receipt station through the control, checked on what the printer got. */
public class PageModeTest {

    private static StandInPrinter printer;
    private static POSPrinter ptr;

    @BeforeClass
    public static void open() throws Exception {
        printer = StandInTestSupport.startLan();
        ptr = StandInTestSupport.openEnabled();
        ptr.setMapMode(POSPrinterConst.PTR_MM_METRIC); // 0.01 mm, 8 dots a mm
        // Page mode calls after this apply to the receipt station.
        ptr.setPageModeStation(POSPrinterConst.PTR_S_RECEIPT);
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
    public void printsAPageWithAreaDirectionAndPositions() throws Exception {
        assertTrue(ptr.getCapRecPageMode());
        ptr.pageModePrint(POSPrinterConst.PTR_PM_PAGE_MODE);
        // 3750 by 2500 hundredths of a millimetre is 37.5 by 25 mm, which is 300 by 200 dots.
        ptr.setPageModePrintArea("0,0,3750,2500");
        ptr.setPageModePrintDirection(POSPrinterConst.PTR_PD_BOTTOM_TO_TOP);
        // 3200 is 32 mm, or 256 dots; 250 is 2.5 mm, or 20 dots.
        ptr.setPageModeHorizontalPosition(3200);
        ptr.setPageModeVerticalPosition(250);
        assertEquals("0,0,3750,2500", ptr.getPageModePrintArea());
        assertEquals(3200, ptr.getPageModeHorizontalPosition());
        assertEquals(250, ptr.getPageModeVerticalPosition());
        ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Page\n");
        ptr.pageModePrint(POSPrinterConst.PTR_PM_NORMAL);
        // Leaving page mode with NORMAL ends the page by sending the print-and-end command after
        // the held text.
        StandInTestSupport.waitFor("the page", () -> StandInTestSupport.received(printer).contains("Page\n"
                + bytes(BFPDeviceConst.DEV_CMD_PM_PrintAndEndPageMode)));
        String got = StandInTestSupport.received(printer);
        // The area 300 by 200 is sent low byte first, as 44, 1 and 200, 0; the horizontal 256 dots
        // go as 0, 1 and the vertical 20 dots as 20, 0. The left-to-right direction comes before
        // bottom-to-top.
        String expected = bytes(BFPDeviceConst.DEV_CMD_PM_Start)
                // 300 x 200 dots, at 256, 20 dots
                + bytes(new byte[] { 0x1B, 0x57, 0, 0, 0, 0, 44, 1, (byte) 200, 0 })
                + bytes(BFPDeviceConst.DEV_CMD_PM_Direction_LeftToRight)
                + bytes(BFPDeviceConst.DEV_CMD_PM_Direction_BottomToTop)
                + bytes(new byte[] { 0x1B, 0x24, 0, 1 })
                + bytes(new byte[] { 0x1D, 0x24, 20, 0 });
        assertTrue(got, got.contains(expected));
    }

    @Test
    public void aPositionEqualToTheStoredDotsIsStillSet() throws Exception {
        ptr.pageModePrint(POSPrinterConst.PTR_PM_PAGE_MODE);
        ptr.setPageModePrintArea("0,0,3750,2500");
        // 1250 is stored as 100 dots, so the later value 100 equals that dot count yet must still
        // be taken, as the getters show.
        ptr.setPageModeHorizontalPosition(1250); // 100 dots
        ptr.setPageModeVerticalPosition(1250);
        ptr.setPageModeHorizontalPosition(100); // 1 mm, 8 dots
        ptr.setPageModeVerticalPosition(100);
        assertEquals(100, ptr.getPageModeHorizontalPosition());
        assertEquals(100, ptr.getPageModeVerticalPosition());
        // Leaves page mode for the next test.
        ptr.pageModePrint(POSPrinterConst.PTR_PM_CANCEL);
    }

    @Test
    public void cancelAndClearPrintAreaDropOnlyTheHeldData() throws Exception {
        ptr.pageModePrint(POSPrinterConst.PTR_PM_PAGE_MODE);
        ptr.setPageModePrintArea("0,0,3750,2500");
        ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Cancelled\n");
        // CANCEL drops the held "Cancelled" text.
        ptr.pageModePrint(POSPrinterConst.PTR_PM_CANCEL);
        ptr.pageModePrint(POSPrinterConst.PTR_PM_PAGE_MODE);
        ptr.setPageModePrintArea("0,0,3750,1250");
        ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Cleared\n");
        // Clears "Cleared" from the page but stays in page mode.
        ptr.clearPrintArea();
        ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Kept\n");
        // PRINT_SAVE prints the held page, which now holds only "Kept".
        ptr.pageModePrint(POSPrinterConst.PTR_PM_PRINT_SAVE);
        StandInTestSupport.waitFor("the page", () -> StandInTestSupport.received(printer).contains(
                bytes(BFPDeviceConst.DEV_CMD_PM_Print)));
        // Leaves page mode for the next test.
        ptr.pageModePrint(POSPrinterConst.PTR_PM_CANCEL);
        String got = StandInTestSupport.received(printer);
        assertTrue(got, got.contains("Kept\n" + bytes(BFPDeviceConst.DEV_CMD_PM_Print)));
        assertFalse(got, got.contains("Cancelled") || got.contains("Cleared"));
    }

    @Test
    public void refusesABadArea() throws Exception {
        ptr.setMapMode(POSPrinterConst.PTR_MM_DOTS); // in dots a negative value reaches the device layer
        ptr.pageModePrint(POSPrinterConst.PTR_PM_PAGE_MODE);
        try {
            ptr.setPageModePrintArea("-10,0,300,200");
            fail("a negative area was taken");
        } catch (JposException e) {
            assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
        }
        try {
            // An area made of empty fields is refused too.
            ptr.setPageModePrintArea("1,,,");
            fail("an area of empty fields was taken");
        } catch (JposException e) {
            assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
        } finally {
            // Restores the state the shared control had for the other tests.
            ptr.pageModePrint(POSPrinterConst.PTR_PM_CANCEL);
            ptr.setMapMode(POSPrinterConst.PTR_MM_METRIC);
        }
    }
}
