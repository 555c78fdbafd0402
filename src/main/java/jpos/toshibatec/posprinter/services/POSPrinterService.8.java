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
 * POSPrinterコントロールクラス
 */
public class POSPrinterService implements JavaPOSServiceIF, POSPrinterService111, JposConst, POSPrinterConst, POSPrinterServiceConst
{
    /** LOGGERの設定 */
    private static Log logger = LogFactory.getLog(POSPrinterService.class);

    /** プロパティデータ */
    protected POSPrinterPropData propdata = null;

    /** デバイスマネージャ */
    protected IPOSPrinterDeviceManager deviceMgr = null;

    /**
     * {@inheritDoc}
     */
    public void setPageModePrintDirection(int Direction) throws JposException
    {
        // Sets the page mode print direction. No claim or enable check and no same-value shortcut
        // exist here, so every valid call reaches the device manager. Only the four PTR_PD_
        // constants are accepted.
        String methodName = "setPageModePrintDirection";
        String reqFlgTxt = "";
        String valueTxt = "";
        String addinfoTxt = "";
        String errCodeTxt = "";
        String errCodeExtendedTxt = "";
        
        // 判定結果（1:正常値, 0:不正値）
        int flag = 1;

        // PageModePrintDirectionプロパティの設定値の文字列変換
        switch(Direction)
        {
            case PTR_PD_LEFT_TO_RIGHT:
                valueTxt = "{PTR_PD_LEFT_TO_RIGHT}";
                break;                
            case PTR_PD_RIGHT_TO_LEFT:
                valueTxt = "{PTR_PD_RIGHT_TO_LEFT}";
                break;                
            case PTR_PD_BOTTOM_TO_TOP:
                valueTxt = "{PTR_PD_BOTTOM_TO_TOP}";
                break;
            case PTR_PD_TOP_TO_BOTTOM:
                valueTxt = "{PTR_PD_TOP_TO_BOTTOM}";
                break;
            default:
                valueTxt = "";
                // The flag is only recorded here. The parameter error is raised inside the try
                // after the station checks, so an unsupported or invalid PageModeStation is
                // reported before a bad direction.
                flag = 0;
                break;
        }
        // For a known value the log shows the constant name followed by its number; an unknown
        // value shows only the number.
        reqFlgTxt = valueTxt + Direction;

        logger.info(">>> " + methodName + "(" + reqFlgTxt + ")");

        try
        {
            // 印字対象ステーションにより処理切り分け
            switch (propdata.getPageModeStation())
            {
                // Page mode support is checked for the station currently stored in
                // PageModeStation, not for a station passed in.
                case PTR_S_RECEIPT :    /* receipt printer station */
                    // オペレーションのサポート
                    if (!propdata.getCapRecPageMode())
                    {
                        errCodeTxt = POSPrinterServiceDiscernment
                                        .makeExcMsg("000",
                                                    "not support(RECEIPT+PAGEMODE).",
                                                    "?????");
                        throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
                    }

                    break;

                case PTR_S_SLIP :       /* slip station */
                    // オペレーションのサポート
                    if (!propdata.getCapSlpPageMode())
                    {
                        errCodeTxt = POSPrinterServiceDiscernment
                                        .makeExcMsg("000",
                                                    "not support(SLIP+PAGEMODE).",
                                                    "?????");
                        throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
                    }

                    break;

                // A stored PageModeStation other than receipt or slip is reported as a property
                // value error, because the caller did not supply it.
                default :
                    // プロパティ値エラー
                    errCodeTxt = POSPrinterServiceDiscernment
                                    .makeExcMsg("000",
                                                "property value error(PageModeStation["
                                                   	+ propdata.getPageModeStation()
                                                   	+ "]).",
                                                "?????");
                    throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
            }

            // パラメータの判定
            if(flag == 0)
            {
                // パラメータエラー
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "parameter error.",
                                            "?????");
                throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
            }

            // デバイスマネージャのPageModePrintDirectionプロパティ設定メソッドを呼び出す。
            deviceMgr.setPageModePrintDirection(Direction);
        }
        catch (JposException ex)
        {
            // 例外コード情報を設定する。
            errCodeTxt = ex.getErrorCode() + ", " + ex.getErrorCodeExtended();
            // The JposException is rethrown unchanged, so its error code and extended code reach
            // the caller. Only the "<<<" error line is added.
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw ex;
        }
        catch (Exception ex)
        {
            // Any other exception, including a NullPointerException when propdata or deviceMgr is
            // null, becomes JPOS_E_FAILURE with the original as its cause. This catch follows the
            // JposException one, so device errors keep their own code instead of being rewrapped.
            errCodeTxt = POSPrinterServiceDiscernment
                            .makeExcMsg("300",
                                        ex.getMessage(),
                                        "?????");
            JposException jposEx = new JposException(JPOS_E_FAILURE, errCodeTxt, ex);
            errCodeTxt = jposEx.getErrorCode() + ", " + jposEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw jposEx;
        }

        logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.");
    }

    /**
     * {@inheritDoc}
     */
    public void setPageModeStation(int Station) throws JposException
    {
        // Sets which station page mode applies to. Only PTR_S_RECEIPT and PTR_S_SLIP are accepted,
        // and only when that station's page mode capability is true. No claim or enable check is
        // made here.
        String methodName = "setPageModeStation";
        String reqFlgTxt = "";
        String valueTxt = "";
        String addinfoTxt = "";
        String errCodeTxt = "";
        String errCodeExtendedTxt = "";

        // PageModeStationプロパティの設定値の文字列変換
        switch(Station)
        {
            case PTR_S_RECEIPT:
                valueTxt = "{PTR_S_RECEIPT}";
                break;
            case PTR_S_SLIP:
                valueTxt = "{PTR_S_SLIP}";
                break;
            default:
                valueTxt = "";
                break;
        }
        reqFlgTxt = valueTxt + Station;

        logger.info(">>> " + methodName + "(" + reqFlgTxt + ")");

        try
        {
            // プロパティ値が同じ場合
            if(Station == propdata.getPageModeStation())
            {
                // The same-value return comes before validation. Passing the current station
                // succeeds even if that station lacks page mode support.
                logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.(same value)");
                return;
            }
            
            // 印字対象ステーションにより処理切り分け
            switch (Station)
            {
                case PTR_S_RECEIPT :    /* receipt printer station */
                    // オペレーションのサポート
                    if (!propdata.getCapRecPageMode())
                    {
                        errCodeTxt = POSPrinterServiceDiscernment
                                        .makeExcMsg("000",
                                                    "not support(RECEIPT+PAGEMODE).",
                                                    "?????");
                        throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
                    }

                    break;

                case PTR_S_SLIP :       /* slip station */
                    // オペレーションのサポート
                    if (!propdata.getCapSlpPageMode())
                    {
                        errCodeTxt = POSPrinterServiceDiscernment
                                        .makeExcMsg("000",
                                                    "not support(SLIP+PAGEMODE).",
                                                    "?????");
                        throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
                    }

                    break;

                // Here the unknown value is the caller's argument, so it is reported as a
                // parameter error rather than a property value error.
                default :
                    // パラメータエラー
                    errCodeTxt = POSPrinterServiceDiscernment
                                    .makeExcMsg("000",
                                                "parameter error.",
                                                "?????");
                    throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
            }

            // デバイスマネージャのPageModeStationプロパティ設定メソッドを呼び出す。
            deviceMgr.setPageModeStation(Station);
        }
        catch (JposException ex)
        {
            // 例外コード情報を設定する。
            errCodeTxt = ex.getErrorCode() + ", " + ex.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw ex;
        }
        catch (Exception ex)
        {
            errCodeTxt = POSPrinterServiceDiscernment
                            .makeExcMsg("300",
                                        ex.getMessage(),
                                        "?????");
            JposException jposEx = new JposException(JPOS_E_FAILURE, errCodeTxt, ex);
            errCodeTxt = jposEx.getErrorCode() + ", " + jposEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw jposEx;
        }

        logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.");
    }

    /**
     * {@inheritDoc}
     */
    public void setPageModeVerticalPosition(int VerticalPos) throws JposException
    {
        // Sets the page mode vertical position. The stored station must support page mode. The
        // argument is converted with the current MapMode only after all checks, and the converted
        // value is what the device manager receives. No range check is made, so a negative value
        // goes to the conversion as is.
        String methodName = "setPageModeVerticalPosition";
        String reqFlgTxt = "";
        String valueTxt = "";
        String addinfoTxt = "";
        String errCodeTxt = "";
        String errCodeExtendedTxt = "";

        // 判定結果
        int flag = 0;

        // PageModeVerticalPositionプロパティの設定値の文字列変換
		valueTxt = "" + VerticalPos;
        reqFlgTxt = valueTxt;

        logger.info(">>> " + methodName + "(" + reqFlgTxt + ")");

        try
        {
            // プロパティ値が同じ場合
            if(VerticalPos == propdata.getPageModeVerticalPosition())
            {
                // The comparison uses the unconverted argument. An equal value returns before any
                // station check, so it succeeds even when page mode is unsupported.
                logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.(same value)");
                return;
            }
            
            // 印字対象ステーションにより処理切り分け
            switch (propdata.getPageModeStation())
            {
                case PTR_S_RECEIPT :    /* receipt printer station */
                    // オペレーションのサポート
                    if (!propdata.getCapRecPageMode())
                    {
                        errCodeTxt = POSPrinterServiceDiscernment
                                        .makeExcMsg("000",
                                                    "not support(RECEIPT+PAGEMODE).",
                                                    "?????");
                        throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
                    }

                    break;

                case PTR_S_SLIP :       /* slip station */
                    // オペレーションのサポート
                    if (!propdata.getCapSlpPageMode())
                    {
                        errCodeTxt = POSPrinterServiceDiscernment
                                        .makeExcMsg("000",
                                                    "not support(SLIP+PAGEMODE).",
                                                    "?????");
                        throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
                    }

                    break;

                default :
                    // プロパティ値エラー
                    errCodeTxt = POSPrinterServiceDiscernment
                                    .makeExcMsg("000",
                                                "property value error(PageModeStation["
                                                   	+ propdata.getPageModeStation()
                                                   	+ "]).",
                                                "?????");
                    throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
            }

            // マップモードの単位を変換する
            VerticalPos = POSPrinterServiceDiscernment.convMapModeFromDots(propdata.getMapMode(), VerticalPos, 1);            

            // デバイスマネージャのPageModeVerticalPositionプロパティ設定メソッドを呼び出す。
            deviceMgr.setPageModeVerticalPosition(VerticalPos);
        }
        catch (JposException ex)
        {
            // 例外コード情報を設定する。
            errCodeTxt = ex.getErrorCode() + ", " + ex.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw ex;
        }
        catch (Exception ex)
        {
            errCodeTxt = POSPrinterServiceDiscernment
                            .makeExcMsg("300",
                                        ex.getMessage(),
                                        "?????");
            JposException jposEx = new JposException(JPOS_E_FAILURE, errCodeTxt, ex);
            errCodeTxt = jposEx.getErrorCode() + ", " + jposEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw jposEx;
        }

        logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.");
    }

    /**
     * {@inheritDoc}
     */
    public void setRotateSpecial(int Rotation) throws JposException
    {
        // Sets RotateSpecial. No claim, enable or page mode station check is made here; the only
        // rule is that some station's bar code rotation list names the rotation.
        String methodName = "setRotateSpecial";
        String reqFlgTxt = "";
        String valueTxt = "";
        String addinfoTxt = "";
        String errCodeTxt = "";
        String errCodeExtendedTxt = "";

        // RotateSpecialプロパティの設定値の文字列変換
        switch(Rotation)
        {
            case PTR_RP_NORMAL:
                valueTxt = "{PTR_RP_NORMAL}";
                break;
            case PTR_RP_RIGHT90:
                valueTxt = "{PTR_RP_RIGHT90}";
                break;
            case PTR_RP_LEFT90:
                valueTxt = "{PTR_RP_LEFT90}";
                break;
            case PTR_RP_ROTATE180:
                valueTxt = "{PTR_RP_ROTATE180}";
                break;
            default:
                valueTxt = "";
                break;
        }
        reqFlgTxt = valueTxt + Rotation;

        logger.info(">>> " + methodName + "(" + reqFlgTxt + ")");

        try
        {
            // プロパティ値が同じ場合
            if(Rotation == propdata.getRotateSpecial())
            {
                // An equal value returns before the switch. So even an unrecognised rotation is
                // accepted if it equals the stored one.
                logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.(same value)");
                return;
            }
            
            switch(Rotation)
            {
                case PTR_RP_NORMAL:
                    // Both the list and the token are wrapped in commas so that only whole entries
                    // match. The list "R90,180" becomes ",R90,180,", which holds ",180," but not
                    // ",0,", even though "0" appears inside both entries.
                    if((!POSPrinterServiceDiscernment.findString("," + propdata.getRecBarCodeRotationList() + ",", "," + "0" + ",")) && 
                       (!POSPrinterServiceDiscernment.findString("," + propdata.getSlpBarCodeRotationList() + ",", "," + "0" + ",")))
                    {
                    	// オペレーションのサポート（バーコード印字）
                        errCodeTxt = POSPrinterServiceDiscernment
                                        .makeExcMsg("000", 
		                                            "not support(BARCODE).", 
		                                            "?????");
                        throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
                    }
                    break;
                case PTR_RP_RIGHT90:
                    // A rotation is rejected only when neither list holds its token. Support on
                    // either the receipt or the slip station is enough.
                    if((!POSPrinterServiceDiscernment.findString("," + propdata.getRecBarCodeRotationList() + ",", "," + "R90" + ",")) && 
                       (!POSPrinterServiceDiscernment.findString("," + propdata.getSlpBarCodeRotationList() + ",", "," + "R90" + ",")))
                    {
                        // オペレーションのサポート（右90度+バーコード印字）
                        errCodeTxt = POSPrinterServiceDiscernment
                                        .makeExcMsg("000", 
		                                            "not support(RIGHT90+BARCODE).", 
		                                            "?????");
                        throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
                    }
                    break;
                case PTR_RP_LEFT90:
                    if((!POSPrinterServiceDiscernment.findString("," + propdata.getRecBarCodeRotationList() + ",", "," + "L90" + ",")) && 
                       (!POSPrinterServiceDiscernment.findString("," + propdata.getSlpBarCodeRotationList() + ",", "," + "L90" + ",")))
                    {
                        // オペレーションのサポート（左90度+バーコード印字）
                        errCodeTxt = POSPrinterServiceDiscernment
                                        .makeExcMsg("000", 
		                                            "not support(LEFT90+BARCODE).", 
		                                            "?????");
                        throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
                    }
                    break;
                case PTR_RP_ROTATE180:
                    if((!POSPrinterServiceDiscernment.findString("," + propdata.getRecBarCodeRotationList() + ",", "," + "180" + ",")) && 
                       (!POSPrinterServiceDiscernment.findString("," + propdata.getSlpBarCodeRotationList() + ",", "," + "180" + ",")))
                    {
                        // オペレーションのサポート（180度+バーコード印字）
                        errCodeTxt = POSPrinterServiceDiscernment
                                        .makeExcMsg("000", 
		                                            "not support(ROTATE180+BARCODE).", 
		                                            "?????");
                        throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
                    }
                    break;
                default:
                    // パラメータエラー
                    errCodeTxt = POSPrinterServiceDiscernment
                                    .makeExcMsg("000",
                                                "parameter error.",
                                                "?????");
                    throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
            }

            // デバイスマネージャのRotateSpecialプロパティ設定メソッドを呼び出す。
            deviceMgr.setRotateSpecial(Rotation);
        }
        catch (JposException ex)
        {
            // 例外コード情報を設定する。
            errCodeTxt = ex.getErrorCode() + ", " + ex.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw ex;
        }
        catch (Exception ex)
        {
            errCodeTxt = POSPrinterServiceDiscernment
                            .makeExcMsg("300",
                                        ex.getMessage(),
                                        "?????");
            JposException jposEx = new JposException(JPOS_E_FAILURE, errCodeTxt, ex);
            errCodeTxt = jposEx.getErrorCode() + ", " + jposEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw jposEx;
        }

        logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.");
    }

    /**
     * {@inheritDoc}
     */
    public void setJrnLineChars(int chars) throws JposException
    {
        // Sets JrnLineChars. Checks run in this order: claim, enable, same value, journal present.
        // An unclaimed device fails with JPOS_E_NOTCLAIMED even for an unchanged value, while an
        // unchanged value succeeds on a device without a journal. No range check is made here.
        String methodName = "setJrnLineChars";
        String reqFlgTxt = "";
        String valueTxt = "";
        String addinfoTxt = "";
        String errCodeTxt = "";
        String errCodeExtendedTxt = "";

        // JrnLineCharsプロパティの設定値の文字列変換
        valueTxt = "" + chars;

        reqFlgTxt = valueTxt;

        logger.info(">>> " + methodName + "(" + reqFlgTxt + ")");

        try
        {
            // Claim状態チェック
            if (!propdata.getClaimed())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "authority error(Exclusive).",
                                            "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, errCodeTxt);
            }

            // Enable状態チェック
            if (!propdata.getDeviceEnabled())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "authority error(Disable).",
                                            "?????");
                throw new JposException(JPOS_E_DISABLED, errCodeTxt);
            }
            
            // プロパティ値が同じ場合
            if(chars == propdata.getJrnLineChars())
            {
                // Returning here skips the CapJrnPresent check, so this success does not prove a
                // journal exists.
                logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.(same value)");
                return;
            }
            
            // オペレーションのサポート
            if (!propdata.getCapJrnPresent())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "not support.",
                                            "?????");
                throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
            }

            // デバイスマネージャのJrnLineCharsプロパティ設定メソッドを呼び出す。
            deviceMgr.setJrnLineChars(chars);
        }
        catch (JposException ex)
        {
            // 例外コード情報を設定する。
            errCodeTxt = ex.getErrorCode() + ", " + ex.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw ex;
        }
        catch (Exception ex)
        {
            errCodeTxt = POSPrinterServiceDiscernment
                            .makeExcMsg("300",
                                        ex.getMessage(),
                                        "?????");
            JposException jposEx = new JposException(JPOS_E_FAILURE, errCodeTxt, ex);
            errCodeTxt = jposEx.getErrorCode() + ", " + jposEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw jposEx;
        }

        logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.");
    }

    /**
     * {@inheritDoc}
     */
    public void setJrnLineHeight(int height) throws JposException
    {
        // Same check order as setJrnLineChars. The height is converted to dots with the current
        // MapMode only after every check passes, so the same-value check compares the unconverted
        // argument with the stored property.
        String methodName = "setJrnLineHeight";
        String reqFlgTxt = "";
        String valueTxt = "";
        String addinfoTxt = "";
        String errCodeTxt = "";
        String errCodeExtendedTxt = "";

        // 判定結果
        int flag = 0;

        // JrnLineHeightプロパティの設定値の文字列変換
        valueTxt = "" + height;
        reqFlgTxt = valueTxt;

        logger.info(">>> " + methodName + "(" + reqFlgTxt + ")");

        try
        {
            // Claim状態チェック
            if (!propdata.getClaimed())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "authority error(Exclusive).",
                                            "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, errCodeTxt);
            }

            // Enable状態チェック
            if (!propdata.getDeviceEnabled())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "authority error(Disable).",
                                            "?????");
                throw new JposException(JPOS_E_DISABLED, errCodeTxt);
            }
            
            // プロパティ値が同じ場合
            if(height == propdata.getJrnLineHeight())
            {
                // An equal unconverted value returns without reaching the conversion or the device
                // manager.
                logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.(same value)");
                return;
            }
            
            // オペレーションのサポート
            if (!propdata.getCapJrnPresent())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "not support.",
                                            "?????");
                throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
            }

            // ドットに変換する
            height = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), height, 1);
            
            // デバイスマネージャのJrnLineHeightプロパティ設定メソッドを呼び出す。
            deviceMgr.setJrnLineHeight(height);
        }
        catch (JposException ex)
        {
            // 例外コード情報を設定する。
            errCodeTxt = ex.getErrorCode() + ", " + ex.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw ex;
        }
        catch (Exception ex)
        {
            errCodeTxt = POSPrinterServiceDiscernment
                            .makeExcMsg("300",
                                        ex.getMessage(),
                                        "?????");
            JposException jposEx = new JposException(JPOS_E_FAILURE, errCodeTxt, ex);
            errCodeTxt = jposEx.getErrorCode() + ", " + jposEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw jposEx;
        }

        logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.");
    }

    /**
     * {@inheritDoc}
     */
    public void setJrnLineSpacing(int spacing) throws JposException
    {
        // Same check order as setJrnLineHeight. The spacing is converted to dots with the current
        // MapMode only after every check passes, and the same-value check uses the unconverted
        // argument.
        String methodName = "setJrnLineSpacing";
        String reqFlgTxt = "";
        String valueTxt = "";
        String addinfoTxt = "";
        String errCodeTxt = "";
        String errCodeExtendedTxt = "";

        // 判定結果
        int flag = 0;

        // JrnLineSpacingプロパティの設定値の文字列変換
        valueTxt = "" + spacing;
        reqFlgTxt = valueTxt;

        logger.info(">>> " + methodName + "(" + reqFlgTxt + ")");

        try
        {
            // Claim状態チェック
            if (!propdata.getClaimed())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "authority error(Exclusive).",
                                            "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, errCodeTxt);
            }

            // Enable状態チェック
            if (!propdata.getDeviceEnabled())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "authority error(Disable).",
                                            "?????");
                throw new JposException(JPOS_E_DISABLED, errCodeTxt);
            }
            
            // プロパティ値が同じ場合
            if(spacing == propdata.getJrnLineSpacing())
            {
                logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.(same value)");
                return;
            }
            
            // オペレーションのサポート
            if (!propdata.getCapJrnPresent())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000", 
				                            "not support.", 
				                            "?????");
                throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
            }
            
            // ドットに変換する
            spacing = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), spacing, 1);
            // デバイスマネージャのJrnLineSpacingプロパティ設定メソッドを呼び出す。
            deviceMgr.setJrnLineSpacing(spacing);
        }
        catch (JposException ex)
        {
            // 例外コード情報を設定する。
            errCodeTxt = ex.getErrorCode() + ", " + ex.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw ex;
        }
        catch (Exception ex)
        {
            errCodeTxt = POSPrinterServiceDiscernment
                            .makeExcMsg("300",
                                        ex.getMessage(),
                                        "?????");
            JposException jposEx = new JposException(JPOS_E_FAILURE, errCodeTxt, ex);
            errCodeTxt = jposEx.getErrorCode() + ", " + jposEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw jposEx;
        }

        logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.");
    }

    /**
     * {@inheritDoc}
     */
    public void setJrnLetterQuality(boolean quality) throws JposException
    {
        // Same check order as setJrnLineChars. A boolean needs no parameter validation, so the
        // only rejections are not claimed, disabled, or no journal present.
        String methodName = "setJrnLetterQuality";
        String reqFlgTxt = "";
        String valueTxt = "";
        String addinfoTxt = "";
        String errCodeTxt = "";
        String errCodeExtendedTxt = "";

        // JrnLetterQualityプロパティの設定値の文字列変換
        if (quality)
        {
            valueTxt = "true";
        }
        else
        {
            valueTxt = "false";
        }
        reqFlgTxt = valueTxt;

        logger.info(">>> " + methodName + "(" + reqFlgTxt + ")");

        try
        {
            // Claim状態チェック
            if (!propdata.getClaimed())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "authority error(Exclusive).",
                                            "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, errCodeTxt);
            }

            // Enable状態チェック
            if (!propdata.getDeviceEnabled())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "authority error(Disable).",
                                            "?????");
                throw new JposException(JPOS_E_DISABLED, errCodeTxt);
            }
            
            // プロパティ値が同じ場合
            if(quality == propdata.getJrnLetterQuality())
            {
                // An unchanged quality returns before the CapJrnPresent check and succeeds even
                // without a journal.
                logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.(same value)");
                return;
            }
            
            // オペレーションのサポート
            if (!propdata.getCapJrnPresent())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000", 
				                            "not support.", 
				                            "?????");
                throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
            }

            // デバイスマネージャのJrnLetterQualityプロパティ設定メソッドを呼び出す。
            deviceMgr.setJrnLetterQuality(quality);
        }
        catch (JposException ex)
        {
            // 例外コード情報を設定する。
            errCodeTxt = ex.getErrorCode() + ", " + ex.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw ex;
        }
        catch (Exception ex)
        {
            errCodeTxt = POSPrinterServiceDiscernment
                            .makeExcMsg("300",
                                        ex.getMessage(),
                                        "?????");
            JposException jposEx = new JposException(JPOS_E_FAILURE, errCodeTxt, ex);
            errCodeTxt = jposEx.getErrorCode() + ", " + jposEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw jposEx;
        }

        logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.");
    }

    /**
     * {@inheritDoc}
     */
    public void setJrnCurrentCartridge(int cartridge) throws JposException
    {
        // Sets the journal cartridge. Checks run in this order: claim, enable, same value, known
        // constant, capability mask. A value equal to the stored one therefore returns before the
        // constant is validated.
        String methodName = "setJrnCurrentCartridge";
        String reqFlgTxt = "";
        String valueTxt = "";
        String addinfoTxt = "";
        String errCodeTxt = "";
        String errCodeExtendedTxt = "";
        
        // 判定結果（1:正常値, 0:不正値）
        int flag = 1;

        // JrnCurrentCartridgeプロパティの設定値の文字列変換
        switch(cartridge)
        {
            case PTR_COLOR_PRIMARY:
                valueTxt = "{PTR_COLOR_PRIMARY}";
                break;
            case PTR_COLOR_CUSTOM1:
                valueTxt = "{PTR_COLOR_CUSTOM1}";
                break;
            case PTR_COLOR_CUSTOM2:
                valueTxt = "{PTR_COLOR_CUSTOM2}";                
                break;
            case PTR_COLOR_CUSTOM3:
                valueTxt = "{PTR_COLOR_CUSTOM3}";                
                break;
            case PTR_COLOR_CUSTOM4:
                valueTxt = "{PTR_COLOR_CUSTOM4}";                
                break;
            case PTR_COLOR_CUSTOM5:
                valueTxt = "{PTR_COLOR_CUSTOM5}";                
                break;
            case PTR_COLOR_CUSTOM6:
                valueTxt = "{PTR_COLOR_CUSTOM6}";                
                break;                
            case PTR_COLOR_CYAN:
                valueTxt = "{PTR_COLOR_CYAN}";                
                break;
            case PTR_COLOR_MAGENTA:
                valueTxt = "{PTR_COLOR_MAGENTA}";                
                break;
            case PTR_COLOR_YELLOW:
                valueTxt = "{PTR_COLOR_YELLOW}";                
                break;
            default:
                valueTxt = "";
                // An unknown constant is only flagged here. It is rejected later, after the claim,
                // enable and same-value checks, so an unclaimed device reports JPOS_E_NOTCLAIMED
                // first.
                flag = 0;
                break;
        }

        // Log text is the constant name followed by its raw number. An unknown value such as 99
        // logs just "99".
        reqFlgTxt = valueTxt + cartridge;

        logger.info(">>> " + methodName + "(" + reqFlgTxt + ")");

        try
        {
            // Claim状態チェック
            if (!propdata.getClaimed())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000", 
				                            "authority error(Exclusive).", 
				                            "?????");
                throw new JposException(JPOS_E_NOTCLAIMED, errCodeTxt);
            }

            // Enable状態チェック
            if (!propdata.getDeviceEnabled())
            {
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000", 
				                            "authority error(Disable).", 
				                            "?????");
                throw new JposException(JPOS_E_DISABLED, errCodeTxt);
            }
            
            // プロパティ値が同じ場合
            if(cartridge == propdata.getJrnCurrentCartridge())
            {
                // Returning here skips both the constant check and the CapJrnColor mask check.
                logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.(same value)");
                return;
            }
            
            // パラメータの判定
            if(flag == 0)
            {
                // パラメータエラー
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000", 
			                                "parameter error.", 
			                                "?????");
                throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
            }

            // パラメータチェック
            if((cartridge & propdata.getCapJrnColor()) <= 0)
            {
                // オペレーションのサポート
                errCodeTxt = POSPrinterServiceDiscernment
                                .makeExcMsg("000",
                                            "not support.",
                                            "?????");
                // Reached when the cartridge constant shares no bit with CapJrnColor. For example,
                // a mask holding only the PTR_COLOR_PRIMARY bit turns PTR_COLOR_CYAN into 0, and
                // it fails here even though it is a known constant.
                throw new JposException(JPOS_E_ILLEGAL, errCodeTxt);
            }

            // デバイスマネージャのJrnCurrentCartridgeプロパティ設定メソッドを呼び出す。
            deviceMgr.setJrnCurrentCartridge(cartridge);
        }
        catch (JposException ex)
        {
            // 例外コード情報を設定する。
            errCodeTxt = ex.getErrorCode() + ", " + ex.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw ex;
        }
        catch (Exception ex)
        {
            errCodeTxt = POSPrinterServiceDiscernment
                            .makeExcMsg("300", 
		                                ex.getMessage(), 
		                                "?????");
            JposException jposEx = new JposException(JPOS_E_FAILURE, errCodeTxt, ex);
            errCodeTxt = jposEx.getErrorCode() + ", " + jposEx.getErrorCodeExtended();
            logger.error("<<< " + methodName + "(" + reqFlgTxt + ") error. [" + errCodeTxt + "]");
            throw jposEx;
        }

        logger.info("<<< " + methodName + "(" + reqFlgTxt + ") successful.");
    }
}
