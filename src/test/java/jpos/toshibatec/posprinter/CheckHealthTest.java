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
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.JButton;

import jpos.JposConst;
import jpos.POSPrinter;
import jpos.toshibatec.posprinter.checkhealth.POSPrinterCheckHealthDialog;
import jpos.toshibatec.posprinter.device.BFPDeviceConst;
import org.junit.Assume;
import org.junit.Test;
import standin.StandInPrinter;

public class CheckHealthTest implements BFPDeviceConst {

    /** The dialog's codes (IDialogCallBacks): print buttons 0 to 5, OK -1, Error -2; -3 closes the window. */
    private static final int OK = -1, ERROR = -2, CLOSE = -3;

    @Test(timeout = 120000)
    public void checkHealthLevels() throws Exception {
        try (StandInPrinter printer = StandInTestSupport.startLan()) {
            POSPrinter ptr = StandInTestSupport.openEnabled();
            assertRefused(JposConst.JPOS_E_ILLEGAL, () -> ptr.checkHealth(JposConst.JPOS_CH_INTERNAL));
            assertEquals("Internal HCheck :not supported", ptr.getCheckHealthText());
            ptr.checkHealth(JposConst.JPOS_CH_EXTERNAL);
            assertEquals("External HCheck: Successful", ptr.getCheckHealthText());
            waitForReceived(printer, "TEC POSPrinter JPOS checkHealth:External\n");

            // interactive: the Swing dialog needs a display (CI starts Xvfb; there it must not be skipped)
            Assume.assumeTrue("no display", !GraphicsEnvironment.isHeadless() || System.getenv("CI") != null);
            // the Bitmap button prints logo.bmp from the class path root
            File logo = new File(new File(getClass().getClassLoader().getResource("").toURI()), "logo.bmp");
            logo.deleteOnExit();
            ImageIO.write(new BufferedImage(16, 8, BufferedImage.TYPE_BYTE_BINARY), "bmp", logo);
            printer.clearReceived();
            assertEquals("Interactive HCheck:Successful", interactive(ptr, 0, 1, 2, 4, 3, 5, OK));
            String line = "1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijkl\n";
            String dualSide = bytes(DEV_CMD_Partial_Cut, DEV_CMD_2ST_PrintingMode2, DEV_CMD_TPS_Back) + "Back Side\n\r";
            waitForReceived(printer, dualSide);
            String got = StandInTestSupport.received(printer);
            int feed = got.indexOf(line + line.replaceAll("[^\n]", "H") + "\u001bJ\u00ff");
            int bitmap = got.indexOf(bytes(DEV_CMD_BitImage_24Dots).substring(0, 3), feed);
            assertTrue("ASCII, H, feed, bitmap, cut, dual side", feed >= 0 && bitmap > feed && got.indexOf(dualSide) > bitmap);
            assertEquals("Interactive HCheck:Error", interactive(ptr, ERROR));
            assertEquals("Interactive HCheck:Successful", interactive(ptr, CLOSE));

            ptr.setDeviceEnabled(false);
            assertRefused(JposConst.JPOS_E_DISABLED, () -> ptr.checkHealth(JposConst.JPOS_CH_EXTERNAL));
            StandInTestSupport.close(ptr);
        }
    }

    /** Runs the interactive check while another thread presses the dialog's buttons, as an operator. */
    private static String interactive(POSPrinter ptr, int... buttons) throws Exception {
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread operator = new Thread(() -> {
            try {
                POSPrinterCheckHealthDialog dialog = null;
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
                    EventQueue.invokeAndWait(() -> {
                        if (b == CLOSE) {
                            d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
                            return;
                        }
                        JButton button = d.getJButton(b);
                        assertTrue(button.getText() + " not shown", button.isShowing());
                        button.doClick();
                    });
                }
            } catch (Throwable t) {
                failure.set(t);
                EventQueue.invokeLater(() -> {
                    for (Window w : Window.getWindows()) {
                        w.dispose();
                    }
                });
            }
        });
        operator.setDaemon(true);
        operator.start();
        ptr.checkHealth(JposConst.JPOS_CH_INTERACTIVE);
        operator.join();
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
        return ptr.getCheckHealthText();
    }
}
