package jpos.toshibatec.posprinter;

import static jpos.toshibatec.posprinter.StandInTestSupport.waitForReceived;
import static jpos.toshibatec.posprinter.StandInTestSupport.bytes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import jpos.toshibatec.posprinter.device.BFPDeviceConst;
import org.junit.Test;
import standin.StandInPrinter;

public class DirectIOTest implements BFPDeviceConst {

    @Test
    public void directIOCommandsReachThePrinter() throws Exception {
        try (StandInPrinter printer = StandInTestSupport.startLan()) {
            POSPrinter ptr = StandInTestSupport.openEnabled();
            ptr.directIO(1, new int[1], "Raw\n".getBytes(StandardCharsets.US_ASCII));
            File file = File.createTempFile("dio", ".prn");
            file.deleteOnExit();
            Files.write(file.toPath(), "From a file\n".getBytes(StandardCharsets.US_ASCII));
            ptr.directIO(5, new int[1], new String[] { file.getPath() });
            waitForReceived(printer, "Raw\nFrom a file\n");

            // two-sided printing: mode, side, upside down, swap, back-side predefine, then changePrintSide
            ptr.directIO(101, new int[] { 2 }, null);
            ptr.directIO(102, new int[] { 1 }, null);
            ptr.directIO(103, new int[] { 3 }, null);
            ptr.directIO(104, new int[] { 1 }, null);
            ptr.directIO(105, new int[] { 1 }, null);
            ptr.directIO(105, new int[] { 2 }, null);
            ptr.changePrintSide(POSPrinterConst.PTR_PS_SIDE1);
            ptr.directIO(101, new int[] { 0 }, null);
            waitForReceived(printer, bytes(DEV_CMD_2ST_PrintingMode2, DEV_CMD_TPS_Back, DEV_CMD_UDP_FrontEnable_BackEnable,
                    DEV_CMD_Swap_FrontBack_Enable, S_BACKDPRINT_START, S_BACKDPRINT_END, DEV_CMD_TPS_Front,
                    DEV_CMD_2ST_PrintingMode0));

            // flash registration: 115 waits for the printer's ACK and CR (up to 5 s and 8 s when missing)
            long start = System.currentTimeMillis();
            ptr.directIO(115, new int[1], null);
            assertTrue("115 did not take the ACK and CR", System.currentTimeMillis() - start < 4000);
            File bmp = File.createTempFile("flash", ".bmp");
            bmp.deleteOnExit();
            ImageIO.write(new BufferedImage(16, 8, BufferedImage.TYPE_BYTE_BINARY), "bmp", bmp);
            // setBitmap selects SRAM for numbers 1 to 3; 5 goes to the flash selected by 115 (slot 4)
            ptr.setBitmap(5, POSPrinterConst.PTR_S_RECEIPT, bmp.getPath(), POSPrinterConst.PTR_BM_ASIS,
                    POSPrinterConst.PTR_BM_LEFT);
            ptr.directIO(116, new int[1], null);
            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "\u001b|5B");
            String print = "\u001c\u006a\u0004";
            waitForReceived(printer, print);
            String got = StandInTestSupport.received(printer);
            int define = got.indexOf(bytes(DEV_CMD_SelectMemoryType_Flash, DEV_CMD_Flash_Allocation,
                    DEV_CMD_Erace_FlashSector) + "\u001c\u006b\u0004\u0002\u0000\u0008\u0000"); // slot 4, 2 x 8
            assertTrue("bitmap 5 not defined in flash", define >= 0);
            int sram = got.indexOf(bytes(DEV_CMD_SelectMemoryType_SRAM), define);
            assertTrue("116 did not return to SRAM", sram > define && sram < got.indexOf(print, define));

            try {
                ptr.directIO(999, new int[1], null);
                fail("an unknown directIO command");
            } catch (JposException e) {
                assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
            }
            StandInTestSupport.close(ptr);
        }
    }
}
