package jpos.toshibatec.posprinter.device;

import java.util.ArrayList;
import java.util.List;

import jpos.JposConst;
import jpos.JposException;
import jpos.toshibatec.posprinter.services.IDiscernment;
import jpos.toshibatec.posprinter.services.InstanceID_Info;
import jpos.toshibatec.posprinter.setting.ISetting;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Checks and recovers the LAN connection of one printer address for BFPLANDeviceManager.
 * <p>
 * The device manager reports what happens on the line through setRxTxStatus: its watcher thread
 * when a status read over UDP fails or succeeds, its TCP write when a write fails. Before each
 * write it calls recoveryUnknownStatus, which reconnects (forced close and forced open of the
 * shared LANCommManager, controls IO_DIO_COMPULSION_CLOSE and IO_DIO_COMPULSION_OPEN) when the
 * TCP connection may no longer be there: the printer answers again after its status was lost, a
 * write failed, or nothing was written for idleRecoveryTimeout. checkAvailableCommunication then
 * throws when the connection is still not usable. After a reconnect fails, no new one is tried
 * for errorRecoveryStartDelay.
 * <p>
 * Like the comm factories, one instance is shared by all devices of the same IP address.
 */
public class BFPLRecover implements JposConst
{
	private static Log logger = LogFactory.getLog(BFPLRecover.class);

	/** Communication status: usable. */
	public static final int RXTX_STATUS_NORMAL = 1;
	/** The status read (UDP) failed: the printer does not answer. */
	public static final int RXTX_STATUS_RX_ERROR = 2;
	/** The status read works again after RXTX_STATUS_RX_ERROR; the TCP connection is unknown. */
	public static final int RXTX_STATUS_RX_RECOVERED = 3;
	/** A TCP write failed; the TCP connection is unknown. */
	public static final int RXTX_STATUS_TX_ERROR = 4;

	/** Instances by IP address, one entry per user (as in the comm factories). */
	static List InstancesQue = null;
	private static Object AccessCountCS = new Object();

	protected IDiscernment discernment = null;
	protected ISetting setting = null;
	protected IDeviceManagerEx commMgr = null;
	protected LANCommSetting settingLAN = null;
	private String ipAddress = "";

	/** Number of enableRecover calls not yet matched by disableRecover. */
	private int enableCount = 0;
	private int rxTxStatus = RXTX_STATUS_NORMAL;
	private boolean deviceStatusRead = false;
	/** Time of the last successful write or reconnect (msec). */
	private long basicTime = 0;
	/** Time of the last failed reconnect (msec); 0 if none. */
	private long recoverFailTime = 0;
	/** From the errorRecoveryStartDelay and idleRecoveryTimeout settings (msec). */
	private long errorRecoveryStartDelay = 0;
	private long idleRecoveryTimeout = 0;

	private Object statusCS = new Object();
	private Object recoverCS = new Object();

	private BFPLRecover(IDiscernment discernment, ISetting setting, String ipAddress, IDeviceManagerEx commMgr, LANCommSetting settingLAN)
	{
		this.discernment = discernment;
		this.setting = setting;
		this.ipAddress = ipAddress;
		this.commMgr = commMgr;
		this.settingLAN = settingLAN;
	}

	/**
	 * Returns the instance of ipAddress, made on the first call for that address.
	 */
	public static BFPLRecover getInstance(IDiscernment discernment, ISetting setting, String ipAddress, IDeviceManagerEx commMgr, LANCommSetting settingLAN)
	{
		BFPLRecover ret = null;

		synchronized (AccessCountCS)
		{
			if (InstancesQue == null)
			{
				InstancesQue = new ArrayList();
			}

			for (int i = 0; i < InstancesQue.size(); i++)
			{
				InstanceID_Info tmpID_Info = (InstanceID_Info)InstancesQue.get(i);
				if (ipAddress.equals(tmpID_Info.getKeyword()))
				{
					ret = (BFPLRecover)tmpID_Info.getTargetClass();
					break;
				}
			}
			if (ret == null)
			{
				ret = new BFPLRecover(discernment, setting, ipAddress, commMgr, settingLAN);
			}
			InstancesQue.add(new InstanceID_Info(discernment.getLogicalName(), discernment.getEventCallbacks(), ret, ipAddress));
		}
		return ret;
	}

	/**
	 * Removes the entry of this caller (matched by its EventCallbacks); the last one for the
	 * address drops the instance.
	 */
	public static void deleteInstance(IDiscernment discernment, String ipAddress)
	{
		synchronized (AccessCountCS)
		{
			if (InstancesQue == null)
			{
				return;
			}

			int count = 0;
			int found = -1;
			for (int i = 0; i < InstancesQue.size(); i++)
			{
				InstanceID_Info ID_Info = (InstanceID_Info)InstancesQue.get(i);
				if (ipAddress.equals(ID_Info.getKeyword()))
				{
					count++;
					if (found < 0 && discernment.getEventCallbacks() == ID_Info.getEventCallbacks())
					{
						found = i;
					}
				}
			}
			if (found >= 0)
			{
				InstanceID_Info ID_Info = (InstanceID_Info)InstancesQue.remove(found);
				if (count == 1)
				{
					((BFPLRecover)ID_Info.getTargetClass()).destructor();
				}
			}
		}
	}

