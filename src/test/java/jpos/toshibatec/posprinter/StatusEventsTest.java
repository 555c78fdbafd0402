package jpos.toshibatec.posprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import org.junit.Test;
import standin.StandInPrinter;

public class StatusEventsTest {

    @Test
    public void printerStatusReachesEventsAndProperties() throws Exception {
        try (StandInPrinter printer = StandInTestSupport.startLan()) {
            List<Integer> events = Collections.synchronizedList(new ArrayList<>());
            POSPrinter ptr = new POSPrinter();
            ptr.addStatusUpdateListener(e -> events.add(e.getStatus()));
            ptr.open("TECPOSPrinter");
            ptr.claim(3000);
            // CapPowerReporting is PR_NONE, so PowerNotify cannot be enabled (before enable, as it must be)
            assertEquals(JposConst.JPOS_PR_NONE, ptr.getCapPowerReporting());
            try {
                ptr.setPowerNotify(JposConst.JPOS_PN_ENABLED);
                fail("PowerNotify enabled without power reporting");
            } catch (JposException e) {
                assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
            }
            ptr.setDeviceEnabled(true);
            StandInTestSupport.waitFor("the first status", () -> events.contains(POSPrinterConst.PTR_SUE_REC_PAPEROK));
            // Clearing after the first status leaves only the steps' events for the comparison at
            // the end.
            events.clear();

            step(printer, events, "cover open", POSPrinterConst.PTR_SUE_COVER_OPEN);
            assertTrue(ptr.getCoverOpen());
            step(printer, events, "cover close", POSPrinterConst.PTR_SUE_COVER_OK);
            assertFalse(ptr.getCoverOpen());
            step(printer, events, "paper near", POSPrinterConst.PTR_SUE_REC_NEAREMPTY);
            assertTrue(ptr.getRecNearEnd());
            assertFalse(ptr.getRecEmpty());
            // The paper empty command sets the near-end bit too, so only RecEmpty changes here.
            step(printer, events, "paper empty", POSPrinterConst.PTR_SUE_REC_EMPTY);
            assertTrue(ptr.getRecEmpty());
            // The paper ok command clears both paper bits, so both properties read false
            // afterwards.
            step(printer, events, "paper ok", POSPrinterConst.PTR_SUE_REC_PAPEROK);
            assertFalse(ptr.getRecEmpty());
            assertFalse(ptr.getRecNearEnd());
            // cover open and paper end take the printer offline, but with PowerNotify disabled
            // no power event reaches the application
            assertEquals(Arrays.asList(POSPrinterConst.PTR_SUE_COVER_OPEN, POSPrinterConst.PTR_SUE_COVER_OK,
                    POSPrinterConst.PTR_SUE_REC_NEAREMPTY, POSPrinterConst.PTR_SUE_REC_EMPTY,
                    POSPrinterConst.PTR_SUE_REC_PAPEROK), events);
            // With PowerNotify disabled the power state stays unknown.
            assertEquals(JposConst.JPOS_PS_UNKNOWN, ptr.getPowerState());
            StandInTestSupport.close(ptr);
        }
    }

    private static void step(StandInPrinter printer, List<Integer> events, String command, int status)
            throws InterruptedException {
        printer.command(command);
        // Polls the list every 20 ms for up to 10 seconds, and any earlier copy of the same status
        // in the list also satisfies it.
        StandInTestSupport.waitFor(command, () -> events.contains(status));
    }
}
