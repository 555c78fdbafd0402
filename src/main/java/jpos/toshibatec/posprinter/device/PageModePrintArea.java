/*
 * Tracks the page-mode print area for one service instance: its origin, size and direction, plus a
 * list of queued ActionQueueData entries to print inside it. The constructor zeroes the area and
 * reads the print direction from the shared property data. createPageModePrintArea parses an
 * "x,y,width,height" string, checks it against the maximum area in the property data, then starts
 * a fresh data list and stores the new geometry. addDataList does nothing while no list exists, so
 * entries are collected only between creating an area and clearDataList.
 */
package jpos.toshibatec.posprinter.device;

import java.util.ArrayList;
import java.util.List;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.toshibatec.posprinter.propdata.POSPrinterPropData;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PageModePrintArea implements JposConst, POSPrinterConst, POSPrinterServiceConst, BFPDeviceConst
{
	private static Log logger = LogFactory.getLog(BMPImageManager.class);
	/**
	 * Property data shared per discernment; read here for the print direction and the maximum
	 * page-mode area.
	 */
	protected POSPrinterPropData propdata = null;
	
	protected int posX = 0;
	protected int posY = 0;
	protected int width = 0;
	protected int height = 0;
	protected int direction = 0;
	
	/**
	 * Null until createDataList runs and null again after clearDataList; addDataList ignores
	 * entries while it is null.
	 */
	protected List dataList = null;

	public PageModePrintArea( POSPrinterServiceDiscernment discernment )
	{
		propdata = POSPrinterPropData.getInstance(discernment);
		setPosX(0);
		setPosY(0);
		setWidth(0);
		setHeight(0);
		setDirection(propdata.getPageModePrintDirection());
	}
	
	/**
	 * strParam is "x,y,width,height", e.g. "0,0,512,832". Fewer than four comma fields gives
	 * JPOS_E_ILLEGAL. With more, the fourth field keeps the rest, e.g. "1,2,3,4,5" gives "4,5",
	 * which the digit check rejects.
	 */
	public void createPageModePrintArea(String strParam) throws JposException
	{
		int x;
		int y;
		int width;
		int height;
		String strX;
		String strY;
		String strWidth;
		String strHeight;
		String unit;
		
		String[] strParams = new String[4];
		String strTemp = "";
		
		int beginIndex = 0;
		int endIndex = 0;
		
		int itemNumber   = 0;
		int itemNumberX  = 0;
		int itemNumberY  = 0;
		int itemNumberWidth = 0;
		int itemNumberHeight = 0;
		
		// 各項目のデータを取出し、その中の","で区切れられた文字列の数をとる
		for(int i = 0; i < 4; i++)
		{
			// Each pass cuts one field at the next comma. The first three fields need a comma
			// after them, and the fourth takes whatever text remains.
			endIndex = strParam.indexOf(",", beginIndex);
			if(endIndex == -1)
			{
				if(i != 3)
				{
					throw new JposException(JPOS_E_ILLEGAL, "");					
				}
				strTemp = strParam.substring(beginIndex);
				strParams[i] = strTemp;
			}
			else
			{
				if (i == 4)
				{
					throw new JposException(JPOS_E_ILLEGAL, "");					// JPOSExceptionをthrowする	
				}
				strTemp = strParam.substring(beginIndex, endIndex);
				beginIndex = endIndex + 1;
				strParams[i] = strTemp;
			}
			logger.info("DBG:strParams[" + i + "] = " + strParams[i]);
		}
		
		// 指定されたパラメータの文字列の形式は間違ってないかをチェックする
		for(int i = 0; i < strParams.length; i++)
		{
			// Only the characters 0 through 9 pass, so spaces, signs and decimal points all end in
			// JPOS_E_ILLEGAL.
			for(int k = 0; k < strParams[i].length(); k++)
			{
				if((strParams[i].charAt(k) < '0') || (strParams[i].charAt(k) > '9'))
				{
					throw new JposException(JPOS_E_ILLEGAL,"");		// JPOSExceptionをthrowする	
				}
			}
		}
		
		int maxWidth = 0;
		int maxHeight = 0;
		String strMax = "";
		
		
		beginIndex = 0;
		endIndex = 0;
		itemNumber   = 0;
		itemNumberX  = 0;
		itemNumberY  = 0;
		itemNumberWidth = 0;
		itemNumberHeight = 0;
		
		// The digit check above has refused non-digits (and a sign); an empty field still throws
		// NumberFormatException here.
		x = Integer.parseInt(strParams[0]);
		y = Integer.parseInt(strParams[1]);
		width = Integer.parseInt(strParams[2]);
		height = Integer.parseInt(strParams[3]);
		strMax = propdata.getPageModeArea();									// 指定されたプロパティを読み込む
		
		// The property value is read as "maxWidth,maxHeight": the text before the first comma is
		// the width and the rest is the height. With no comma, indexOf returns -1 and substring
		// throws StringIndexOutOfBoundsException.
		endIndex = strMax.indexOf(",");
		strTemp = strMax.substring(beginIndex, endIndex);
		logger.info("DBG:maxWidth = " + strTemp);
		maxWidth = Integer.parseInt(strTemp);
		beginIndex = endIndex + 1;
		strTemp = strMax.substring(beginIndex);
		logger.info("DBG:maxHeight = " + strTemp);
		maxHeight = Integer.parseInt(strTemp);
		
		// A zero width or height is refused, but a zero origin is allowed.
		if((width <= 0) || (height <= 0))
		{
			throw new JposException(JPOS_E_ILLEGAL,"");		// JPOSExceptionをthrowする	
		}

		// The area must fit inside the maximum. With a maximum of "512,832", "0,0,512,832" passes,
		// while "10,0,512,832" fails because 10 + 512 = 522 > 512.
		if(((x + width) > maxWidth) || ((y + height) > maxHeight))
		{
			throw new JposException(JPOS_E_ILLEGAL,"");		// JPOSExceptionをthrowする	
		}
		// The old list and its entries are dropped before the new geometry is stored; if any check
		// above throws, the previous area and list stay as they were.
		createDataList();
		setPosX(x);
		setPosY(y);
		setWidth(width);
		setHeight(height);
	}

	public int getPosX()
	{
		return posX;
	}

	public int getPosY()
	{
		return posY;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}
	
	public int getDirection()
	{
		return direction;
	}

	public void setPosX(int posX)
	{
		this.posX = posX;
	}
	public void setPosY(int posY)
	{
		this.posY = posY;
	}
	public void setWidth(int width)
	{
		this.width = width;
	}
	public void setHeight(int height)
	{
		this.height = height;
	}
	public void setDirection(int direction)
	{
		this.direction = direction;
	}	
	
	public List getDataList()
	{
		return dataList;
	}
	
	/**
	 * _cData must be an ActionQueueData or the cast throws ClassCastException; the cast is reached
	 * only when a list exists.
	 */
	public void addDataList(Object _cData)
	{
		if(dataList == null)
		{
			return;
		}
		ActionQueueData qd = (ActionQueueData)_cData;
		logger.info("    pageModePrintList.add[" + qd.getMethodName() + "]");
		dataList.add(_cData);
	}
	public void createDataList()
	{
		clearDataList();
		dataList = new ArrayList();
	}
	/**
	 * Empties and releases the list; further calls do nothing until createDataList runs again.
	 */
	public void clearDataList()
	{
		if(dataList == null){
			return;
		}
		dataList.clear();
		dataList = null;
		logger.info("    pageModePrintList.clear");
	}
}
