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
 * JavaPOS POSPrinter service. Each operation logs its arguments on entry (">>>") and checks claim,
 * enable state and parameters against propdata. It then hands the call to deviceMgr and logs the
 * outcome ("<<<").
 */
public class POSPrinterService 
	implements JavaPOSServiceIF,
		POSPrinterService111, JposConst, POSPrinterConst, POSPrinterServiceConst {

	/** ログクラスの初期化 **/
	private static Log logger = LogFactory.getLog(POSPrinterService.class);
	
	/** プロパティデータ定義 */
	protected POSPrinterPropData propdata = null;
	
	/** プリンタ操作クラス */
	protected IPOSPrinterDeviceManager deviceMgr = null;

	/**
	 * Validates station and rotation against the receipt or slip capabilities and rotation lists,
	 * then forwards the unchanged rotation to the device manager. A failed check throws
	 * JPOS_E_NOTCLAIMED, JPOS_E_DISABLED or JPOS_E_ILLEGAL.
	 */
	@Override
	public void rotatePrint(int station, int rotation) throws JposException
	{
		String wk1 = "";
		String wk2 = "";
		String wk3 = "";
		String wk7 = "";
		boolean find = true;
		String methodName = "rotatePrint";

		// パラメータ用ログ文字列編集
		switch (station)
		{
			case PTR_S_RECEIPT:		wk1 = "{PTR_S_RECEIPT}";break;
			case PTR_S_SLIP:		wk1 = "{PTR_S_SLIP}";break;
			// 2048 is logged as PTR_S_RECEIPT2 and is validated with the receipt capabilities
			// further down.
			case 2048:				wk1 = "{PTR_S_RECEIPT2}";break;
			default:				wk1 = "";
		}
		// The label is followed by the raw number, so an unknown station is logged as the bare
		// value.
		wk1 = wk1 + station;

		switch(rotation)
		{
			case PTR_RP_NORMAL:							wk3 = "{PTR_RP_NORMAL}";break;
			case PTR_RP_RIGHT90:						wk3 = "{PTR_RP_RIGHT90}";break;
			case PTR_RP_LEFT90:							wk3 = "{PTR_RP_LEFT90}";break;
			case PTR_RP_ROTATE180:						wk3 = "{PTR_RP_ROTATE180}";break;
			case PTR_RP_RIGHT90 + PTR_RP_BARCODE:		wk3 = "{PTR_RP_RIGHT90 + BARCODE}";break;
			case PTR_RP_LEFT90 + PTR_RP_BARCODE:		wk3 = "{PTR_RP_LEFT90 + BARCODE}";break;
			case PTR_RP_ROTATE180 + PTR_RP_BARCODE:		wk3 = "{PTR_RP_ROTATE180 + BARCODE}";break;
			case PTR_RP_RIGHT90 + PTR_RP_BITMAP:		wk3 = "{PTR_RP_RIGHT90 + BITMAP}";break;
			case PTR_RP_LEFT90 + PTR_RP_BITMAP:			wk3 = "{PTR_RP_LEFT90 + BITMAP}";break;
			case PTR_RP_ROTATE180 + PTR_RP_BITMAP:		wk3 = "{PTR_RP_ROTATE180 + BITMAP}";break;
			case PTR_RP_RIGHT90 + PTR_RP_BITMAP + PTR_RP_BARCODE:wk3 = "{PTR_RP_RIGHT90 + BITMAP + BARCODE}";break;
			case PTR_RP_LEFT90 + PTR_RP_BITMAP + PTR_RP_BARCODE:wk3 = "{PTR_RP_LEFT90 + BITMAP + BARCODE}";break;
			case PTR_RP_ROTATE180 + PTR_RP_BITMAP + PTR_RP_BARCODE:wk3 = "{PTR_RP_ROTATE180 + BITMAP + BARCODE}";break;
			// An unlisted rotation, including PTR_RP_NORMAL combined with BITMAP or BARCODE,
			// clears find. It is only rejected after the claim, enable and station checks, so
			// those errors take precedence.
			default:				
							wk3 = "";
							find = false;
		}
		wk3 = wk3 + rotation;
		wk1 = wk1 + ", " + wk3;

		// パラメータのログ出力(Information)
		logger.info(">>> " + methodName + "(" + wk1 + ")");
		
		try
		{
			// パラメータチェック開始
			// クレームされているか判定
			if( !propdata.getClaimed() )
			{
				wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","authority error(Exclusive).","?????");
				throw new JposException(JPOS_E_NOTCLAIMED,wk7);
			}
			
			// ディスエーブルされているか判定
			if( !propdata.getDeviceEnabled() )
			{
				wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","authority error(Disable).","?????");
				throw new JposException(JPOS_E_DISABLED,wk7);
			}
			
			// STATION
			switch(station)
			{
				case PTR_S_RECEIPT:
				case 2048:
					if( !propdata.getCapRecPresent() )	// 搭載可否
					{
						wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(RECEIPT).","?????");
						throw new JposException(JPOS_E_ILLEGAL,wk7);
					}
					break;
					
				case PTR_S_SLIP:
					if( !propdata.getCapSlpPresent() )	// 搭載可否
					{
						wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(SLIP).","?????");
						throw new JposException(JPOS_E_ILLEGAL,wk7);
					}
					break;
					
				default:
					wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","parameter error(station).","?????");
					throw new JposException(JPOS_E_ILLEGAL,wk7);
			}
			
			// ROTATIONの判定
			if(!find){
				wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","parameter error(rotation).","?????");
				throw new JposException(JPOS_E_ILLEGAL,wk7);
			}
			// 回転方向とBITMAP/BARCODE指定を分離
			int direction = rotation & 0x0fff;
			int option = rotation & 0xf000;
			// STATION/ROTATION
			switch(station)
			{
				case PTR_S_RECEIPT:
				case 2048:
					if( direction == PTR_RP_RIGHT90 && !propdata.getCapRecRight90() )	// 搭載可否
					{
						wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(RIGHT90).","?????");
						throw new JposException(JPOS_E_ILLEGAL,wk7);
					}
					if( direction == PTR_RP_LEFT90 && !propdata.getCapRecLeft90() )		// 搭載可否
					{
						wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(LEFT90).","?????");
						throw new JposException(JPOS_E_ILLEGAL,wk7);
					}
					// The bitmap capability is checked before the rotation list, so a printer
					// without bitmap support reports BITMAP rather than the combined error. Only
					// the three rotated directions are looked up in the list.
					if( (option & PTR_RP_BITMAP) > 0 )
					{
						if(!propdata.getCapRecBitmap())
						{
							wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(BITMAP).","?????");
							throw new JposException(JPOS_E_ILLEGAL,wk7);
						}
						if(direction == PTR_RP_RIGHT90)
						{
							// The list is wrapped in commas so the token is matched with a
							// delimiter on each side. "L90,R90" becomes ",L90,R90," and contains
							// ",R90,", while a list holding only "L90" does not.
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getRecBitmapRotationList() + ",",",R90,")){
								wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(RIGHT90+BITMAP).","?????");
								throw new JposException(JPOS_E_ILLEGAL,wk7);
							}
						}
						else if(direction == PTR_RP_LEFT90)
						{
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getRecBitmapRotationList() + ",",",L90,")){
								wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(LEFT90+BITMAP).","?????");
								throw new JposException(JPOS_E_ILLEGAL,wk7);
							}
						}
						else if(direction == PTR_RP_ROTATE180)
						{
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getRecBitmapRotationList() + ",",",180,")){
								wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(ROTATE180+BITMAP).","?????");
								throw new JposException(JPOS_E_ILLEGAL,wk7);
							}
						}
					}
					if( (option & PTR_RP_BARCODE) > 0 )
					{
						if(!propdata.getCapRecBarCode())
						{
							wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(BARCODE).","?????");
							throw new JposException(JPOS_E_ILLEGAL,wk7);
						}
						if(direction == PTR_RP_RIGHT90)
						{
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getRecBarCodeRotationList() + ",",",R90,")){
								wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(RIGHT90+BARCODE).","?????");
								throw new JposException(JPOS_E_ILLEGAL,wk7);
							}
						}
						else if(direction == PTR_RP_LEFT90)
						{
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getRecBarCodeRotationList() + ",",",L90,")){
								wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(LEFT90+BARCODE).","?????");
								throw new JposException(JPOS_E_ILLEGAL,wk7);
							}
						}
						else if(direction == PTR_RP_ROTATE180)
						{
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getRecBarCodeRotationList() + ",",",180,")){
								wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(ROTATE180+BARCODE).","?????");
								throw new JposException(JPOS_E_ILLEGAL,wk7);
							}
						}
					}
					break;
					
				case PTR_S_SLIP:
					if( direction == PTR_RP_RIGHT90 && !propdata.getCapSlpRight90() )	// 搭載可否
					{
						wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(RIGHT90).","?????");
						throw new JposException(JPOS_E_ILLEGAL,wk7);
					}
					if( direction == PTR_RP_LEFT90 && !propdata.getCapSlpLeft90() )		// 搭載可否
					{
						wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(LEFT90).","?????");
						throw new JposException(JPOS_E_ILLEGAL,wk7);
					}
					if( (option & PTR_RP_BITMAP) > 0 )
					{
						if(!propdata.getCapSlpBitmap())
						{
							wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(BITMAP).","?????");
							throw new JposException(JPOS_E_ILLEGAL,wk7);
						}
						if(direction == PTR_RP_RIGHT90)
						{
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getSlpBitmapRotationList() + ",",",R90,")){
								wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(RIGHT90+BITMAP).","?????");
								throw new JposException(JPOS_E_ILLEGAL,wk7);
							}
						}
						else if(direction == PTR_RP_LEFT90)
						{
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getSlpBitmapRotationList() + ",",",L90,")){
								wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(LEFT90+BITMAP).","?????");
								throw new JposException(JPOS_E_ILLEGAL,wk7);
							}
						}
						else if(direction == PTR_RP_ROTATE180)
						{
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getSlpBitmapRotationList() + ",",",180,")){
								wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(ROTATE180+BITMAP).","?????");
								throw new JposException(JPOS_E_ILLEGAL,wk7);
							}
						}
					}
					if( (option & PTR_RP_BARCODE) > 0 )
					{
						if(!propdata.getCapSlpBarCode())
						{
							wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(BARCODE).","?????");
							throw new JposException(JPOS_E_ILLEGAL,wk7);
						}
						if(direction == PTR_RP_RIGHT90)
						{
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getSlpBarCodeRotationList() + ",",",R90,")){
								wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(RIGHT90+BARCODE).","?????");
								throw new JposException(JPOS_E_ILLEGAL,wk7);
							}
						}
						else if(direction == PTR_RP_LEFT90)
						{
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getSlpBarCodeRotationList() + ",",",L90,")){
								wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(LEFT90+BARCODE).","?????");
								throw new JposException(JPOS_E_ILLEGAL,wk7);
							}
						}
						else if(direction == PTR_RP_ROTATE180)
						{
							if(!POSPrinterServiceDiscernment.findString("," + propdata.getSlpBarCodeRotationList() + ",",",180,")){
								wk7 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(ROTATE180+BARCODE).","?????");
								throw new JposException(JPOS_E_ILLEGAL,wk7);
							}
						}
					}
					break;
			}
			
			// パラメータチェック終了
			deviceMgr.rotatePrint( station,rotation );
		}
		catch( JposException ex )
		{
			wk2 = ex.getErrorCode() + ", " + ex.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + wk1 + ") error. [" + wk2 + "]");
			throw ex;	
		}
		catch( Exception ex )
		{
			wk7 = POSPrinterServiceDiscernment.makeExcMsg("300",ex.getMessage(),"?????");
			JposException jpos= new JposException(JPOS_E_FAILURE,wk7,ex);
			wk2 = jpos.getErrorCode() + ", " + jpos.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + wk1 + ") error. [" + wk2 + "]");
			throw jpos;
		}
		// Reached only when no exception was thrown.
		logger.info("<<< " + methodName + "(" + wk1 + ") successful.");
	}

	/**
	 * Validates station, alignment and textPosition. It then converts height, width and a
	 * positional alignment from MapMode units to dots, and forwards the rest unchanged.
	 */
	@Override
	public void printBarCode(
		int station,
		String data,
		int symbology,
		int height,
		int width,
		int alignment,
		int textPosition
		)
		throws JposException
	{
		String wk1 = "";
		String wk2 = "";
		String wk3 = "";
		String wk7 = "";
		String wk8 = "";
		String wk9 = "";
		String wk10 = "";
		boolean find = true;

		String methodName = "printBarCode";

		// パラメータ用ログ文字列編集
		switch (station)
		{
			case PTR_S_RECEIPT:		wk1 = "{PTR_S_RECEIPT}";break;
			case PTR_S_SLIP:		wk1 = "{PTR_S_SLIP}";break;
			case 2048:				wk1 = "{PTR_S_RECEIPT2}";break;
			default:				wk1 = "";
		}
		wk1 = wk1 + station;
		
		// Literal backslash-r and backslash-n sequences are doubled before the real CR and LF
		// characters are turned into such sequences. This way the later steps' output is not
		// doubled again, and the log keeps the two apart. This text is only for the log; the
		// device gets the unchanged data.
		wk2 = POSPrinterServiceDiscernment.changeString(data, "\\r", "\\\\r");
		wk2 = POSPrinterServiceDiscernment.changeString(wk2, "\\n", "\\\\n");
		wk2 = POSPrinterServiceDiscernment.changeString(wk2, "\r", "\\r");
		wk2 = POSPrinterServiceDiscernment.changeString(wk2, "\n", "\\n");

		switch (symbology)
		{
			case PTR_BCS_UPCA:		wk3 = "{PTR_BCS_UPCA}";break;				// UPC-A
			case PTR_BCS_UPCE:		wk3 = "{PTR_BCS_UPCE}";break;				// UPC-E
			case PTR_BCS_EAN8:		wk3 = "{PTR_BCS_EAN8/JAN8}";break;			// EAN8
			case PTR_BCS_EAN13:		wk3 = "{PTR_BCS_EAN13/JAN13}";break;		// JAN/EAN-13
			case PTR_BCS_TF:		wk3 = "{PTR_BCS_TF}";break;
			case PTR_BCS_ITF:		wk3 = "{PTR_BCS_ITF}";break;				// ITF (Interleaved 2 of 5)
			case PTR_BCS_Codabar:	wk3 = "{PTR_BCS_Codabar}";break;			// Codabar
			case PTR_BCS_Code39:	wk3 = "{PTR_BCS_Code39}";break;				// Code39
			case PTR_BCS_Code93:	wk3 = "{PTR_BCS_Code93}";break;				// Code93
			case PTR_BCS_Code128:	wk3 = "{PTR_BCS_Code128}";break;			// Code128
			case PTR_BCS_UPCA_S:	wk3 = "{PTR_BCS_UPCA_S}";break;				// UPC-A with supplemental barcode
			case PTR_BCS_UPCE_S:	wk3 = "{PTR_BCS_UPCE_S}";break;				// UPC-E with supplemental barcode
			case PTR_BCS_UPCD1:		wk3 = "{PTR_BCS_UPCD1}";break;				// UPC-D1
			case PTR_BCS_UPCD2:		wk3 = "{PTR_BCS_UPCD2}";break;				// UPC-D2
			case PTR_BCS_UPCD3:		wk3 = "{PTR_BCS_UPCD3}";break;				// UPC-D3
			case PTR_BCS_UPCD4:		wk3 = "{PTR_BCS_UPCD4}";break;				// UPC-D4
			case PTR_BCS_UPCD5:		wk3 = "{PTR_BCS_UPCD5}";break;				// UPC-D5
			case PTR_BCS_EAN8_S:	wk3 = "{PTR_BCS_EAN8_S}";break;				// EAN8 with supplemental barcode
			case PTR_BCS_EAN13_S:	wk3 = "{PTR_BCS_EAN13_S}";break;			// EAN13 with supplemental barcode
			case PTR_BCS_EAN128:	wk3 = "{PTR_BCS_EAN128}";break;				// EAN128
			case PTR_BCS_OCRA:		wk3 = "{PTR_BCS_OCRA}";break;				// OCR-A
			case PTR_BCS_OCRB:		wk3 = "{PTR_BCS_OCRB}";break;				// OCR-B
			case PTR_BCS_Code128_Parsed:wk3 = "{PTR_BCS_Code128_Parsed}";break;	// Code128 + parsed/unparsed for FNC1
			case PTR_BCS_RSS14:		wk3 = "{PTR_BCS_RSS14}";break;				// RSS-14
			case PTR_BCS_RSS_EXPANDED:	wk3 = "{PTR_BCS_RSS_EXPANDED}";break;	// RSS Expanded
			case PTR_BCS_PDF417:	wk3 = "{PTR_BCS_PDF417}";break;				// PDF417
			case PTR_BCS_MAXICODE:	wk3 = "{PTR_BCS_MAXICODE}";break;			// MaxiCode
			default:				wk3 = "";
		}
		wk3 = wk3 + symbology;
		
		switch (alignment)
		{
			case PTR_BC_RIGHT:		wk7 = "{PTR_BC_RIGHT}";break;
			case PTR_BC_CENTER:		wk7 = "{PTR_BC_CENTER}";break;
			case PTR_BC_LEFT:		wk7 = "{PTR_BC_LEFT}";break;
			default:
				wk7 = "";
		}
		wk7 = wk7 + alignment;

		switch (textPosition)
		{
			case PTR_BC_TEXT_BELOW:	wk8 = "{PTR_BC_TEXT_BELOW}";break;
			case PTR_BC_TEXT_ABOVE:	wk8 = "{PTR_BC_TEXT_ABOVE}";break;
			case PTR_BC_TEXT_NONE:	wk8 = "{PTR_BC_TEXT_NONE}";break;
			// An unknown textPosition clears find and is rejected only after the claim, enable,
			// station and alignment checks.
			default:				
						wk8 = "";
						find = false;
		}
		wk8 = wk8 + textPosition;

		wk1 = wk1 + ", " + wk2 + ", " + wk3 + ", " + height + ", " + width + ", " + wk7 + ", " + wk8;
		
		// パラメータのログ出力(Information)
		logger.info(">>> " + methodName + "(" + wk1 + ")");

		try
		{
			// パラメータチェック開始
			// クレームされているか判定
			if( !propdata.getClaimed() )
			{
				wk9 = POSPrinterServiceDiscernment.makeExcMsg("000","authority error(Exclusive).","?????");
				throw new JposException(JPOS_E_NOTCLAIMED,wk9);
			}

			// ディスエーブルされているか判定
			if( !propdata.getDeviceEnabled() )
			{
				wk9 = POSPrinterServiceDiscernment.makeExcMsg("000","authority error(Disable).","?????");
				throw new JposException(JPOS_E_DISABLED,wk9);
			}

			// STATION
			switch(station)
			{
				case PTR_S_RECEIPT:
				case 2048:
					// Here the receipt station is accepted only when it supports barcodes, not
					// merely when it is present; the message still names RECEIPT.
					if( !propdata.getCapRecBarCode() )
					{
						wk9 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(RECEIPT).","?????");
						throw new JposException(JPOS_E_ILLEGAL,wk9);
					}
					break;

				case PTR_S_SLIP:
					if( !propdata.getCapSlpBarCode() )
					{
						wk9 = POSPrinterServiceDiscernment.makeExcMsg("000","not support(SLIP).","?????");
						throw new JposException(JPOS_E_ILLEGAL,wk9);
					}
					break;

				default:
					wk9 = POSPrinterServiceDiscernment.makeExcMsg("000","parameter error(station).","?????");
					throw new JposException(JPOS_E_ILLEGAL,wk9);
			}

			// ALIGNMENT
			if( alignment < 0 && alignment != PTR_BC_LEFT && alignment != PTR_BC_CENTER && alignment != PTR_BC_RIGHT )
			{
				wk9 = POSPrinterServiceDiscernment.makeExcMsg("000","parameter error(alignment).","?????");
				throw new JposException(JPOS_E_ILLEGAL,wk9);
			}

			// TEXTPOSITION
			if( !find )
			{
				wk9 = POSPrinterServiceDiscernment.makeExcMsg("000","parameter error(textPosition).","?????");
				throw new JposException(JPOS_E_ILLEGAL,wk9);
			}
			// パラメータチェック終了

			// MapModeの値をドット単位に変換
			int dotHeight = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), height, 1);
			int dotWidth = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), width, 0);
			int dotAlignment;
			// The three constants are codes rather than distances and go to the device unchanged.
			// Any other value is converted from MapMode units like the width.
			if( alignment != PTR_BC_LEFT && alignment != PTR_BC_CENTER && alignment != PTR_BC_RIGHT )
			{
				dotAlignment = POSPrinterServiceDiscernment.convMapModeToDots(propdata.getMapMode(), alignment, 0);
			}
			else
			{
				dotAlignment = alignment;
			}
			logger.info("    printBarCode parameter's (dots) height=" + dotHeight + ",width="
					+ dotWidth + ",alignment=" + dotAlignment);
			deviceMgr.printBarCode(station, data, symbology, dotHeight, dotWidth, dotAlignment, textPosition);
		}
		catch( JposException ex )
		{
			wk10 = ex.getErrorCode() + ", " + ex.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + wk1 + ") error. [" + wk10 + "]");
			throw ex;	
		}
		catch( Exception ex )
		{
			wk9 = POSPrinterServiceDiscernment.makeExcMsg("300",ex.getMessage(),"?????");
			JposException jpos= new JposException(JPOS_E_FAILURE,wk9,ex);
			wk10 = jpos.getErrorCode() + ", " + jpos.getErrorCodeExtended();
			logger.error("<<< " + methodName + "(" + wk1 + ") error. [" + wk10 + "]");
			throw jpos;
		}
		logger.info("<<< " + methodName + "(" + wk1 + ") successful.");
	}
}
