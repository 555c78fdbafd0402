package jpos.toshibatec.posprinter.device;

import java.util.ArrayList;
import java.util.List;

/**
 * One queued print job: the name of the method that was called, its arguments, the actions held
 * for it (rotate, page mode or transaction data), the character attributes in force when it was
 * called and, for asynchronous output, its output ID.
 */
public class ActionQueueData
{
	private String		methodName	= "";
	private Object[]	paramList	= null;
	private List		dataList	= null;
	private Attribute	attribute	= null;
	private int			outputID	= 0;

	/**
	 * Fills the job. options is not kept: nothing reads it back. dataList is copied, because the
	 * callers clear their list right after queueing it; null stays null.
	 */
	public void addAction(String methodName, Object[] paramList, Object[] options, List dataList,
			Attribute attribute)
	{
		this.methodName = methodName;
		this.paramList = paramList;
		if (dataList != null) {
			this.dataList = new ArrayList(dataList);
		} else {
			this.dataList = null;
		}
		this.attribute = attribute;
	}

	/**
	 * As addAction, for a job of the asynchronous queue, which also keeps the output ID that its
	 * OutputCompleteEvent reports.
	 */
	public void addActionEx(String methodName, Object[] paramList, Object[] options, List dataList,
			Attribute attribute, int outputID)
	{
		addAction(methodName, paramList, options, dataList, attribute);
		this.outputID = outputID;
	}

	public String getMethodName()
	{
		return methodName;
	}

	public Object[] getParamList()
	{
		return paramList;
	}

	public List getDataList()
	{
		return dataList;
	}

	public Attribute getAttribute()
	{
		return attribute;
	}

	public int getOutputID()
	{
		return outputID;
	}
}
