/*
 * Hands out one printer device manager per EventCallbacks object. The manager is built on the
 * first request according to the configured deviceBus and cached in the static InstancesQue list.
 * getInstance, deleteInstance and getAccessInstance all lock on the class object, so lookup,
 * creation and removal of cache entries never interleave between threads. Entries match by
 * reference identity of the callbacks, so a later request with the same callbacks gets the cached
 * manager, and deleteInstance destroys that manager and drops its entry.
 */
package jpos.toshibatec.posprinter.device;

import java.util.ArrayList;
import java.util.List;

import jpos.services.EventCallbacks;
import jpos.toshibatec.posprinter.services.InstanceID_Info;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;
import jpos.toshibatec.posprinter.setting.ISetting;
import jpos.toshibatec.posprinter.setting.POSPrinterSettingFactory;

public class POSPrinterDeviceFactory implements POSPrinterServiceConst
{
	/**
	 * Created on first use. Holds InstanceID_Info entries, each pairing a logical name, a
	 * callbacks object and its manager; it is touched only inside the class lock.
	 */
	static List InstancesQue    = null;
	static List ExInstancesQue  = null;
	
	public static IPOSPrinterDeviceManager getInstance( POSPrinterServiceDiscernment discernment )
	{
		IPOSPrinterDeviceManager retval = null; 
		Object targetClass = null;
		String deviceBus = "";

		synchronized(POSPrinterDeviceFactory.class) 
		{
			// The setting is fetched before the logical name check, but it is read only when a new
			// manager has to be built.
			ISetting setting = POSPrinterSettingFactory.getInstance(discernment);
			
			// Only the logical name "TECPOSPrinter" is accepted; any other throws
			// IllegalArgumentException before the cache is touched.
			if(discernment.getLogicalName().equals("TECPOSPrinter") == false)
			{
				throw new IllegalArgumentException();
			}
			
			
			if(InstancesQue == null){
				InstancesQue = new ArrayList();
			}
			
			// 指定されたコンポーネントが既に生成されている場合、検索して返す
			int instance_count = InstancesQue.size();
			// Linear search comparing callbacks with ==; the first match wins.
			for(int cnt = 0; cnt < instance_count; cnt++)
			{
				InstanceID_Info info = (InstanceID_Info)InstancesQue.get(cnt);
				if(discernment.getEventCallbacks() == info.getEventCallbacks())
				{
					targetClass = info.getTargetClass();
					retval = (IPOSPrinterDeviceManager)targetClass;
					break;
				}
				targetClass = null;
			}
			
			if(retval == null)
			{
				// The deviceBus value must exactly match "RS232", "USB" or "LAN" to build a
				// manager; any other throws IllegalArgumentException and stores nothing.
				deviceBus = setting.getSetting("deviceBus");
				if(deviceBus.equals("RS232")){
					targetClass = new BFPSDeviceManager(discernment);
				}else
				if(deviceBus.equals("USB")){
					targetClass = new BFPUDeviceManager(discernment);
				}else
				if(deviceBus.equals("LAN")){
					targetClass = new BFPLANDeviceManager(discernment);
				}
				if(targetClass == null){
					throw new IllegalArgumentException();
				}
			 	// The entry is stored before returning, so the next call with the same callbacks
			 	// finds this manager instead of building another.
			 	InstanceID_Info info = new InstanceID_Info(discernment.getLogicalName(), discernment.getEventCallbacks(), targetClass);
				InstancesQue.add(info);
				retval = (IPOSPrinterDeviceManager)info.getTargetClass();
			}
			targetClass = null;

		}	// synchronized
		
		return retval;
	}

	/**
	 * Calls destructor() on the manager cached for these callbacks and removes only the first
	 * matching entry. If there is no match, or getInstance has never run, it returns without doing
	 * anything.
	 */
	public static void deleteInstance( POSPrinterServiceDiscernment discernment )
	{
		Object retval = null; 
		
		synchronized(POSPrinterDeviceFactory.class) 
		{
			if(discernment.getLogicalName().equals("TECPOSPrinter") == false){
				throw new IllegalArgumentException();
			}

			if(InstancesQue == null){
				return;
			}

			int instance_count = InstancesQue.size();
			for(int cnt = 0; cnt < instance_count; cnt++)
			{
				InstanceID_Info info = (InstanceID_Info)InstancesQue.get(cnt);
				if(discernment.getEventCallbacks() == info.getEventCallbacks())
				{
					IPOSPrinterDeviceManager target = (IPOSPrinterDeviceManager)info.getTargetClass();
					target.destructor();
					retval = null;
					// The loop breaks right after the removal, so the shifted indexes and the old
					// instance_count are never used again.
					InstancesQue.remove(cnt);
					break;
				}
			}
		
		}	// synchronized
		
		retval = null;
		return; 
	}

	// 同じEventCallbacksで生成されているインスタンスの数を返す。
	public static int getAccessInstance( EventCallbacks evCB )
	{
		// Counts by reference identity. getInstance adds an entry only when none matches, so
		// entries added through it give at most 1 here.
		int retval = 0;
		synchronized(POSPrinterDeviceFactory.class) 
		{
			if(InstancesQue == null){
				InstancesQue = new ArrayList();
			}
			
			int instance_count = InstancesQue.size();
			for(int cnt = 0; cnt < instance_count; cnt++)
			{
				InstanceID_Info info = (InstanceID_Info)InstancesQue.get(cnt);
				if(evCB == info.getEventCallbacks())
				{
					retval++;
				}
			}
		}	// synchronized
		
		return retval;
	}
}
