package jpos.toshibatec.posprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jpos.JposConst;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import org.junit.Test;
import standin.StandInPrinter;

public class OpenCloseTest {

    @Test
    public void printsTextThroughTheControl() throws Exception {
        try (StandInPrinter printer = StandInTestSupport.startLan()) {
            POSPrinter ptr = StandInTestSupport.openEnabled();
            assertEquals(JposConst.JPOS_S_IDLE, ptr.getState());
            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Hello\n");
            StandInTestSupport.waitFor("the text", () -> StandInTestSupport.received(printer).contains("Hello\n"));
            StandInTestSupport.close(ptr);
            assertEquals(JposConst.JPOS_S_CLOSED, ptr.getState());
            assertTrue(printer.getStatusRequests() > 0);
        }
    }
}
