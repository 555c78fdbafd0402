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
 * JavaPOS service for a POS printer. Property reads come from propdata, and property writes go
 * through deviceMgr. Both fields start as null and every method dereferences them, so both must be
 * assigned before any property is read or set.
 */
public class POSPrinterService
        implements
            JavaPOSServiceIF,
            POSPrinterService111,
            JposConst,
            POSPrinterConst,
            POSPrinterServiceConst {

    /** ロガーです。 */
    private static Log logger = LogFactory.getLog(POSPrinterService.class);

    /** データクラスです。<br> */
    protected POSPrinterPropData propdata = null;

    /** デバイスマネージャです。<br> */
    protected IPOSPrinterDeviceManager deviceMgr = null;

    /**
     * JrnLineHeightを取得します。<br>
     *
     * @return  ジャーナルの文字の高さ<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getJrnLineHeight()
     *
     */
    @Override
    public int getJrnLineHeight() throws JposException {
        // propdata holds line metrics in dots. The returned value is converted to the current
        // MapMode each time, so changing MapMode changes what this getter returns without touching
        // the stored value.
        int o_Value = 0;

        // PropertyValue取得
        o_Value = propdata.getJrnLineHeight();

        // 座標系で変換して返す
        o_Value = POSPrinterServiceDiscernment.convMapModeFromDots(
                propdata.getMapMode(), o_Value, 1);

        // 正常終了
        return o_Value;

    }

    /**
     * JrnLineSpacingを取得します。<br>
     *
     * @return  ジャーナルの行間<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getJrnLineSpacing()
     *
     */
    @Override
    public int getJrnLineSpacing() throws JposException {
        int o_Value = 0;

        // PropertyValue取得
        o_Value = propdata.getJrnLineSpacing();

        // 座標系で変換して返す
        o_Value = POSPrinterServiceDiscernment.convMapModeFromDots(
                propdata.getMapMode(), o_Value, 1);

        // 正常終了
        return o_Value;

    }

    /**
     * JrnLineWidthを取得します。<br>
     *
     * @return  ジャーナルの1行の長さ<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getJrnLineWidth()
     *
     */
    @Override
    public int getJrnLineWidth() throws JposException {
        int o_Value = 0;

        // PropertyValue取得
        o_Value = propdata.getJrnLineWidth();

        // 座標系で変換して返す
        o_Value = POSPrinterServiceDiscernment.convMapModeFromDots(
                propdata.getMapMode(), o_Value, 1);

        // 正常終了
        return o_Value;

    }

    /**
     * JrnLetterQualityを取得します。<br>
     *
     * @return  ジャーナルの印字の品質<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getJrnLetterQuality()
     *
     */
    @Override
    public boolean getJrnLetterQuality() throws JposException {
        boolean o_Bln = false;

        o_Bln = propdata.getJrnLetterQuality();

        // 正常終了
        return o_Bln;

    }

    /**
     * JrnEmptyを取得します。<br>
     *
     * @return  ジャーナルを印字する紙がないかの可否<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getJrnEmpty()
     *
     */
    @Override
    public boolean getJrnEmpty() throws JposException {
        boolean o_Bln = false;

        o_Bln = propdata.getJrnEmpty();

        // 正常終了
        return o_Bln;

    }

    /**
     * JrnNearEndを取得します。<br>
     *
     * @return  ジャーナルの紙がNear Endかの可否<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getJrnNearEnd()
     *
     */
    @Override
    public boolean getJrnNearEnd() throws JposException {
        boolean o_Bln = false;

        o_Bln = propdata.getJrnNearEnd();

        // 正常終了
        return o_Bln;

    }

    /**
     * JrnCartridgeStateを取得します。<br>
     *
     * @return  ジャーナルカートリッジの状態<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getJrnCartridgeState()
     *
     */
    @Override
    public int getJrnCartridgeState() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getJrnCartridgeState();

        // 正常終了
        return o_Value;

    }

    /**
     * JrnCurrentCartridgeを取得します。<br>
     *
     * @return  ジャーナルにセットされているカートリッジ<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getJrnCurrentCartridge()
     *
     */
    @Override
    public int getJrnCurrentCartridge() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getJrnCurrentCartridge();

        // 正常終了
        return o_Value;

    }

    /**
     * RecLineCharsを取得します。<br>
     *
     * @return  レシートの1行にセットできる文字数<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecLineChars()
     *
     */
    @Override
    public int getRecLineChars() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getRecLineChars();

        // 正常終了
        return o_Value;

    }

    /**
     * RecLineCharsListを取得します。<br>
     *
     * @return  レシートの1行にセットできる文字数のリスト<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecLineCharsList()
     *
     */
    @Override
    public String getRecLineCharsList() throws JposException {
        String o_Value = "";
        o_Value = propdata.getRecLineCharsList();

        // 正常終了
        return o_Value;

    }

    /**
     * RecLineHeightを取得します。<br>
     *
     * @return  レシートの文字の高さ<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecLineHeight()
     *
     */
    @Override
    public int getRecLineHeight() throws JposException {
        // Stored in dots like the journal metrics, and converted to the current MapMode on every
        // read.
        int o_Value = 0;

        // PropertyValue取得
        o_Value = propdata.getRecLineHeight();

        // 座標系で変換して返す
        o_Value = POSPrinterServiceDiscernment.convMapModeFromDots(
                propdata.getMapMode(), o_Value, 1);

        // 正常終了
        return o_Value;

    }

    /**
     * RecLineSpacing を取得します。<br>
     *
     * @return  レシートの行間<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecLineSpacing()
     *
     */
    @Override
    public int getRecLineSpacing() throws JposException {
        int o_Value = 0;

        // PropertyValue取得
        o_Value = propdata.getRecLineSpacing();

        // 座標系で変換して返す
        o_Value = POSPrinterServiceDiscernment.convMapModeFromDots(
                propdata.getMapMode(), o_Value, 1);

        // 正常終了
        return o_Value;

    }

    /**
     * RecLineWidthを取得します。<br>
     *
     * @return  レシートの1行の長さ<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecLineWidth()
     *
     */
    @Override
    public int getRecLineWidth() throws JposException {
        int o_Value = 0;

        // PropertyValue取得
        o_Value = propdata.getRecLineWidth();

        // 座標系で変換して返す
        o_Value = POSPrinterServiceDiscernment.convMapModeFromDots(
                propdata.getMapMode(), o_Value, 1);

        // 正常終了
        return o_Value;

    }

    /**
     * RecLetterQualityを取得します。<br>
     *
     * @return  レシートの印字品質<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecLetterQuality()
     *
     */
    @Override
    public boolean getRecLetterQuality() throws JposException {
        boolean o_Bln = false;

        o_Bln = propdata.getRecLetterQuality();

        // 正常終了
        return o_Bln;

    }

    /**
     * RecEmptyを取得します。<br>
     *
     * @return	receipt paperが空かの可否<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecEmpty()
     *
     */
    @Override
    public boolean getRecEmpty() throws JposException {
        boolean o_Bln = false;

        o_Bln = propdata.getRecEmpty();

        // 正常終了
        return o_Bln;

    }

    /**
     * RecNearEndを取得します。<br>
     *
     * @return	receipt paperのnear endかの可否<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecNearEnd()
     *
     */
    @Override
    public boolean getRecNearEnd() throws JposException {
        boolean o_Bln = false;

        o_Bln = propdata.getRecNearEnd();

        // 正常終了
        return o_Bln;

    }

    /**
     * RecSidewaysMaxLinesを取得します。<br>
     *
     * @return	レシートの横印字の最大行数<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecSidewaysMaxLines()
     *
     */
    @Override
    public int getRecSidewaysMaxLines() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getRecSidewaysMaxLines();

        // 正常終了
        return o_Value;

    }

    /**
     * RecSidewaysMaxCharsを取得します。<br>
     *
     * @return	レシートの横印字の最大文字数<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecSidewaysMaxChars()
     *
     */
    @Override
    public int getRecSidewaysMaxChars() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getRecSidewaysMaxChars();

        // 正常終了
        return o_Value;

    }

    /**
     * RecLinesToPaperCutを取得します。<br>
     *
     * @return	cuttingを行うのに必要なレシートの行数<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecLinesToPaperCut()
     *
     */
    @Override
    public int getRecLinesToPaperCut() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getRecLinesToPaperCut();

        // 正常終了
        return o_Value;

    }

    /**
     * RecBarCodeRotationListを取得します。<br>
     *
     * @return	レシートにおけるバーコードの回転サポート<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecBarCodeRotationList()
     *
     */
    @Override
    public String getRecBarCodeRotationList() throws JposException {
        String o_Value = "";

        o_Value = propdata.getRecBarCodeRotationList();

        // 正常終了
        return o_Value;

    }

    /**
     * RecBitmapRotationListを取得します。<br>
     *
     * @return	レシートにおけるビットマップの回転サポート<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecBitmapRotationList()
     *
     */
    @Override
    public String getRecBitmapRotationList() throws JposException {
        String o_Value = "";

        o_Value = propdata.getRecBitmapRotationList();

        // 正常終了
        return o_Value;

    }

    /**
     * RecCartridgeStateを取得します。<br>
     *
     * @return	レシートのcartridgeの状態<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecCartridgeState()
     *
     */
    @Override
    public int getRecCartridgeState() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getRecCartridgeState();

        // 正常終了
        return o_Value;

    }

    /**
     * RecCurrentCartridgeを取得します。<br>
     *
     * @return	レシートのcartridge<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getRecCurrentCartridge()
     *
     */
    @Override
    public int getRecCurrentCartridge() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getRecCurrentCartridge();

        // 正常終了
        return o_Value;

    }

    /**
     * SlpLineCharsを取得します。<br>
     *
     * @return	スリップの1行にセットできる文字数<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpLineChars()
     *
     */
    @Override
    public int getSlpLineChars() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getSlpLineChars();

        // 正常終了
        return o_Value;

    }

    /**
     * SlpLineCharsListを取得します。<br>
     *
     * @return	スリップの1行にセットできる文字数のリスト<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpLineCharsList()
     *
     */
    @Override
    public String getSlpLineCharsList() throws JposException {
        String o_Value = "";

        o_Value = propdata.getSlpLineCharsList();

        // 正常終了
        return o_Value;

    }

    /**
     * SlpLineHeightを取得します。<br>
     *
     * @return	スリップの文字の高さ<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpLineHeight()
     *
     */
    @Override
    public int getSlpLineHeight() throws JposException {
        // Stored in dots like the journal and receipt metrics, and converted to the current
        // MapMode on every read.
        int o_Value = 0;

        // PropertyValue取得
        o_Value = propdata.getSlpLineHeight();

        // 座標系で変換して返す
        o_Value = POSPrinterServiceDiscernment.convMapModeFromDots(
                propdata.getMapMode(), o_Value, 1);

        // 正常終了
        return o_Value;

    }

    /**
     * SlpLineSpacingを取得します。<br>
     *
     * @return	スリップの行間<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpLineSpacing()
     *
     */
    @Override
    public int getSlpLineSpacing() throws JposException {
        int o_Value = 0;

        // PropertyValue取得
        o_Value = propdata.getSlpLineSpacing();

        // 座標系で変換して返す
        o_Value = POSPrinterServiceDiscernment.convMapModeFromDots(
                propdata.getMapMode(), o_Value, 1);

        // 正常終了
        return o_Value;

    }

    /**
     * SlpLineWidthを取得します。<br>
     *
     * @return	スリップの1行の長さ<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpLineWidth()
     *
     */
    @Override
    public int getSlpLineWidth() throws JposException {
        int o_Value = 0;

        // PropertyValue取得
        o_Value = propdata.getSlpLineWidth();

        // 座標系で変換して返す
        o_Value = POSPrinterServiceDiscernment.convMapModeFromDots(
                propdata.getMapMode(), o_Value, 1);

        // 正常終了
        return o_Value;

    }

    /**
     * SlpLetterQualityを取得します。<br>
     *
     * @return	スリップに印字される文字の品質<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpLetterQuality()
     *
     */
    @Override
    public boolean getSlpLetterQuality() throws JposException {
        boolean o_Bln = false;

        o_Bln = propdata.getSlpLetterQuality();

        // 正常終了
        return o_Bln;

    }

    /**
     * SlpEmptyを取得します。<br>
     *
     * @return	スリップペーパーが空かどうか<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpEmpty()
     *
     */
    @Override
    public boolean getSlpEmpty() throws JposException {
        boolean o_Bln = false;

        o_Bln = propdata.getSlpEmpty();

        // 正常終了
        return o_Bln;

    }

    /**
     * SlpNearEndを取得します。<br>
     *
     * @return	スリップペーパーがNear Endかどうか<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpNearEnd()
     *
     */
    @Override
    public boolean getSlpNearEnd() throws JposException {
        boolean o_Bln = false;

        o_Bln = propdata.getSlpNearEnd();

        // 正常終了
        return o_Bln;

    }

    /**
     * SlpSidewaysMaxLinesを取得します。<br>
     *
     * @return	スリップの横印字の最大行数<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpSidewaysMaxLines()
     *
     */
    @Override
    public int getSlpSidewaysMaxLines() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getSlpSidewaysMaxLines();

        // 正常終了
        return o_Value;

    }

    /**
     * SlpSidewaysMaxCharsを取得します。<br>
     *
     * @return	スリップの横印字の最大文字数<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpSidewaysMaxChars()
     *
     */
    @Override
    public int getSlpSidewaysMaxChars() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getSlpSidewaysMaxChars();

        // 正常終了
        return o_Value;

    }

    /**
     * SlpMaxLinesを取得します。<br>
     *
     * @return	セットできるスリップの最大行数<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpMaxLines()
     *
     */
    @Override
    public int getSlpMaxLines() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getSlpMaxLines();

        // 正常終了
        return o_Value;

    }

    /**
     * SlpLinesNearEndToEndを取得します。<br>
     *
     * @return	スリップのNear Endから終端までの行数<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpLinesNearEndToEnd()
     *
     */
    @Override
    public int getSlpLinesNearEndToEnd() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getSlpLinesNearEndToEnd();

        // 正常終了
        return o_Value;

    }

    /**
     * SlpBarCodeRotationListを取得します。<br>
     *
     * @return	スリップにおけるバーコードのローテーションのサポート<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpBarCodeRotationList()
     *
     */
    @Override
    public String getSlpBarCodeRotationList() throws JposException {
        String o_Value = null;

        o_Value = propdata.getSlpBarCodeRotationList();

        // 正常終了
        return o_Value;

    }

    /**
     * SlpBitmapRotationListを取得します。<br>
     *
     * @return	スリップにおけるビットマップのローテーションのサポート<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpBitmapRotationList()
     *
     */
    @Override
    public String getSlpBitmapRotationList() throws JposException {
        String o_Value = null;

        o_Value = propdata.getSlpBitmapRotationList();

        // 正常終了
        return o_Value;

    }

    /**
     * SlpPrintSideを取得します。<br>
     *
     * @return	スリップの印字される面<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpPrintSide()
     *
     */
    @Override
    public int getSlpPrintSide() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getSlpSidewaysMaxLines();

        // 正常終了
        return o_Value;

    }

    /**
     * SlpCartridgeStateを取得します。<br>
     *
     * @return	スリップのcartridgeの状態<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpCartridgeState()
     *
     */
    @Override
    public int getSlpCartridgeState() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getSlpCartridgeState();

        // 正常終了
        return o_Value;

    }

    /**
     * SlpCurrentCartridgeを取得します。<br>
     *
     * @return	スリップのcartridge<br>
     * @throws  JposException jposＣｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#getSlpCurrentCartridge()
     *
     */
    @Override
    public int getSlpCurrentCartridge() throws JposException {
        int o_Value = 0;

        o_Value = propdata.getSlpCurrentCartridge();

        // 正常終了
        return o_Value;

    }

    /**
     * AsyncModeを設定します。<br>
     *
     * @param		asyncMode	非同期I/Oモード
     * @throws		JposException		jposｃｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#setAsyncMode(boolean)
     *
     */
    @Override
    public void setAsyncMode(boolean asyncMode) throws JposException {
        String fncName = "setAsyncMode";

        String asyncModeW = "false";
        if (asyncMode) {
        	asyncModeW = "true";
        }

        // Entry is logged before the unchanged check, so a no-op call still leaves a matching
        // ">>>" and "<<<" pair.
        logger.info(">>> " + fncName + "(" + asyncModeW + ")");

        // 変更無しの場合は、成功終了
        if(asyncMode == propdata.getAsyncMode()){
            logger.info("<<< "
                    + fncName + "(" + asyncModeW + ") successful.(same value)");
            return;
        }

        // デバイスに設定
        deviceMgr.setAsyncMode(asyncMode);

        // 各プロパティにセット
        propdata.setAsyncMode(asyncMode);

        // 正常終了
        logger.info("<<< " + fncName + "(" + asyncModeW + ") successful.");
        // The device is set before propdata, so if deviceMgr throws, propdata keeps its old value.
        // This method has no catch block, so such an exception propagates without an error log
        // line.
        return;

    }

    /**
     * CartridgeNotifyを設定します。<br>
     *
     * @param		cartridgeNotify	カートリッジ通知モード
     * @throws		JposException		jposｃｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#setCartridgeNotify(int)
     *
     */
    @Override
    public void setCartridgeNotify(int cartridgeNotify) throws JposException {
        String fncName = "setCartridgeNotify";
        JposException jpe = null;
        // Starts as true and is cleared only for the two recognised constants. It is acted on only
        // after the earlier checks have run.
        boolean error = true;

        // エラーコード
        String errCode = "";
        String errCodeEx = "";
        String errDesc = "";

        String cncModeW = "";
        String cncModeWStr = "";
        switch(cartridgeNotify){
            case PTR_CN_DISABLED:
                cncModeWStr = "{PTR_CN_DISABLED}";
                cncModeW = cncModeWStr + cartridgeNotify;
                error = false;
                break;
            case PTR_CN_ENABLED:
                cncModeWStr = "{PTR_CN_ENABLED}";
                cncModeW = cncModeWStr + cartridgeNotify;
                error = false;
                break;
            default:
                cncModeW = "" + cartridgeNotify;
                break;
        }

        logger.info(">>> " + fncName + "(" + cncModeW + ")");

    	// The checks run in a fixed order, and the first one that fails decides the error. First,
    	// an enabled device is rejected. Next, ENABLED is rejected when no station reports a
    	// cartridge sensor. Then an unchanged value returns early. Last, an unrecognised constant
    	// is rejected.
    	try{

            // 有効状態ではｴﾗｰ
            if(propdata.getDeviceEnabled()){

                errDesc = POSPrinterServiceDiscernment.makeExcMsg(
                        "000", "authority error(Enable).", "?????");
                jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
                throw jpe;
            }

	        // ｶｰﾄﾘｯｼﾞｾﾝｻがない状態でENABLEDを指定するとｴﾗｰ
	        if((cartridgeNotify == POSPrinterConst.PTR_CN_ENABLED)
	                && (propdata.getCapJrnCartridgeSensor() == 0)
	                && (propdata.getCapRecCartridgeSensor() == 0)
	                && (propdata.getCapSlpCartridgeSensor() == 0)){

	            errDesc = POSPrinterServiceDiscernment.makeExcMsg(
	                    "000", "not support.", "?????");
                jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
                throw jpe;
	        }

	        // 変更無しの場合は、成功終了
	        if(cartridgeNotify == propdata.getPowerNotify()){
	            logger.info("<<< "
	                    + fncName + "(" + cncModeW + ") successful.(same value)");
	            return;
	        }

	        // 定数値として不正な場合はｴﾗｰ
	        if(error){

                errDesc = POSPrinterServiceDiscernment.makeExcMsg(
                        "000", "parameter error.", "?????");
                jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
                throw jpe;
	        }
	        // Reached only when every check above has passed.
	        deviceMgr.setCartridgeNotify(cartridgeNotify);

        }catch(JposException e){
            // JposExceptions, including the ones thrown above, are logged with their code and
            // extended code and then rethrown unchanged. Because this catch comes first, they are
            // never re-wrapped as FAILURE.
            errCode = "" + e.getErrorCode();
            errCodeEx = "" + e.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + cncModeW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw e;
        }catch(Exception e){

            // JPOSエラーに再設定
            errDesc = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
            // Any other exception becomes JPOS_E_FAILURE with the original kept as the cause. The
            // logged codes come from the new exception.
            jpe = new JposException(JPOS_E_FAILURE, errDesc, e);
            errCode = "" + jpe.getErrorCode();
            errCodeEx = "" + jpe.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + cncModeW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw jpe;
        }

	    // 正常終了
	    logger.info("<<< " + fncName + "(" + cncModeW + ") successful.");
	    return;

    }

    /**
     * CharacterSetを設定します。<br>
     *
     * @param		chrSet	文字セット番号
     * @throws		JposException		jposｃｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#setCharacterSet(int)
     *
     */
    @Override
    public void setCharacterSet(int chrSet) throws JposException {
        String fncName = "setCharacterSet";
        JposException jpe = null;

        // エラーコード
        String errCode = "";
        String errCodeEx = "";
        String errDesc = "";

        // 文字セット名の取得
        String chrSetStr = "";
        switch(chrSet){
            case PTR_CS_ASCII:
                chrSetStr = "{" + "PTR_CS_ASCII" + "}";
                break;
            case PTR_CS_ANSI:
                chrSetStr = "{" + "PTR_CS_ANSI" + "}";
                break;
            case PTR_CS_UNICODE:
                chrSetStr = "{" + "PTR_CS_UNICODE" + "}";
                break;
            default:
                break;
        }
        // For a known constant the log shows the name in braces followed by the number. For any
        // other value it shows the number alone.
        String chrSetS = chrSetStr + chrSet;

        logger.info(">>> " + fncName + "(" + chrSetS + ")");

	    // The order decides which error is reported. Not claimed gives NOTCLAIMED, then disabled
	    // gives DISABLED, and only then is the value checked against CharacterSetList, giving
	    // ILLEGAL.
	    try{
	    	// 排他権がない場合、ｴﾗｰ
	        if(!propdata.getClaimed()){
	            errDesc = POSPrinterServiceDiscernment.makeExcMsg(
	                    "000", "authority error(Exclusive).", "?????");
	            jpe = new JposException(JPOS_E_NOTCLAIMED, errDesc);
	            throw jpe;
	        }

	        // 有効でない場合、ｴﾗｰ
	        if(!propdata.getDeviceEnabled()){
	            // This message is built directly rather than through makeExcMsg. It is logged here
	            // and again by the catch below, so a disabled device produces two error lines.
	            errDesc = "000:authority error(Disable).";
	            logger.error(errDesc);
	            jpe = new JposException(JPOS_E_DISABLED, errDesc);
	            throw jpe;
	        }

	        // 指定された文字セットをサポートしていない場合、ｴﾗｰ
		    if(!POSPrinterServiceDiscernment.findString(
		            "," + propdata.getCharacterSetList() + ","
		            , "," + chrSet + ",")){
	            errDesc = "000:not support.";
	            logger.error(errDesc);
	            jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
	            throw jpe;
	        }

	        // 文字セットの変更
            deviceMgr.setCharacterSet(chrSet);
            // Set only after the device call returns. If deviceMgr throws, the stored CharacterSet
            // stays as it was.
            propdata.setCharacterSet(chrSet);

        }catch(JposException e){
            errCode = "" + e.getErrorCode();
            errCodeEx = "" + e.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + chrSetS + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw e;
        }catch(Exception e){

            // JPOSエラーに再設定
            errDesc = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
            jpe = new JposException(JPOS_E_FAILURE, errDesc, e);
            errCode = "" + jpe.getErrorCode();
            errCodeEx = "" + jpe.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + chrSetS + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw jpe;
        }

        // 正常終了
	    logger.info("<<< " + fncName + "(" + chrSetS + ") successful.");
        return;

    }

    /**
     * FlagWhenIdleを設定します。<br>
     *
     * @param		flagWhenIdle	flag when idleの可否
     * @throws		JposException		jposｃｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#setFlagWhenIdle(boolean)
     *
     */
    @Override
    public void setFlagWhenIdle(boolean flagWhenIdle) throws JposException {
        String fncName = "setFlagWhenIdle";
        JposException jpe = null;

        // エラーコード
        String errCode = "";
        String errCodeEx = "";
        String errDesc = "";

        String flagWhenIdleW = "false";
        if (flagWhenIdle) {
        	flagWhenIdleW = "true";
        }

        logger.info(">>> " + fncName + "(" + flagWhenIdleW + ")");

	    // The only check here is for an unchanged value. There is no claim or enable check, so the
	    // call reaches deviceMgr in any state.
	    try{
	        // 変更無しの場合は、成功終了
	        if(flagWhenIdle == propdata.getFlagWhenIdle()){
	            logger.info("<<< "
	                    + fncName + "(" + flagWhenIdleW + ") successful.(same value)");
	            return;
	        }

	        // デバイスに設定
            deviceMgr.setFlagWhenIdle(flagWhenIdle);

        }catch(JposException e){
            errCode = "" + e.getErrorCode();
            errCodeEx = "" + e.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + flagWhenIdleW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw e;
        }catch(Exception e){

            // JPOSエラーに再設定
            errDesc = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
            jpe = new JposException(JPOS_E_FAILURE, errDesc, e);
            errCode = "" + jpe.getErrorCode();
            errCodeEx = "" + jpe.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + flagWhenIdleW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw jpe;
        }

        // 正常終了
        logger.info("<<< " + fncName + "(" + flagWhenIdleW + ") successful.");
        return;

    }

    /**
     * MapCharacterSetを設定します。<br>
     *
     * @param		mapCharSet	文字セットマッピングの可否
     * @throws		JposException		jposｃｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#setMapCharacterSet(boolean)
     *
     */
    @Override
    public void setMapCharacterSet(boolean mapCharSet) throws JposException {
        String fncName = "setMapCharacterSet";
        JposException jpe = null;

        // エラーコード
        String errCode = "";
        String errCodeEx = "";
        String errDesc = "";

        String mapCharSetW = "false";
        if (mapCharSet) {
         	mapCharSetW = "true";
        }

        logger.info(">>> " + fncName + "(" + mapCharSetW + ")");

	    // The capability check blocks only enabling. Passing false always gets past it. Because it
	    // comes before the unchanged check, requesting true on a device without the capability
	    // fails even when nothing would change.
	    try{
	        // サポートしていないのに、マッピングを有効にするとき
	        if(mapCharSet && !propdata.getCapMapCharacterSet()){
	            errDesc = POSPrinterServiceDiscernment.makeExcMsg(
	                    "000", "not support.", "?????");
	            jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
	            throw jpe;
	        }

	        // 変更無しの場合は、成功終了
	        if(mapCharSet == propdata.getMapCharacterSet()){
	            logger.info("<<< "
	                    + fncName + "(" + mapCharSetW + ") successful.(same value)");
	            return;
	        }

	        // デバイスに設定
            deviceMgr.setMapCharacterSet(mapCharSet);

        }catch(JposException e){
            errCode = "" + e.getErrorCode();
            errCodeEx = "" + e.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + mapCharSetW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw e;
        }catch(Exception e){

            // JPOSエラーに再設定
            errDesc = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
            jpe = new JposException(JPOS_E_FAILURE, errDesc, e);
            errCode = "" + jpe.getErrorCode();
            errCodeEx = "" + jpe.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + mapCharSetW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw jpe;
        }

	    // 正常終了
	    logger.info("<<< " + fncName + "(" + mapCharSetW + ") successful.");
        return;

    }

    /**
     * MapModeを設定します。<br>
     *
     * @param		mapMode	座標系
     * @throws		JposException		jposｃｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#setMapMode(int)
     *
     */
    @Override
    public void setMapMode(int mapMode) throws JposException {
        String fncName = "setMapMode";
        JposException jpe = null;
        // Cleared only for the four MapMode constants handled in the switch below.
        boolean error = true;

        // エラーコード
        String errCode = "";
        String errCodeEx = "";
        String errDesc = "";

        String mapModeW = "";
        String mapModeWStr = "";
        switch(mapMode){
            case PTR_MM_DOTS:
                mapModeWStr = "{PTR_MM_DOTS}";
                mapModeW = mapModeWStr + mapMode;
                error = false;
                break;
            case PTR_MM_TWIPS:
                mapModeWStr = "{PTR_MM_TWIPS}";
                mapModeW = mapModeWStr + mapMode;
                error = false;
                break;
            case PTR_MM_ENGLISH:
                mapModeWStr = "{PTR_MM_ENGLISH}";
                mapModeW = mapModeWStr + mapMode;
                error = false;
                break;
            case PTR_MM_METRIC:
                mapModeWStr = "{PTR_MM_METRIC}";
                mapModeW = mapModeWStr + mapMode;
                error = false;
                break;
            default:
                mapModeW = "" + mapMode;
                break;
        }

        logger.info(">>> " + fncName + "(" + mapModeW + ")");

	    // The unchanged check comes before the constant check, so a value equal to the current
	    // MapMode returns successfully without being validated.
	    try{
	        //　変更無しの場合は、成功終了
	        if(mapMode == propdata.getMapMode()){
	            logger.info("<<< "
	                    + fncName + "(" + mapModeW + ") successful.(same value)");
	            return;
	        }

	        // 定数値としてあり得ない
		    if(error){
	            errDesc = POSPrinterServiceDiscernment.makeExcMsg(
	                    "000", "parameter error.", "?????");
	            jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
	            throw jpe;
		    }

	        // 座標系が有効なら、deviceMgrにセットする
            deviceMgr.setMapMode(mapMode);

        }catch(JposException e){
            errCode = "" + e.getErrorCode();
            errCodeEx = "" + e.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + mapModeW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw e;
        }catch(Exception e){

            // JPOSエラーに再設定
            errDesc = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
            jpe = new JposException(JPOS_E_FAILURE, errDesc, e);
            errCode = "" + jpe.getErrorCode();
            errCodeEx = "" + jpe.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + mapModeW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw jpe;
        }

	    // 正常終了
	    logger.info("<<< " + fncName + "(" + mapModeW + ") successful.");
        return;

    }

    /**
     * PageModeHorizontalPositionを設定します。<br>
     *
     * @param		pageModeHorizontalPosition	水平位置
     * @throws		JposException		jposｃｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#setPageModeHorizontalPosition(int)
     *
     */
    @Override
    public void setPageModeHorizontalPosition(int pageModeHorizontalPosition)
            throws JposException {
        String fncName = "setPageModeHorizontalPosition";
        JposException jpe = null;

        // エラーコード
        String errCode = "";
        String errCodeEx = "";
        String errDesc = "";

        String pageModeHorizontalPositionW = "";

        // Logged in the caller's units, as passed. The value sent to deviceMgr is converted to
        // dots first.
        pageModeHorizontalPositionW = "" + pageModeHorizontalPosition;

        logger.info(">>> " + fncName + "(" + pageModeHorizontalPositionW + ")");

        // The unchanged check compares the raw argument, before any station check or conversion.
        // After the station check, the value is converted to dots using axis 0 (horizontal) and
        // only then passed to deviceMgr.
        try{
	        // 変更無しの場合は、成功終了
	        if(pageModeHorizontalPosition == propdata.getPageModeHorizontalPosition()){
	            logger.info("<<< "
	                    + fncName + "(" + pageModeHorizontalPositionW
	                    + ") successful.(same value)");
	            return;
	        }

	        // Stationチェック
	        switch(propdata.getPageModeStation()){

                // Only the receipt and slip stations can be in page mode, and each needs its own
                // page-mode capability. Every other station reaches the default branch.
                case POSPrinterConst.PTR_S_RECEIPT:
                    // 対象デバイスにページモードが存在しない場合はエラー
                    if(!propdata.getCapRecPageMode()){

                        errDesc = POSPrinterServiceDiscernment.makeExcMsg(
                                "000", "not support(RECEIPT+PAGEMODE).", "?????");
                        jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
                        throw jpe;
                    }
                    break;

                case POSPrinterConst.PTR_S_SLIP:
                    // 対象デバイスにページモードが存在しない場合はエラー
                    if(!propdata.getCapSlpPageMode()){

                        errDesc = POSPrinterServiceDiscernment.makeExcMsg(
                                "000", "not support(SLIP+PAGEMODE).", "?????");
                        jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
                        throw jpe;
                    }
                    break;

                // Any other PageModeStation, including the journal, is rejected. The current
                // station value is included in the message.
                default:
                    errDesc = POSPrinterServiceDiscernment.makeExcMsg(
                            "000",
                            "property value error(PageModeStation["
                                    + propdata.getPageModeStation() + "]).", "?????");
                    jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
                    throw jpe;
            }

            // 座標系変換
            pageModeHorizontalPosition = POSPrinterServiceDiscernment.convMapModeToDots(
                        propdata.getMapMode()
                        , pageModeHorizontalPosition
                        , 0);

            // deviceMgrにセットする
            deviceMgr.setPageModeHorizontalPosition(pageModeHorizontalPosition);

        }catch(JposException e){
            errCode = "" + e.getErrorCode();
            errCodeEx = "" + e.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + pageModeHorizontalPositionW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw e;
        }catch(Exception e){

            // JPOSエラーに再設定
            errDesc = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
            jpe = new JposException(JPOS_E_FAILURE, errDesc, e);
            errCode = "" + jpe.getErrorCode();
            errCodeEx = "" + jpe.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + pageModeHorizontalPositionW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw jpe;
        }

        // 正常終了
	    logger.info("<<< " + fncName + "(" + pageModeHorizontalPositionW + ") successful.");
        return;

    }

    /**
     * PageModePrintAreaを設定します。<br>
     *
     * @param		pageModePrintArea	現在のページサイズ及び印字可能領域のrectangle
     * @throws		JposException		jposｃｏｎｓｔ．Failureにより発生する例外<br>
     *
     * @see jpos.services.POSPrinterService111#setPageModePrintArea(java.lang.String)
     *
     */
    @Override
    public void setPageModePrintArea(String pageModePrintArea)
            throws JposException {
        String fncName = "setPageModePrintArea";
        JposException jpe = null;

        // エラーコード
        String errCode = "";
        String errCodeEx = "";
        String errDesc = "";

        String pageModePrintAreaW = "";
        // Holds the original argument for every log line, because pageModePrintArea is overwritten
        // below with the converted string.
        pageModePrintAreaW = "" + pageModePrintArea;
        int[] pageModePrintAreaAry;
        int i = 0;

        logger.info(">>> " + fncName + "(" + pageModePrintAreaW + ")");

        // Unlike the other setters, this one has no unchanged check. A valid area is always
        // converted and sent to deviceMgr.
        try{
	        // Stationチェック
	        switch(propdata.getPageModeStation()){

                // Same station rule as setPageModeHorizontalPosition. Only a receipt or slip
                // station with page-mode capability is accepted.
                case POSPrinterConst.PTR_S_RECEIPT:
                    // 対象デバイスにページモードが存在しない場合はエラー
                    if(!propdata.getCapRecPageMode()){

                        errDesc = POSPrinterServiceDiscernment.makeExcMsg(
                                "000", "not support(RECEIPT+PAGEMODE).", "?????");
                        jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
                        throw jpe;
                    }
                    break;

                case POSPrinterConst.PTR_S_SLIP:
                    // 対象デバイスにページモードが存在しない場合はエラー
                    if(!propdata.getCapSlpPageMode()){

                        errDesc = POSPrinterServiceDiscernment.makeExcMsg(
                                "000", "not support(SLIP+PAGEMODE).", "?????");
                        jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
                        throw jpe;
                    }
                    break;

                default:
                    errDesc = POSPrinterServiceDiscernment.makeExcMsg(
                            "000",
                            "property value error(PageModeStation["
                                    + propdata.getPageModeStation() + "]).", "?????");
                    jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
                    throw jpe;
            }

            // PageModePrintAreaをカンマで分割
            pageModePrintAreaAry =
                POSPrinterServiceDiscernment.CSVToIntArrangement(pageModePrintArea, ",");
            // 不正な場合は、エラー
            if(pageModePrintAreaAry == null){
                // A null result from the parser means the text could not be read as
                // comma-separated integers.
                errDesc = POSPrinterServiceDiscernment.makeExcMsg(
                        "000", "parameter error.", "?????");
                jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
                throw jpe;
            }
            // パラメータが4つでない場合は、ｴﾗｰ
            if(pageModePrintAreaAry.length != 4){
                // The area must be exactly four numbers. Three or five values are rejected before
                // anything is converted.
                errDesc = POSPrinterServiceDiscernment.makeExcMsg(
                        "000", "parameter error.", "?????");
                jpe = new JposException(JPOS_E_ILLEGAL, errDesc);
                throw jpe;
            }

            // 空文字セット
            int[] convPageModePrintAreaAry = new int[ pageModePrintAreaAry.length ];
            // The parameter is reused to collect the converted values. From here on it no longer
            // holds the caller's text.
            pageModePrintArea = "";
            int convXY;

            // 座標系変換
            // 偶数番目(0始まり)は水平方向、奇数番目は垂直方向
            for(i=0; i<pageModePrintAreaAry.length; i++){

                // Axis follows position: indices 0 and 2 are horizontal (0), and indices 1 and 3
                // are vertical (1). For example, in "x,y,w,h", x and w use axis 0, while y and h
                // use axis 1.
                if(i%2 == 0){
                    convXY = 0;
                }else{
                    convXY = 1;
                }

                //座標系変換
                convPageModePrintAreaAry[i]
                        = POSPrinterServiceDiscernment.convMapModeToDots(
                                propdata.getMapMode()
                                ,pageModePrintAreaAry[i]
                                ,convXY);

                // A comma goes before every value except the first, so four converted values a, b,
                // c and d become "a,b,c,d" with no leading or trailing comma.
                if(i != 0){
                    pageModePrintArea += ",";
                }
                pageModePrintArea += convPageModePrintAreaAry[i];
            }

            // deviceMgrにセットする
            deviceMgr.setPageModePrintArea(pageModePrintArea);

        }catch(JposException e){
            errCode = "" + e.getErrorCode();
            errCodeEx = "" + e.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + pageModePrintAreaW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw e;
        }catch(Exception e){

            // JPOSエラーに再設定
            errDesc = POSPrinterServiceDiscernment.makeExcMsg("300", e.getMessage(), "?????");
            jpe = new JposException(JPOS_E_FAILURE, errDesc, e);
            errCode = "" + jpe.getErrorCode();
            errCodeEx = "" + jpe.getErrorCodeExtended();
            logger.error("<<< "
                    + fncName + "(" + pageModePrintAreaW + ") error. ["
                    + errCode + ", " + errCodeEx + "]");
            throw jpe;
        }

        // 正常終了
	    logger.info("<<< " + fncName + "(" + pageModePrintAreaW + ") successful.");
        return;

    }

}
