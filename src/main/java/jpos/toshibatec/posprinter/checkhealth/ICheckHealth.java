package jpos.toshibatec.posprinter.checkhealth;

import jpos.JposException;
import jpos.toshibatec.posprinter.services.IProduct;

/**
 * The three checkHealth levels, called by the service for JPOS_CH_INTERNAL, JPOS_CH_EXTERNAL and
 * JPOS_CH_INTERACTIVE. Each sets the CheckHealthText and throws JposException on failure.
 */
public interface ICheckHealth extends IProduct
{
	public void InternalCheckHealth() throws JposException;

	public void ExternalCheckHealth() throws JposException;

	public void InteractiveCheckHealth() throws JposException;
}
