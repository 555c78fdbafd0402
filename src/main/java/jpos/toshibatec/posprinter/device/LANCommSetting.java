/*
 * Holds one set of LAN connection settings for the printer: TCP and UDP enable flags, an IP
 * address string, and fourteen int values for ports, timeouts, buffer sizes and delays. Callers
 * pass one of the public NAME_ constants to setIntValue/getIntValue or
 * setStringValue/getStringValue, which pick the field through a chain of equals tests. copyFrom
 * duplicates a whole set field by field. Every method except copyFrom and dispFuncTrace brackets
 * its work with start and end trace lines, and dispFuncTrace formats text only when trace logging
 * is on.
 */
package jpos.toshibatec.posprinter.device;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LANCommSetting {
	
	/**
	 * Static, so it is shared by every instance; whether trace lines appear depends on this
	 * logger's trace level.
	 */
	private static Log logger= LogFactory.getLog(LANCommManager.class);
	/**
	 * Phase codes for dispFuncTrace: START gives the "  > " prefix and END gives "  < ".
	 */
	private static final int LOG_TRACE_START = 0;
	private static final int LOG_TRACE_END = 1;
	
	/**
	 * Keys for the name-based accessors. IPAddress is the only string key and the rest are int
	 * keys; matching uses String.equals, so it is case-sensitive.
	 */
	public static final String NAME_IPAddress = "IPAddress";
	public static final String NAME_TCPPortNo = "TCPPortNo";
	public static final String NAME_UDPPortNo = "UDPPortNo";
	public static final String NAME_TCPConnectTimeout = "TCPConnectTimeout";
	public static final String NAME_TCPSendTimeout = "TCPSendTimeout";
	public static final String NAME_UDPSendTimeout = "UDPSendTimeout";
	public static final String NAME_TCPRecvTimeout = "TCPRecvTimeout";
	public static final String NAME_UDPRecvTimeout = "UDPRecvTimeout";
	public static final String NAME_UDPRespTimeout = "UDPRespTimeout";
	public static final String NAME_TCPSendBufferSize = "TCPSendBufferSize";
	public static final String NAME_UDPSendBufferSize = "UDPSendBufferSize";
	public static final String NAME_TCPRecvBufferSize = "TCPRecvBufferSize";
	public static final String NAME_UDPRecvBufferSize = "UDPRecvBufferSize";
	public static final String NAME_ErrorRecvStartDelay = "ErrorRecvStartDelay";
	public static final String NAME_IdleRecvTimeout = "IdleRecvTimeout";
	

	public static final int TYPE_STRING = 0;
	public static final int TYPE_INT = 1;
	
	// 設定値
	private boolean useTCP = false;
	/**
	 * Both transport flags start false and have their own setters and getters; no NAME_ key
	 * reaches them.
	 */
	private boolean useUDP = false;
	/**
	 * Until something is set, a fresh instance reports an empty IP address and zero for every int
	 * key.
	 */
	private String IPAddress			= "";
	private int TCPPortNo				= 0;
	private int UDPPortNo				= 0;
	private int TCPConnectTimeout		= 0;
	private int TCPSendTimeout			= 0;
	private int UDPSendTimeout			= 0;
	private int TCPRecvTimeout			= 0;
	private int UDPRecvTimeout			= 0;
	private int UDPRespTimeout			= 0;
	private int TCPSendBufferSize		= 0;
	private int UDPSendBufferSize		= 0;
	private int TCPRecvBufferSize		= 0;
	private int UDPRecvBufferSize		= 0;
	private int ErrorRecvStartDelay		= 0;
	private int IdleRecvTimeout			= 0;
	
	// コンストラクタ
	public LANCommSetting()
	{
		dispFuncTrace("LANCommSetting", LOG_TRACE_START, "");
		dispFuncTrace("LANCommSetting", LOG_TRACE_END, "");
	}
	
	// セッター
	public void setUseTCP(boolean value)
	{
		dispFuncTrace("setUseTCP", LOG_TRACE_START, "value=" + value);
		this.useTCP = value;
		dispFuncTrace("setUseTCP", LOG_TRACE_END, "value=" + value);
	}
	public void setUseUDP(boolean value)
	{
		dispFuncTrace("setUseUDP", LOG_TRACE_START, "value=" + value);
		this.useUDP = value;
		dispFuncTrace("setUseUDP", LOG_TRACE_END, "value=" + value);
	}
	
	// ゲッター
	public boolean getUseTCP()
	{
		boolean retval = false;
		dispFuncTrace("getUseTCP", LOG_TRACE_START, "");
		retval = this.useTCP;
		dispFuncTrace("getUseTCP", LOG_TRACE_END, "value=" + retval);
		return retval;
	}
	public boolean getUseUDP()
	{
		boolean retval = false;
		dispFuncTrace("getUseUDP", LOG_TRACE_START, "");
		retval = this.useUDP;
		dispFuncTrace("getUseUDP", LOG_TRACE_END, "value=" + retval);
		return retval;
	}
	
	/**
	 * Stores value in the field whose NAME_ constant equals name. An unknown key, NAME_IPAddress
	 * included, only logs a warning and changes nothing. A null name throws NullPointerException
	 * from name.equals.
	 */
	public void setIntValue(String name, int value)
	{
		dispFuncTrace("setIntValue", LOG_TRACE_START,  "name=" + name + ", value=" + value);
		if(name.equals(NAME_TCPPortNo)){
			this.TCPPortNo = value;
		}else 
		if(name.equals(NAME_UDPPortNo)){
			this.UDPPortNo = value;
		}else 
		if(name.equals(NAME_TCPConnectTimeout)){
			this.TCPConnectTimeout = value;
		}else 
		if(name.equals(NAME_TCPSendTimeout)){
			this.TCPSendTimeout = value;
		}else 
		if(name.equals(NAME_UDPSendTimeout)){
			this.UDPSendTimeout = value;
		}else 
		if(name.equals(NAME_TCPRecvTimeout)){
			this.TCPRecvTimeout = value;
		}else 
		if(name.equals(NAME_UDPRecvTimeout)){
			this.UDPRecvTimeout = value;
		}else 
		if(name.equals(NAME_UDPRespTimeout)){
			this.UDPRespTimeout = value;
		}else 
		if(name.equals(NAME_TCPSendBufferSize)){
			this.TCPSendBufferSize = value;
		}else 
		if(name.equals(NAME_UDPSendBufferSize)){
			this.UDPSendBufferSize = value;
		}else 
		if(name.equals(NAME_TCPRecvBufferSize)){
			this.TCPRecvBufferSize = value;
		}else 
		if(name.equals(NAME_UDPRecvBufferSize)){
			this.UDPRecvBufferSize = value;
		}else 
		if(name.equals(NAME_ErrorRecvStartDelay)){
			this.ErrorRecvStartDelay = value;
		}else
		if(name.equals(NAME_IdleRecvTimeout)){
			this.IdleRecvTimeout = value;
		} else 
		{
			//--- else抜け対応
			logger.warn("  ? name[" + name + "] is not found.");
		}
		dispFuncTrace("setIntValue", LOG_TRACE_END,  "name=" + name + ", value=" + value);
	}
	/**
	 * Only NAME_IPAddress is accepted; any other key, such as NAME_TCPPortNo, is warned about and
	 * ignored. value is stored as given, with no format check.
	 */
	public void setStringValue(String name, String value)
	{
		dispFuncTrace("setStringValue", LOG_TRACE_START,  "name=" + name + ", value=" + value);

		if(name.equals(NAME_IPAddress)){
			this.IPAddress = value;
		}else
		{
			//--- else抜け対応
			logger.warn("  ? name[" + name + "] is not found.");
		}
		
		dispFuncTrace("setStringValue", LOG_TRACE_END,  "name=" + name + ", value=" + value);
	}
	
	/**
	 * Returns -1 for an unknown key, and a caller cannot tell this from a stored -1. Example: on a
	 * fresh instance getIntValue(NAME_TCPPortNo) returns 0, while getIntValue("Port") logs a
	 * warning and returns -1.
	 */
	public int getIntValue(String name)
	{
		int retval = -1;
		dispFuncTrace("getIntValue", LOG_TRACE_START, "name=" + name);
		if(name.equals(NAME_TCPPortNo)){
			retval = this.TCPPortNo;
		}else 
		if(name.equals(NAME_UDPPortNo)){
			retval = this.UDPPortNo;
		}else 
		if(name.equals(NAME_TCPConnectTimeout)){
			retval = this.TCPConnectTimeout;
		}else 
		if(name.equals(NAME_TCPSendTimeout)){
			retval = this.TCPSendTimeout;
		}else 
		if(name.equals(NAME_UDPSendTimeout)){
			retval = this.UDPSendTimeout;
		}else 
		if(name.equals(NAME_TCPRecvTimeout)){
			retval = this.TCPRecvTimeout;
		}else 
		if(name.equals(NAME_UDPRecvTimeout)){
			retval = this.UDPRecvTimeout;
		}else 
		if(name.equals(NAME_UDPRespTimeout)){
			retval = this.UDPRespTimeout;
		}else 
		if(name.equals(NAME_TCPSendBufferSize)){
			retval = this.TCPSendBufferSize;
		}else 
		if(name.equals(NAME_UDPSendBufferSize)){
			retval = this.UDPSendBufferSize;
		}else 
		if(name.equals(NAME_TCPRecvBufferSize)){
			retval = this.TCPRecvBufferSize;
		}else 
		if(name.equals(NAME_UDPRecvBufferSize)){
			retval = this.UDPRecvBufferSize;
		}else 
		if(name.equals(NAME_ErrorRecvStartDelay)){
			retval = this.ErrorRecvStartDelay;
		}else
		if(name.equals(NAME_IdleRecvTimeout)){
			retval = this.IdleRecvTimeout;
		} else 
		{
			//--- else抜け対応
			logger.warn("  ? name[" + name + "] is not found.");
		}
		dispFuncTrace("getIntValue", LOG_TRACE_END, "name=" + name  + ", value=" + retval);
		return retval;
	}
	/**
	 * Returns the empty string for an unknown key, the same as for an IP address that was never
	 * set.
	 */
	public String getStringValue(String name)
	{
		String retval = "";
		dispFuncTrace("getStringValue", LOG_TRACE_START, "name=" + name);
		
		if(name.equals(NAME_IPAddress)){
			retval = this.IPAddress;
		}else
		{
			//--- else抜け対応
			logger.warn("  ? name[" + name + "] is not found.");
		}
		dispFuncTrace("getStringValue", LOG_TRACE_END,  "name=" + name  + ", value=" + retval);
		return retval;
	}
	
	/**
	 * Copies every field, both transport flags included, so afterwards this instance matches src;
	 * Strings are immutable, so sharing the reference ties nothing together. A null src throws
	 * NullPointerException, and no trace lines are written.
	 */
	public void copyFrom(LANCommSetting src)
	{
		this.useTCP				= src.useTCP;
		this.useUDP				= src.useUDP;
		this.IPAddress			= src.IPAddress;
		this.TCPPortNo			= src.TCPPortNo;
		this.UDPPortNo			= src.UDPPortNo;
		this.TCPConnectTimeout	= src.TCPConnectTimeout;
		this.TCPSendTimeout		= src.TCPSendTimeout;
		this.UDPSendTimeout		= src.UDPSendTimeout;
		this.TCPRecvTimeout		= src.TCPRecvTimeout;
		this.UDPRecvTimeout		= src.UDPRecvTimeout;
		this.UDPRespTimeout		= src.UDPRespTimeout;
		this.TCPSendBufferSize	= src.TCPSendBufferSize;
		this.UDPSendBufferSize	= src.UDPSendBufferSize;
		this.TCPRecvBufferSize	= src.TCPRecvBufferSize;
		this.UDPRecvBufferSize	= src.UDPRecvBufferSize;
		this.ErrorRecvStartDelay= src.ErrorRecvStartDelay;
		this.IdleRecvTimeout	= src.IdleRecvTimeout;
	}
	
	/**
	 * Writes a trace line such as "  > class
	 * jpos.toshibatec.posprinter.device.LANCommSetting-setIntValue{name=TCPPortNo, value=9100}".
	 * The class part comes from getClass().toString(), so a subclass shows its own name. An empty
	 * parameter leaves out the braces, and any phase code other than START or END gets "  = ".
	 */
	private void dispFuncTrace(String function_name, int func_start_end, String parameter)
	{
		String retval = "";
		String inOut = "";
		String space = "    ";
		String fln = "";
		// The guard keeps string building off the normal path when trace logging is disabled.
		if (logger.isTraceEnabled())
		{
			String funcname = this.getClass().toString();
			switch(func_start_end){
			case LOG_TRACE_START:
				inOut = "  > ";
				break;
			case LOG_TRACE_END:
				inOut = "  < ";
				break;
			default:
				inOut = "  = ";
				break;
			}

			retval = inOut + funcname + "-" + function_name;
			if(parameter.equals("") == false){
				retval += "{" + parameter + "}" ;
			}
			logger.trace(retval);
		}
	}
}
