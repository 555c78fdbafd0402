/*
 * Runs the POSPrinter service against a StandInPrinter on LAN to check asynchronous output:
 * completion and idle events, cover-open errors answered with retry or clear, and clearOutput on
 * queued jobs. The error listener reads the shared volatile response field to pick its answer. On
 * retry it first closes the cover, so the repeated job can print. Every cover change goes through
 * cover, which waits until the service reports the new CoverOpen value, so each step starts from a
 * known state.
 */
package jpos.toshibatec.posprinter;

import static jpos.toshibatec.posprinter.StandInTestSupport.waitForReceived;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

public class AsyncOutputTest {

    private static final int REC = POSPrinterConst.PTR_S_RECEIPT;

    /**
     * Written on the test thread before each failing job and read by the error listener on the
     * event thread, hence volatile. It starts at 0, not JPOS_ER_RETRY, so the listener leaves the
     * cover alone until a step sets it.
     */
    private volatile int response;

    @Test
    public void asyncJobsCompleteOrRaiseErrors() throws Exception {
        try (StandInPrinter printer = StandInTestSupport.startLan()) {
            List<Integer> done = Collections.synchronizedList(new ArrayList<>());
            List<Integer> status = Collections.synchronizedList(new ArrayList<>());
            List<String> errors = Collections.synchronizedList(new ArrayList<>());
            POSPrinter ptr = new POSPrinter();
            ptr.addOutputCompleteListener(e -> done.add(e.getOutputID()));
            ptr.addStatusUpdateListener(e -> status.add(e.getStatus()));
            ptr.addErrorListener(e -> {
                errors.add(e.getErrorCode() + "/" + e.getErrorCodeExtended());
                // On retry the listener closes the cover and waits for the service to see it
                // before answering, so the repeated Job2 can print and complete.
                if (response == JposConst.JPOS_ER_RETRY) {
                    try {
                        cover(printer, ptr, false); // the operator closes the cover, then answers retry
                    } catch (Exception x) {
                        // The listener cannot throw checked exceptions, so a failure in cover is
                        // rethrown unchecked.
                        throw new IllegalStateException(x);
                    }
                }
                e.setErrorResponse(response);
            });
            ptr.open("TECPOSPrinter");
            ptr.claim(3000);
            ptr.setDeviceEnabled(true);
            ptr.setAsyncMode(true);

            ptr.printNormal(REC, "Job1\n");
            int id1 = ptr.getOutputID();
            StandInTestSupport.waitFor("job 1 complete", () -> done.contains(id1));
            waitForReceived(printer, "Job1\n");
            // Set only after job 1 completed, so nothing is queued and an idle StatusUpdateEvent
            // is expected; the assert then shows the flag was cleared.
            ptr.setFlagWhenIdle(true);
            StandInTestSupport.waitFor("the idle event", () -> status.contains(POSPrinterConst.PTR_SUE_IDLE));
            assertFalse(ptr.getFlagWhenIdle());

            // cover open: the call returns at once, the job raises an ErrorEvent; retry prints it
            cover(printer, ptr, true);
            response = JposConst.JPOS_ER_RETRY;
            ptr.printNormal(REC, "Job2\n");
            int id2 = ptr.getOutputID();
            StandInTestSupport.waitFor("job 2 complete", () -> done.contains(id2));
            waitForReceived(printer, "Job2\n");
            // clear drops the job: the next one prints, Job3 never does
            cover(printer, ptr, true);
            response = JposConst.JPOS_ER_CLEAR;
            ptr.printNormal(REC, "Job3\n");
            // With clear, Job3 gets no OutputCompleteEvent, so the step waits for its error
            // instead.
            StandInTestSupport.waitFor("the second error", () -> errors.size() == 2);
            cover(printer, ptr, false);
            ptr.printNormal(REC, "Job4\n");
            int id4 = ptr.getOutputID();
            StandInTestSupport.waitFor("job 4 complete", () -> done.contains(id4));

            // clearOutput drops queued jobs (held by a frozen error event)
            cover(printer, ptr, true);
            // Frozen events hold back the Job5 error, so Job5 and Job6 stay queued and the
            // synchronous print must fail with JPOS_E_BUSY.
            ptr.setFreezeEvents(true);
            ptr.printNormal(REC, "Job5\n");
            ptr.printNormal(REC, "Job6\n");
            ptr.setAsyncMode(false);
            try {
                ptr.printNormal(REC, "Sync\n");
                fail("a synchronous print while asynchronous output is queued");
            } catch (JposException e) {
                assertEquals(JposConst.JPOS_E_BUSY, e.getErrorCode());
            }
            // Both queued jobs are dropped before events unfreeze, so neither prints once the
            // cover closes.
            ptr.clearOutput();
            ptr.setFreezeEvents(false);
            cover(printer, ptr, false);
            ptr.printNormal(REC, "Sync\n");
            waitForReceived(printer, "Sync\n");

            String got = StandInTestSupport.received(printer);
            assertFalse(got.contains("Job3") || got.contains("Job5") || got.contains("Job6"));
            String coverOpen = JposConst.JPOS_E_EXTENDED + "/" + POSPrinterConst.JPOS_EPTR_COVER_OPEN;
            // Only Job2 and Job3 report errors, so the held Job5 error is never delivered after
            // clearOutput.
            assertEquals(Arrays.asList(coverOpen, coverOpen), errors);
            StandInTestSupport.close(ptr);
        }
    }

    /** Opens or closes the stand-in's cover and waits until the service shows it. */
    private static void cover(StandInPrinter printer, POSPrinter ptr, boolean open) throws Exception {
        printer.command(open ? "cover open" : "cover close");
        // Polls every 20 ms and fails the test after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (ptr.getCoverOpen() != open) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for CoverOpen " + open);
            }
            Thread.sleep(20);
        }
    }
}