	private void destructor()
	{
		this.discernment = null;
		this.setting = null;
		this.commMgr = null;
		this.settingLAN = null;
	}

	/**
	 * Starts the checks. The first enable reads the recovery times from the LAN settings, starts
	 * from a usable status, and puts this device's timeouts into the open connection.
	 */
	public void enableRecover()
	{
		synchronized (statusCS)
		{
			this.enableCount++;
			if (this.enableCount > 1)
			{
				return;
			}
			this.errorRecoveryStartDelay = this.settingLAN.getIntValue(LANCommSetting.NAME_ErrorRecvStartDelay);
			this.idleRecoveryTimeout = this.settingLAN.getIntValue(LANCommSetting.NAME_IdleRecvTimeout);
			this.rxTxStatus = RXTX_STATUS_NORMAL;
			this.deviceStatusRead = false;
			this.basicTime = System.currentTimeMillis();
			this.recoverFailTime = 0;
		}
		logger.info("    LAN recover enabled.(" + this.ipAddress + ", errorRecoveryStartDelay=" + this.errorRecoveryStartDelay
				+ ", idleRecoveryTimeout=" + this.idleRecoveryTimeout + ")");
		try
		{
			this.commMgr.deviceIOCtrl(LANCommManager.IO_DIO_REFRESH_TIMEOUT, this.settingLAN);
		}
		catch (Exception e)
		{
			logger.warn("    LAN timeouts not refreshed.(" + e.getMessage() + ")");
		}
	}

	/**
	 * Stops the checks once every enableRecover has been matched.
	 */
	public void disableRecover()
	{
		synchronized (statusCS)
		{
			if (this.enableCount > 0)
			{
				this.enableCount--;
			}
		}
	}

	/**
	 * Checks the connection when the device is enabled, reconnecting if it is not open. True when
	 * the printer's status has been read and the connection is online.
	 */
	public boolean checkLANConnection()
	{
		recoveryUnknownStatus();

		if (getLANStatus() != LANCommManager.LAN_STATUS_ONLINE)
		{
			reconnect();
		}

		synchronized (statusCS)
		{
			if (this.deviceStatusRead == false || this.rxTxStatus == RXTX_STATUS_TX_ERROR)
			{
				return false;
			}
		}
		return (getLANStatus() == LANCommManager.LAN_STATUS_ONLINE);
	}

	/**
	 * Throws JPOS_E_NOHARDWARE when the printer cannot be written to: it does not answer its
	 * status, a write or reconnect failed and was not recovered, or the connection is not open and
	 * cannot be reopened now.
	 */
	public void checkAvailableCommunication() throws JposException
	{
		if (isEnabled() == false)
		{
			return;
		}

		if (getLANStatus() != LANCommManager.LAN_STATUS_ONLINE && isRecoverDelayOver())
		{
			reconnect();
		}

		int status = getRxTxStatus();
		if (status == RXTX_STATUS_RX_ERROR)
		{
			throw new JposException(JPOS_E_NOHARDWARE, "300:LAN communication not available.(no status)");
		}
		if (status == RXTX_STATUS_TX_ERROR || getLANStatus() != LANCommManager.LAN_STATUS_ONLINE)
		{
			throw new JposException(JPOS_E_NOHARDWARE, "300:LAN communication not available.(not connected)");
		}
	}

	/**
	 * Reconnects when the state of the TCP connection is unknown: the printer answers again after
	 * its status was lost, a write failed (at most once per errorRecoveryStartDelay after a failed
	 * reconnect), or the connection has been idle for idleRecoveryTimeout and the printer may have
	 * dropped it.
	 */
	public void recoveryUnknownStatus()
	{
		boolean doRecover = false;
		String reason = "";

		if (isEnabled() == false)
		{
			return;
		}

		synchronized (statusCS)
		{
			switch (this.rxTxStatus)
			{
			case RXTX_STATUS_RX_RECOVERED:
				doRecover = true;
				reason = "status read again";
				break;
			case RXTX_STATUS_TX_ERROR:
				doRecover = isRecoverDelayOver();
				reason = "write failure";
				break;
			case RXTX_STATUS_NORMAL:
				if (this.idleRecoveryTimeout > 0 && (System.currentTimeMillis() - this.basicTime) >= this.idleRecoveryTimeout)
				{
					doRecover = true;
					reason = "idle";
				}
				break;
			default:
				break;
			}
		}

		if (doRecover)
		{
			logger.info("    LAN recovery start.(" + reason + ")");
			reconnect();
		}
	}

