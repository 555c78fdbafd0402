/*
 * Adds the two-sided printing directIO commands to the base handler it extends. IsSupport accepts
 * codes 101 to 105, 115 and 116 itself and asks the base class about any other code.
 * directIOAction refuses unsupported codes, and refuses any command while the shared
 * DoubleSideInfo reports transaction mode 1 to 4. Codes 101 to 105 go to handlers that check
 * claim, enable state, async-write busy and data[0], then write a cloned command array through the
 * device manager; 115 and 116 go straight to the device manager, and the rest go to the base
 * class.
 */
package jpos.toshibatec.posprinter.directIO;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.toshibatec.posprinter.device.BFPDeviceConst;
import jpos.toshibatec.posprinter.device.DoubleSideInfo;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementing the constant interfaces lets the code use the JavaPOS error codes, COMMAND_SUPPORT
 * and the device command arrays such as DEV_CMD_TPS_Front without qualification.
 */
public class BFPDirectIO extends POSPrinterDirectIO implements JposConst, POSPrinterConst, POSPrinterServiceConst, BFPDeviceConst {
    /**
     * The log category is taken from the base class, so this class writes to the same log as
     * POSPrinterDirectIO.
     */
    private static Log logger = LogFactory.getLog(POSPrinterDirectIO.class);
    /**
     * Double-sided printing state fetched for this service instance; directIOAction reads its
     * transaction mode, and the printing-mode and side handlers write mode and logo values into
     * it.
     */
    protected DoubleSideInfo dsInfo = null;

    /**
     * The base constructor runs first and sets deviceMgr and propdata from the same service
     * instance, then the double-sided state is fetched the same way.
     */
    public BFPDirectIO(POSPrinterServiceDiscernment abstPOSPrinterInstance) {
        super(abstPOSPrinterInstance);
        dsInfo = DoubleSideInfo.getInstance(abstPOSPrinterInstance);
    }

    /**
     * Clears dsInfo, then lets the base class clear deviceMgr and propdata; every handler
     * dereferences these fields, so the object must not be used after this call.
     */
    public void destructor() {
        dsInfo = null;

        super.destructor();
    }

    //---------------------------
    // サービスメソッド
    //---------------------------
    /**********
     * :IsSupport:引数のdirectIOCommandのコマンドをサポートしているか否かを返す
     * 　　　　   引数：
     * 　　　　  【I】name
     * 　　　　   【I】directIOCommand
     * 　　　　   【O】data
     * 　　　　   【I/O】object
     * 戻り値：COMMAND_SUPPORT:サポート,COMMAND_NOT_SUPPORT:未サポート
     *********/
    public int IsSupport(String name, int directIOCommand, int data[], Object object) {
        // The result is COMMAND_SUPPORT or whatever the base class answers: for example 103 gives
        // COMMAND_SUPPORT, 5 reaches the base class and is supported there, and 200 ends as
        // COMMAND_NOT_SUPPORT.
        int ret = 0;

        switch (directIOCommand) {
        case 101:
        case 102:
        case 103:
        case 104:
        case 105:
        case 115:
        case 116:
            ret = COMMAND_SUPPORT;
            break;

        default:
            // Delegating keeps the base commands 1 and 5 available through this subclass.
            ret = super.IsSupport(name, directIOCommand, data, object);
            break;
        } //switch

        return ret;
    }

