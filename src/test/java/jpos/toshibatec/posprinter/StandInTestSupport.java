package jpos.toshibatec.posprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import jpos.JposException;
import jpos.POSPrinter;
import org.junit.function.ThrowingRunnable;
import standin.StandInPrinter;

/**
 * Test helper: runs the stand-in printer in-process and opens TECPOSPrinter through the JavaPOS
 * control, from the project's jpos.xml with the given properties put in (the stand-in's ports, the
 * bus). The JavaPOS loader reads its configuration once per JVM, so each test class runs in its
 * own JVM (surefire reuseForks=false) and calls useJposXml before it opens the device.
 */
public final class StandInTestSupport {

    private StandInTestSupport() {
    }

    /** Starts the stand-in on free loopback ports and points jpos.xml at them over LAN. */
    public static StandInPrinter startLan() throws IOException {
        StandInPrinter printer = new StandInPrinter();
        printer.startLan(0, 0);
        useJposXml(Map.of("deviceBus", "LAN", "TCPPortNo", String.valueOf(printer.getTcpPort()),
                "UDPPortNo", String.valueOf(printer.getUdpPort())));
        return printer;
    }

    /** Writes the project's jpos.xml with these properties set and has the JavaPOS loader read it. */
    public static void useJposXml(Map<String, String> props) throws IOException {
        String xml = new String(Files.readAllBytes(Paths.get("jpos.xml")), StandardCharsets.UTF_8);
        StringBuilder added = new StringBuilder();
        for (Map.Entry<String, String> p : props.entrySet()) {
            String prop = "<prop name=\"" + p.getKey() + "\" value=\"" + p.getValue() + "\" type=\"String\"/>";
            String replaced = xml.replaceAll("<prop name=\"" + p.getKey() + "\"[^>]*/>", prop);
            if (replaced.equals(xml)) {
                added.append("        ").append(prop).append('\n');
            }
            xml = replaced;
        }
        xml = xml.replace("    </JposEntry>", added + "    </JposEntry>");
        Path file = Files.createTempFile("jpos", ".xml");
        file.toFile().deleteOnExit();
        Files.write(file, xml.getBytes(StandardCharsets.UTF_8));
        System.setProperty("jpos.config.populatorFile", file.toString());
    }

    /** Opens, claims and enables TECPOSPrinter as an application does. */
    public static POSPrinter openEnabled() throws JposException {
        POSPrinter ptr = new POSPrinter();
        ptr.open("TECPOSPrinter");
        ptr.claim(3000);
        ptr.setDeviceEnabled(true);
        return ptr;
    }

    /** Disables, releases and closes, whatever state the device is in. */
    public static void close(POSPrinter ptr) throws JposException {
        if (ptr.getDeviceEnabled()) {
            ptr.setDeviceEnabled(false);
        }
        if (ptr.getClaimed()) {
            ptr.release();
        }
        ptr.close();
    }

    /** What the stand-in received, one char a byte. */
    public static String received(StandInPrinter printer) {
        return new String(printer.getReceived(), StandardCharsets.ISO_8859_1);
    }

    /** The parts (command byte arrays and strings) joined, one char a byte, as received gives them. */
    public static String bytes(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part instanceof byte[] ? new String((byte[]) part, StandardCharsets.ISO_8859_1) : part);
        }
        return sb.toString();
    }

    /** A copy of the command with its last bytes set to the given parameter values. */
    public static byte[] with(byte[] command, int... last) {
        byte[] c = command.clone();
        for (int i = 0; i < last.length; i++) {
            c[c.length - last.length + i] = (byte) last[i];
        }
        return c;
    }

    /** Waits up to 10 seconds until the stand-in has received the expected bytes. */
    public static void waitForReceived(StandInPrinter printer, String expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!received(printer).contains(expected)) {
            if (System.currentTimeMillis() > end) {
                fail("expected " + hex(expected) + "\nreceived " + hex(received(printer)));
            }
            Thread.sleep(20);
        }
    }

    /** Runs the call, which must fail with this JavaPOS error code. */
    public static void assertRefused(int errorCode, ThrowingRunnable call) {
        assertEquals(errorCode, assertThrows(JposException.class, call).getErrorCode());
    }

    private static String hex(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length() && i < 400; i++) {
            sb.append(String.format("%02X ", (int) s.charAt(i)));
        }
        return s.length() > 400 ? sb + "..." : sb.toString();
    }

    /** Waits up to 10 seconds for the condition. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
