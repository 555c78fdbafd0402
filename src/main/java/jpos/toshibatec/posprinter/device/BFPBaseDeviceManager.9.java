package jpos.toshibatec.posprinter.device;
import java.util.ArrayList;
import java.util.List;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.toshibatec.posprinter.propdata.POSPrinterPropData;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BFPBaseDeviceManager implements IPOSPrinterDeviceManager, JposConst, POSPrinterConst,
		POSPrinterServiceConst, BFPDeviceConst, Runnable {
	private static Log logger = LogFactory.getLog(BFPBaseDeviceManager.class);

	/**
	 * Device interface
	 */
	protected IPOSPrinterDeviceManager deviceMgr = null;
	
	/**
	 * Data of property (Class that holds and handles properties and data)
	 */
	protected POSPrinterPropData propdata = null;
	
	protected DoubleSideInfo dsInfo = null;
	
	/**
	 * Hold font type(character set)
	 */
	private int fontType = 1;
	
	/**
	 * Indicates transaction hold(control) flag.
	 */
	private int transactionCtrl = 0;		
	
	/**
	 * Hold buffer of transaction print data.(action)
	 */
	private List transactionList = null;
	
	/**
	 * Indicates pagemode hold(control) flag.
	 */
	private int pageModeCtrl = 0;
	
	/**
	 * Hold buffer of pagemode print data.(action)
	 */
	private List pageModeList = null;	
	
	/**
	 * Pagemode printArea
	 */
	private PageModePrintArea PMprintArea = null;
	
	/**
	 * Indicates rotate hold(control) flag.
	 */
	private int rotateCtrl = 0;				
	
	/**
	 * Rotate direction.
	 */
	private int rotateDirection = 0;
	
	/**
	 * Hold buffer of rotate printData.(action)
	 */
	private List rotateList = null;
	
	/**
	 * Hold buffer of asynchro print data.
	 */
	private List asyncList = null;
	
	/**
	 * Holds line spacing.
	 */
	private int recLineSpacing = 27;
	
	/**
	 * Routes one call in a fixed order: rotate buffering, then page-mode buffering, then
	 * transaction buffering, then the async queue, then direct output. A call caught by an earlier
	 * stage returns without reaching the later ones.
	 */
	private void printData(String dataName, Object[] args) throws JposException {
		Object opt2[]=null;
		byte[] outData=null;
		int diodirect = 0;
		ActionQueueData actionData;
		
		// Create Attribute
		Attribute attrib = createAttribute();
		// Output data
		if(dataName.equalsIgnoreCase("directIO")){
    		diodirect = ((Integer)args[0]).intValue();		// command number
        }
		// Rotate (90 degrees) processing
		if(rotateCtrl != 0 &&
		   (rotateDirection == 257 || rotateDirection == 258)){
			// Only while rotateCtrl is set and the direction is 257 or 258 (90 degrees), these
			// three calls are held in rotateList instead of being output. They are written later
			// as part of rotatePrint.
			if(dataName.equalsIgnoreCase("printNormal") ||
			   dataName.equalsIgnoreCase("setCharacterSet") ||
			   dataName.equalsIgnoreCase("setRecLineSpacing")){
			actionData = new ActionQueueData();
			actionData.addAction(dataName,args,null,null,attrib);
			rotateList.add(actionData);
			logger.info("    rotateList.add(" + dataName + ")");
			return;
			}
		}
		// PageModePrint processing
		if(pageModeCtrl == 1) {
			if(dataName.equalsIgnoreCase("printNormal") ||
			   dataName.equalsIgnoreCase("printBarCode") ||
			   dataName.equalsIgnoreCase("printBitmap") ||
			   dataName.equalsIgnoreCase("printMemoryBitmap")||			   
			   dataName.equalsIgnoreCase("setPageModePrintDirection") ||
			   dataName.equalsIgnoreCase("setPageModeHorizontalPosition") ||
			   dataName.equalsIgnoreCase("setPageModeVerticalPosition")) {
			   	// Page-mode calls need a print area. Without one the call fails with 106 rather
			   	// than being dropped.
			   	if(PMprintArea==null){
			   		JposException jpe = new JposException(106,"");
			   		throw jpe;			   					   		
			   	}
			   	actionData = new ActionQueueData();
				actionData.addAction(dataName,args,null,null,attrib);
				PMprintArea.addDataList(actionData);
				return;
			}
		}
		
		// Transaction Print processing
		if(transactionCtrl == 11) {
			// Each transactionCtrl value (11, 411, 511, 611, 711) has its own set of calls that
			// are held in transactionList. A call not listed for the active value falls through to
			// async or direct output.
			if(dataName.equalsIgnoreCase("printNormal") ||
			   dataName.equalsIgnoreCase("cutPaper") ||
			   dataName.equalsIgnoreCase("printBarCode") ||
			   dataName.equalsIgnoreCase("printBitmap") ||
			   dataName.equalsIgnoreCase("markFeed")) {						
			actionData = new ActionQueueData();
			actionData.addAction(dataName,args,opt2,null,attrib);
			transactionList.add(actionData);
			logger.info("    transactionList.add(" + dataName + ")");
			return;
			} else if(dataName.equalsIgnoreCase("rotatePrint")) {
			actionData = new ActionQueueData();
			actionData.addAction(dataName,args,opt2,rotateList,attrib);
			transactionList.add(actionData);
			logger.info("    transactionList.add(" + dataName + ")");
			// Cleared only after the action has been added, so the next rotate block starts empty.
			rotateList.clear();
			return;
			} else if(dataName.equalsIgnoreCase("pageModePrint")) {
			actionData = new ActionQueueData();
			actionData.addAction(dataName,args,opt2,pageModeList,attrib);
			transactionList.add(actionData);
			logger.info("    transactionList.add(" + dataName + ")");
			pageModeList.clear();
			return;			
			}
		}else if(transactionCtrl == 411){
			if(dataName.equalsIgnoreCase("printNormal") ||
			   dataName.equalsIgnoreCase("printBitmap") ||
			   dataName.equalsIgnoreCase("printBarCode")
			  ) {
			actionData = new ActionQueueData();
			actionData.addAction(dataName,args,opt2,null,attrib);
			transactionList.add(actionData);
			logger.info("    transactionList1.add(" + dataName + ")");
			return;
			}
		}else if(transactionCtrl == 511){
			if(dataName.equalsIgnoreCase("printNormal") ||
			   dataName.equalsIgnoreCase("printBitmap") ||
			   dataName.equalsIgnoreCase("printBarCode") ||		
			   dataName.equalsIgnoreCase("changePrintSide")
			  ) {
			actionData = new ActionQueueData();
			actionData.addAction(dataName,args,opt2,null,attrib);
			transactionList.add(actionData);
			logger.info("    transactionList2.add(" + dataName + ")");
			return;
			} else if(dataName.equalsIgnoreCase("rotatePrint")){
			actionData = new ActionQueueData();
			actionData.addAction(dataName,args,opt2,rotateList,attrib);
			transactionList.add(actionData);
			logger.info("    transactionList2.add(" + dataName + ")");
			if (rotateList!=null){
				rotateList.clear();
			}
			return;
			}
		}else if(transactionCtrl == 611){
			if(dataName.equalsIgnoreCase("printNormal") ||
			   dataName.equalsIgnoreCase("printBitmap") ||
			   dataName.equalsIgnoreCase("printBarCode") 
			  ) {
			actionData = new ActionQueueData();
			actionData.addAction(dataName,args,opt2,null,attrib);
			transactionList.add(actionData);
			logger.info("    transactionList3.add(" + dataName + ")");
			return;
			} else if(dataName.equalsIgnoreCase("rotatePrint")){
			actionData = new ActionQueueData();
			actionData.addAction(dataName,args,opt2,rotateList,attrib);
			transactionList.add(actionData);
			logger.info("    transactionList3.add(" + dataName + ")");
			if (rotateList!=null){
				rotateList.clear();
			}
			return;
			}
		}else if(transactionCtrl == 711){
			if(dataName.equalsIgnoreCase("printNormal") ||
			   dataName.equalsIgnoreCase("printBarCode")
			  ) {
			actionData = new ActionQueueData();
			actionData.addAction(dataName,args,opt2,null,attrib);
			transactionList.add(actionData);
			logger.info("    transactionListD.add(" + dataName + ")");
			return;
			} else if(dataName.equalsIgnoreCase("rotatePrint")){
			actionData = new ActionQueueData();
			actionData.addAction(dataName,args,opt2,rotateList,attrib);
			transactionList.add(actionData);
			logger.info("    transactionListD.add(" + dataName + ")");
			rotateList.clear();
			return;
			}
		}
		// asyncMode processing
		if(propdata.getAsyncMode() == true){
			// In async mode, output calls are queued with an output ID instead of being written.
			// Only directIO commands 1 and 5 are queued.
			if(dataName.equalsIgnoreCase("printNormal") ||
			   dataName.equalsIgnoreCase("printTwoNormal") ||
			   dataName.equalsIgnoreCase("cutPaper") ||
			   dataName.equalsIgnoreCase("printBarCode") ||
			   dataName.equalsIgnoreCase("printBitmap") ||
			   dataName.equalsIgnoreCase("printMemoryBitmap") ||
			   (dataName.equalsIgnoreCase("directIO") && diodirect==1) ||
			   (dataName.equalsIgnoreCase("directIO") && diodirect==5) ){
			addAsyncData(dataName,args,opt2,null,attrib);
			return;
			} else if(dataName.equalsIgnoreCase("rotatePrint")){
			addAsyncData(dataName,args,opt2,rotateList,attrib);
			rotateList.clear();
			return;
			} else if(dataName.equalsIgnoreCase("transactionPrint")){
			addAsyncData(dataName,args,opt2,transactionList,attrib);
			return;
			}
		}
		// Output is not allowed while asynchronous data is still pending
		if( (dataName.equalsIgnoreCase("printNormal") ||
			 dataName.equalsIgnoreCase("cutPaper") ||
			 dataName.equalsIgnoreCase("rotatePrint") ||
			 dataName.equalsIgnoreCase("printBarCode") ||
			 dataName.equalsIgnoreCase("printBitmap") ||
			 dataName.equalsIgnoreCase("transactionPrint") ||
			 dataName.equalsIgnoreCase("setBitmap") ||
			 dataName.equalsIgnoreCase("pageModePrint") ||
			 dataName.equalsIgnoreCase("printMemoryBitmap") ||
			 (dataName.equalsIgnoreCase("directIO") && diodirect==1) ||
			 (dataName.equalsIgnoreCase("directIO") && diodirect==5) ) &&
		   getAsyncDataCount()>0 ) {
			// Direct output fails with 113 while queued async data remains. printImmediate is not
			// in the checked list, so it is still written.
			String recerrormsg = POSPrinterServiceDiscernment.makeExcMsg("000","authority error(Async Writeing).","?????");
			JposException jpe = new JposException(113, recerrormsg);
			throw jpe;
		}
		// Set device status(BUSY)
		propdata.setState(JPOS_S_BUSY);
		// Output data conversion
		try {
			if(dataName.equalsIgnoreCase("printNormal")) {		
		    	outData = convPrintNormalData(args, attrib);
	    	} else if(dataName.equalsIgnoreCase("printImmediate")) {
				outData = convPrintImmidiateData(args, attrib);
			} else if(dataName.equalsIgnoreCase("cutPaper")) {
				outData = convCutPaperData(args);
			} else if(dataName.equalsIgnoreCase("rotatePrint")) {
				// The low 12 bits select a 180-degree rotation. For example, 4355 (0x1103) & 0xfff
				// = 259. In that case only the rotate-180 command is sent, and rotateList is left
				// untouched.
				int ctldata = ((Integer)args[1]).intValue();
				if((ctldata & 0xfff) == 259){//180
					outData = (byte[])DEV_CMD_Rotate_Rotate180.clone();
				}else {
					List bList = convRotatePrintData(args, rotateList, attrib );
					clearRotateList();
					for(int roop= 0;roop < bList.size(); roop++){	
						byte[] data = (byte[])bList.get(roop);
						// Every chunk is bracketed by 10002 and 10003. 10003 is sent on failure as
						// well, so each 10002 is always closed.
						deviceMgr.deviceIOCtrl(10002, null);
						try {
							writeDevice(data);
							deviceMgr.deviceIOCtrl(10003, null);
						} catch (JposException jpex) {
							deviceMgr.deviceIOCtrl(10003, null);
							throw jpex;
						}
					}
				}
			}  else if(dataName.equalsIgnoreCase("printBarCode")) {
				outData = convPrintBarCodeData(args, attrib);
		    }
			else if(dataName.equalsIgnoreCase("printBitmap")) {
				List bList = convPrintBitmapData(args, attrib);
    			for(int roop= 0;roop < bList.size(); roop++){
    				byte[] data = (byte[])bList.get(roop);
					deviceMgr.deviceIOCtrl(10002, null);
					try {
						writeDevice(data);
						deviceMgr.deviceIOCtrl(10003, null);
			    	} catch (JposException jpex) {
						deviceMgr.deviceIOCtrl(10003, null);
						throw jpex;
			    	}
    			}
    			bList.clear();
				// Set device status(Ready FOR A WRITE)
				propdata.setState(JPOS_S_IDLE);
				return;
		    } else if(dataName.equalsIgnoreCase("printMemoryBitmap")) {
                List bList = convPrintMemoryBitmapData(args, attrib);
                for(int roop= 0;roop < bList.size(); roop++){
                    byte[] data = (byte[])bList.get(roop);
                    
                    deviceMgr.deviceIOCtrl(10002, null);
                    try {
                        writeDevice(data);
                        deviceMgr.deviceIOCtrl(10003, null);
                    } catch (JposException jpex) {
                        deviceMgr.deviceIOCtrl(10003, null);
                        throw jpex;
                    }
                }
                propdata.setState(JPOS_S_IDLE);
                return;		    	
			}else if(dataName.equalsIgnoreCase("transactionPrint")) {
				List bList = convTransactionPrintData(args, transactionList);
				// A null list means there is nothing to print. The state still returns to IDLE.
				if(bList == null){
					propdata.setState(JPOS_S_IDLE);
					return;
				}
    			for(int roop= 0;roop < bList.size(); roop++){
    				byte[] data = (byte[])bList.get(roop);
					deviceMgr.deviceIOCtrl(10002, null);
					try {
						writeDevice(data);
						deviceMgr.deviceIOCtrl(10003, null);
			    	} catch (JposException jpex) {
						deviceMgr.deviceIOCtrl(10003, null);
						throw jpex;
			    	}
    			}
				propdata.setState(JPOS_S_IDLE);
				return;
		    } else if(dataName.equalsIgnoreCase("setBitmap")) {
  				List bitmapDatas = convSetBitmapData(args );
				if(bitmapDatas!=null){
					deviceMgr.deviceIOCtrl(10002, null);
					try {
						// Bitmap numbers 0 to 3 first select SRAM memory. This happens inside the
						// same 10002/10003 bracket as the image data.
						if(((Integer)args[0]).intValue() < 4) { /* Bitmap number below 4 */	
		    				outData = (byte[])DEV_CMD_SelectMemoryType_SRAM.clone();
							writeDevice(outData);
							outData = null;
						}
    					for(int roop= 0;roop < bitmapDatas.size(); roop++){
       						writeDevice((byte[])(byte[])bitmapDatas.get(roop));
    						outData = null;
    					}
						deviceMgr.deviceIOCtrl(10003, null);
			    	} catch (JposException jpex) {
						deviceMgr.deviceIOCtrl(10003, null);
						throw jpex;
			    	}
					bitmapDatas.clear();
					bitmapDatas = null;
				}
				propdata.setState(JPOS_S_IDLE);
				return;
			} else if(dataName.equalsIgnoreCase("directIO") && diodirect==1) {
				outData = convDioDirectOutput(args);
			} else if(dataName.equalsIgnoreCase("directIO") && diodirect==5) {
				outData = convDioFileOutput(args);
			} else if(dataName.equalsIgnoreCase("changePrintSide")){
				outData = convChangePrintSide(args);			
			} else if(dataName.equalsIgnoreCase("pageModePrint")){					
				List bList = convPageModePrint(args, pageModeList);
				if(bList!=null){
					for(int roop= 0;roop < bList.size(); roop++){
						byte[] data = (byte[])bList.get(roop);
						deviceMgr.deviceIOCtrl(10002, null);
						try {
							writeDevice(data);
							deviceMgr.deviceIOCtrl(10003, null);
						} catch (JposException jpex) {
							deviceMgr.deviceIOCtrl(10003, null);
							throw jpex;
						}
					}
					bList.clear();
					bList = null;
				}
				propdata.setState(JPOS_S_IDLE);
				return;
			} else if(dataName.equalsIgnoreCase("setCharacterSet")){
				outData = convSetCharacterSet(args);
			} else if(dataName.equalsIgnoreCase("setRecLineSpacing")){
				outData = convSetRecLineSpacing(args);
			} else if(dataName.equalsIgnoreCase("setPageModePrintDirection")) {
				outData = convSetPageModeDescription(args);
			} else if(dataName.equalsIgnoreCase("setPageModeHorizontalPosition")) {
				outData = convSetPageModeHorizontalPosition(args);
			} else if(dataName.equalsIgnoreCase("setPageModeVerticalPosition")) {
				outData = convSetPageModeVerticalPosition(args);
	    	}
			// Output data
			if( outData != null ) {
				deviceMgr.deviceIOCtrl(10002, null);
				try {
					writeDevice(outData);
					deviceMgr.deviceIOCtrl(10003, null);
			    } catch( JposException jpex ) {
					deviceMgr.deviceIOCtrl(10003, null);
					throw jpex;
			    }
			}
			// The logo flag is reset only after the cut command has been written without an
			// exception.
			if(dataName.equalsIgnoreCase("cutPaper")){					
			  dsInfo.setSTLogoFlag((byte)0);
			}
			else if(dataName.equalsIgnoreCase("setCharacterSet")){
				// Properties change only after the command is written. If writeDevice throws, the
				// stored character set and line spacing keep their old values.
				int characterset = ((Integer)args[0]).intValue() ;
				propdata.setCharacterSet(characterset);
			}else if(dataName.equalsIgnoreCase("setRecLineSpacing")){
				int recLine = ((Integer)args[0]).intValue();
				propdata.setRecLineSpacing(recLine);
				// Read back from propdata rather than from args, so the field holds whatever
				// propdata kept.
				recLineSpacing = propdata.getRecLineSpacing();
				RefreshPropValue();
			}
			// Set device status(Idle)
			deviceMgr.deviceIOCtrl(9, null);
		    propdata.setState(JPOS_S_IDLE);
	    } catch (JposException e) {
			deviceMgr.deviceIOCtrl(9, null);
		    propdata.setState(JPOS_S_IDLE);
			throw e;
		} catch (Exception e) {
			deviceMgr.deviceIOCtrl(9, null);
	    	propdata.setState(JPOS_S_IDLE);
	    	String recerrormsg = POSPrinterServiceDiscernment.makeExcMsg("300",e.getMessage(),"?????");
	    	JposException jpe = new JposException(111, recerrormsg, e);
	    	throw jpe;
	    }
	}
	
	/**
	 * Gives each queued action the next output ID. The ID wraps to 0 instead of overflowing: 5
	 * becomes 6, and Integer.MAX_VALUE becomes 0.
	 */
	private void addAsyncData(String dataName, Object[] args, Object[] options,List options2, Attribute attrib) {
		ActionQueueData actionData;
		int tmpID=0;
		actionData = new ActionQueueData();
		tmpID = propdata.getOutputID();
		if(tmpID>=Integer.MAX_VALUE){
			tmpID=0;
		}else{
			tmpID++;
		}
		propdata.setOutputID(tmpID);
		actionData.addActionEx(dataName, args, options, options2, attrib,tmpID);
		asyncList.add(actionData);
		logger.info("    asyncList.add(name=" + dataName + ",ID=" + tmpID + ")");
		actionData = null;
	}
	/**
	 * Created print data
	 * @param args		Parameters
	 * @param attrib	Attributes parameter
	 * @return			Output data
	 */
	private byte[] convPrintNormalData(Object[] args, Attribute attrib) throws JposException{
		// Builds one array from side select, font select, line spacing and converted text. The
		// parts are appended in that order, and size is their summed length.
		int argStation;
		String data;
		byte[] outData1	= null;
		byte[] outData	= null;
		int size = 0;
		
		List bList = new ArrayList();
		
    	try {
    		// Get argument
    		argStation = ((Integer)args[0]).intValue();
			data = (String)args[1];
			
			logger.info("    convPrintNormalData()");
			// - Display attribute information -
			printAttributeInfo(attrib);
			
			// Two-sided
			if (this.dsInfo.getPrintSide() == 1 ) {
				// With print side 1, station 2048 selects the back and anything else the front.
				// Otherwise the mapping is reversed.
				if (argStation == 2048 ){
					outData = (byte[])DEV_CMD_TPS_Back.clone();
				}else{
					outData = (byte[])DEV_CMD_TPS_Front.clone();
				}	
				
			}
			else {
				if (argStation == 2048 ){
					outData = (byte[])DEV_CMD_TPS_Front.clone();
				}else{
					outData = (byte[])DEV_CMD_TPS_Back.clone();
				}	
			}
			size += outData.length;
			bList.add(outData);
			outData = null;
			// Select character font
			logger.info("FontType is " + fontType);
    		// Font type 2 selects font B. Every other value falls back to font A.
    		if( fontType == 2 ) {
				outData = (byte[])DEV_CMD_Select_FontTypeB.clone();
			} else {
				outData = (byte[])DEV_CMD_Select_FontTypeA.clone();
			}
			size += outData.length;
			bList.add(outData);
			outData = null;
			
			// Set line spacing
			outData = (byte[])DEV_CMD_Normal_Character.clone();
			// The spacing value replaces the last byte of the command. It is cast to a byte, so
			// 300 becomes 44.
			outData[DEV_CMD_Normal_Character.length-1] = (byte)propdata.getRecLineSpacing();
			size += outData.length;
			bList.add(outData);
			outData = null;

    		// Output string data
			outData1 = convStringToByte(data);		// JPOS format to Byte data
			outData = convertJPOSESCToPTRESC(outData1, false,attrib);
			// If text conversion yields null, the side, font and spacing commands are still
			// returned.
			if (outData!=null){
				size += outData.length;
				bList.add(outData);
				outData=null;
			}
    		
    		// Make output data
    		outData = convByteListToByte(bList,size);
		} catch(JposException jpex) {
			throw jpex;
		} finally {
			outData1 = null;
			bList.clear();
			bList = null;
		}
		// Return with created data
		return outData;
	}
	
	/**
	 * Convert Print Immidiate data 
	 * @param args			JPOS Method-parameter
	 * @param attrib		JPOS Attribute
	 * @return				Output data
	 */
	private byte[] convPrintImmidiateData(Object[] args, Attribute attrib)throws JposException {
		// Sends the line-spacing command both before and after the text. No side or font selection
		// is made, and args[0] is not read.
		byte[] outData1 = null;
		byte[] outData = null;
		int size = 0;
		String data;
		
		List bList = new ArrayList();
		
		logger.info("    convPrintImmidiateData()");
		// Get argument
		data = (String)args[1];							// String data
		
		// - Display attribute information -
		printAttributeInfo(attrib);
		
		// Set line spacing
		outData = (byte[])DEV_CMD_Normal_Character.clone();
		outData[DEV_CMD_Normal_Character.length-1] = (byte)propdata.getRecLineSpacing();
		size += outData.length;
		bList.add(outData);
		outData = null;
		
		// put the Exstraction string data
		outData1 = convStringToByte(data);		// JPOS format to Byte data
		outData = convertJPOSESCToPTRESC(outData1, false,attrib);
		if (outData!=null){
			size += outData.length;
			bList.add(outData);
			outData=null;
		}
		
		// Set line spacing
		outData = (byte[])DEV_CMD_Normal_Character.clone();
		outData[DEV_CMD_Normal_Character.length-1] = (byte)propdata.getRecLineSpacing();
		size += outData.length;
		bList.add(outData);
		outData = null;
    		
		// byte list changed to byte data
		outData = convByteListToByte(bList,size);
		bList.clear();
		bList = null;
		
		return outData;
	}
	
	/**
	 * Create cut paper data
	 * @param args		Parameters
	 * @return			Output data
	 */
	private byte[] convCutPaperData(Object[] args) throws JposException{
		byte outData[] = null;
		int size = 0;
		
		List bList = new ArrayList();
		
		// Add paper cut type
		outData = (byte[])DEV_CMD_Partial_Cut.clone();
		size += outData.length;
		bList.add(outData);
		
		// Cut and move paper to printing position (remaining amount to cut position)
    	outData = null;
		outData = (byte[])DEV_CMD_EnableTopBottom_Message.clone();
		// The trailing parameter byte of this command is always set to 0 for a cut.
		outData[DEV_CMD_EnableTopBottom_Message.length-1] = 0x00;
		size += outData.length;
		bList.add(outData);
		outData = null;
		
		outData = convByteListToByte(bList,size);
		bList.clear();
		bList = null;
		
		// Return with list data for output
		return outData;
	}

	/**
	 * Process Rotate-print.
	 * @param args			JPOS Method-parameter
	 * @param rdata			Held rotate print actions
	 * @param attrib		JPOS Attribute
	 * @return				List of output data
	 */
	private List convRotatePrintData( Object[] args, List rdata, 
									  Attribute attrib ) throws JposException {
		// Returns the side select first, then the rotation commands. A rotation value other than
		// 259 or 1, or an attribute rotation not listed below, leaves only the side select.
		int station;
		byte[] outData = null;
		int rotation;
		
		// Get value from arguments
		station = ((Integer)args[0]).intValue();	// Station
		rotation = ((Integer)args[1]).intValue();	// Rotation
		List bList = new ArrayList();
		
		// Two-sided		
		if (this.dsInfo.getPrintSide() == 1 ) {
			if (station == 2048 ){
				outData = (byte[])DEV_CMD_TPS_Back.clone();
			}else{
				outData = (byte[])DEV_CMD_TPS_Front.clone();
			}	
		}
		else {
			if (station == 2048 ){
				outData = (byte[])DEV_CMD_TPS_Front.clone();
			}else{
				outData = (byte[])DEV_CMD_TPS_Back.clone();
			}
		}
		bList.add(outData);
		outData = null;
		
		
		
		// Set Rotation
		switch(rotation){
    	// printData already handles any rotation whose low 12 bits are 259. This case serves
    	// direct callers that pass exactly 259.
    	case 259:
    		outData = (byte[])DEV_CMD_Rotate_Rotate180.clone();
    		break;
    		
    	// Rotation 1 takes its direction from the attribute rather than the argument.
    	case 1:
			// Process according to attribute
    		switch( attrib.getRecRotate() ) {
    		// 90 degrees to the right
		    case 257:
		    // 90 degrees to the left
		    case 258:
						// 90-degree rotation expands the held actions in rdata into several byte
						// chunks. Each chunk is appended to bList separately.
						List bList2 = new ArrayList();
						bList2 = convRotate90PrintData( args, attrib.getRecRotate(),rdata);
						for (int i=0;i<bList2.size();i++){
							bList.add((byte[])bList2.get(i));
							outData = null;
						}
				break;
			    	
			// 180-degree positioning
			case 259:
				// Rotation 259 and its variants 4355, 8451 and 12547 in the attribute all send the
				// normal-orientation command here.
				outData =  (byte[])DEV_CMD_Rotate_Normal.clone();
				break;
			case 4355:
				outData =  (byte[])DEV_CMD_Rotate_Normal.clone();
				break;
			case 8451:
				outData =  (byte[])DEV_CMD_Rotate_Normal.clone();
				break;
			case 12547:
				outData =  (byte[])DEV_CMD_Rotate_Normal.clone();
				break;
    		}
    		break;
    	}
    	if (outData!=null){
    		bList.add(outData);
    		outData = null;
    	}

		return bList;
	}

}
