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
import java.io.File;
import java.util.ArrayList;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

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
    private volatile boolean killAWThread = false;
    private volatile boolean suspendFlag = false;
    private volatile int stateAWThread = THREAD_ENDED;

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

    protected volatile String strSuspendThreadID = "";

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

            backSidePrintingData = BFPDeviceConst.S_BACKDPRINT_DATA.clone();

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
        return JPOS_PR_NONE;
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
        return true;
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
        return true;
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
            case PTR_S_RECEIPT:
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

            // set
            propdata.setPageModeVerticalPosition(posVertical);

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































	public void setJrnCurrentCartridge(int currentCartridge)
			throws JposException {
	}

	public void setRecLineChars(int recLineChars) throws JposException {
		String message = "";
		String additionalMsgAttribute = "";
		WaitForWakeUpFromSuspend(Thread.currentThread().getName());

		String fontType = this.setting.getSetting("fontSize");
		String paperMode = this.setting.getSetting("paperWidthMode");

		// font type 1 up to the first limit, font type 2 up to the second
		if (fontType.equals("1")) {
			if (paperMode.equals("0")) {
				if (recLineChars <= 48) {
					setFontType(1);
				} else if (recLineChars <= 64) {
					setFontType(2);
				} else {
					String errorDescription = "000:parameter error";
					throw new JposException(JPOS_E_ILLEGAL, errorDescription);
				}
			} else if (paperMode.equals("1")) {
				if (recLineChars <= 36) {
					setFontType(1);
				} else if (recLineChars <= 48) {
					setFontType(2);
				} else {
					String errorDescription = "000:parameter error";
					throw new JposException(JPOS_E_ILLEGAL, errorDescription);
				}
			}
		} else if (fontType.equals("2")) {
			if (paperMode.equals("0")) {
				if (recLineChars <= 42) {
					setFontType(1);
				} else if (recLineChars <= 56) {
					setFontType(2);
				} else {
					String errorDescription = "000:parameter error";
					throw new JposException(JPOS_E_ILLEGAL, errorDescription);
				}
			} else if (paperMode.equals("1")) {
				if (recLineChars <= 32) {
					setFontType(1);
				} else if (recLineChars <= 42) {
					setFontType(2);
				} else {
					String errorDescription = "000:parameter error";
					throw new JposException(JPOS_E_ILLEGAL, errorDescription);
				}
			}
		}

		// S3 save
		if (bTrans) {
			S3struc.SaveTransParam(9, "\u0001\u0002"
					+ String.valueOf(recLineChars));
		}
		if (bPredef) {
			S3struc.SavePredefParam(9, "\u0001\u0002"
					+ String.valueOf(recLineChars));
		}
	}

	public void setRecLineHeight(int lineHeight) throws JposException {
	}

	public void setRecLineSpacing(int recLineSpacing) throws JposException {
		String errorDescription = null;
		String additionalMsgAttribute = "";
		WaitForWakeUpFromSuspend(Thread.currentThread().getName());
		Object[] printExecValue = null;
		try {
			int changedValue = recLineSpacing;
			if (changedValue < propdata.getRecLineHeight()) {
				logger
						.warn("    value < RecLineHeight property's value. value change ["
								+ recLineSpacing + " -> " + changedValue + "]");
				changedValue = propdata.getRecLineHeight();
			}
			if (changedValue > 255) {
				logger.warn("    value > Max(255). value change ["
						+ recLineSpacing + " -> " + changedValue + "]");
				changedValue = 255;
			}
			printExecValue = new Object[1];
			printExecValue[0] = new Integer(changedValue);
			printData("setRecLineSpacing", printExecValue);
		} catch (JposException e) {
			throw e;
		}

		// S3 save
		if (bTrans) {
			S3struc.SaveTransParam(11, "\u0001\u0002"
					+ String.valueOf(recLineSpacing));
		}
		if (bPredef) {
			S3struc.SavePredefParam(11, "\u0001\u0002"
					+ String.valueOf(recLineSpacing));
		}

	}

	public void setRecLetterQuality(boolean recLetterQuality)
			throws JposException {

		// not support
		logger.warn("  ? not support.value not changed and not exception.");

	}

	public void setRecCurrentCartridge(int currentCartridge)
			throws JposException {
	}

	public void setSlpLineChars(int slpLineChars) throws JposException {
	}

	public void setSlpLineHeight(int slpLineHeight) throws JposException {
	}

	public void setSlpLineSpacing(int slpLineSpacing) throws JposException {
	}

	public void setSlpLetterQuality(boolean slpLetterQuality)
			throws JposException {
	}

	public void setSlpCurrentCartridge(int currentCartridge)
			throws JposException {
	}

	public void clearOutput() throws JposException {
		WaitForWakeUpFromSuspend(Thread.currentThread().getName());

		deviceMgr.deviceIOCtrl(17, null);

		eventMgr
				.clearEvent(JavaPOSEventManager.EVENT_KIND_ERROR | JavaPOSEventManager.EVENT_KIND_OUTPUTCOMPLETE);

		clearTransactionList();
		transactionCtrl = 0;

		clearRotateList();

		rotateCtrl = 0;

		dsInfo.set2STTrnMode(5);

		// S3 save
		if (bTrans) {
			S3struc.SaveTransParam(29, "\u0001\u0002");
		}
		if (bPredef) {
			S3struc.SavePredefParam(29, "\u0001\u0002");
		}
	}

	public void directIO(int command, int[] pData, Object pString)
			throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		Object[] printExecValue = null;
		WaitForWakeUpFromSuspend(Thread.currentThread().getName());
		switch (command) {
		case 1:
			if (propdata.getAsyncMode() == false) {
				if (asyncList != null && asyncList.size() > 0) {
					String msg = POSPrinterServiceDiscernment.makeExcMsg(
							"300",
							"Async write now.",
							"?????");
					throw new JposException(JPOS_E_BUSY, msg);
				}
			}
			break;
		case 5:
			if (propdata.getAsyncMode() == false) {
				if (asyncList != null && asyncList.size() > 0) {
					String msg = POSPrinterServiceDiscernment.makeExcMsg(
							"300",
							"Async write now.",
							"?????");
					throw new JposException(JPOS_E_BUSY, msg);
				}
			}
			break;
		default:
			throw new JposException(JPOS_E_ILLEGAL, "");
		}

		try {
			printExecValue = new Object[3];
			printExecValue[0] = new Integer(command);
			printExecValue[1] = pData;
			printExecValue[2] = pString;
			printData("directIO", printExecValue);
		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			String msg = POSPrinterServiceDiscernment.makeExcMsg(
					"300", e.getMessage(),
					"?????");
			JposException je = new JposException(JPOS_E_FAILURE, msg, e);
			throw je;
		}

		// S3 save
		String param = String.valueOf(command) + "\u0001\u0002" + "";
		for (int i = 0; i < pData.length; i++) {
			param += String.valueOf(pData[i]);
			param += ";";
		}
		param += "\u0001\u0002" + String.valueOf(pString);
		if (bTrans) {
			S3struc.SaveTransParam(30, param);
		}
		if (bPredef) {
			S3struc.SavePredefParam(30, param);
		}
	}

	public void printNormal(int station, String data) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		Object[] printExecValue = null;
		WaitForWakeUpFromSuspend(Thread.currentThread().getName());
		if (station == 2048) {
			if (dsInfo.get2STTrnMode() != 2) {
				String msg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error(station).",
						"?????");
				throw new JposException(JPOS_E_ILLEGAL, msg);
			}
		}

		if (propdata.getAsyncMode() == false) {
			if (asyncList != null && asyncList.size() > 0) {
				String msg = POSPrinterServiceDiscernment.makeExcMsg(
						"300",
						"Async write now.",
						"?????");
				throw new JposException(JPOS_E_BUSY, msg);
			}
		}

		try {
			printExecValue = new Object[2];
			printExecValue[0] = new Integer(station);
			printExecValue[1] = data;
			printData("printNormal", printExecValue);
		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			String msg = POSPrinterServiceDiscernment.makeExcMsg(
					"300", e.getMessage(),
					"?????");
			JposException je = new JposException(JPOS_E_FAILURE, msg, e);
			throw je;
		}

		// S3 save
		String param = "\u0001\u0002" + String.valueOf(station) + "\u0001\u0002"
				+ String.valueOf(data);
		if (bTrans) {
			S3struc.SaveTransParam(13, param);
		}
		if (bPredef) {
			S3struc.SavePredefParam(13, param);
		}
	}

	public void printTwoNormal(int station, String data1, String data2)
			throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
				"000",
				"not support.",
				"?????");
		throw new JposException(JPOS_E_ILLEGAL, errorDescription);
	}

	public void printImmediate(int station, String data) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		Object[] printExecValue = null;
		WaitForWakeUpFromSuspend(Thread.currentThread().getName());

		try {
			printExecValue = new Object[2];
			printExecValue[0] = new Integer(station);
			printExecValue[1] = data;
			printData("printImmediate", printExecValue);
		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			String msg = POSPrinterServiceDiscernment.makeExcMsg(
					"300", e.getMessage(),
					"?????");
			JposException je = new JposException(JPOS_E_FAILURE, msg, e);
			throw je;
		}

		// S3 save
		String param = "\u0001\u0002" + String.valueOf(station) + "\u0001\u0002"
				+ String.valueOf(data);
		if (bTrans) {
			S3struc.SaveTransParam(15, param);
		}
		if (bPredef) {
			S3struc.SavePredefParam(15, param);
		}
	}

	public void beginInsertion(int timeout) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
				"000",
				"not support.",
				"?????");
		throw new JposException(JPOS_E_ILLEGAL, errorDescription);
	}

	public void endInsertion() throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
				"000",
				"not support.",
				"?????");
		throw new JposException(JPOS_E_ILLEGAL, errorDescription);
	}

	public void beginRemoval(int timeout) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
				"000",
				"not support.",
				"?????");
		throw new JposException(JPOS_E_ILLEGAL, errorDescription);
	}

	public void endRemoval() throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
				"000",
				"not support.",
				"?????");
		throw new JposException(JPOS_E_ILLEGAL, errorDescription);
	}

	public void cutPaper(int percentage) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		Object[] printExecValue = null;
		WaitForWakeUpFromSuspend(Thread.currentThread().getName());

		try {
			printExecValue = new Object[1];
			printExecValue[0] = new Integer(percentage);
			printData("cutPaper", printExecValue);
		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			String msg = POSPrinterServiceDiscernment.makeExcMsg(
					"300", e.getMessage(),
					"?????");
			JposException je = new JposException(JPOS_E_FAILURE, msg, e);
			throw je;
		}

		// S3 save
		String param = "\u0001\u0002" + String.valueOf(percentage);
		if (bTrans) {
			S3struc.SaveTransParam(16, param);
		}
		if (bPredef) {
			S3struc.SavePredefParam(16, param);
		}
	}

	public void rotatePrint(int station, int printControl) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		Object[] printExecValue = null;
		int exeDir = 0;
		int exeTarget = 0;
		WaitForWakeUpFromSuspend(Thread.currentThread().getName());
		try {
			if (printControl != PTR_RP_NORMAL) {
				if (rotateCtrl != 0) {
					String msg = POSPrinterServiceDiscernment.makeExcMsg(
							"000",
							"now in rotate print mode.",
							"?????");
					throw new JposException(JPOS_E_ILLEGAL, msg);
				}
				if (pageModeCtrl != 0) {
					String msg = POSPrinterServiceDiscernment.makeExcMsg(
							"000",
							"now in pagemode.",
							"?????");
					throw new JposException(JPOS_E_ILLEGAL, msg);
				}

			} else {
				if (rotateCtrl == 0) {
					String msg = POSPrinterServiceDiscernment.makeExcMsg(
							"000",
							"not rotate print mode.",
							"?????");
					throw new JposException(JPOS_E_ILLEGAL, msg);
				}
			}

			if (dsInfo.get2STTrnMode() == 1) {
				String msg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"authority error(now tran1 mode).",
						"?????");
				throw new JposException(JPOS_E_ILLEGAL, msg);
			}

			// low bits hold the direction, high bits the target
			exeDir = printControl & 0xfff;
			exeTarget = printControl & 0xf000;

			switch (exeDir) {
			case PTR_RP_RIGHT90:
			case PTR_RP_LEFT90:
				createRotateList();
				rotateCtrl = printControl;
				rotateDirection = exeDir;
				rotateTarget = exeTarget;
				rotateAttribute = createAttribute();
				break;
			case PTR_RP_ROTATE180:
				printExecValue = new Object[2];
				printExecValue[0] = new Integer(station);
				printExecValue[1] = new Integer(printControl);
				printData("rotatePrint", printExecValue);
				rotateCtrl = printControl;
				rotateDirection = exeDir;
				rotateTarget = exeTarget;
				break;
			default:
				printExecValue = new Object[2];
				printExecValue[0] = new Integer(station);
				printExecValue[1] = new Integer(printControl);
				try {
					printData("rotatePrint", printExecValue);
				} finally {
					rotateCtrl = 0;
					rotateDirection = exeDir;
					rotateTarget = exeTarget;
				}
			}

		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			String msg = POSPrinterServiceDiscernment.makeExcMsg(
					"300", e.getMessage(),
					"?????");
			JposException je = new JposException(JPOS_E_FAILURE, msg, e);
			throw je;
		}

		bRotate = true;

		if (printControl == PTR_RP_NORMAL) {
			bRotate = false;

		}

		// S3 save
		String param = "\u0001\u0002" + String.valueOf(station) + "\u0001\u0002"
				+ String.valueOf(printControl);
		if (bTrans) {
			S3struc.SaveTransParam(17, param);
		}
		if (bPredef) {
			S3struc.SavePredefParam(17, param);
		}
	}

	/*
	 * Bitmap parameter check
	 */
	public void checkBitmapParam(int bitmapNumber, String fileName, int width,
			int alignment) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		Object[] printExecValue = null;
		BitmapInfo bitmapInfo;
		int newHeight = 0;
		int newWidth = 0;
		try {
			checkBitmapParamWidthAndAlignment(width, alignment);

			if (!(new File(fileName).exists())) {
				printExecValue = null;
				errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
						"000", "file not found.",
						"?????");
				throw new JposException(JPOS_E_NOEXIST, errorDescription);
			}
			printExecValue = null;
			bitmapInfo = makeBitmapInfo(-1, bitmapNumber,
					fileName, width, alignment);

			// height rounded up to a multiple of 24 dots
			newHeight = ((bitmapInfo.getResizeHeight() + 23) / 24) * 24;
			newWidth = bitmapInfo.getResizeWidth();
			bitmapInfo.setPrintHeight(newHeight);
			bitmapInfo.setPrintWidth(newWidth);
			checkBitmapHeight(bitmapInfo.getPrintHeight());
			checkBitmapWidthAndAlignment(bitmapInfo.getPrintWidth(),
					bitmapInfo.getAlignment());

		} catch (JposException e) {

			throw e;
		} catch (Exception e) {
			String msg = POSPrinterServiceDiscernment.makeExcMsg(
					"300", e.getMessage(),
					"?????");
			JposException je = new JposException(JPOS_E_FAILURE, msg, e);

			throw je;
		}
	}

	/*
	 * Bitmap create Bitmapinfo
	 */
	public BitmapInfo makeBitmapInfo(int bitmapStatus, int bitmapNumber,
			String fileName, int width, int alignment) throws JposException {
		Object[] printExecValue = null;
		BitmapInfo bitmapInfo;
		int oheight = 0;
		int owidth = 0;
		int rHeight = 0;
		int rWidth = 0;

		try {
			BMPImageManager bmpImage = new BMPImageManager(discernment);

			bmpImage.drawBitmap(fileName, width);
			oheight = bmpImage.getOriginalImageHeight();
			owidth = bmpImage.getOriginalImageWidth();
			rHeight = bmpImage.getResizeImageHeight();
			rWidth = bmpImage.getResizeImageWidth();
			bitmapInfo = null;

			bitmapInfo = new BitmapInfo();
			bitmapInfo.setBitmapNumber(bitmapNumber);
			bitmapInfo.setFileName(fileName);
			bitmapInfo.setAlignment(alignment);
			bitmapInfo.setOriginalHeight(oheight);
			bitmapInfo.setOriginalWidth(owidth);
			bitmapInfo.setResizeHeight(rHeight);
			bitmapInfo.setResizeWidth(rWidth);

			bitmapInfo.setPrintHeight(0);
			bitmapInfo.setPrintWidth(0);
			logger.debug("DBG:OH=" + bitmapInfo.getOriginalHeight() + ", OW=" + bitmapInfo.getOriginalWidth()
					+ ", RH=" + bitmapInfo.getResizeHeight() + ", RW=" + bitmapInfo.getResizeWidth());
		} catch (JposException e) {
			throw e;
		}
		return bitmapInfo;
	}

	/*
	 * bitmap number check
	 */
	public void checkBitmapParamNumber(int bitmapNumber) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		if (bitmapNumber < 1 || bitmapNumber > 11) {
			errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
					"000", "parameter error(bitmapNumber).",
					"?????");
			throw new JposException(JPOS_E_ILLEGAL, errorDescription);
		}
	}

	/*
	 * Bitmap height check
	 */
	public void checkBitmapHeight(int height) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		if (height > 512) {
			errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
					"000", "too big(height).",
					"?????");
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_TOOBIG,
					errorDescription);
		} else if (height < 1 || height > 512) {
			errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
					"000", "bad format.",
					"?????");
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT,
					errorDescription);
		}
	}

	/*
	 * Bitmap width and align check
	 */
	public void checkBitmapWidthAndAlignment(int width, int alignment)
			throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		String fontType = "";
		String printerSize = "";
		int maxw = 0;
		printerSize = this.setting.getSetting("paperWidthMode");
		fontType = this.setting.getSetting("fontSize");
		if (printerSize.equals("1")) {
			if (fontType.equals("1")) {
				maxw = 432;
			} else if (fontType.equals("2")) {
				maxw = 424;
			}
		} else {
			if (fontType.equals("1")) {
				maxw = 576;
			} else if (fontType.equals("2")) {
				maxw = 560;
			}
		}
		if (alignment >= 0) {
			if ((width + alignment) > maxw) {
				errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"too big(width or alignment).",
						"?????");
				throw new JposException(JPOS_E_ILLEGAL,
						errorDescription);
			}
		} else {
			if ((width) > maxw) {
				errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
						"000", "too big(width).",
						"?????");
				throw new JposException(JPOS_E_EXTENDED,
						JPOS_EPTR_TOOBIG, errorDescription);
			}
		}
	}

	/*
	 * Bitmap paramater width and align check
	 */
	public void checkBitmapParamWidthAndAlignment(int width, int alignment)
			throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		String fontType = "";
		String printerSize = "";
		int maxw = 0;
		printerSize = this.setting.getSetting("paperWidthMode");
		fontType = this.setting.getSetting("fontSize");
		if (printerSize.equals("1")) {
			if (fontType.equals("1")) {
				maxw = 432;
			} else if (fontType.equals("2")) {
				maxw = 424;
			}
		} else {
			if (fontType.equals("1")) {
				maxw = 576;
			} else if (fontType.equals("2")) {
				maxw = 560;
			}
		}
		// check width
		if (width > maxw) {
			errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
					"000", "parameter error(width).",
					"?????");
			throw new JposException(JPOS_E_ILLEGAL, errorDescription);
		}
		// check alignment
		if (alignment < 0) {
			if (alignment != PTR_BM_LEFT && alignment != PTR_BM_CENTER
					&& alignment != PTR_BM_RIGHT) {
				errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error(alignment).",
						"?????");
				throw new JposException(JPOS_E_ILLEGAL,
						errorDescription);
			}
		} else {
			if (width > 0 && (width + alignment) > maxw) {
				errorDescription = POSPrinterServiceDiscernment
						.makeExcMsg("000",
								"parameter error(width or alignment).",
								"?????");
				throw new JposException(JPOS_E_ILLEGAL,
						errorDescription);
			}
		}
	}

	/*
	 * Bar code parameter check
	 */
	public BarCodeInfo checkBarCodeParam(int station, String data,
			int symbology, int height, int width, int alignment,
			int textposition) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		Object[] printExecValue = null;
		BarCodeInfo info = null;
		try {
			checkBarCodeParamSymbology(symbology);
			checkBarCodeParamHeight(height);
			checkBarCodeParamWidthAndAlignment(width, alignment);
			

			info = checkBarCodeLengthAndChar(data, symbology, height,width,alignment,textposition);
		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			String msg = POSPrinterServiceDiscernment.makeExcMsg(
					"300", e.getMessage(),
					"?????");
			JposException je = new JposException(JPOS_E_FAILURE, msg, e);
			throw je;
		}
		
		
		
		return info;
	}

	/*
	 * bar code symbology check
	 */
	public void checkBarCodeParamSymbology(int symbology) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		switch (symbology) {
		case PTR_BCS_UPCA:
		case PTR_BCS_UPCE:
		case PTR_BCS_EAN8:
		case PTR_BCS_EAN13:
		case PTR_BCS_ITF:
		case PTR_BCS_Codabar:
		case PTR_BCS_Code39:
		case PTR_BCS_Code93:
		case PTR_BCS_Code128:
		case PTR_BCS_Code128_Parsed:
		case PTR_BCS_PDF417:
		case PTR_BCS_QRCODE:
			break;
		default:
			errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
					"000", "parameter error(symbology).",
					"?????");
			throw new JposException(JPOS_E_ILLEGAL, errorDescription);
		}
	}

	public void checkBarCodeParamHeight(int height) throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		if (height < 1 || height > 255) {
			errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
					"000", "parameter error(height).",
					"?????");
			throw new JposException(JPOS_E_ILLEGAL, errorDescription);
		}
	}

	/*
	 * width and alignment check
	 */
	public void checkBarCodeParamWidthAndAlignment(int width, int alignment)
			throws JposException {
		String errorDescription = "";
		String additionalMsgAttribute = "";
		int maxWidth = 0;
		String fontType = "";
		String printerSize = "";
		printerSize = this.setting.getSetting("paperWidthMode");
		fontType = this.setting.getSetting("fontSize");
		if (printerSize.equals("1")) {
			if (fontType.equals("1")) {
				maxWidth = 432;
			} else if (fontType.equals("2")) {
				maxWidth = 424;
			}
		} else {
			if (fontType.equals("1")) {
				maxWidth = 576;
			} else if (fontType.equals("2")) {
				maxWidth = 560;
			}
		}
		if (width <= 0 || width > maxWidth) {
			errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
					"000", "parameter error(width).",
					"?????");
			throw new JposException(JPOS_E_ILLEGAL, errorDescription);
		}
		if (alignment < 0) {
			if (alignment != PTR_BC_LEFT && alignment != PTR_BC_CENTER
					&& alignment != PTR_BC_RIGHT) {
				errorDescription = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error(alignment).",
						"?????");
				throw new JposException(JPOS_E_ILLEGAL,
						errorDescription);
			}
		} else {
			if ((width + alignment) > maxWidth) {
				errorDescription = POSPrinterServiceDiscernment
						.makeExcMsg("000",
								"parameter error(width or alignment).",
								"?????");
				throw new JposException(JPOS_E_ILLEGAL,
						errorDescription);
			}
		}
	}



