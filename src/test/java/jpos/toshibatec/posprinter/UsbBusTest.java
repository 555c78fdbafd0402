package jpos.toshibatec.posprinter;

import java.util.Map;

import org.junit.Test;
import standin.StandInPrinter;

/**
 * USB: the stand-in of the maker's USB library (TECUSBJNI) carries the traffic to the stand-in
 * printer on the loopback ports given in its system properties.
 */
public class UsbBusTest {

    @Test
    public void printsAndReportsTheCoverOverUsb() throws Exception {
        try (StandInPrinter printer = new StandInPrinter()) {
            printer.startLan(0, 0);
            System.setProperty("standin.tcpPort", String.valueOf(printer.getTcpPort()));
            System.setProperty("standin.udpPort", String.valueOf(printer.getUdpPort()));
            StandInTestSupport.useJposXml(Map.of("deviceBus", "USB"));
            BusSteps.run(printer);
        }
    }
}
