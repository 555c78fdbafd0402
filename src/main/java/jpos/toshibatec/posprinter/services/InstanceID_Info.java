package jpos.toshibatec.posprinter.services;

import jpos.services.EventCallbacks;

/**
 * One entry of a factory's instance list: the object the factory made, with the logical name and
 * the EventCallbacks it was made for. Factories find their entries by EventCallbacks identity; the
 * shared communication factories also by keyword.
 */
public class InstanceID_Info
{
	private String			logicalName		= null;
	private EventCallbacks	eventCallbacks	= null;
	private Object			targetClass		= null;
	private String			keyword			= null;


	/**
	 * An entry without a keyword; getKeyword returns null.
	 */
	public InstanceID_Info(String logicalName, EventCallbacks eventCallbacks, Object targetClass)
	{
		this(logicalName, eventCallbacks, targetClass, null);
	}

	public InstanceID_Info(String logicalName, EventCallbacks eventCallbacks, Object targetClass, String keyword)
	{
		this.logicalName	= logicalName;
		this.eventCallbacks	= eventCallbacks;
		this.targetClass	= targetClass;
		this.keyword		= keyword;
	}

	public EventCallbacks getEventCallbacks()
	{
		return eventCallbacks;
	}

	public Object getTargetClass()
	{
		return targetClass;
	}

	public String getKeyword()
	{
		return keyword;
	}
}
