package jpos.toshibatec.posprinter;

import static jpos.toshibatec.posprinter.StandInTestSupport.assertRefused;
import static jpos.toshibatec.posprinter.StandInTestSupport.waitForReceived;

import jpos.JposConst;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import org.junit.Test;
import standin.StandInPrinter;

/** LAN: writes fail while the printer is gone, and the connection is made again when it is back. */
public class LanRecoveryTest {

    @Test
    public void reconnectsWhenThePrinterIsBack() throws Exception {
        StandInPrinter printer = StandInTestSupport.startLan();
        // Kept so that the replacement printer listens where the service already connects.
        int tcp = printer.getTcpPort();
        int udp = printer.getUdpPort();
        POSPrinter ptr = StandInTestSupport.openEnabled();
        ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "before\n");
        waitForReceived(printer, "before\n");

        printer.close();
        Thread.sleep(4500);     // the watcher's status reads go unanswered past UDPResponseTimeout (3 s)
        assertRefused(JposConst.JPOS_E_NOHARDWARE, () -> ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "lost\n"));

        try (StandInPrinter again = new StandInPrinter()) {
            again.startLan(tcp, udp);
            // Retries the print until the service has connected again.
            StandInTestSupport.waitFor("the printer back", () -> {
                try {
                    ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "after\n");
                    return true;
                } catch (Exception e) {
                    return false;
                }
            });
            waitForReceived(again, "after\n");
            BusSteps.enableRefusedWhileStatusIsBad(ptr, again);
            StandInTestSupport.close(ptr);
        }
    }
}
