package jpos.toshibatec.posprinter;

import static jpos.toshibatec.posprinter.StandInTestSupport.assertRefused;
import static jpos.toshibatec.posprinter.StandInTestSupport.waitForReceived;
import static jpos.toshibatec.posprinter.StandInTestSupport.bytes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;

import jpos.JposConst;
import jpos.POSPrinter;
import jpos.toshibatec.posprinter.checkhealth.POSPrinterCheckHealthDialog;
import jpos.toshibatec.posprinter.device.BFPDeviceConst;
import org.junit.Assume;
import org.junit.Test;
import standin.StandInPrinter;

/**
 * Implements the device constant interface so that its command arrays can be used unqualified.
 */
public class CheckHealthTest implements BFPDeviceConst {

    /** The dialog's codes (IDialogCallBacks): print buttons 0 to 5, OK -1, Error -2; -3 closes the window. */
    private static final int OK = -1, ERROR = -2, CLOSE = -3;

    /**
     * The timeout also ends a run in which the operator thread never finds the dialog.
     */
    @Test(timeout = 120000)
    public void checkHealthLevels() throws Exception {
        try (StandInPrinter printer = StandInTestSupport.startLan()) {
            POSPrinter ptr = StandInTestSupport.openEnabled();
            // The internal check is refused but still sets the check health text.
            assertRefused(JposConst.JPOS_E_ILLEGAL, () -> ptr.checkHealth(JposConst.JPOS_CH_INTERNAL));
            assertEquals("Internal HCheck :not supported", ptr.getCheckHealthText());
            ptr.checkHealth(JposConst.JPOS_CH_EXTERNAL);
            assertEquals("External HCheck: Successful", ptr.getCheckHealthText());
            // The external check prints this line.
            waitForReceived(printer, "TEC POSPrinter JPOS checkHealth:External\n");

            // interactive: the Swing dialog needs a display (CI starts Xvfb; there it must not be skipped)
            Assume.assumeTrue("no display", !GraphicsEnvironment.isHeadless() || System.getenv("CI") != null);
            // the Bitmap button prints the shipped logo.bmp from the first class path directory (test-classes here)
            Path logo = Paths.get(getClass().getClassLoader().getResource("").toURI()).resolve("logo.bmp");
            // The copy is removed when the JVM exits.
            logo.toFile().deleteOnExit();
            Files.copy(Paths.get("target", "classes", "logo.bmp"), logo, StandardCopyOption.REPLACE_EXISTING);
            printer.clearReceived();
            // Presses print buttons 0, 1, 2, 4, 3 and 5, then OK.
            assertEquals("Interactive HCheck:Successful", interactive(ptr, 0, 1, 2, 4, 3, 5, OK));
            // 48 characters, the default characters per line.
            String line = "1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijkl\n";
            String dualSide = bytes(DEV_CMD_Partial_Cut, DEV_CMD_2ST_PrintingMode2, DEV_CMD_TPS_Back) + "Back Side\n\r";
            waitForReceived(printer, dualSide);
            String got = StandInTestSupport.received(printer);
            // The H line is the ASCII line with every character except the newline replaced by H,
            // followed at once by the feed; the bitmap is then searched for only after this
            // position.
            int feed = got.indexOf(line + line.replaceAll("[^\n]", "H") + "\u001bJ\u00ff");
            // The first three bytes of the 24-dot bit-image command mark the bitmap, whatever its
            // width.
            int bitmap = got.indexOf(bytes(DEV_CMD_BitImage_24Dots).substring(0, 3), feed);
            assertTrue("ASCII, H, feed, bitmap, cut, dual side", feed >= 0 && bitmap > feed && got.indexOf(dualSide) > bitmap);
            // at 64 characters a line the 62-character strings are printed whole
            ptr.setRecLineChars(64);
            printer.clearReceived();
            interactive(ptr, 0, 1, 4, OK);
            line = "1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\n";
            waitForReceived(printer, line + line.replaceAll("[^\n]", "H"));
            waitForReceived(printer, bytes(DEV_CMD_BitImage_24Dots).substring(0, 3));
            // The Error button gives the error text.
            assertEquals("Interactive HCheck:Error", interactive(ptr, ERROR));
            // Closing the window without pressing a button still ends as successful.
            assertEquals("Interactive HCheck:Successful", interactive(ptr, CLOSE));

            ptr.setDeviceEnabled(false);
            // A disabled device refuses checkHealth.
            assertRefused(JposConst.JPOS_E_DISABLED, () -> ptr.checkHealth(JposConst.JPOS_CH_EXTERNAL));
            StandInTestSupport.close(ptr);
        }
    }

    /** Runs the interactive check while another thread presses the dialog's buttons, as an operator. */
    private static String interactive(POSPrinter ptr, int... buttons) throws Exception {
        // Carries a failure out of the operator thread, whose exceptions would otherwise not reach
        // the test.
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread operator = new Thread(() -> {
            try {
                POSPrinterCheckHealthDialog dialog = null;
                // Polls every 50 ms with no limit, so only the test timeout bounds the wait.
                while (dialog == null) {
                    Thread.sleep(50);
                    for (Window w : Window.getWindows()) {
                        if (w instanceof POSPrinterCheckHealthDialog && w.isShowing()) {
                            dialog = (POSPrinterCheckHealthDialog) w;
                        }
                    }
                }
                POSPrinterCheckHealthDialog d = dialog;
                for (int b : buttons) {
                    // Swing components are touched on the event thread, and invokeAndWait makes
                    // the presses happen one at a time, in order.
                    EventQueue.invokeAndWait(() -> {
                        if (b == CLOSE) {
                            d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
                            return;
                        }
                        JButton button = d.getJButton(b);
                        // A failure here comes back from invokeAndWait as an exception and is
                        // caught below.
                        assertTrue(button.getText() + " not shown", button.isShowing());
                        button.doClick();
                    });
                }
            } catch (Throwable t) {
                failure.set(t);
                // Disposing every window ends the dialog, so it is not left open with no one to
                // press it.
                EventQueue.invokeLater(() -> {
                    for (Window w : Window.getWindows()) {
                        w.dispose();
                    }
                });
            }
        });
        operator.setDaemon(true);
        operator.start();
        // The operator thread is started first, because this call shows the dialog that thread
        // looks for.
        ptr.checkHealth(JposConst.JPOS_CH_INTERACTIVE);
        // Waits for every press to finish before the text is read.
        operator.join();
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
        return ptr.getCheckHealthText();
    }
}
