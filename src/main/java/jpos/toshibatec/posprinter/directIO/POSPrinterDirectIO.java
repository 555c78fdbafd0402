/*
 * Handles the two generic directIO commands for one printer service instance, and serves as the
 * base that subclasses extend with further commands. IsSupport accepts only codes 1 and 5.
 * directIOAction sends 1 to dioDirectOutput, which requires a byte[] object, and 5 to
 * dioFileOutput, which requires a String[] whose first entry is not empty. Both check that the
 * device is claimed and enabled, then pass the command, data and object unchanged to the device
 * manager.
 */
package jpos.toshibatec.posprinter.directIO;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.toshibatec.posprinter.device.IPOSPrinterDeviceManager;
import jpos.toshibatec.posprinter.device.POSPrinterDeviceFactory;
import jpos.toshibatec.posprinter.propdata.POSPrinterPropData;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class POSPrinterDirectIO implements IDirectIO, JposConst, POSPrinterConst, POSPrinterServiceConst {
    private static Log logger = LogFactory.getLog(POSPrinterDirectIO.class);

    /**
     * Protected so subclass handlers check state in the same property data and write through the
     * same device manager.
     */
    protected IPOSPrinterDeviceManager deviceMgr = null;
    protected POSPrinterPropData propdata = null;

    /**
     * Both collaborators are fetched through getInstance with the service instance passed in.
     */
    public POSPrinterDirectIO(POSPrinterServiceDiscernment abstPOSPrinterInstance) {
        deviceMgr = POSPrinterDeviceFactory.getInstance(abstPOSPrinterInstance);
        propdata = POSPrinterPropData.getInstance(abstPOSPrinterInstance);
    }

    /**
     * Drops both references; the handlers dereference them, so no command may run after this.
     */
    public void destructor() {
        deviceMgr = null;
        propdata = null;
    }

    //---------------------------
    // サービスメソッド
    //---------------------------

    /******
     * :IsSupport:引数のdirectIOCommandのコマンドをサポートしているか否かを返す
     * 　　　　   引数：
     * 　　　　  【I】name
     * 　　　　   【I】directIOCommand
     * 　　　　   【O】data
     * 　　　　   【I/O】object
     * 戻り値：COMMAND_SUPPORT:サポート,COMMAND_NOT_SUPPORT:未サポート
     *******/
    public int IsSupport(String name, int directIOCommand, int data[], Object object) {
        int ret = 0;

        // Only 1 and 5 are supported here; for example, code 3 gives COMMAND_NOT_SUPPORT.
        switch (directIOCommand) {
        case 1:
        case 5:
            ret = COMMAND_SUPPORT;

            break;

        default:
            ret = COMMAND_NOT_SUPPORT;

            break;
        } //switch

        return ret;
    }

    /******
     * :directIOAction:引数のdirectIOCommandの処理を行う
     * 　　　　   引数：
     * 　　　　   【I】name
     * 　　　　   【I】directIOCommand
     * 　　　　   【O】data
     * 　　　　   【I/O】object
     * 戻り値：
     ******/
    public void directIOAction(String name, int directIOCommand, int data[], Object object) throws JposException {
        // Logs the command and the class of object, or null when no object was passed.
        logger.info("DBG:POSPrinterDirectIO-directIOAction(" + directIOCommand + ") , object's class = " +
            (object == null ? null : object.getClass()));

        //directIOCommandによって処理を分ける
        switch (directIOCommand) {
        case 1:
            dioDirectOutput(directIOCommand, data, object);

            break;

        case 5:
            dioFileOutput(directIOCommand, data, object);

            break;

        default:
            // Reached only when a caller skips IsSupport; the exception carries an empty message.
            throw new JposException(JPOS_E_ILLEGAL, "");
        }
    }

    /******
     * :dioDirectOutput:コマンドPTR_DI_DIRECT_IOの処理を行う
     * 　　　　   引数：
     * 　　　　   【I】directIOCommand
     * 　　　　   【O】data
     * 　　　　   【I/O】object
     * 戻り値：
     * コマンドPTR_DI_DIRECT_IOの処理内容:
     *						 前提条件チェック：
     *							排他されていない　：　例外（103）
     *							DeviceEnableになっていない　：　例外（105）
     *							引数のobjectがnull　：　例外（106）
     *							引数のobjectがbyte[]ではない　：　例外（106）
     *                       処理：
     *							引数のperationを元に、
     *							デバイスマネージャ　のDirectIOを呼び出す
     ******/
    private void dioDirectOutput(int directIOCommand, int data[], Object object) throws JposException {
        String MethodName = "";
        String ErrMsg = "";
        String ErrCode = "";

        //排他権無し
        if (!propdata.getClaimed()) {
            // Order of refusal: not claimed, then disabled, then null object, then wrong type;
            // data is not checked.
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
            throw new JposException(JPOS_E_NOTCLAIMED, ErrMsg);
        }

        //デバイス無効
        if (!propdata.getDeviceEnabled()) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
            throw new JposException(JPOS_E_DISABLED, ErrMsg);
        }

        //object null
        if (object == null) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(object is null)", "?????");
            throw new JposException(JPOS_E_ILLEGAL, ErrMsg);
        }

        //object not byte[]
        if (object.getClass() != byte[].class) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(object not byte[])", "?????");
            throw new JposException(JPOS_E_ILLEGAL, ErrMsg);
        }

        // The command code, data and the byte array are forwarded unchanged to the device manager.
        deviceMgr.directIO(directIOCommand, data, object);
    }

    /******
     * :dioFileOutput:コマンドPTR_DI_SET_FILE_POINTERの処理を行う
     * 　　　　   引数：
     * 　　　　  【I】directIOCommand
     * 　　　　   【O】data
     * 　　　　   【I/O】object
     * 戻り値：
     * コマンドPTR_DI_SET_FILE_POINTERの処理内容:
     *							前提条件チェック：
     *							排他されていない　：　例外（103）
     *							DeviceEnableになっていない　：　例外（105）
     *							引数のobjectがnull　：　例外（106）
     *							引数のobjectがString[]ではない　：　例外（106）
     *							引数のobjectの内容が空文字列　：　例外（106）
     *							処理：
     *							引数のobjectをデバイスマネージャのDirectIOを呼び出す
     ******/
    private void dioFileOutput(int directIOCommand, int data[], Object object) throws JposException {
        String MethodName = "";
        String ErrMsg = "";
        String ErrCode = "";
        byte[] buffer = null;

        //排他権無し
        if (!propdata.getClaimed()) {
            // Same claim and enable checks as dioDirectOutput, with the same error codes.
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
            throw new JposException(JPOS_E_NOTCLAIMED, ErrMsg);
        }

        //デバイス無効
        if (!propdata.getDeviceEnabled()) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
            throw new JposException(JPOS_E_DISABLED, ErrMsg);
        }

        //object null
        if (object == null) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(object is null)", "?????");
            throw new JposException(JPOS_E_ILLEGAL, ErrMsg);
        }

        // Object not String[]
        if (object.getClass() != String[].class) {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error.(object not String)", "?????");
            throw new JposException(JPOS_E_ILLEGAL, ErrMsg);
        }

        //object   NULL文字列
        String[] objStrAry = (String[]) object;

        // Only the first entry is checked: an array {""} is refused while {"a", ""} passes.
        if (objStrAry[0].equals(""))
         {
            ErrMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(object is null string).",
                    "?????");
            throw new JposException(JPOS_E_ILLEGAL, ErrMsg);
        }

        // The whole array is forwarded, not just its first entry.
        deviceMgr.directIO(directIOCommand, data, object);
    }
}
