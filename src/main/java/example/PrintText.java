package example;

import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;

/**
 * Example application: opens the logical device TECPOSPrinter from jpos.xml through the JavaPOS
 * control, prints the text given on the command line on the receipt station, cuts and closes.
 */
public class PrintText {

    public static void main(String[] args) throws JposException {
        POSPrinter printer = new POSPrinter();
        printer.open("TECPOSPrinter");
        try {
            printer.claim(1000);
            printer.setDeviceEnabled(true);
            printer.printNormal(POSPrinterConst.PTR_S_RECEIPT, String.join(" ", args) + "\n");
            printer.cutPaper(90);
            printer.setDeviceEnabled(false);
            printer.release();
        } finally {
            printer.close();
        }
    }
}
