package jpos.toshibatec.posprinter.event;

import java.util.ArrayList;
import java.util.List;

import jpos.toshibatec.posprinter.services.InstanceID_Info;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;

/**
 * Keeps one JavaPOSEventManager per EventCallbacks object, so the service, its device manager and
 * its check-health handler share one event queue.
 */
public class POSPrinterEventManagerFactory implements POSPrinterServiceConst
{
	static List InstancesQue = null;

	/**
	 * A repeat call returns the existing manager unchanged; listener is set only on a new one. The
	 * device managers ask with a null listener, and the service sets the real one itself. Only the
	 * logical name "TECPOSPrinter" is accepted; any other throws IllegalArgumentException.
	 */
	public static JavaPOSEventManager getInstance(
			POSPrinterServiceDiscernment discernment, IJavaPOSEventListener listener
	)
	{
		JavaPOSEventManager retObj = null;

		synchronized(POSPrinterEventManagerFactory.class)
		{
			if( discernment.getLogicalName().equals("TECPOSPrinter") == false )
			{
				throw new IllegalArgumentException();
			}

			if( InstancesQue == null )
			{
				InstancesQue = new ArrayList();
			}

			int size = InstancesQue.size();
			for(int i=0 ;i < size; i++)
			{
				InstanceID_Info ID_info = (InstanceID_Info)InstancesQue.get(i);
				if( discernment.getEventCallbacks() == ID_info.getEventCallbacks() )
				{
					retObj = (JavaPOSEventManager)ID_info.getTargetClass();
					break;
				}
			}

			if( retObj == null )
			{
				JavaPOSEventManager obj = new JavaPOSEventManager();
				obj.setEventListener(listener);

				InstanceID_Info ID_info = new InstanceID_Info(
						discernment.getLogicalName(),
						discernment.getEventCallbacks(),
						obj
				);

				InstancesQue.add(ID_info);
				retObj = (JavaPOSEventManager)ID_info.getTargetClass();
			}
		}	// synchronized

		return retObj;
	}

	/**
	 * Calls destructor on the matching manager and forgets it. With no list or no match this does
	 * nothing; an unknown name throws IllegalArgumentException.
	 */
	public static void deleteInstance( POSPrinterServiceDiscernment discernment )
	{
		synchronized(POSPrinterEventManagerFactory.class)
		{
			if( discernment.getLogicalName().equals("TECPOSPrinter") == false )
			{
				throw new IllegalArgumentException();
			}

			if( InstancesQue == null )
			{
				return;
			}

			int size = InstancesQue.size();
			for(int i=0 ;i < size; i++)
			{
				InstanceID_Info ID_info = (InstanceID_Info)InstancesQue.get(i);
				if( discernment.getEventCallbacks() == ID_info.getEventCallbacks() )
				{
					((JavaPOSEventManager)ID_info.getTargetClass()).destructor();

					// Removing inside the loop is sound only because the loop breaks right after.
					InstancesQue.remove(i);
					break;
				}
			}
		}	// synchronized
	}
}
