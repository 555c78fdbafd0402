package jpos.toshibatec.posprinter.services;

/**
 * Shared by the service and its helper classes, most of which implement it. It holds the
 * service's own constants that the classes use unqualified and that are in no other interface
 * (JposConst, POSPrinterConst, BFPDeviceConst); the printer commands live in BFPDeviceConst.
 */
public interface POSPrinterServiceConst
{
}
