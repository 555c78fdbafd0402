/*
 * Keeps one BFPSetting per event-callbacks object for the logical name "TECPOSPrinter", as
 * InstanceID_Info records in the static list InstancesQue. getInstance returns the record whose
 * callbacks are the same object, or creates and registers a new one. deleteInstance calls
 * destructor on the matching setting and removes its record. Any other logical name throws
 * IllegalArgumentException.
 */
package jpos.toshibatec.posprinter.setting;

import java.util.ArrayList;
import java.util.List;

import jpos.toshibatec.posprinter.services.InstanceID_Info;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;

public class POSPrinterSettingFactory implements POSPrinterServiceConst{

	static List InstancesQue = null;
	static List ExInstancesQue = null;

	public static ISetting getInstance(POSPrinterServiceDiscernment disc){

		ISetting settingInst = null;

		// 論理ﾃﾞﾊﾞｲｽ名の名前でPOSPrinterServiceのインプリメントを判定する 
		if (disc.getLogicalName().equals("TECPOSPrinter")) {
			// The list is created on first use and shared by all callers through the static field.
			if(InstancesQue == null){
				InstancesQue = new ArrayList();
			}

			int loop = InstancesQue.size();
			BFPSetting tmpSetting = null;
			InstanceID_Info tmpInstID = null;

			for(int cnt=0; cnt<loop; cnt++){
				tmpInstID = (InstanceID_Info)InstancesQue.get(cnt);
				// The match is by reference identity, so two equal but distinct callback objects
				// get separate settings.
				if(disc.getEventCallbacks() == tmpInstID.getEventCallbacks()){
					tmpSetting = (BFPSetting)tmpInstID.getTargetClass();
					break;
				}
			}

			if(tmpSetting == null){
				tmpSetting = new BFPSetting();
				tmpInstID = new InstanceID_Info(disc.getLogicalName(), disc.getEventCallbacks(),tmpSetting);
				InstancesQue.add(tmpInstID);
				tmpSetting = (BFPSetting)tmpInstID.getTargetClass();
			}
			settingInst = tmpSetting;
		}
		else {
			throw new IllegalArgumentException();
		}
		
		return settingInst;
	}
	
	public static void deleteInstance(POSPrinterServiceDiscernment disc){

		   // 論理ﾃﾞﾊﾞｲｽ名の名前でPOSPrinterServiceのインプリメントを判定する
		InstanceID_Info tmpInfo = null;

		  if (disc.getLogicalName().equals("TECPOSPrinter")) {

		   if(InstancesQue == null){
		    return;
		   }

		   int loop = InstancesQue.size();
		   for(int cnt=0; cnt<loop; cnt++){
		    tmpInfo = (InstanceID_Info)InstancesQue.get(cnt);
		    if(disc.getEventCallbacks() == tmpInfo.getEventCallbacks()){
		     ((ISetting)tmpInfo.getTargetClass()).destructor();
		     // The loop breaks right after the removal, so the bound taken before the loop is
		     // never used on the shorter list.
		     InstancesQue.remove(cnt);
		     break;
		    }
		   }
		  }
		  else{
		   throw new IllegalArgumentException();
		  }
	}
	
}
