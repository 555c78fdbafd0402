/*
 * Contract for directIO handlers: IsSupport returns COMMAND_SUPPORT or COMMAND_NOT_SUPPORT for a
 * command code, and directIOAction runs the command or throws JposException.
 */
package jpos.toshibatec.posprinter.directIO;

import jpos.JposException;
import jpos.toshibatec.posprinter.services.IProduct;

public interface IDirectIO extends IProduct {
    public static final int COMMAND_NOT_SUPPORT = 0x00;
    public static final int COMMAND_SUPPORT = 0x01;

    public int IsSupport(String name, int directIOCommand, int data[], Object object);
    public void directIOAction(String name, int directIOCommand, int data[], Object object)  throws JposException ;
}
