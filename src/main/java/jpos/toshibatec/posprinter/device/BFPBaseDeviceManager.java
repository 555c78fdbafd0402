package jpos.toshibatec.posprinter.device;
import java.io.IOException;
import java.util.List;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.toshibatec.posprinter.event.JavaPOSEventManager;
import jpos.toshibatec.posprinter.event.JavaPOSEventThread;
import jpos.toshibatec.posprinter.event.POSPrinterEventManagerFactory;
import jpos.toshibatec.posprinter.event.POSPrinterEventThreadFactory;
import jpos.toshibatec.posprinter.propdata.POSPrinterPropData;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;
import jpos.toshibatec.posprinter.setting.ISetting;
import jpos.toshibatec.posprinter.setting.POSPrinterSettingFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * Base device manager for the TEC BFP3D printer.
 */
public class BFPBaseDeviceManager implements IPOSPrinterDeviceManager,
                                            JposConst,
                                            POSPrinterConst,
                                            POSPrinterServiceConst,
                                            BFPDeviceConst,
                                            Runnable
{
 private static Log logger = LogFactory.getLog(BFPBaseDeviceManager.class);

    /**
     *
     * Common values
     *
     */

    private static final String DEVICE_DESCRIPTION = "TEC BFP3D POSPrinter";
    private static final String DEVICE_NAME = "TEC BFP3D";

    public static final int THREAD_BEGINING = 1;
    public static final int THREAD_ENDED = 2;
    public static final int THREAD_SUSPEND = 3;

    /**
     *
     * Objects
     *
     */

    protected JavaPOSEventManager   eventMgr = null;
    protected JavaPOSEventThread    eventThread = null;
    protected IPOSPrinterDeviceManager       deviceMgr = null;

    protected POSPrinterPropData            propdata = null;
    protected POSPrinterServiceDiscernment  discernment = null;
    protected ISetting              setting = null;
    protected DoubleSideInfo        dsInfo = null;

    /**
     *
     * Thread objects
     *
     */

    private Thread asyncWriteThread = null;
    private boolean killAWThread = false;
    private boolean suspendFlag = false;
    private int stateAWThread = THREAD_ENDED;

    /**
     *
     * Device objects
     *
     */

    private BFPDeviceState deviceState = null;
    private int powerNotify = 0;
    private int fontType = 1;

    private List deviceESCList0 = null;
    private List deviceESCList1 = null;
    private List deviceESCList2 = null;
    private String strJPOSESCList = "";
    private String strJPOSESCList0 = "";
    private String strJPOSESCList1 = "";
    private String strJPOSESCList2 = "";
    private byte[] topLogoData = null;
    private byte[] bottomLogoData = null;

    /**
     *
     * ctrl parameters
     *
     */

    private byte charSize = 0;

    private int transactionCtrl = 0;
    private List transactionList = null;

    private int pageModeCtrl = 0;
    private List pageModeList = null;
    private PageModePrintArea PMprintArea = null;

    private int rotateCtrl = 0;
    private int rotateDirection = 0;
    private int rotateTarget = 0;
    private List rotateList = null;
    private Attribute rotateAttribute = null;

    private List asyncList = null;

    /**
     *
     * bitmap
     *
     */

    private int flashROMMode = 0;
    private BitmapInfo[] bitmapInfo = null;
    private int recLineSpacing = 27;

    /**
     *
     * S3 structure
     *
     */

    private S3Structure S3struc = null;
    private boolean bTrans = false;
    private boolean bPredef = false;
    private boolean bRotate = false;
    private boolean bSide1 = false;
    private boolean bDS = false;

    protected String strSuspendThreadID = "";

    /**
     * constractor
     */
    public BFPBaseDeviceManager(POSPrinterServiceDiscernment param, 
                                IPOSPrinterDeviceManager deviceMgr)
    {
        this.discernment = param;
        this.deviceMgr = deviceMgr;
        eventThread = POSPrinterEventThreadFactory.getInstance( discernment, null );
        eventMgr = POSPrinterEventManagerFactory.getInstance( discernment, null );
        propdata = POSPrinterPropData.getInstance( discernment );
        setting = POSPrinterSettingFactory.getInstance( discernment );
        dsInfo = DoubleSideInfo.getInstance( discernment );

        if ( setting.getSetting("fontType").equals("2") == true ) {
            fontType = 2;
        }

        createRotateList();
        makeDeviceESCList();

        setThreadState(THREAD_ENDED);

        // instance for S3
        S3struc = new S3Structure();
    }

    /**
     * destructor
     */
    public void destructor()
    {
        this.discernment = null;
        this.deviceMgr = null;
        this.eventThread = null;
        this.eventMgr = null;
        this.propdata = null;
        this.setting = null;
        this.dsInfo = null;
        this.S3struc = null;
    }

    /**
     * 
     * 
     * Phisical device information
     * 
     */
    public String getPhysicalDeviceDescription()
    {
        return DEVICE_DESCRIPTION;
    }

    public String getPhysicalDeviceName()
    {
        return DEVICE_NAME;
    }

    /**
     * 
     * 
     * Low level interface
     * 
     */
    public void openDevice(Object param) throws JposException
    {
		try {
			String setting = "";
			String swap = "";

		    // initilize for S3
			S3struc.InitBmp();
			S3struc.InitPredef();
			S3struc.InitTrans();

		    // get parameter
			setting = this.setting.getSetting("2STPrintingMode");
			swap = this.setting.getSetting("2STSwapFrontBackSide");

		    // initilize for 2st and double side
		    dsInfo.setSTLogoFlag((byte)0x00);
		    dsInfo.set2STRegMode( Integer.parseInt(setting) );
		    dsInfo.set2STRetMode( dsInfo.get2STRegMode() );

		    if ( swap.equalsIgnoreCase("true") ) {
		        dsInfo.set2STSwapSide( true );
		    } else {
		        dsInfo.set2STSwapSide( false );
		    }

			// initialize deviceState object
			this.deviceState = new BFPDeviceState();
		
		    // initilize for bitmap 
		    this.bitmapInfo = new BitmapInfo[ 12 ];

		    this.flashROMMode = 0;
			this.clearBitmapInfo();

		    // begin async thread
		    beginAWThread();
			
	    } catch ( JposException e ) {
	        // exception re-throw
	        throw e;
		}	
    }

    public void closeDevice() throws JposException
    {
        WaitForWakeUpFromSuspend( Thread.currentThread().getName() );

        this.bitmapInfo = null;

		terminateAWThread( 1000 );

   		this.deviceState = null;
	}

	public void enableDevice() throws JposException
	{
        // wait for returning from suspending
        WaitForWakeUpFromSuspend( Thread.currentThread().getName() );

        // S3 rewrite BMP
        if ( setting.getSetting("S3Support").equalsIgnoreCase("true") ) {
            if ( setting.getSetting("S3AtEnable").equalsIgnoreCase("true") ) {
                try { S3struc.ReadBMPFile(propdata.getPhysicalDeviceName()); } catch( IOException ioe ){ }
            }
        }

		// set power state unknown
		this.deviceState.setPowerState( -1 );
	}

    public void disableDevice() throws JposException
    {
        byte[] backSidePrintingData = null;

        WaitForWakeUpFromSuspend( Thread.currentThread().getName() );

        // double side for backside print
        if ( dsInfo.get2STTrnMode() == 4) {

            backSidePrintingData = (byte[])BFPDeviceConst.S_BACKDPRINT_DATA.clone();

            this.deviceMgr.deviceIOCtrl( 10002, null );
            try {
                this.writeDevice( backSidePrintingData );
                this.deviceMgr.deviceIOCtrl( 10003, null );
            } catch( JposException e ) {
                this.deviceMgr.deviceIOCtrl( 10003, null );
                throw e;
            }
        }        

        // stop the thread during disabling
        suspendAWThread();
        try {
            // clear the async list
            this.deviceIOCtrl( 17, null );
        } catch ( Exception e ) {
        }
        resumeAWThread();
    }

    public void writeDevice(byte[] writeData) throws JposException
    {
        // check status
        this.checkDeviceStatus();

        // execute
        this.deviceMgr.writeDevice(writeData);
    }

    public int readDevice(byte[] readData, int waitTime) throws JposException
    {
        return 0;
    }

    public Object deviceIOCtrl(int controlMode, Object controlData) throws JposException
    {
        Object returnValue = null;

        switch (controlMode) {

            // get device state
            case 1:
                return this.getDeviceState();

            // set device state
            case 2:
                this.setDeviceState( (BFPDeviceState)controlData );
                return null;

            // enter flash ROM mode
            case 4:
                this.flashROMMode = controlMode;
                return null;

            // leave flash ROM mode
            case 5:
                this.flashROMMode = 0;
                return null;

            // async data pending?
            case 10 :
                {
                boolean flagvalue=false;
                if ( this.asyncList != null  && this.asyncList.size() > 0 ) {
                    flagvalue = true;
                }
                return new Boolean(flagvalue);
                }

            // transaction mode
            case 11 :
                return new Integer(this.transactionCtrl);

            // rotate mode
            case 12 :
                return new Integer(this.rotateCtrl);

            // rotate direction
            case 13 :
                return new Integer(this.rotateDirection);

            // rotate target
            case 14 :
                return new Integer(this.rotateTarget);

            // suspend async thread
            case 15 :
                this.suspendAWThread();
                return null;

            // resume async thread
            case 16 :
                this.resumeAWThread();
                return null;

            // clear async list
            case 17 :
                if ( this.asyncList != null ) {
                    this.asyncList.clear();
                }
                return null;

            // check device status
            case 18 :
                this.checkDeviceStatus();
                return null;

        }

        return returnValue;
    }

    /**
     *
     * POSPrinterDeviceManager interface
     *
     */

    public int getCapPowerReporting()
    {
        return 0;
    }

    public int getPowerNotify()
    {
        return this.powerNotify;
    }

    public void setPowerNotify(int notify) throws JposException
    {
        this.powerNotify = notify;
    }

    public int getPowerState()
    {
        int ret_state = 0;

        switch ( this.deviceState.getPowerState() ) 
        {
            case -1:
                ret_state = JPOS_PS_UNKNOWN;
                break;

            case 1:
                ret_state = JPOS_PS_ONLINE;
                break;

            case 2:
                ret_state = JPOS_PS_OFF;
                break;

            case 3:
                ret_state = JPOS_PS_OFFLINE;
                break;

            case 4:
                ret_state = JPOS_PS_OFF_OFFLINE;
                break;

            default:
                ret_state = JPOS_PS_UNKNOWN;
                break;
        }

        return ret_state;
    }

    public boolean getCapStatisticsReporting()
    {
        return false;
    }

    public boolean getCapUpdateStatistics()
    {
        return false;
    }

    public String retrieveStatistics(String statsBuffer[])
        throws JposException
    {
        throw new JposException(JPOS_E_ILLEGAL,"not support.");
    }

    public void resetStatistics(String statsBuffer)
        throws JposException
    {
        throw new JposException(JPOS_E_ILLEGAL,"not support.");
    }

    public void updateStatistics(String statsBuffer)
        throws JposException
    {
        throw new JposException(JPOS_E_ILLEGAL,"not support.");
    }

    public boolean getCapCompareFirmwareVersion()
    {
        return false;
    }

    public boolean getCapUpdateFirmware()
    {
        return false;
    }

    public void compareFirmwareVersion(String firmwareFileName,
                                       int result[])
        throws JposException
    {
        throw new JposException(JPOS_E_ILLEGAL,"not support.");
    }

    public void updateFirmware(String firmwareFileName)
        throws JposException
    {
        throw new JposException(JPOS_E_ILLEGAL,"not support.");
    }

    public int getCapCharacterSet()
    {
        return 998;
    }

    public boolean getCapConcurrentJrnRec()
    {
        return false;
    }

    public boolean getCapConcurrentJrnSlp()
    {
        return false;
    }

    public boolean getCapConcurrentPageMode()
    {
        return false;
    }

    public boolean getCapConcurrentRecSlp()
    {
        return false;
    }

    public boolean getCapCoverSensor()
    {
        return true;
    }

    public boolean getCapMapCharacterSet()
    {
        return false;
    }

    public boolean getCapTransaction()
    {
        return true;
    }

    public boolean getCapJrnPresent()
    {
        return false;
    }

    public boolean getCapJrn2Color()
    {
        return false;
    }

    public boolean getCapJrnBold()
    {
        return false;
    }

    public boolean getCapJrnDhigh()
    {
        return false;
    }

    public boolean getCapJrnDwide()
    {
        return false;
    }

    public boolean getCapJrnDwideDhigh()
    {
        return false;
    }

    public boolean getCapJrnEmptySensor()
    {
        return false;
    }

    public boolean getCapJrnItalic()
    {
        return false;
    }

    public boolean getCapJrnNearEndSensor()
    {
        return false;
    }

    public boolean getCapJrnUnderline()
    {
        return false;
    }

    public int getCapJrnCartridgeSensor()
    {
        return 0;
    }

    public int getCapJrnColor()
    {
        return 0;
    }

    public boolean getCapRecPresent()
    {
        return true;
    }

    public boolean getCapRec2Color()
    {
        return false;
    }

    public boolean getCapRecBarCode()
    {
        return true;
    }

    public boolean getCapRecBitmap()
    {
        return true;
    }

    public boolean getCapRecBold()
    {
        return true;
    }

    public boolean getCapRecDhigh()
    {
        return true;
    }

    public boolean getCapRecDwide()
    {
        return true;
    }

    public boolean getCapRecDwideDhigh()
    {
        return true;
    }

    public boolean getCapRecEmptySensor()
    {
        return false;
    }

    public boolean getCapRecItalic()
    {
        return false;
    }

    public boolean getCapRecLeft90()
    {
        return true;
    }

    public boolean getCapRecNearEndSensor()
    {
        return false;
    }

    public boolean getCapRecPapercut()
    {
        return false;
    }

    public boolean getCapRecRight90()
    {
        return true;
    }

    public boolean getCapRecRotate180()
    {
        return true;
    }

    public boolean getCapRecStamp()
    {
        return false;
    }

    public boolean getCapRecUnderline()
    {
        return true;
    }

    public int getCapRecCartridgeSensor()
    {
        return 0;
    }

    public int getCapRecColor()
    {
        return 0;
    }

    public int getCapRecMarkFeed()
    {
        return 0;
    }

    public boolean getCapRecPageMode()
    {
        return false;
    }

    public boolean getCapSlpPresent()
    {
        return false;
    }

    public boolean getCapSlpFullslip()
    {
        return false;
    }

    public boolean getCapSlp2Color()
    {
        return false;
    }

    public boolean getCapSlpBarCode()
    {
        return false;
    }

    public boolean getCapSlpBitmap()
    {
        return false;
    }

    public boolean getCapSlpBold()
    {
        return false;
    }

    public boolean getCapSlpDhigh()
    {
        return false;
    }

    public boolean getCapSlpDwide()
    {
        return false;
    }

    public boolean getCapSlpDwideDhigh()
    {
        return false;
    }

    public boolean getCapSlpEmptySensor()
    {
        return false;
    }

    public boolean getCapSlpItalic()
    {
        return false;
    }

    public boolean getCapSlpLeft90()
    {
        return false;
    }

    public boolean getCapSlpNearEndSensor()
    {
        return false;
    }

    public boolean getCapSlpRight90()
    {
        return false;
    }

    public boolean getCapSlpRotate180()
    {
        return false;
    }

    public boolean getCapSlpUnderline()
    {
        return false;
    }

    public boolean getCapSlpBothSidesPrint()
    {
        return false;
    }

    public int getCapSlpCartridgeSensor()
    {
        return 0;
    }

    public int getCapSlpColor()
    {
        return 0;
    }

    public boolean getCapSlpPageMode()
    {
        return false;
    }

    public String getCharacterSetList()
    {
        return "437,850,852,857,858,860,863,865,866,1252,1253,1254,1256";
    }

    public String getFontTypefaceList()
    {
        return "fontA,FontB";
    }

    public String getJrnLineCharsList()
    {
        return "";
    }

    public String getRecLineCharsList()
    {
        return "64,36";
    }

    public String getRecBarCodeRotationList()
    {
        return "0,180";
    }

    public String getRecBitmapRotationList()
    {
        return "0,180";
    }

    public String getSlpLineCharsList()
    {
        return "";
    }

    public String getSlpBarCodeRotationList()
    {
        return "";
    }

    public String getSlpBitmapRotationList()
    {
        return "";
    }

    public void setAsyncMode(boolean flagvalue) throws JposException
    {
        WaitForWakeUpFromSuspend( Thread.currentThread().getName() );

        if (flagvalue) {
            this.createAsyncList();
        }

        // set async
        propdata.setAsyncMode(flagvalue);

        // set value for S3
        String param = "\u0001\u0002" + String.valueOf(flagvalue);
        if ( bTrans == true ) {
            S3struc.SaveTransParam(0, param);
        }
        if ( bPredef == true ) {
            S3struc.SavePredefParam(0, param);
        }
    }

    public void setCartridgeNotify(int notify) throws JposException
    {
    }

    public void setCharacterSet(int characterSet) throws JposException
    {
        WaitForWakeUpFromSuspend( Thread.currentThread().getName() );

        try {
            Object[] parameter = new Object[1];

            parameter[0] = new Integer(characterSet);

            printData("setCharacterSet", parameter);

            // set value for S3
            String param = "\u0001\u0002" + String.valueOf(characterSet);
            if ( bTrans == true ) {
                S3struc.SaveTransParam(1, param);
            }
            if ( bPredef == true ) {
                S3struc.SavePredefParam(1, param);
            }

        } catch ( JposException e ) {
            throw e;
        }

    }

    public void setFlagWhenIdle(boolean flagWhenIdle) throws JposException
    {
        // set
        propdata.setFlagWhenIdle(flagWhenIdle);
    }

    public void setMapCharacterSet(boolean b) throws JposException
    {
    }
    
    public void setMapMode(int mapMode) throws JposException
    {
        WaitForWakeUpFromSuspend( Thread.currentThread().getName() );

        // set
        propdata.setMapMode(mapMode);

        //set value for S3
        String param = "\u0001\u0002" + String.valueOf(mapMode);
        if ( bTrans == true ) {
            S3struc.SaveTransParam(2, param);
        }
        if ( bPredef == true ) {
            S3struc.SavePredefParam(2, param);
        }
    }

    public void setPageModeHorizontalPosition(int posHorizontal)
        throws JposException
    {
        JposException Excep = null;
        WaitForWakeUpFromSuspend( Thread.currentThread().getName() );

        //error check 
        if ( this.pageModeCtrl == 0 ) {
            Excep = new JposException(JPOS_E_ILLEGAL, "");
            throw Excep;
        }

        if ( this.PMprintArea == null ) {
            Excep = new JposException(JPOS_E_ILLEGAL, "");
            throw Excep;
        }

        try {
            Object[] parameter = new Object[1];

            parameter[0] = new Integer(posHorizontal);

            printData("setPageModeHorizontalPosition", parameter);

            // set
            propdata.setPageModeHorizontalPosition(posHorizontal);

            // set value for S3
            String param = "\u0001\u0002" + String.valueOf(posHorizontal);
            if ( bTrans == true ) {
                S3struc.SaveTransParam(3, param);
            }
            if ( bPredef == true ) {
                S3struc.SavePredefParam(3, param);
            }

        } catch ( JposException e ) {
            logger.error(e.getMessage());
            throw e;
        }

    }

    public void setPageModePrintArea(String printArea)
        throws JposException
    {
        JposException Excep = null;
        WaitForWakeUpFromSuspend( Thread.currentThread().getName() );

        //error check 
        if ( this.pageModeCtrl == 0 ) {
            Excep = new JposException(JPOS_E_ILLEGAL, "");
            throw Excep;
        }

        PageModePrintArea test = new PageModePrintArea(discernment);
        test.createPageModePrintArea(printArea);

        this.addPageModeList( this.PMprintArea );

        this.PMprintArea = null;

        boolean isSame = false;

        // reuse an already listed area with the same position and size
        if ( this.pageModeList != null ) {
            for ( int j = 0; j < pageModeList.size(); j++ ) {
                PageModePrintArea eachData = (PageModePrintArea)pageModeList.get(j);

                if ( ( test.getPosX()   == eachData.getPosX() ) &&
                     ( test.getPosY()   == eachData.getPosY() ) &&
                     ( test.getWidth()  == eachData.getWidth() ) &&
                     ( test.getHeight() == eachData.getHeight() ) ) {
                    this.PMprintArea = eachData;
                    isSame = true;
                }
            }
        }

        if ( isSame == false ) {
            this.PMprintArea = new PageModePrintArea( discernment );
            this.PMprintArea.createPageModePrintArea(printArea);
        }

        // set
        propdata.setPageModePrintArea(printArea);

        // set value for S3
        String param = "\u0001\u0002" + printArea;
        if ( bTrans == true ) {
            S3struc.SaveTransParam(4, param);
        }
        if ( bPredef == true ) {
            S3struc.SavePredefParam(4, param);
        }
    }

    public void setPageModePrintDirection(int dir)
        throws JposException
    {
        JposException Excep = null;
        WaitForWakeUpFromSuspend( Thread.currentThread().getName() );

        //error check 
        if ( this.pageModeCtrl == 0 ) {
            Excep = new JposException(JPOS_E_ILLEGAL, "");
            throw Excep;
        }

        if ( this.PMprintArea == null ) {
            Excep = new JposException(JPOS_E_ILLEGAL, "");
            throw Excep;
        }

        try {
            Object[] parameter = new Object[1];

            parameter[0] = new Integer(dir);

            printData("setPageModePrintDirection", parameter);

        } catch ( JposException e ) {
            logger.error(e.getMessage());
            throw e;
        }

        // set
        propdata.setPageModePrintDirection(dir);

        // set value for S3
        String param = "\u0001\u0002" + String.valueOf(dir);
        if ( bTrans == true ) {
            S3struc.SaveTransParam(5, param);
        }
        if ( bPredef == true ) {
            S3struc.SavePredefParam(5, param);
        }

    }

    public void setPageModeStation(int station)
        throws JposException
    {
        JposException Excep = null;
        WaitForWakeUpFromSuspend( Thread.currentThread().getName() );

        //error check 
        if ( this.pageModeCtrl != 0 ) {
            Excep = new JposException(JPOS_E_ILLEGAL, "");
            throw Excep;
        }

        // set page mode area
        this.RefreshPageModeArea(station);

        // set
        propdata.setPageModeStation(station);

        // Page mode print area
        propdata.setPageModePrintArea("0,0,0,0");

        // set value for S3
        String param = "\u0001\u0002" + String.valueOf(station);
        if ( bTrans == true ) {
            S3struc.SaveTransParam(6, param);
        }
        if ( bPredef == true ) {
            S3struc.SavePredefParam(6, param);
        }

    }

    /**
     * Sets the page mode area from the paper width and font size settings.
     */
    private void RefreshPageModeArea(int station)
        throws JposException
    {
        JposException Excep = null;
        
        String areaStr = "";
        int area_x = 0;
        int area_y = 0;

        switch ( station ) 
        {
            case 2:
                area_y = 2000;

                String paperWidth = this.setting.getSetting("paperWidthMode");
                String fontSize = this.setting.getSetting("fontSize");

                if( paperWidth.equals("0") ) {
                    if( fontSize.equals("1") ) {
                        area_x = 576;
                    } else if( fontSize.equals("2") ) {
                        area_x = 560;
                    }
                } else if( paperWidth.equals("1") ) {
                    if( fontSize.equals("1") ) {
                        area_x = 432;
                    } else if( fontSize.equals("2") ) {
                        area_x = 424;
                    }
                }

                break;

            default:
                Excep = new JposException(JPOS_E_ILLEGAL, "");
                throw Excep;
        }

        areaStr = "" + area_x + "," + area_y;

        propdata.setPageModeArea(areaStr);

    }

    public void setPageModeVerticalPosition(int posVertical)
        throws JposException
    {
        JposException Excep = null;
        WaitForWakeUpFromSuspend( Thread.currentThread().getName() );

        //error check 
        if ( this.pageModeCtrl == 0 ) {
            Excep = new JposException(JPOS_E_ILLEGAL, "");
            throw Excep;
        }

        if ( this.PMprintArea == null ) {
            Excep = new JposException(JPOS_E_ILLEGAL, "");
            throw Excep;
        }

        try {
            Object[] parameter = new Object[1];

            parameter[0] = new Integer(posVertical);

            printData("setPageModeVerticalPosition", parameter);

        } catch ( JposException e ) {
            logger.error(e.getMessage());
            throw e;
        }

        // set value for S3
        String param = "\u0001\u0002" + String.valueOf(posVertical);
        if ( bTrans == true ) {
            S3struc.SaveTransParam(7, param);
        }
        if ( bPredef == true ) {
            S3struc.SavePredefParam(7, param);
        }

    }

    public void setRotateSpecial(int rotateSpecial)
        throws JposException
    {
        WaitForWakeUpFromSuspend( Thread.currentThread().getName() );

        // set
        propdata.setRotateSpecial(rotateSpecial);

        // set value for S3
        String param = "\u0001\u0002" + String.valueOf(rotateSpecial);
        if ( bTrans == true ) {
            S3struc.SaveTransParam(8, param);
        }
        if ( bPredef == true ) {
            S3struc.SavePredefParam(8, param);
        }

    }

    public void setJrnLineChars(int lineChars)
        throws JposException
    {
    }

    public void setJrnLineHeight(int lineHeight)
        throws JposException
    {
    }

    public void setJrnLineSpacing(int lineSpacing)
        throws JposException
    {
    }

    public void setJrnLetterQuality(boolean letterQuality)
        throws JposException
    {
    }

}
