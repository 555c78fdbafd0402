package jpos.toshibatec.posprinter.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.config.JposEntry;
import jpos.services.EventCallbacks;
import jpos.services.POSPrinterService111;
import jpos.toshibatec.posprinter.checkhealth.ICheckHealth;
import jpos.toshibatec.posprinter.checkhealth.POSPrinterCheckHealthFactory;
import jpos.toshibatec.posprinter.device.IPOSPrinterDeviceManager;
import jpos.toshibatec.posprinter.device.POSPrinterDeviceFactory;
import jpos.toshibatec.posprinter.directIO.IDirectIO;
import jpos.toshibatec.posprinter.directIO.POSPrinterDirectIOFactory;
import jpos.toshibatec.posprinter.event.IJavaPOSEventListener;
import jpos.toshibatec.posprinter.event.JavaPOSEventManager;
import jpos.toshibatec.posprinter.event.JavaPOSEventThread;
import jpos.toshibatec.posprinter.event.POSPrinterEventListenerFactory;
import jpos.toshibatec.posprinter.event.POSPrinterEventManagerFactory;
import jpos.toshibatec.posprinter.event.POSPrinterEventThreadFactory;
import jpos.toshibatec.posprinter.loader.JavaPOSServiceIF;
import jpos.toshibatec.posprinter.propdata.POSPrinterPropData;
import jpos.toshibatec.posprinter.setting.ISetting;
import jpos.toshibatec.posprinter.setting.POSPrinterSettingFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class POSPrinterService implements JavaPOSServiceIF,
        POSPrinterService111,
        JposConst,
        POSPrinterConst,
        POSPrinterServiceConst {

    private static Log logger = LogFactory.getLog(POSPrinterService.class);

    protected JposEntry                   entry = null;
    protected POSPrinterServiceDiscernment discernment = null;

    protected POSPrinterPropData         propdata = null;

    protected ISetting                   setting = null;
    protected IJavaPOSEventListener      eventListener = null;
    protected JavaPOSEventManager        eventMgr = null;
    protected JavaPOSEventThread         eventThread = null;
    protected ICheckHealth               chkHealth = null;
    protected IDirectIO                  directIO = null;
    protected IPOSPrinterDeviceManager   deviceMgr = null;


    public void markFeed(int type) throws JposException
    {
        String methodStr = "";
        String typeStr = "";
        String typeMsg = "";
        String exclusiveMsg = "";
        String exclusiveErrMsg = "";
        String disableErrMsg = "";
        String errorMsg = "";

        methodStr = "markFeed";
        switch (type) {
        case POSPrinterConst.PTR_MF_TO_TAKEUP:
            typeStr = "{PTR_MF_TO_TAKEUP}";
            break;
        case POSPrinterConst.PTR_MF_TO_CUTTER:
            typeStr = "{PTR_MF_TO_CUTTER}";
            break;
        case POSPrinterConst.PTR_MF_TO_CURRENT_TOF:
            typeStr = "{PTR_MF_TO_CURRENT_TOF}";
            break;
        case POSPrinterConst.PTR_MF_TO_NEXT_TOF:
            typeStr = "{PTR_MF_TO_NEXT_TOF}";
            break;
        }
        typeMsg = typeStr + type;

        logger.info(">>> " + methodStr + "(" + typeMsg + ")");
        try {
            if (! propdata.getClaimed()) {
                exclusiveMsg = "authority error(Exclusive).";
                exclusiveErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", exclusiveMsg, "?????");
                throw new JposException(JposConst.JPOS_E_NOTCLAIMED,
                                        exclusiveErrMsg);
            }

            if (! propdata.getDeviceEnabled()) {
                disableErrMsg = "authority error(Disable).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", disableErrMsg, "?????");
                throw new JposException(JposConst.JPOS_E_DISABLED,
                                        errorMsg);
            }

            switch (type) {
            case POSPrinterConst.PTR_MF_TO_TAKEUP:
                if ((propdata.getCapRecMarkFeed() & POSPrinterConst.PTR_MF_TO_TAKEUP) <= 0) {
                    errorMsg = "not support(TO_TAKEUP).";
                    errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            errorMsg);
                }
                break;
            case POSPrinterConst.PTR_MF_TO_CUTTER:
                if ((propdata.getCapRecMarkFeed() & POSPrinterConst.PTR_MF_TO_CUTTER) <= 0) {
                    errorMsg = "not support(TO_CUTTER).";
                    errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            errorMsg);
                }
                break;
            case POSPrinterConst.PTR_MF_TO_CURRENT_TOF:
                if ((propdata.getCapRecMarkFeed() & POSPrinterConst.PTR_MF_TO_CURRENT_TOF) <= 0) {
                    errorMsg = "not support(TO_CURRENT_TOF).";
                    errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            errorMsg);
                }
                break;
            case POSPrinterConst.PTR_MF_TO_NEXT_TOF:
                if ((propdata.getCapRecMarkFeed() & POSPrinterConst.PTR_MF_TO_NEXT_TOF) <= 0) {
                    errorMsg = "not support(TO_NEXT_TOF).";
                    errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            errorMsg);
                }
                break;
            default:
                errorMsg = "parameter error(type).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        errorMsg);
            }

            deviceMgr.markFeed(type);

        } catch (JposException jpose) {
            String errMsg = null;
            String javaposCode = null;

            javaposCode = jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended();
            errMsg = "<<< " + methodStr + "(" + typeMsg + ") error. [" + javaposCode + "]";
            logger.error(errMsg);
            throw jpose;
        } catch (Exception e) {
            String errMsg = null;
            String errorCode = null;
            String errCode = "300";
            String exMsg = null;

            errMsg = e.getMessage();
            exMsg = POSPrinterServiceDiscernment.makeExcMsg(errCode, errMsg, "?????");
            JposException jpose = new JposException(JposConst.JPOS_E_FAILURE, exMsg, e);
            errorCode = jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended();
            errMsg = "<<< " + methodStr + "(" + typeMsg + ") error. [" + errorCode + "]";
            logger.error(errMsg);
            throw jpose;
        }
        logger.info("<<< " + methodStr + "(" + typeMsg + ") successful." );
    }

    public void clearPrintArea() throws JposException
    {
        String methodStr = "";
        String exclusiveMsg = "";
        String exclusiveErrMsg = "";
        String disableErrMsg = "";
        String errorMsg = "";

        methodStr = "clearPrintArea";

        logger.info(">>> " + methodStr + "()");
        try {
            if (! propdata.getClaimed()) {
                exclusiveMsg = "authority error(Exclusive).";
                exclusiveErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", exclusiveMsg, "?????");
                throw new JposException(JposConst.JPOS_E_NOTCLAIMED,
                                        exclusiveErrMsg);
            }

            if (! propdata.getDeviceEnabled()) {
                disableErrMsg = "authority error(Disable).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", disableErrMsg, "?????");
                throw new JposException(JposConst.JPOS_E_DISABLED,
                                        errorMsg);
            }

            switch (propdata.getPageModeStation()) {
            case POSPrinterConst.PTR_S_RECEIPT:
                if (! propdata.getCapRecPageMode()) {
                    errorMsg = "not support(RECEIPT+PAGEMODE).";
                    errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            errorMsg);
                }
                break;
            case POSPrinterConst.PTR_S_SLIP:
                if (! propdata.getCapSlpPageMode()) {
                    errorMsg = "not support(SLIP+PAGEMODE).";
                    errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            errorMsg);
                }
                break;
            default:
                errorMsg = "property value error(PageModeStation[" + propdata.getPageModeStation() + "]).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        errorMsg);
            }

            deviceMgr.clearPrintArea();

        } catch (JposException jpose) {
            String errMsg = null;
            String javaposCode = null;

            javaposCode = jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended();
            errMsg = "<<< " + methodStr + "() error. [" + javaposCode + "]";
            logger.error(errMsg);
            throw jpose;
        } catch (Exception e) {
            String errMsg = null;
            String errorCode = null;
            String errCode = "300";
            String exMsg = null;

            errMsg = e.getMessage();
            exMsg = POSPrinterServiceDiscernment.makeExcMsg(errCode, errMsg, "?????");
            JposException jpose = new JposException(JposConst.JPOS_E_FAILURE, exMsg, e);
            errorCode = jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended();
            errMsg = "<<< " + methodStr + "() error. [" + errorCode + "]";
            logger.error(errMsg);
            throw jpose;
        }
        logger.info("<<< " + methodStr + "() successful." );
    }

    public void pageModePrint(int control) throws JposException
    {
        String methodStr = "";
        String typeStr = "";
        String typeMsg = "";
        String exclusiveMsg = "";
        String exclusiveErrMsg = "";
        String disableErrMsg = "";
        String errorMsg = "";

        boolean controlFlg = true;

        methodStr = "pageModePrint";
        switch (control) {
        case POSPrinterConst.PTR_PM_PAGE_MODE:
            typeStr = "{PTR_PM_PAGE_MODE}";
            break;
        case POSPrinterConst.PTR_PM_PRINT_SAVE:
            typeStr = "{PTR_PM_PRINT_SAVE}";
            break;
        case POSPrinterConst.PTR_PM_NORMAL:
            typeStr = "{PTR_PM_NORMAL}";
            break;
        case POSPrinterConst.PTR_PM_CANCEL:
            typeStr = "{PTR_PM_CANCEL}";
            break;
        default:
            typeStr  = "";
            controlFlg = false;
        }
        typeMsg = typeStr + control;

        logger.info(">>> " + methodStr + "(" + typeMsg + ")");
        try {
            if (! propdata.getClaimed()) {
                exclusiveMsg = "authority error(Exclusive).";
                exclusiveErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", exclusiveMsg, "?????");
                throw new JposException(JposConst.JPOS_E_NOTCLAIMED,
                                        exclusiveErrMsg);
            }

            if (! propdata.getDeviceEnabled()) {
                disableErrMsg = "authority error(Disable).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", disableErrMsg, "?????");
                throw new JposException(JposConst.JPOS_E_DISABLED,
                                        errorMsg);
            }

            switch (propdata.getPageModeStation()) {
            case POSPrinterConst.PTR_S_RECEIPT:
                if (! propdata.getCapRecPageMode()) {
                    errorMsg = "not support(RECEIPT+PAGEMODE).";
                    errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            errorMsg);
                }
                break;
            case POSPrinterConst.PTR_S_SLIP:
                if (! propdata.getCapSlpPageMode()) {
                    errorMsg = "not support(SLIP+PAGEMODE).";
                    errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            errorMsg);
                }
                break;
            default:
                errorMsg = "property value error(PageModeStation[" + propdata.getPageModeStation() + "]).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        errorMsg);
            }

            if (controlFlg != true) {
                errorMsg = "parameter error(control).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        errorMsg);
            }

            deviceMgr.pageModePrint(control);

        } catch (JposException jpose) {
            String errMsg = null;
            String javaposCode = null;

            javaposCode = jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended();
            errMsg = "<<< " + methodStr + "(" + typeMsg + ") error. [" + javaposCode + "]";
            logger.error(errMsg);
            throw jpose;
        } catch (Exception e) {
            String errMsg = null;
            String errorCode = null;
            String errCode = "300";
            String exMsg = null;

            errMsg = e.getMessage();
            exMsg = POSPrinterServiceDiscernment.makeExcMsg(errCode, errMsg, "?????");
            JposException jpose = new JposException(JposConst.JPOS_E_FAILURE, exMsg, e);
            errorCode = jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended();
            errMsg = "<<< " + methodStr + "(" + typeMsg + ") error. [" + errorCode + "]";
            logger.error(errMsg);
            throw jpose;
        }
        logger.info("<<< " + methodStr + "(" + typeMsg + ") successful." );
    }

    public void printMemoryBitmap(int station, byte[] bitmap, int type,
                                  int width, int alignment) throws JposException
    {
        String methodStr = "";
        String stationStr = "";
        String stationMsg = "";
        String typeStr = "";
        String typeMsg = "";
        String widthStr = "";
        String widthMsg = "";
        String alignmentStr = "";
        String alignmentMsg = "";
        String paramStr = "";
        String paramMsg = "";
        String exclusiveMsg = "";
        String exclusiveErrMsg = "";
        String disableErrMsg = "";
        String errorMsg = "";

        int widthAllValue = 0;
        int alignmentAllValue = 0;

        boolean typeFlg = true;

        methodStr = "printMemoryBitmap";
        switch (station) {
        case POSPrinterConst.PTR_S_RECEIPT:
            stationStr = "{PTR_S_RECEIPT}";
            break;
        case POSPrinterConst.PTR_S_SLIP:
            stationStr = "{PTR_S_SLIP}";
            break;
        default:
            stationStr = "";
        }
        stationMsg = stationStr + station;
        switch (type) {
        case POSPrinterConst.PTR_BMT_BMP:
            typeStr = "{PTR_BMT_BMP}";
            break;
        case POSPrinterConst.PTR_BMT_JPEG:
            typeStr = "{PTR_BMT_JPEG}";
            break;
        case POSPrinterConst.PTR_BMT_GIF:
            typeStr = "{PTR_BMT_GIF}";
            break;
        default:
            typeStr = "";
            typeFlg = false;
        }
        typeMsg = typeStr + type;
        switch (width) {
        case POSPrinterConst.PTR_BM_ASIS:
            widthStr = "{PTR_BM_ASIS}";
            break;
        default:
            widthStr = "";
        }
        widthMsg = widthStr + width;
        switch (alignment) {
        case POSPrinterConst.PTR_BM_LEFT:
            alignmentStr = "{PTR_BM_LEFT}";
            break;
        case POSPrinterConst.PTR_BM_CENTER:
            alignmentStr = "{PTR_BM_CENTER}";
            break;
        case POSPrinterConst.PTR_BM_RIGHT:
            alignmentStr = "{PTR_BM_RIGHT}";
            break;
        default:
            alignmentStr = "";
        }
        alignmentMsg = alignmentStr + alignment;
        paramStr = stationMsg + ", " + "data" + ", " + typeMsg + ", " + widthMsg + ", " + alignmentMsg;
        paramMsg = paramStr;

        logger.info(">>> " + methodStr + "(" + paramMsg + ")");
        try {
            if (! propdata.getClaimed()) {
                exclusiveMsg = "authority error(Exclusive).";
                exclusiveErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", exclusiveMsg, "?????");
                throw new JposException(JposConst.JPOS_E_NOTCLAIMED,
                                        exclusiveErrMsg);
            }

            if (! propdata.getDeviceEnabled()) {
                disableErrMsg = "authority error(Disable).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", disableErrMsg, "?????");
                throw new JposException(JposConst.JPOS_E_DISABLED,
                                        errorMsg);
            }

            switch (station) {
            case POSPrinterConst.PTR_S_RECEIPT:
                if (! propdata.getCapRecBitmap()) {
                    errorMsg = "not support(RECEIPT).";
                    errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            errorMsg);
                }
                break;
            case POSPrinterConst.PTR_S_SLIP:
                if (! propdata.getCapSlpBitmap()) {
                    errorMsg = "not support(SLIP).";
                    errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            errorMsg);
                }
                break;
            default:
                errorMsg = "parameter error(station).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        errorMsg);
            }
            if (typeFlg != true) {
                errorMsg = "parameter error(type).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        errorMsg);
            }
            if (! ((width > 0) || (width == POSPrinterConst.PTR_BM_ASIS))) {
                errorMsg = "parameter error(width).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        errorMsg);
            }
            if (! ((alignment >= 0) ||
                    (alignment == POSPrinterConst.PTR_BM_LEFT) ||
                    (alignment == POSPrinterConst.PTR_BM_CENTER) ||
                    (alignment == POSPrinterConst.PTR_BM_RIGHT))) {
                errorMsg = "parameter error(alignment).";
                errorMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errorMsg, "?????");
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        errorMsg);
            }

            if (width == POSPrinterConst.PTR_BM_ASIS) {
                widthAllValue = width;
            } else {
                widthAllValue = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), width, 0);
            }
            switch (alignment) {
            case POSPrinterConst.PTR_BM_LEFT:
                alignmentAllValue = alignment;
                break;
            case POSPrinterConst.PTR_BM_CENTER:
                alignmentAllValue = alignment;
                break;
            case POSPrinterConst.PTR_BM_RIGHT:
                alignmentAllValue = alignment;
                break;
            default:
                if (alignment >= 0) {
                    alignmentAllValue = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), alignment, 0);
                } else {
                    alignmentAllValue = alignment;
                }
            }

            deviceMgr.printMemoryBitmap(station, bitmap, type, widthAllValue, alignmentAllValue);

        } catch (JposException jpose) {
            String errMsg = null;
            String javaposCode = null;

            javaposCode = jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended();
            errMsg = "<<< " + methodStr + "(" + paramMsg + ") error. [" + javaposCode + "]";
            logger.error(errMsg);
            throw jpose;
        } catch (Exception e) {
            String errMsg = null;
            String errorCode = null;
            String errCode = "300";
            String exMsg = null;

            errMsg = e.getMessage();
            exMsg = POSPrinterServiceDiscernment.makeExcMsg(errCode, errMsg, "?????");
            JposException jpose = new JposException(JposConst.JPOS_E_FAILURE, exMsg, e);
            errorCode = jpose.getErrorCode() + ", " + jpose.getErrorCodeExtended();
            errMsg = "<<< " + methodStr + "(" + paramMsg + ") error. [" + errorCode + "]";
            logger.error(errMsg);
            throw jpose;
        }
        logger.info("<<< " + methodStr + "(" + paramMsg + ") successful.");
    }


    private void createClass(String logicalName, EventCallbacks cb) throws JposException
    {
        String createMsg = "";
        String validMsg = "";

        createMsg = "createClass";
        logger.debug("  > createClass start.");
        discernment = POSPrinterServiceDiscernment.getInstance(logicalName, cb);
        logger.debug(String.valueOf(discernment));
        propdata = POSPrinterPropData.getInstance(discernment);
        propdata.primitive();
        setting = POSPrinterSettingFactory.getInstance(discernment);
        eventMgr = POSPrinterEventManagerFactory.getInstance(discernment, null);

        setting.setEntry(entry);
        setting.retrieveSettingAll();

        try {
            validMsg = "EventManager class";
            logger.debug("Create Event Manager.");
            eventListener = POSPrinterEventListenerFactory.getInstance(discernment, cb);
            validMsg = "CheckHealth class";
            logger.debug("Create CheckHealth.");
            chkHealth = POSPrinterCheckHealthFactory.getInstance(discernment);
            validMsg = "DeviceManager class";
            logger.debug("Create DeviceManager.");
            deviceMgr = POSPrinterDeviceFactory.getInstance(discernment);
            validMsg = "DirectIO class";
            logger.debug("Create DirectIO.");
            directIO = POSPrinterDirectIOFactory.getInstance(discernment);
        } catch (Exception cnfe) {
            String errMsg = null;

            errMsg = createMsg + "() Load " + validMsg + " failure.";
            errMsg = POSPrinterServiceDiscernment.makeExcMsg("000", errMsg, "?????");
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    errMsg);
        }
        logger.debug("Create EventListener.");
        eventMgr.setEventListener(eventListener);
        eventThread = POSPrinterEventThreadFactory.getInstance(discernment, eventListener);

        logger.debug("  < createClass successful.");
    }

    private void deleteClass()
    {
        if (eventThread != null) {
            POSPrinterEventThreadFactory.deleteInstance(discernment);
            eventThread = null;
        }
        if (directIO != null) {
            POSPrinterDirectIOFactory.deleteInstance(discernment);
            directIO = null;
        }
        if (deviceMgr != null) {
            POSPrinterDeviceFactory.deleteInstance(discernment);
            deviceMgr = null;
        }
        if (chkHealth != null) {
            POSPrinterCheckHealthFactory.deleteInstance(discernment);
            chkHealth = null;
        }
        if (eventListener != null) {
            POSPrinterEventListenerFactory.deleteInstance(discernment);
            eventListener = null;
        }
        if (eventMgr != null) {
            POSPrinterEventManagerFactory.deleteInstance(discernment);
            eventMgr = null;
        }
        if (setting != null) {
            POSPrinterSettingFactory.deleteInstance(discernment);
            setting = null;
        }
        if (propdata != null) {
            POSPrinterPropData.deleteInstance(discernment);
            propdata = null;
        }
        if (discernment != null) {
            POSPrinterServiceDiscernment.deleteInstance(discernment.getLogicalName(),
                    discernment.getEventCallbacks());
            discernment = null;
        }
    }

    private void initDeviceProperty()
    {
        propdata.setPhysicalDeviceDescription(deviceMgr.getPhysicalDeviceDescription());
        propdata.setPhysicalDeviceName(deviceMgr.getPhysicalDeviceName());

        initDevicePropertyCap();
        initDevicePropertyCapJrn();
        initDevicePropertyCapRec();
        initDevicePropertyCapSlp();
        initDevicePropertyElse();

        deviceMgr.initProperty();
    }

    private void initDevicePropertyCap()
    {
        propdata.setCapCompareFirmwareVersion(deviceMgr.getCapCompareFirmwareVersion());
        propdata.setCapPowerReporting(deviceMgr.getCapPowerReporting());
        propdata.setCapStatisticsReporting(deviceMgr.getCapStatisticsReporting());
        propdata.setCapUpdateFirmware(deviceMgr.getCapUpdateFirmware());
        propdata.setCapUpdateStatistics(deviceMgr.getCapUpdateStatistics());

        propdata.setCapCharacterSet(deviceMgr.getCapCharacterSet());
        propdata.setCapConcurrentJrnRec(deviceMgr.getCapConcurrentJrnRec());
        propdata.setCapConcurrentJrnSlp(deviceMgr.getCapConcurrentJrnSlp());
        propdata.setCapConcurrentPageMode(deviceMgr.getCapConcurrentPageMode());
        propdata.setCapConcurrentRecSlp(deviceMgr.getCapConcurrentRecSlp());
        propdata.setCapCoverSensor(deviceMgr.getCapCoverSensor());
        propdata.setCapMapCharacterSet(deviceMgr.getCapMapCharacterSet());
        propdata.setCapTransaction(deviceMgr.getCapTransaction());
    }

    private void initDevicePropertyCapJrn()
    {
        propdata.setCapJrnPresent(deviceMgr.getCapJrnPresent());
        propdata.setCapJrn2Color(deviceMgr.getCapJrn2Color());
        propdata.setCapJrnBold(deviceMgr.getCapJrnBold());
        propdata.setCapJrnDhigh(deviceMgr.getCapJrnDhigh());
        propdata.setCapJrnDwide(deviceMgr.getCapJrnDwide());
        propdata.setCapJrnDwideDhigh(deviceMgr.getCapJrnDwideDhigh());
        propdata.setCapJrnEmptySensor(deviceMgr.getCapJrnEmptySensor());
        propdata.setCapJrnItalic(deviceMgr.getCapJrnItalic());
        propdata.setCapJrnNearEndSensor(deviceMgr.getCapJrnNearEndSensor());
        propdata.setCapJrnUnderline(deviceMgr.getCapJrnUnderline());

        propdata.setCapJrnCartridgeSensor(deviceMgr.getCapJrnCartridgeSensor());
        propdata.setCapJrnColor(deviceMgr.getCapJrnColor());
    }

}
