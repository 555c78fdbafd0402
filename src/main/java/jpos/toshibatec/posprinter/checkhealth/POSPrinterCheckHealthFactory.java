package jpos.toshibatec.posprinter.checkhealth;

import java.util.ArrayList;
import java.util.List;

import jpos.toshibatec.posprinter.services.InstanceID_Info;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;

/**
 * Keeps one BFPCheckHealth per event-callbacks object for the TECPOSPrinter logical name. Any
 * other name is rejected with IllegalArgumentException.
 */
public class POSPrinterCheckHealthFactory implements POSPrinterServiceConst {
    static List InstancesQue = null;

    public static ICheckHealth getInstance(POSPrinterServiceDiscernment abstPOSPrinterInstance) {
        ICheckHealth checkHealth = null;

        if (abstPOSPrinterInstance.getLogicalName().equals("TECPOSPrinter")) {
            // The list is created on first use, and deleteInstance returns quietly while it is
            // still null.
            if (InstancesQue == null) {
                InstancesQue = new ArrayList();
            }

            int count = InstancesQue.size();

            for (int i = 0; i < count; i++) {
                InstanceID_Info instanceInfo = (InstanceID_Info) InstancesQue.get(i);

                // Matching uses reference identity on the callbacks object.
                if (abstPOSPrinterInstance.getEventCallbacks() == instanceInfo.getEventCallbacks()) {
                    checkHealth = (ICheckHealth) instanceInfo.getTargetClass();

                    break;
                }
            }

            if (checkHealth == null) {
                BFPCheckHealth newCheckHealth = new BFPCheckHealth(abstPOSPrinterInstance);

                InstanceID_Info instanceInfo = new InstanceID_Info(abstPOSPrinterInstance.getLogicalName(),
                        abstPOSPrinterInstance.getEventCallbacks(), newCheckHealth);
                InstancesQue.add(instanceInfo);

                checkHealth = (ICheckHealth) instanceInfo.getTargetClass();
            }

            return checkHealth;
        }

        throw new IllegalArgumentException();
    }

    public static void deleteInstance(POSPrinterServiceDiscernment abstPOSPrinterInstance) {
        if (abstPOSPrinterInstance.getLogicalName().equals("TECPOSPrinter")) {
            if (InstancesQue == null) {
                return;
            }

            int count = InstancesQue.size();

            for (int i = 0; i < count; i++) {
                InstanceID_Info instanceInfo = (InstanceID_Info) InstancesQue.get(i);

                // destructor releases the shared DoubleSideInfo before the entry is removed. The
                // loop stops right after the removal.
                if (abstPOSPrinterInstance.getEventCallbacks() == instanceInfo.getEventCallbacks()) {
                    ((ICheckHealth) instanceInfo.getTargetClass()).destructor();
                    InstancesQue.remove(i);

                    break;
                }
            }

            return;
        }

        throw new IllegalArgumentException();
    }
}
