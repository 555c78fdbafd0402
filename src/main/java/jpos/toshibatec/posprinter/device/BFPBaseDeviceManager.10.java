package jpos.toshibatec.posprinter.device;
import java.util.ArrayList;
import java.util.List;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * IPOSPrinterDeviceManagerを実装するデバイス制御Classです。<br>
 */
public class BFPBaseDeviceManager implements IPOSPrinterDeviceManager, JposConst, POSPrinterConst, POSPrinterServiceConst, BFPDeviceConst, java.lang.Runnable {
    /**
     * The device manager turns queued print requests into lists of printer command byte arrays.
     * Every converter that picks the printing side dereferences dsInfo, so it must be set before
     * any conversion runs.
     */
    private static  Log             logger = LogFactory.getLog(BFPBaseDeviceManager.class);
    protected POSPrinterServiceDiscernment discernment = null;
    protected DoubleSideInfo        dsInfo = null;
    /** 印字時のフォントタイプ */
    private int                     fontType = 1;
    /** 2ST_Transaction時の命令 */
    private int                     transactionCtrl = 0;

    /** 非同期印字モード時のデータ退避用 */
    private List                    asyncList = null;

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
        // If the data cannot be converted, this is null and no print command is emitted, but the
        // surrounding setting commands still are.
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
                    byteBuff[len0++] = DEV_CMD_HRI_Pos[i];
                }
                for ( int i = 0; i < DEV_CMD_Align_Dots.length - 2; i++) {
                    byteBuff[len0++] = DEV_CMD_Align_Dots[i];
                }
                // Example: alignment 300 is written as 44 then 1 (300 = 1*256 + 44).
                dotCnt = (int)alignment;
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
                    byteBuff[len0++] = DEV_CMD_HRI_Pos[i];
                }
                for ( int i = 0; i < DEV_CMD_Align_Dots.length - 2; i++) {
                    byteBuff[len0++] = DEV_CMD_Align_Dots[i];
                }
                dotCnt = (int)alignment;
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
        byteBuff[len0++] = (byte)byteHeight;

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
        byteBuff[len0++] = (byte)byteWidthType;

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
    private byte[] makeBarCodeCmdPrint(String data,int symbology) {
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
        if ( data.length() < minDataLen || data.length() > maxDataLen ) {
            logger.warn("BarCode data length error. data length(" + data.length() + ") is not " + minDataLen + " to " + maxDataLen);
            
        } else {
            
            // データ長が偶数かチェック
            if ( symbology == PTR_BCS_ITF ) {
                if ( ( data.length() % 2) != 0 ) {
                }
            }
        }
        
        try {
            // Any conversion exception drops the whole barcode print command by returning null.
            byteData = convStringToByte(data);
            byteuDataLen = byteData.length;
        } catch(Exception e)    {
            return null;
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
                retDataLst.add((byte[])DEV_CMD_Rotate_Rotate180.clone());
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
    
} // クラスの終わり
