/*
 * Wraps one RXTX serial port for the printer. It keeps the line settings in fields, opens and
 * configures the port with them in portOpen, and registers one event listener with chosen
 * notifications in setRecvListener. The setters for port name, speed and framing change only the
 * fields, so they take effect at the next portOpen. The signal-line methods work on the open port
 * and need portOpen to have succeeded. A synchronized flag holds a send-complete state that
 * several threads can share.
 */
package jpos.toshibatec.posprinter.device;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEventListener;

import java.util.TooManyListenersException;

import jpos.JposConst;
import jpos.JposException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RXTXRSPortHandler implements SerialPortConst, JposConst{
	private static Log logger= LogFactory.getLog(RXTXRSPortHandler.class);
	
	private String comPort;
	private int baudRate;
	private int dataBit;
	private int stopBit;
	private int parityBit;
	private int flowContorol;
	
	protected SerialPort port;

	private boolean readStop;
	private boolean SendFinish; 	// 送信完了確認用
	
	/**
	 * Instance for getInstance only; objects built with the public constructors are separate from
	 * it.
	 */
	static RXTXRSPortHandler uniqueInstance;
	
	/**
	 * Defaults are COM1 at 9600 baud with seven data bits; the stop bit, parity and flow control
	 * numbers are passed unchanged to the RXTX calls in portOpen.
	 */
	public RXTXRSPortHandler(){
		comPort = "COM1";
		baudRate = 9600;
		dataBit = 7;
		stopBit = 2;
		parityBit = 2;
		flowContorol=0;
		readStop = true;
	}
	
	/**
	 * Takes the line settings as given with no range check; they are applied, and may be rejected,
	 * only in portOpen.
	 */
	public RXTXRSPortHandler(String comPort_,int baudRate_,int dataBit_,int stopBit_,int parityBit_,int flowContorol_,byte PP_,byte TT_){
		comPort = comPort_;
		baudRate = baudRate_;
		dataBit = dataBit_;
		stopBit = stopBit_;
		parityBit = parityBit_;
		flowContorol=flowContorol_;
		readStop = true;
	}

	/**
	 * Creates the default-configured instance on first call; after destructor clears it, the next
	 * call builds a new one.
	 */
	public static RXTXRSPortHandler getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new RXTXRSPortHandler();
		}
		return uniqueInstance;
	}
	
	public void destructor() {
		uniqueInstance = null;
	}

	/**
	 * name is the owner name and param the wait time in milliseconds passed to
	 * CommPortIdentifier.open. Each failure stage becomes a JposException with JPOS_E_ILLEGAL: an
	 * unknown port name, a port already owned, or rejected line parameters. In the last case the
	 * port is closed and port is set back to null.
	 */
	public void portOpen(String name, int param) throws JposException {
		CommPortIdentifier portId = null;
		Object obj = null;
		JposException jpos = null;
		logger.info("  > Serial open start.");
		logger.info("    parameter[Port:" + comPort 
				+ ",BaudRate:" + baudRate 
				+ ",DataBits:" + dataBit 
				+ ",StopBits:" + stopBit 
				+ ",ParityBit:" + parityBit 
				+ ",FlowControl:" + flowContorol + "]");
		
		try{
			portId = CommPortIdentifier.getPortIdentifier(comPort);
		}catch(NoSuchPortException e){
			jpos = new JposException(JPOS_E_ILLEGAL, "It failed in the acquisition of portID.",e);
			logger.info("  ! It failed in the acquisition of portID.");
			logger.info("  < Serial open error.");
			throw jpos;
		}catch(Exception e){
			logger.info(" Exception message" + e.getMessage());
			jpos = new JposException(JPOS_E_ILLEGAL, "It failed in the acquisition of portID.",e);
			logger.info("  < Serial open error.");
			throw jpos;
		}

		try{
			port = (SerialPort)portId.open(name,param);
		}catch(PortInUseException e){
			jpos = new JposException(JPOS_E_ILLEGAL, "It failed in the opening of the port.",e);
			logger.error("  ! It failed in the opening of the port.",e);
			logger.error("  < Serial open error.");
			throw jpos;
		}
		
		
		try{
			port.setSerialPortParams(
					baudRate,
					dataBit,
					stopBit,
					parityBit);
			port.setFlowControlMode(flowContorol);
			port.setOutputBufferSize(1024);
			port.setInputBufferSize(1024);

		}catch(Exception e){
			port.removeEventListener();
			port.close();
			port = null;
			jpos = new JposException(JPOS_E_ILLEGAL, "It failed in the setting of the serial port params.",e);
			logger.error(" ! It failed in the setting of the serial port params.",e);
			logger.error("  < Serial open error.");
			throw jpos;
		}
		
		// readStop is reset to true on every successful open.
		readStop = true;
		logger.info("  < Serial open successful.");
		return;
	}
	
	/**
	 * On success port becomes null, so a second call skips the RXTX calls. An exception is only
	 * logged, and port then keeps its old value.
	 */
	public void close(){
		try {
			logger.info("  > Serial close start.");
			if (port != null) {
				port.removeEventListener();
				port.close();
			}
			port = null;
			logger.info("  < Serial close successful.");
		} catch (Exception e) {
			logger.error("  < Serial close error.");
		}
		return;
	}
		
	/**
	 * Needs an open port. Each bit of event turns on one notification, from 0x01 data available,
	 * 0x02 output empty and 0x04 CTS up to 0x200 break interrupt; for example, event 0x41 enables
	 * data-available and overrun-error notices. RXTX allows one listener per port, so a second
	 * registration throws an Exception wrapping TooManyListenersException.
	 */
	public void setRecvListener(SerialPortEventListener listener, int event) throws Exception{
		Exception exception = null;
		
		try{
			logger.debug("port.addEventListener(listener)");
			port.addEventListener(listener);
		}catch(TooManyListenersException e){
			logger.error("It failed in the registration of the SerialPortEventListener. Too many listener");
			exception = new Exception("It failed in the registration of the SerialPortEventListener. Too many listener",e);
			throw exception;
		}
			
		// eventのビットごとに通知を有効にする
		if((event & 0x01) != 0)
			port.notifyOnDataAvailable(true);

		if((event & 0x02) != 0)
			port.notifyOnOutputEmpty(true);
		
		if((event & 0x04) != 0)
			port.notifyOnCTS(true);
		
		if((event & 0x08) != 0)
			port.notifyOnDSR(true);

		if((event & 0x10) != 0)
			port.notifyOnRingIndicator(true);

		if((event & 0x20) != 0)
			port.notifyOnCarrierDetect(true);
		
		if((event & 0x40) != 0)
			port.notifyOnOverrunError(true);
		
		if((event & 0x80) != 0)
			port.notifyOnParityError(true);
		
		if((event & 0x100) != 0)
			port.notifyOnFramingError(true);
		
		if((event & 0x200) != 0)
			port.notifyOnBreakInterrupt(true);
		
	}
	
	/**
	 * Both accessors are synchronized on this object, so a flag set on one thread is seen by
	 * another thread that polls getSendFinishFlag.
	 */
	synchronized public void setSendFinishFlag(boolean value)
	{
		this.SendFinish = value;
	}
	synchronized public boolean getSendFinishFlag()
	{
		return this.SendFinish;
	}

	/**
	 * These signal methods use port directly and throw NullPointerException if portOpen has not
	 * succeeded or close has completed.
	 */
	public void setRTS(boolean state) {
		port.setRTS(state);
	}
	
	public void setDTR(boolean state) {
		port.setDTR(state);
	}
	
	public boolean isDSR() {
		return port.isDSR();
	}
	public boolean isCD() {
		return port.isCD();
	}
	
	/**
	 * These setters change stored values only; a port that is already open keeps its settings
	 * until it is closed and opened again.
	 */
	public void setComPort(String comPort_) {
		this.comPort = comPort_;
	}
	
	public boolean isDTR(){
		return port.isDTR();
	}
	
	public boolean isCTS(){
		return port.isCTS();
	}

	public boolean isRTS(){
		return port.isRTS();
	}
	
	public boolean isRI(){
		return port.isRI();
	}
	
	public void setBaudRate(int baudRate_){
		this.baudRate = baudRate_;
	}
	
	public void setDataBit(int dataBit_){
		this.dataBit = dataBit_;
	}
	
	public void setFlowContorol(int flowContorol_){
		this.flowContorol = flowContorol_;
	}
	
	public void setParityBit(int parityBit_){
		this.parityBit = parityBit_;
	}
	
	public void setStopBit(int stopBit_){
		this.stopBit = stopBit_;
	}
}
