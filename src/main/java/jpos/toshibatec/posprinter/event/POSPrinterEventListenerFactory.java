/*
 * Hands out one BFPEventListener per JavaPOS callbacks object, with a separate registry for each
 * of the logical names TECPOSPrinter and TECPOSPrinter_Ex. getInstance searches the registry for
 * that name by the callbacks held in the discernment. It creates and records a listener only when
 * none matches, so repeated calls for the same callbacks share one listener. deleteInstance finds
 * the same entry, calls the listener's destructor and drops it. Any other logical name makes
 * either method throw IllegalArgumentException.
 */
package jpos.toshibatec.posprinter.event;

import java.util.ArrayList;
import java.util.List;

import jpos.services.EventCallbacks;
import jpos.toshibatec.posprinter.services.InstanceID_Info;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;

public class POSPrinterEventListenerFactory implements POSPrinterServiceConst
{
	/**
	 * Each list is created on the first getInstance call for its name and holds InstanceID_Info
	 * records that pair callbacks with their listener.
	 */
	static List InstancesQue   = null;
	static List ExInstancesQue = null;


	public static IJavaPOSEventListener getInstance(
			POSPrinterServiceDiscernment discernment, EventCallbacks eventCallbacks
	)
	{
		IJavaPOSEventListener retObj = null;

		if( discernment.getLogicalName().equals("TECPOSPrinter") )
		{
			if( InstancesQue == null )
			{
				InstancesQue = new ArrayList();
			}

			int size = InstancesQue.size();

			for(int i=0 ;i < size; i++)
			{
				InstanceID_Info ID_info = (InstanceID_Info)InstancesQue.get(i);
				// Matching uses reference equality on the callbacks, not equals, so only the very
				// same callbacks object finds the stored listener.
				if( discernment.getEventCallbacks() == ID_info.getEventCallbacks() )
				{
					retObj = (IJavaPOSEventListener) ID_info.getTargetClass();
					break;
				}
			}

			if( retObj == null )
			{
				// The listener is built from the eventCallbacks argument, while the registry key
				// is the callbacks held by discernment.
				IJavaPOSEventListener obj = new BFPEventListener( eventCallbacks, discernment );

				InstanceID_Info ID_info = new InstanceID_Info(
						discernment.getLogicalName(),
						discernment.getEventCallbacks(),
						obj
				);

				InstancesQue.add( ID_info);
				retObj = (IJavaPOSEventListener)ID_info.getTargetClass();
			}
		}
		else if( discernment.getLogicalName().equals("TECPOSPrinter_Ex") )
		{
			if( ExInstancesQue == null )
			{
				ExInstancesQue = new ArrayList();
			}

			int size = ExInstancesQue.size();

			for(int i=0 ;i < size; i++)
			{
				InstanceID_Info ID_info = (InstanceID_Info)ExInstancesQue.get(i);
				if( discernment.getEventCallbacks() == ID_info.getEventCallbacks() )
				{
					retObj = (IJavaPOSEventListener) ID_info.getTargetClass();
					break;
				}
			}

			if( retObj == null )
			{
				IJavaPOSEventListener obj = new BFPEventListener( eventCallbacks, discernment );

				InstanceID_Info ID_info = new InstanceID_Info(
						discernment.getLogicalName(),
						discernment.getEventCallbacks(),
						obj
				);

				ExInstancesQue.add( ID_info);
				retObj = (IJavaPOSEventListener)ID_info.getTargetClass();
			}

		}
		else
		{
			throw new IllegalArgumentException();
		}

		return retObj;
	}


	/**
	 * Does nothing when the list for the name was never created or holds no entry for these
	 * callbacks.
	 */
	public static void deleteInstance( POSPrinterServiceDiscernment discernment )
	{
		if( discernment.getLogicalName().equals("TECPOSPrinter") )
		{
			if( InstancesQue == null )
			{
				return;
			}

			int size = InstancesQue.size();
			for(int i=0 ;i < size; i++){
				InstanceID_Info ID_info = (InstanceID_Info)InstancesQue.get(i);
				if( discernment.getEventCallbacks() == ID_info.getEventCallbacks() ){
					((IJavaPOSEventListener)ID_info.getTargetClass()).destructor();

					// The loop breaks right after removing by index, so it never reads the shifted
					// list or the stale size.
					InstancesQue.remove(i);

					break;
				}
			}

			return;
		}
		else if( discernment.getLogicalName().equals("TECPOSPrinter_Ex") )
		{

			if( ExInstancesQue == null )
			{
				return;
			}

			int size = ExInstancesQue.size();
			for(int i=0 ;i < size; i++)
			{
				InstanceID_Info ID_info = (InstanceID_Info)ExInstancesQue.get(i);
				if( discernment.getEventCallbacks() == ID_info.getEventCallbacks() )
				{
					((IJavaPOSEventListener)ID_info.getTargetClass()).destructor();

					ExInstancesQue.remove(i);

					break;
				}
			}

			return;
		}
		else
		{
			throw new IllegalArgumentException();
		}

	}

}
