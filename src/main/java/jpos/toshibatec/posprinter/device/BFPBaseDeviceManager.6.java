package jpos.toshibatec.posprinter.device;
import java.util.ArrayList;
import java.util.List;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.toshibatec.posprinter.event.JavaPOSEventManager;
import jpos.toshibatec.posprinter.propdata.POSPrinterPropData;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;
import jpos.toshibatec.posprinter.setting.ISetting;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Printer device manager. It builds the initialization commands, runs the async write thread over
 * asyncList, and turns 4-byte status replies into state properties and status events.
 */
public class BFPBaseDeviceManager implements IPOSPrinterDeviceManager
										   , JposConst, POSPrinterConst, POSPrinterServiceConst, BFPDeviceConst ,Runnable
{
	private static Log logger = LogFactory.getLog(BFPBaseDeviceManager.class);	

	
	
	//********************************************************************
	//internal component
	protected JavaPOSEventManager eventMgr = null;
	protected IPOSPrinterDeviceManager deviceMgr = null;
	protected POSPrinterPropData	propdata = null;
	protected POSPrinterServiceDiscernment discernment = null;
	protected ISetting setting = null;
	
	//********************************************************************
	//thread
	private Thread asyncWriteThread = null;
	/**
	 * Polled by run() on each pass; setting it ends the loop and leaves the state at 2.
	 */
	private boolean killAWThread = false;
	private boolean suspendFlag = false;
	// 1:begining 2:end 3:suspend
	private int stateAWThread = 2;
	
	//********************************************************************
	//field
	private BFPDeviceState deviceState = null;
	/**
	 * Passed to makeSetFontTypeCmd when the printer is initialized.
	 */
	private int fontType = 1;
	/**
	 * The writer thread treats a null list like an empty one. The head entry is the job currently
	 * being written.
	 */
	private List asyncList = null;
	
	//********************************************************************
	//initializePrinter
	//********************************************************************
	public void initPrinter() throws JposException
	{
		byte[] d = null;
		byte[] diInitCmdArray = null;
		byte[] diKanjiOnCmdArray = null;
		byte[] diSetIntArray = null;
		byte[] diSetCodePageArray = null;
		int diInt = 0;
		String strBus = "";
		String strCodePage = "";
		String strCountry = "";
		String strCutType = "";
		String strFonttype = "";
		byte[] diNormalArray = null;
		byte[] diStatusArray = null;
		byte[] diStatusAuto = null;
		String strLineSpacing = "";
		String strminRecLine = "";
		int minRecLine = 0;
		byte[] diMinRecArray = null;
		String strMode = "";
		String strAuto = "";
		String strSwap = "";
		String strUD = "";
		String strSpace = "";
		String strDBCS = "";
		
		List wList = new ArrayList();
		
		// strDBCS holds the device bus setting here; it is reused for DBCSMode further down.
		strDBCS = setting.getSetting("deviceBus");
		// On the parallel bus only, these three bytes go ahead of the initialize command.
		if (strDBCS.equals("DEVICE_BUS_Parallel") == true) {
			byte[] diD = {13, 13, 0};
			wList.add(diD);
			diD = null;
		}
		// *** initialize command
		wList.add((byte[]) DEV_CMD_Initialize_Printer.clone());
		diInitCmdArray = null;
			
		// *** country setting
		strCountry = setting.getSetting("country");
		strDBCS = setting.getSetting("DBCSMode");
		// kanji mode for China, or for Korea when DBCS mode is on
		if (strCountry.equalsIgnoreCase("China") || (strCountry.equalsIgnoreCase("Korea")&&strDBCS.equalsIgnoreCase("1"))) {
			wList.add((byte[]) DEV_CMD_Kanji_On.clone());
			diKanjiOnCmdArray = null;
		}
		// *** international character set command
		diSetIntArray = (byte[]) DEV_CMD_Select_International.clone();
		// A country not in this list leaves diInt at 0, the same as US and China.
		if (strCountry.equalsIgnoreCase("US")) {
			diInt = 0x00;
		}else if (strCountry.equalsIgnoreCase("France")) {
			diInt = 0x01;
		}else if (strCountry.equalsIgnoreCase("Germany")) {
			diInt = 0x02;
		}else if (strCountry.equalsIgnoreCase("UK")) {
			diInt = 0x03;
		}else if (strCountry.equalsIgnoreCase("Denmark1")) {
			diInt = 0x04;
		}else if (strCountry.equalsIgnoreCase("Sweden")) {
			diInt = 0x05;
		}else if (strCountry.equalsIgnoreCase("Italy")) {
			diInt = 0x06;
		}else if (strCountry.equalsIgnoreCase("Spain")) {
			diInt = 0x07;
		}else if (strCountry.equalsIgnoreCase("Japan")) {
			diInt = 0x08;
		}else if (strCountry.equalsIgnoreCase("Norway")) {
			diInt = 0x09;
		}else if (strCountry.equalsIgnoreCase("Denmark2")) {
			diInt = 0x0A;
		}else if (strCountry.equalsIgnoreCase("Spain2")) {
			diInt = 0x0B;
		}else if (strCountry.equalsIgnoreCase("Latin")) {
			diInt = 0x0C;
		}else if (strCountry.equalsIgnoreCase("Korea")) {
			diInt = 0x0D;
		}else if (strCountry.equalsIgnoreCase("China")) {
			diInt = 0x00;
		}
		// The command constant is cloned, so only the copy's last byte is replaced and the shared
		// array stays unchanged.
		diSetIntArray[DEV_CMD_Select_International.length - 1] = (byte) diInt;
		wList.add(diSetIntArray);
		diSetIntArray = null;
			
		//*** CodePage setting
		strCodePage = setting.getSetting("codepage");
		diSetCodePageArray = (byte[]) DEV_CMD_Select_CodePage.clone();
		// The code page values are not consecutive; no entry maps to 0x01.
		if (strCodePage.equalsIgnoreCase("437")) {
			diInt = 0x00;
		}else if (strCodePage.equalsIgnoreCase("850")) {
			diInt = 0x02;
		}else if (strCodePage.equalsIgnoreCase("860")) {
			diInt = 0x03;
		}else if (strCodePage.equalsIgnoreCase("863")) {
			diInt = 0x04;
		}else if (strCodePage.equalsIgnoreCase("865")) {
			diInt = 0x05;
		}else if (strCodePage.equalsIgnoreCase("852")) {
			diInt = 0x06;
		}else if (strCodePage.equalsIgnoreCase("866")) {
			diInt = 0x07;
		}else if (strCodePage.equalsIgnoreCase("857")) {
			diInt = 0x08;
		}else if (strCodePage.equalsIgnoreCase("1252")) {
			diInt = 0x09;
		}else if (strCodePage.equalsIgnoreCase("858")) {
			diInt = 0x0A;
		}else if (strCodePage.equalsIgnoreCase("1253")) {
			diInt = 0x0B;
		}else if (strCodePage.equalsIgnoreCase("1254")) {
			diInt = 0x0C;
		}else if (strCodePage.equalsIgnoreCase("1256")) {
			diInt = 0x0D;
		}
		diSetCodePageArray[DEV_CMD_Select_CodePage.length - 1] = (byte) diInt;
		wList.add(diSetCodePageArray);
		diSetCodePageArray = null;

		// font type command
		diNormalArray = makeSetFontTypeCmd(fontType);
		wList.add(diNormalArray);
		diNormalArray = null;
			
		//*** 2ST printing mode settings
		strMode = setting.getSetting("2STPrintingMode");
		strSwap = setting.getSetting("2STSwapFrontBackSide");
		strminRecLine = setting.getSetting("2STMinRecLength");
		strUD = setting.getSetting("2STUpsideDown");
		if (strMode.equalsIgnoreCase("0")) {
			wList.add((byte[]) DEV_CMD_2ST_PrintingMode0.clone());
			diStatusAuto = null;
		}else if(strMode.equalsIgnoreCase("1")) {
			wList.add((byte[]) DEV_CMD_2ST_PrintingMode1.clone());
			diStatusAuto = null;
		}else if(strMode.equalsIgnoreCase("2")) {
			wList.add((byte[]) DEV_CMD_2ST_PrintingMode2.clone());
			diStatusAuto = null;
		}else if(strMode.equalsIgnoreCase("3")) {
			wList.add((byte[]) DEV_CMD_2ST_PrintingMode3.clone());
			diStatusAuto = null;
		}
		// swap front/back side
		if(strMode.equalsIgnoreCase("1") || strMode.equalsIgnoreCase("2") || strMode.equalsIgnoreCase("3")){
			if(strSwap.equalsIgnoreCase("true")){
				wList.add((byte[]) DEV_CMD_Swap_FrontBack_Enable.clone());
				diStatusAuto = null;
			}else{
				wList.add((byte[]) DEV_CMD_Swap_FrontBack_Cancel.clone());
				diStatusAuto = null;
			}
		}
		// A non-numeric 2STMinRecLength throws NumberFormatException out of initPrinter, not a
		// JposException, because this line is outside the try blocks.
		minRecLine = Integer.parseInt(strminRecLine);
		if (minRecLine > 0) {	
			diMinRecArray = (byte[]) DEV_CMD_2ST_MinRecLine.clone();
			// The length is sent low byte first. For example, 300 gives 44 (300 % 256) and then 1
			// (300 / 256). Values above 65535 lose their upper bits in the byte cast.
			diMinRecArray[2] = (byte)(minRecLine % 256);
			diMinRecArray[3] = (byte)(minRecLine / 256);
			wList.add(diMinRecArray);
			diMinRecArray = null;
		}
		// Upside-down printing is sent for every mode except "-1", including mode strings not
		// listed above.
		if(!strMode.equalsIgnoreCase("-1")){
			if (strUD.equalsIgnoreCase("0")) {
				wList.add((byte[]) DEV_CMD_UDP_FrontCancel_BackCancel.clone());
				diStatusAuto = null;
			}else if (strUD.equalsIgnoreCase("1")) {
				wList.add((byte[]) DEV_CMD_UDP_FrontEnable_BackCancel.clone());
				diStatusAuto = null;
			}else if (strUD.equalsIgnoreCase("2")) {
				wList.add((byte[]) DEV_CMD_UDP_FrontCancel_BackEnable.clone());
				diStatusAuto = null;
			}else if (strUD.equalsIgnoreCase("3")) {
				wList.add((byte[]) DEV_CMD_UDP_FrontEnable_BackEnable.clone());
				diStatusAuto = null;
			}
		}

		wList.add((byte[]) DEV_CMD_SelectMemoryType_SRAM.clone());
		diStatusAuto = null;
		
		//*** line spacing setting
		diNormalArray = (byte[]) DEV_CMD_Normal_Character.clone();
		// The line spacing is cast to a byte, so values above 255 wrap. For example, 280 becomes
		// 24.
		diNormalArray[diNormalArray.length - 1] = (byte) propdata.getRecLineSpacing();
		wList.add(diNormalArray);
		diNormalArray = null;

		try {
			//setting data list->byte[] data
			d = convByteListToByte(wList,-1);
		}
		catch(Exception e) {
			throw new JposException(JPOS_E_FAILURE, e.getMessage());
		}
		
		//send setting data (10002: get device lock, 10003: free device lock)
		try {
			deviceMgr.deviceIOCtrl(10002,null);
			// The inner catch frees the lock before rethrowing, so a failed write never keeps it
			// held. If acquiring the lock throws, no release is attempted.
			try {
				writeDevice(d);
				deviceMgr.deviceIOCtrl(10003,null);
			}
			catch(JposException e) {
				deviceMgr.deviceIOCtrl(10003,null);
				throw e;
			}
		}
		catch(JposException e) {
			// JPOS_E_NOHARDWARE passes through unchanged. Every other error code is reported as
			// JPOS_E_FAILURE, and its extended code is dropped.
			if (e.getErrorCode() == JPOS_E_NOHARDWARE) {
				throw e;
			}
			else {
				throw new JposException(JPOS_E_FAILURE, e.getMessage());
			}
		}
		catch(Exception e) {
			throw new JposException(JPOS_E_FAILURE, e.getMessage());
		}
	}
	
	//********************************************************************
	//run
	//********************************************************************
	public void run() {
		List asyncSeg;
		byte[] data = null;
		int outputid;
		
		while(killAWThread == false) {
			// While suspended the writer only sleeps in 100 ms steps and does not touch the queue.
			if (suspendFlag == true) {
				if (getThreadState() != 3) {
					setThreadState(3);
				}
				try {
					Thread.sleep(100);
					continue;
				}
				catch(Exception e){}
			}
			else if (getThreadState() != 1) {
				setThreadState(1);
			}

			try {
					// A null list and an empty list are both idle. PTR_SUE_IDLE is posted once
					// each time FlagWhenIdle is set, and then the flag is cleared.
					if (asyncList == null) {
						propdata.setState(JPOS_S_IDLE);
						if (propdata.getFlagWhenIdle() == true) {
							eventMgr.addStatusUpdateEvent(discernment.getEventCallbacks(), PTR_SUE_IDLE, null);
							propdata.setFlagWhenIdle(false);
						}
						Thread.sleep(100);
						continue;
					}
					else if (asyncList.size() == 0) {
						propdata.setState(JPOS_S_IDLE);
						if (propdata.getFlagWhenIdle() == true) {
							eventMgr.addStatusUpdateEvent(discernment.getEventCallbacks(), PTR_SUE_IDLE, null);
							propdata.setFlagWhenIdle(false);
						}
						Thread.sleep(100);
						continue;
					}
					else {
						propdata.setState(JPOS_S_BUSY);
					}
					
					asyncSeg = convAsyncPrintData();
					for (int i=0; i<asyncSeg.size(); i++) {
						data = (byte[]) asyncSeg.get(i);
						
						//write to device (10002: get device lock, 10003: free device lock)
						deviceMgr.deviceIOCtrl(10002,null);
						try {
							writeDevice(data);
							deviceMgr.deviceIOCtrl(10003,null);
						}
						catch(JposException je) {
							deviceMgr.deviceIOCtrl(10003,null);
							throw je;
						}
						catch(Exception e) {
							deviceMgr.deviceIOCtrl(10003,null);
							throw e;
						}
					}
					// The head entry gets its OutputComplete event and is removed only after every
					// segment has been written. On an exception it stays queued, so the next pass
					// resends all of its segments, including any that were already written.
					outputid = ((ActionQueueData)(asyncList.get(0))).getOutputID();
					eventMgr.addOutputCompleteEvent(discernment.getEventCallbacks(), outputid, null);
					asyncList.remove(0);
				}
				catch(JposException e) {
					logger.error("JposException" + "("
							+ e.getErrorCode() + ", "
							+ e.getErrorCodeExtended() + ", "
							+ e.getMessage() + ")"
							);
					int errCode = e.getErrorCode();
					int errCodeExtended = e.getErrorCodeExtended();
					eventMgr.addErrorEvent(discernment.getEventCallbacks(), errCode, errCodeExtended, JPOS_EL_OUTPUT, JPOS_ER_RETRY, null);
					// wait until the error events are delivered
					do {
						try {
							Thread.sleep(50);
						}
						catch(Exception e1) {}
					}
					while(eventMgr.getEventCount(4) != 0);
				}
				catch(Exception e) {
					logger.error("Exception(" + e.getMessage() + ")");
					eventMgr.addErrorEvent(discernment.getEventCallbacks(), JPOS_E_FAILURE, 0, JPOS_EL_OUTPUT, JPOS_ER_RETRY, null);
					do {
						try {
							Thread.sleep(50);
						}
						catch(Exception e1) {}
					}
					while(eventMgr.getEventCount(4) != 0);
				}
			}
			// Reached only after killAWThread is set; terminateAWThread waits for this state 2
			// before joining.
			setThreadState(2);
	}
	
	//********************************************************************
	//beginAsyncWriteThread
	//********************************************************************
	private void beginAWThread() throws JposException {
		killAWThread = false;
		asyncWriteThread = new Thread(this);
		try {
			asyncWriteThread.start();
		}
		catch(Exception e) {
			logger.error("\u00ef\u00bf\u00bd@\u00ef\u00bf\u00bd@!\u00ef\u00bf\u00bd@asyncWriteThread start error-" + e.getMessage());
			asyncWriteThread = null;
			throw new JposException(JPOS_E_FAILURE, "000:asyncWriteThread start error.", e);
		}
		// If the thread was already past state 2, this does not wait. Otherwise it blocks until
		// run() reports state 1.
		if (getThreadState() == 2) {
			while(getThreadState() != 1) {
				try {
					Thread.sleep(50);
				}
				catch(InterruptedException e){}
			}
		}
	}
	
	//********************************************************************
	//terminateAWThread
	//********************************************************************
	private void terminateAWThread(int millI) {
		// Does nothing when the writer is already in state 2. Otherwise it sets the kill flag,
		// waits for state 2, and then joins.
		if ((getThreadState() == 2) == false) {
			killAWThread = true;
			while(getThreadState() != 2) {
				try {
					Thread.sleep(50);
				}
				catch(InterruptedException e){}
			}
			try {
				asyncWriteThread.join();
			}
			catch(Exception e) {}
			asyncWriteThread = null;
		}
	}
	
	//********************************************************************
	//suspendAWThreadAsync
	//********************************************************************
	private void suspendAWThreadAsync() {
		// Returns without waiting, so the writer may still be printing the current job when this
		// method returns.
		if (suspendFlag == false) {
			suspendFlag = true;
		}
	}
	
	//********************************************************************
	//suspendAWThread
	//********************************************************************
	private void suspendAWThread() {
		if (suspendFlag == false) {
			suspendFlag = true;
			// State 3 is set only at the top of the next loop pass in run(). This waits until any
			// job in progress, with all of its segments, has finished.
			while(getThreadState() != 3) {
				try {
					Thread.sleep(50);
				}
				catch(InterruptedException e){}
			}
		}
	}

	//********************************************************************
	//resumeAWThread
	//********************************************************************
	private void resumeAWThread() {
			if (suspendFlag == true) {
				suspendFlag = false;
				// Blocks until run() has set state 1 again on its next pass.
				while(getThreadState() != 1) {
					try {
						Thread.sleep(50);
					}
					catch(InterruptedException e){}
				}
			}
	}
	
	//********************************************************************
	//setThreadState
	//********************************************************************
	private void setThreadState(int newstate) {
		// Logs only when the state changes, but the assignment below is always made.
		if (newstate != stateAWThread) {
			String oldstr = "";
			String newstr = "";
			switch(stateAWThread) {
				case 1:
					oldstr = "begining";
					break;
				case 2:
					oldstr = "end";
					break;
				case 3:
					oldstr = "suspend";
					break;
			}

			switch(newstate) {
				case 1:
					newstr = "begining";
					break;
				case 2:
					newstr = "end";
					break;
				case 3:
					newstr = "suspend";
					break;
			}
			
			logger.info("    asyncWriteThread " + oldstr + " -> " + newstr);
		}
		stateAWThread = newstate;
	}

	//********************************************************************
	//getThreadState
	//********************************************************************
	private int getThreadState() {
		return stateAWThread;
	}

	//********************************************************************
	//checkStatusData
	//********************************************************************
	public boolean checkStatusData(byte[] data) {
		boolean result = true;
		String strHex = "";
		
		if (data == null) {
			return false;
		}
		
		if (data.length != 4) {
			return false;
		}
		String fbyte = "";
		// Each status byte must match 0x12 under its mask: bits 1 and 4 set, bits 0 and 7 clear.
		// Byte 2 uses mask 0x97, so bit 2 must also be clear. For example, 0x16 passes for bytes
		// 0, 1 and 3 but fails for byte 2.
		if ((data[0] & 0x93) != 0x12) {
			fbyte = fbyte + "[0]";
			result = false;
		}
		if ((data[1] & 0x93) != 0x12){
			fbyte = fbyte + "[1]";
			result = false;
		}
		if ((data[2] & 0x97) != 0x12){
			fbyte = fbyte + "[2]";
			result = false;
		}
		if ((data[3] & 0x93) != 0x12) {
			fbyte = fbyte + "[3]";
			result = false;
		}
		
		if (result == false) {
			strHex = "";
			strHex = POSPrinterServiceDiscernment.byteToHexStringList(data, strHex, -1, -1);
			logger.warn("    read state error! state:" + strHex + ",failure is " + fbyte);
		}
		
		return result;
	}

	//********************************************************************
	//setDeviceStateFromByteData
	//********************************************************************
	public void setDeviceStateFromByteData(byte[] data) {
		BFPDeviceState state = new BFPDeviceState();
		boolean zTFlag = true;
		
		// A null array throws NullPointerException here. Only byte 0 is checked against its mask
		// pattern; bytes 1 to 3 are used as they are.
		if (data.length != 4) {
			// invalid data the skip
			return;
		}
		if ((data[0] & 0x93) != 0x12) {
			// invalid data the skip
			return;
		}

		// A set bit for cover open, knife error or paper end makes the printer offline (3);
		// otherwise it is online (1). This method never produces power states 2 or 4.
		if ( ((data[1] & 0x04) != 0) ||
			 ((data[2] & 0x08) != 0) ||
			 ((data[3] & 0x40) != 0) )
		{
			zTFlag = false;
		}
		
		if (zTFlag == false) {
			// offline
			state.setPowerState(3);
		}
		
		//*cover state (0:closed 1:open)
		if ((data[1] & 0x04) != 0) {
			state.setCoverState(1);
		}
		else {
			state.setCoverState(0);
		}
		
		//*knife state (0:ok 1:error)
		if ((data[2] & 0x08) != 0) {
			state.setKnifeState(1);
		}
		else {
			state.setKnifeState(0);
		}
		
		//*paper state (0:ok 1:low 2:end)
		if ((data[3] & 0x40) != 0) {
			state.setPaperState(2);
		}
		else if ((data[3] & 0x04) != 0) {
			state.setPaperState(1);
		}
		else {
			state.setPaperState(0);
		}
		
		if (zTFlag == true) {
			// online
			state.setPowerState(1);
		}
		
		setDeviceState(state);
	}
	
	//********************************************************************
	//setDeviceState
	//********************************************************************
	public void setDeviceState(BFPDeviceState state) {
		
		String str = "";
		boolean b_power,b_cover,b_knife,b_paper;
		String old,New;
		b_power = b_cover = b_knife = b_paper = false;
		
		//power
		if (state.getPowerState() != deviceState.getPowerState()) {
			old = getPowerStateString(deviceState.getPowerState());
			New = getPowerStateString(state.getPowerState());
			str += "[power:" + old + " -> " + New + "]";
			deviceState.setPowerState(state.getPowerState());
			
			// reflect to the PowerState property
			if (propdata.getPowerNotify() == 1) {			
				switch(state.getPowerState()){
					case 1:
						propdata.setPowerState(JPOS_PS_ONLINE);
						break;
					case 2:
						propdata.setPowerState(JPOS_PS_OFF);
						break;
					case 3:
						propdata.setPowerState(JPOS_PS_OFFLINE);
						break;
					case 4:
						propdata.setPowerState(JPOS_PS_OFF_OFFLINE);
						break;
				}
			}
			
			b_power = true;
		}
		//cover
		if (state.getCoverState() != deviceState.getCoverState()) {
			old = getCoverStateString(deviceState.getCoverState());
			New = getCoverStateString(state.getCoverState());
			str += "[cover:" + old + " -> " + New + "]";
			deviceState.setCoverState(state.getCoverState());
			
			switch(state.getCoverState()){
				case 0:
					propdata.setCoverOpen(false);
					break;
				case 1:
					propdata.setCoverOpen(true);
					break;
			}
			b_cover = true;
		}
		//knife
		if (state.getKnifeState() != deviceState.getKnifeState()) {
			old = getKnifeStateString(deviceState.getKnifeState());
			New = getKnifeStateString(state.getKnifeState());
			str += "[knife:" + old + " -> " + New + "]";
			deviceState.setKnifeState(state.getKnifeState());
			b_knife = true;
		}
		//paper
		if (state.getPaperState() != deviceState.getPaperState()) {
			old = getPaperStateString(deviceState.getPaperState());
			New = getPaperStateString(state.getPaperState());
			str += "[paper:" + old + " -> " + New + "]";
			deviceState.setPaperState(state.getPaperState());
			
			switch(state.getPaperState()){
				case 0:
					propdata.setRecEmpty(false);
					propdata.setRecNearEnd(false);
					break;
				case 1:
					propdata.setRecEmpty(false);
					propdata.setRecNearEnd(true);
					break;
				case 2:
					propdata.setRecEmpty(true);
					propdata.setRecNearEnd(true);
					break;
			}
			
			b_paper = true;
		}

		// Returns without posting anything when no field changed, so repeated identical status
		// bytes raise no events.
		if (b_power || b_cover || b_knife || b_paper) {
			logger.info("  # Status change!" + str);
		}
		else
		{
			// do nothing
			return;
		}
		
		// Events are posted in this fixed order: power, paper empty, cover open, cover OK, near
		// empty, paper OK.
		if (b_power) {
			switch(state.getPowerState()) {
			  case 1:
				eventMgr.addStatusUpdateEvent(discernment.getEventCallbacks(), JPOS_SUE_POWER_ONLINE, null);
				break;
			  case 2:
				eventMgr.addStatusUpdateEvent(discernment.getEventCallbacks(), JPOS_SUE_POWER_OFF, null);
				break;
			  case 3:
				eventMgr.addStatusUpdateEvent(discernment.getEventCallbacks(), JPOS_SUE_POWER_OFFLINE, null);
				break;
			  case 4:
				eventMgr.addStatusUpdateEvent(discernment.getEventCallbacks(), JPOS_SUE_POWER_OFF_OFFLINE, null);
				break;
			  default:
				;
			}
		}
		if (b_paper) {
			if (state.getPaperState() == 2) {
				eventMgr.addStatusUpdateEvent(discernment.getEventCallbacks(), PTR_SUE_REC_EMPTY, null);
			}
		}
		if (b_cover) {
			if (state.getCoverState() == 1) {
				eventMgr.addStatusUpdateEvent(discernment.getEventCallbacks(), PTR_SUE_COVER_OPEN, null);
			}
		}
		if (b_cover) {
			if (state.getCoverState() == 0) {
				eventMgr.addStatusUpdateEvent(discernment.getEventCallbacks(), PTR_SUE_COVER_OK, null);
			}
		}
		if (b_paper) {
			if (state.getPaperState() == 1) {
				eventMgr.addStatusUpdateEvent(discernment.getEventCallbacks(), PTR_SUE_REC_NEAREMPTY, null);
			}
		}
		if (b_paper) {
			if (state.getPaperState() == 0) {
				eventMgr.addStatusUpdateEvent(discernment.getEventCallbacks(), PTR_SUE_REC_PAPEROK, null);
			}
		}
	}
	
	//********************************************************************
	//getPowerStateString
	//********************************************************************
	private String getPowerStateString(int state) {
		String ret = "";
		switch(state) {
			case -1:
				ret = "unknown";
				break;
			case 1:
				ret = "online";
				break;
			case 2:
				ret = "off";
				break;
			case 3:
				ret = "offline";
				break;
			case 4:
				ret = "off_offline";
				break;
			// State values without a name are shown as their number.
			default:
				ret += state;
				break;
		}
		return ret;
	}

	//********************************************************************
	//getCoverStateString
	//********************************************************************
	private String getCoverStateString(int state) {
		String ret = "";
		switch(state) {
			case -1:
				ret = "unknown";
				break;
			case 0:
				ret = "closed";
				break;
			case 1:
				ret = "open";
				break;
			default:
				ret += state;
				break;
		}
		return ret;
	}

	//********************************************************************
	//getKnifeStateString
	//********************************************************************
	private String getKnifeStateString(int state) {
		String ret = "";
		switch(state) {
			case -1:
				ret = "unknown";
				break;
			case 0:
				ret = "ok";
				break;
			case 1:
				ret = "error";
				break;
			default:
				ret += state;
				break;
		}
		return ret;
	}

	//********************************************************************
	//getPaperStateString
	//********************************************************************
	private String getPaperStateString(int state) {
		String ret = "";
		switch(state) {
			case -1:
				ret = "unknown";
				break;
			case 0:
				ret = "ok";
				break;
			case 1:
				ret = "low";
				break;
			case 2:
				ret = "end";
				break;
			default:
				ret += state;
				break;
		}
		return ret;
	}
	
	//********************************************************************
	//checkDeviceStatus
	//********************************************************************
	public void checkDeviceStatus() throws JposException {
		// Checks run in order (power, cover, knife, paper), and the first match throws. Offline
		// (3) and paper near end do not throw.
		if (deviceState.getPowerState() == 4) {
			throw new JposException(JPOS_E_NOHARDWARE, "200:power off or offline.");
		}
		else if (deviceState.getPowerState() == 2) {
			throw new JposException(JPOS_E_NOHARDWARE, "200:power off.");
		}
		if (deviceState.getCoverState() == 1) {
			throw new JposException(JPOS_E_EXTENDED, 201, "200:cover open.");
		}
		if (deviceState.getKnifeState() == 1) {
			throw new JposException(JPOS_E_FAILURE, "200:cutter error.");
		}
		if (deviceState.getPaperState() == 2) {
			throw new JposException(JPOS_E_EXTENDED, 203, "200:paper end.");
		}
	}

	//********************************************************************
	//convStringToByte
	//********************************************************************
	private byte[] convStringToByte(String str) throws JposException {
		byte[] recData = null;
		
		// Any conversion failure is rethrown as JPOS_E_FAILURE with the original exception as
		// cause.
		try {
			byte[] tempData = new byte[str.length() * 4];
			recData = POSPrinterServiceDiscernment.UnicodeToOEMCodePage(propdata.getCharacterSet(),
															   str, setting.getSetting("usingUnicode"));
		}
		catch(Exception e) {
			throw new JposException(JPOS_E_FAILURE, 
					"UnicodeToOEMCodePage error. error message = " + e.getMessage(), e);
		}

		return recData;
	}
}