    /*****
     * :directIOAction:引数のdirectIOCommandの処理を行う
     * 　　　　   引数：
     * 　　　　  【I】name
     * 　　　　   【I】directIOCommand
     * 　　　　   【O】data
     * 　　　　   【I/O】object
     * 戻り値：
     ***/
    public void directIOAction(String name, int directIOCommand, int data[], Object object) throws JposException {
        String MethodName = "";
        String ErrCode = "";
        String ErrMsg = "";
        int TransMode = 0;

        //対応している機能か検索する
        if (IsSupport(name, directIOCommand, data, object) != COMMAND_SUPPORT) {
            // The support check comes first, so an unknown code is refused with JPOS_E_ILLEGAL
            // before dsInfo or the device is touched.
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support command.", "?????");
            throw new JposException(JPOS_E_ILLEGAL, ErrMsg);
        }

        // While the transaction mode is 1, 2, 3 or 4, every command is refused, including the base
        // commands and the pass-through codes 115 and 116. For example, mode 2 yields
        // JPOS_E_ILLEGAL with the message Transaction mode now, while mode 0 lets the dispatch go
        // ahead.
        TransMode = dsInfo.get2STTrnMode();

        if ((TransMode == 1) || (TransMode == 2) || (TransMode == 3) || (TransMode == 4)) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("300", "Transaction mode now.", "?????");
            throw new JposException(JPOS_E_ILLEGAL, ErrMsg);
        }