/**
 * Barcode data checks; each one throws JposException on the first character or length it rejects.
 */



    public int checkBarCodeLengthAndCharForCode128(String data, int option1, int option2, int option3, int option4, String[] result) throws JposException {
        String message = "";
        String codeSet = "";
        // data must not be empty, and data starting with '{' needs a second character, or charAt
        // throws StringIndexOutOfBoundsException instead of JposException.
        if (data.charAt(0) != '{') {
            message = data;
            // Data without a start code is checked and returned as code set A, so result[0] can
            // differ from the input.
            data = "{A" + data;
            logger.warn("data's first data not codeset, use codeA.(" + message + "->" + data + ")");
        } else if (data.charAt(1) != 'A' && data.charAt(1) != 'B' && data.charAt(1) != 'C') {
            message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(data's first data other(!={A !={B !={C))", "?????");
            throw new JposException(JPOS_E_ILLEGAL, message);
        }

        // count starts at 1 for the start code; for example "{A12{B3" gives 1 + 2 digits + 1
        // switch + 1 = 5.
        int count = 1;
        // true while the previous character was the '{' escape
        boolean afterBrace = false;
        codeSet = String.valueOf(data.charAt(1));

        for(int index = 2; index < data.length(); ++index) {
            if (afterBrace) {
                if (data.charAt(index) != 'A' && data.charAt(index) != 'B' && data.charAt(index) != 'C') {
                    // Only A, B, C (code set switches) and S, 1 to 4 and '{' may follow a '{'; the
                    // checks below narrow this per code set.
                    if (data.charAt(index) != 'S' && data.charAt(index) != '1' && data.charAt(index) != '2' && data.charAt(index) != '3' && data.charAt(index) != '4' && data.charAt(index) != '{') {
                        message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(data : { next data " + data.charAt(index) + " is can't used.)", "?????");
                        throw new JposException(JPOS_E_ILLEGAL, message);
                    }

                    // Code set A allows S and 1 to 4 after '{', B also allows '{', and C allows
                    // only 1.
                    if (codeSet.equals("A")) {
                        if (data.charAt(index) != 'S' && data.charAt(index) != '1' && data.charAt(index) != '2' && data.charAt(index) != '3' && data.charAt(index) != '4') {
                            message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(data : {" + data.charAt(index) + " is can't used for codeset A.)", "?????");
                            throw new JposException(JPOS_E_ILLEGAL, message);
                        }
                    } else if (codeSet.equals("B")) {
                        if (data.charAt(index) != 'S' && data.charAt(index) != '1' && data.charAt(index) != '2' && data.charAt(index) != '3' && data.charAt(index) != '4' && data.charAt(index) != '{') {
                            message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(data : {" + data.charAt(index) + " is can't used for codeset B.)", "?????");
                            throw new JposException(JPOS_E_ILLEGAL, message);
                        }
                    } else if (data.charAt(index) != '1') {
                        message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(data : {" + data.charAt(index) + " is can't used for codeset C.)", "?????");
                        throw new JposException(JPOS_E_ILLEGAL, message);
                    }

                    ++count;
                } else {
                    if (codeSet.equals("")) {
                        codeSet = String.valueOf(data.charAt(index));
                    } else {
                        // Switching to the code set already in use is rejected.
                        if (codeSet.equals("" + data.charAt(index))) {
                            message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(data : Codeset can't change same value.)", "?????");
                            throw new JposException(JPOS_E_ILLEGAL, message);
                        }

                        codeSet = String.valueOf(data.charAt(index));
                    }

                    ++count;
                }

                afterBrace = false;
            } else if (data.charAt(index) == '{') {
                // A '{' as the last character has nothing to escape and is rejected.
                if (index == data.length() - 1) {
                    message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(data : final data is {.)", "?????");
                    throw new JposException(JPOS_E_ILLEGAL, message);
                }

                afterBrace = true;
            } else {
                afterBrace = false;
                if (codeSet.equals("A")) {
                    // Code set A accepts every character up to '_', including control characters
                    // below space.
                    if (data.charAt(index) > '_') {
                        message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(data : " + data.charAt(index) + " is can't used for codeset A.)", "?????");
                        throw new JposException(JPOS_E_ILLEGAL, message);
                    }
                } else if (codeSet.equals("B")) {
                    // Code set B accepts space through 127.
                    if (data.charAt(index) < ' ' || data.charAt(index) > 127) {
                        message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(data : " + data.charAt(index) + " is can't used for codeset B.)", "?????");
                        throw new JposException(JPOS_E_ILLEGAL, message);
                    }
                } else if (data.charAt(index) > 'c') {
                    message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(data : " + data.charAt(index) + " is can't used for codeset C.)", "?????");
                    throw new JposException(JPOS_E_ILLEGAL, message);
                }

                ++count;
            }
        }

        result[0] = data;
        return count;
    }

    public int checkBarCodeLengthAndCharForCode128Parsed(String data, int option1, int option2, int option3, int option4, String[] result) throws JposException {
        String message = "";
        String codeSet = "";
        String digits = "";
        // Here an explicit start code is required; there is no default to code set A as in the
        // unparsed check.
        if (data.charAt(0) != '{' || data.charAt(1) != 'A' && data.charAt(1) != 'B' && data.charAt(1) != 'C') {
            message = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
            throw new JposException(JPOS_E_ILLEGAL, message);
        } else {
            int count = 1;
            // true while the previous character was the '{' escape
            boolean afterBrace = false;
            // The leading start code is counted in count but never copied into parsed, since the
            // scan starts at index 2.
            String parsed = "";
            codeSet = String.valueOf(data.charAt(1));

            for(int index = 2; index < data.length(); ++index) {
                if (afterBrace) {
                    if (data.charAt(index) != 'A' && data.charAt(index) != 'B' && data.charAt(index) != 'C') {
                        if (data.charAt(index) != 'S' && data.charAt(index) != '1' && data.charAt(index) != '2' && data.charAt(index) != '3' && data.charAt(index) != '4' && data.charAt(index) != '{') {
                            message = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
                            throw new JposException(JPOS_E_ILLEGAL, message);
                        }

                        if (codeSet.equals("A")) {
                            if (data.charAt(index) != 'S' && data.charAt(index) != '1' && data.charAt(index) != '2' && data.charAt(index) != '3' && data.charAt(index) != '4') {
                                message = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
                                throw new JposException(JPOS_E_ILLEGAL, message);
                            }
                        } else if (codeSet.equals("B")) {
                            if (data.charAt(index) != 'S' && data.charAt(index) != '1' && data.charAt(index) != '2' && data.charAt(index) != '3' && data.charAt(index) != '4' && data.charAt(index) != '{') {
                                message = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
                                throw new JposException(JPOS_E_ILLEGAL, message);
                            }
                        } else if (data.charAt(index) != '1') {
                            message = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
                            throw new JposException(JPOS_E_ILLEGAL, message);
                        }

                        parsed = parsed + data.charAt(index);
                        ++count;
                    } else {
                        if (codeSet.equals("")) {
                            codeSet = String.valueOf(data.charAt(index));
                        } else {
                            if (codeSet.equals("" + data.charAt(index))) {
                                message = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
                                throw new JposException(JPOS_E_ILLEGAL, message);
                            }

                            codeSet = String.valueOf(data.charAt(index));
                        }

                        parsed = parsed + data.charAt(index);
                        ++count;
                    }

                    afterBrace = false;
                } else if (data.charAt(index) == '{') {
                    if (index == data.length() - 1) {
                        message = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
                        throw new JposException(JPOS_E_ILLEGAL, message);
                    }

                    // Pending code C digits are packed before the escape '{' is copied, so they
                    // keep their place ahead of a code set switch or a function code.
                    if (codeSet.equals("C")) {
                        // pack the pending decimal digits into one character per pair
                        int digitIndex;
                        // An odd digit count gets a leading zero so every character pairs
                        // up; for example "123" becomes "0123" and packs to the values 1
                        // and 23, which adds 2 to count.
                        if (digits.length() % 2 != 0) {
                            digits = "0" + digits;
                        }

                        char[] values = new char[digits.length() / 2];

                        for(digitIndex = 0; digitIndex < digits.length(); ++digitIndex) {
                            // An even position sets the tens digit and the odd position
                            // after it adds the units, so each packed char holds a value
                            // from 0 to 99, stored as the raw char.
                            if (digitIndex % 2 == 0) {
                                values[digitIndex / 2] = (char)(digits.charAt(digitIndex) - 48);
                            } else {
                                values[digitIndex / 2] *= 10;
                                values[digitIndex / 2] = (char)(values[digitIndex / 2] + (char)(digits.charAt(digitIndex) - 48));
                                parsed = parsed + values[digitIndex / 2];
                            }
                        }

                        count += digits.length() / 2;
                        digits = "";
                    }

                    // The escape '{' is copied to parsed but not counted; the character after it
                    // carries the count.
                    parsed = parsed + data.charAt(index);
                    afterBrace = true;
                } else {
                    afterBrace = false;
                    if (codeSet.equals("A")) {
                        if (data.charAt(index) > '_') {
                            message = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
                            throw new JposException(JPOS_E_ILLEGAL, message);
                        }

                        parsed = parsed + data.charAt(index);
                        ++count;
                    } else if (codeSet.equals("B")) {
                        if (data.charAt(index) < ' ' || data.charAt(index) > 127) {
                            message = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
                            throw new JposException(JPOS_E_ILLEGAL, message);
                        }

                        parsed = parsed + data.charAt(index);
                        ++count;
                    } else {
                        if (data.charAt(index) < '0' || data.charAt(index) > '9') {
                            message = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
                            throw new JposException(JPOS_E_ILLEGAL, message);
                        }

                        // Code C digits are only buffered here, not counted; count grows by one
                        // per packed pair instead.
                        digits = digits + data.charAt(index);
                    }
                }
            }

            // Digits still buffered when the data ends in code set C are packed here the same way,
            // or they would be lost from parsed and count.
            if (codeSet.equals("C")) {
                // pack the remaining decimal digits into one character per pair
                int digitIndex;
                if (digits.length() % 2 != 0) {
                    digits = "0" + digits;
                }

                char[] values = new char[digits.length() / 2];

                for(digitIndex = 0; digitIndex < digits.length(); ++digitIndex) {
                    if (digitIndex % 2 == 0) {
                        values[digitIndex / 2] = (char)(digits.charAt(digitIndex) - 48);
                    } else {
                        values[digitIndex / 2] *= 10;
                        values[digitIndex / 2] = (char)(values[digitIndex / 2] + (char)(digits.charAt(digitIndex) - 48));
                        parsed = parsed + values[digitIndex / 2];
                    }
                }

                count += digits.length() / 2;
                digits = "";
            }

            result[0] = parsed;
            return count;
        }
    }

    public void checkBarCodeLengthAndCharForBase(String data, int minLength, int maxLength, int lengthUnit, String[] rangeStarts, String[] rangeEnds, String extraChars) throws JposException {
        String message = "";
        // Length must lie in [minLength, maxLength] and be a multiple of lengthUnit; lengthUnit
        // must not be zero or the modulo throws ArithmeticException.
        if (data.length() >= minLength && data.length() <= maxLength && data.length() % lengthUnit == 0) {
            int index = 0;

            // The loop only ends through the break once every character has passed; the first
            // failing character throws.
            checkChars:
            while(true) {
                while(true) {
                    while(true) {
                        if (index >= data.length()) {
                            break checkChars;
                        }

                        boolean found = false;
                        // Only the first character of each bound string is compared, and rangeEnds
                        // is indexed in step with rangeStarts, so it must be at least as long.
                        if (rangeStarts.length > 0 && rangeEnds.length > 0) {
                            for(int rangeIndex = 0; rangeIndex < rangeStarts.length; ++rangeIndex) {
                                if (data.charAt(index) >= rangeStarts[rangeIndex].charAt(0) && data.charAt(index) <= rangeEnds[rangeIndex].charAt(0)) {
                                    found = true;
                                    break;
                                }
                            }
                        }

                        // Both sides are wrapped in commas so the single character is compared
                        // against whole comma-separated entries of extraChars.
                        if (!found && !extraChars.equals("") && POSPrinterServiceDiscernment.findString("," + extraChars + ",", "," + data.substring(index, index + 1) + ",")) {
                            found = true;
                        }

                        if (!found) {
                            message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).", "?????");
                            throw new JposException(JPOS_E_ILLEGAL, message);
                        }

                        ++index;
                    }
                }
            }
        } else {
            message = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).", "?????");
            throw new JposException(JPOS_E_ILLEGAL, message);
        }
    }













	/**
	 * Check about Bar code length and characters.
	 * 
	 * @param data		data.
	 * @param symbology	symbology.
	 * @param height	height.
	 * @param width		width.
	 * @param alignment	alignment.
	 * @param textPosition	Text position.
	 * @return	BarCodeInfo instance.
	 * @throws JposException	This exception is fired when parameters are incorrect or
	 *            			some SDK functions failed. Error code and explain are provided.
	 */
	public BarCodeInfo checkBarCodeLengthAndChar(String data, int symbology,
			int height, int width, int alignment, int textPosition)
			throws JposException {

		int i = 0;
		String sMsg = "";
		String msg = "";
		String sTmpData = "";
		String sBarcodeData = "";
		String[] sChars = null;
		String[] sEChars = null;
		String sEChar = "";
		int mWidth = 0;
		int[] mWidths = {0,0,0,0,0,0};
		int lCode128 = 0;
		String sMode = "";
		BarCodeInfo barCodeInfo = null;
		
		try {
			barCodeInfo = new BarCodeInfo();
			barCodeInfo.setTextPosition(textPosition);
			checkBarCodeParamSymbology(symbology);
			barCodeInfo.setSymbology(symbology);
			checkBarCodeParamHeight(height);
			barCodeInfo.setHeight(height);
			checkBarCodeParamWidthAndAlignment(width, alignment);
			barCodeInfo.setAlignment(alignment);
			
			switch (symbology) {
			case PTR_BCS_UPCA:		// UPC-A
				sChars = new String[1];
				sEChars = new String[1];
				sChars[0] = "0";
				sEChars[0] = "9";
				sEChar = "";

				checkBarCodeLengthAndCharForBase(data, 11, 12, 1, sChars, sEChars, sEChar);

				mWidths[0] = 94 + 1;
				mWidths[1] = 92 * 2 + 6;
				mWidths[2] = 92 * 3 + 9;
				mWidths[3] = 92 * 4 + 12;
				mWidths[4] = 92 * 5 + 15;
				mWidths[5] = 92 * 6 + 18;
				sBarcodeData = data;
				break;
			case PTR_BCS_UPCE:		// UPC-E
				sChars = new String[1];
				sEChars = new String[1];
				sChars[0] = "0";
				sEChars[0] = "9";
				sEChar = "";

				checkBarCodeLengthAndCharForBase(data, 11, 12, 1, sChars, sEChars, sEChar);

				mWidths[0] = 50 + 1;
				mWidths[1] = 50 * 2 + 2;
				mWidths[2] = 50 * 3 + 3;
				mWidths[3] = 50 * 4 + 4;
				mWidths[4] = 50 * 5 + 5;
				mWidths[5] = 50 * 6 + 6;
				sBarcodeData = data;
				break;
			case PTR_BCS_EAN8:		// JAN8 / EAN8
				sChars = new String[1];
				sEChars = new String[1];
				sChars[0] = "0";
				sEChars[0] = "9";
				sEChar = "";

				checkBarCodeLengthAndCharForBase(data, 7, 8, 1, sChars, sEChars, sEChar);

				mWidths[0] = 67;
				mWidths[1] = 67 * 2;
				mWidths[2] = 67 * 3;
				mWidths[3] = 67 * 4;
				mWidths[4] = 67 * 5;
				mWidths[5] = 67 * 6;
				sBarcodeData = data;
				break;
			case PTR_BCS_EAN13:		// JAN13 / EAN13
				sChars = new String[1];
				sEChars = new String[1];
				sChars[0] = "0";
				sEChars[0] = "9";
				sEChar = "";

				checkBarCodeLengthAndCharForBase(data, 12, 13, 1, sChars, sEChars, sEChar);

				mWidths[0] = 94 + 1;
				mWidths[1] = 92 * 2 + 6;
				mWidths[2] = 92 * 3 + 9;
				mWidths[3] = 92 * 4 + 12;
				mWidths[4] = 92 * 5 + 15;
				mWidths[5] = 92 * 6 + 18;
				sBarcodeData = data;
				break;
			case PTR_BCS_ITF:		// ITF
				sChars = new String[1];
				sEChars = new String[1];
				sChars[0] = "0";
				sEChars[0] = "9";
				sEChar = "";

				checkBarCodeLengthAndCharForBase(data, 2, 254, 2, sChars, sEChars, sEChar);

				mWidths[0] = data.length() * 7 + 8;
				mWidths[1] = mWidths[0] * 2;
				mWidths[2] = mWidths[0] * 3;
				mWidths[3] = mWidths[0] * 4;
				mWidths[4] = mWidths[0] * 5;
				mWidths[5] = mWidths[0] * 6;
				sBarcodeData = data;
				break;
			case PTR_BCS_Codabar:		// Codabar
				sChars = new String[2];
				sEChars = new String[2];
				sChars[0] = "0";
				sEChars[0] = "9";
				sChars[1] = "A";
				sEChars[1] = "D";
				sEChar = "$,+,-,.,/,:";

				checkBarCodeLengthAndCharForBase(data, 1, 255, 1, sChars, sEChars, sEChar);
				
				// characters that need one extra module each
				int len1 = 0;
				for (int count = 0; count < data.length(); count++) {
					if (data.charAt(count) == '+' || data.charAt(count) == '.' || data.charAt(count) == '/' 
									|| data.charAt(count) == ':' || data.charAt(count) == 'A' 
									|| data.charAt(count) == 'B' || data.charAt(count) == 'C' || data.charAt(count) == 'D') {
						len1 ++;
					}
				}
				
				mWidths[0] = data.length() * 10 + len1 * 1;
				mWidths[1] = mWidths[0] * 2;
				mWidths[2] = mWidths[0] * 3;
				mWidths[3] = mWidths[0] * 4;
				mWidths[4] = mWidths[0] * 5;
				mWidths[5] = mWidths[0] * 6;
				sBarcodeData = data;
				break;
			case PTR_BCS_Code39:		// Code39
				sChars = new String[2];
				sEChars = new String[2];
				sChars[0] = "0";
				sEChars[0] = "9";
				sChars[1] = "A";
				sEChars[1] = "Z";
				sEChar = " ,$,%,*,+,-,.,/";

				checkBarCodeLengthAndCharForBase(data, 1, 255, 1, sChars, sEChars, sEChar);

				mWidths[0] = ((data.length() - 2) * 13 + 13 + 12);
				mWidths[1] = mWidths[0] * 2;
				mWidths[2] = mWidths[0] * 3;
				mWidths[3] = mWidths[0] * 4;
				mWidths[4] = mWidths[0] * 5;
				mWidths[5] = mWidths[0] * 6;
				sBarcodeData = data;
				break;
			case PTR_BCS_Code93:		// Code93
				sChars = new String[1];
				sEChars = new String[1];
				sChars[0] = "\0";
				sEChars[0] = "\u007F";
				sEChar = "";

				checkBarCodeLengthAndCharForBase(data, 1, 255, 1, sChars, sEChars, sEChar);

				mWidths[0] = (data.length() + 4) * 9;
				mWidths[1] = (data.length() + 4) * 9 * 2;
				mWidths[2] = (data.length() + 4) * 9 * 3;
				mWidths[3] = (data.length() + 4) * 9 * 4;
				mWidths[4] = (data.length() + 4) * 9 * 5;
				mWidths[5] = (data.length() + 4) * 9 * 6;
				sBarcodeData = data;
				break;
			case PTR_BCS_Code128:		// Code128
				sChars = new String[1];
				lCode128 = checkBarCodeLengthAndCharForCode128(data, symbology, height, width, alignment, sChars);
				mWidths[0] = lCode128 * 11 + 24;
				mWidths[1] = (lCode128 * 11 + 24) * 2;
				mWidths[2] = (lCode128 * 11 + 24) * 3;
				mWidths[3] = (lCode128 * 11 + 24) * 4;
				mWidths[4] = (lCode128 * 11 + 24) * 5;
				mWidths[5] = (lCode128 * 11 + 24) * 6;
				sBarcodeData = sChars[0];
				break;
			case PTR_BCS_Code128_Parsed:		// Code128 parsed
				sChars = new String[1];
				lCode128 = checkBarCodeLengthAndCharForCode128Parsed(data, symbology, height, width, alignment, sChars);
				mWidths[0] = lCode128 * 11 + 24;
				mWidths[1] = (lCode128 * 11 + 24) * 2;
				mWidths[2] = (lCode128 * 11 + 24) * 3;
				mWidths[3] = (lCode128 * 11 + 24) * 4;
				mWidths[4] = (lCode128 * 11 + 24) * 5;
				mWidths[5] = (lCode128 * 11 + 24) * 6;
				sBarcodeData = sChars[0];
				break;
			case PTR_BCS_PDF417:		// PDF417
				sChars = new String[1];
				sEChars = new String[1];
				sChars[0] = "\0";
				sEChars[0] = "\u00FF";
				sEChar = "";

				checkBarCodeLengthAndCharForBase(data, 1, 255, 1, sChars, sEChars, sEChar);

				mWidths[0] = 86;
				mWidths[1] = 86 * 2;
				mWidths[2] = 86 * 3;
				mWidths[3] = 86 * 4;
				mWidths[4] = 86 * 5;
				mWidths[5] = 86 * 6;
				sBarcodeData = data;
				break;
			default:
				break;
			}
			
			sTmpData = "";
			for (i = 0; i < mWidths.length; i++) {
				sTmpData += "[module" + i + "'s width = " + mWidths[i] + "]";
			}
			logger.info(sTmpData);

			sMode = setting.getSetting("printBarCodeMode");
			// Standard, Option1 or paper width based
			if (sMode.equals("Standard")) {
				mWidth = 6;
				if (width < mWidths[0]) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
				}
				if (width < mWidths[1]) {
					mWidth = 1;
				} else if (width < mWidths[2]) {
					mWidth = 2;
				} else if (width < mWidths[3]) {
					mWidth = 3;
				} else if (width < mWidths[4]) {
					mWidth = 4;
				} else if (width < mWidths[5]) {
					mWidth = 5;
				}
			} else if (sMode.equals("Option1")) {
				switch (symbology) {
				case PTR_BCS_UPCA:			// UPC-A
					mWidth = 2;
					break;
				case PTR_BCS_UPCE:			// UPC-E
					mWidth = 2;
					break;
				case PTR_BCS_EAN8:			// JAN8
					mWidth = 2;
					break;
				case PTR_BCS_EAN13:			// JAN13
					mWidth = 2;
					break;
				case PTR_BCS_ITF:			// ITF
					if (sBarcodeData.length() < 41) {
						mWidth = 2;
					} else {
						mWidth = 1;
					}
					break;
				case PTR_BCS_Codabar:			// Codabar
					if (sBarcodeData.length() < 29) {
						mWidth = 2;
					} else {
						mWidth = 1;
					}
					break;
				case PTR_BCS_Code39:			// Code39
					if (sBarcodeData.length() < 21) {
						mWidth = 2;
					} else {
						mWidth = 1;
					}
					break;
				case PTR_BCS_Code93:			// Code93
					if (sBarcodeData.length() < 28) {
						mWidth = 2;
					} else {
						mWidth = 1;
					}
					break;
				case PTR_BCS_Code128:			// Code128
				case PTR_BCS_Code128_Parsed:			// Code128 parsed
					if (lCode128 + 1 < 26) {
						mWidth = 2;
					} else {
						mWidth = 1;
					}
					break;
				case PTR_BCS_PDF417:			// PDF417
					mWidth = 4;
					break;
				}
			} else {
				String printerType = setting.getSetting("paperWidthMode");
				String fontSize = setting.getSetting("fontSize");
				if (printerType.equals("1")) {
					int nWidth = 432;
					if (fontSize.equals("2")) {
						nWidth = 424;
					}

					if (width < nWidth / 2) {
						mWidth = 2;
					} else if (width < nWidth * 3 / 4) {
						mWidth = 3;
					} else {
						mWidth = 4;
					}
				} else {
					int nWidth = 576;
					if (fontSize.equals("2")) {
						nWidth = 560;
					}

					if (width < nWidth / 2) {
						mWidth = 2;
					} else if (width < nWidth * 3 / 4) {
						mWidth = 4;
					} else {
						mWidth = 6;
					}
				}
			}

			// setModuleWidth, setWidth
			barCodeInfo.setModuleWidth(mWidth);
			barCodeInfo.setWidth(mWidths[mWidth - 1]);
			barCodeInfo.setData(sBarcodeData);
		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			msg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			throw new JposException(JPOS_E_FAILURE, msg, e);
		}
		
		return barCodeInfo;
	}

	/**
	 * Print bar code.
	 * 
	 * @param station		station.
	 * @param data			barcode data.
	 * @param symbology		symbology.
	 * @param height		height.
	 * @param width			width.
	 * @param alignment		alignment.
	 * @param textPosition	text position.
	 * @throws JposException	This exception is fired when parameters are incorrect or
	 *            			some SDK functions failed. Error code and explain are provided.
	 * 
	 */
	@Override
	public void printBarCode(int station, String data, int symbology, int height, int width, int alignment, int textPosition) throws JposException {
		String msg = "";
		String sTrans = "";
		BarCodeInfo barCodeInfo = null;
		
        WaitForWakeUpFromSuspend(Thread.currentThread().getName());
		
		try {
			logger.info("BarCode Info [symbology:" + symbology + "][height:" + height +
						"][width:" + width + "][alignment:" + alignment +
						"][textPosition:" + textPosition + "][data:" + data + "]");
			if (station == 2048) {
				if (dsInfo.get2STTrnMode() != 2) {
					msg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, msg);
				}
			}

			barCodeInfo = checkBarCodeParam(station, data, symbology, height, width, alignment, textPosition);
			logger.info("    mooduleWidth()=" + barCodeInfo.getModuleWidth());

			Object[] data1 = new Object[8];
			data1[0] = new Integer(station);
			data1[1] = data;
			data1[2] = new Integer(symbology);
			data1[3] = new Integer(height);
			data1[4] = new Integer(width);
			data1[5] = new Integer(alignment);
			data1[6] = new Integer(textPosition);
			data1[7] = barCodeInfo;
			printData("printBarCode", data1);
		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			msg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			throw new JposException(JPOS_E_FAILURE, msg, e);
		}

		// remember the call for suspend / predefine replay
		sTrans = "\u0001\u0002" + String.valueOf(station) + "\u0001\u0002"
					+ data + "\u0001\u0002"
					+ String.valueOf(symbology) + "\u0001\u0002"
					+ String.valueOf(height) + "\u0001\u0002"
					+ String.valueOf(width) + "\u0001\u0002"
					+ String.valueOf(alignment) + "\u0001\u0002"
					+ String.valueOf(textPosition);
		if (bTrans) {
			S3struc.SaveTransParam(18, sTrans);
		}
		if (bPredef) {
			S3struc.SavePredefParam(18, sTrans);
		}
	}

	/**
	 * Bitmap printing.
	 * 
	 * @param station	station.
	 * @param fileName	bitmap file name.
	 * @param width		width.
	 * @param alignment	alignment.
	 * @throws JposException	This exception is fired when parameters are incorrect or
	 *            			some SDK functions failed. Error code and explain are provided.
	 */ 
	@Override
	public void printBitmap(int station, String fileName, int width, int alignment) throws JposException {
		int sHeight = 0;
		int sWidth = 0;
		String sMsg = "";
		BitmapInfo bitmapInfo = null;

        WaitForWakeUpFromSuspend(Thread.currentThread().getName());

		try {
			if (dsInfo.get2STTrnMode() == 4) {
				sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(now PreDefine mode).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, sMsg);
			}
			
			if (station == 2048) {
				if (dsInfo.get2STTrnMode() != 2) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
				}
			}

			checkBitmapParamWidthAndAlignment(width, alignment);
			
			if (!System.getProperty("os.name").toLowerCase().startsWith("window") && !new File(fileName).isAbsolute()) {
				fileName = getClass().getClassLoader().getResource("").getPath() + fileName;
			}
			
			// check file exist
			File file = new File(fileName);
			if (!file.exists()) {
				sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", fileName + " file not found.", "?????");
				throw new JposException(JPOS_E_NOEXIST, sMsg);
			}

			bitmapInfo = makeBitmapInfo(-1, station, fileName, width, alignment);

			// print height is rounded up to a multiple of 24 dots
			sHeight = ((bitmapInfo.getResizeHeight() + 23) / 24) * 24;
			sWidth = bitmapInfo.getResizeWidth();
			bitmapInfo.setPrintHeight(sHeight);
			bitmapInfo.setPrintWidth(sWidth);
			checkBitmapWidthAndAlignment(bitmapInfo.getPrintWidth(), bitmapInfo.getAlignment());

			Object[] data = new Object[4];
			data[0] = new Integer(station);
			data[1] = fileName;
			data[2] = new Integer(width);
			data[3] = new Integer(alignment);
			printData("printBitmap", data);
		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			sMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			throw new JposException(JPOS_E_FAILURE, sMsg, e);
		}

		// remember the call for suspend / predefine replay
		String sTrans = "\u0001\u0002" + String.valueOf(station) + "\u0001\u0002"
							+ fileName + "\u0001\u0002"
							+ String.valueOf(width) + "\u0001\u0002"
							+ String.valueOf(alignment);
		if (bTrans) {
			S3struc.SaveTransParam(19, sTrans);
		}
		if (bPredef) {
			S3struc.SavePredefParam(19, sTrans);
		}
	}

	/**
	 * Print transaction.
	 * 
	 * @param station	station.
	 * @param transactionCtrl	transaction control.
	 * @throws JposException	This exception is fired when parameters are incorrect or
	 *            			some SDK functions failed. Error code and explain are provided.
	 */ 
	@Override
	public void transactionPrint(int station, int transactionCtrl) throws JposException {
		String sMsg = "";
		String sTrans = "";

        WaitForWakeUpFromSuspend(Thread.currentThread().getName());

		try {
			if ((setting.getSetting("modelName").compareToIgnoreCase("TRST-C10BI") == 0)
				&& ((transactionCtrl == 411)
						|| (transactionCtrl == 511)
						|| (transactionCtrl == 611)
						|| (transactionCtrl == 711))) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(control).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
			}

			if (!propdata.getAsyncMode()) {
				if ((asyncList != null) && (asyncList.size() > 0)) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("300", "Async write now.", "?????");
					throw new JposException(JPOS_E_BUSY, sMsg);
				}
			}

			switch (transactionCtrl) {
			case PTR_TP_TRANSACTION:
				if (this.transactionCtrl != 0) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(now transaction mode).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
				}
				createTransactionList();
				this.transactionCtrl = transactionCtrl;
				dsInfo.set2STTrnMode(0);
				dsInfo.set2STRetMode(0);
				break;
			case PTR_TP_NORMAL:
				if (this.transactionCtrl == 0) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(not transaction mode).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
				}

				if (station == 2048) {
					if (dsInfo.get2STTrnMode() != 2) {
						sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
						throw new JposException(JPOS_E_ILLEGAL, sMsg);
					}
				}
				
				Object data[] = new Object[2];
				data[0] = new Integer(station);
				data[1] = new Integer(transactionCtrl);
				try {
					printData("transactionPrint", data);
					clearTransactionList();
					dsInfo.set2STTrnMode(5);
					dsInfo.set2STRetMode(5);
					this.transactionCtrl = 0;
				} catch (Exception e) {
					clearTransactionList();
					dsInfo.set2STTrnMode(5);
					dsInfo.set2STRetMode(5);
					this.transactionCtrl = 0;
					throw e;
				}
				break;
			case 411:
				if (this.transactionCtrl != 0) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(now transaction mode).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
				}
				
				if (station == 2048) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
				}
				
				dsInfo.set2STTrnMode(1);
				dsInfo.set2STRetMode(1);
				createTransactionList();
				this.transactionCtrl = transactionCtrl;
				dsInfo.setSTLogoFlag((byte) 0);
				break;
			case 511:
				if (this.transactionCtrl != 0) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(now transaction mode).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
				}
				dsInfo.set2STTrnMode(2);
				dsInfo.set2STRetMode(2);
				createTransactionList();
				this.transactionCtrl = transactionCtrl;
				dsInfo.setSTLogoFlag((byte) 0);
				break;
			case 611:
				if (this.transactionCtrl != 0) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(now transaction mode).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
				}
				
				if (station == 2048) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
				}
				
				dsInfo.set2STTrnMode(3);
				dsInfo.set2STRetMode(3);
				createTransactionList();
				this.transactionCtrl = transactionCtrl;
				dsInfo.setSTLogoFlag((byte) 0);
				break;
			case 711:
				if (this.transactionCtrl != 0) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(now transaction mode).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
				}
				
				if (station == 2048) {
					sMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
					throw new JposException(JPOS_E_ILLEGAL, sMsg);
				}
				
				dsInfo.set2STTrnMode(4);
				dsInfo.set2STRetMode(4);
				createTransactionList();
				this.transactionCtrl = transactionCtrl;
				break;
			default:
				break;
			}
		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			sMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			throw new JposException(JPOS_E_FAILURE, sMsg, e);
		}

		// track transaction / predefine state unless resuming from suspend
		if (!S3struc.getOnSuspendFlag()) {
			if (transactionCtrl != PTR_TP_NORMAL) {
				bTrans = true;
				if (transactionCtrl == 711) {
					bPredef = true;
				} else {
					bPredef = false;
				}
				if (transactionCtrl != PTR_TP_TRANSACTION) {
					bDS = true;
				} else {
					bDS = false;
				}
			} else {
				bTrans = false;
			}
		}
		sTrans = "\u0001\u0002" + String.valueOf(station) + "\u0001\u0002" + String.valueOf(transactionCtrl);
		if (transactionCtrl == PTR_TP_NORMAL) {
			S3struc.InitTrans();
			try {
				S3struc.SaveTransToFile(propdata.getPhysicalDeviceName());
			} catch (Exception e) {
			}
		} else {
			S3struc.SaveTransParam(20, sTrans);
		}
	}























	// true when print side 1 is selected


	@Override
	public void validateData(int command, String data) throws JposException {
		byte[] tmpBuf = null;
		WaitForWakeUpFromSuspend(Thread.currentThread().getName()); // cancel suspend mode

		Attribute att = createAttribute();

		if (!data.equals(""))
		{
			tmpBuf = convStringToByte(data);
			try
			{
				// conversion only checks the escape sequences
				convertJPOSESCToPTRESC(tmpBuf, true, att);
			}
			catch (JposException e)
			{
				throw e;
			}
		}

		String data4S3 = "\u0001\u0002" + command + "\u0001\u0002" + data;
		if (this.bTrans) S3struc.SaveTransParam(21, data4S3);
		if (this.bPredef) S3struc.SavePredefParam(21, data4S3);

	}

	@Override
	public void setBitmap(int bitmapNumber, int alignment, String filePath, int width, int height) throws JposException {

		BitmapInfo tmpBI = null;

		WaitForWakeUpFromSuspend(Thread.currentThread().getName()); // cancel suspend mode

		try
		{
			int dsMode = this.dsInfo.get2STTrnMode();
			if (dsMode == 1 || dsMode == 2 || dsMode == 3 || dsMode == 4)
			{
				String msg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(now 2ST tran mode).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, msg);
			}

			checkBitmapParamWidthAndAlignment(width, alignment);

			// parameter error(fileName)
			if (filePath == null)
			{
				String msg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(fileName).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, msg);
			}
			if (filePath.equals(""))
			{
				String msg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(fileName).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, msg);
			}
			else
			{
				File f = new File(filePath);
				if (!f.exists())
				{
					String msg = POSPrinterServiceDiscernment.makeExcMsg("000", "file not found.", "?????");
					throw new JposException(JPOS_E_NOEXIST, msg);
				}
			}

			Object[] params = null;
			tmpBI = makeBitmapInfo(-1, bitmapNumber, filePath, width, height);

			checkBitmapParamNumber(tmpBI.getBitmapNumber());
			// print width is rounded up to a multiple of 8 dots
			int resizeHeight = tmpBI.getResizeHeight();
			int resizeWidth = ( ( tmpBI.getResizeWidth() + 7 ) / 8 ) * 8;
			tmpBI.setPrintHeight(resizeHeight);
			tmpBI.setPrintWidth(resizeWidth);

			checkBitmapHeight(tmpBI.getPrintHeight());
			checkBitmapWidthAndAlignment(tmpBI.getPrintWidth(),
					tmpBI.getAlignment());

			params = new Object[6];
			params[0] = new Integer(bitmapNumber);
			params[1] = new Integer(alignment);
			params[2] = filePath;
			params[3] = new Integer(width);
			params[4] = new Integer(height);
			params[5] = tmpBI;

			printData("setBitmap", params);

		}
		catch (JposException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			String msg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			throw new JposException(JPOS_E_FAILURE, msg, e);
		}

		if(!S3struc.getOnSuspendFlag())
		{
			S3struc.SaveBMPParam(bitmapNumber, alignment, filePath, width, height);
			try{
				S3struc.SaveBMPToFile(this.propdata.getPhysicalDeviceName());
			}catch (Exception e){}
		}
		String data4S3 = "\u0001\u0002" + bitmapNumber	+ "\u0001\u0002"	+ alignment	+ "\u0001\u0002"+ filePath	+ "\u0001\u0002"	+ width		+ "\u0001\u0002"+    height;
		if (this.bTrans) S3struc.SaveTransParam(22, data4S3);
		if (this.bPredef) S3struc.SavePredefParam(22, data4S3);
	}

	@Override
	public void setLogo(int location, String data) throws JposException {
		byte[] tmpBuf = null;
		byte[] buf = null;

		WaitForWakeUpFromSuspend(Thread.currentThread().getName()); // cancel suspend mode

		Attribute att = createAttribute();
		if (!data.equals(""))
		{
			tmpBuf = convStringToByte(data);
			try{
				buf = convertJPOSESCToPTRESC(tmpBuf, false, att);
			}catch (JposException e){
				throw e;
			}
		}

		switch (location){
			case POSPrinterConst.PTR_L_TOP: topLogoData = buf;	break;
			case POSPrinterConst.PTR_L_BOTTOM: bottomLogoData = buf; break;
			default:
				byte[] sndbuf = convSet2STLogo(location, data, att);
				// indicate logo print start / end
				deviceMgr.deviceIOCtrl(10002, null);
				try
				{
					writeDevice(sndbuf);
					deviceMgr.deviceIOCtrl(10003, null);
				}
				catch (JposException e)
				{
					deviceMgr.deviceIOCtrl(10003, null);
					throw e;
				}
				sndbuf = null;
				break;
			}

		String data4S3 = "\u0001\u0002" + location	+ "\u0001\u0002"+ data;
		if (this.bTrans) S3struc.SaveTransParam(23, data4S3);
		if (this.bPredef) S3struc.SavePredefParam(23, data4S3);

	}

	private byte[] convSet2STLogo(int location, String data, Attribute att) throws JposException {
		String logTxt = "    convSet2STLogo()";
		int tmpVal = -1;
		String msg;
		byte[] byteAry = null;
		byte[] tmpAry = null;

		List byteList = null;
		byteList = new ArrayList();

		byteAry = new byte[2];
		byte flag = 0;

		byte[] byteImg = null;

		logger.info(logTxt);
		printAttributeInfo(att);

		if(data.length() < 6)
		{
			msg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).", "?????");
			throw new JposException(JPOS_E_ILLEGAL, msg);
		}

		// the first six characters are the logo flags
		for (int i = 0; i < 6 ; i++ )
		{
			switch ( i )
			{
				case 0: case 1: case 2: case 3: case 4: {
					if (data.charAt( i ) < '0' || data.charAt( i ) > '1')
					{
						msg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).","?????");throw new JposException(JPOS_E_ILLEGAL, msg);
					}
					break;
				}

				case 5: {
					if (data.charAt( i ) < '0' || data.charAt( i ) > '2')
					{
						msg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).","?????");throw new JposException(JPOS_E_ILLEGAL, msg);
					}
					break;
				}
				default: break;
			}

			tmpVal = Integer.parseInt( data.substring(i, (i + 1)) );
			switch ( i )
			{
				case 0: if (tmpVal == 1) flag = (byte)(flag | 0x40); break;
				case 1: if (tmpVal == 1) flag = (byte)(flag | 0x20); break;
				case 2: if (tmpVal == 1) flag = (byte)(flag | 0x10); break;
				case 3: if (tmpVal == 1) flag = (byte)(flag | 8); break;
				case 4: if (tmpVal == 1) flag = (byte)(flag | 4); break;
				case 5: {
					if (tmpVal == 2) flag = (byte)(flag | 2);
					else if (tmpVal == 1) flag = (byte)(flag | 1);
				} break;
				default:
					break;
			}
		}

		String dataStr1 = data.substring(6, data.length());
		String[] dataStrAry1 = POSPrinterServiceDiscernment.CSVToStringArrangement(dataStr1, "\n");
		switch (location)
		{
			case 401:
				tmpAry = S_DPRINT_TOPLOGO_CLEAR.clone();
				byteList.add(tmpAry);
				tmpAry = null;
				byteAry[0] = 2; byteAry[1] = 3;
				break;
			case 402:
				tmpAry = S_DPRINT_BOTTOMLOGO_CLEAR.clone();
				byteList.add(tmpAry);
				tmpAry = null;

				byteAry[0] = 0; byteAry[1] = 1;
				break;
			case 403:
				tmpAry = S_DPRINT_ERRORLOGO_CLEAR.clone();
				byteList.add(tmpAry);
				tmpAry = null;

				byteAry[0] = 4; byteAry[1] = 5;
				break;
			default:
				break;
		}
		for (int i = 0; i < byteAry.length; i++ )
		{
			if ( !(dataStrAry1.length >= i + 1))
			{
				// no data for this logo line
				continue;
			}

			tmpAry = S_DPRINT_LOGO.clone();
			tmpAry[2] = byteAry[i];
			tmpAry[3] = flag;
			byteList.add(tmpAry);
			tmpAry = null;

			byteImg = convStringToByte(dataStrAry1[i]);
			byteList.add(byteImg);
			byteImg = null;

			tmpAry = new byte[1];
			tmpAry[0] = 0;
			byteList.add(tmpAry);
			tmpAry = null;

		}
		byteAry = null;
		dataStr1 = null;
		dataStrAry1 = null;

		return convByteListToByte(byteList, 0);

	}

	@Override
	public void markFeed(int type) throws JposException {
		String msg;

		msg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support.", "?????");
		throw new JposException(JPOS_E_ILLEGAL, msg);

	}

	@Override
	public void changePrintSide(int side) throws JposException {
		String msg;
		Object[] params = null;
		int dsMode = this.dsInfo.get2STTrnMode();
		WaitForWakeUpFromSuspend(Thread.currentThread().getName()); // cancel suspend mode

		if (dsMode == 1 || dsMode == 3 || dsMode == 4)
		{
			msg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(now 2ST tran1 or tran3 modeD).", "?????");
			throw new JposException(JPOS_E_ILLEGAL, msg);
		}

		if (dsMode != 2){
			if (dsInfo.get2STDIOMode() != 2 && this.dsInfo.get2STRegMode() != 2){
				msg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(mode error).", "?????");
				throw new JposException(JPOS_E_ILLEGAL, msg);
			}
		}

		params = new Object[1];
		params[0] = new Integer(side);

		printData("changePrintSide", params);
		if (1 != side)
		{
			this.bSide1 = false;
		}
		else
		{
			this.bSide1 = true;
		}

		String data4S3 = "\u0001\u0002" + side;
		if (this.bTrans) S3struc.SaveTransParam(24, data4S3);
		if (this.bPredef) S3struc.SavePredefParam(24, data4S3);
	}

	@Override
	public void clearPrintArea() throws JposException {

		WaitForWakeUpFromSuspend(Thread.currentThread().getName()); // cancel suspend mode

		if (! this.propdata.getAsyncMode() && this.asyncList != null && this.asyncList.size() > 0)
		{
			String msg = POSPrinterServiceDiscernment.makeExcMsg("300", "Async write now.", "?????");
			throw new JposException(JPOS_E_BUSY, msg);
		}

		if (this.propdata.getPageModeStation() != PTR_S_RECEIPT)
		{
			String msg = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
			throw new JposException(JPOS_E_ILLEGAL, msg);
		}
		if (this.pageModeCtrl == 0)
		{
			String msg = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
			throw new JposException(JPOS_E_ILLEGAL, msg);
		}

		if (this.PMprintArea == null) return;
		PMprintArea.createDataList();

		if (this.bTrans) S3struc.SaveTransParam(26, "\u0001\u0002");
		if (this.bPredef) S3struc.SavePredefParam(26, "\u0001\u0002");

	}

	@Override
	public void pageModePrint(int modeCtrl) throws JposException {

		Object[] params = null;
		WaitForWakeUpFromSuspend(Thread.currentThread().getName()); // cancel suspend mode

		try
		{
			if (this.propdata.getPageModeStation() != PTR_S_RECEIPT)
			{
				String msg = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
				throw new JposException(JPOS_E_ILLEGAL, msg);
			}
			if (this.rotateCtrl != 0)
			{
				String msg = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
				throw new JposException(JPOS_E_ILLEGAL, msg);
			}

			switch ( modeCtrl )
			{
				case PTR_PM_PAGE_MODE:
					if(this.pageModeCtrl != 0)
					{
						String msg = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
						throw new JposException(JPOS_E_ILLEGAL, msg);
					}
					this.createPageModeList(modeCtrl);

					break;
				case PTR_PM_PRINT_SAVE: case PTR_PM_NORMAL: case PTR_PM_CANCEL:
					if(this.pageModeCtrl == 0)
					{
						String msg = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
						throw new JposException(JPOS_E_ILLEGAL, msg);
					}
					if ( (modeCtrl == PTR_PM_PRINT_SAVE) || (modeCtrl == PTR_PM_NORMAL) )
					{
						this.addPageModeList(this.PMprintArea);
						this.PMprintArea = null;

						params = new Object[1];
						params[0] = new Integer(modeCtrl);

						printData("pageModePrint", params);

					}
					if ( (modeCtrl == PTR_PM_NORMAL) || (modeCtrl == PTR_PM_CANCEL) )
					{
						this.clearPageModeList();
						this.PMprintArea = null;
						this.pageModeCtrl = 0;

						this.propdata.setPageModePrintArea("0,0,0,0");
					}
					break;

				default: break;

			}
		}
		catch (JposException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			String msg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			throw new JposException(JPOS_E_FAILURE, msg, e);
		}

		String data4S3 = "\u0001\u0002" + modeCtrl;
		if (this.bTrans) S3struc.SaveTransParam(27, data4S3);
		if (this.bPredef) S3struc.SavePredefParam(27, data4S3);

	}

	@Override
	public void printMemoryBitmap(int station, byte[] data, int type, int width, int alignment) throws JposException {

		WaitForWakeUpFromSuspend(Thread.currentThread().getName()); // cancel suspend mode

		if (! this.propdata.getAsyncMode() && this.asyncList != null && this.asyncList.size() > 0)
		{
			String msg = POSPrinterServiceDiscernment.makeExcMsg("300", "Async write now.", "?????");
			throw new JposException(JPOS_E_BUSY, msg);
		}


		try
		{
			checkBitmapParamWidthAndAlignment(width, alignment);

			// parameter error(data)
			if (data == null)
			{
				String msg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).", "?????");
				throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT, msg);
			}

			if (data.length == 0)
			{
				String msg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).", "?????");
				throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT, msg);
			}

			Object[] params = new Object[5];
			params[0] = new Integer(station);
			params[1] = data;
			params[2] = new Integer(width);
			params[3] = new Integer(alignment);
			params[4] = new Integer(type);

			printData("printMemoryBitmap", params);

		}
		catch (JposException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			String msg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
			throw new JposException(JPOS_E_FAILURE, msg, e);
		}

		String data4S3 = "\u0001\u0002" + station	+ "\u0001\u0002"	+ data	+ "\u0001\u0002"	+ type	+ "\u0001\u0002"	+ width	+ "\u0001\u0002"      + alignment;
		if (this.bTrans) S3struc.SaveTransParam(28, data4S3);
		if (this.bPredef) S3struc.SavePredefParam(28, data4S3);

	}

	@Override
	public void initProperty()
	{
		String propVal;
		propVal = this.setting.getSetting("codepage");
		if (propVal.equals("437")) propdata.setCharacterSet(437);
		else if (propVal.equals("850")) propdata.setCharacterSet(850);
		else if (propVal.equals("852")) propdata.setCharacterSet(852);
		else if (propVal.equals("857")) propdata.setCharacterSet(857);
		else if (propVal.equals("858")) propdata.setCharacterSet(858);
		else if (propVal.equals("860")) propdata.setCharacterSet(860);
		else if (propVal.equals("863")) propdata.setCharacterSet(863);
		else if (propVal.equals("865")) propdata.setCharacterSet(865);
		else if (propVal.equals("866")) propdata.setCharacterSet(866);
		else if (propVal.equals("1252")) propdata.setCharacterSet(1252);
		else if (propVal.equals("1253")) propdata.setCharacterSet(1253);
		else if (propVal.equals("1254")) propdata.setCharacterSet(1254);
		else if (propVal.equals("1256")) propdata.setCharacterSet(1256);

		propdata.setRecLetterQuality(true);

		// Refresh All
		RefreshPropValue();
	}

	@Override
	public void RefreshPropValue()
	{
		String fontSize = this.setting.getSetting("fontSize");
		String paperWidthMode = this.setting.getSetting("paperWidthMode");

		RefreshPropValuePageMode( fontSize, paperWidthMode );
		RefreshPropValueJrn( fontSize, paperWidthMode );
		RefreshPropValueRec( fontSize, paperWidthMode );
		RefreshPropValueSlp( fontSize, paperWidthMode );
	}


	private void RefreshPropValuePageMode(String fontSize, String paperWidthMode)
	{
		int pageModeStation = this.propdata.getPageModeStation();

		switch(pageModeStation)
		{
			case PTR_S_RECEIPT: if (paperWidthMode.equals("0")){}

				break;

			default:
				this.propdata.setPageModeArea("");
				this.propdata.setPageModeDescriptor(0);
				this.propdata.setPageModeHorizontalPosition(0);
				this.propdata.setPageModePrintArea("");
				this.propdata.setPageModePrintDirection(0);
				this.propdata.setPageModeVerticalPosition(0);

				break;

		}
	}


	private void RefreshPropValueJrn(String fontSize, String paperWidthMode)
	{
		int jrnLineChars = 0;
		String jrnLineCharsList = "";

		int lineWidth = 0;
		int lineHeight = 0;
		int jrnLineSpacing = 0;

		this.propdata.setJrnLineChars(jrnLineChars);
		this.propdata.setJrnLineCharsList(jrnLineCharsList);
		this.propdata.setJrnLineHeight(lineHeight);
		this.propdata.setJrnLineSpacing(jrnLineSpacing);
		this.propdata.setJrnLineWidth(lineWidth);

	}


	private void RefreshPropValueRec(String fontSize, String paperWidthMode)
	{
		int charWidth = 0;
		int recCharSetA = 0;
		int recCharSetB = 0;
		int lineWidth = 0;
		int printMaxWidthA = 0;
		int printMaxWidthB = 0;
		int recLHei = 0;

		if (fontSize.equals("1"))
		{
			recCharSetA = 12;
			recCharSetB = 9;
			switch (fontType)
			{
				case 1:
					charWidth = 12;
					recLHei = 24;
					break;

				case 2:
					charWidth = 9;
					recLHei = 24;
					break;

				default:
					break;
			}

		}
		else if (fontSize.equals("2"))
		{
			recCharSetA = 13;
			recCharSetB = 10;
			switch (fontType)
			{
				case 1:
					charWidth = 13;
					recLHei = 28;
					break;

				case 2:
					charWidth = 10;
					recLHei = 28;
					break;

				default:
					break;
			}
		}

		int recLineSpacing = this.recLineSpacing;

		// printable width in dots for each font
		if (fontSize.equals("1"))
		{
			if (paperWidthMode.equals("0"))
			{
				printMaxWidthA = 576;
				printMaxWidthB = 576;
			}

			else if (paperWidthMode.equals("1"))
			{
				printMaxWidthA = 432;
				printMaxWidthB = 432;
			}
		}

		else if (fontSize.equals("2"))
		{
			if (paperWidthMode.equals("0"))
			{
				printMaxWidthA = 546;
				printMaxWidthB = 560;
			}
			else if (paperWidthMode.equals("1"))
			{
				printMaxWidthA = 416;
				printMaxWidthB = 420;
			}
		}

		switch (fontType)
		{
			case 1:
				lineWidth = printMaxWidthA;
				break;

			case 2:
				lineWidth = printMaxWidthB;
				break;

			default:
				break;
		}

		this.propdata.setRecLineChars(lineWidth / charWidth);
		this.propdata.setRecLineCharsList("" + printMaxWidthA / recCharSetA + "," + printMaxWidthB / recCharSetB);
		this.propdata.setRecLineHeight(recLHei);
		this.propdata.setRecLineSpacing(recLineSpacing);
		this.propdata.setRecLineWidth(lineWidth);

		this.propdata.setRecSidewaysMaxLines(lineWidth / recLineSpacing);
		this.propdata.setRecSidewaysMaxChars(2000 / charWidth);
		// lines needed to feed 140 dots, rounded up
		this.propdata.setRecLinesToPaperCut((140 + recLineSpacing - 1) / recLineSpacing);
	}


	private void RefreshPropValueSlp(String fontSize, String paperWidthMode)
	{

		int slpLineChars = 0;
		String slpLineCharsList = "";

		int slpLineHeight = 0;
		int slpLineSpacing = 0;
		int slpLineWidth = 0;

		int sSHMaxLines = 0;
		int sSHMaxChars = 0;
		int sDegLines = 0;
		int sSideLines = 0;

		this.propdata.setSlpLineChars(slpLineChars);
		this.propdata.setSlpLineCharsList(slpLineCharsList);
		this.propdata.setSlpLineHeight(slpLineHeight);
		this.propdata.setSlpLineSpacing(slpLineSpacing);
		this.propdata.setSlpLineWidth(slpLineWidth);

		this.propdata.setSlpSidewaysMaxLines(sSHMaxLines);
		this.propdata.setSlpSidewaysMaxChars(sSHMaxChars);
		this.propdata.setSlpMaxLines(sDegLines);
		this.propdata.setSlpLinesNearEndToEnd(sSideLines);

	}


