package jpos.toshibatec.posprinter.device;

/**
 * Marks the classes of the serial (RS232) path, SerialCommManager and RXTXRSPortHandler. They
 * take no constants from it: the line settings are passed as plain numbers.
 */
public interface SerialPortConst
{
}
