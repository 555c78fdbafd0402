package jpos.toshibatec.posprinter;

import static jpos.toshibatec.posprinter.StandInTestSupport.assertRefused;
import static jpos.toshibatec.posprinter.StandInTestSupport.bytes;
import static jpos.toshibatec.posprinter.StandInTestSupport.waitForReceived;
import static jpos.toshibatec.posprinter.device.BFPDeviceConst.DEV_CMD_Initialize_Printer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.StandInPrinter;

public class OpenCloseTest {

    private static StandInPrinter printer;

    @BeforeClass
    public static void startPrinter() throws Exception {
        printer = StandInTestSupport.startLan();
        // two more entries on the same printer: Second, and EmptyMinRec with an empty 2STMinRecLength
        Path xml = Paths.get(System.getProperty("jpos.config.populatorFile"));
        String text = new String(Files.readAllBytes(xml), StandardCharsets.UTF_8);
        // Takes the text from the first entry up to the closing tag, so any entries after it are
        // copied too.
        String entry = text.substring(text.indexOf("    <JposEntry"), text.indexOf("</JposEntries>"));
        String empty = "        <prop name=\"2STMinRecLength\" value=\"\" type=\"String\"/>\n    </JposEntry>";
        // Each copy changes only the logical name; the EmptyMinRec copy also gets the empty
        // property inserted before its closing tag.
        text = text.replace("</JposEntries>", entry.replace("\"TECPOSPrinter\">", "\"Second\">")
                + entry.replace("\"TECPOSPrinter\">", "\"EmptyMinRec\">").replace("    </JposEntry>", empty) + "</JposEntries>");
        // Written back before any test opens a device, so every test sees the extra names.
        Files.write(xml, text.getBytes(StandardCharsets.UTF_8));
    }

    @AfterClass
    public static void stopPrinter() {
        printer.close();
    }

    @Test
    public void printsTextThroughTheControl() throws Exception {
        POSPrinter ptr = StandInTestSupport.openEnabled();
        assertEquals(JposConst.JPOS_S_IDLE, ptr.getState());
        ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Hello\n");
        StandInTestSupport.waitFor("the text", () -> StandInTestSupport.received(printer).contains("Hello\n"));
        StandInTestSupport.close(ptr);
        assertEquals(JposConst.JPOS_S_CLOSED, ptr.getState());
        // Enabling read the printer status at least once.
        assertTrue(printer.getStatusRequests() > 0);
    }

    @Test
    public void opensClaimsEnablesDisablesReleasesAndCloses() throws Exception {
        POSPrinter ptr = new POSPrinter();
        ptr.open("TECPOSPrinter");
        // a 1.11 service, so that the control passes on the 1.9 and 1.10 methods
        assertEquals(1011, ptr.getDeviceServiceVersion() / 1000);
        assertFalse(ptr.getDeviceServiceDescription().isEmpty());
        assertFalse(ptr.getPhysicalDeviceName().isEmpty());
        assertTrue(ptr.getCapRecPresent());
        assertFalse(ptr.getCapJrnPresent());
        assertFalse(ptr.getCapSlpPresent());
        assertTrue(ptr.getCapRecBarCode());
        assertTrue(ptr.getCapRecBitmap());
        // 576 dots and 48 characters per receipt line.
        assertEquals(576, ptr.getRecLineWidth());
        assertEquals(48, ptr.getRecLineChars());
        // After open but before claim, printing is refused as not claimed.
        assertRefused(JposConst.JPOS_E_NOTCLAIMED, () -> ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "x\n"));

        printer.clearReceived();
        ptr.claim(3000);
        assertTrue(ptr.getClaimed());
        ptr.setDeviceEnabled(true);
        // Enabling starts by initialising the printer.
        waitForReceived(printer, bytes(DEV_CMD_Initialize_Printer));
        ptr.setDeviceEnabled(false);
        // Claimed but disabled, printing is refused as disabled.
        assertRefused(JposConst.JPOS_E_DISABLED, () -> ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "x\n"));

        ptr.release();
        assertFalse(ptr.getClaimed());
        ptr.close();
        assertEquals(JposConst.JPOS_S_CLOSED, ptr.getState());
    }

    @Test
    public void opensWithAnEmptySetting() throws Exception {
        POSPrinter ptr = new POSPrinter();
        // Opening must not fail on the empty property.
        ptr.open("EmptyMinRec");
        ptr.close();
    }

    @Test
    public void aClaimWaitingForAClaimedNameHoldsUpNoOtherName() throws Exception {
        POSPrinter first = new POSPrinter();
        POSPrinter waiting = new POSPrinter();
        POSPrinter other = new POSPrinter();
        first.open("TECPOSPrinter");
        waiting.open("TECPOSPrinter");
        other.open("Second");
        // first holds TECPOSPrinter, so waiting's claim on the same name blocks for up to 3 s on
        // its own thread.
        first.claim(3000);
        Thread claimer = new Thread(() -> {
            try {
                waiting.claim(3000);
            } catch (JposException e) {
                // seen below as not claimed
            }
        });
        claimer.start();
        try {
            // Gives the claimer time to start waiting.
            Thread.sleep(300);
            // Must succeed within 1 s even though a claim on another name is still waiting.
            other.claim(1000);
            // Releasing lets the waiting claim succeed within its 3 s.
            first.release();
            claimer.join();
            assertTrue(waiting.getClaimed());
        } finally {
            // Joined again here so that, if an assertion failed early, the claimer has finished
            // before the devices are closed.
            claimer.join();
            StandInTestSupport.close(first);
            StandInTestSupport.close(waiting);
            StandInTestSupport.close(other);
        }
    }
}
