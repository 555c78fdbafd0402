package jpos.toshibatec.posprinter.loader;

import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;

/**
 * A service the loader can create: the service instance factory hands it its jpos.xml entry
 * before the control calls open.
 */
public interface JavaPOSServiceIF extends JposServiceInstance
{
	public void setJposEntry(JposEntry jposEntry);
}