        //directIOCommandによって処理を分ける
        switch (directIOCommand) {
        // Each of the codes 101 to 105 has its own handler that repeats the claim, enable, busy
        // and data checks before writing anything.
        case 101:
            try {
                directIO2STSetPrintingMode(data, object);
            } catch (JposException e) {
                // The catch blocks only rethrow, so each handler's JposException reaches the
                // caller unchanged.
                throw e;
            }
            break;

        case 102:
            try {
                directIO2STSetPrintingSide(data, object);
            } catch (JposException e) {
                throw e;
            }
            break;

        case 103:
            try {
                directIO2STSetUpsideDown(data, object);
            } catch (JposException e) {
                throw e;
            }
            break;

        case 104:
            try {
                directIO2STSwapPrintingSide(data, object);
            } catch (JposException e) {
                throw e;
            }
            break;

        case 105:
            try {
                directIO2STPreDefine(data, object);
            } catch (JposException e) {
                throw e;
            }
            break;

        // Code 115 falls through to 116; both hand data and object to the device manager as given,
        // with no claim, enable or parameter checks in this class.
        case 115:

        case 116:

        	try {
        		deviceMgr.directIO(directIOCommand, data, object);
        	} catch (JposException e) {
        		throw e;
        	}
        	break;

        default: {
            try {
                // Only codes 1 and 5 can arrive here, because any other code has already failed
                // the support check; the base class handles them.
                super.directIOAction(name, directIOCommand, data, object);
            } catch (JposException e) {
                throw e;
            }
        }
        } //end switch
    } ///directIOAction

    /*********
     * :directIO2STSetPrintingMode:[ TPTR_2STCMD_SET_PRINTINGMODE ] 2面印字指定。
     *********/
    public void directIO2STSetPrintingMode(int data[], Object object) throws JposException {
        String MethodName = "";
        String ErrCode = "";
        String ErrMsg = "";
        byte[] buf = null;

        //排他権無し
        if (!propdata.getClaimed()) {
            // The checks run in a fixed order and the first failure wins: not claimed gives
            // JPOS_E_NOTCLAIMED, then disabled gives JPOS_E_DISABLED, then a busy device gives
            // JPOS_E_BUSY, then a bad data array gives JPOS_E_ILLEGAL.
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
            throw new JposException(JPOS_E_NOTCLAIMED, ErrMsg);
        }

        //デバイス無効
        if (!propdata.getDeviceEnabled()) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
            throw new JposException(JPOS_E_DISABLED, ErrMsg);
        }

        //非同期書き込み中
        if (((Boolean) deviceMgr.deviceIOCtrl(10, null)).booleanValue()) {
            // The device manager's control query with code 10 returns a Boolean; true is treated
            // as an asynchronous write still running, so the command is refused rather than
            // written.
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("300", "Async write now.", "?????");
            throw new JposException(JPOS_E_BUSY, ErrMsg);
        }

        // Only data[0] is read, so data must be non-null and hold at least one element; any extra
        // elements are ignored.
        if (data == null) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).", "?????");
            throw new JposException(JPOS_E_ILLEGAL, ErrMsg);
        }

        if (data.length < 1) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).", "?????");
            throw new JposException(JPOS_E_ILLEGAL, ErrMsg);
        }

        logger.info("    TPTR_2STCMD_SET_PRINTINGMODE start" + "(data[0]=" + data[0] + ")");

        try {
            // data[0] picks the printing mode: 0 writes DEV_CMD_2ST_PrintingMode0 and stores 5 as
            // both DIO and return mode. Values 1, 2 and 3 write their own command and store the
            // same number, so data[0] = 3 leaves both modes at 3.
            switch (data[0]) {
            case 0:
                // The constant array is cloned so writeDevice receives its own buffer and the
                // shared constant stays as it was.
                buf = DEV_CMD_2ST_PrintingMode0.clone();
                deviceMgr.writeDevice(buf);
                // The modes are stored only after writeDevice returns, so a write that throws
                // leaves the stored modes unchanged.
                dsInfo.set2STDIOMode(5);
                dsInfo.set2STRetMode(5);
                break;

            case 1:
                buf = DEV_CMD_2ST_PrintingMode1.clone();
                deviceMgr.writeDevice(buf);
                dsInfo.set2STDIOMode(1);
                dsInfo.set2STRetMode(1);
                break;

            case 2:
                buf = DEV_CMD_2ST_PrintingMode2.clone();
                deviceMgr.writeDevice(buf);
                dsInfo.set2STDIOMode(2);
                dsInfo.set2STRetMode(2);
                break;

            case 3:
                buf = DEV_CMD_2ST_PrintingMode3.clone();
                deviceMgr.writeDevice(buf);
                dsInfo.set2STDIOMode(3);
                dsInfo.set2STRetMode(3);
                break;

            default:
                // Any other value, such as -1 or 4, is refused before anything is written or
                // stored.
                ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, ErrMsg);
            } //switch

            // The logo flag is reset to 0 only after a valid mode was written and stored.
            dsInfo.setSTLogoFlag((byte) 0);
        } //try
        catch (JposException e) {
            // Logged and rethrown so the caller still gets the original error code.
            logger.error("    TPTR_2STCMD_SET_PRINTINGMODE error.");
            throw e;
        }

        // Reached only when the switch completed without an exception.
        logger.error("    TPTR_2STCMD_SET_PRINTINGMODE successful.");
    } //directIO2STSetPrintingMode

    /*********
     * :directIO2STSetPrintingSide:[ TPTR_2STCMD_SET_PRINTINGSIDE ] 印字面を指定します
     *********/
    public void directIO2STSetPrintingSide(int data[], Object object) throws JposException {
        String MethodName = "";
        String ErrCode = "";
        String ErrMsg = "";
        byte[] buf = null;

        //排他権無し
        if (!propdata.getClaimed()) {
            // Same check order as the printing-mode handler: claim, enable, busy, then data.
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
            throw new JposException(JPOS_E_NOTCLAIMED, ErrMsg);
        }

        //デバイス無効
        if (!propdata.getDeviceEnabled()) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
            throw new JposException(JPOS_E_DISABLED, ErrMsg);
        }

        //非同期書き込み中
        if (((Boolean) deviceMgr.deviceIOCtrl(10, null)).booleanValue()) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("300", "Async write now.", "?????");
            throw new JposException(JPOS_E_BUSY, ErrMsg);
        }

        if (data == null) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).", "?????");
            throw new JposException(JPOS_E_ILLEGAL, ErrMsg);
        }

        if (data.length < 1) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).", "?????");
            throw new JposException(JPOS_E_ILLEGAL, ErrMsg);
        }

        logger.info("    TPTR_2STCMD_SET_PRINTINGSIDE start" + "(data[0]=" + data[0] + ")");

        try {
            // 0 writes DEV_CMD_TPS_Front and 1 writes DEV_CMD_TPS_Back. Unlike the printing-mode
            // handler, no mode is stored in dsInfo; only the logo flag is reset after a successful
            // write.
            switch (data[0]) {
            case 0:
                buf = DEV_CMD_TPS_Front.clone();
                deviceMgr.writeDevice(buf);
                break;

            case 1:
                buf = DEV_CMD_TPS_Back.clone();
                deviceMgr.writeDevice(buf);
                break;

            default:
                // Values other than 0 and 1 are refused before any write, so the logo flag is left
                // as it was.
                ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, ErrMsg);
            } //switch

            dsInfo.setSTLogoFlag((byte) 0);
        } //try
        catch (JposException e) {
            logger.error("    TPTR_2STCMD_SET_PRINTINGSIDE error.");
            throw e;
        }

        logger.error("    TPTR_2STCMD_SET_PRINTINGSIDE successful.");
    } //directIO2STSetPrintingSide

    /*********
     * :directIO2STSetUpsideDown:[ TPTR_2STCMD_SET_UPSIDEDOWN ]  上下印字面切り替えを指定します
     *********/
    public void directIO2STSetUpsideDown(int data[], Object object) throws JposException {
        String MethodName = "";
        String ErrCode = "";
        String ErrMsg = "";
        byte[] buf = null;

        //排他権無し
        if (!propdata.getClaimed()) {
            // The refusal order matches the other handlers, so a caller sees JPOS_E_NOTCLAIMED
            // before JPOS_E_DISABLED or JPOS_E_BUSY.
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
            throw new JposException(JPOS_E_NOTCLAIMED, ErrMsg);
        }

        //デバイス無効
        if (!propdata.getDeviceEnabled()) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
            throw new JposException(JPOS_E_DISABLED, ErrMsg);
        }

        //非同期書き込み中
        if (((Boolean) deviceMgr.deviceIOCtrl(10, null)).booleanValue()) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("300", "Async write now.", "?????");
            throw new JposException(JPOS_E_BUSY, ErrMsg);
        }

        if (data == null) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).", "?????");
            throw new JposException(JPOS_E_ILLEGAL, ErrMsg);
        }

        if (data.length < 1) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).", "?????");
            throw new JposException(JPOS_E_ILLEGAL, ErrMsg);
        }

        logger.info("    TPTR_2STCMD_SET_UPSIDEDOWN start" + "(data[0]=" + data[0] + ")");

        try {
            // data[0] picks one of four command arrays named for the enable or cancel state of the
            // front and back sides: 0 cancels both, 1 enables front only, 2 enables back only, 3
            // enables both. Neither modes nor the logo flag in dsInfo are touched.
            switch (data[0]) {
            case 0:
                buf = DEV_CMD_UDP_FrontCancel_BackCancel.clone();
                deviceMgr.writeDevice(buf);
                break;

            case 1:
                buf = DEV_CMD_UDP_FrontEnable_BackCancel.clone();
                deviceMgr.writeDevice(buf);
                break;

            case 2:
                buf = DEV_CMD_UDP_FrontCancel_BackEnable.clone();
                deviceMgr.writeDevice(buf);
                break;

            case 3:
                buf = DEV_CMD_UDP_FrontEnable_BackEnable.clone();
                deviceMgr.writeDevice(buf);
                break;

            default:
                // Values outside 0 to 3 are refused with JPOS_E_ILLEGAL before any write.
                ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, ErrMsg);
            } //switch
        } //try
        catch (JposException e) {
            logger.error("    TPTR_2STCMD_SET_UPSIDEDOWN error.");
            throw e;
        }

        logger.error("    TPTR_2STCMD_SET_UPSIDEDOWN successful.");
    } //directIO2STSetUpsideDown

    /*********
     * :directIO2STSwapPrintingSide:[ TPTR_2STCMD_SWAPPRINTINGSIDE ]  2面印字面を入れ替えを指定します
     *********/
    public void directIO2STSwapPrintingSide(int data[], Object object) throws JposException {
        String MethodName = "";
        String ErrCode = "";
        String ErrMsg = "";
        byte[] buf = null;

        //排他権無し
        if (!propdata.getClaimed()) {
            // Claim and enable are checked before the busy query reaches the device manager, as in
            // the other handlers.
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
            throw new JposException(JPOS_E_NOTCLAIMED, ErrMsg);
        }

        //デバイス無効
        if (!propdata.getDeviceEnabled()) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
            throw new JposException(JPOS_E_DISABLED, ErrMsg);
        }

        //非同期書き込み中
        if (((Boolean) deviceMgr.deviceIOCtrl(10, null)).booleanValue()) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("300", "Async write now.", "?????");
            throw new JposException(JPOS_E_BUSY, ErrMsg);
        }

        if (data == null) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).", "?????");
            throw new JposException(JPOS_E_ILLEGAL, ErrMsg);
        }

        if (data.length < 1) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).", "?????");
            throw new JposException(JPOS_E_ILLEGAL, ErrMsg);
        }

        logger.info("    TPTR_2STCMD_SWAPPRINTINGSIDE start" + "(data[0]=" + data[0] + ")");

        try {
            // 0 writes DEV_CMD_Swap_FrontBack_Cancel and 1 writes DEV_CMD_Swap_FrontBack_Enable;
            // dsInfo is not changed.
            switch (data[0]) {
            case 0:
                buf = DEV_CMD_Swap_FrontBack_Cancel.clone();
                deviceMgr.writeDevice(buf);

                break;

            case 1:
                buf = DEV_CMD_Swap_FrontBack_Enable.clone();
                deviceMgr.writeDevice(buf);

                break;

            default:
                // Any other value is refused before a write.
                ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, ErrMsg);
            } //switch
        } //try
        catch (JposException e) {
            logger.error("    TPTR_2STCMD_SWAPPRINTINGSIDE error.");
            throw e;
        }

        logger.error("    TPTR_2STCMD_SWAPPRINTINGSIDE successful.");
    } //directIO2STSwapPrintingSide

    /*********
     * :directIO2STPreDefine:[ TPTR_2STCMD_PREDEFINE ]  2面バックドースモード用の事前印字指定を行います。
     *********/
    public void directIO2STPreDefine(int data[], Object object) throws JposException {
        String MethodName = "";
        String ErrCode = "";
        String ErrMsg = "";
        byte[] buf = null;

        //排他権無し
        if (!propdata.getClaimed()) {
            // The checks here use the same order and error codes as the other two-sided handlers.
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
            throw new JposException(JPOS_E_NOTCLAIMED, ErrMsg);
        }

        //デバイス無効
        if (!propdata.getDeviceEnabled()) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
            throw new JposException(JPOS_E_DISABLED, ErrMsg);
        }

        //非同期書き込み中
        if (((Boolean) deviceMgr.deviceIOCtrl(10, null)).booleanValue()) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("300", "Async write now.", "?????");
            throw new JposException(JPOS_E_BUSY, ErrMsg);
        }

        if (data == null) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).", "?????");
            throw new JposException(JPOS_E_ILLEGAL, ErrMsg);
        }

        if (data.length < 1) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).", "?????");
            throw new JposException(JPOS_E_ILLEGAL, ErrMsg);
        }

        logger.info("    TPTR_2STCMD_PREDEFINE start" + "(data[0]=" + data[0] + ")");

        try {
            // 0 writes S_BACKDPRINT_CLEAR, 1 writes S_BACKDPRINT_START and 2 writes
            // S_BACKDPRINT_END; each call sends one command, and dsInfo is not changed.
            switch (data[0]) {
            case 0:
                buf = S_BACKDPRINT_CLEAR.clone();
                deviceMgr.writeDevice(buf);

                break;

            case 1:
                buf = S_BACKDPRINT_START.clone();
                deviceMgr.writeDevice(buf);

                break;

            case 2:
                buf = S_BACKDPRINT_END.clone();
                deviceMgr.writeDevice(buf);

                break;

            default:
                // Values outside 0 to 2 are refused before a write.
                ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(data).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, ErrMsg);
            } //switch
        } //try
        catch (JposException e) {
            logger.error("    TPTR_2STCMD_PREDEFINE error.");
            throw e;
        }

        logger.error("    TPTR_2STCMD_PREDEFINE successful.");
    } //directIO2STPreDefine
}
