package jpos.toshibatec.posprinter.setting;

import jpos.JposException;
import jpos.config.JposEntry;
import jpos.toshibatec.posprinter.services.IProduct;

/**
 * The settings of one service instance, read from its jpos.xml entry and kept as name/value
 * strings.
 */
public interface ISetting extends IProduct
{
	/** Keeps the jpos.xml entry the settings are read from. */
	public void setEntry(JposEntry ent);

	public void checkSettingAll() throws JposException;

	public void checkSetting(String name) throws JposException;

	/** Reads every setting the printer uses from the entry, with defaults where allowed. */
	public void retrieveSettingAll() throws JposException;

	public void retrieveSetting(String name) throws JposException;

	/** The value kept for name, or "" if there is none. */
	public String getSetting(String name);

	public void setSetting(String name, String value) throws JposException;

	public void settingAction(int action, Object obj) throws JposException;
}
