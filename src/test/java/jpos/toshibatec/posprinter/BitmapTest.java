/*
 * Prints a one-band, all-black BMP written at startup through printBitmap by relative and by
 * absolute name, through printMemoryBitmap, and as a stored image defined with setBitmap and
 * printed by its escape sequence. The expected output is built once as band: a 24-dot bit-image
 * command for 8 columns, the column bytes, and a 24-dot feed. Each print is bracketed by the
 * requested alignment and a return to left alignment. Output is cleared before every test. The
 * image file sits beside the test classes for the whole class and is deleted at the end.
 */
package jpos.toshibatec.posprinter;

import static jpos.POSPrinterConst.*;
import static jpos.toshibatec.posprinter.StandInTestSupport.assertRefused;
import static jpos.toshibatec.posprinter.StandInTestSupport.bytes;
import static jpos.toshibatec.posprinter.StandInTestSupport.waitForReceived;
import static jpos.toshibatec.posprinter.StandInTestSupport.with;
import static jpos.toshibatec.posprinter.device.BFPDeviceConst.*;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import javax.imageio.ImageIO;

import jpos.JposConst;
import jpos.POSPrinter;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.StandInPrinter;

/**
 * printBitmap from a file, printMemoryBitmap, setBitmap printed with ESC|1B and its parameters kept
 * over a disable and enable; a missing file refused.
 */
public class BitmapTest {

    /** An all black image 8 dots wide and one 24-dot band high. */
    private static final String IMAGE = "black8x24.bmp";

    /**
     * Shared by every test, and opened in open only after the image file exists.
     */
    private static StandInPrinter printer;
    private static POSPrinter ptr;
    private static File imageFile;
    /**
     * Expected bytes for one printed band of the test image.
     */
    private static String band;

    @BeforeClass
    public static void open() throws Exception {
        // printBitmap reads a relative name against the first directory on the classpath
        imageFile = new File(BitmapTest.class.getClassLoader().getResource("").getPath(), IMAGE);
        // A new binary image has every pixel at index 0, which the default binary palette shows as
        // black.
        ImageIO.write(new BufferedImage(8, 24, BufferedImage.TYPE_BYTE_BINARY), "bmp", imageFile);
        // Each of the 8 columns takes 3 bytes for its 24 dots, 24 bytes in all, with every bit set
        // for a black dot.
        byte[] columns = new byte[8 * 3];
        Arrays.fill(columns, (byte) 0xFF);
        // The width 8 is given as low byte 8 and high byte 0.
        band = bytes(with(DEV_CMD_BitImage_24Dots, 8, 0), columns, with(DEV_CMD_Feed_Dots, 24));
        printer = StandInTestSupport.startLan();
        ptr = StandInTestSupport.openEnabled();
    }

    @AfterClass
    public static void close() throws Exception {
        StandInTestSupport.close(ptr);
        printer.close();
        imageFile.delete();
    }

    @Before
    public void clear() {
        // Each test then matches only the bytes its own calls produced.
        printer.clearReceived();
    }

    @Test
    public void printsABitmapFile() throws Exception {
        ptr.printBitmap(PTR_S_RECEIPT, IMAGE, PTR_BM_ASIS, PTR_BM_CENTER);
        // Left alignment is restored after the image.
        waitForReceived(printer, bytes(DEV_CMD_Align_Center, band, DEV_CMD_Align_Left));
        // an absolute name is read as it is
        printer.clearReceived();
        ptr.printBitmap(PTR_S_RECEIPT, imageFile.getAbsolutePath(), PTR_BM_ASIS, PTR_BM_RIGHT);
        waitForReceived(printer, bytes(DEV_CMD_Align_Right, band, DEV_CMD_Align_Left));
    }

    @Test
    public void printsABitmapFromMemory() throws Exception {
        ByteArrayOutputStream bmp = new ByteArrayOutputStream();
        // Re-encodes the file as BMP bytes in memory, so the same band is expected.
        ImageIO.write(ImageIO.read(imageFile), "bmp", bmp);
        ptr.printMemoryBitmap(PTR_S_RECEIPT, bmp.toByteArray(), PTR_BMT_BMP, PTR_BM_ASIS, PTR_BM_RIGHT);
        waitForReceived(printer, bytes(DEV_CMD_Align_Right, band, DEV_CMD_Align_Left));
    }

    @Test
    public void storedBitmapIsPrintedByItsEscape() throws Exception {
        ptr.setBitmap(1, PTR_S_RECEIPT, imageFile.getPath(), PTR_BM_ASIS, PTR_BM_RIGHT);
        // stored in slot 0 as rows of the full line width, the image at their right end
        int rowBytes = ptr.getRecLineWidth() / 8;
        byte[] row = new byte[rowBytes];
        // The image is 8 dots wide, exactly the last byte of each row; with a 576-dot line that is
        // the last of 72 bytes.
        row[rowBytes - 1] = (byte) 0xFF;
        StringBuilder rows = new StringBuilder();
        for (int y = 0; y < 24; y++) {
            rows.append(bytes(row));
        }
        // The define command carries slot 0, then the row byte count and the height 24, each
        // followed by a zero high byte, then the 24 rows.
        waitForReceived(printer, bytes(with(DEV_CMD_Define_DownloadBitImage, 0, rowBytes, 0, 24, 0), rows));

        // The escape sequence for stored bitmap 1 prints slot 0.
        ptr.printNormal(PTR_S_RECEIPT, "\u001b|1B");
        waitForReceived(printer, bytes(with(DEV_CMD_PrintDownloadBitImage, 0)));
    }

    @Test
    public void setBitmapParametersKeepANonAsciiFileName() throws Exception {
        // setBitmap saves its parameters in a file beside the classes (platform charset), which
        // enabling reads back
        assumeTrue("no \u00e4 in the platform charset", Charset.defaultCharset().newEncoder().canEncode('\u00e4'));
        // A copy of the image under a file name holding a non-ASCII character.
        File named = new File(imageFile.getParentFile(), "k\u00e4se.bmp");
        Files.copy(imageFile.toPath(), named.toPath(), StandardCopyOption.REPLACE_EXISTING);
        try {
            ptr.setBitmap(2, PTR_S_RECEIPT, named.getPath(), PTR_BM_ASIS, PTR_BM_LEFT);
            // Disabling and then enabling again makes the service read the saved parameters back.
            ptr.setDeviceEnabled(false);
            ptr.setDeviceEnabled(true);
            // saving again writes what was read back
            ptr.setBitmap(3, PTR_S_RECEIPT, imageFile.getPath(), PTR_BM_ASIS, PTR_BM_LEFT);
            // The parameter file is named from the physical device name without its first four
            // characters, followed by "_S3BMP.CSV".
            File saved = new File(imageFile.getParentFile(), ptr.getPhysicalDeviceName().substring(4) + "_S3BMP.CSV");
            String params = new String(Files.readAllBytes(saved.toPath()), Charset.defaultCharset());
            // Bitmap 2's entry, with its number, station and path separated by semicolons, must
            // survive both the read and the save.
            assertTrue(params, params.contains("2;" + PTR_S_RECEIPT + ";" + named.getPath() + ";"));
        } finally {
            // The copy is removed even when an assertion fails.
            named.delete();
        }
    }

    @Test
    public void refusesAMissingFile() throws Exception {
        // A file that does not exist is refused with JPOS_E_NOEXIST.
        assertRefused(JposConst.JPOS_E_NOEXIST, () -> ptr.printBitmap(PTR_S_RECEIPT, "missing.bmp", PTR_BM_ASIS, PTR_BM_LEFT));
    }
}