/**
 * Printer device manager. It builds the initialization commands, runs the async write thread over
 * asyncList, and turns 4-byte status replies into state properties and status events.
 */

	

	
	
	//********************************************************************
	//internal component





	
	//********************************************************************
	//thread

	/**
	 * Polled by run() on each pass; setting it ends the loop and leaves the state at 2.
	 */


	// 1:begining 2:end 3:suspend

	
	//********************************************************************
	//field

	/**
	 * Passed to makeSetFontTypeCmd when the printer is initialized.
	 */

	/**
	 * The writer thread treats a null list like an empty one. The head entry is the job currently
	 * being written.
	 */

	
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
		wList.add(DEV_CMD_Initialize_Printer.clone());
		diInitCmdArray = null;
			
		// *** country setting
		strCountry = setting.getSetting("country");
		strDBCS = setting.getSetting("DBCSMode");
		// kanji mode for China, or for Korea when DBCS mode is on
		if (strCountry.equalsIgnoreCase("China") || (strCountry.equalsIgnoreCase("Korea")&&strDBCS.equalsIgnoreCase("1"))) {
			wList.add(DEV_CMD_Kanji_On.clone());
			diKanjiOnCmdArray = null;
		}
		// *** international character set command
		diSetIntArray = DEV_CMD_Select_International.clone();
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
		diSetCodePageArray = DEV_CMD_Select_CodePage.clone();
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
			wList.add(DEV_CMD_2ST_PrintingMode0.clone());
			diStatusAuto = null;
		}else if(strMode.equalsIgnoreCase("1")) {
			wList.add(DEV_CMD_2ST_PrintingMode1.clone());
			diStatusAuto = null;
		}else if(strMode.equalsIgnoreCase("2")) {
			wList.add(DEV_CMD_2ST_PrintingMode2.clone());
			diStatusAuto = null;
		}else if(strMode.equalsIgnoreCase("3")) {
			wList.add(DEV_CMD_2ST_PrintingMode3.clone());
			diStatusAuto = null;
		}
		// swap front/back side
		if(strMode.equalsIgnoreCase("1") || strMode.equalsIgnoreCase("2") || strMode.equalsIgnoreCase("3")){
			if(strSwap.equalsIgnoreCase("true")){
				wList.add(DEV_CMD_Swap_FrontBack_Enable.clone());
				diStatusAuto = null;
			}else{
				wList.add(DEV_CMD_Swap_FrontBack_Cancel.clone());
				diStatusAuto = null;
			}
		}
		// A non-numeric 2STMinRecLength throws NumberFormatException out of initPrinter, not a
		// JposException, because this line is outside the try blocks.
		minRecLine = Integer.parseInt(strminRecLine);
		if (minRecLine > 0) {	
			diMinRecArray = DEV_CMD_2ST_MinRecLine.clone();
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
				wList.add(DEV_CMD_UDP_FrontCancel_BackCancel.clone());
				diStatusAuto = null;
			}else if (strUD.equalsIgnoreCase("1")) {
				wList.add(DEV_CMD_UDP_FrontEnable_BackCancel.clone());
				diStatusAuto = null;
			}else if (strUD.equalsIgnoreCase("2")) {
				wList.add(DEV_CMD_UDP_FrontCancel_BackEnable.clone());
				diStatusAuto = null;
			}else if (strUD.equalsIgnoreCase("3")) {
				wList.add(DEV_CMD_UDP_FrontEnable_BackEnable.clone());
				diStatusAuto = null;
			}
		}

		wList.add(DEV_CMD_SelectMemoryType_SRAM.clone());
		diStatusAuto = null;
		
		//*** line spacing setting
		diNormalArray = DEV_CMD_Normal_Character.clone();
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
				if (getThreadState() != THREAD_SUSPEND) {
					setThreadState(THREAD_SUSPEND);
				}
				try {
					Thread.sleep(100);
					continue;
				}
				catch(Exception e){}
			}
			else if (getThreadState() != THREAD_BEGINING) {
				setThreadState(THREAD_BEGINING);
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
					while(eventMgr.getEventCount(JavaPOSEventManager.EVENT_KIND_ERROR) != 0);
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
					while(eventMgr.getEventCount(JavaPOSEventManager.EVENT_KIND_ERROR) != 0);
				}
			}
			// Reached only after killAWThread is set; terminateAWThread waits for this THREAD_ENDED
			// before joining.
			setThreadState(THREAD_ENDED);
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
		// If the thread was already past THREAD_ENDED, this does not wait. Otherwise it blocks until
		// run() reports THREAD_BEGINING.
		if (getThreadState() == THREAD_ENDED) {
			while(getThreadState() != THREAD_BEGINING) {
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
		// Does nothing when the writer is already in THREAD_ENDED. Otherwise it sets the kill flag,
		// waits for THREAD_ENDED, and then joins.
		if ((getThreadState() == THREAD_ENDED) == false) {
			killAWThread = true;
			while(getThreadState() != THREAD_ENDED) {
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
			// THREAD_SUSPEND is set only at the top of the next loop pass in run(). This waits until any
			// job in progress, with all of its segments, has finished.
			while(getThreadState() != THREAD_SUSPEND) {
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
				// Blocks until run() has set THREAD_BEGINING again on its next pass.
				while(getThreadState() != THREAD_BEGINING) {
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
				case THREAD_BEGINING:
					oldstr = "begining";
					break;
				case THREAD_ENDED:
					oldstr = "end";
					break;
				case THREAD_SUSPEND:
					oldstr = "suspend";
					break;
			}

			switch(newstate) {
				case THREAD_BEGINING:
					newstr = "begining";
					break;
				case THREAD_ENDED:
					newstr = "end";
					break;
				case THREAD_SUSPEND:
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
		boolean bOnline = true;
		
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
			bOnline = false;
		}
		
		if (bOnline == false) {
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
		
		if (bOnline == true) {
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
			if (propdata.getPowerNotify() == JPOS_PN_ENABLED) {			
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
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_COVER_OPEN, "200:cover open.");
		}
		if (deviceState.getKnifeState() == 1) {
			throw new JposException(JPOS_E_FAILURE, "200:cutter error.");
		}
		if (deviceState.getPaperState() == 2) {
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_REC_EMPTY, "200:paper end.");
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


/**
 * Converts JavaPOS escape sequences in print data into printer command bytes, using the receipt
 * properties and the shared top/bottom logo flag kept in dsInfo.
 */




















	public BFPDeviceState getDeviceState() {
		return this.deviceState;
	}

	/**
	 * Must run before any conversion, since the level lists stay null until then.
	 */
	public void makeDeviceESCList() {
		if (this.deviceESCList0 != null) {
			this.deviceESCList0 = null;
		}
		this.deviceESCList0 = new ArrayList();

		if (this.deviceESCList1 != null) {
			this.deviceESCList1 = null;
		}
		this.deviceESCList1 = new ArrayList();

		if (this.deviceESCList2 != null) {
			this.deviceESCList2 = null;
		}
		this.deviceESCList2 = new ArrayList();

		// arguments: parameter level, JavaPOS escape command, support kind
		AddListDeviceESCList(1, "P", 2);
		AddListDeviceESCList(1, "fP", 2);
		AddListDeviceESCList(1, "sP", 1);

		AddListDeviceESCList(2, "B", 2);
		AddListDeviceESCList(1, "tL", 2);
		AddListDeviceESCList(1, "bL", 2);
		AddListDeviceESCList(0, "etL", 2);
		AddListDeviceESCList(0, "sL", 0);
		AddListDeviceESCList(1, "lF", 2);
		AddListDeviceESCList(1, "uF", 2);
		AddListDeviceESCList(1, "rF", 0);
		AddListDeviceESCList(2, "E", 2);
		AddListDeviceESCList(2, "R", 2);
		AddListDeviceESCList(2, "fT", 2);

		AddListDeviceESCList(0, "bC", 2);
		AddListDeviceESCList(0, "!bC", 2);
		AddListDeviceESCList(1, "uC", 2);
		AddListDeviceESCList(0, "iC", 0);
		AddListDeviceESCList(0, "!iC", 0);
		AddListDeviceESCList(0, "rC", 2);
		AddListDeviceESCList(0, "rvC", 2);
		AddListDeviceESCList(0, "!rvC", 2);
		AddListDeviceESCList(1, "sC", 0);
		AddListDeviceESCList(2, "C", 2);
		AddListDeviceESCList(2, "hC", 2);
		AddListDeviceESCList(2, "vC", 2);
		AddListDeviceESCList(1, "fC", 0);
		AddListDeviceESCList(0, "cA", 2);
		AddListDeviceESCList(0, "rA", 2);
		AddListDeviceESCList(0, "lA", 2);
		AddListDeviceESCList(0, "N", 2);
		AddListDeviceESCList(0, "tbC", 0);
		AddListDeviceESCList(0, "!tbC", 0);
		AddListDeviceESCList(0, "tpC", 0);
		AddListDeviceESCList(0, "!tpC", 0);

		// The trailing comma closes the last name, so each list reads ",P,fP,...,!tpC," and a
		// search for "," + name + "," matches only a whole registered name.
		strJPOSESCList = strJPOSESCList + ",";
		strJPOSESCList0 = strJPOSESCList0 + ",";
		strJPOSESCList1 = strJPOSESCList1 + ",";
		strJPOSESCList2 = strJPOSESCList2 + ",";

		logger.debug("    strJPOSESCList =[" + strJPOSESCList + "]");
		logger.debug("    strJPOSESCList0=[" + strJPOSESCList0 + "]");
		logger.debug("    strJPOSESCList1=[" + strJPOSESCList1 + "]");
		logger.debug("    strJPOSESCList2=[" + strJPOSESCList2 + "]");

		return;
	}

	/**
	 * A level other than 0 to 2 still enters the full list but no level list, so such a command is
	 * recognised yet never converted.
	 */
	private void AddListDeviceESCList(int level, String CmdJPOSESC, int support) {

		BFPDeviceESC deviceESC = new BFPDeviceESC(CmdJPOSESC, support);

		strJPOSESCList = strJPOSESCList + "," + CmdJPOSESC;

		switch (level) {
		case 0:
			strJPOSESCList0 = strJPOSESCList0 + "," + CmdJPOSESC;
			deviceESCList0.add(deviceESC);
			break;
		case 1:
			strJPOSESCList1 = strJPOSESCList1 + "," + CmdJPOSESC;
			deviceESCList1.add(deviceESC);
			break;
		case 2:
			strJPOSESCList2 = strJPOSESCList2 + "," + CmdJPOSESC;
			deviceESCList2.add(deviceESC);
			break;
		}

		deviceESC = null;
		return;
	}

	/**
	 * Linear search of one level's list, returning null when the name is not registered there.
	 * Callers use the result directly, so the name must belong to that level.
	 */
	private BFPDeviceESC getListDeviceESCList(int level, String CmdJPOSESC) {

		BFPDeviceESC deviceESC = null;
		int loop = 0;

		switch (level) {
		case 0:
			for (loop = 0; loop < deviceESCList0.size(); loop++) {
				if (CmdJPOSESC.equals(((BFPDeviceESC) deviceESCList0.get(loop))
						.getCmdJPOSESC())) {
					deviceESC = (BFPDeviceESC) deviceESCList0.get(loop);
					break;
				}
			}
			break;
		case 1:
			for (loop = 0; loop < deviceESCList1.size(); loop++) {
				if (CmdJPOSESC.equals(((BFPDeviceESC) deviceESCList1.get(loop))
						.getCmdJPOSESC())) {
					deviceESC = (BFPDeviceESC) deviceESCList1.get(loop);
					break;
				}
			}
			break;
		case 2:
			for (loop = 0; loop < deviceESCList2.size(); loop++) {
				if (CmdJPOSESC.equals(((BFPDeviceESC) deviceESCList2.get(loop))
						.getCmdJPOSESC())) {
					deviceESC = (BFPDeviceESC) deviceESCList2.get(loop);
					break;
				}
			}
			break;
		}

		return deviceESC;
	}

	/**
	 * Translates the ESC | sequences in dataIn into printer commands and passes other bytes
	 * through. makeDeviceESCList must have run first.
	 */
	private byte[] convertJPOSESCToPTRESC(byte[] dataIn,
			boolean ThrowJPOSException, Attribute attr) throws JposException {
		byte[] ptrESC = null;
		byte[] escPTR = null;
		int cnt = 0;
		boolean escFlag = false;
		boolean parameterFlag = false;
		boolean escPRTFlag = false;
		String parameter = "";
		String escPRT = "";
		byte[] parameterData = null;
		byte[] escData = null;
		escData = new byte[dataIn.length * 3];
		int escCnt = 0;
		String txt = "";
		String txtsub = "";
		JposException rjposEx = null;

		logger.debug("    convertJPOSESCToPTRESC()");

		printAttributeInfo(attr);

		this.charSize = 0x00;

		List ESCList = new ArrayList();

		for (cnt = 0; cnt < dataIn.length; cnt++) {
			if (dataIn[cnt] == 0x1B) {
				escFlag = true;
				parameterFlag = false;
				// Plain bytes gathered so far are stored first, so they keep their place ahead of
				// the converted command.
				if (escCnt > 0) {
					AddEscList(ESCList, escData, escCnt);
					escCnt = 0;
				}
			} else if (escFlag) {
				// Only ESC followed by '|' starts a command; any other byte after ESC stays in the
				// plain data together with the ESC.
				if (dataIn[cnt] == '|') {
					parameterFlag = true;
					parameter = "";
					escPRT = "";
				}
				escFlag = false;
			} else if (parameterFlag) {
				// Digits form the number only before the first name character; after that they
				// become part of the name.
				if ((escPRT.equals("")) && (dataIn[cnt] >= 0x30)
						&& (dataIn[cnt] <= 0x39)) {
					parameter = parameter + (char) dataIn[cnt];
				} else if ((escPRT.equals("")) && (parameter.equals(""))
						&& (dataIn[cnt] == 0x2D)) {
					// A minus sign is kept only as the first character of the number, so negative
					// values reach the converters, which reject anything below -1.
					parameter = parameter + (char) dataIn[cnt];
				} else {
					escPRT = escPRT + (char) dataIn[cnt];
					if (POSPrinterServiceDiscernment.findString(strJPOSESCList,
							"," + escPRT + ",")) {
						escPRTFlag = true;
						parameterFlag = false;
					} else if (!POSPrinterServiceDiscernment.findString(
							strJPOSESCList, "," + escPRT)) {
						// An unknown name records a failure, drops the escape bytes collected so
						// far and lets the rest of the sequence pass as plain text. The error is
						// thrown only at the end, and only when ThrowJPOSException is set.
						String errMsg = POSPrinterServiceDiscernment
								.makeExcMsg("000",
										"command error.",
										"?????");
						rjposEx = new JposException(JPOS_E_FAILURE, errMsg);
						escCnt = 0;
						parameterFlag = false;
						continue;
					}
				}
			}

			escData[escCnt++] = dataIn[cnt];

			if (escPRTFlag) {
				String parameterDataHex = "";
				// For E and R the number counts raw data bytes after the name; those bytes are
				// consumed here and never parsed as text.
				if ((escPRT.equals("E"))
						|| (escPRT.equals("R"))) {
					int parameterInt = 0;
					parameterInt = ChangeStringToInt(parameter);
					parameterData = null;
					if (parameterInt > 0) {
						// Example: a name at index 10 of 14 bytes with a count of 8 keeps only the
						// 3 bytes at 11 to 13.
						int nextDataNum = cnt + parameterInt;
						// take no more than the bytes left after the command
						if (nextDataNum >= dataIn.length) {
							parameterInt = dataIn.length - cnt - 1;
						}
						parameterData = new byte[parameterInt];
						for (int cnt1 = 0; cnt1 < parameterInt; cnt1++) {
							cnt++;
							parameterData[cnt1] = dataIn[cnt];
						}
						POSPrinterServiceDiscernment
								.byteToHexStringList(parameterData, " ", -1, -1);
					}
				} else {
					// Cleared so that a data block from an earlier E or R is not handed to this
					// command.
					parameterData = null;
				}

				ptrESC = null;

				try {
					// A name registered at a level other than 0 to 2 matches none of these, gets
					// no converter and is dropped as a conversion error.
					if (POSPrinterServiceDiscernment.findString(
							strJPOSESCList0, "," + escPRT + ",")) {
						ptrESC = makePTRESC0(escPRT, parameter, parameterData,
								attr);
					} else if (POSPrinterServiceDiscernment.findString(
							strJPOSESCList1, "," + escPRT + ",")) {
						ptrESC = makePTRESC1(escPRT, parameter, parameterData,
								attr);
					} else if (POSPrinterServiceDiscernment.findString(
							strJPOSESCList2, "," + escPRT + ",")) {
						ptrESC = makePTRESC2(escPRT, parameter, parameterData,
								attr);
					}
				} catch (JposException jposEx) {
					String errMsg = "";
					ptrESC = null;
					// keep the first error; a failure replaces an earlier illegal error
					if (ThrowJPOSException) {
						if (rjposEx == null) {
							rjposEx = new JposException(
									jposEx.getErrorCode(),
									jposEx.getErrorCodeExtended(),
									jposEx.getMessage(),
									jposEx.getOrigException());
						} else {
							if ((rjposEx.getErrorCode() == JPOS_E_ILLEGAL)
									&& (jposEx.getErrorCode() == JPOS_E_FAILURE)) {
								errMsg = null;
								rjposEx = new JposException(
										jposEx.getErrorCode(),
										jposEx.getErrorCodeExtended(),
										jposEx.getMessage(),
										jposEx.getOrigException());
							}
						}
					}
				}

				if (parameterData != null) {
					parameterDataHex = "[Hex-"
							+ POSPrinterServiceDiscernment.byteToHexStringList(
									parameterData, " ", -1, -1) + "]";
				}

				txt = "ESC|" + parameter + escPRT + parameterDataHex;

				// A null result, from a conversion error or a missing logo, drops the whole
				// sequence with only a warning logged.
				if (ptrESC != null) {
					txtsub = "[Hex-"
							+ POSPrinterServiceDiscernment.byteToHexStringList(
									ptrESC, " ", -1, -1) + "]";
					logger
							.debug("    Conv:" + txt + " -> " + txtsub);

					AddEscList(ESCList, ptrESC, ptrESC.length);
					ptrESC = null;
				} else {
					logger.warn("  ! Conv error:" + txt);
				}
				// The collected escape bytes are discarded because the converted command replaces
				// them.
				escCnt = 0;
				escPRTFlag = false;
				parameterFlag = false;
			}
		}

		if (escCnt > 0) {
			AddEscList(ESCList, escData, escCnt);
			escCnt = 0;
		}

		escData = null;

		/* Combining the list */
		int size = 0;
		if (ESCList != null) {
			if (ESCList.size() > 0) {
				for (cnt = 0; cnt < ESCList.size(); cnt++) {
					if (ESCList.get(cnt) != null) {
						byte[] tmpESC = (byte[]) ESCList.get(cnt);
						size = size + tmpESC.length;
						tmpESC = null;
					}
				}

				// Segments are joined in input order. If nothing was produced, as with empty
				// input, the method returns null rather than an empty array.
				if (size > 0) {
					escPTR = new byte[size];
					escCnt = 0;
					for (cnt = 0; cnt < ESCList.size(); cnt++) {
						if (ESCList.get(cnt) != null) {
							byte[] tmpESC = (byte[]) ESCList.get(cnt);
							for (int cnt2 = 0; cnt2 < tmpESC.length; cnt2++) {
								escPTR[escCnt++] = tmpESC[cnt2];
							}
							tmpESC = null;
						}
					}
					ESCList.clear();
					ESCList = null;
				}
			}
		}

		// Errors are raised only after the whole input has been scanned, and the converted bytes
		// are then lost.
		if (ThrowJPOSException) {
			if (rjposEx != null) {
				throw rjposEx;
			}
		}

		return escPTR;
	}

	/**
	 * Copies the first pCnt bytes because the caller reuses its buffer; a null buffer or a zero
	 * count adds nothing.
	 */
	private void AddEscList(List pESCList, byte[] pEscData, int pCnt) {

		if ((pEscData == null) || (pCnt == 0)) {
			return;
		}

		byte[] tmpESC = new byte[pCnt];
		for (int cnt = 0; cnt < pCnt; cnt++) {
			tmpESC[cnt] = pEscData[cnt];
		}
		String txt = POSPrinterServiceDiscernment.byteToHexStringList(tmpESC,
				" ", -1, -1);
		logger.debug("    EscData" + (pESCList.size() + 1) + " = len:[" + pCnt
				+ "], data:[Hex-" + txt + "]");

		pESCList.add(tmpESC);

		tmpESC = null;
		return;
	}

	/**
	 * Level-0 commands take neither a number nor data bytes. Registered commands with support 0
	 * are rejected.
	 */
	private byte[] makePTRESC0(String escPRT, String parameter,
			byte[] parameterData, Attribute attr) throws JposException {

		byte[] ptrESC = null;
		String errMsg = "";

		if ((!parameter.equals("")) || (parameterData != null)) {
			errMsg = POSPrinterServiceDiscernment.makeExcMsg(
					"000", "parameter error.",
					"?????");
			throw new JposException(JPOS_E_FAILURE, errMsg);
		}

		if (this.getListDeviceESCList(0, escPRT)
				.getSupport() == 0) {
			errMsg = POSPrinterServiceDiscernment.makeExcMsg(
					"000", "not support.",
					"?????");
			throw new JposException(JPOS_E_FAILURE, errMsg);
		} else if (escPRT.equals("etL")) {
			// Bits accumulate in the shared flag: etL adds 4, 2tL adds 2 and 2bL adds 1, so 2tL
			// then 2bL starting from 0 leaves 3.
			byte flag = (byte) (4 | this.dsInfo
					.getSTLogoFlag());

			ptrESC = DEV_CMD_EnableTopBottom_Message.clone();
			ptrESC[DEV_CMD_EnableTopBottom_Message.length - 1] = flag;
			this.dsInfo.setSTLogoFlag(flag);
		} else if (escPRT.equals("bC")) {
			ptrESC = DEV_CMD_Bold_Appoint.clone();
		} else if (escPRT.equals("!bC")) {
			ptrESC = DEV_CMD_Bold_Cancel.clone();
		} else if (escPRT.equals("rC")) {
			ptrESC = DEV_CMD_2Color_Appoint.clone();
		} else if (escPRT.equals("rvC")) {
			ptrESC = DEV_CMD_Reverse_Appoint.clone();
		} else if (escPRT.equals("!rvC")) {
			ptrESC = DEV_CMD_Reverse_Cancel.clone();
		} else if (escPRT.equals("cA")) {
			ptrESC = DEV_CMD_Align_Center.clone();
		} else if (escPRT.equals("rA")) {
			ptrESC = DEV_CMD_Align_Right.clone();
		} else if (escPRT.equals("lA")) {
			ptrESC = DEV_CMD_Align_Left.clone();
		} else if (escPRT.equals("N")) {
			ptrESC = DEV_CMD_Normal_Character.clone();
			// The byte cast keeps only the low 8 bits of the line spacing.
			ptrESC[DEV_CMD_Normal_Character.length - 1] = (byte) this.propdata
					.getRecLineSpacing();
		}

		return ptrESC;
	}

	/**
	 * Level-1 commands take an optional number but no data bytes; a number of -1 selects each
	 * command's default.
	 */
	private byte[] makePTRESC1(String escPRT, String parameter,
			byte[] parameterData, Attribute attr) throws JposException {

		byte[] ptrESC = null;
		String errMsg = "";

		/* check parameterData */
		if (parameterData != null) {
			errMsg = POSPrinterServiceDiscernment.makeExcMsg(
					"000", "parameter error.",
					"?????");
			throw new JposException(JPOS_E_FAILURE, errMsg);
		}

		/* check support */
		if (this.getListDeviceESCList(1, escPRT)
				.getSupport() == 0) {
			errMsg = POSPrinterServiceDiscernment.makeExcMsg(
					"000", "not support.",
					"?????");
			throw new JposException(JPOS_E_FAILURE, errMsg);
		} else if ((escPRT.equals("P"))
				|| (escPRT.equals("fP"))
				|| (escPRT.equals("sP"))) {
			// P, fP and sP accept 1 to 100, with 100 as the default.
			int number = ChangeStringToInt(parameter);
			if (number == -1) {
				number = 100;
			} else if (number < -1) {
				errMsg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error.",
						"?????");
				throw new JposException(JPOS_E_FAILURE, errMsg);
			} else if ((number < 1) || (number > 100)) {
				errMsg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error.",
						"?????");
				throw new JposException(JPOS_E_FAILURE, errMsg);
			}

			if (escPRT.equals("P")) {
				ptrESC = new byte[DEV_CMD_Partial_Cut.length
						+ DEV_CMD_EnableTopBottom_Message.length];

				int start = 0;
				for (int cnt = 0; cnt < DEV_CMD_Partial_Cut.length; cnt++) {
					ptrESC[start++] = DEV_CMD_Partial_Cut[cnt];
				}

				// Every cut ends with the top/bottom enable command carrying a flag byte of 0
				// instead of the stored flag.
				for (int cnt = 0; cnt < DEV_CMD_EnableTopBottom_Message.length - 1; cnt++) {
					ptrESC[start++] = DEV_CMD_EnableTopBottom_Message[cnt];
				}
				ptrESC[start++] = 0;

			} else if (escPRT.equals("fP") || escPRT.equals("sP")) {
				ptrESC = new byte[DEV_CMD_Feed_Line.length
						+ DEV_CMD_Partial_Cut.length
						+ DEV_CMD_EnableTopBottom_Message.length];

				// feed
				int start = 0;
				for (int cnt = 0; cnt < (DEV_CMD_Feed_Line.length - 1); cnt++) {
					ptrESC[start++] = DEV_CMD_Feed_Line[cnt];
				}

				// Feeds RecLinesToPaperCut lines before the cut; the cast keeps the low 8 bits.
				ptrESC[start++] = (byte) this.propdata
						.getRecLinesToPaperCut();

				// partial cut
				for (int cnt = 0; cnt < DEV_CMD_Partial_Cut.length; cnt++) {
					ptrESC[start++] = DEV_CMD_Partial_Cut[cnt];
				}

				for (int cnt = 0; cnt < DEV_CMD_EnableTopBottom_Message.length - 1; cnt++) {
					ptrESC[start++] = DEV_CMD_EnableTopBottom_Message[cnt];
				}
				ptrESC[start++] = 0;
			}
		} else if (escPRT.equals("uC")) {
			int number = ChangeStringToInt(parameter);
			if (number == -1) {
				number = 0;
			} else if (number < -1) {
				errMsg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error.",
						"?????");
				throw new JposException(JPOS_E_FAILURE, errMsg);
			} else if ((number < 0) || (number > 99999)) {
				errMsg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error.",
						"?????");
				throw new JposException(JPOS_E_FAILURE, errMsg);
			}

			// 0 cancels, 1 gives a one-dot underline, and every value from 2 to 99999 gives a
			// two-dot one.
			switch (number) {
			case 0: // cancel
				ptrESC = DEV_CMD_Underline_Cancel.clone();
				break;
			case 1: // 1dot
				ptrESC = DEV_CMD_Underline_1dots.clone();
				break;
			default: // 2dot
				ptrESC = DEV_CMD_Underline_2dots.clone();
				break;
			}
		} else if (escPRT.equals("lF")) {
			int number = ChangeStringToInt(parameter);
			if (number == -1) {
				number = 1;
			} else if (number < -1) {
				errMsg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error.",
						"?????");
				throw new JposException(JPOS_E_FAILURE, errMsg);
			} else if ((number < 1) || (number > 255)) {
				errMsg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error.",
						"?????");
				throw new JposException(JPOS_E_FAILURE, errMsg);
			}

			// The range 1 to 255 matches the single count byte at the end of the command.
			ptrESC = DEV_CMD_Feed_Line.clone();
			ptrESC[(ptrESC.length - 1)] = (byte) number;
		} else if (escPRT.equals("uF")) {
			int number = ChangeStringToInt(parameter);
			if (number == -1) {
				number = 1;
			} else if (number < -1) {
				errMsg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error.",
						"?????");
				throw new JposException(JPOS_E_FAILURE, errMsg);
			} else {
				int minDot = 0;
				int maxDot = 0;
				// The limits depend on the map mode; with any other mode both stay 0 and only 0
				// passes.
				switch (this.propdata.getMapMode()) {
				case PTR_MM_DOTS:
					minDot = 1;
					maxDot = 4800;
					break;
				case PTR_MM_TWIPS:
					minDot = 1;
					maxDot = 32000;
					break;
				case PTR_MM_ENGLISH:
					minDot = 1;
					maxDot = 23600;
					break;
				case PTR_MM_METRIC:
					minDot = 1;
					maxDot = 60000;
					break;
				}

				if ((number < minDot) || (number > maxDot)) {
					errMsg = POSPrinterServiceDiscernment.makeExcMsg(
							"000",
							"parameter error.",
							"?????");
					throw new JposException(JPOS_E_FAILURE, errMsg);
				}
			}

			number = POSPrinterServiceDiscernment.convMapModeToDots(
					this.propdata.getMapMode(), number, 1);

			// one feed command moves at most 255 dots
			int rloop = (number + 254) / 255;
			int dotdata = 0;
			// Example: 600 dots gives (600 + 254) / 255 = 3 commands of 255, 255 and 90 dots; 0
			// dots gives an empty command.
			ptrESC = new byte[DEV_CMD_Feed_Dots.length * rloop];

			int data = 0;
			/* loop feed dot command */
			for (int cnt = 1; cnt <= rloop; cnt++) {
				if (cnt == rloop) {
					dotdata = number - 255 * (rloop - 1);
				} else {
					dotdata = 255;
				}

				/* set ESC command */
				for (int cnt1 = 0; cnt1 < DEV_CMD_Feed_Dots.length - 1; cnt1++) {
					ptrESC[data++] = DEV_CMD_Feed_Dots[cnt1];
				}
				/* set dot cnt */
				ptrESC[data++] = (byte) dotdata;
			}
		} else if (escPRT.equals("tL")) {
			int logoNo = ChangeStringToInt(parameter);
			// Without a number the stored logo bytes are sent; with none stored the result is null
			// and the sequence is dropped.
			if (logoNo == -1) {
				if (topLogoData == null) {
					ptrESC = null;
				} else {
					ptrESC = topLogoData.clone();
				}
			} else if (logoNo == 2) {
				byte flag = (byte) (2 | this.dsInfo
						.getSTLogoFlag());

				ptrESC = DEV_CMD_EnableTopBottom_Message.clone();
				ptrESC[DEV_CMD_EnableTopBottom_Message.length - 1] = flag;
				this.dsInfo.setSTLogoFlag(flag);
			} else {
				// invalid logo ID
				errMsg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error.",
						"?????");
				throw new JposException(JPOS_E_FAILURE, errMsg);
			}
		} else if (escPRT.equals("bL")) {
			int logoNo = ChangeStringToInt(parameter);
			// Same rules as tL, but using the bottom logo data and bit 1 of the flag.
			if (logoNo == -1) {
				if (bottomLogoData == null) {
					ptrESC = null;
				} else {
					ptrESC = bottomLogoData.clone();
				}
			} else if (logoNo == 2) {
				byte flag = (byte) (1 | this.dsInfo
						.getSTLogoFlag());

				ptrESC = DEV_CMD_EnableTopBottom_Message.clone();
				ptrESC[(DEV_CMD_EnableTopBottom_Message.length - 1)] = flag;
				this.dsInfo.setSTLogoFlag(flag);
			} else {
				// invalid logo ID
				errMsg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"parameter error.",
						"?????");
				throw new JposException(JPOS_E_FAILURE, errMsg);
			}
		}

		return ptrESC;
	}



