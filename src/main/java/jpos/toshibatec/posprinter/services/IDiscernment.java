package jpos.toshibatec.posprinter.services;

import jpos.services.EventCallbacks;

/**
 * Identifies one service instance: its logical device name and the EventCallbacks it was opened
 * with. The factories key their instances on these two values.
 */
public interface IDiscernment
{
	public String getLogicalName();

	public void setLogicalName(String name);

	public void setEventCallbaks(EventCallbacks cb);

	public EventCallbacks getEventCallbacks();
}
