package jpos.toshibatec.posprinter.device;

/**
 * The printer state read from its status bytes. Every state starts unknown (-1), so the first
 * status that is read differs from it and fires the status events.
 * <ul>
 * <li>power: 1 online, 2 off, 3 offline, 4 off or offline</li>
 * <li>cover: 0 closed, 1 open</li>
 * <li>knife: 0 ok, 1 error</li>
 * <li>paper: 0 ok, 1 near end, 2 end</li>
 * </ul>
 */
public class BFPDeviceState
{
	private int powerState	= -1;
	private int coverState	= -1;
	private int knifeState	= -1;
	private int paperState	= -1;

	public int getPowerState()
	{
		return powerState;
	}

	public void setPowerState(int powerState)
	{
		this.powerState = powerState;
	}

	public int getCoverState()
	{
		return coverState;
	}

	public void setCoverState(int coverState)
	{
		this.coverState = coverState;
	}

	public int getKnifeState()
	{
		return knifeState;
	}

	public void setKnifeState(int knifeState)
	{
		this.knifeState = knifeState;
	}

	public int getPaperState()
	{
		return paperState;
	}

	public void setPaperState(int paperState)
	{
		this.paperState = paperState;
	}
}
