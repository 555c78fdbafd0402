package jpos.toshibatec.posprinter.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.POSPrinterService111;
import jpos.toshibatec.posprinter.device.IPOSPrinterDeviceManager;
import jpos.toshibatec.posprinter.loader.JavaPOSServiceIF;
import jpos.toshibatec.posprinter.propdata.POSPrinterPropData;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This service layer checks claim, enable state, device capabilities and arguments, then hands
 * each call to deviceMgr. Every public method logs its entry and exit and reports every failure as
 * a JposException.
 */
public class POSPrinterService implements JavaPOSServiceIF, POSPrinterService111, JposConst, POSPrinterConst, POSPrinterServiceConst {

    /** ログ */
    private static Log logger = LogFactory.getLog(POSPrinterService.class);

    /**
     * This field stays null until it is assigned. Every public method here reads it inside its try
     * block, so a call made before then ends up as JPOS_E_FAILURE.
     */
    protected POSPrinterPropData propdata = null;

    /**
     * This field stays null until it is assigned. A call that reaches a deviceMgr capability check
     * or delegation before then fails with JPOS_E_FAILURE.
     */
    protected IPOSPrinterDeviceManager deviceMgr = null;
    
    
    /**
     * ステティクスを更新します。
     * 
     * @param statistics
     *        ステティクス情報
     * @throws JposException
     *         エラー例外
     * 
     * <p>外部向けステティクス情報を更新します。<br/>
     * 
     * 
     */
    @Override
    public void updateStatistics(String statistics) throws JposException {
        String methodName = "updateStatistics";
        String inParam = statistics;
        // The raw statistics string is written to the log as given. Only the print methods escape
        // CR and LF before logging.
        logger.info(">>> " + methodName + "(" + inParam + ")");

        try {

            //占有されていない場合
            if (this.propdata.getClaimed() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, strMsg);
            }

            //使用可能になっていない場合
            if (this.propdata.getDeviceEnabled() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
                throw new JposException(JPOS_E_DISABLED, strMsg);
            }
            
            //サポートしていない場合
            if (this.deviceMgr.getCapUpdateStatistics() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support.", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);
            }

            this.deviceMgr.updateStatistics(statistics);
            
        } catch (JposException e) {
            String errMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();

            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");
            throw e;
        } catch (Exception e) {

            String strMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

            JposException posEx = new JposException(JPOS_E_FAILURE, strMsg, e);

            String errMsg = posEx.getErrorCode() + ", " + posEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");

            throw posEx;

        }

