package jpos.toshibatec.posprinter.device;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.toshibatec.posprinter.propdata.POSPrinterPropData;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;
import jpos.toshibatec.posprinter.setting.ISetting;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BFPBaseDeviceManager implements IPOSPrinterDeviceManager,
		JposConst, POSPrinterConst, POSPrinterServiceConst, BFPDeviceConst,
		Runnable {

	private static Log logger = LogFactory.getLog(BFPBaseDeviceManager.class);
	protected IPOSPrinterDeviceManager deviceMgr = null;
	protected POSPrinterPropData propdata = null;
	protected ISetting setting = null;

	protected DoubleSideInfo dsInfo = null;

	private int fontType = 1;
	private byte[] topLogoData = null;
	private byte[] bottomLogoData = null;
	private int pageModeCtrl = 0;
	private PageModePrintArea PMprintArea = null;
	private int rotateCtrl = 0;

	private List asyncList = null;
	private int recLineSpacing = 27;

	private S3Structure S3struc = null;
	private boolean bTrans = false;
	private boolean bPredef = false;
	// true when print side 1 is selected
	private boolean bSide1 = false;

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
			tmpBI = makeBitmapInfo(bitmapNumber, alignment, filePath, width, height);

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
				tmpAry = (byte[])S_DPRINT_TOPLOGO_CLEAR.clone();
				byteList.add(tmpAry);
				tmpAry = null;
				byteAry[0] = 2; byteAry[1] = 3;
				break;
			case 402:
				tmpAry = (byte[])S_DPRINT_BOTTOMLOGO_CLEAR.clone();
				byteList.add(tmpAry);
				tmpAry = null;

				byteAry[0] = 0; byteAry[1] = 1;
				break;
			case 403:
				tmpAry = (byte[])S_DPRINT_ERRORLOGO_CLEAR.clone();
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

			tmpAry = (byte[])S_DPRINT_LOGO.clone();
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
			throw new JposException(113, msg);
		}

		if (this.propdata.getPageModeStation() != 2)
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
		PMprintArea.clearDataList();

		if (this.bTrans) S3struc.SaveTransParam(26, "\u0001\u0002");
		if (this.bPredef) S3struc.SavePredefParam(26, "\u0001\u0002");

	}

	@Override
	public void pageModePrint(int modeCtrl) throws JposException {

		Object[] params = null;
		WaitForWakeUpFromSuspend(Thread.currentThread().getName()); // cancel suspend mode

		try
		{
			if (this.propdata.getPageModeStation() != 2)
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
				case 1:
					if(this.pageModeCtrl != 0)
					{
						String msg = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
						throw new JposException(JPOS_E_ILLEGAL, msg);
					}
					this.createPageModeList(modeCtrl);

					break;
				case 2: case 3: case 4:
					if(this.pageModeCtrl == 0)
					{
						String msg = POSPrinterServiceDiscernment.makeExcMsg("000", "", "?????");
						throw new JposException(JPOS_E_ILLEGAL, msg);
					}
					if ( (modeCtrl == 2) || (modeCtrl == 3) )
					{
						this.addPageModeList(this.PMprintArea);
						this.PMprintArea = null;

						params = new Object[1];
						params[0] = new Integer(modeCtrl);

						printData("pageModePrint", params);

					}
					if ( (modeCtrl == 3) || (modeCtrl == 4) )
					{
						this.clearPageModeList();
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
			throw new JposException(113, msg);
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
}
