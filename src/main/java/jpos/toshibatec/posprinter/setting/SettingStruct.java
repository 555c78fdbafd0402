package jpos.toshibatec.posprinter.setting;

/**
 * One setting: its name as in jpos.xml and its value.
 */
public class SettingStruct
{
	private String name		= null;
	private String value	= null;


	public SettingStruct(String name, String value)
	{
		this.name	= name;
		this.value	= value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
