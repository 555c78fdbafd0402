package jpos.toshibatec.posprinter.event;

import java.util.ArrayList;
import java.util.List;

import jpos.toshibatec.posprinter.services.InstanceID_Info;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;

/**
 * Keeps one JavaPOSEventThread per EventCallbacks object. Each thread is built on the event
 * manager that POSPrinterEventManagerFactory keeps for the same service instance.
 */
public class POSPrinterEventThreadFactory implements POSPrinterServiceConst
{
	static List InstancesQue = null;

	/**
	 * A repeat call returns the existing thread unchanged; listener is given only to a new one.
	 * The device managers ask first with a null listener, and the service sets the real one
	 * before it begins the thread at claim. Only the logical name "TECPOSPrinter" is accepted;
	 * any other throws IllegalArgumentException.
	 */
	public static JavaPOSEventThread getInstance(
			POSPrinterServiceDiscernment discernment, IJavaPOSEventListener listener
	)
	{
		JavaPOSEventThread retObj = null;

		synchronized(POSPrinterEventThreadFactory.class)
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
					retObj = (JavaPOSEventThread)ID_info.getTargetClass();
					break;
				}
			}

			if( retObj == null )
			{
				JavaPOSEventManager eventMgr = POSPrinterEventManagerFactory.getInstance(discernment, listener);
				JavaPOSEventThread obj = new JavaPOSEventThread(listener, eventMgr);

				InstanceID_Info ID_info = new InstanceID_Info(
						discernment.getLogicalName(),
						discernment.getEventCallbacks(),
						obj
				);

				InstancesQue.add(ID_info);
				retObj = (JavaPOSEventThread)ID_info.getTargetClass();
			}
		}	// synchronized

		return retObj;
	}

	/**
	 * Stops the matching thread if it still runs, and forgets it. With no list or no match this
	 * does nothing; an unknown name throws IllegalArgumentException.
	 */
	public static void deleteInstance( POSPrinterServiceDiscernment discernment )
	{
		synchronized(POSPrinterEventThreadFactory.class)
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
					// terminateThread returns at once when the thread has already ended.
					((JavaPOSEventThread)ID_info.getTargetClass()).terminateThread(1000);

					// Removing inside the loop is sound only because the loop breaks right after.
					InstancesQue.remove(i);
					break;
				}
			}
		}	// synchronized
	}
}
