package jpos.toshibatec.posprinter.event;

import jpos.JposConst;
import jpos.POSPrinterConst;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;
import jpos.toshibatec.posprinter.device.IPOSPrinterDeviceManager;
import jpos.toshibatec.posprinter.device.POSPrinterDeviceFactory;
import jpos.toshibatec.posprinter.propdata.POSPrinterPropData;
import jpos.toshibatec.posprinter.services.POSPrinterServiceConst;
import jpos.toshibatec.posprinter.services.POSPrinterServiceDiscernment;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BFPEventListener implements IJavaPOSEventListener, JposConst, POSPrinterConst, POSPrinterServiceConst 
{
	private static Log logger = LogFactory.getLog(BFPEventListener.class);

	private EventCallbacks				eventCallbacks		= null;
	private POSPrinterPropData			propdata			= null;
	private IPOSPrinterDeviceManager 	deviceMgr 			= null;

	public BFPEventListener(EventCallbacks eventCallbacks, POSPrinterServiceDiscernment discernment )
	{
		this.eventCallbacks	= eventCallbacks;
		this.propdata		= POSPrinterPropData.getInstance(discernment);
		this.deviceMgr		= POSPrinterDeviceFactory.getInstance(discernment);
	}

	/**
	 * After this, any changeEventState call that reads propdata or fires an event throws
	 * NullPointerException.
	 */
	public void destructor()
	{
		eventCallbacks		= null;
		propdata			= null;
		deviceMgr			= null;

	}

	// MODE_ADD_EVENT: event is being queued, MODE_FIRE_EVENT: event is being taken from the queue
	public int changeEventState(int mode, Object traget)
	{
		// Return codes read by JavaPOSEventManager and JavaPOSEventThread: RET_ADD_LAST appends to
		// the queue, RET_REMOVE means finished or dropped (the thread removes it), and
		// RET_RETRY_FROM_HEAD means frozen (it stays queued and is retried). Any other mode returns
		// -1. MODE_ADD_EVENT never fires an event; only MODE_FIRE_EVENT delivers one.
		DataEvent		DT_event		= null;
		DirectIOEvent	DIO_event	= null;
		ErrorEvent		ERR_event	= null;
		OutputCompleteEvent OC_event = null;
		StatusUpdateEvent ST_event = null;

		// traget must be an EventQueueData, or a ClassCastException is thrown.
		int kind = ((EventQueueData)traget).getKind();

		switch (kind)
		{
			case JavaPOSEventManager.EVENT_KIND_DATA:
				DT_event = (DataEvent)((EventQueueData)traget).getEvent();
				// Data events are never queued or delivered. In MODE_ADD_EVENT the RET_REMOVE is
				// ignored by addEvent's switch, so the event is discarded.
				logger.warn( "  ! search no support event. DataEvent()" );
				return RET_REMOVE;
			case JavaPOSEventManager.EVENT_KIND_DIRECTIO:
				DIO_event = (DirectIOEvent)((EventQueueData)traget).getEvent();
				break;
			case JavaPOSEventManager.EVENT_KIND_ERROR:
				ERR_event = (ErrorEvent)((EventQueueData)traget).getEvent();
				break;
			case JavaPOSEventManager.EVENT_KIND_OUTPUTCOMPLETE:
				OC_event =(OutputCompleteEvent)((EventQueueData)traget).getEvent();
				break;
			case JavaPOSEventManager.EVENT_KIND_STATUSUPDATE:
				ST_event = (StatusUpdateEvent)((EventQueueData)traget).getEvent();
				break;
			default:
				return RET_REMOVE;
		}

		// This second pass filters by content. Only DirectIO and StatusUpdate events are filtered;
		// error and output-complete events always pass.
		switch (kind)
		{
			case JavaPOSEventManager.EVENT_KIND_DIRECTIO:
				// Every event number returns RET_REMOVE, both when the event is added and when it is
				// dispatched.
				switch(DIO_event.getEventNumber())
				{
					case 1:
						DIO_event.getData();
						logger.warn( "  ! search no support event. DirectIOEvent("+ DIO_event.getEventNumber()  +") - Data:" + DIO_event.getData() );
						return RET_REMOVE;

					default:
						logger.warn( "  ! search no support event. DirectIOEvent - EventNumber:" + DIO_event.getEventNumber() );
						return RET_REMOVE;
				}
			case JavaPOSEventManager.EVENT_KIND_STATUSUPDATE:
				switch(ST_event.getStatus())
				{
					// Only these status values pass. Any other value is logged and dropped.
					case PTR_SUE_COVER_OPEN:
					case PTR_SUE_COVER_OK:
					case PTR_SUE_REC_EMPTY:
					case PTR_SUE_REC_NEAREMPTY:
					case PTR_SUE_REC_PAPEROK:
					case PTR_SUE_IDLE:
						break;

					// power state changes are passed on only while PowerNotify is enabled
					case JPOS_SUE_POWER_ONLINE:
					case JPOS_SUE_POWER_OFF:
					case JPOS_SUE_POWER_OFFLINE:
					case JPOS_SUE_POWER_OFF_OFFLINE:
						if(propdata.getPowerNotify() == JposConst.JPOS_PN_ENABLED)
						{
							break;
						}

						return RET_REMOVE;

					default:
						logger.warn( "  ! search no support event. StatusUpdateEvent - Status:" + ST_event.getStatus() );
						return RET_REMOVE;
				}
			default:
				break;
		}


		// The event passed the filters, so the manager appends it to the queue.
		if( mode == MODE_ADD_EVENT )
		{
			return RET_ADD_LAST;
		}
		else if( mode == MODE_FIRE_EVENT )
		{
			// 主動イベントフリーズ
			if( propdata.getFreezeEvents() == true )
			{
				// While FreezeEvents is set the event stays queued. RET_RETRY_FROM_HEAD sends the thread
				// back to index 0, and the 100 ms pause keeps that retry from spinning.
				try { Thread.sleep(100); } catch (Exception e) {}
				return RET_RETRY_FROM_HEAD;		
			}

			// Event Fire
			switch (kind)
			{
				case JavaPOSEventManager.EVENT_KIND_DIRECTIO:
					logger.info(" <= DirectIOEvent("+ DIO_event.getEventNumber() +", " + DIO_event.getData() + ") fire" );
					try
					{
						eventCallbacks.fireDirectIOEvent(DIO_event);
						logger.info(" => DirectIOEvent("+ DIO_event.getEventNumber() +", " + DIO_event.getData() + ") back" );
					} catch(Exception e) {
						logger.error("!=> DirectIOEvent("+ DIO_event.getEventNumber() +", " + DIO_event.getData() + ") Exception:" + e.getClass().toString() + " - " + e.getMessage() );
					}

					break;

				case JavaPOSEventManager.EVENT_KIND_ERROR:
					// The state stays ERROR while the application's error handler runs.
					propdata.setState(JPOS_S_ERROR);
					logger.info(" <= ErrorEvent("+ ERR_event.getErrorCode() + ", " + ERR_event.getErrorCodeExtended() + ", " + ERR_event.getErrorLocus() + ", " + ERR_event.getErrorResponse() +") fire" );
					try
					{
						eventCallbacks.fireErrorEvent(ERR_event);
						logger.info(" => ErrorEvent("+ ERR_event.getErrorCode() + ", " + ERR_event.getErrorCodeExtended() + ", " + ERR_event.getErrorLocus() + ", " + ERR_event.getErrorResponse() +") back" );
					} catch(Exception e) {
						// If the handler throws, the error is treated as cleared, not retried.
						ERR_event.setErrorResponse(JPOS_ER_CLEAR);
						logger.error("!=> ErrorEvent("+ ERR_event.getErrorCode() + ", " + ERR_event.getErrorCodeExtended() + ", " + ERR_event.getErrorLocus() + ", " + ERR_event.getErrorResponse() +") Exception:" + e.getClass().toString() + " - " + e.getMessage() );
					}

					// RETRY only sets BUSY. Every other response sets IDLE and sends control code
					// 17 to the device, and any failure of that call is ignored.
					if( ERR_event.getErrorResponse() == JPOS_ER_RETRY )
					{
						logger.info("    Error Retry." );
						propdata.setState(JPOS_S_BUSY);
					} 
					else
					{
						logger.info("    Error Clear." );
						propdata.setState(JPOS_S_IDLE);
						try
						{

							deviceMgr.deviceIOCtrl(17, null );
						}
						catch(Exception e){}
					}

					break;

				case JavaPOSEventManager.EVENT_KIND_OUTPUTCOMPLETE:
					logger.info(" <= OutputCompleteEvent("+ OC_event.getOutputID() +") fire" );
					try
					{
						eventCallbacks.fireOutputCompleteEvent(OC_event);
						logger.info(" => OutputCompleteEvent("+ OC_event.getOutputID() +") back" );
					} catch(Exception e) {
						logger.error("!=> OutputCompleteEvent("+ OC_event.getOutputID() +") Exception:" + e.getClass().toString() + " - " + e.getMessage() );
					}
					break;

				case JavaPOSEventManager.EVENT_KIND_STATUSUPDATE:
					logger.info(" <= StatusUpdateEvent("+ ST_event.getStatus() + ") fire" );

						try
						{
							eventCallbacks.fireStatusUpdateEvent(ST_event);
							logger.info(" => StatusUpdateEvent("+ ST_event.getStatus() +") back" );
						} catch(Exception e) {
							logger.error("!=> StatusUpdateEvent("+ ST_event.getStatus() +") Exception:" + e.getClass().toString() + " - " + e.getMessage() );
						}
					break;
			}

			// The event was delivered or its handler threw. Either way, RET_REMOVE tells the thread
			// to remove it.
			return RET_REMOVE;
		}

		return -1;
	}
}
