package jpos.toshibatec.posprinter.event;

import jpos.toshibatec.posprinter.services.IProduct;

/**
 * Decides what happens to each event. JavaPOSEventManager asks in MODE_ADD_EVENT whether and where
 * a new event is queued; JavaPOSEventThread hands each queued event over in MODE_FIRE_EVENT and
 * acts on the code returned.
 */
public interface IJavaPOSEventListener extends IProduct
{
	/** The event is being added to the queue (JavaPOSEventManager). */
	public static final int MODE_ADD_EVENT			= 1;
	/** The event is taken from the queue to be delivered (JavaPOSEventThread). */
	public static final int MODE_FIRE_EVENT			= 2;

	/** MODE_ADD_EVENT: append the event to the end of the queue. */
	public static final int RET_ADD_LAST			= 1;
	/** The event is finished or dropped: not queued, or removed from the queue. */
	public static final int RET_REMOVE				= 2;
	/** MODE_ADD_EVENT: do not queue, deliver at once in MODE_FIRE_EVENT. */
	public static final int RET_FIRE_NOW			= 3;
	/** MODE_FIRE_EVENT: keep the event queued and scan again from the head. */
	public static final int RET_RETRY_FROM_HEAD		= 4;
	/** MODE_FIRE_EVENT: keep the event queued and try the next one. */
	public static final int RET_SKIP				= 5;
	/** MODE_ADD_EVENT: put the event at the front of the queue. */
	public static final int RET_ADD_FIRST			= 6;
	/** MODE_FIRE_EVENT: discard the whole queue. */
	public static final int RET_CLEAR_ALL			= 7;

	/**
	 * @param mode	MODE_ADD_EVENT or MODE_FIRE_EVENT
	 * @param target	the EventQueueData
	 * @return one of the RET_* codes; any other code keeps the event and retries it later
	 */
	public int changeEventState(int mode, Object target);
}
