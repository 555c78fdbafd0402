package jpos.toshibatec.posprinter;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import standin.StandInPrinter;

/**
 * RS232: socat makes a pty pair, the service's end linked at a port name that the portName
 * setting accepts, the stand-in printer on the other end. The JVM runs with the modem-line
 * library of stubs/modemlines.c in LD_PRELOAD (pom.xml builds it and sets it for the tests).
 */
public class SerialBusTest {

    private static final String PORT = "/dev/ttyUSB9";
    private static final String STANDIN_END = "target/standin-pty";

    @Test
    public void printsAndReportsTheCoverOverRs232() throws Exception {
        ProcessBuilder pb = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + PORT,
                "pty,raw,echo=0,link=" + STANDIN_END);
        pb.environment().remove("LD_PRELOAD");
        pb.redirectErrorStream(true).redirectOutput(new File("target/socat.log"));
        Process socat = pb.start();
        try (StandInPrinter printer = new StandInPrinter()) {
            StandInTestSupport.waitFor("the pty pair", () -> new File(PORT).exists() && new File(STANDIN_END).exists());
            printer.startSerial(STANDIN_END);
            StandInTestSupport.useJposXml(Map.of("deviceBus", "RS232", "portName", PORT, "BaudRate", "115200",
                    "dataBits", "8", "stopBits", "1", "parityBit", "NONE", "flowControl", "HARDWARE"));
            BusSteps.run(printer);
        } finally {
            socat.destroy();
            socat.waitFor();
        }
    }
}