	/**
	 * Restarts the idle time; called after each successful write.
	 */
	public void refreshRecoverBasicTime()
	{
		synchronized (statusCS)
		{
			this.basicTime = System.currentTimeMillis();
		}
	}

	/**
	 * The watcher thread reports that it has read the printer's status.
	 */
	public void setDeviceStatusRead(boolean read)
	{
		synchronized (statusCS)
		{
			this.deviceStatusRead = read;
		}
	}

	/**
	 * Sets the communication status.
	 */
	public void setRxTxStatus(int status)
	{
		synchronized (statusCS)
		{
			changeRxTxStatus(status);
		}
	}

	/**
	 * Sets the communication status only when the present one is current; for example (3, 2)
	 * marks a status read that works again after failing.
	 */
	public void setRxTxStatus(int status, int current)
	{
		setRxTxStatus(status, current, true);
	}

	/**
	 * Sets the communication status only when (present == current) is equal; for example
	 * (2, 4, false) marks a failed status read unless a write failure is already pending.
	 */
	public void setRxTxStatus(int status, int current, boolean equal)
	{
		synchronized (statusCS)
		{
			if ((this.rxTxStatus == current) == equal)
			{
				changeRxTxStatus(status);
			}
		}
	}

	// ----------------------------------------------------------------------------------
	// private
	// ----------------------------------------------------------------------------------

	/** Called holding statusCS. */
	private void changeRxTxStatus(int status)
	{
		if (status != this.rxTxStatus)
		{
			logger.info("    LAN RxTx status change.(" + this.rxTxStatus + " -> " + status + ")");
			if (status == RXTX_STATUS_RX_ERROR || status == RXTX_STATUS_TX_ERROR)
			{
				this.deviceStatusRead = false;
			}
		}
		this.rxTxStatus = status;
	}

	private int getRxTxStatus()
	{
		synchronized (statusCS)
		{
			return this.rxTxStatus;
		}
	}

	private boolean isEnabled()
	{
		synchronized (statusCS)
		{
			return (this.enableCount > 0);
		}
	}

	/** True when no reconnect failed within the last errorRecoveryStartDelay. */
	private boolean isRecoverDelayOver()
	{
		synchronized (statusCS)
		{
			return (this.recoverFailTime == 0)
					|| ((System.currentTimeMillis() - this.recoverFailTime) >= this.errorRecoveryStartDelay);
		}
	}

	/** LANCommManager's status (control IO_DIO_CHECK_STATUS); closed if it cannot be had. */
	private int getLANStatus()
	{
		try
		{
			Object ret = this.commMgr.deviceIOCtrl(LANCommManager.IO_DIO_CHECK_STATUS, null);
			return ((Integer)ret).intValue();
		}
		catch (Exception e)
		{
			return LANCommManager.LAN_STATUS_CLOSED;
		}
	}

	/**
	 * Forced close and forced open of the connection, holding the UDP lock so the watcher's status
	 * read is not cut off. Success makes the status usable; failure makes it a write failure and
	 * starts the errorRecoveryStartDelay.
	 */
	private void reconnect()
	{
		synchronized (recoverCS)
		{
			lockUDP();
			try
			{
				try
				{
					this.commMgr.deviceIOCtrl(LANCommManager.IO_DIO_COMPULSION_CLOSE, null);
				}
				catch (JposException e)
				{
					// the open below decides
				}
				this.commMgr.deviceIOCtrl(LANCommManager.IO_DIO_COMPULSION_OPEN, this.settingLAN);

				synchronized (statusCS)
				{
					changeRxTxStatus(RXTX_STATUS_NORMAL);
					this.basicTime = System.currentTimeMillis();
					this.recoverFailTime = 0;
				}
				logger.info("    LAN recovery successful.(" + this.ipAddress + ")");
			}
			catch (Exception e)
			{
				synchronized (statusCS)
				{
					changeRxTxStatus(RXTX_STATUS_TX_ERROR);
					this.recoverFailTime = System.currentTimeMillis();
				}
				logger.error("  ! LAN recovery failure.(" + this.ipAddress + ", " + e.getMessage() + ")");
			}
			finally
			{
				unlockUDP();
			}
		}
	}

	/** Takes the UDP lock of the connection, retrying every 20 ms. */
	private void lockUDP()
	{
		while (true)
		{
			try
			{
				this.commMgr.deviceIOCtrl(LANCommManager.IO_DIO_LOCK_UDP, null);
				return;
			}
			catch (JposException je)
			{
			}
			try
			{
				Thread.sleep(20);
			}
			catch (Exception e)
			{
			}
		}
	}

	private void unlockUDP()
	{
		try
		{
			this.commMgr.deviceIOCtrl(LANCommManager.IO_DIO_UNLOCK_UDP, null);
		}
		catch (JposException je)
		{
		}
	}
}
