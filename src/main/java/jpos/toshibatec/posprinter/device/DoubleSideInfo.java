package jpos.toshibatec.posprinter.device;

import java.util.ArrayList;
import java.util.List;

import jpos.toshibatec.posprinter.services.InstanceID_Info;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;

/**
 * The two-sided printing state of one service instance, shared by its device manager, directIO
 * and check health. One object is kept per EventCallbacks object, in a separate list for each of
 * the two accepted logical names.
 *
 * The 2ST modes are the printing pattern numbers 0 to 3; the transaction mode is 1 to 4 while a
 * two-sided transaction (411, 511, 611, 711) is open, 0 in a plain transaction and 5 when none is
 * open. The print side is 1 for the front and 2 for the back.
 */
public class DoubleSideInfo implements POSPrinterServiceConst
{
	static List InstancesQue	= null;
	static List ExInstancesQue	= null;

	/** printing mode from the 2STPrintingMode setting */
	private int		regMode		= 0;
	/** printing mode to return to after a transaction */
	private int		retMode		= 5;
	/** printing mode set through directIO; 5 when none is set */
	private int		dioMode		= 5;
	/** open two-sided transaction, 5 when none */
	private int		trnMode		= 5;
	private int		printSide	= 1;
	private boolean	swapSide	= false;
	/** top/bottom message flags sent so far (ESC|etL 4, ESC|2tL 2, ESC|2bL 1) */
	private byte	stLogoFlag	= 0x00;

	/**
	 * Only the logical names "TECPOSPrinter" and "TECPOSPrinter_Ex" are accepted; any other throws
	 * IllegalArgumentException. Entries are matched by EventCallbacks identity (==).
	 */
	public static DoubleSideInfo getInstance(POSPrinterServiceDiscernment discernment)
	{
		DoubleSideInfo retval = null;

		synchronized (DoubleSideInfo.class)
		{
			List que = null;

			if (discernment.getLogicalName().equals("TECPOSPrinter")) {
				if (InstancesQue == null) {
					InstancesQue = new ArrayList();
				}
				que = InstancesQue;
			} else if (discernment.getLogicalName().equals("TECPOSPrinter_Ex")) {
				if (ExInstancesQue == null) {
					ExInstancesQue = new ArrayList();
				}
				que = ExInstancesQue;
			} else {
				throw new IllegalArgumentException();
			}

			int instance_count = que.size();
			for (int cnt = 0; cnt < instance_count; cnt++) {
				InstanceID_Info info = (InstanceID_Info) que.get(cnt);
				if (discernment.getEventCallbacks() == info.getEventCallbacks()) {
					retval = (DoubleSideInfo) info.getTargetClass();
					break;
				}
			}

			if (retval == null) {
				retval = new DoubleSideInfo();
				que.add(new InstanceID_Info(discernment.getLogicalName(),
						discernment.getEventCallbacks(), retval));
			}
		}

		return retval;
	}

	/**
	 * Drops the entry of this service instance. Does nothing if there is none.
	 */
	public static void deleteInstance(POSPrinterServiceDiscernment discernment)
	{
		synchronized (DoubleSideInfo.class)
		{
			List que = null;

			if (discernment.getLogicalName().equals("TECPOSPrinter")) {
				que = InstancesQue;
			} else if (discernment.getLogicalName().equals("TECPOSPrinter_Ex")) {
				que = ExInstancesQue;
			} else {
				throw new IllegalArgumentException();
			}

			if (que == null) {
				return;
			}

			int instance_count = que.size();
			for (int cnt = 0; cnt < instance_count; cnt++) {
				InstanceID_Info info = (InstanceID_Info) que.get(cnt);
				if (discernment.getEventCallbacks() == info.getEventCallbacks()) {
					que.remove(cnt);
					break;
				}
			}
		}
	}

	public int get2STRegMode()
	{
		return regMode;
	}

	public void set2STRegMode(int mode)
	{
		this.regMode = mode;
	}

	public int get2STRetMode()
	{
		return retMode;
	}

	public void set2STRetMode(int mode)
	{
		this.retMode = mode;
	}

	public int get2STDIOMode()
	{
		return dioMode;
	}

	public void set2STDIOMode(int mode)
	{
		this.dioMode = mode;
	}

	public int get2STTrnMode()
	{
		return trnMode;
	}

	public void set2STTrnMode(int mode)
	{
		this.trnMode = mode;
	}

	public int getPrintSide()
	{
		return printSide;
	}

	public void setPrintSide(int side)
	{
		this.printSide = side;
	}

	public void set2STSwapSide(boolean swap)
	{
		this.swapSide = swap;
	}

	public byte getSTLogoFlag()
	{
		return stLogoFlag;
	}

	public void setSTLogoFlag(byte flag)
	{
		this.stLogoFlag = flag;
	}
}
