/*
 * Holds a queue of pending JavaPOS events for one printer service and lets a registered listener
 * decide what happens to each one. Each add method wraps the caller's parameters in an
 * EventQueueData tagged with one kind bit. addEvent then asks the listener in MODE_ADD_EVENT where
 * to put it, and drops the event when no listener is set. A consumer such as JavaPOSEventThread
 * reads entries by index with getEvent and removes them with removeEvent, while clearEvent,
 * getEventCount and isEvents select entries by a kind bitmask. Every queue access is synchronized
 * on the manager, so the dispatch thread and callers adding events can use it at the same time.
 */
package jpos.toshibatec.posprinter.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;
import jpos.toshibatec.posprinter.services.IProduct;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JavaPOSEventManager implements IProduct
{
	/**
	 * Each kind is a distinct bit, so several kinds can be combined into one mask; EVENT_ALL is
	 * the OR of all five (0x01|0x02|0x04|0x08|0x10 = 0x1f).
	 */
	public static final int EVENT_KIND_DATA           = 0x0001;
	public static final int EVENT_KIND_DIRECTIO       = 0x0002;
	public static final int EVENT_KIND_ERROR          = 0x0004;
	public static final int EVENT_KIND_OUTPUTCOMPLETE = 0x0008;
	public static final int EVENT_KIND_STATUSUPDATE   = 0x0010;
	public static final int EVENT_ALL                 = 0x001f;

	private static Log logger = LogFactory.getLog(JavaPOSEventManager.class);

	static JavaPOSEventManager uniqueInstance = null;

	/**
	 * Entries run oldest first unless the listener answers RET_ADD_FIRST; index 0 is the head that
	 * the dispatch thread returns to.
	 */
	private List                 eventQue      = new ArrayList();
	private IJavaPOSEventListener eventListener;


	protected JavaPOSEventManager() { }


	/**
	 * Only the listener is released; queued events stay, and addEvent's null check drops any later
	 * adds.
	 */
	public void destructor()
	{
		eventListener = null;
	}

	public void setEventListener(IJavaPOSEventListener listener)
	{
		eventListener = listener;
	};


	public void addDataEvent(EventCallbacks eventCallbacks,
			int status,
			Object additionalInfo)
	{
		EventQueueData	eventData = new EventQueueData();


		// The event source is read from the callbacks object, so a null eventCallbacks here or in
		// the other add methods throws NullPointerException before anything is queued.
		eventData.setEvent(new DataEvent(eventCallbacks.getEventSource(), status));
		eventData.setKind(EVENT_KIND_DATA);
		eventData.setSpecificData(additionalInfo);


		addEvent( eventData );
	}

	public void addDirectIOEvent(EventCallbacks	eventCallbacks,
			int  eventNumber,
			int  data,
			Object obj,
			Object additionalInfo)
	{
		EventQueueData	eventData = new EventQueueData();


		eventData.setEvent(new DirectIOEvent(eventCallbacks.getEventSource(), eventNumber, data, obj));
		eventData.setKind(EVENT_KIND_DIRECTIO);
		eventData.setSpecificData(additionalInfo);


		addEvent(eventData);
	}

	public void addErrorEvent(EventCallbacks eventCallbacks,
			int errorCode,
			int errorCodeExtended,
			int errorLocus,
			int errorResponse,
			Object additionalInfo)
	{
		EventQueueData	eventData = new EventQueueData();


		eventData.setEvent(new ErrorEvent(eventCallbacks.getEventSource(), errorCode, errorCodeExtended, errorLocus, errorResponse));
		eventData.setKind(EVENT_KIND_ERROR);
		eventData.setSpecificData(additionalInfo);


		addEvent(eventData);
	}

	public void addOutputCompleteEvent(EventCallbacks eventCallbacks,
			int outputID,
			Object additionalInfo)
	{
		EventQueueData	eventData = new EventQueueData();


		eventData.setEvent(new OutputCompleteEvent(eventCallbacks.getEventSource(), outputID));
		eventData.setKind(EVENT_KIND_OUTPUTCOMPLETE);
		eventData.setSpecificData(additionalInfo);


		addEvent(eventData);
	}

	public void addStatusUpdateEvent(EventCallbacks eventCallbacks,
			int status,
			Object additionalInfo)
	{
		EventQueueData	eventData = new EventQueueData();


		eventData.setEvent(new StatusUpdateEvent(eventCallbacks.getEventSource(), status));
		eventData.setKind(EVENT_KIND_STATUSUPDATE);
		eventData.setSpecificData(additionalInfo);


		addEvent(eventData);
	}


	private synchronized void addEvent( EventQueueData eventData )
	{
		if( null == eventListener ) return;
		// The listener's MODE_ADD_EVENT verdict decides placement: RET_ADD_FIRST puts the event at
		// the front, RET_ADD_LAST at the end, and RET_FIRE_NOW dispatches it at once in
		// MODE_FIRE_EVENT without queueing. Any other code, such as RET_REMOVE, drops it.
		int ret = eventListener.changeEventState(IJavaPOSEventListener.MODE_ADD_EVENT, eventData);
		logger.debug("EventAdd to :" + eventListener);
		switch( ret ){
			case IJavaPOSEventListener.RET_ADD_FIRST:
				eventQue.add(0, eventData);
				break;
			case IJavaPOSEventListener.RET_ADD_LAST:
				eventQue.add(eventData);
				break;
			// This dispatch runs inside the synchronized addEvent, so other threads calling into
			// the manager wait until the listener's callback returns.
			case IJavaPOSEventListener.RET_FIRE_NOW:
				eventListener.changeEventState(IJavaPOSEventListener.MODE_FIRE_EVENT, eventData);
				break;
			default:
		}

	}


	public synchronized EventQueueData getEvent(int num)
	{
		// An index at or past the end yields null instead of an exception; the dispatch thread
		// relies on this when the queue shrinks after it counted. A negative index still throws
		// from ArrayList.get.
		if(num >= eventQue.size() )
			return null;

		return (EventQueueData)eventQue.get(num);
	}


	public synchronized void removeEvent(Object obj)
	{
		// Removes only the first element equal to obj; an absent obj leaves the queue unchanged.
		eventQue.remove(obj);
	}


	/**
	 * kind is a bitmask: an entry is removed when its kind shares any bit with it, so kind 0
	 * removes nothing.
	 */
	public synchronized void clearEvent(int kind)
	{
		if( kind == EVENT_ALL )
		{
			eventQue.clear();
		}
		else
		{
			int max= eventQue.size();
			int num= 0;
			// After a removal the next entry slides into the same index, so num stays put and only
			// max shrinks. Example: mask 0x14 on [ERROR, DATA, STATUSUPDATE] removes ERROR at
			// index 0, keeps DATA and moves num to 1, then removes STATUSUPDATE there.
			while( num < max )
			{
				int type = ((EventQueueData)eventQue.get(num)).getKind();
				if( (type & kind) > 0 )
				{
					eventQue.remove(num);
					--max;
				} else {
					++num;
				}
			}
		}
	}


	/**
	 * Counts entries whose kind shares any bit with the mask; the dispatch thread passes EVENT_ALL
	 * to get the full queue length.
	 */
	public synchronized int getEventCount(int kind)
	{
		int cnt = 0;

		for (Iterator iter = eventQue.iterator(); iter.hasNext();) {
			EventQueueData element = (EventQueueData) iter.next();

			if ((element.getKind() & kind) > 0) {
				++cnt;
			}
		}

		return cnt;
	}


	public synchronized boolean isEmpty()
	{
		return eventQue.isEmpty();
	}


	/**
	 * Uses the same mask test as getEventCount but returns at the first match instead of scanning
	 * the whole queue.
	 */
	public synchronized boolean isEvents(int kind)
	{
		for (Iterator iter = eventQue.iterator(); iter.hasNext();) {
			EventQueueData element = (EventQueueData) iter.next();

			if ((element.getKind() & kind) > 0) {
				return true;
			}
		}
		return false;
	}

}
