package jpos.toshibatec.posprinter.device;

/**
 * Marks the classes of the serial (RS232) path, SerialCommManager and RXTXRSPortHandler. They
 * take no constants from it: SerialCommManager names the line settings by gnu.io.SerialPort's.
 */
public interface SerialPortConst
{
}
