/*
 * Runs the JavaPOS checkHealth levels for the printer. The internal level is always refused, the
 * external level prints one test line, and the interactive level opens a modal dialog. The
 * constructor looks up the device manager, event manager, property data, double-side info and
 * settings by one discernment key. In an interactive session this object is both the dialog's
 * button callback (btnPerformed) and the event listener (changeEventState). Button presses write
 * device commands through printByteData, which reports errors in the dialog's idle field, while
 * status-update events update cover, paper and power flags and the dialog's active field.
 */
package jpos.toshibatec.posprinter.checkhealth;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.toshibatec.posprinter.device.BFPDeviceConst;
import jpos.toshibatec.posprinter.device.BFPDeviceState;
import jpos.toshibatec.posprinter.device.DoubleSideInfo;
import jpos.toshibatec.posprinter.device.IPOSPrinterDeviceManager;
import jpos.toshibatec.posprinter.device.POSPrinterDeviceFactory;
import jpos.toshibatec.posprinter.event.EventQueueData;
import jpos.toshibatec.posprinter.event.IJavaPOSEventListener;
import jpos.toshibatec.posprinter.event.JavaPOSEventManager;
import jpos.toshibatec.posprinter.event.POSPrinterEventManagerFactory;
import jpos.toshibatec.posprinter.propdata.POSPrinterPropData;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;
import jpos.toshibatec.posprinter.setting.ISetting;
import jpos.toshibatec.posprinter.setting.POSPrinterSettingFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public  class BFPCheckHealth implements ICheckHealth, IDialogCallBacks,
											IJavaPOSEventListener, 
											JposConst,
											POSPrinterConst, 	 
											POSPrinterServiceConst, 
											BFPDeviceConst
{
	private static Log logger = LogFactory.getLog(BFPCheckHealth.class);
	
	private POSPrinterPropData						propdata						= null;
	
	private JavaPOSEventManager						eventMgr	 					= null;
	
	private IPOSPrinterDeviceManager				deviceMgr						= null;
	
	/**
	 * Non-null only while an interactive dialog is open; btnPerformed sets it to null on OK, Error
	 * or close, and the print helpers and the event handler test it before writing status text.
	 */
	private POSPrinterCheckHealthDialog				chDialog						= null;
	private DoubleSideInfo 							dsInfo							= null;
	private POSPrinterServiceDiscernment			discernment						= null;
	private ISetting								setting 						= null;

	/**
	 * Latest power, cover and paper condition, changed only by status-update events in
	 * changeEventState; InteractiveCheckHealth does not reset them, so values remain from earlier
	 * sessions.
	 */
	private int powerState	= JposConst.JPOS_PS_UNKNOWN;
	private boolean coverOpen= false;
	private boolean paperLow = false;
	private boolean paperEnd = false;
	

	/**
	 * Each collaborator is looked up by the same discernment, so all of them refer to one device
	 * configuration.
	 */
	public BFPCheckHealth(POSPrinterServiceDiscernment discernment){
		this.discernment = discernment;
		
		deviceMgr		=	POSPrinterDeviceFactory.getInstance(discernment);
		eventMgr		= 	POSPrinterEventManagerFactory.getInstance(discernment,null);
		propdata		= 	POSPrinterPropData.getInstance(discernment); 
		dsInfo			= 	DoubleSideInfo.getInstance(discernment); 
		this.setting = POSPrinterSettingFactory.getInstance(discernment);
		
	}

	/**
	 * After this call the instance must not be used again. The DoubleSideInfo entry is deleted
	 * before discernment is cleared because discernment is the key that identifies it.
	 */
	public void destructor() {
		deviceMgr	=	null;
		eventMgr	=	null;
		propdata	=	null;
		DoubleSideInfo.deleteInstance(discernment);
		dsInfo		=	null;
		discernment = null;	
	}

	/**
	 * The internal level is not supported: it records the result text and always throws
	 * JPOS_E_ILLEGAL.
	 */
	public void InternalCheckHealth() throws JposException {
		propdata.setCheckHealthText("Internal HCheck :not supported");
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/**
	 * Refused with JPOS_E_BUSY while async mode is on. Otherwise one line is written
	 * synchronously. A JposException from the write is rethrown as JPOS_E_FAILURE, and the success
	 * text is set only when the write returns.
	 */
	public void ExternalCheckHealth() throws JposException {
		if(propdata.getAsyncMode()==true)
		{
			propdata.setCheckHealthText("External HCheck: Busy");
			throw new JposException(JposConst.JPOS_E_BUSY);
		}	
				
		try{
			printStringData("TEC POSPrinter JPOS checkHealth:External" + "\n");
		}
		catch(Exception e){
			propdata.setCheckHealthText("External HCheck: Error");
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		propdata.setCheckHealthText("External HCheck: Successful");

		
	}

	public void InteractiveCheckHealth() throws JposException {
		if(propdata.getAsyncMode()==true)
		{
			propdata.setCheckHealthText("Interactive HCheck: Busy");
			throw new JposException(JposConst.JPOS_E_BUSY);
		}
		
		try{
			// An invisible frame owns the modal dialog and is disposed after the dialog returns.
			JFrame owner = new JFrame();
			chDialog = new POSPrinterCheckHealthDialog(owner,true);
				
			// the dual side print button is hidden for this model
			if(setting.getSetting("modelName").compareToIgnoreCase("TRST-C10BI")==0){
				logger.info("Model Name "+setting.getSetting("modelName"));
				chDialog.setDualSideVisible(false);
			}
			
			// Fills the active status field from a direct device query before any event arrives,
			// so the dialog does not open blank.
			checkDeviceState();

			// The listener and callbacks must be registered before setVisible, because
			// setVisible(true) on a modal dialog blocks here until the dialog closes.
			eventMgr.setEventListener(this);
			chDialog.setCallbacks(this);

			logger.info("SetVisible");
			
			// Blocks until btnPerformed disposes the dialog on OK, Error or window close; only
			// then is the owner frame disposed.
			chDialog.setVisible(true);
			owner.dispose();
		}catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		
	}

	/**
	 * Codes -1, -2 and -3 end the session with a result text and dispose the dialog; codes 0 to 5
	 * send test output. Print exceptions stop here, after printByteData or printBitmapData has
	 * already written any device error text to the idle field.
	 */
	public void btnPerformed(int btnNumber) {
		byte data4Print[] = null;
		String firstReflectionSideData = "Back Side\n\r";
		String secondReflectionSideData= "Front Side\n\r";
		
		try
		{
			switch(btnNumber)
			{
			case -1:	// OK
				propdata.setCheckHealthText("Interactive HCheck:Successful");
				chDialog.dispose();
				chDialog = null;
				break;
			case -2:	// Error
				propdata.setCheckHealthText("Interactive HCheck:Error");

				chDialog.dispose();
				chDialog = null;
				break;
			case -3:	// dialog window closed
				propdata.setCheckHealthText("Interactive HCheck:Successful");
				chDialog.dispose();
				chDialog = null;
				break;
			case 0:	// Print ASCII Code
				// Prints one receipt line: RecLineChars characters, or all 62 of the string when
				// RecLineChars is larger.
				printStringData("1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".substring(0, Math.min(62, propdata.getRecLineChars())) +"\n");

				break;



			case 1:	// Print 'H'
				// Uses the same length rule as the ASCII line: RecLineChars 42 prints 42 'H', and
				// RecLineChars 80 prints 62.
				printStringData("HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH".substring(0, Math.min(62, propdata.getRecLineChars())) +"\n");

				break;
			case 2:	// Feed
				// The constant is cloned so that setting index 2 to 0xFF does not change the
				// shared command array.
				byte[]	array		=	DEV_CMD_Feed_Dots.clone();
				
				array[2] = (byte)0xFF;
				printByteData(array);

				break;
			case 3:	// Cut
					
				printByteData(DEV_CMD_Partial_Cut.clone());

				break;
			case 4:	// Bitmap
				printBitmapData();

				break;
				
			case 5:   // Dual Side Print
				// The pieces are gathered in order: the print mode command, the back marker and
				// ten back lines, the front marker and ten front lines, the start command, then an
				// optional mode command. byteListSize keeps the running total so the whole job is
				// joined and sent in one write.
				List byteData2Print = new ArrayList();
				int byteListSize = 0;
				
	
				//　ＤＭデータ作成  裏面への印刷モードを発行 
				data4Print =	DEV_CMD_2ST_PrintingMode2.clone();
				byteData2Print.add(data4Print);
				byteListSize += data4Print.length;
				
				//　ＤＭデータ裏面作成 
				data4Print =	DEV_CMD_TPS_Back.clone();
				byteData2Print.add(data4Print);
				byteListSize += data4Print.length;
				
				// The same array is added ten times; it is only read during the join, so sharing
				// it is harmless.
				data4Print = POSPrinterServiceDiscernment.StringToByteArrangement(firstReflectionSideData);
				for(int i = 0 ; i< 10 ; i++ ){
					byteData2Print.add(data4Print);
					byteListSize += data4Print.length;
				}
				
				
				// ＤＭデータ表面作成 
				data4Print =	DEV_CMD_TPS_Front.clone();
				byteData2Print.add(data4Print);
				byteListSize += data4Print.length;
				
				data4Print = POSPrinterServiceDiscernment.StringToByteArrangement(secondReflectionSideData);
				for(int i = 0 ; i< 10 ; i++ ){
					byteData2Print.add(data4Print);
					byteListSize += data4Print.length;
				}
				
				// ＤＭデータ印刷モード発行
				data4Print =	S_DPRINT_START.clone();
				byteData2Print.add(data4Print);
				byteListSize += data4Print.length;
				
				
				// Mode 2 adds nothing after the start command. Modes 1 and 3 pick their own
				// commands, and 0 or any other value uses mode 0's command.
				switch (dsInfo.get2STRetMode()) {
				case 1: //搬送パターン１
					data4Print =	DEV_CMD_2ST_PrintingMode1.clone();
					break;
				case 3:// 搬送パターン３
						data4Print =	DEV_CMD_2ST_PrintingMode3.clone();
						break;
				case 2://搬送パターン２
					data4Print =	null;
					break;
				case 0://搬送パターン０
				default:
					data4Print =	DEV_CMD_2ST_PrintingMode0.clone();
					break;
				}
				if(data4Print!=null){
					byteData2Print.add(data4Print);
					byteListSize += data4Print.length;
				}

				// byteListSize is positive here, so convByteListToByte allocates exactly that many
				// bytes without summing the list again.
				byte[] arrayData2Print =	convByteListToByte(byteData2Print,byteListSize);
				byteData2Print.clear();
				
				printByteData(arrayData2Print);
				
				break;
			default:	
				
				break;
			}//switch
		}
		catch(final JposException e)
		{
					
		}
		catch (Exception e)
		{
		}

	}

	/**
	 * Data, error, output-complete and unknown kinds return RET_REMOVE with no further handling.
	 * Only direct-IO and status-update events reach the mode checks: MODE_ADD_EVENT gives
	 * RET_FIRE_NOW, MODE_FIRE_EVENT gives RET_REMOVE, any other mode gives -1.
	 */
	public int changeEventState(int mode, Object o) {
		DataEvent data = null;
		DirectIOEvent direct = null;
		ErrorEvent error = null;
		OutputCompleteEvent complete = null;
		StatusUpdateEvent update = null;
		String text = "";
		
		// The cast assumes each queued object is an EventQueueData.
		int eventCode =  ((EventQueueData)o).getKind();

		switch(eventCode)
		{
		case JavaPOSEventManager.EVENT_KIND_DATA:	// data event
			data = (DataEvent)(((EventQueueData)o).getEvent());
			return RET_REMOVE;
		case JavaPOSEventManager.EVENT_KIND_DIRECTIO:	// direct IO event
			direct = (DirectIOEvent)(((EventQueueData)o).getEvent());
			break;
		case JavaPOSEventManager.EVENT_KIND_ERROR:	// error event
			error = (ErrorEvent)(((EventQueueData)o).getEvent());
			return RET_REMOVE;
		case JavaPOSEventManager.EVENT_KIND_OUTPUTCOMPLETE:	// output complete event
			complete = (OutputCompleteEvent)(((EventQueueData)o).getEvent());
			return RET_REMOVE;
		case JavaPOSEventManager.EVENT_KIND_STATUSUPDATE:	// status update event
			update = (StatusUpdateEvent)(((EventQueueData)o).getEvent());
			break;
		default:
			return RET_REMOVE;
		}
	
		if(mode == MODE_ADD_EVENT)
		{
			return RET_FIRE_NOW;
		}
		if(mode == MODE_FIRE_EVENT)
		{
			// A direct-IO event in fire mode is removed without any state change.
			if(eventCode == JavaPOSEventManager.EVENT_KIND_STATUSUPDATE)
			{
				// A status not listed here returns RET_REMOVE without touching the dialog text.
				switch(update.getStatus()){
				 case POSPrinterConst.PTR_SUE_COVER_OPEN: 
					 coverOpen = true;
				 	break;
				 case POSPrinterConst.PTR_SUE_COVER_OK :
					 coverOpen = false;
				    break;
				 case POSPrinterConst.PTR_SUE_REC_EMPTY:
					 paperEnd = true;
					 paperLow = true;
				 	break;
				 case POSPrinterConst.PTR_SUE_REC_NEAREMPTY:
					 paperEnd = false;
					 paperLow = true;
				 	break;
				 case POSPrinterConst.PTR_SUE_REC_PAPEROK: 
					 paperEnd = false;
					 paperLow = false;
				  	break;
				 case JposConst.JPOS_SUE_POWER_ONLINE:
				        powerState = JposConst.JPOS_PS_ONLINE;
					    break;
				 case JposConst.JPOS_SUE_POWER_OFF:
				        powerState = JposConst.JPOS_PS_OFF;
					    break;
				 case JposConst.JPOS_SUE_POWER_OFFLINE:
				        powerState = JposConst.JPOS_PS_OFFLINE;
					    break;
				 case JposConst.JPOS_SUE_POWER_OFF_OFFLINE:
				        powerState = JposConst.JPOS_PS_OFF_OFFLINE;
					    break;
				 default :
					 return RET_REMOVE;
				}
				// The text follows a priority order: power off/offline, power off, cover open,
				// paper end, paper near end. For example, cover open together with paper near end
				// shows only "Cover Open". Online and offline power states fall through to the
				// cover and paper checks.
				if(powerState == JposConst.JPOS_PS_OFF_OFFLINE){
					text = "Power Off or Offline";
				}else if (powerState == JposConst.JPOS_PS_OFF){
					text = "Power Off";
				}else if(coverOpen==true){
					text = "Cover Open";	
				}else if (paperEnd==true){
					text = "Paper End";
				}else if (paperLow==true){
					text = "Paper NearEnd";
				}else{
					text = "";
				}
				
				// The dialog may already be closed while this check health is still the listener.
				if(chDialog != null){
					chDialog.setStatusActive(text);
				}
			}
			return RET_REMOVE;
		}

		return -1;
	}
	
	/**
	 * Queries the device with deviceIOCtrl request 1 and maps the returned state to the same
	 * priority of texts as the event path; when nothing matches, the field is set to empty. This
	 * reading does not seed the flags used by changeEventState.
	 */
	private void checkDeviceState() throws JposException {
		String		text		=	"";
		BFPDeviceState state = (BFPDeviceState) deviceMgr.deviceIOCtrl(
				1,
				null);
		if(state.getPowerState() == 4){
			text = "Power Off or Offline";
		}else if(state.getPowerState() == 2){
			text = "Power Off";
		}else if(state.getCoverState() == 1){
			text = "Cover Open";
		}else if(state.getPaperState() == 2){
			text = "Paper End";		
		}else if(state.getPaperState() == 1){
			text = "Paper NearEnd";
		}
		chDialog.setStatusActive(text);	
	}

	
	/**
	 * Converts the text with convStringToByte, then writes it with printByteData; a JposException
	 * from either step propagates to the caller.
	 */
	private void printStringData(String stringData) throws JposException
	{
		byte[]		byteData	=	null;
		
		try
		{
			byteData	=	convStringToByte(stringData);
			printByteData(byteData);
		}
		catch(JposException e)
		{
			throw e;
		}
		catch(Exception e)
		{
		}
			
	}
	
	
	/**
	 * Encodes through OEM code page 437 with the usingUnicode setting passed along. Any failure is
	 * wrapped as JPOS_E_FAILURE with the original exception as the cause.
	 */
	private byte[] convStringToByte(String	stringData) throws JposException
	{
		byte[]			array	=	null;
		
		try
		{
			array	=	new byte[stringData.length()];
			String usingUnicod = this.setting.getSetting("usingUnicode");
			array	=	POSPrinterServiceDiscernment.UnicodeToOEMCodePage(437,stringData, usingUnicod);	
		}
		catch(Exception e)
		{
			throw new JposException(JposConst.JPOS_E_FAILURE, "UnicodeToOEMCodePage error. error message = " + e.getMessage(), e);
		}
		
		return array;
	}
	
	
	/**
	 * Prints logo.bmp on the receipt station as-is and left-aligned. On success the idle field is
	 * cleared; on a JposException the idle text is set by the same rules as printByteData, and the
	 * exception is rethrown.
	 */
	private void printBitmapData() throws JposException
	{
		try
		{
			this.deviceMgr.printBitmap(POSPrinterConst.PTR_S_RECEIPT,"logo.bmp",POSPrinterConst.PTR_BM_ASIS,POSPrinterConst.PTR_BM_LEFT);
			if(chDialog != null){
				chDialog.setStatusIdle("");
			}
		}
		catch(final JposException e)
		{
			if(chDialog != null){
				switch(e.getErrorCode())
				{
				case JposConst.JPOS_E_NOHARDWARE:
					chDialog.setStatusIdle("Power Off");
					break;
				case JposConst.JPOS_E_FAILURE:
					chDialog.setStatusIdle("Hardware Error");
					break;
				case JposConst.JPOS_E_EXTENDED:
					switch (e.getErrorCodeExtended()) {
					case POSPrinterConst.JPOS_EPTR_REC_EMPTY:
						chDialog.setStatusIdle("Paper End");
						break;
					case POSPrinterConst.JPOS_EPTR_COVER_OPEN:
						chDialog.setStatusIdle("Cover Open");
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}				
			}
			throw e;			
		}
		catch (Exception e)
		{
		}
	
	}
	
	
	/**
	 * This is the only raw write path. Success clears the idle field. On a JposException, no
	 * hardware shows "Power Off", failure shows "Hardware Error", and extended receipt-empty or
	 * cover-open show "Paper End" or "Cover Open". Other codes leave the text unchanged, and the
	 * exception is then rethrown.
	 */
	private void printByteData(byte[] data) throws JposException
	{
		try
		{
			this.deviceMgr.writeDevice(data);
			if(chDialog != null){
				chDialog.setStatusIdle("");
			}
		}
		catch(final JposException e)
		{
			if(chDialog != null){
				switch(e.getErrorCode())
				{
				    case JposConst.JPOS_E_NOHARDWARE:
					    chDialog.setStatusIdle("Power Off");
					    break;
				    case JposConst.JPOS_E_FAILURE:
					    chDialog.setStatusIdle("Hardware Error");
					    break;
				case JposConst.JPOS_E_EXTENDED:
					switch (e.getErrorCodeExtended()) {
					case POSPrinterConst.JPOS_EPTR_REC_EMPTY:
						chDialog.setStatusIdle("Paper End");
						break;
					case POSPrinterConst.JPOS_EPTR_COVER_OPEN:
						chDialog.setStatusIdle("Cover Open");
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
			throw e;
		}
		catch (Exception e)
		{
		}
		
	}
	
	/**
	 * Joins the arrays in list order. A length of zero or less makes it sum the pieces first; a
	 * positive length is used as given, so it must equal the real total. Example: pieces of 3 and
	 * 4 bytes with length 0 give a 7-byte array.
	 */
	private byte[] convByteListToByte(List list,int length) throws JposException {

		byte[]	array		=	null;
		if(length>0){
			array = new byte[length];
		}else{
			for(int i= 0;i<list.size();i++){
				byte[] tmpByte = (byte[])list.get(i);	
				length += tmpByte.length;
			}
			array = new byte[length];
		}
		int index = 0;
		
		for(int i = 0;i<list.size();i++){
			byte[] tmpByte = (byte[])list.get(i);	
			for(int j=0; j<tmpByte.length;j++){
				array[index++] = tmpByte[j];
			}
		}
		return array;
	}
	

}
