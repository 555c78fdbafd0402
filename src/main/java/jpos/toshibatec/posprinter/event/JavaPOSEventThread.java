/*
 * Runs one worker thread that drains a JavaPOSEventManager queue, acting on the code the listener
 * returns for each entry. The control methods beginThread, suspendThread, resumeThread and
 * terminateThread are called from other threads. Each one only flips a volatile flag, then polls
 * threadState every 50 ms until run reports the matching state, so the caller blocks until the
 * worker reaches the top of its loop. The queue index lives only inside run and goes back to the
 * head whenever an event is removed or the listener asks for a retry.
 */
package jpos.toshibatec.posprinter.event;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Polls the manager's queue and passes events one at a time to the listener in MODE_FIRE_EVENT, then acts
 * on its return code. It polls every 50 ms when idle.
 */
public class JavaPOSEventThread implements Runnable {
    
    /**
     * Values of threadState: BEGINING while the loop dispatches, SUSPEND while it idles on
     * suspendFlag, ENDED before start and after run returns.
     */
    public static final int THREAD_BEGINING     = 1;
    public static final int THREAD_ENDED        = 2;
    public static final int THREAD_SUSPEND      = 3;


    private static Log logger = LogFactory.getLog(JavaPOSEventThread.class);


    private JavaPOSEventManager		 eventMgr				= null;
    private IJavaPOSEventListener	 eventListener			= null;
    private Thread					 eventThread			= null;

	/**
	 * Controlling threads write these flags and run reads them; volatile makes each change visible
	 * on the worker's next loop pass.
	 */
	private volatile boolean         killThread;
	private volatile boolean		 suspendFlag;
	/**
	 * Starts as ENDED so that beginThread knows it must wait for the worker to report BEGINING.
	 */
	private volatile int 			 threadState			= THREAD_ENDED;
	

    public JavaPOSEventThread(IJavaPOSEventListener eventListener, JavaPOSEventManager eventMgr)
    {
        this.eventListener	= eventListener;
        this.eventMgr		= eventMgr;
        killThread			= false;
        suspendFlag			= false;
    }



    public void run()
    {
        EventQueueData	eventTraget		= null;
        int						 countMax       = 0;
        int                      count          = 0;
        int						 lastState		= 0;
        int 					 state;

        while( killThread == false )
        {
            // The suspend check comes before the queue is read, so a suspended thread never
            // touches the manager and events keep piling up.
            if(suspendFlag == true)
            {
                setThreadState(THREAD_SUSPEND);
                if(lastState != getThreadState())
                    lastState = getThreadState();
                
                try{Thread.sleep(50);}catch( InterruptedException e){}
                continue;
            }
            setThreadState(THREAD_BEGINING);

            if(lastState != getThreadState())
                lastState = getThreadState();


            try {
                countMax = eventMgr.getEventCount(JavaPOSEventManager.EVENT_ALL);
            } catch (Exception e) {
                countMax = 0;
            }

            if (countMax == 0) {
                count = 0;
                try{Thread.sleep(50);}catch( InterruptedException e){}
                continue;
            }

            // Wraps the index back to the head when skips moved it past the end or the queue
            // shrank; for example, count 3 with 2 entries becomes 0.
            if (count > countMax-1) count = 0;

            //-------------------------------------------------------------------------
            // getEvent
            //-------------------------------------------------------------------------
            if( (eventTraget = eventMgr.getEvent(count)) == null )
                continue;

            // Reaching this call means getEvent found an entry. A null there means another thread
            // shrank the queue after the count, and the loop simply counts again.
            state = eventListener.changeEventState(IJavaPOSEventListener.MODE_FIRE_EVENT, eventTraget);

            switch( state )
            {
                case IJavaPOSEventListener.RET_REMOVE:
                    eventMgr.removeEvent(eventTraget);
                    count = 0;
                    break;
                // Goes straight back to the head without the 50 ms pause; BFPEventListener sleeps
                // 100 ms itself before returning this code while events are frozen.
                case IJavaPOSEventListener.RET_RETRY_FROM_HEAD:
                    count = 0;
                    continue;
                // Leaves the entry queued and tries the next one; the wrap check above sends the
                // index back to 0 after the last entry.
                case IJavaPOSEventListener.RET_SKIP:
                    count = count + 1;
                    break;
                case IJavaPOSEventListener.RET_CLEAR_ALL:
                    eventMgr.clearEvent(JavaPOSEventManager.EVENT_ALL);
                    count   = 0;
                    countMax= 0;
                    break;
                // Any other code leaves the entry in place and retries the same index after a 50
                // ms pause.
                default:
                    try{Thread.sleep(50);}catch( InterruptedException e){}
                    break;
            }

        } // while(killThread == false)

        setThreadState(THREAD_ENDED);
    }


