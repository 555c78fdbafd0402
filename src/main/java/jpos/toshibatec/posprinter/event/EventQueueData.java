package jpos.toshibatec.posprinter.event;

import jpos.events.JposEvent;

/**
 * One queued event: the JavaPOS event, its kind (one of the JavaPOSEventManager.EVENT_KIND_* bits)
 * and the additional information the device manager passed with it.
 */
public class EventQueueData
{
	private JposEvent	event			= null;
	private int			kind			= 0;
	private Object		specificData	= null;


	public EventQueueData()
	{
	}

	public void setEvent(JposEvent event)
	{
		this.event = event;
	}

	public JposEvent getEvent()
	{
		return event;
	}

	public void setKind(int kind)
	{
		this.kind = kind;
	}

	public int getKind()
	{
		return kind;
	}

	public void setSpecificData(Object specificData)
	{
		this.specificData = specificData;
	}
}
