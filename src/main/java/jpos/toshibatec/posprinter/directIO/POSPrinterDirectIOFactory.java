/*
 * Keeps one BFPDirectIO per printer service instance for each of two logical names, in two static
 * lists created on first use. getInstance looks for an entry whose event callbacks object is the
 * same reference as the instance's and returns its handler, or else builds and registers a new
 * one. deleteInstance finds the same entry, calls its destructor and removes it. Any other logical
 * name makes either method throw IllegalArgumentException.
 */
package jpos.toshibatec.posprinter.directIO;

import java.util.ArrayList;
import java.util.List;

import jpos.toshibatec.posprinter.services.InstanceID_Info;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;

public class POSPrinterDirectIOFactory implements POSPrinterServiceConst {
    /**
     * Entries are InstanceID_Info records holding the logical name, the callbacks object and the
     * handler; there is one list per logical name.
     */
    static List InstancesQue = null;
    static List ExInstancesQue = null;

    public static IDirectIO getInstance(POSPrinterServiceDiscernment abstPOSPrinterInstance) {
        IDirectIO directIO = null;

        // The logical name must match exactly, case included.
        if (abstPOSPrinterInstance.getLogicalName().equals("TECPOSPrinter")) {
            if (InstancesQue == null) {
                InstancesQue = new ArrayList();
            }

            int count = InstancesQue.size();

            for (int i = 0; i < count; i++) {
                InstanceID_Info instanceInfo = (InstanceID_Info) InstancesQue.get(i);

                // Matching is by reference, so two service instances sharing one callbacks object
                // get the same handler.
                if (abstPOSPrinterInstance.getEventCallbacks() == instanceInfo.getEventCallbacks()) {
                    directIO = (IDirectIO) instanceInfo.getTargetClass();

                    break;
                }
            }

            // With no match, a new handler is built, which fetches its device manager, properties
            // and double-sided state for this instance.
            if (directIO == null) {
                BFPDirectIO newDirectIO = new BFPDirectIO(abstPOSPrinterInstance);

                InstanceID_Info instanceInfo = new InstanceID_Info(abstPOSPrinterInstance.getLogicalName(),
                        abstPOSPrinterInstance.getEventCallbacks(), newDirectIO);
                InstancesQue.add(instanceInfo);

                directIO = (IDirectIO) instanceInfo.getTargetClass();
            }

            return directIO;
        }

        if (abstPOSPrinterInstance.getLogicalName().equals("TECPOSPrinter_Ex")) {
            if (ExInstancesQue == null) {
                ExInstancesQue = new ArrayList();
            }

            int count = ExInstancesQue.size();

            for (int i = 0; i < count; i++) {
                InstanceID_Info instanceInfo = (InstanceID_Info) ExInstancesQue.get(i);

                if (abstPOSPrinterInstance.getEventCallbacks() == instanceInfo.getEventCallbacks()) {
                    directIO = (IDirectIO) instanceInfo.getTargetClass();

                    break;
                }
            }

            if (directIO == null) {
                BFPDirectIO newDirectIO = new BFPDirectIO(abstPOSPrinterInstance);

                InstanceID_Info instanceInfo = new InstanceID_Info(abstPOSPrinterInstance.getLogicalName(),
                        abstPOSPrinterInstance.getEventCallbacks(), newDirectIO);
                ExInstancesQue.add(instanceInfo);
                directIO = (IDirectIO) instanceInfo.getTargetClass();
            }

            return directIO;
        }

        // Reached for any logical name other than the two above.
        throw new IllegalArgumentException();
    }

    public static void deleteInstance(POSPrinterServiceDiscernment abstPOSPrinterInstance) {
        if (abstPOSPrinterInstance.getLogicalName().equals("TECPOSPrinter")) {
            // Nothing was ever registered for this name, so there is nothing to remove.
            if (InstancesQue == null) {
                return;
            }

            int count = InstancesQue.size();

            for (int i = 0; i < count; i++) {
                InstanceID_Info instanceInfo = (InstanceID_Info) InstancesQue.get(i);

                if (abstPOSPrinterInstance.getEventCallbacks() == instanceInfo.getEventCallbacks()) {
                    ((IDirectIO) instanceInfo.getTargetClass()).destructor();
                    // Removal happens right before break, so the loop never reads the shifted
                    // indices; only the first matching entry is removed.
                    InstancesQue.remove(i);

                    break;
                }
            }

            return;
        }

        if (abstPOSPrinterInstance.getLogicalName().equals("TECPOSPrinter_Ex")) {
            if (ExInstancesQue == null) {
                return;
            }

            int count = ExInstancesQue.size();

            for (int i = 0; i < count; i++) {
                InstanceID_Info instanceInfo = (InstanceID_Info) ExInstancesQue.get(i);

                if (abstPOSPrinterInstance.getEventCallbacks() == instanceInfo.getEventCallbacks()) {
                    ((IDirectIO) instanceInfo.getTargetClass()).destructor();

                    ExInstancesQue.remove(i);

                    break;
                }
            }

            return;
        }

        // Unknown logical names are refused here, as in getInstance.
        throw new IllegalArgumentException();
    }
}