	public void setEventListener(IJavaPOSEventListener eventListener)
	{
		this.eventListener = eventListener;
	};

	/**
	 * Creates a fresh Thread on each call. The wait below runs only if the state was ENDED, and
	 * returns once run has set BEGINING on its first pass.
	 */
	public void beginThread()
	{
		eventThread = new Thread(this);
		killThread  = false;
		try{
			eventThread.start();
		}catch( Exception e){
			
			logger.error("    this.start() error-" + e.getMessage());
			
		}
		
		if( getThreadState() == THREAD_ENDED )
		{
			while( true )
			{
				if( getThreadState() == THREAD_BEGINING )
				{
					break;
				}
				try{Thread.sleep(50);}catch( InterruptedException e){}
			}
		}
	}


	/**
	 * Blocks until run sees killThread and sets ENDED, then joins the thread; a thread already
	 * ENDED is left alone.
	 */
	public void terminateThread(int forceWait)
	{
		if( getThreadState() != THREAD_ENDED )
		{
			killThread = true;

			while( true )
			{
				if( getThreadState() == THREAD_ENDED )
				{
					break;
				}
				try{
					Thread.sleep(50);
				}catch( InterruptedException e){
					logger.debug("    terminateThread():InterruptedException");
				}
			}
			try
			{
				eventThread.join();
				logger.debug("    terminateThread Success");
			}catch( Exception e) {
				logger.debug("    terminateThread fault");
			}
				eventThread = null;
		}
	}

	/**
	 * Only a running thread can be suspended. The call returns once the worker finishes any
	 * listener call in progress and reaches the suspend branch.
	 */
	public void suspendThread()
	{
		if(getThreadState() == THREAD_BEGINING)
		{
			suspendFlag = true;
			while( true )
			{
				if( getThreadState() == THREAD_SUSPEND )
				{
					logger.debug("    suspendThread Success");
					break;
				}
				try{Thread.sleep(50);}catch( InterruptedException e){}
			}
		}
	}


	/**
	 * Only works from SUSPEND; it returns after the worker's next pass sets BEGINING again.
	 */
	public void resumeThread()
	{
		if(getThreadState() == THREAD_SUSPEND)
		{
			suspendFlag = false;
			while( true )
			{
				if( getThreadState() == THREAD_BEGINING )
				{
					logger.debug("    resumeThread Success");
					break;
				}
				try{Thread.sleep(50);}catch( InterruptedException e){}
			}
		}
	}

	/**
	 * Logs only real transitions, so the idle loops that set the same state every 50 ms do not
	 * flood the log.
	 */
	private void setThreadState(int state)
	{
		String oldStr = "";
		String newStr = "";
		if(state != threadState)
		{
			switch(threadState)
			{
				case THREAD_BEGINING:
					oldStr = "begining";
					break;
				case THREAD_ENDED:
					oldStr = "end";
					break;
				case THREAD_SUSPEND:
					oldStr = "suspend";
					break;
				default:
				
			}

			switch(state)
			{
				case THREAD_BEGINING:
					newStr = "begining";
					break;
				case THREAD_ENDED:
					newStr = "end";
					break;
				case THREAD_SUSPEND:
					newStr = "suspend";
					break;
				default:
				
			}
			logger.info( "    EventThread " + oldStr + " -> " + newStr );
		}
		threadState = state;
		
	}
	
	public int getThreadState()
	{
		return threadState;
	}

}