        // This line is reached only when nothing was thrown. Each ">>>" entry line is therefore
        // closed by exactly one "<<<" line, marked either successful or error.
        logger.info("<<< " + methodName + "(" + inParam + ")" + " successful.");
    }
    
    /**
     * 通常印字します。
     * 
     * @param station
     *        プリンタステーション
     * @param data
     *        印字データ
     * @throws JposException
     *         エラー例外
     * 
     * <p>印字ステーション単位に印字情報を出力します。<br/>
     * 
     * 
     */
    @Override
    public void printNormal(int station, String data) throws JposException {
        String methodName = "printNormal";
        String station_name = "";
        switch (station) {
        case PTR_S_JOURNAL:
            station_name = "{PTR_S_JOURNAL}";
            break;
        case PTR_S_RECEIPT:
            station_name = "{PTR_S_RECEIPT}";
            break;
        case PTR_S_SLIP:
            station_name = "{PTR_S_SLIP}";
            break;
        // No named constant is used for 2048 here. The log labels it PTR_S_RECEIPT2, and the
        // station check below treats it like the receipt station.
        case 2048:
            station_name = "{PTR_S_RECEIPT2}";
            break;
        }
        // An unlisted station keeps an empty name, so the log shows only its number. The default
        // branch of the station check rejects it afterwards.
        String inParam1 = station_name + station;

        // Only this log copy is escaped; data itself reaches the device unchanged. Literal
        // backslash-r and backslash-n text is doubled first, and only then are real CR and LF
        // turned into backslash-r and backslash-n, so the log can tell the two apart. In the
        // opposite order, the backslashes made for real line breaks would be doubled again.
        // Example: a real CR followed by the text \n is logged as \r\\n.
        String temp = POSPrinterServiceDiscernment.changeString(data, "\\r", "\\\\r");
        temp = POSPrinterServiceDiscernment.changeString(temp, "\\n", "\\\\n");
        temp = POSPrinterServiceDiscernment.changeString(temp, "\r", "\\r");
        String inParam2 = POSPrinterServiceDiscernment.changeString(temp, "\n", "\\n");

        String inParam = inParam1 + ", " + inParam2;
        logger.info(">>> " + methodName + "(" + inParam + ")");

        try {

            //占有されていない場合
            if (this.propdata.getClaimed() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, strMsg);
            }

            //使用可能になっていない場合
            if (this.propdata.getDeviceEnabled() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
                throw new JposException(JPOS_E_DISABLED, strMsg);
            }
            
            //プリンタステーションチェック
            switch (station) {
            case PTR_S_JOURNAL:
                if (this.propdata.getCapJrnPresent() == false) {
                    String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(JOURNAL).", "?????");
                    throw new JposException(JPOS_E_ILLEGAL, strMsg);
                }
                break;
            case PTR_S_RECEIPT:
            // 2048 passes whenever the receipt is present. It has no capability check of its own.
            case 2048:
                if (this.propdata.getCapRecPresent() == false) {
                    String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(RECEIPT).", "?????");
                    throw new JposException(JPOS_E_ILLEGAL, strMsg);
                }
                break;
            case PTR_S_SLIP:
                if (this.propdata.getCapSlpPresent() == false) {
                    String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(SLIP).", "?????");
                    throw new JposException(JPOS_E_ILLEGAL, strMsg);
                }
                break;
            default:
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);
            }
            
            // The original data is passed here. inParam2 exists only for the log.
            this.deviceMgr.printNormal(station, data);
            
        } catch (JposException e) {
            String errMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();

            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");
            throw e;
        } catch (Exception e) {

            String strMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

            JposException posEx = new JposException(JPOS_E_FAILURE, strMsg, e);

            String errMsg = posEx.getErrorCode() + ", " + posEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");

            throw posEx;

        }

        logger.info("<<< " + methodName + "(" + inParam + ")" + " successful.");
    }
    
    /**
     * 二面に通常印字します。
     * 
     * @param station
     *        プリンタステーション
     * @param data1
     *        一面の印字データ
     * @param data2
     *        二面の印字データ
     * @throws JposException
     *         エラー例外
     * 
     * <p>印字ステーション単位に印字情報を出力します。<br/>
     * 
     * 
     */
    @Override
    public void printTwoNormal(int station, String data1, String data2) throws JposException {
        String methodName = "printTwoNormal";
        String station_name = "";
        switch (station) {
        case PTR_TWO_RECEIPT_JOURNAL:
            station_name = "{PTR_TWO_RECEIPT_JOURNAL}";
            break;
        case PTR_TWO_SLIP_JOURNAL:
            station_name = "{PTR_TWO_SLIP_JOURNAL}";
            break;
        case PTR_TWO_SLIP_RECEIPT:
            station_name = "{PTR_TWO_SLIP_RECEIPT}";
            break;
        case PTR_S_JOURNAL_RECEIPT:
            station_name = "{PTR_S_JOURNAL_RECEIPT}";
            break;
        case PTR_S_JOURNAL_SLIP:
            station_name = "{PTR_S_JOURNAL_SLIP}";
            break;
        case PTR_S_RECEIPT_SLIP:
            station_name = "{PTR_S_RECEIPT_SLIP}";
            break;
        }
        String inParam1 = station_name + station;

        // This is the same escaping as in printNormal, applied to each side on its own, so both
        // data strings show up in one log line with CR and LF made visible.
        String temp = POSPrinterServiceDiscernment.changeString(data1, "\\r", "\\\\r");
        temp = POSPrinterServiceDiscernment.changeString(temp, "\\n", "\\\\n");
        temp = POSPrinterServiceDiscernment.changeString(temp, "\r", "\\r");
        String inParam2 = POSPrinterServiceDiscernment.changeString(temp, "\n", "\\n");

        temp = POSPrinterServiceDiscernment.changeString(data2, "\\r", "\\\\r");
        temp = POSPrinterServiceDiscernment.changeString(temp, "\\n", "\\\\n");
        temp = POSPrinterServiceDiscernment.changeString(temp, "\r", "\\r");
        String inParam3 = POSPrinterServiceDiscernment.changeString(temp, "\n", "\\n");

        String inParam = inParam1 + ", " + inParam2 + ", " + inParam3;
        logger.info(">>> " + methodName + "(" + inParam + ")");

        try {

            //占有されていない場合
            if (this.propdata.getClaimed() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, strMsg);
            }

            //使用可能になっていない場合
            if (this.propdata.getDeviceEnabled() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
                throw new JposException(JPOS_E_DISABLED, strMsg);
            }
            
            //プリンタステーションチェック
            switch (station) {
            case PTR_TWO_RECEIPT_JOURNAL:
            case PTR_S_JOURNAL_RECEIPT:
                if (this.propdata.getCapConcurrentJrnRec() == false) {
                    String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(JOURNAL&RECEIPT).", "?????");
                    throw new JposException(JPOS_E_ILLEGAL, strMsg);
                }
                break;
            case PTR_TWO_SLIP_JOURNAL:
            case PTR_S_JOURNAL_SLIP:
                if (this.propdata.getCapConcurrentJrnSlp() == false) {
                    String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(JOURNAL&SLIP).", "?????");
                    throw new JposException(JPOS_E_ILLEGAL, strMsg);
                }
                break;
            case PTR_TWO_SLIP_RECEIPT:
            case PTR_S_RECEIPT_SLIP:
                if (this.propdata.getCapConcurrentRecSlp() == false) {
                    String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(RECEIPT&SLIP).", "?????");
                    throw new JposException(JPOS_E_ILLEGAL, strMsg);
                }
                break;
            default:
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);
            }
        
            // data1 and data2 are passed unescaped. The escaped copies are used only for logging.
            this.deviceMgr.printTwoNormal(station, data1, data2);
        
        } catch (JposException e) {
            String errMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();

            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");
            throw e;
        } catch (Exception e) {

            String strMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

            JposException posEx = new JposException(JPOS_E_FAILURE, strMsg, e);

            String errMsg = posEx.getErrorCode() + ", " + posEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");

            throw posEx;

        }

        logger.info("<<< " + methodName + "(" + inParam + ")" + " successful.");
    }
    
    /**
     * 即時印字します。
     * 
     * @param station
     *        プリンタステーション
     * @param data
     *        印字データ
     * @throws JposException
     *         エラー例外
     * 
     * <p>印字ステーション単位に印字情報を即時出力します。<br/>
     * 
     * 
     */
    @Override
    public void printImmediate(int station, String data) throws JposException {
        String methodName = "printImmediate";
        String station_name = "";
        // 2048 is not listed here or in the check below, so printImmediate rejects it through the
        // default branch with JPOS_E_ILLEGAL.
        switch (station) {
        case PTR_S_JOURNAL:
            station_name = "{PTR_S_JOURNAL}";
            break;
        case PTR_S_RECEIPT:
            station_name = "{PTR_S_RECEIPT}";
            break;
        case PTR_S_SLIP:
            station_name = "{PTR_S_SLIP}";
            break;
        }
        String inParam1 = station_name + station;

        String temp = POSPrinterServiceDiscernment.changeString(data, "\\r", "\\\\r");
        temp = POSPrinterServiceDiscernment.changeString(temp, "\\n", "\\\\n");
        temp = POSPrinterServiceDiscernment.changeString(temp, "\r", "\\r");
        String inParam2 = POSPrinterServiceDiscernment.changeString(temp, "\n", "\\n");

        String inParam = inParam1 + ", " + inParam2;
        logger.info(">>> " + methodName + "(" + inParam + ")");

        try {

            //占有されていない場合
            if (this.propdata.getClaimed() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, strMsg);
            }

            //使用可能になっていない場合
            if (this.propdata.getDeviceEnabled() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
                throw new JposException(JPOS_E_DISABLED, strMsg);
            }
            
            //プリンタステーションチェック
            switch (station) {
            case PTR_S_JOURNAL:
                if (this.propdata.getCapJrnPresent() == false) {
                    String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(JOURNAL).", "?????");
                    throw new JposException(JPOS_E_ILLEGAL, strMsg);
                }
                break;
                    
            case PTR_S_RECEIPT:
                if (this.propdata.getCapRecPresent() == false) {
                    String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(RECEIPT).", "?????");
                    throw new JposException(JPOS_E_ILLEGAL, strMsg);
                }
                break;
            case PTR_S_SLIP:
                if (this.propdata.getCapSlpPresent() == false) {
                    String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(SLIP).", "?????");
                    throw new JposException(JPOS_E_ILLEGAL, strMsg);
                }
                break;
            default:
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(station).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);            
            }
            
            // The original data is passed here. inParam2 exists only for the log.
            this.deviceMgr.printImmediate(station, data);
            
        } catch (JposException e) {
            String errMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();

            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");
            throw e;
        } catch (Exception e) {

            String strMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

            JposException posEx = new JposException(JPOS_E_FAILURE, strMsg, e);

            String errMsg = posEx.getErrorCode() + ", " + posEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");

            throw posEx;

        }
        logger.info("<<< " + methodName + "(" + inParam + ")" + " successful.");
    }

    /**
     * チェックからの用紙セットを開始します。
     * 
     * @param timeout
     *        タイムアウトミリ秒
     * @throws JposException
     *         エラー例外
     * 
     * <p>チェックからの用紙セットを開始します。<br/>
     * 
     * 
     */
    @Override
    public void beginInsertion(int timeout) throws JposException {
        String methodName = "beginInsertion";
        String inParam = "" + timeout;
        logger.info(">>> " + methodName + "(" + inParam + ")");
        try {

            //占有されていない場合
            if (this.propdata.getClaimed() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, strMsg);
            }

            //使用可能になっていない場合
            if (this.propdata.getDeviceEnabled() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
                throw new JposException(JPOS_E_DISABLED, strMsg);
            }
            
            //スリップをサポートしていない場合
            if (this.propdata.getCapSlpPresent() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(SLIP).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);
            }

            // -1 is JPOS_FOREVER and is allowed. Zero and positive values go through as given, and
            // anything below -1 is rejected before the device manager is called.
            if (timeout < -1) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(timeout).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);
            }

            // The timeout is passed on unchanged, so -1 reaches deviceMgr as is.
            this.deviceMgr.beginInsertion(timeout);
            
        } catch (JposException e) {
            String errMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();

            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");
            throw e;
        } catch (Exception e) {

            String strMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

            JposException posEx = new JposException(JPOS_E_FAILURE, strMsg, e);

            String errMsg = posEx.getErrorCode() + ", " + posEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");

            throw posEx;

        }
        logger.info("<<< " + methodName + "(" + inParam + ")" + " successful.");

    }

    /**
     * チェック挿入を終了します。
     * 
     * @throws JposException
     *         エラー例外
     * 
     * <p>チェック挿入を終了します。<br/>
     * 
     * 
     */
    @Override
    public void endInsertion() throws JposException {
        String methodName = "endInsertion";
        logger.info(">>> " + methodName + "()");
        try {

            //占有されていない場合
            if (this.propdata.getClaimed() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, strMsg);
            }

            //使用可能になっていない場合
            if (this.propdata.getDeviceEnabled() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
                throw new JposException(JPOS_E_DISABLED, strMsg);
            }
            
            //スリップをサポートしていない場合
            if (this.propdata.getCapSlpPresent() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(SLIP).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);
            }

            this.deviceMgr.endInsertion();
            
        } catch (JposException e) {
            String errMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();

            logger.error("<<< " + methodName + "()" + " error. [" + errMsg + "]");
            throw e;
        } catch (Exception e) {

            String strMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

            JposException posEx = new JposException(JPOS_E_FAILURE, strMsg, e);

            String errMsg = posEx.getErrorCode() + ", " + posEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "()" + " error. [" + errMsg + "]");

            throw posEx;

        }
        logger.info("<<< " + methodName + "()" + " successful.");

    }
    
    /**
     * チェック排出を開始します。
     * 
     * @param timeout
     *        タイムアウトミリ秒
     * @throws JposException
     *         エラー例外
     * 
     * <p>チェック排出を開始します。<br/>
     * 
     * 
     */
    @Override
    public void beginRemoval(int timeout) throws JposException {
        String methodName = "beginRemoval";
        String inParam = "" + timeout;
        logger.info(">>> " + methodName + "(" + inParam + ")");
        try {

            //占有されていない場合
            if (this.propdata.getClaimed() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, strMsg);
            }

            //使用可能になっていない場合
            if (this.propdata.getDeviceEnabled() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
                throw new JposException(JPOS_E_DISABLED, strMsg);
            }
            
            //スリップをサポートしていない場合
            if (this.propdata.getCapSlpPresent() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(SLIP).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);
            }

            // The timeout rule is the same as in beginInsertion: -1 and above pass, lower values
            // give JPOS_E_ILLEGAL.
            if (timeout < -1) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(timeout).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);
            }

            this.deviceMgr.beginRemoval(timeout);
            
        } catch (JposException e) {
            String errMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();

            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");
            throw e;
        } catch (Exception e) {

            String strMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

            JposException posEx = new JposException(JPOS_E_FAILURE, strMsg, e);

            String errMsg = posEx.getErrorCode() + ", " + posEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");

            throw posEx;

        }
        logger.info("<<< " + methodName + "(" + inParam + ")" + " successful.");

    }
    
    /**
     * チェック排出を終了します。
     * 
     * @throws JposException
     *         エラー例外
     * 
     * <p>チェック排出を終了します。<br/>
     * 
     * 
     */
    @Override
    public void endRemoval() throws JposException {
        String methodName = "endRemoval";
        logger.info(">>> " + methodName + "()");
        try {

            //占有されていない場合
            if (this.propdata.getClaimed() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, strMsg);
            }

            //使用可能になっていない場合
            if (this.propdata.getDeviceEnabled() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
                throw new JposException(JPOS_E_DISABLED, strMsg);
            }
            
            //スリップをサポートしていない場合
            if (this.propdata.getCapSlpPresent() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(SLIP).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);
            }

            this.deviceMgr.endRemoval();
            
        } catch (JposException e) {
            String errMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();

            logger.error("<<< " + methodName + "()" + " error. [" + errMsg + "]");
            throw e;
        } catch (Exception e) {

            String strMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

            JposException posEx = new JposException(JPOS_E_FAILURE, strMsg, e);

            String errMsg = posEx.getErrorCode() + ", " + posEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "()" + " error. [" + errMsg + "]");

            throw posEx;

        }
        logger.info("<<< " + methodName + "()" + " successful.");

    }

    /**
     * 用紙カットします。
     * 
     * @param percentage
     *        ％
     * @throws JposException
     *         エラー例外
     * 
     * <p>指定パーセンテージ分（1-100）の用紙を切断します。<br/>
     * 
     * 
     */
    @Override
    public void cutPaper(int percentage) throws JposException {
        String methodName = "cutPaper";
        String inParam = "" + percentage;
        logger.info(">>> " + methodName + "(" + inParam + ")");
        try {

            //占有されていない場合
            if (this.propdata.getClaimed() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Exclusive).", "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, strMsg);
            }

            //使用可能になっていない場合
            if (this.propdata.getDeviceEnabled() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "authority error(Disable).", "?????");
                throw new JposException(JPOS_E_DISABLED, strMsg);
            }
            
            //用紙カットをサポートしていない場合
            if (this.propdata.getCapRecPapercut() == false) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "not support(PAPER CUT).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);
            }

            // The range is inclusive. 1 and 100 pass, while 0 and 101 are rejected with
            // JPOS_E_ILLEGAL.
            if (percentage < 1 || percentage > 100) {
                String strMsg = POSPrinterServiceDiscernment.makeExcMsg("000", "parameter error(percentage).", "?????");
                throw new JposException(JPOS_E_ILLEGAL, strMsg);
            }

            // percentage is passed on only after the range check, so deviceMgr always gets a value
            // from 1 to 100.
            this.deviceMgr.cutPaper(percentage);
            
        } catch (JposException e) {
            String errMsg = e.getErrorCode() + ", " + e.getErrorCodeExtended();

            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");
            throw e;
        } catch (Exception e) {

            String strMsg = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");

            JposException posEx = new JposException(JPOS_E_FAILURE, strMsg, e);

            String errMsg = posEx.getErrorCode() + ", " + posEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + inParam + ")" + " error. [" + errMsg + "]");

            throw posEx;

        }
        logger.info("<<< " + methodName + "(" + inParam + ")" + " successful.");
    }
}
