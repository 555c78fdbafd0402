package jpos.toshibatec.posprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import jpos.toshibatec.posprinter.device.BFPDeviceConst;
import standin.StandInPrinter;

/**
 * Test helper: the steps an application takes over one bus, once jpos.xml names that bus and the
 * stand-in printer is on its other end: open, claim, enable, print a line and a bar code, see the
 * cover open as a StatusUpdateEvent, close, and open and enable again.
 */
final class BusSteps {

    private BusSteps() {
    }

    static void run(StandInPrinter printer) throws Exception {
        POSPrinter ptr = StandInTestSupport.openEnabled();
        assertTrue("status read at enable", printer.getStatusRequests() > 0);
        List<Integer> events = new CopyOnWriteArrayList<>();
        ptr.addStatusUpdateListener(e -> events.add(e.getStatus()));

        ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Hello\n");
        ptr.printBarCode(POSPrinterConst.PTR_S_RECEIPT, "4901234567894", POSPrinterConst.PTR_BCS_EAN13, 100, 300,
                POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW);
        // GS k 67 (EAN13) 13 and the digits
        String barCode = text(BFPDeviceConst.DEV_CMD_Print_BarCode) + "C\r4901234567894";
        StandInTestSupport.waitFor("the text and the bar code", () -> StandInTestSupport.received(printer)
                .matches("(?s)" + text(BFPDeviceConst.DEV_CMD_Initialize_Printer) + ".*Hello\n.*\\Q" + barCode + "\\E"));

        printer.command("cover open");
        StandInTestSupport.waitFor("the cover open event", () -> events.contains(POSPrinterConst.PTR_SUE_COVER_OPEN));
        printer.command("cover close");
        StandInTestSupport.close(ptr);
        assertEquals(JposConst.JPOS_S_CLOSED, ptr.getState());

        printer.clearReceived();
        ptr = StandInTestSupport.openEnabled();
        StandInTestSupport.waitFor("the printer initialised again",
                () -> StandInTestSupport.received(printer).startsWith(text(BFPDeviceConst.DEV_CMD_Initialize_Printer)));
        enableRefusedWhileStatusIsBad(ptr, printer);
        StandInTestSupport.close(ptr);
    }

    /**
     * An enable while the printer answers only a status the service rejects is refused as no
     * hardware instead of waiting forever for a valid one; once the printer is ready it enables.
     */
    static void enableRefusedWhileStatusIsBad(POSPrinter ptr, StandInPrinter printer) throws Exception {
        ptr.setDeviceEnabled(false);
        printer.command("status 00 00 00 00");
        FutureTask<Void> enable = new FutureTask<>(() -> {
            ptr.setDeviceEnabled(true);
            return null;
        });
        Thread caller = new Thread(enable);
        caller.setDaemon(true);
        caller.start();
        ExecutionException refused = assertThrows(ExecutionException.class, () -> enable.get(30, TimeUnit.SECONDS));
        assertEquals(JposConst.JPOS_E_NOHARDWARE, ((JposException) refused.getCause()).getErrorCode());
        printer.command("ready");
        ptr.setDeviceEnabled(true);
    }

    private static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