/**
 * Keeps font type, character size and line spacing between calls, so the output of a size command
 * depends on the size commands before it.
 */




	/** プロパティー */

	/** 設定値 */



	/**
	 * Holds the last character size byte sent: the upper nibble is the width factor and the lower
	 * nibble the height factor.
	 */


	/** 行間隔 */


	/** コマンドを作成する (ESC/POSエミュレーション用)
	 * @param target コマンド種別
	 * @param data データー(文字列)
	 * @param byteData データー(バイト列)
	 * @param attribute 属性
	 * @return 作成したコマンド (作成できない場合は null)
	 * @exception jpos.JposException
	 */
	private byte[] makePTRESC2(String target, String data, byte[] byteData, Attribute attribute ) throws JposException {
		String uSendData = "";
		int nSendDataLen = 0;
		String msg;
		byte[] tmpData = null;

		if(data.equals("")) {
            msg = POSPrinterServiceDiscernment.makeExcMsg(
                    "000",
                    "parameter error.",
                    "?????");
            throw new JposException(JPOS_E_FAILURE, msg);
		}

		// ターゲットがサポート可能か
		BFPDeviceESC deviceESC = getListDeviceESCList(2, target);
		if (deviceESC.getSupport() == 0) {
	        msg = POSPrinterServiceDiscernment.makeExcMsg(
	                "000",
	                "not support.",
	                "?????");
	        throw new JposException(JPOS_E_FAILURE, msg);
		}

		// 回転指定 257:右90度, 258:左90度

		/** ダウンロードしたビットマップを印字 */
		if (target.equals("B")) {
			int bcno = ChangeStringToInt(data);
			if(bcno < 0) {
				// 数ではない、数が大きすぎ
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			if(bcno < 1 || bcno > 11) {
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}

			// Bitmaps 1-3 must have been set beforehand. An unset one, or any bitmap with rotation
			// 257 or 258, yields null instead of an exception.
			if(bcno >= 1 && bcno <= 3 && getBitmapInfo(bcno) == null) {
				msg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"not setBitmap.",
						"?????");
				tmpData = null;
			}
			else if(attribute.getRecRotate() == PTR_RP_LEFT90 ||
					attribute.getRecRotate() == PTR_RP_RIGHT90) {
				msg = POSPrinterServiceDiscernment.makeExcMsg(
						"000",
						"not support left90 or right90 print bitmap.",
						"?????");
				tmpData = null;
			}
			else {
				tmpData = convPrintDLBitmapData(bcno,attribute);
			}
		}

		/** バイトデータをそのまま出力 */
		else if (target.equals("E")) {
			int bdno = ChangeStringToInt(data);
			if(bdno < 0) {
				// 数ではない、数が大きすぎ
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			if(bdno < 1 || bdno > 99999) {
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}

			if(byteData == null) {
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			else if(bdno != byteData.length) {
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			else {
				// A clone is returned, so later changes to the caller's array do not alter the
				// command.
				tmpData = byteData.clone();
			}
		}

		/** バーコード 印字 */
		else if (target.equals("R")) {
			int bcno = ChangeStringToInt(data);
			if(bcno < 0) {
				// 数ではない、数が大きすぎ
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			if(bcno < 1 || bcno > 99999) {
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}

			if(byteData == null) {
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			else if(bcno != byteData.length) {
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			else {
				// Any exception while building the barcode, like a rotated request, leaves null as
				// the result.
				try {
					if (attribute.getRecRotate() == PTR_RP_LEFT90 ||
							attribute.getRecRotate() == PTR_RP_RIGHT90) {
						msg = POSPrinterServiceDiscernment.makeExcMsg(
								"000",
								"not support left90 or right90 print barcode.",
								"?????");
						tmpData = null;
					} else {
						tmpData = makeEscBarCodeCmd(2, byteData, attribute);
					}
				}
				catch (Exception e) {
				}
			}
		}

		/** テキストフォント */
		else if (target.equals("fT")) {
			// This local shadows the field. The command below is built from the field after
			// setFontType, so data 0 sends font 1.
			int fontType = ChangeStringToInt(data);
			if(fontType < 0) {
				// 数ではない、数が大きすぎ
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			if(fontType < 0 || fontType > 2) {
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			setFontType(fontType);
			tmpData = makeSetFontTypeCmd(this.fontType);
		}

		/** 倍角 */
		else if (target.equals("C")) {
			int size = ChangeStringToInt(data);
			if(size < 0) {
				// 数ではない、数が大きすぎ
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			if(size < 1 || size > 4) {
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}

			byte sizeData = 0;
			int dataIndex = 0;
			// サイズ3/4で左右90度回転時は改行を付加
			if( (size==3||size==4) &&
				( attribute.getRecRotate() == PTR_RP_RIGHT90 ||
				  attribute.getRecRotate() == PTR_RP_LEFT90) ) {
				// For sizes 3 and 4 under 90-degree rotation, a CR LF is placed before the size
				// command, so the buffer is two bytes longer.
				tmpData = new byte[DEV_CMD_BYTE_Character_Size.length + 2];
				tmpData[dataIndex++] = 0x0D;
				tmpData[dataIndex++] = 0x0A;
			}
			else {
				tmpData = new byte[DEV_CMD_BYTE_Character_Size.length];
			}

			// Sizes 1-4 map to normal, double width, double height and both. The upper nibble is
			// width and the lower nibble is height, matching hC and vC.
			switch(size) {
			case 1:
				sizeData = 0x00;
				break;
			case 2:
				sizeData = 0x10;
				break;
			case 3:
				sizeData = 0x01;
				break;
			case 4:
				sizeData = 0x11;
				break;
			}

			// Copies the command prefix without its last byte, which is replaced by the computed
			// size byte. charSize keeps that byte for later hC and vC merges.
			for (int i = 0; i < DEV_CMD_BYTE_Character_Size.length-1; i++) {
				tmpData[dataIndex++] = DEV_CMD_BYTE_Character_Size[i];
			}
			tmpData[dataIndex++] = sizeData;
			this.charSize = sizeData;
		}

		/** 横倍角 */
		else if (target.equals("hC")) {
			int size = ChangeStringToInt(data);
			if(size < 0) {
				// 数ではない、数が大きすぎ
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			if(size < 0 || size > 850) {
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}

			tmpData = DEV_CMD_BYTE_Character_Size.clone();
			// Rounds the percentage to the nearest hundred and subtracts one, giving a 0-7 width
			// factor: 100 gives 0, 150 gives 0, 151 gives 1, 200 gives 1, 850 gives 7. Inputs 0-50
			// give -1 and are clamped to 0 below.
			byte sizeData = (byte)((size+49)/100 - 1);	// 0-7
			if(sizeData <= 0) {
				sizeData = 0x00;
			}
			// Width goes in the upper nibble, and the current height is kept from the lower nibble
			// of charSize. For example, hC 200 after C 3 (0x01) sends 0x11.
			sizeData *= 0x10;	// 上位ニブル
			sizeData += (byte)(this.charSize&0x0f);
			tmpData[DEV_CMD_BYTE_Character_Size.length-1] = sizeData;
			this.charSize = sizeData;
		}

		/** 縦倍角 */
		else if (target.equals("vC")) {
			int size = ChangeStringToInt(data);
			if(size < 0) {
				// 数ではない、数が大きすぎ
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}
			if(size < 0 || size > 850) {
		        msg = POSPrinterServiceDiscernment.makeExcMsg(
		                "000",
		                "parameter error.",
		                "?????");
		        throw new JposException(JPOS_E_FAILURE, msg);
			}

			// Uses the same rounding as hC, but this factor becomes the lower (height) nibble.
			byte sizeData = (byte)((size+49)/100 - 1);	// 0-7
			if(sizeData <= 0) {
				sizeData = 0x00;
			}
			int dataIndex = 0;
			// 縦倍角で左右90度回転を設定時に改行付加
			if(sizeData > 0 &&
				( attribute.getRecRotate() == PTR_RP_RIGHT90 ||
				  attribute.getRecRotate() == PTR_RP_LEFT90) ) {
				// Adds one CR LF pair per height factor. For example, vC 300 gives factor 2, so
				// two pairs and four extra bytes go before the size command.
				tmpData = new byte[DEV_CMD_BYTE_Character_Size.length + sizeData*2];
				for (int i = 0; i < sizeData; i++) {
					tmpData[dataIndex++] = 0x0D;
					tmpData[dataIndex++] = 0x0A;
				}
			}
			else {
				tmpData = new byte[DEV_CMD_BYTE_Character_Size.length];
			}

			// The width nibble is merged only after the CR LF count and buffer size were taken
			// from the bare height factor. Moving this line up would size the buffer from the
			// combined byte.
			sizeData += (byte)(this.charSize&0xf0);
			for (int i = 0; i < DEV_CMD_BYTE_Character_Size.length-1; i++) {
				tmpData[dataIndex++] = DEV_CMD_BYTE_Character_Size[i];
			}
			tmpData[dataIndex++] = sizeData;
			this.charSize = sizeData;
		}

		// Unknown targets fall through every branch and return null.
		return tmpData;

	}


	/*---------------------------------------------------------------*/
	/**
	 * ESC/POS バーコード印刷compatibleコマンド作成
	 * <br>コンポーネント内限定
	 *
	 * @param barcodeType 種別 (checkBarCodeParamへ渡す)
	 * @param data TextFormat(印字データ)
	 * @param attribute 属性
	 * @return 作成したコマンド (パラメータエラー時は null)
	 * @exception jpos.JposException
	 */
	public byte[] makeEscBarCodeCmd( int barcodeType, byte[] data, Attribute attribute ) throws JposException {
		// 印字するバーコードデータ
		byte[] dataRet = null;

		// バーコードに関するパラメータ
		int symbology = 0;
		int height = 0;
		int width = 0;
		int alignment = 0;
		int textPosition = 0;

		// バーコード以外のプログラムよりも取得するデータ
		BarCodeInfo barcodeInfo = null;

		// 変換後バーコードパラメータ(ドット単位)
		int heightConv   = 0;
		int widthConv = 0;
		int alignmentConv = 0;

		// パラメータの範囲
		int nRangeMin = 0;
		int nRangeMax = 0;

		logger.info("    makeEscBarCodeCmd()");

		printAttributeInfo(attribute);

		// Data must start with 's' and end with 'e'. Otherwise null is returned without an
		// exception, as it is for every parse and range failure below.
		if( data[0] != 's') {
			// トランザクション開始がない
			logger.warn("    not start 's'");
			return dataRet;
		}
		if( data[data.length-1] != 'e') {
			// トランザクション終了がない
			logger.warn("    not end 'e'");
			return dataRet;
		}

		// Delimiters are recognised only in the order h, w, a, t, d, so a letter out of order
		// stays in the current field. Once in the data field, every byte, including those letters,
		// is kept as barcode data.
		int nState = 0;
		String[] strParams = new String[6];
		for(int i=0;i<strParams.length;i++) {
			strParams[i] = "";
		}

		// s<symbology>h<height>w<width>a<alignment>t<textPosition>d<data>e に分解
		for(int i=1; i<data.length-1; i++) {
			switch(nState) {
			case 0:
				if(data[i] == 'h') {
					nState++;
				}
				else {
					// Each byte is cast directly to char, so bytes above 0x7F sign-extend to
					// U+FF80-U+FFFF.
					strParams[nState] += (char)data[i];
				}
				break;
			case 1:
				if(data[i] == 'w') {
					nState++;
				}
				else {
					strParams[nState] += (char)data[i];
				}
				break;
			case 2:
				if(data[i] == 'a') {
					nState++;
				}
				else {
					strParams[nState] += (char)data[i];
				}
				break;
			case 3:
				if(data[i] == 't') {
					nState++;
				}
				else {
					strParams[nState] += (char)data[i];
				}
				break;
			case 4:
				if(data[i] == 'd') {
					nState++;
				}
				else {
					strParams[nState] += (char)data[i];
				}
				break;
			case 5:
				strParams[nState] += (char)data[i];
				break;
			default:
				break;
			}
		}

		// nState reaches 5 only when all five delimiters were found in order. An empty numeric
		// field still fails parseInt below.
		if(nState != 5) {
			// 5パラメータではない
			logger.warn("not 5 parameter (" + nState + ")");
			return dataRet;
		}

		logger.info("    parameters:"
				+ strParams[0] + ", "
				+ strParams[1] + ", "
				+ strParams[2] + ", "
				+ strParams[3] + ", "
				+ strParams[4]);

		// Only these symbology codes are accepted; any other returns null.
		if(strParams[0].equals("101")) {
			symbology = PTR_BCS_UPCA;
		}
		else if(strParams[0].equals("102")) {
			symbology = PTR_BCS_UPCE;
		}
		else if(strParams[0].equals("103")) {
			symbology = PTR_BCS_EAN8;
		}
		else if(strParams[0].equals("104")) {
			symbology = PTR_BCS_EAN13;
		}
		else if(strParams[0].equals("106")) {
			symbology = PTR_BCS_ITF;
		}
		else if(strParams[0].equals("107")) {
			symbology = PTR_BCS_Codabar;
		}
		else if(strParams[0].equals("108")) {
			symbology = PTR_BCS_Code39;
		}
		else if(strParams[0].equals("109")) {
			symbology = PTR_BCS_Code93;
		}
		else if(strParams[0].equals("110")) {
			symbology = PTR_BCS_Code128;
		}
		else if(strParams[0].equals("123")) {
			symbology = PTR_BCS_Code128_Parsed;
		}
		else if(strParams[0].equals("201")) {
			symbology = PTR_BCS_PDF417;
		}
		else if(strParams[0].equals("204")) {
			symbology = PTR_BCS_QRCODE;
		}
		else {
			logger.warn("parameter error(" + "symbology" + ") : " + strParams[0]);
			return dataRet;
		}

		try {
			height = Integer.parseInt(strParams[1]);
		}
		catch(Exception e) {
			// パラメータエラー
			logger.warn("parameter error(" + "height" + ") : " + strParams[1]);
			return dataRet;
		}
		// Height limits are given in the current map-mode unit and checked before conversion to
		// dots.
		switch(propdata.getMapMode()) {
		case PTR_MM_DOTS:		// ドット
			nRangeMin = 1;
			nRangeMax = 255;
			break;
		case PTR_MM_TWIPS:		// 1/1440 インチ
			nRangeMin =    1;
			nRangeMax = 1807;
			break;
		case PTR_MM_ENGLISH:		// .001 インチ
			nRangeMin =    1;
			nRangeMax = 1254;
			break;
		case PTR_MM_METRIC:		// .01 mm
			nRangeMin =    1;
			nRangeMax = 3187;
			break;
		default:
			break;
		}

		if(height < nRangeMin || height > nRangeMax) {
			// パラメータエラー
			logger.warn("parameter error(" + "height" + ") : " + strParams[1]);
			return dataRet;
		}


		heightConv = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), height, 1);

		try {
			width = Integer.parseInt(strParams[2]);
		}
		catch(Exception e) {
			// パラメータエラー
			logger.warn("parameter error(" + "width" + ") : " + strParams[2]);
			return dataRet;
		}
		try {
			alignment = Integer.parseInt(strParams[3]);
		}
		catch(Exception e) {
			// パラメータエラー
			logger.warn("parameter error(" + "alignment" + ") : " + strParams[3]);
			return dataRet;
		}

		// Setting "1" selects the 80 mm limits, and any other value selects 58 mm. Limits are in
		// map-mode units and are checked before conversion to dots.
		if(setting.getSetting("paperWidthMode").equals("1")) {
			// 80mm
			switch(propdata.getMapMode()) {
			case PTR_MM_DOTS:		// ドット
				nRangeMin = 1;
				nRangeMax = 576;
				break;
			case PTR_MM_TWIPS:		// 1/1440 インチ
				nRangeMin =    1;
				nRangeMax = 4082;
				break;
			case PTR_MM_ENGLISH:		// .001 インチ
				nRangeMin =    1;
				nRangeMax = 2834;
				break;
			case PTR_MM_METRIC:		// .01 mm
				nRangeMin =    1;
				nRangeMax = 7200;
				break;
			default:
				break;
			}
		}
		else {
			// 58mm
			switch(propdata.getMapMode()) {
			case PTR_MM_DOTS:		// ドット
				nRangeMin = 1;
				nRangeMax = 432;
				break;
			case PTR_MM_TWIPS:		// 1/1440 インチ
				nRangeMin =    1;
				nRangeMax = 3061;
				break;
			case PTR_MM_ENGLISH:		// .001 インチ
				nRangeMin =    1;
				nRangeMax = 2125;
				break;
			case PTR_MM_METRIC:		// .01 mm
				nRangeMin =    1;
				nRangeMax = 5400;
				break;
			default:
				break;
			}
		}

		// Alignment -1, -2 and -3 select left, centre or right, and only the width is checked. Any
		// other alignment is an offset, and width plus offset must fit. For example, in dot mode
		// on 80 mm paper, width 400 at offset 200 gives 600 and is rejected.
		if(alignment == PTR_BC_LEFT || alignment == PTR_BC_CENTER || alignment == PTR_BC_RIGHT) {
			// 左寄せ/中央/右寄せ指定
			if( width < nRangeMin || width > nRangeMax) {
				logger.warn("parameter error(" + "width" + ") : " + strParams[2]);
				return dataRet;
			}
		}
		else if(width + alignment < nRangeMin || width + alignment > nRangeMax) {
			logger.warn("parameter error(" + "width or alignment" + ") : " + strParams[2] + "," + strParams[3]);
			return dataRet;
		}

		widthConv = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), width, 0);

		// 左寄せ/中央/右寄せ指定はそのまま
		if(alignment == PTR_BC_LEFT || alignment == PTR_BC_CENTER || alignment == PTR_BC_RIGHT) {
			// Positional codes are passed through unconverted because they are not distances.
			alignmentConv = alignment;
		}
		else {
			alignmentConv = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), alignment, 0);
		}

		// textPosition is not range-checked here and goes straight to checkBarCodeParam.
		try {
			textPosition = Integer.parseInt(strParams[4]);
		}
		catch(Exception e) {
			// パラメータエラー
			logger.warn("parameter error(" + "textPosition" + ") : " + strParams[4]);
			return dataRet;
		}

		// 印字する内容のデータ
		String strBarDataTmp = strParams[5];

		barcodeInfo = checkBarCodeParam(barcodeType, strBarDataTmp, symbology, heightConv, widthConv, alignmentConv,
				textPosition);
		logger.info("    mooduleWidth()=" + barcodeInfo.getModuleWidth());

		Object[] params = new Object[8];
		params[0] = new Integer(barcodeType);
		params[1] = strBarDataTmp;
		params[2] = new Integer(symbology);
		params[3] = new Integer(heightConv);
		params[4] = new Integer(widthConv);
		params[5] = new Integer(alignmentConv);
		params[6] = new Integer(textPosition);
		params[7] = barcodeInfo;
		return convPrintBarCodeData(params, attribute);
	}

	/**
	 * Parses an unsigned decimal of at most five digits to 0-99999. Returns -1 for null or empty,
	 * -2 for too long or out of range, and -3 for any non-digit, so a sign or space fails. Callers
	 * treat any negative result as a parameter error.
	 */
	private int ChangeStringToInt(String strData) {
		int nChk = 0;
		int nRet = 0;

		if (strData == null) {
			logger.debug("    ChangeStringToInt-0 data = \u00ef\u00bf\u00bd\u00c8\u2014\u00ef\u00bf\u00bd");
			nRet = -1;
		} else {
			logger.debug("    ChangeStringToInt-0 data = " + strData);
			if(strData.equals("")) {
				logger.debug("    ChangeStringToInt-0 data = \u00ef\u00bf\u00bd\u00c8\u2014\u00ef\u00bf\u00bd");
				nRet = -1;
				nChk = 1;
			} else if(strData.length() > 5 ) {
				logger.debug("    ChangeStringToInt-0 data = \u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd");
				nRet = -2;
				nChk = 1;
			} else {
				nChk = 1;
				for (int i = 0; i < strData.length(); i++) {
					if (strData.charAt(i) < '0' || strData.charAt(i) > '9') {
						nChk = 0;
						break;
					}
				}
				if(nChk == 0) {
					logger.debug("    ChangeStringToInt-0 data = \u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdl\u00ef\u00bf\u00bd\u00c8\u0160O");
					nRet = -3;
				} else {
					nRet = Integer.parseInt(strData);
					logger.debug("    ChangeStringToInt-0 data(int) = " + nRet);
					if(nRet < 0 || nRet > 99999) {
						logger.debug("    ChangeStringToInt-0 data(int) = \u00ef\u00bf\u00bd\u00cd\u02c6\u00cd\u0160O(" + nRet + ")");
						nRet = -2;
					}
				}
			}
		}

		return nRet;

	}

	/**
	 * Commands 0 and 1 both select font 1, and 2 selects font 2; other values return before line
	 * spacing or properties change. fontSize "1" gives spacing 27 and "2" gives 34 for either
	 * font, while any other value keeps the current spacing.
	 */
	private void setFontType(int cmd) {
		String strFontSize = "";
		switch(cmd) {
		case 0:
		case 1:
			fontType = 1;
			break;
		case 2:
			fontType = 2;
			break;
		default:
			return;
		}
		strFontSize = this.setting.getSetting("fontSize");
		if(strFontSize.equals("1")) {
			if(fontType == 2) {
				recLineSpacing = 27;
			}
			else {
				recLineSpacing = 27;
			}
		}
		else if(strFontSize.equals("2")) {
			if(fontType == 2) {
				recLineSpacing = 34;
			}
			else {
				recLineSpacing = 34;
			}
		}

		RefreshPropValue();
	}

	/**
	 *  byteリストをbyte[]に変換
	 *  @param listData byte[]にしたいListオブジェクト
	 *  @param length 予測byte[]の長さ(0以下で無効)
	 *  @return 引数listDataに対応したbyte[]
	 *  @throws JposException
	 */
	private byte[] convByteListToByte( List listData, int length ) throws JposException {
		// Each list element must be a byte[]. A positive length sizes the result up front: if the
		// elements total more, copying throws ArrayIndexOutOfBoundsException, and if they total
		// fewer, the tail stays zero. A length of 0 or less sums the elements, so an empty list
		// gives an empty array.
		byte[] printData = null;;
		byte[] byteTmp;
		int cnt;
		int nLenTotal;

		if(length > 0) {
			nLenTotal = length;
		}
		else {
			nLenTotal = 0;
			for(int i=0; i<listData.size(); i++) {
				byteTmp = (byte[])listData.get(i);
				nLenTotal += byteTmp.length;
			}
		}

		printData = new byte[nLenTotal];
		cnt = 0;
		for(int i=0; i<listData.size(); i++) {
			byteTmp = (byte[])listData.get(i);
			for(int j=0; j<byteTmp.length; j++) {
				printData[cnt++] = byteTmp[j];
			}
		}

		return printData;
	}





	/**
	 * Device interface
	 */

	
	/**
	 * Data of property (Class that holds and handles properties and data)
	 */

	

	
	/**
	 * Hold font type(character set)
	 */

	
	/**
	 * Indicates transaction hold(control) flag.
	 */
		
	
	/**
	 * Hold buffer of transaction print data.(action)
	 */

	
	/**
	 * Indicates pagemode hold(control) flag.
	 */

	
	/**
	 * Hold buffer of pagemode print data.(action)
	 */
	
	
	/**
	 * Pagemode printArea
	 */

	
	/**
	 * Indicates rotate hold(control) flag.
	 */
				
	
	/**
	 * Rotate direction.
	 */

	
	/**
	 * Hold buffer of rotate printData.(action)
	 */

	
	/**
	 * Hold buffer of asynchro print data.
	 */

	
	/**
	 * Holds line spacing.
	 */

	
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
		   (rotateDirection == PTR_RP_RIGHT90 || rotateDirection == PTR_RP_LEFT90)){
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
		if(pageModeCtrl == PTR_PM_PAGE_MODE) {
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
			   		JposException jpe = new JposException(JPOS_E_ILLEGAL,"");
			   		throw jpe;			   					   		
			   	}
			   	actionData = new ActionQueueData();
				actionData.addAction(dataName,args,null,null,attrib);
				PMprintArea.addDataList(actionData);
				return;
			}
		}
		
		// Transaction Print processing
		if(transactionCtrl == PTR_TP_TRANSACTION) {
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
			JposException jpe = new JposException(JPOS_E_BUSY, recerrormsg);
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
				if((ctldata & 0xfff) == PTR_RP_ROTATE180){//180
					outData = DEV_CMD_Rotate_Rotate180.clone();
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
		    				outData = DEV_CMD_SelectMemoryType_SRAM.clone();
							writeDevice(outData);
							outData = null;
						}
    					for(int roop= 0;roop < bitmapDatas.size(); roop++){
       						writeDevice((byte[])bitmapDatas.get(roop));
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
	    	JposException jpe = new JposException(JPOS_E_FAILURE, recerrormsg, e);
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
					outData = DEV_CMD_TPS_Back.clone();
				}else{
					outData = DEV_CMD_TPS_Front.clone();
				}	
				
			}
			else {
				if (argStation == 2048 ){
					outData = DEV_CMD_TPS_Front.clone();
				}else{
					outData = DEV_CMD_TPS_Back.clone();
				}	
			}
			size += outData.length;
			bList.add(outData);
			outData = null;
			// Select character font
			logger.info("FontType is " + fontType);
    		// Font type 2 selects font B. Every other value falls back to font A.
    		if( fontType == 2 ) {
				outData = DEV_CMD_Select_FontTypeB.clone();
			} else {
				outData = DEV_CMD_Select_FontTypeA.clone();
			}
			size += outData.length;
			bList.add(outData);
			outData = null;
			
			// Set line spacing
			outData = DEV_CMD_Normal_Character.clone();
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
		outData = DEV_CMD_Normal_Character.clone();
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
		outData = DEV_CMD_Normal_Character.clone();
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
		outData = DEV_CMD_Partial_Cut.clone();
		size += outData.length;
		bList.add(outData);
		
		// Cut and move paper to printing position (remaining amount to cut position)
    	outData = null;
		outData = DEV_CMD_EnableTopBottom_Message.clone();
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
				outData = DEV_CMD_TPS_Back.clone();
			}else{
				outData = DEV_CMD_TPS_Front.clone();
			}	
		}
		else {
			if (station == 2048 ){
				outData = DEV_CMD_TPS_Front.clone();
			}else{
				outData = DEV_CMD_TPS_Back.clone();
			}
		}
		bList.add(outData);
		outData = null;
		
		
		
		// Set Rotation
		switch(rotation){
    	// printData already handles any rotation whose low 12 bits are 259. This case serves
    	// direct callers that pass exactly 259.
    	case PTR_RP_ROTATE180:
    		outData = DEV_CMD_Rotate_Rotate180.clone();
    		break;
    		
    	// Rotation 1 takes its direction from the attribute rather than the argument.
    	case PTR_RP_NORMAL:
			// Process according to attribute
    		switch( attrib.getRecRotate() ) {
    		// 90 degrees to the right
		    case PTR_RP_RIGHT90:
		    // 90 degrees to the left
		    case PTR_RP_LEFT90:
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
			case PTR_RP_ROTATE180:
				// Rotation 259 and its variants 4355, 8451 and 12547 in the attribute all send the
				// normal-orientation command here.
				outData =  DEV_CMD_Rotate_Normal.clone();
				break;
			case 4355:
				outData =  DEV_CMD_Rotate_Normal.clone();
				break;
			case 8451:
				outData =  DEV_CMD_Rotate_Normal.clone();
				break;
			case 12547:
				outData =  DEV_CMD_Rotate_Normal.clone();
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



/**
 * IPOSPrinterDeviceManagerを実装するデバイス制御Classです。<br>
 */

    /**
     * The device manager turns queued print requests into lists of printer command byte arrays.
     * Every converter that picks the printing side dereferences dsInfo, so it must be set before
     * any conversion runs.
     */



    /** 印字時のフォントタイプ */

    /** 2ST_Transaction時の命令 */


    /** 非同期印字モード時のデータ退避用 */


    /**
     * <p>印字データを印字コマンドへ変換します。(90度回転印字)</P>
     * 
     * @param paramList : 印刷命令に設定してある引数リスト
     * @param rotateSpecial : 回転指定
     * @param dataList : 印字内容
     * @return 変換後の印字コマンド
     * @throws JposException : データ指定エラー
     */
    private List convRotate90PrintData(Object[] paramList, int rotateSpecial, List dataList) throws JposException {
        List receiveData = null;

        // 印字データ存在チェック
        if ( dataList == null ) {
            // A null list and an empty list are rejected the same way, with JPOS_E_ILLEGAL.
            String errMsg = "000:authority error(Not have print data).";
            logger.error(errMsg);
            throw new JposException(JPOS_E_ILLEGAL, errMsg);
        }
        
        // 印字データ存在チェック
        if ( dataList.size() <= 0 ) {
            String errMsg = "000:authority error(Not have print data).";
            logger.error(errMsg);
            throw new JposException(JPOS_E_ILLEGAL, errMsg);
        }

        // データ解析(90度回転印字)
        receiveData = analysisRotateData(dataList, rotateSpecial);
        return receiveData;
    }
    
    /**
     * <p>印字データを印字コマンドへ変換します。(バーコード)</P>
     * 
     * @param paramList : 印刷命令に設定してある引数リスト
     * @param attribute : データ・スタック開始時のプロパティ設定值
     * @return 変換後の印字コマンド
     * @throws JposException : データ指定エラー
     */
    private byte[] convPrintBarCodeData(Object[] paramList, Attribute attribute) throws JposException {
        byte retByte[] = null;      // 戻り値
        
        // paramList must follow the printBarCode argument order: index 0 is the station, 7 is the
        // BarCodeInfo. A wrong type at any index fails here with a ClassCastException.
        int             argStation = (Integer)paramList[0];
        String          argData = (String)paramList[1];
        int             argSymbology = (Integer)paramList[2];
        int             argHeight = (Integer)paramList[3];
        int             argWidth = (Integer)paramList[4];
        int             argAlignment = (Integer)paramList[5];
        int             argTextPosition = (Integer)paramList[6];
        BarCodeInfo     argBarCodeInfo = (BarCodeInfo)paramList[7];

        // 回転情報変換変数
        byte            rotateChangeBuff[] = null;
        byte            rotateRepairBuff[] = null;
        
        // その他ワーク変数
        byte            byteBuff[] = null;
        
         
        logger.info("    convPrintBarCodeData()");
        
        // Attribute取得
        printAttributeInfo(attribute);

        logger.info("    BarCode Info [symbology:" + argSymbology + "][height:" + argHeight + "][width:" + argWidth + 
                     "][alignment:" + argAlignment + "][textPosition:" + argTextPosition + "][data:" + argBarCodeInfo.getData() + "]");
        

        // リターンデータ領域設定
        List receiveDataList = new ArrayList();

        // 返却用バイト配列長取得
        int receiveDataSize = 0;
        
        // 印字位置設定
        if ( dsInfo.getPrintSide() == 1 ) {
            // Station 2048 prints on the back when the print side is 1, and on the front
            // otherwise. Every other station gets the opposite side.
            if ( argStation == 2048 ) {
                byteBuff = DEV_CMD_TPS_Back.clone();
            } else {
                byteBuff = DEV_CMD_TPS_Front.clone();
            }
        } else {
            if ( argStation == 2048 ) {
                byteBuff = DEV_CMD_TPS_Front.clone();
            } else {
                byteBuff = DEV_CMD_TPS_Back.clone();
            }
        }
        // receiveDataSize must grow with every fragment added, because it sizes the single array
        // built at the end.
        receiveDataSize = receiveDataSize + byteBuff.length;
        receiveDataList.add(byteBuff);
        byteBuff = null;
        
        // 印字回転情報取得(回転バーコード印字情報)
        if ( attribute.getRecRotate() != attribute.getRecRotateBarCode() )   {
            // The barcode direction is switched only when it differs from the receipt direction.
            // The same test below restores the direction afterwards, so the two must stay paired.
            rotateChangeBuff = makePrintDirection(1, attribute);
            if ( rotateChangeBuff != null)   {
                receiveDataSize = receiveDataSize + rotateChangeBuff.length;
                receiveDataList.add(rotateChangeBuff);
                rotateChangeBuff = null;
            }
        }

        // バーコード印字位置コマンド作成
        byteBuff = makeBarCodeCmdPosition(argAlignment);
        // The position, HRI and size settings are all placed ahead of the print command so they
        // apply to this barcode. A null fragment is skipped without error.
        if ( byteBuff != null )    {
            receiveDataSize = receiveDataSize + byteBuff.length;
            receiveDataList.add(byteBuff);
            byteBuff = null;
        }
        
        // バーコードHRIの印字位置設定
        byteBuff = makeBarCodeCmdHRIPos(argTextPosition);
        if ( byteBuff != null )    {
            receiveDataSize = receiveDataSize + byteBuff.length;
            receiveDataList.add(byteBuff);
            byteBuff = null;
        }         
        
        // バーコードHRIの印字設定
        byteBuff = makeBarCodeCmdHRIFont(argTextPosition);
        if ( byteBuff != null )    {
            receiveDataSize = receiveDataSize + byteBuff.length;
            receiveDataList.add(byteBuff);
            byteBuff = null;
        }            
        
        // バーコードの高さ設定
        byteBuff = makeBarCodeCmdHeight(argHeight);
        if ( byteBuff != null )    {
            receiveDataSize = receiveDataSize + byteBuff.length;
            receiveDataList.add(byteBuff);
            byteBuff = null;
        }            
        
        // バーコード幅設定
        byteBuff = makeBarCodeCmdWidth(argBarCodeInfo.getModuleWidth());
        // The module width comes from BarCodeInfo, not from argWidth.
        if ( byteBuff != null )    {
            receiveDataSize = receiveDataSize + byteBuff.length;
            receiveDataList.add(byteBuff);
            byteBuff = null;
        }            
        
        // バーコード印字コマンド作成
        byteBuff = makeBarCodeCmdPrint(argBarCodeInfo.getData(),argSymbology);
        // Data that cannot be converted throws above, so no setting commands go out without it.
        if ( byteBuff != null )    {
            receiveDataSize = receiveDataSize + byteBuff.length;
            receiveDataList.add(byteBuff);
            byteBuff = null;
        }            
        
        // 印字回転情報取得(元の設定方向)
        if ( attribute.getRecRotate() != attribute.getRecRotateBarCode() )   {
            rotateRepairBuff = makePrintDirection(0, attribute);
            if ( rotateRepairBuff != null)   {
                receiveDataSize = receiveDataSize + rotateRepairBuff.length;
                receiveDataList.add(rotateRepairBuff);
                rotateRepairBuff = null;
            }
        }
        
        // 印字コマンド配列作成
        try {
            retByte = convByteListToByte(receiveDataList,receiveDataSize);                  // プロトコルコマンドList→バイト配列変換
        } catch(JposException e)    {
            throw e;
        }
        
        // 作業領域解放
        receiveDataList.clear();                // プロトコルコマンドList解放
        
        return retByte;
    }   
    
    /**
     * <p>テキスト回転設定コマンドを生成します。</P>
     *
     * @param changeMode : 生成モード(0:元に戻す　1:変更する　2:ビットマップ回転印字)
     * @param attribute : データ・スタック開始時のプロパティ設定值
     * @return 生成コマンド
     */
    private byte[] makePrintDirection(int changeMode, Attribute attribute) {
        // Mode 0 restores the receipt direction, 1 uses the barcode direction and 2 uses the
        // bitmap direction. Any other mode leaves rotate at 0.
        byte[] retByte = null;      //  戻り値
        byte[] byteBuff = null;     //  ワーク値
        int    rotate = 0;
        
        logger.info("    makePrintDirection()");
        
        // Attribute変更
        printAttributeInfo(attribute);
        
        // 回転情報取得
        if ( changeMode == 0 )   {
            rotate = attribute.getRecRotate();
        } else if ( changeMode == 1 )   {
            rotate = attribute.getRecRotateBarCode();
        } else if ( changeMode == 2 )   {
            rotate = attribute.getRecRotateBitmap();
        }
        
        // リターンデータ格納
       if ( rotate == PTR_RP_ROTATE180 ) {
            byteBuff = DEV_CMD_Rotate_Rotate180.clone();
        } else {
            byteBuff = DEV_CMD_Rotate_Normal.clone();
        }
        retByte = byteBuff;
        
        return retByte;
    }     

    /**
     * <p>テキスト回転設定コマンドを生成します。</P>
     *
     * @return 生成コマンド
     */
    private byte[] makePrintDirectionNormal() {
        byte[] retByte = null;      //  戻り値
        byte[] byteBuff = null;     //  ワーク値

        // リターンデータ格納
        byteBuff = DEV_CMD_Rotate_Normal.clone();
        retByte = byteBuff;
        
        return retByte;
    }     
    
    /**
     * <p>ビットマップの位置指定コマンドを生成します。</P>
     *
     * @param alignment : 生成モード(-2：CENTER　-1:LEFT　-3:RIGHT　それ以外:ドット位置)
     * @return 生成コマンド
     */
    private byte[] makeBitmapCmdPosition(int alignment) {
        byte[]  retByte = null;     //  戻り値
        byte[]  byteBuff = null;    //  ワーク値        
        int     dotCnt = 0;
        
        switch ( alignment ) {
            case PTR_BC_RIGHT :
                byteBuff = DEV_CMD_Align_Right.clone();
                break;
            case PTR_BC_CENTER :
                byteBuff = DEV_CMD_Align_Center.clone();
                break;
            case PTR_BC_LEFT :
                byteBuff = DEV_CMD_Align_Left.clone();
                break;
            default:
                // The dot form has the same length as the LEFT and dot commands together. The last
                // two bytes carry the offset, low byte first.
                byteBuff = new byte[DEV_CMD_Align_Left.length + DEV_CMD_Align_Dots.length];
                int len0 = 0;
                for ( int i = 0; i < DEV_CMD_Align_Left.length; i++) {
                    byteBuff[len0++] = DEV_CMD_Align_Left[i];
                }
                for ( int i = 0; i < DEV_CMD_Align_Dots.length - 2; i++) {
                    byteBuff[len0++] = DEV_CMD_Align_Dots[i];
                }
                // Example: alignment 300 is written as 44 then 1 (300 = 1*256 + 44).
                dotCnt = alignment;
                byteBuff[len0++] = (byte)(dotCnt%256);
                byteBuff[len0++] = (byte)(dotCnt/256);
                break;
        }
        
        // リターンデータ格納
        retByte = byteBuff;

        return retByte;
    }     
    
    /**
     * <p>位置指定コマンドを生成します。</P>
     *
     * @param alignment : 生成モード(-2：CENTER　-1:LEFT　-3:RIGHT　それ以外:ドット位置)
     * @return 生成コマンド
     */
    private byte[] makeBarCodeCmdPosition(int alignment) {
        byte[]  retByte = null;     //  戻り値
        byte[]  byteBuff = null;    //  ワーク値 
        int     dotCnt = 0;
        
        switch ( alignment ) {
            case PTR_BC_RIGHT :
                byteBuff = DEV_CMD_Align_Right.clone();
                break;
            case PTR_BC_CENTER :
                byteBuff = DEV_CMD_Align_Center.clone();
                break;
            case PTR_BC_LEFT :
                byteBuff = DEV_CMD_Align_Left.clone();
                break;
            default:
                // This builds the same dot-position layout as the bitmap version, with the offset
                // in the last two bytes, low byte first.
                byteBuff = new byte[DEV_CMD_Align_Left.length + DEV_CMD_Align_Dots.length];
                int len0 = 0;
                for ( int i = 0; i < DEV_CMD_Align_Left.length; i++) {
                    byteBuff[len0++] = DEV_CMD_Align_Left[i];
                }
                for ( int i = 0; i < DEV_CMD_Align_Dots.length - 2; i++) {
                    byteBuff[len0++] = DEV_CMD_Align_Dots[i];
                }
                dotCnt = alignment;
                byteBuff[len0++] = (byte)(dotCnt%256);
                byteBuff[len0++] = (byte)(dotCnt/256);
                break;
        }

        // リターンデータ格納
        retByte = byteBuff;

        return retByte;
    }     
    
    /**
     * <p>HRIの位置指定コマンドを生成します。</P>
     *
     * @param TextPosition : TextPosition
     * @return 生成コマンド
     */
    private byte[] makeBarCodeCmdHRIPos(int TextPosition) {
        byte[]  retByte = null;     //  戻り値
        byte[]  byteBuff = null;    //  ワーク値          
        int     workTextPosition = 0;

        // BELOW maps to 2, ABOVE to 1 and NONE to 0. An unrecognised value also stays 0.
        switch (TextPosition) {
            case PTR_BC_TEXT_BELOW :
                workTextPosition = 2;
                break;
            case PTR_BC_TEXT_ABOVE :
                workTextPosition = 1;
                break;
            case PTR_BC_TEXT_NONE :
                workTextPosition = 0;
                break;
            default:
                break;
        }

        int len0 = 0;
        byteBuff = new byte[DEV_CMD_HRI_Pos.length];

        // HRI位置指定コマンド作成
        for ( int i = 0; i < DEV_CMD_HRI_Pos.length - 1 ; i++)  {
            byteBuff[len0++] = DEV_CMD_HRI_Pos[i];
        }
        // Only the last byte of the template is replaced, by the position value.
        byteBuff[len0++] = (byte)workTextPosition;

        // リターンデータ格納
        retByte = byteBuff;
        
        return retByte;
    } 
    
    /**
     * <p>HRIのフォント指定コマンドを生成します。</P>
     *
     * @param TextPosition : TextPosition
     * @return 生成コマンド
     */
    private byte[] makeBarCodeCmdHRIFont(int TextPosition) {
        byte[]  retByte = null;     //  戻り値
        byte[]  byteBuff = null;    //  ワーク値     
        int     workFontType = 0;
        
        // TextPositionがPTR_BC_TEXT_NONEの場合、HRIフォント指定コマンドは送信しない 
        if ( TextPosition == PTR_BC_TEXT_NONE ) {
            return null;
        }
        
        // フォントを設定
        switch ( fontType ) {
            case 1 :
                workFontType = 0;
                break;
            case 2 :
                workFontType = 1;
                break;
            default:
                break;
        }

        int len0 = 0;
        byteBuff = new byte[DEV_CMD_HRI_Font.length];

        // HRIフォント指定コマンド作成
        for ( int i = 0; i < DEV_CMD_HRI_Font.length - 1 ; i++)  {
            byteBuff[len0++] = DEV_CMD_HRI_Font[i];
        }
        byteBuff[len0++] = (byte)workFontType;

        // リターンデータ格納
        retByte = byteBuff;
        
        return retByte;
    }     
    
    /**
     * <p>バーコードHeight指定コマンドを生成します。</P>
     *
     * @param height : height
     * @return 生成コマンド
     */
    private byte[] makeBarCodeCmdHeight(int height) {
        byte[]  retByte = null;         //  戻り値
        byte[]  byteBuff = null;        //  ワーク値    
        byte    byteHeight = (byte)0;
        
        // Only the low 8 bits are kept. For example, a height of 300 becomes 44.
        byteHeight = (byte)height;      // Height作成

        int len0 = 0;
        byteBuff = new byte[DEV_CMD_BarCode_Height.length];

        // 高さ指定コマンド作成
        for ( int i = 0; i < DEV_CMD_BarCode_Height.length - 1 ; i++)  {
            byteBuff[len0++] = DEV_CMD_BarCode_Height[i];
        }
        byteBuff[len0++] = byteHeight;

        // リターンデータ格納
        retByte = byteBuff;
        
        return retByte;
    }      
    
    /**
     * <p>バーコード幅指定コマンドを生成します。</P>
     *
     * @param widthType : 幅指定タイプ
     * @return 生成コマンド
     */
    private byte[] makeBarCodeCmdWidth(int widthType) {
        byte[]  retByte = null;         //  戻り値
        byte[]  byteBuff = null;        //  ワーク値            
        byte    byteWidthType = (byte)0;
        
        // As with height, only the low 8 bits of the width type reach the device.
        byteWidthType = (byte)widthType;
        
        int len0 = 0;
        byteBuff = new byte[DEV_CMD_BarCode_Width.length];

        // 幅指定コマンド作成
        for ( int i = 0; i < DEV_CMD_BarCode_Width.length - 1 ; i++)  {
            byteBuff[len0++] = DEV_CMD_BarCode_Width[i];
        }
        byteBuff[len0++] = byteWidthType;

        // リターンデータ格納
        retByte = byteBuff;
        
        return retByte;
    }      
    
    /**
     * <p>バーコード印字指定コマンドを生成します。</P>
     *
     * @param data : 印字データ
     * @param symbology : シンボルタイプ
     * @return 生成コマンド
     */
    private byte[] makeBarCodeCmdPrint(String data,int symbology) throws JposException {
        byte[]  retByte = null;         //  戻り値
        byte[]  byteBuff = null;        //  ワーク値   
        int     len0 = 0;               //  ワークカウンタ
        byte[]  byteData = null;        //  印字データ
        int     minDataLen = 0;
        int     maxDataLen = 0;
        int     byteuDataLen = 0;
        int     symbolBuff = 0;
        
        // Symbology判定
        switch ( symbology )   {
            // UPCシンボルクラスA
            case PTR_BCS_UPCA:
                minDataLen = 11;
                maxDataLen = 12;
                symbolBuff = 0x41;
                break;
            // UPCシンボルクラスE
            case PTR_BCS_UPCE:
                minDataLen = 11;
                maxDataLen = 12;
                symbolBuff = 0x42;
                break;
            // EAN 8
            case PTR_BCS_EAN8:
                minDataLen = 7;
                maxDataLen = 8;
                symbolBuff = 0x44;
                break;
            // EAN 13
            case PTR_BCS_EAN13:
                minDataLen = 12;
                maxDataLen = 13;
                symbolBuff = 0x43;
                break;
            // Interleaved 2 of 5
            case PTR_BCS_ITF:
                minDataLen = 2;
                maxDataLen = 254;
                symbolBuff = 0x46;
                break;
            // Codabar(NW-7)
            case PTR_BCS_Codabar:
                minDataLen = 1;
                maxDataLen = 255;
                symbolBuff = 0x47;
                break;
            // Code39
            case PTR_BCS_Code39:
                minDataLen = 1;
                maxDataLen = 255;
                symbolBuff = 0x45;
                break;
            // Code93
            case PTR_BCS_Code93:
                minDataLen = 1;
                maxDataLen = 255;
                symbolBuff = 0x48;
                break;
            // Code128
            case PTR_BCS_Code128:
                minDataLen = 1;
                maxDataLen = 255;
                symbolBuff = 0x49;
                break;
            // Code128(Parsed)
            case PTR_BCS_Code128_Parsed:
                minDataLen = 1;
                maxDataLen = 255;
                symbolBuff = 0x49;
                break;
            //2段コードPDF417
            case PTR_BCS_PDF417:
                minDataLen = 1;
                maxDataLen = 255;
                symbolBuff = 0x4B;
                break;
            default:
                break;
        }

        // データ長が印字可能範囲に収まっているかチェック
        if ( symbolBuff == 0 || data.length() < minDataLen || data.length() > maxDataLen ) {
            logger.warn("BarCode data length error. data length(" + data.length() + ") is not " + minDataLen + " to " + maxDataLen);
            String msg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(symbology or data length).", "?????");
            throw new JposException(JPOS_E_ILLEGAL, msg);
        } else {
            
            // データ長が偶数かチェック
            if ( symbology == PTR_BCS_ITF ) {
                if ( ( data.length() % 2) != 0 ) {
                }
            }
        }
        
        try {
            // A conversion failure fails the print, as it does for text.
            byteData = convStringToByte(data);
            byteuDataLen = byteData.length;
        } catch(Exception e)    {
            throw new JposException(JPOS_E_FAILURE, e.getMessage(), e);
        }
        
        // バーコード印字指定コマンド作成
        byteBuff = new byte[ DEV_CMD_Print_BarCode.length + 1 + 1 + byteuDataLen];

        for ( int i = 0; i < DEV_CMD_Print_BarCode.length ; i++)  {
            byteBuff[len0++] = DEV_CMD_Print_BarCode[i];
        }

        byteBuff[len0++] = (byte)symbolBuff;
        // The length fits in a single byte, so it can express at most 255 data bytes.
        byteBuff[len0++] = (byte)byteuDataLen;
        
        for ( int i = 0; i < byteData.length ; i++)  {
            byteBuff[len0++] = byteData[i];
        }
        
        // リターンデータ格納
        retByte = byteBuff;
        
        return retByte;
    }  
    
    /**
     * <p>印字データを印字コマンドへ変換します。(ビットマップ)</P>
     * 
     * @param paramList : 印刷命令に設定してある引数リスト
     * @param attribute : データ・スタック開始時のプロパティ設定值
     * @return 変換後の印字コマンド
     * @throws JposException : データ指定エラー
     */
    private List convPrintBitmapData(Object[] paramList, Attribute attribute) throws JposException {
        // Station selection below uses the same front/back mapping as the barcode conversion.
        int  argStation = (Integer)paramList[0];

        List receiveDataList = null;    // リターンデータ
        
        
        byte byteBuff[] = null;         // ワーク用変数

        logger.info("    convPrintBitmapData()");
        
        // Attribute取得
        printAttributeInfo(attribute);
        
        // リターンデータ領域設定
        receiveDataList = new ArrayList();

        // 印字位置設定
        if ( dsInfo.getPrintSide() == 1 ) {
            if ( argStation == 2048 ) {
                byteBuff = DEV_CMD_TPS_Back.clone();
            } else {
                byteBuff = DEV_CMD_TPS_Front.clone();
            }
        } else {
            if ( argStation == 2048 ) {
                byteBuff = DEV_CMD_TPS_Front.clone();
            } else {
                byteBuff = DEV_CMD_TPS_Back.clone();
            }
        }
        receiveDataList.add(byteBuff);
        byteBuff = null;
        
        
        // 回転印字設定
        if ( attribute.getRecRotate() != attribute.getRecRotateBitmap() ) {
            // The bitmap direction is applied only when it differs from the receipt direction. It
            // is restored after the image with the same test.
            receiveDataList.add(makePrintDirection(2, attribute));
        }

        // BMP解析
        List bitmapCmdList = (new BMPImageManager(discernment)).convPrintBitmapData(paramList);
        
        // 180度回転の場合は印字順序も反転
        if ( attribute.getRecRotateBitmap() == PTR_RP_ROTATE180 )   {
            // For 180 degrees the image command chunks are appended last-first.
            for ( int i = bitmapCmdList.size() - 1; i >= 0; i-- )    {
                // Copies are stored so the result does not share arrays with the list returned by
                // BMPImageManager.
                receiveDataList.add(((byte[])bitmapCmdList.get(i)).clone());
            }
        } else {
            for ( int i = 0; i < bitmapCmdList.size(); i++ )  {
                receiveDataList.add(((byte[])bitmapCmdList.get(i)).clone());
            }
        }

        bitmapCmdList.clear();
        bitmapCmdList = null;
        
        // 印字回転情報取得(元の設定方向)
        if ( attribute.getRecRotate() != attribute.getRecRotateBitmap() )   {
            receiveDataList.add(makePrintDirection(0, attribute));
        }
        
        return receiveDataList;
    }       

    /**
     * <p>印字データを印字コマンドへ変換します。(メモリビットマップ)</P>
     * 
     * @param paramList : 印刷命令に設定してある引数リスト
     * @param attribute : データ・スタック開始時のプロパティ設定值
     * @return 変換後の印字コマンド
     * @throws JposException : データ指定エラー
     */
    private List convPrintMemoryBitmapData(Object[] paramList, Attribute attribute) throws JposException {

        List receiveDataList = null;    // リターンデータ
        
        // リターンデータ領域設定
        receiveDataList = new ArrayList();
        
        // 回転印字設定
        if ( attribute.getRecRotate() != PTR_RP_NORMAL ) {
            // Memory bitmaps always print in the normal direction. A rotated receipt is switched
            // to normal first and then restored to its own direction.
            receiveDataList.add(makePrintDirectionNormal());
        }

        // BMP解析
        List bitmapCmdList = (new BMPImageManager(discernment)).convPrintMemoryBitmapData(paramList);
        
        for ( int i = 0; i < bitmapCmdList.size(); i++ )  {
            receiveDataList.add(((byte[])bitmapCmdList.get(i)).clone());
        }

        bitmapCmdList.clear();
        bitmapCmdList = null;    
        
        // 印字回転情報取得(元の設定方向)
        if ( attribute.getRecRotate() != PTR_RP_NORMAL )   {
            receiveDataList.add(makePrintDirection(0, attribute));
        }
        
        return receiveDataList;
    }  
    
    /**
     * <p>印字データを印字コマンドへ変換します。(トランザクション印字)</P>
     * 
     * @param paramList : 印刷命令に設定してある引数リスト
     * @param dataList : 印字内容
     * @return 変換後の印字コマンド
     * @throws JposException : データ指定エラー
     */
    private List convTransactionPrintData(Object[] paramList, List dataList) throws JposException {
        byte receiveData[] = null;
        List retDataLst = null;
        String methodName = "";
        ActionQueueData actionQueueData = null;
        Attribute attribute = null;
        
        // データ存在チェック
        switch ( (Integer)paramList[1]) {
            case PTR_TP_NORMAL:
                
                if ( dataList == null) {
                    // データ無しエラー
                    logger.warn("    transactionList = null");
                    return null;
                } else {
                    // データサイズチェック
                    if ( dataList.size() == 0) {
                        // An empty transaction still sends commands when transactionCtrl is 711:
                        // continue printing on the back side, then return from the 2ST mode.
                        if ( transactionCtrl == 711 ) {
                            logger.info("    transactionList = null(Force PreDefine Command)");
                            List<byte[]> rListCmd = new ArrayList<byte[]>();
                            byte[] byteBuff = null;

                            // 続きから裏面印字設定
                            byteBuff = S_BACKDPRINT_DATA.clone();
                            rListCmd.add(byteBuff);
                            byteBuff = null;
                            
                            // 2ST切替コマンド送信
                            rListCmd.add(doubleModeReturn(dsInfo.get2STTrnMode()));

                            // 2STコマンド対象原点判定
                            switch( dsInfo.get2STTrnMode() ) {
                                // In 2ST modes 1 to 3 the double-sided logo flag is cleared. The
                                // same rule is applied again for non-empty transactions below.
                                case 1:
                                case 2:
                                case 3:
                                    // 両面ロゴの取消し
                                    dsInfo.setSTLogoFlag((byte) 0);
                                    break;
                                default:
                                    break;
                            }

                            return rListCmd;
                        } else {
                            // データ無しエラー
                            logger.warn("    transactionList data none");
                            return null;
                        }
                    }
                }
                break;
            default:
                retDataLst = null;
                return retDataLst;
        }
        
        // プロトコルコマンド領域定義
        retDataLst = new ArrayList();
        int receiveDataSize = 0;
        
        // 2ST切替コマンド
        switch ( transactionCtrl ) {
            // 411, 511 and 611 select the 2ST printing modes 1, 2 and 3, and 711 continues on the
            // back side. Any other value adds no mode command.
            case 411 :
                receiveData = DEV_CMD_2ST_PrintingMode1.clone();
                receiveDataSize = receiveDataSize + receiveData.length;
                retDataLst.add(receiveData);
                receiveData = null;
                break;
            case 511 :
                receiveData = DEV_CMD_2ST_PrintingMode2.clone();
                receiveDataSize = receiveDataSize + receiveData.length;
                retDataLst.add(receiveData);
                receiveData = null;
                break;
            case 611 :
                receiveData = DEV_CMD_2ST_PrintingMode3.clone();
                receiveDataSize = receiveDataSize + receiveData.length;
                retDataLst.add(receiveData);
                receiveData = null;
                break;
            case 711 :
                // 続きから裏面印字設定
                receiveData = S_BACKDPRINT_DATA.clone();
                receiveDataSize = receiveDataSize + receiveData.length;
                retDataLst.add(receiveData);
                receiveData = null;
                break;
            default :
                break;
        }
        
        // 両面ロゴの取消し判定
        switch( dsInfo.get2STTrnMode() ) {
            case 1:
            case 2:
            case 3:
                // 両面ロゴの取消し
                dsInfo.setSTLogoFlag((byte) 0);
                break;
            default:
                break;
        }
    	
        // 配下処理振り分け
        for ( int i = 0; i < dataList.size(); i++)  {
            actionQueueData = (ActionQueueData)dataList.get(i);

            methodName = actionQueueData.getMethodName();
            attribute = actionQueueData.getAttribute();
            
            if(methodName.equalsIgnoreCase("printNormal")) {
                // テキスト印字
                receiveData = convPrintNormalData(actionQueueData.getParamList(), attribute);

            } else if(methodName.equalsIgnoreCase("cutPaper")) {
                // カット印字
                receiveData = convCutPaperData(actionQueueData.getParamList());
                
            } else if(methodName.equalsIgnoreCase("printBarCode")) {
            	// バーコード印字
                receiveData = convPrintBarCodeData(actionQueueData.getParamList(), attribute);
                
            } else if(methodName.equalsIgnoreCase("printBitmap")) {
            	// ビットマップ印字
                List retBitmapLst = convPrintBitmapData(actionQueueData.getParamList(), attribute);
                // List-producing conversions are appended directly. receiveData stays null so the
                // single-array step below does not also run for them.
                for ( int j = 0; j < retBitmapLst.size(); j++ )  {
                    retDataLst.add((byte[])retBitmapLst.get(j));
                    receiveData = null;
                }
                
            } else if(methodName.equalsIgnoreCase("rotatePrint")) {
            	// 回転印字
                if ( ((Integer)actionQueueData.getParamList()[1] & 0x0FFF) == PTR_RP_ROTATE180 ) {
                    // A 180 degree rotatePrint emits only the rotate command and no converted
                    // data.
                    receiveData = DEV_CMD_Rotate_Rotate180.clone();
                } else {
                    List rotateCmdList = convRotatePrintData(actionQueueData.getParamList(), actionQueueData.getDataList(), attribute);
                    for ( int j = 0; j < rotateCmdList.size(); j++ )  {
                        retDataLst.add((byte[])rotateCmdList.get(j));
                        receiveData = null;
                    }
                }
                
            } else if(methodName.equalsIgnoreCase("changePrintSide")) {
            	// 原点復帰
                receiveData = convChangePrintSide(actionQueueData.getParamList());
                
            } else if(methodName.equalsIgnoreCase("pageModePrint")) {
            	// 領域印字
                List retPageModeLst = convPageModePrint(actionQueueData.getParamList(), actionQueueData.getDataList());
                for ( int j = 0; j < retPageModeLst.size(); j++ )  {
                    retDataLst.add((byte[])retPageModeLst.get(j));
                    receiveData = null;
                }
            }

            // プロトコルコマンドデータバイト転送 
            if ( receiveData != null ) {
                receiveDataSize = receiveDataSize + receiveData.length;
                retDataLst.add(receiveData);
                receiveData = null;
            }
        }

        // 2ST切替コマンド送信
        retDataLst.add(doubleModeReturn(dsInfo.get2STTrnMode()));

        return retDataLst;
    }
    
    /**
     * <p>非同期印刷モードが指定されている場合に[非同期データの印字]
     * に対し印字コマンドを変換します。(非同期印字)</P>
     * 
     * @return 変換後の印字コマンド
     * @throws JposException : データ指定エラー
     */
    private List convAsyncPrintData() throws JposException {
        byte receiveData[] = null;
        List retDataLst = null;
        String methodName = "";
        ActionQueueData actionQueueData = null;
        Attribute attribute = null;
        
        // データ存在チェック
        if ( asyncList == null) {
            // データ無しエラー
            logger.warn("    asyncList = null");
            return null;
        }
        
        // プロトコルコマンド領域定義
        retDataLst = new ArrayList();
        int receiveDataSize = 0;
    	
        // 配下処理振り分け
        actionQueueData = (ActionQueueData)asyncList.get(0);

        methodName = actionQueueData.getMethodName();
        attribute = actionQueueData.getAttribute();
        
        receiveData = null;
        
        if(methodName.equalsIgnoreCase("printNormal")) {
            // テキスト印字
            receiveData = convPrintNormalData(actionQueueData.getParamList(), attribute);

        } else if(methodName.equalsIgnoreCase("cutPaper")) {
            // カット印字
            receiveData = convCutPaperData(actionQueueData.getParamList());
            
        } else if(methodName.equalsIgnoreCase("printBarCode")) {
        	// バーコード印字
            receiveData = convPrintBarCodeData(actionQueueData.getParamList(), attribute);
            
        } else if(methodName.equalsIgnoreCase("printBitmap")) {
        	// ビットマップ印字
            List bitmapCmdList = convPrintBitmapData(actionQueueData.getParamList(), attribute);
            for ( int i = 0; i < bitmapCmdList.size(); i++ )  {
                retDataLst.add((byte[])bitmapCmdList.get(i));
                receiveData = null;
            }
            
        } else if(methodName.equalsIgnoreCase("printMemoryBitmap")) {
        	// メモリビットマップ印字
            List bitmapCmdList = convPrintMemoryBitmapData(actionQueueData.getParamList(), attribute);
            for ( int i = 0; i < bitmapCmdList.size(); i++ )  {
                retDataLst.add((byte[])bitmapCmdList.get(i));
                receiveData = null;
            }
            
        } else if(methodName.equalsIgnoreCase("rotatePrint")) {
        	// 回転印字
            if ( ((Integer)actionQueueData.getParamList()[1] & 0x0FFF) == PTR_RP_ROTATE180 ) {
                retDataLst.add(DEV_CMD_Rotate_Rotate180.clone());
                receiveData = null;
            } else {
                List rotateCmdList = convRotatePrintData(actionQueueData.getParamList(), actionQueueData.getDataList(), attribute);
                for ( int j = 0; j < rotateCmdList.size(); j++ )  {
                    retDataLst.add((byte[])rotateCmdList.get(j));
                    receiveData = null;
                }
            }
        } else if(methodName.equalsIgnoreCase("transactionPrint")) {
            // トランザクション印字
            List transactionCmdList = convTransactionPrintData(actionQueueData.getParamList(), actionQueueData.getDataList());
            // A transaction that yields null, for example one with no data, adds nothing to the
            // result.
            if ( transactionCmdList != null ) {
                for ( int j = 0; j < transactionCmdList.size(); j++ )  {
                    retDataLst.add((byte[])transactionCmdList.get(j));
                    receiveData = null;
                }
            }
        } else if(methodName.equalsIgnoreCase("directIO")) {
            // ダイレクトIO
            int  dioCode = (Integer)actionQueueData.getParamList()[0];
            // Only directIO codes 1 (direct output) and 5 (file output) produce data. Other codes
            // produce no command.
            if ( dioCode == 1 ) {
                // ダイレクトIO ダイレクト出力
                receiveData = convDioDirectOutput(actionQueueData.getParamList());
                
            } else if ( dioCode == 5 ) {
                // ダイレクトIO ファイル出力
                receiveData = convDioFileOutput(actionQueueData.getParamList());
            }
        }

        // プロトコルコマンドデータバイト転送 
        if ( receiveData != null ) {
            receiveDataSize = receiveDataSize + receiveData.length;
            retDataLst.add(receiveData);
            receiveData = null;
        }

        return retDataLst;
    }
    
    /**
     * <p>入力されたパラメータを使用し、Bitmap登録情報に使用するコマンド列を生成します。</P>
     * @param paramList : 印刷命令に設定してある引数リスト
     * @return 変換コマンド
     * @throws JposException : データ指定エラー
     */
    private List convSetBitmapData(Object[] paramList) throws JposException  {
        List retList = null;
        // Index 5 must hold the BitmapInfo, or this cast fails before any conversion.
        BitmapInfo bitmapInfo = (BitmapInfo)paramList[5];
        
        // BMP解析
        List bitmapCmdList = (new BMPImageManager(discernment)).convSetBitmapData(paramList);
        retList = bitmapCmdList;
        
        // Bitmap情報設定
        setBitmapInfo(bitmapInfo.getBitmapNumber(),bitmapInfo);
        
        return retList;
    } 
    



	/**
	 * Builds one byte block for printing a downloaded bitmap. When the receipt rotation differs
	 * from the bitmap rotation, the bitmap command is wrapped in direction 2 before it and
	 * direction 0 after it.
	 */
	private byte[] convPrintDLBitmapData(int dlBitmapIndex, Attribute att) throws JposException{
		byte balance[] = null;
		byte data[] = null;
		int size = 0;
		Attribute targetAtt = null;

		logger.info("    convPrintDLBitmapData()");
		printAttributeInfo(att);

		List inDataList = new ArrayList();
		// This condition must match the one below, so a direction change is always paired with its
		// reset.
		if(att.getRecRotate() != att.getRecRotateBitmap()){
			balance = makePrintDirection(2, att);
			inDataList.add(balance);
			size += balance.length;
			balance = null;
		}

		byte[] cmdData = DEV_CMD_PrintDownloadBitImage.clone();
		// dlBitmapIndex is 1-based and the device slot is 0-based, so index 1 is sent as 0.
		cmdData[2] = (byte)(dlBitmapIndex - 1);		// bimapIndex(0...x)

		inDataList.add(cmdData);
		size += cmdData.length;
		cmdData = null;

		if(att.getRecRotate() != att.getRecRotateBitmap()){
			balance = makePrintDirection(0, att);
			inDataList.add(balance);
			size += balance.length;
			balance = null;
		}

		try{
			data = convByteListToByte(inDataList, size);
		}catch(JposException ex){
			throw ex;
		}
		inDataList.clear();
		
		return data;
	}

	/**
	 * Mode 1 selects the front and mode 2 the back. Mode 3 flips whichever side dsInfo last
	 * recorded. Any other mode returns null and leaves dsInfo unchanged.
	 */
	private byte[] convChangePrintSide(Object[] dataArray) throws JposException{
		byte cmdData[] = null;
		int exMode = ((Integer)dataArray[0]).intValue();
		switch(exMode){
		case 1:
			cmdData = DEV_CMD_TPS_Front.clone();
			dsInfo.setPrintSide(1);
			break;
		case 2:
			cmdData = DEV_CMD_TPS_Back.clone();
			dsInfo.setPrintSide(2);
			break;
		case 3:
			if(dsInfo.getPrintSide() == 1){
				cmdData = DEV_CMD_TPS_Back.clone();
				dsInfo.setPrintSide(2);
			}else{
				cmdData = DEV_CMD_TPS_Front.clone();
				dsInfo.setPrintSide(1);
			}
			break;
		}
		return cmdData;
	}

	/**
	 * page mode印字を行う
	 */
	private List convPageModePrint(Object[] dataArray, List pageModePrintArea) throws JposException{
		byte cmdData[] = null;
        int valueX = 0;
        int valueY = 0;
        int valueWidth = 0;
        int valueHeight = 0;
        List inDataList = null;

		// Only control values 2 and 3 produce output. Any other value returns null, so callers
		// must handle null.
		int pageModeCtrl = ((Integer)dataArray[0]).intValue();
		if(pageModeCtrl != PTR_PM_PRINT_SAVE &&
		   pageModeCtrl != PTR_PM_NORMAL){
			return null;
		}

		inDataList = new ArrayList();
		cmdData = DEV_CMD_PM_Start.clone();			// 印字域設定開始
		inDataList.add(cmdData);
		cmdData = null;

		// Each area is sent as little-endian 16-bit x, y, width and height in the order they are
		// listed.
		for(int areaLoop = 0; areaLoop < pageModePrintArea.size(); areaLoop++){
			// 印字域設定
			PageModePrintArea pmPrintArea = (PageModePrintArea)pageModePrintArea.get(areaLoop);
			valueX = pmPrintArea.getPosX();
			valueY = pmPrintArea.getPosY();
			valueWidth = pmPrintArea.getWidth();
			valueHeight = pmPrintArea.getHeight();

			cmdData = DEV_CMD_PM_SetPrintArea.clone();
			int loopCnt = 2;
			// Each value is split into a low byte then a high byte, e.g. 576 gives 64, 2. Values
			// above 65535 lose their upper bits.
			cmdData[loopCnt++] = (byte)(valueX % 256);			// パラ1
			cmdData[loopCnt++] = (byte)(valueX / 256);			// パラ2
			cmdData[loopCnt++] = (byte)(valueY % 256);			// パラ3
			cmdData[loopCnt++] = (byte)(valueY / 256);			// パラ4
			cmdData[loopCnt++] = (byte)(valueWidth % 256);		// パラ5
			cmdData[loopCnt++] = (byte)(valueWidth / 256);		// パラ6
			cmdData[loopCnt++] = (byte)(valueHeight % 256);		// パラ7
			cmdData[loopCnt++] = (byte)(valueHeight / 256);		// パラ8

			inDataList.add(cmdData);
			cmdData = null;

			// 印字方向設定（左から右）
			if(areaLoop == 0){
				cmdData = DEV_CMD_PM_Direction_LeftToRight.clone();
				inDataList.add(cmdData);
				cmdData = null;
			}

			List pageModePrintData = pmPrintArea.getDataList();
			if(pageModePrintData != null){
				// page mode時の印字データ
				for(int dataLoop = 0; dataLoop < pageModePrintData.size(); dataLoop++){
					ActionQueueData actionQueueData = (ActionQueueData)pageModePrintData.get(dataLoop);
					String methodName = actionQueueData.getMethodName();
					List bitmapData = null;

					Attribute att_null = actionQueueData.getAttribute();
					cmdData = null;
					// printNormal
					if(methodName.equalsIgnoreCase("printNormal")){
						cmdData = convPrintNormalData(actionQueueData.getParamList(), att_null);
						inDataList.add(cmdData);
						cmdData = null;

					// printBarCode
					}else if(methodName.equalsIgnoreCase("printBarCode")){
						cmdData = convPrintBarCodeData(actionQueueData.getParamList(), att_null);
						inDataList.add(cmdData);
						cmdData = null;

					// printBitmap
					}else if(methodName.equalsIgnoreCase("printBitmap")){
						// A bitmap can expand to several command blocks. They are appended in
						// order so they stay contiguous.
						bitmapData = new ArrayList();
						bitmapData = convPrintBitmapData(actionQueueData.getParamList(), actionQueueData.getAttribute());
						for(int bitmapLoop = 0; bitmapLoop < bitmapData.size(); bitmapLoop++){
							cmdData = (byte[])bitmapData.get(bitmapLoop);
							inDataList.add(cmdData);
							cmdData = null;
						}
						cmdData = null;

					// printMemoryBitmap
					}else if(methodName.equalsIgnoreCase("printMemoryBitmap")){
						bitmapData = new ArrayList();
						bitmapData = convPrintMemoryBitmapData(actionQueueData.getParamList(), actionQueueData.getAttribute());
						for(int bitmapLoop = 0; bitmapLoop < bitmapData.size(); bitmapLoop++){
							cmdData = (byte[])bitmapData.get(bitmapLoop);
							inDataList.add(cmdData);
							cmdData = null;
						}
						cmdData = null;
					
					// setPageModePrintDirection
					}else if(methodName.equalsIgnoreCase("setPageModePrintDirection")){
						cmdData = convSetPageModeDescription(actionQueueData.getParamList());
						inDataList.add(cmdData);
						cmdData = null;

					// setPageModeHorizontalPosition
					}else if(methodName.equalsIgnoreCase("setPageModeHorizontalPosition")){
						cmdData = convSetPageModeHorizontalPosition(actionQueueData.getParamList());
						inDataList.add(cmdData);
						cmdData = null;

					// setPageModeVerticalPosition
					}else if(methodName.equalsIgnoreCase("setPageModeVerticalPosition")){
						cmdData = convSetPageModeVerticalPosition(actionQueueData.getParamList());
						inDataList.add(cmdData);
						cmdData = null;
					}
				}
			}
		}

		// page mode印字コマンド（印字のみor印字＆終了）
		switch(pageModeCtrl){
		case PTR_PM_PRINT_SAVE:
			cmdData = DEV_CMD_PM_Print.clone();
			inDataList.add(cmdData);
			cmdData = null;
			break;
		case PTR_PM_NORMAL:
			cmdData = DEV_CMD_PM_PrintAndEndPageMode.clone();
			inDataList.add(cmdData);
			cmdData = null;
			break;
		}
		return inDataList;
	}

	private byte[] convDioDirectOutput(Object[] dataArray) throws JposException {
		// The third parameter is passed to the device unchanged.
		return (byte[])dataArray[2];
	}

	private byte[] convDioFileOutput(Object[] dataArray) throws JposException {
		String fileName = "";
		String commandType = "";
		String packType = "";
		String par[] = (String[])dataArray[2];
		String methodName = "";
		int writeFileLength = 0;
		byte writeFileData[] = null;
		try{
			fileName = par[0];
			File file = new File(fileName);
			// The whole file is read into one array, so lengths beyond int range are rejected
			// first.
			if(file.length() > Integer.MAX_VALUE){
				String text = POSPrinterServiceDiscernment.makeExcMsg("000", "file size to big.", "?????");
				throw new JposException(JPOS_E_ILLEGAL, text);
			}
			writeFileData = new byte[(int)file.length()];
			FileInputStream rf = new FileInputStream(fileName);
			rf.read(writeFileData);
			rf.close();
		}catch(JposException e){
			throw e;
		}catch(FileNotFoundException e){
			String text = POSPrinterServiceDiscernment.makeExcMsg("000", "FileNotFoundException. message=" + e.getMessage(), "?????");
			throw new JposException(JPOS_E_NOEXIST, text, e);
		}catch(IOException e){
			String text = POSPrinterServiceDiscernment.makeExcMsg("000", "IOException. message=" + e.getMessage(), "?????");
			throw new JposException(JPOS_E_FAILURE, text, e);
		}catch(Exception e){
			String text = POSPrinterServiceDiscernment.makeExcMsg("000", e.getClass() + ". message=" + e.getMessage(), "?????");
			throw new JposException(JPOS_E_FAILURE, text, e);
		}
		
		return writeFileData;
	}

	/**
	 * 文字コードセットの変更を行う。
	 */
	private byte[] convSetCharacterSet(Object[] dataArray) throws JposException {
		byte cmdData[] = null;
		byte retData[] = null;
		int balance = 0;
		int cnt = 0;
		int kanjiIndex = 0;
		int setCharCode = ((Integer)dataArray[0]).intValue();

		// Maps the code page number to the device table index. Unlisted pages, including 949 and
		// 54936, fall to index 0, the same as 437.
		switch(setCharCode){
		case 437:
			kanjiIndex = 0;
			break;
		case 850:
			kanjiIndex = 2;
			break;
		case 852:
			kanjiIndex = 6;
			break;
		case 857:
			kanjiIndex = 8;
			break;
		case 858:
			kanjiIndex = 10;
			break;
		case 860:
			kanjiIndex = 3;
			break;
		case 863:
			kanjiIndex = 4;
			break;
		case 865:
			kanjiIndex = 5;
			break;
		case 866:
			kanjiIndex = 7;
			break;
		case 1252:
			kanjiIndex = 9;
			break;
		case 1253:
			kanjiIndex = 11;
			break;
		case 1254:
			kanjiIndex = 12;
			break;
		case 1256:
			kanjiIndex = 13;
			break;
		default:
			kanjiIndex = 0;
			break;
		}

		// 949 and 54936 are the kanji code pages. Kanji mode is turned on for them and turned off
		// when leaving them.
		if(setCharCode != 949 && setCharCode != 54936){
			// Code Page設定（現在が漢字モードの場合は漢字モードOFF）
			balance = DEV_CMD_Select_CodePage.length;
			// propdata must still hold the previous character set here. Kanji off is appended only
			// when the printer is currently in a kanji page.
			if(propdata.getCharacterSet() == 949 || propdata.getCharacterSet() == 54936){
				balance += DEV_CMD_Kanji_Off.length;
			}
			retData = new byte[balance];
			// The last byte of the code page command is the table index, so only length - 1 bytes
			// are copied before it is written.
			for(int cmdLoop = 0; cmdLoop < DEV_CMD_Select_CodePage.length - 1; cmdLoop++){
				retData[cnt++] = DEV_CMD_Select_CodePage[cmdLoop];
			}
			retData[cnt++] = (byte)kanjiIndex;
			if(propdata.getCharacterSet() == 949 || propdata.getCharacterSet() == 54936){
				for(int cmdLoop = 0; cmdLoop < DEV_CMD_Kanji_Off.length; cmdLoop++){
					retData[cnt++] = DEV_CMD_Kanji_Off[cmdLoop];
				}
			}
		}else{
			// Code Page設定、漢字モードON
			retData = new byte[DEV_CMD_Select_CodePage.length + DEV_CMD_Kanji_On.length];
			for(int cmdLoop = 0; cmdLoop < DEV_CMD_Select_CodePage.length - 1; cmdLoop++){
				retData[cnt++] = DEV_CMD_Select_CodePage[cmdLoop];
			}
			retData[cnt++] = (byte)kanjiIndex;
			for(int cmdLoop = 0; cmdLoop < DEV_CMD_Kanji_On.length; cmdLoop++){
				retData[cnt++] = DEV_CMD_Kanji_On[cmdLoop];
			}
		}
		return retData;
	}

	/**
	 * 行間ピッチを変更する
	 */
	private byte[] convSetRecLineSpacing(Object[] dataArray) throws JposException{
		byte cmdData[] = null;
		// The value is clamped to the range recLineHeight..255. With a line height of 24, 10
		// becomes 24 and 300 becomes 255. The lower bound is tested first.
		int balance = ((Integer)dataArray[0]).intValue();	// デバイスの最少設定値以下の場合はデバイスの最小設定値とする
		int setLineSpacing = 0;
		if(balance < propdata.getRecLineHeight()){
			setLineSpacing = propdata.getRecLineHeight();
		}else if(balance > 255){			// 255dotより大きい場合は最大値（255dot）とする
			setLineSpacing = 255;
		}else{
			setLineSpacing = balance;
		}

		cmdData = DEV_CMD_set_LineSpacing.clone();
		cmdData[DEV_CMD_set_LineSpacing.length - 1] = (byte)setLineSpacing;

		return cmdData;
	}

	/**
	 * Directions 1 to 4 map to left-to-right, bottom-to-top, right-to-left and top-to-bottom.
	 * Other values return null.
	 */
	private byte[] convSetPageModeDescription(Object[] dataArray) throws JposException{
		byte cmdData[] = null;
		switch(((Integer)dataArray[0]).intValue()){
		case 1:
			cmdData = DEV_CMD_PM_Direction_LeftToRight.clone();
			break;
		case 2:
			cmdData = DEV_CMD_PM_Direction_BottomToTop.clone();
			break;
		case 3:
			cmdData = DEV_CMD_PM_Direction_RightToLeft.clone();
			break;
		case 4:
			cmdData = DEV_CMD_PM_Direction_TopToBottom.clone();
			break;
		}
		return cmdData;
	}

	private byte[] convSetPageModeHorizontalPosition(Object[] dataArray) throws JposException{
		int position = ((Integer)dataArray[0]).intValue();

		// 位置を下位バイト、上位バイトの順に設定
		byte cmdData[] = DEV_CMD_Align_Dots.clone();
		// For example, 300 is sent as 44, 1.
		cmdData[cmdData.length - 2] = (byte)(position % 256);
		cmdData[cmdData.length - 1] = (byte)(position / 256);

		return cmdData;
	}

	private byte[] convSetPageModeVerticalPosition(Object[] dataArray) throws JposException{
		int position = ((Integer)dataArray[0]).intValue();

		// 位置を下位バイト、上位バイトの順に設定
		byte cmdData[] = DEV_CMD_Vertical_Dots.clone();
		cmdData[cmdData.length - 2] = (byte)(position % 256);
		cmdData[cmdData.length - 1] = (byte)(position / 256);

		return cmdData;
	}

	private byte[] convStartFlashROM(Object[] dataArray) throws JposException{
		byte cmdData[] = null;

		cmdData = DEV_CMD_SelectMemoryType_Flash.clone();
		return cmdData;
	}

	private byte[] makeSetFontTypeCmd(int font){
		byte cmdData[] = null;
		// Fonts other than 1 and 2 return null.
		switch(font){
		case 1:
			cmdData = DEV_CMD_Select_FontTypeA.clone();
			break;
		case 2:
			cmdData = DEV_CMD_Select_FontTypeB.clone();
			break;
		}
		return cmdData;
	}

	private void createAsyncList() throws JposException{
		clearAsyncList();
		asyncList = new ArrayList();
	}

	/**
	 * An empty list is left in place. Only a non-empty list is cleared and dropped.
	 * createAsyncList replaces it in either case.
	 */
	private void clearAsyncList() throws JposException{
		if(asyncList == null){
			return;
		}
		if(asyncList.size() <= 0){
			return;
		}
		logger.info("    Async data clear.");
		asyncList.clear();
		asyncList = null;
	}

	/**
	 * A missing list counts as 0.
	 */
	private int getAsyncDataCount(){
		int balance = 0;
		if(asyncList == null){
			return 0;
		}
		return asyncList.size();
	}

	private void createRotateList(){
		clearRotateList();
		rotateList = new ArrayList();
	}

	private void clearRotateList(){
		if(rotateList == null){
			return;
		}
		if(rotateList.size() <= 0){
			return;
		}
		logger.info("    Rotate data clear.");
		rotateList.clear();
		rotateList = null;
	}

	private void createTransactionList(){
		clearTransactionList();
		transactionList = new ArrayList();
	}

	private void clearTransactionList(){
		if(transactionList == null){
			return;
		}
		if(transactionList.size() <= 0){
			return;
		}
		logger.info("    Transaction data clear.");
		transactionList.clear();
		transactionList = null;
	}

	private void createPageModeList(int pmMode){
		clearPageModeList();
		pageModeList = new ArrayList();
		// Records which page mode control applies to the new list.
		pageModeCtrl = pmMode;
	}

	/**
	 * An area with the same x, y, width and height replaces the stored one in place, keeping its
	 * order. Otherwise the area is appended. A null area is ignored, and nothing is stored while
	 * pageModeList is null.
	 */
	private void addPageModeList(PageModePrintArea pmPrintArea){
	    int j = 0;
	    boolean flag = false;
	    if(pmPrintArea == null)
	    {
	        return;
	    }
	    if(pageModeList != null)
	    {
	        int pmListLength = pageModeList.size();
	        for(int i = 0; i < pmListLength; i++){
	            PageModePrintArea tmpPmPA = (PageModePrintArea)pageModeList.get(i);
	            int tmpPmX = pmPrintArea.getPosX();
	            int tmpPmY = pmPrintArea.getPosY();
	            int tmpPmWidth = pmPrintArea.getWidth();
	            int tmpPmHeight = pmPrintArea.getHeight();
	            if(tmpPmX == tmpPmPA.getPosX() && tmpPmY == tmpPmPA.getPosY() && tmpPmWidth == tmpPmPA.getWidth() && tmpPmHeight == tmpPmPA.getHeight()){
	                pageModeList.set(i, pmPrintArea);
	                flag = true;
	            }
	        }

	        if(!flag)
	        {
	            pageModeList.add(pmPrintArea);
	        }
	    }
	    logger.info("    PageMode data add.");
	}

	private void clearPageModeList(){
		if(pageModeList == null){
			return;
		}
		if(pageModeList.size() <= 0){
			return;
		}
		logger.info("    PageMode data clear.");
		pageModeList.clear();
		pageModeList = null;
	}

	/**
	 * Builds one page mode job that prints setData rotated. Position 257 prints top-to-bottom and
	 * 258 bottom-to-top. Returns null for null input.
	 */
	private List analysisRotateData(List setData, int position) throws JposException{
		Attribute attribute = null;
		ActionQueueData actionQueueData = null;
		String methodName = "";
		Object dataArray[] = null;
		byte[] cmdData = null;
		SizeStruct sizeStruct = null;
		int pageModeWidth = 0;
		int pageModeHeight = 0;
		String commandType = "";
		String papaerType = "";
		String fontSize = "";
		int areaWidth = 0;

		if(setData == null){
			return null;
		}
	
		papaerType = setting.getSetting("paperWidthMode");
		fontSize = setting.getSetting("fontSize");

		// The area width comes from the paper width and font settings. For example, paper "1" with
		// font "1" gives 432, and a font setting other than "1" or "2" leaves it at 0.
		if(papaerType.equals("1")){
			if(fontSize.equals("1")){
				areaWidth = 432;
			}else if(fontSize.equals("2")){
				areaWidth = 424;
			}
		}else{
			if(fontSize.equals("1")){
				areaWidth = 576;
			}else if(fontSize.equals("2")){
				areaWidth = 560;
			}
		}

		// 印字エリアの大きさを全体のデータから取得（横幅＋縦座標の一番大きくて高いところ）
		for(int dataLoop = 0; dataLoop < setData.size(); dataLoop++){
			actionQueueData = (ActionQueueData)setData.get(dataLoop);
			methodName = actionQueueData.getMethodName();
			dataArray = actionQueueData.getParamList();
			sizeStruct = null;
			// printNormal
			if(methodName.equalsIgnoreCase("printNormal")){
				sizeStruct = getSizePrintNormal((String)(dataArray[1]));
			}
			
			if(sizeStruct != null){
				if(sizeStruct.getWidth() > pageModeWidth){
					pageModeWidth = sizeStruct.getWidth();
				}
				pageModeHeight += sizeStruct.getHeight();
			}
		}
		sizeStruct = null;
		dataArray = null;

		// ページモードコマンドの発行
		int valueX = 0;
		int valueY = 0;
		int valueWidth = 0;
		int valueHeight = 0;
		List inDataList = new ArrayList();
		cmdData = DEV_CMD_PM_Start.clone();			// 印字域設定開始
		inDataList.add(cmdData);
		cmdData = null;

		// 印字域設定
		valueX = 0;
		valueY = 0;
		valueWidth = areaWidth;
		// The print direction is turned, so the widest text line becomes the area height.
		valueHeight = pageModeWidth;
		cmdData = DEV_CMD_PM_SetPrintArea.clone();
		int loopCnt = 2;
		cmdData[loopCnt++] = (byte)(valueX % 256);				// パラ1
		cmdData[loopCnt++] = (byte)(valueX / 256);				// パラ2
		cmdData[loopCnt++] = (byte)(valueY % 256);				// パラ3
		cmdData[loopCnt++] = (byte)(valueY / 256);				// パラ4
		cmdData[loopCnt++] = (byte)(valueWidth % 256);			// パラ5
		cmdData[loopCnt++] = (byte)(valueWidth / 256);			// パラ6
		cmdData[loopCnt++] = (byte)(valueHeight % 256);			// パラ7
		cmdData[loopCnt++] = (byte)(valueHeight / 256);			// パラ8

		inDataList.add(cmdData);
		cmdData = null;

		// 印字方向設定
		switch(position){
		case PTR_RP_RIGHT90:
			cmdData = DEV_CMD_PM_Direction_TopToBottom.clone();
			break;
		case PTR_RP_LEFT90:
			cmdData = DEV_CMD_PM_Direction_BottomToTop.clone();
			break;
		}
		inDataList.add(cmdData);
		cmdData = null;

		// Only printNormal, printBarCode and printBitmap are converted here. Other queued methods
		// add no bytes.
		for(int dataLoop = 0; dataLoop < setData.size(); dataLoop++){
			actionQueueData = (ActionQueueData)setData.get(dataLoop);
			methodName = actionQueueData.getMethodName();
			dataArray = null;
			// printNormal
			if(methodName.equalsIgnoreCase("printNormal")){
				cmdData = convPrintNormalData(actionQueueData.getParamList(), actionQueueData.getAttribute());
				inDataList.add(cmdData);
				cmdData = null;

			// printBarCode
			}else if(methodName.equalsIgnoreCase("printBarCode")){
				cmdData = convPrintBarCodeData(actionQueueData.getParamList(), actionQueueData.getAttribute());
				inDataList.add(cmdData);
				cmdData = null;

			// printBitmap
			}else if(methodName.equalsIgnoreCase("printBitmap")){
				List bitmapData = new ArrayList();
				bitmapData = convPrintBitmapData(actionQueueData.getParamList(), actionQueueData.getAttribute());
				for(int bitmapLoop = 0; bitmapLoop < bitmapData.size(); bitmapLoop++){
					cmdData = (byte[])bitmapData.get(bitmapLoop);
					inDataList.add(cmdData);
					cmdData = null;
				}
			}
		}

		// The job always ends by printing and leaving page mode.
		cmdData = DEV_CMD_PM_PrintAndEndPageMode.clone();
		inDataList.add(cmdData);
		cmdData = null;
			
		return inDataList;
	}



















    /**
     * プロパティデータクラス
     */


    /**
     * サービス識別情報
     */


    /**
     * 設定情報
     */


    /**
     * 両面制御情報
     */


    /**
     * フォントタイプ
     * 1 :文字フォントA
     * 2 :文字フォントB
     */


    /**
     * JPOSエスケープシーケンス一覧
     */


    /**
     * 文字サイズ
     */


    /**
     * 回転方向
     */


    /**
     * 回転対象
     * 12:バーコード         (BC_ATTRIB_DPTR_ROTATE)
     * 13:ビットマップ(画像) (BI_ATTRIB_DPTR_ROTATE)
     */

    
    /**
     * ビットマップ登録情報 
     */

    
    /**
     * サスペンド復帰時に再送する情報
     */


    /**
     * Empty means no thread is currently handling a suspend.
     */
				// 退避処理中のスレッドID


	/**
	 * 印字サイズの取得(通常印刷)
	 *
	 * @param                   print_string    印刷データ
	 * @return                  SizeStruct      印刷サイズ（Width），印刷サイズ（Height）
	 */
	private SizeStruct getSizePrintNormal(String print_string){
	    // Every measured character is stored here, and ptr returns to 0 after each completed
	    // escape sequence, so the buffer never holds more than the input length.
	    char[] cSendData = new char[ print_string.length() * 3];
		// ポインタ
		int ptr = 0;
	    // コマンド判定フラグ
	    boolean command_flag = false;
	    // コマンド取得フラグ
	    boolean command_get = false;
	    // コマンド確定フラグ
	    boolean number_get = false;
	    // コマンド列
	    String strDevCmd = "";
	    // 数字の格納
	    String strArg = "";

	    int w = 0;              // 全角の文字幅の合計
	    int h = 0;              // 文字列全体の高さ
	    int w_one_char = 0;     // 1文字あたりの文字幅
	    int w_one_char_f = 0;
	    int w_one_char_h = 0;
	    int h_one_char = 0;     // 1文字あたりの高さ
	    int w_max = 0;          // 全体の文字幅の最大長

	    int h_row = 0;          // 行の高さ

	    charSize = 0;
	    String fontSize = setting.getSetting( "fontSize");
	    // 印字サイズの取得
	    for(int i = 0; i < print_string.length(); i++){
	    	// 印字サイズ変更
			if(fontSize.equals("1")) {
				// 1文字あたりの文字幅，文字高を指定
				switch(fontType) {
		        	case 1:
		        		// 文字フォントA
		        		w_one_char = 12;
		        		w_one_char_f = 24;
		        		w_one_char_h = 24;
		        		h_one_char = 24;
		        		break;
		        	case 2:
		        		// 文字フォントB
		        		w_one_char = 9;
		        		w_one_char_f = 24;
		        		w_one_char_h = 24;
		        		h_one_char = 24;
		        		break;
				}

			}else if(fontSize.equals( "2")){
				// 1文字あたりの文字幅，文字高を指定
				switch(fontType) {
		        	case 1:
		        		// 文字フォントA
		        		w_one_char = 13;
		        		w_one_char_f = 28;
		        		w_one_char_h = 28;
		        		h_one_char = 28;
		        		break;
		        	case 2:
		        		// 文字フォントB
		        		w_one_char = 10;
		        		w_one_char_f = 28;
		        		w_one_char_h = 28;
		        		h_one_char = 28;
		        		break;
				}
			}

			if(print_string.charAt( i) == '\u001b'){
				command_flag = true;
				command_get = false;
			}else if(command_flag){
				// コマンド判定中
				if(print_string.charAt( i) == '|'){
					command_get = true;
					strArg = "";
					strDevCmd = "";
				}
				command_flag = false;
			}else if(command_get){
				// ESCの次の文字が数字である時
				if((strDevCmd.equals(""))&&
				   ((print_string.charAt( i) >= '0')&&(print_string.charAt( i) <= '9')) ||(strDevCmd.equals("") && strArg.equals("") && print_string.charAt(i) == '-')){
					// 引数部分を格納
					strArg = strArg + print_string.charAt( i);
				}else{
					// コマンドか数字以降を格納
					strDevCmd = strDevCmd + print_string.charAt( i);
					// コマンドの最後の文字に達したとき
					if(POSPrinterServiceDiscernment.findString(strJPOSESCList, "," + strDevCmd + ",")){
						//可変長の場合は終了。
						number_get = true;
						command_get = false;
					}
					else if(POSPrinterServiceDiscernment.findString(strJPOSESCList, "," + strDevCmd)){
						//固定長については、継続
					}
					else{
						//上記以外は、該当コマンドなしとなるので、終了。
						command_get = false;
					}
				}
			}else{
				/** すべて回転については，文字サイズは変わらない
				*/
				// 文字列をそのまま格納
				if((print_string.charAt( i) == '\n')){
					// Each newline adds at least the receipt line spacing to the height. The width
					// of characters after the last '\n' is compared after the loop.
					if(h_row > propdata.getRecLineSpacing()){
						h += h_row;
					}else{
						h += propdata.getRecLineSpacing();
					}
					// 最大文字列長と文字列を比較する
					if(w > w_max) w_max = w;
					w = 0;
				}else if(print_string.charAt( i) >= 256){
					// 全角文字
					w += w_one_char_f;
				}else if((print_string.charAt( i) >= 32)&&(print_string.charAt( i) <= 255)){
					// 半角文字
					w += w_one_char;
				}
			}

			//  送信データを格納する
			cSendData[ptr++] = print_string.charAt( i);

			// For "E" and "R" the numeric argument is a count of following characters that are
			// skipped without being measured. If the count runs past the end it is clamped to
			// reach the last character: with length 10, i = 5 and n = 8, m = 13, so n becomes 4
			// and i ends at 9.
			if(number_get == true){
				//コマンドから引数を抽出
				if (strDevCmd.equals("E") || strDevCmd.equals("R")) { //同一のコマンド実行と同じ
					// 数字を変換
					int n  = ChangeStringToInt(strArg);

					if(n > 0){
						int m = i + n;
						if(m > print_string.length()){
							n = print_string.length() - i -1;
						}
						for (int j=0;j<n;j++){
							i++;
						}
					}
				}
				//送信データの初期化
				ptr = 0;
				number_get = false;
				command_get = false;
			}

		}
		// the characters after the last '\n' (or a text without one) are compared here
		if(w > w_max) w_max = w;
		// 印字サイズを返す
		return( new SizeStruct( w_max, h));
	}

	/**
	 * 印字サイズの取得(ビットマップ印刷)
	 *
	 * @param                   filename    ファイル名
	 * @param                   alignment       アライメント
	 * @param                   width       幅
	 * @return SizeStruct                   印刷サイズ
	 */
	private SizeStruct getSizePrintBitmap(String filename, int alignment, int width){
		BMPImageManager bmpMgr = new BMPImageManager(discernment);
		return bmpMgr.getSizePrintBitmap(filename, alignment, width);
	}

	/**
	 * ActionOptionの作成
	 *
	 * @return Object   ActionOption
	 */
	 private Object makeActionOption(){
		 Object object = null;

		 	POSPrinterPropData propdata = new POSPrinterPropData();

		 	//CharacterSet
		 	propdata.setCharacterSet(this.propdata.getCharacterSet());

		 	//Journal
		    propdata.setJrnLineChars(this.propdata.getJrnLineChars());
		    propdata.setJrnLineHeight(this.propdata.getJrnLineHeight());
		    propdata.setJrnLineSpacing(this.propdata.getJrnLineSpacing());
		    propdata.setJrnLetterQuality(this.propdata.getJrnLetterQuality());

		    //Recipt
		    propdata.setRecLineChars(this.propdata.getRecLineChars());
		    propdata.setRecLineHeight(this.propdata.getRecLineHeight());
		    propdata.setRecLineSpacing(this.propdata.getRecLineSpacing());
		    propdata.setRecLetterQuality(this.propdata.getRecLetterQuality());

		    //Slip
		    propdata.setSlpLineChars(this.propdata.getSlpLineChars());
		    propdata.setSlpLineHeight(this.propdata.getSlpLineHeight());
		    propdata.setSlpLineSpacing(this.propdata.getSlpLineSpacing());
		    propdata.setSlpLetterQuality(this.propdata.getSlpLetterQuality());
		    propdata.setSlpPrintSide(this.propdata.getSlpPrintSide());

		    return object;

	 }

	/**
	 * ビットマップ登録情報をクリアします。
	 */
	private void clearBitmapInfo(){
		 // With no array allocated, clearing does nothing.
		 if(bitmapInfo != null){
			 for (int i=0;i<bitmapInfo.length;i++){
				 if(getBitmapInfo(i) != null){
					 setBitmapInfo(i, null);
				 }
			 }
		 }
	}

	/**
	 * ビットマップ登録情報を取得します。
	 * @param bitmapNumber ビットマップID
	 * @return BitmapInfo ビットマップ登録情報
	 */
	private BitmapInfo getBitmapInfo(int bitmapNumber){
		 // bitmapNumber must be within the array, or an ArrayIndexOutOfBoundsException is thrown.
		 return bitmapInfo[bitmapNumber];
	}

	/**
	 * ビットマップ登録情報を設定します。
	 * @param bitmapNumber ビットマップID
	 * @param info ビットマップ登録情報
	 */
	private void setBitmapInfo(int bitmapNumber, BitmapInfo info){
		bitmapInfo[bitmapNumber] = info;
	}

	/*
	 * 文字装飾情報の作成
	 *
	 * @return Object Attribute
	 */
	private Attribute createAttribute(){
		Attribute attribute = null;

		attribute = new Attribute();

        attribute.setFontType(fontType);
        attribute.setCharacterSet(propdata.getCharacterSet());
        attribute.setRotateSpecial(propdata.getRotateSpecial());
        attribute.setJrnLineSpacing(propdata.getJrnLineSpacing());
        attribute.setRecLineSpacing(propdata.getRecLineSpacing());
        attribute.setSlpLineSpacing(propdata.getSlpLineSpacing());
        attribute.setSlpPrintSide(propdata.getSlpPrintSide());

        attribute.setRecRotate(rotateDirection);

        //bitmap
        if((rotateTarget & 0x2000)>0){
        	attribute.setRecRotateBitmap(rotateDirection);
        }else{
        	attribute.setRecRotateBitmap(0);
        }

        //barcode
        if((rotateTarget & 0x1000)>0){
        	attribute.setRecRotateBarCode(rotateDirection);
        }else
        	if(attribute.getRotateSpecial()!=1){
        		attribute.setRecRotateBarCode(attribute.getRotateSpecial());
        }else{
        	attribute.setRecRotateBarCode(0);
        }

        //slip
        attribute.setSlpRotate(0);
        attribute.setSlpRotateBitmap(0);
        attribute.setSlpRotateBarCode(0);

        printAttributeInfo(attribute);

        return attribute;
	}

	/**
	 * 文字属性の表示
	 * @param attribute
	 */
	private void printAttributeInfo(Attribute attribute){
		String info = "";

		//文字属性
		info = info + 	"[FontType:"			+ attribute.getFontType() + "]";
		info = info + 	"[CharacterSet:" 		+ attribute.getCharacterSet() + "]";
		info = info + 	"[RotateSpecial:" 		+ attribute.getRotateSpecial() + "]";
		info = info + 	"[JrnLineSpacing:"         + attribute.getJrnLineSpacing() + "]";
		info = info + 	"[RecLineSpacing:"         + attribute.getRecLineSpacing() + "]";
		info = info + 	"[SlpLineSpacing:"        + attribute.getSlpLineSpacing() + "]";
		info = info + 	"[SlpPrintSide:"            + attribute.getSlpPrintSide() + "]";

		logger.debug("    " + info);

		//回転情報
		info = "";
		info = info + 	"[rotateTarget:"        + rotateTarget + "]";
		info = info + 	"[RecRotate:"         	+ attribute.getRecRotate() + "]";
		info = info + 	"[RecRotateBitmap:"     + attribute.getRecRotateBitmap() + "]";
		info = info + 	"[RecRotateBarCode:"	+ attribute.getRecRotateBarCode() + "]";
		info = info + 	"[SlpRotate:"         	+ attribute.getSlpRotate() + "]";
		info = info + 	"[SlpRotateBitmap:"     + attribute.getSlpRotateBitmap() + "]";
		info = info + 	"[SlpRotateBarCode:"	+ attribute.getSlpRotateBarCode() + "]";

		logger.debug("    " + info);
	}

	/**
	 * 両面印刷制御
	 *
	 * @return      制御情報
	 */
	private byte[] doubleModeReturn(int ctrlCode){

        byte[] pData = null;
        byte[] pTemp			= null;
        int    iLen				= 0;
        String spPrintingMode	= "0";
        int    paramPrintingMode = 0;
        List list = new ArrayList();

        //背面印字マクロ実施要求情報(Exit-Out)制御
        spPrintingMode = setting.getSetting("2STPrintingMode");

        if(spPrintingMode.equalsIgnoreCase("0")){
        	paramPrintingMode = 0;
        }else if(spPrintingMode.equalsIgnoreCase("1")){
        	paramPrintingMode = 1;
        }else if(spPrintingMode.equalsIgnoreCase("2")){
        	paramPrintingMode = 2;
        }else if(spPrintingMode.equalsIgnoreCase("3")){
        	paramPrintingMode = 3;
        }

        //-----------------------
        //制御コード処理
        //-----------------------
        switch(dsInfo.get2STDIOMode()){
        case 1:
        	paramPrintingMode = 1;
        	break;
		case 2:
			paramPrintingMode = 2;
			break;
		case 3:
			paramPrintingMode = 3;
			break;
		default:
			break;
		}

        // The control-code bytes always come before the printing-mode bytes. Mode 0 appends
        // nothing.
        switch(ctrlCode){
        case 1:
        	// Constants are cloned so the list never shares the class-level arrays.
        	pTemp = DEV_CMD_2ST_PrintingMode0.clone();
        	iLen = iLen + pTemp.length;
        	list.add(pTemp);
        	pTemp = null;
        	break;
        case 2:
        	pTemp = S_DPRINT_START.clone();
        	iLen = iLen + pTemp.length;
        	list.add(pTemp);
        	pTemp = null;
        	pTemp = DEV_CMD_2ST_PrintingMode0.clone();
        	iLen = iLen + pTemp.length;
        	list.add(pTemp);
        	pTemp = null;
        	break;
        case 3:
        	pTemp = DEV_CMD_2ST_PrintingMode0.clone();
        	iLen = iLen + pTemp.length;
        	list.add(pTemp);
        	pTemp = null;
        	break;
        case 4:
        	pTemp = S_BACKDPRINT_DATA.clone();
        	iLen = iLen + pTemp.length;
        	list.add(pTemp);
        	pTemp = null;
        	break;
        default:
        	break;
        }
        switch(paramPrintingMode){
        case(0)://Fixed cut mode
    	break;
        case (1)://Cut mode
    		pTemp = DEV_CMD_2ST_PrintingMode1.clone();
    		iLen = iLen + pTemp.length;
    		list.add(pTemp);
    		pTemp = null;
        	break;
    	case (2)://Backside
    		pTemp = DEV_CMD_2ST_PrintingMode2.clone();
    		iLen = iLen + pTemp.length;
    		list.add(pTemp);
    		pTemp = null;
    		break;
    	case (3)://Eject
       		pTemp = DEV_CMD_2ST_PrintingMode3.clone();
    		iLen = iLen + pTemp.length;
    		list.add(pTemp);
    		pTemp = null;
    		break;
    	default:
    		break;
        }

        // If the conversion throws, null is returned.
        try{
        	pData = convByteListToByte(list, iLen);
        }catch(JposException jpe){
        }

        list.clear();
        return pData;
	}

	/*******************************************************************************/
	/**
	 * S3情報に登録されたビットマップを再送します
	 */
	private void SendS3BMPParam()
	{
		int iCnt = 0;

		logger.info("SendS3BMPParam()\n");

		// Slots 0 to 10 are resent. A negative bitmap ID marks a slot as empty.
		for (iCnt = 0; iCnt < 11; iCnt++)
		{
			if(S3struc.getBMPID(iCnt) >= 0){
				for(int iTry = 0;iTry <=5 ;iTry++){
					try {
						setBitmap(S3struc.getBMPID(iCnt)
								, S3struc.getBMPStation(iCnt)
								, S3struc.getBMPFileName(iCnt)
								, S3struc.getBMPWidth(iCnt)
								, S3struc.getBMPAlignment(iCnt));
					}catch(JposException jpe){
						logger.info("setBitmap exception "+ iTry);
						try{
							Thread.sleep(1000);
						}catch(InterruptedException e1){
						}
						// A failed attempt waits 1 s and retries only while iTry is below 4, so
						// each bitmap gets at most five attempts. A success breaks out at once.
						if(iTry <4){
							continue;
						}

					}
					break;
				}
				try{
					// A 500 ms pause follows every occupied slot, whether or not it was sent.
					Thread.sleep(500);
				}catch(InterruptedException e1){
				}

			}
		}
		logger.info("Exiting SendS3BMPParam()\n");
	}

	/*******************************************************************************/
	/**
	 * S3情報に登録されたトランザクションパラメータを再送します
	 */
	private void SendS3TransParam()
	{
		int iCnt = 0;
		int iTrial = 0;

		logger.info("SendS3TransParam()\n");

		for (iCnt = 0; iCnt < S3struc.GetTransLength(); iCnt++)
		{
			// Each transaction gets up to five attempts, with 1 s between failures. After the
			// fifth failure it is logged and skipped.
			for (iTrial = 0; iTrial < 5; iTrial++)
			{
				try {
					CheckParamAndResend(S3struc.GetTransMethodNo(iCnt), S3struc.GetTransData(iCnt));
					try{
						// After a successful resend the loop waits 10 ms before moving to the next
						// entry.
						Thread.sleep(10);
					}catch(InterruptedException e1){
					}
					break;
				} catch (NumberFormatException e) {
					try {
						logger.info("Suspend Sequence => Trial resend transaction data");
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
					if (iTrial == 4) {
						logger.info("Suspend Sequence => Fail to resend transaction data");
					}
				}catch(JposException jpe){
					try{
						logger.info("Suspend Sequence => Trial resend transaction data");
						Thread.sleep(1000);
					}catch(InterruptedException e1){
					}
					if (iTrial == 4)
					{
						logger.info("Suspend Sequence => Fail to resend transaction data");
					}
				}
			}
		}
	}

	/** 退避処理中のスレッド以外は、退避処理が終わるまで待機します
	 * @param strWait 引数：自分のスレッドＩＤ
	 *
	 */
	private void  WaitForWakeUpFromSuspend(String strWait)
	{
		// An empty ID means no suspend handling is running, so callers return immediately. The
		// thread that owns the suspend also passes through. Every other thread polls every 100 ms
		// until the ID is cleared, ignoring interrupts.
		if (strSuspendThreadID.compareToIgnoreCase("") != 0) // スレッドが空なら処理を行うので待たない
		{
			if(strSuspendThreadID.compareTo(strWait) != 0)  //退避要求を処理している本スレッド以外は待ち状態にする
			{
				do{
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
				}while (strSuspendThreadID.compareToIgnoreCase("") != 0);
			}

		}
	}


/**
 * 各機種ごとのBFPDeviceManager派生クラスの共通機能を提供するBFPBaseDeviceManager
 */


    /** ロガー */



    /**
     * 網羅的再送処理
     */
    private void CheckParamAndResend(int MethodNo, String Param) 
    	throws NumberFormatException, JposException
    {
    	// Each case rebuilds one earlier call from its text form and runs it again. A malformed
    	// number makes Integer.parseInt throw NumberFormatException out of this method. A missing
    	// separator instead logs "1" and skips only that call, returning normally.
    	int paramSepStart, paramSepEnd, argNo;
    	String arg1, arg2, arg3, arg4, arg5, arg6, arg7;
    	byte[] bArg;
    	int[] iArg;
    	
    	paramSepStart = paramSepEnd = argNo = 0;
    	arg1 = "";
    	arg2 = "";
    	arg3 = "";
    	arg4 = "";
    	arg5 = "";
    	arg6 = "";
    	arg7 = "";
    	
    	logger.info("MethodNo " + MethodNo + " Param " + Param);
    	// MethodNo は再送するメソッドの番号、Param の3文字目以降が "\1\2" 区切りの引数
    	switch (MethodNo) {
    	case 0:
    		logger.info("Suspend Sequence => Transaction data SetAsyncMode method");
    		
    		// Param must hold at least two characters, or substring throws
    		// StringIndexOutOfBoundsException. With exactly two, the argument is empty, which
    		// parseInt rejects and the boolean cases read as false.
    		arg1 = Param.substring(2, Param.length());
    		// The match ignores case. "true" or "0" selects true; "false", "1", empty or any other
    		// text selects false. Case 12 uses the same rule.
    		if (arg1.compareToIgnoreCase("true") == 0 ||
    				arg1.compareToIgnoreCase("0") == 0) {
    			setAsyncMode(true);
    		} else {
    			setAsyncMode(false);
    		}    		
    		break;

    	case 1:
    		logger.info("Suspend Sequence => Transaction data SetCharacterSet method");
    		
    		arg1 = Param.substring(2, Param.length());
    		setCharacterSet(Integer.parseInt(arg1, 10));
    		break;
    		
    	case 2:
    		logger.info("Suspend Sequence => Transaction data SetMapMode method");
    		
    		arg1 = Param.substring(2, Param.length());
    		setMapMode(Integer.parseInt(arg1, 10));
    		break;
    		
    	case 3:
    		logger.info("Suspend Sequence => Transaction data SetPageModeHosizontalPosition method");

    		arg1 = Param.substring(2, Param.length());
    		setPageModeHorizontalPosition(Integer.parseInt(arg1, 10));
    		break;
    		
    	case 4:
    		logger.info("Suspend Sequence => Transaction data SetPageModePrintArea method");

    		arg1 = Param.substring(2, Param.length());
    		setPageModePrintArea(arg1);
    		break;

    	case 5:
    		logger.info("Suspend Sequence => Transaction data SetPageModePrintDirection method");

    		arg1 = Param.substring(2, Param.length());
    		setPageModePrintDirection(Integer.parseInt(arg1));
    		break;

    	case 6:
    		logger.info("Suspend Sequence => Transaction data SetPageModeStation method");

    		arg1 = Param.substring(2, Param.length());
    		setPageModeStation(Integer.parseInt(arg1, 10));
    		break;

    	case 7:
    		logger.info("Suspend Sequence => Transaction data SetPageModeVerticalPosition method");

    		arg1 = Param.substring(2, Param.length());
    		setPageModeVerticalPosition(Integer.parseInt(arg1, 10));
    		break;

    	case 8:
    		logger.info("Suspend Sequence => Transaction data SetRotateSpecial method");

    		arg1 = Param.substring(2, Param.length());
    		setRotateSpecial(Integer.parseInt(arg1, 10));
    		break;

    	case 9:
    		logger.info("Suspend Sequence => Transaction data SetRecLineChars method");

    		arg1 = Param.substring(2, Param.length());
    		setRecLineChars(Integer.parseInt(arg1, 10));
    		break;

    	case 10:
    		logger.info("Suspend Sequence => Transaction data SetRecLineHeight method");

    		arg1 = Param.substring(2, Param.length());
    		setRecLineHeight(Integer.parseInt(arg1, 10));
    		break;

    	case 11:
    		logger.info("Suspend Sequence => Transaction data SetRecLineSpacing method");

    		arg1 = Param.substring(2, Param.length());
    		setRecLineSpacing(Integer.parseInt(arg1, 10));
    		break;

    	case 12:
    		logger.info("Suspend Sequence => Transaction data SetRecLetterQuality method");

    		arg1 = Param.substring(2, Param.length());
    		if (arg1.compareToIgnoreCase("true") == 0 ||
    				arg1.compareToIgnoreCase("0") == 0) {
    			setRecLetterQuality(true);
    		} else {
    			setRecLetterQuality(false);
    		}
    		break;

    	case 13:
    		logger.info("Suspend Sequence => Transaction data PrintNormal method");

    		paramSepStart = 2;
    		// "\1\2" is two characters, so the next field starts at paramSepEnd + 2. The last
    		// field runs to the end of Param, so any further separators stay inside it, and the
    		// print data passed on may itself contain "\1\2".
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		// Breaking here leaves the switch, so the call is skipped rather than run with partial
    		// arguments.
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg1 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		arg2 = Param.substring(paramSepStart, Param.length());
    		logger.info("Print Normal with " +
    				Integer.parseInt(arg1, 10) + " " + arg2);
    		printNormal(Integer.parseInt(arg1, 10), arg2);
    		break;
    		
    	case 14:
    		logger.info("Suspend Sequence => Transaction data PrintTwoNormal method");
    		break;

    	case 15:
    		logger.info("Suspend Sequence => Transaction data PrintImmediate method");

    		paramSepStart = 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg1 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		arg2 = Param.substring(paramSepStart, Param.length());
    		printImmediate(Integer.parseInt(arg1, 10), arg2);
    		break;
    		
    	case 16:
    		logger.info("Suspend Sequence => Transaction data CutPaper method");

    		arg1 = Param.substring(2, Param.length());
    		cutPaper(Integer.parseInt(arg1, 10));
    		break;
    		
    	case 17:
    		logger.info("Suspend Sequence => Transaction data RotatePrint method");

    		paramSepStart = 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg1 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		arg2 = Param.substring(paramSepStart, Param.length());
    		// Both fields must be decimal integers, unlike PrintNormal where the second is text.
    		rotatePrint(Integer.parseInt(arg1, 10), Integer.parseInt(arg2, 10));
    		break;
    		
    	case 18:
    		logger.info("Suspend Sequence => Transaction data PrintBarcode method");

    		paramSepStart = 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg1 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
        		logger.info("1");
    			break;
    		}
    		arg2 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
        		break;
    		}
    		arg3 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
        		break;
    		}
    		arg4 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
        		break;
    		}
    		arg5 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
        		break;
    		}
    		arg6 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		arg7 = Param.substring(paramSepStart, Param.length());
    		
    		// Seven fields need six separators. Only arg2 is passed as text; the other six must be
    		// decimal integers. Integer.parseInt without a radix is base 10, the same as the other
    		// cases.
    		printBarCode(Integer.parseInt(arg1),
    				arg2, Integer.parseInt(arg3), Integer.parseInt(arg4),
    				Integer.parseInt(arg5), Integer.parseInt(arg6),
    				Integer.parseInt(arg7));
    		break;
    		
    	case 19:
    		logger.info("Suspend Sequence => Transaction data PrintBitmap method");

    		paramSepStart = 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg1 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg2 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg3 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		arg4 = Param.substring(paramSepStart, Param.length());
    		
    		// Four fields need three separators, and arg2 is passed through as text.
    		printBitmap(Integer.parseInt(arg1),
    				arg2, Integer.parseInt(arg3),
    				Integer.parseInt(arg4));
    		break;
    		
    	case 20:
    		logger.info("Suspend Sequence => Transaction data TransactionPrint method");

    		paramSepStart = 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg1 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		arg2 = Param.substring(paramSepStart, Param.length());
    		transactionPrint(Integer.parseInt(arg1, 10),
    				Integer.parseInt(arg2, 10));
    		break;
    		
    	case 21:
    		logger.info("Suspend Sequence => Transaction data ValidateData method");

    		paramSepStart = 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg1 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		arg2 = Param.substring(paramSepStart, Param.length());
    		validateData(Integer.parseInt(arg1, 10), arg2);
    		break;
    		
    	case 22:
    		logger.info("Suspend Sequence => Transaction data setBitmap method");

    		paramSepStart = 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg1 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg2 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg3 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg4 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		arg5 = Param.substring(paramSepStart, Param.length());
    		// Five fields need four separators, and only arg3 stays text.
    		setBitmap(Integer.parseInt(arg1, 10),
    				Integer.parseInt(arg2, 10), arg3,
    				Integer.parseInt(arg4, 10),
    				Integer.parseInt(arg5, 10));
    		break;
    		
    	case 23:
    		logger.info("Suspend Sequence => Transaction data SetLogo method");

    		paramSepStart = 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg1 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		arg2 = Param.substring(paramSepStart, Param.length());
    		setLogo(Integer.parseInt(arg1, 10), arg2);
    		break;
    		
    	case 24:
    		logger.info("Suspend Sequence => Transaction data ChangePrintSide method");

    		arg1 = Param.substring(2, Param.length());
    		changePrintSide(Integer.parseInt(arg1, 10));
    		break;
    		
    	case 26:
    		logger.info("Suspend Sequence => Transaction data ClearPrintArea method");

    		clearPrintArea();
    		break;
    		
    	case 27:
    		logger.info("Suspend Sequence => Transaction data SetLogo method");

    		arg1 = Param.substring(2, Param.length());
    		pageModePrint(Integer.parseInt(arg1, 10));
    		break;
    		
    	case 28:
    		logger.info("Suspend Sequence => Transaction data PrintBitmap method");

    		paramSepStart = 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg1 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg2 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg3 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg4 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		arg5 = Param.substring(paramSepStart, Param.length());
    		// getBytes() with no argument encodes with the platform default charset, so these
    		// bytes depend on the JVM's setting.
    		bArg = arg2.getBytes();
    		printMemoryBitmap(Integer.parseInt(arg1, 10),
    				bArg,
    				Integer.parseInt(arg3, 10),
    				Integer.parseInt(arg4, 10),
    				Integer.parseInt(arg5, 10));
    		break;
    		
    	case 29:
    		logger.info("Suspend Sequence => Transaction data ClearOutput method");
    		
    		clearOutput();
    		break;
    		
    	case 30:
    		logger.info("Suspend Sequence => Transaction data DirectIO method");
    		
    		paramSepStart = 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg1 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		paramSepEnd = Param.indexOf("\1\2", paramSepStart);
    		if (paramSepEnd < 0) {
    			logger.info("1");
    			break;
    		}
    		arg2 = Param.substring(paramSepStart, paramSepEnd);
    		paramSepStart = paramSepEnd + 2;
    		arg3 = Param.substring(paramSepStart, Param.length());
    		
    		// Sizing by the length of arg2 is enough because every number needs at least one digit
    		// and a ";". Slots never reached stay 0, so the array passed on is as long as the
    		// string, not as the number count. Example: "12;3;" gives {12, 3, 0, 0, 0}.
    		iArg = new int[arg2.length()];
    		for (int i = 0; i < arg2.length(); i++)
    			iArg[i] = 0;
    		argNo = 0;
    		// arg2 は ";" 区切りの数値列
    		paramSepStart = 0;
    		for (int i = 0; i < arg2.length(); i++) {
    			// Every number must end with ";". Text after the last ";" is dropped, so "12;3"
    			// yields only 12. An empty field, as in ";;", makes parseInt throw.
    			paramSepEnd = arg2.indexOf(";", paramSepStart);
    			if (paramSepEnd < 0) {
        			logger.info("3");
        			break;
        		}
    			iArg[argNo] = Integer.parseInt(arg2.substring(paramSepStart, paramSepEnd));
    			paramSepStart = paramSepEnd + 1;
    			argNo++;
    		}
    		
    		// arg3 is everything after the second separator and is passed on unchanged.
    		directIO(Integer.parseInt(arg1), iArg, arg3);
    		break;
    		
    	// Method numbers without a case do nothing beyond the log line above.
    	default:
    		break;
    	}
    }
}
