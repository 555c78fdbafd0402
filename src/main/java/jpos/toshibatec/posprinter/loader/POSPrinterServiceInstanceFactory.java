package jpos.toshibatec.posprinter.loader;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceInstanceFactory;
import jpos.toshibatec.posprinter.services.POSPrinterService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The class that jpos.xml names as factoryClass. The JavaPOS loader creates it and calls
 * createInstance for the logical device being opened.
 */
public class POSPrinterServiceInstanceFactory implements JposServiceInstanceFactory
{
	private static Log logger = LogFactory.getLog(POSPrinterServiceInstanceFactory.class);

	public POSPrinterServiceInstanceFactory()
	{
	}

	/**
	 * Creates the service and gives it the entry, which open reads the productName and the
	 * settings from. Any failure is reported as JPOS_E_NOSERVICE.
	 */
	@Override
	public JposServiceInstance createInstance(String logicalName, JposEntry entry) throws JposException
	{
		JavaPOSServiceIF service = null;

		try
		{
			service = new POSPrinterService();
			service.setJposEntry(entry);
		}
		catch (Exception e)
		{
			logger.error("createInstance(" + logicalName + ") error. " + e.getMessage());
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"Could not create the service for " + logicalName + ": " + e.getMessage(), e);
		}

		return service;
	}
}
