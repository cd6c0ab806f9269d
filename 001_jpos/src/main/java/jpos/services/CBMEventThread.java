/*
 * Runs a background thread that takes JposEvents from a CBMEventQueue one at a time and hands each
 * to the owning CommonService, holding delivery back until the service state allows it. run peeks
 * at the head of the queue and passes it to a per-type fire method. That method waits on this
 * object's monitor until the claimed, enabled and freeze flags permit delivery, removes the event
 * only if it is still the head, and then calls the owner outside the lock. setFlag and stopThread
 * change the flags under the same monitor and notify the waiting thread. initialThread must supply
 * the owner and queue before start, since run reads the queue directly.
 */
package jpos.services;

import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

/**
 *
 * This class is the dummy check behavior to fire events.
 * It has the condition flags and behavior when "Claim","DeviceEnabled" and
 * "DataEventEnabled" state is changed.
 */
public class CBMEventThread extends Thread
{
	/**
	 * Freeze starts set, so a started thread blocks in run until setFlag or stopThread clears it;
	 * the queue stays null until initialThread.
	 */
	public CBMEventThread( )
	{
		CBM_bRunThread			= true;
		CBM_bCheckedClaimed		= false;
		CBM_bCheckedDeviceEnabled	= false;
		CBM_bCheckedDataEventEnabled	= false;
		CBM_bClaimed			= false;
		CBM_bDeviceEnabled		= false;
		CBM_bDataEventEnabled		= false;
		CBM_bFreezeEvents		= true;
		CBM_owner				= null;
	}

	/**
	 * Resets every flag to the constructor's values, so one instance can be rewired to a new owner
	 * and queue before it is started.
	 */
	public void initialThread(CommonService owner,CBMEventQueue queue)
	{
		CBM_owner				= owner;
		CBM_JposEventQueue		= queue;
		CBM_bRunThread			= true;
		CBM_bCheckedClaimed		= false;
		CBM_bCheckedDeviceEnabled	= false;
		CBM_bCheckedDataEventEnabled	= false;
		CBM_bClaimed			= false;
		CBM_bDeviceEnabled		= false;
		CBM_bDataEventEnabled		= false;
		CBM_bFreezeEvents		= true;
	}


	/**
	 * Freeze must be cleared along with the run flag, or run would stay in its wait loop and never
	 * see the stop.
	 */
	public synchronized void stopThread() {
		CBM_bRunThread		= false;
		CBM_bFreezeEvents	= false;
		this.notify();

	}
	/**
	 * A false argument means that state is not tracked: its flag is forced true so the fire
	 * methods ignore it. A true argument leaves the current value in place until setFlag changes
	 * it.
	 */
	public void setCheckedFlag(boolean claimed,boolean deviceEnabled,boolean dataEventEnabled)
	{
		CBM_bCheckedClaimed			= claimed;
		CBM_bCheckedDeviceEnabled	= deviceEnabled;
		CBM_bCheckedDataEventEnabled= dataEventEnabled;
		if (! CBM_bCheckedClaimed ) CBM_bClaimed = true;
		if (! CBM_bCheckedDeviceEnabled ) CBM_bDeviceEnabled = true;
		if (! CBM_bCheckedDataEventEnabled ) CBM_bDataEventEnabled = true;
		return;
	}

	/**
	 * Claimed, enabled and data-enabled values are taken only for states marked as checked; freeze
	 * is always taken, and notify wakes the thread waiting in run or in a fire method.
	 */
	public synchronized void setFlag(boolean claimed,boolean deviceEnabled
									 ,boolean freezeEvent,boolean dataEventEnabled)
	{
		if (CBM_bCheckedClaimed) CBM_bClaimed = claimed;
		if (CBM_bCheckedDeviceEnabled) CBM_bDeviceEnabled = deviceEnabled;
		if (CBM_bCheckedDataEventEnabled) CBM_bDataEventEnabled = dataEventEnabled;
		CBM_bFreezeEvents = freezeEvent;
		this.notify();
	}


	public void run()
	{
		while (CBM_bRunThread == true){
			JposEvent JposEvt;
			synchronized (this){
				while (CBM_bFreezeEvents){
					try {
						this.wait();
					} catch(InterruptedException e){}
				}
				// stopThread clears freeze and the run flag together, so leaving the wait because
				// of a stop ends here.
				if (CBM_bRunThread==false){
					return;
				}
				JposEvt = null;
			}
			try {
				// The event is only peeked here; the fire method removes it, and only if it is
				// still at the head.
				JposEvt = CBM_JposEventQueue.peekObject();
			}
			catch(InterruptedException e){
				CBM_bRunThread	= false;
				return;
			}
			// A null head ends the loop and the thread.
			if (JposEvt==null) break;
			if (JposEvt instanceof DataEvent){
                            fireDataEvent((DataEvent)JposEvt);
			}else if (JposEvt instanceof DirectIOEvent){
                            fireDirectIOEvent((DirectIOEvent)JposEvt);
			}else if (JposEvt instanceof ErrorEvent){
                            fireErrorEvent((ErrorEvent)JposEvt);
			}else if (JposEvt instanceof OutputCompleteEvent){
                            fireOutputCompleteEvent((OutputCompleteEvent)JposEvt);
			}else if (JposEvt instanceof StatusUpdateEvent){
                            fireStatusUpdateEvent((StatusUpdateEvent)JposEvt);
			}

		}
		return;
	}

	/**
	 * Delivery needs claimed, enabled, data-enabled and not frozen. Otherwise the method polls
	 * every second and gives up as soon as the head is no longer this event. Any wait returns
	 * without firing, so run peeks again and re-checks. Example: DataEventEnabled false, then set
	 * true: one wait, return, and the next pass fires at once.
	 */
	private void fireDataEvent(DataEvent dataEvent)
	{
		boolean bFired;
		synchronized(this){
			boolean waited = false;
			while (true){
				if(CBM_bClaimed && CBM_bDeviceEnabled && CBM_bDataEventEnabled
				   && !CBM_bFreezeEvents) break;
				waited = true;
				// A released claim or a stop ends the wait, and the checks below then return
				// without firing.
				if(CBM_bClaimed == false || CBM_bRunThread == false) break;

				//Remove Data Event which don't meet Device Event.
				try{this.wait(1000);}catch(InterruptedException e){}
				try{
					synchronized(CBM_JposEventQueue){
						if(CBM_JposEventQueue.isEmpty() == false){
                            if ((CBM_JposEventQueue.peekObject()
								 instanceof DataEvent)
								&&(dataEvent ==
								   (DataEvent)CBM_JposEventQueue.peekObject())){
							}else{return;}
						}else{return;}
					}
				}catch(InterruptedException e){
					CBM_bRunThread = false;
				}
			}
                        if (!CBM_bClaimed || !CBM_bRunThread) {
                            return;
                        } else if (waited){
                            return;
                        }

			bFired = false;
			try{
				synchronized(CBM_JposEventQueue){
					// Identity comparison, so an event cleared from the queue during the wait is
					// not fired.
					if (!CBM_JposEventQueue.isEmpty() && dataEvent == CBM_JposEventQueue.peekObject()){
						CBM_JposEventQueue.getObject();
						bFired = true;
					}
				}
			}catch(InterruptedException e){
				CBM_bRunThread = false;
			}
		}

		// The owner is called outside both locks, so setFlag and queue users are not blocked
		// during delivery.
		if (bFired) {
                    CBM_owner.fireDataEvent( dataEvent );
		}
		return;
	}

	/**
	 * DirectIO events need only the claim and no freeze; the untimed wait relies on the notify in
	 * setFlag or stopThread.
	 */
	private void fireDirectIOEvent(DirectIOEvent directIOEvent)
	{
		boolean bFired;
		synchronized(this){
			boolean waited = false;
			while (CBM_bClaimed==false || CBM_bFreezeEvents == true){
                            waited = true;
                            if (CBM_bRunThread==false){
                                return;
                            }
                            try{this.wait();}catch(InterruptedException e){}
			}
			if (CBM_bRunThread==false) return;
			if (waited) return;
			bFired = false;
			try{
				synchronized(CBM_JposEventQueue){
					if (!CBM_JposEventQueue.isEmpty() && directIOEvent ==
						CBM_JposEventQueue.peekObject()){
						CBM_JposEventQueue.getObject();
						bFired = true;
					}
				}
			}catch(InterruptedException e){
				CBM_bRunThread = false;
			}
		}
		if (bFired) CBM_owner.fireDirectIOEvent( directIOEvent );
		return;
	}

	/**
	 * Error events are gated like data events, including DataEventEnabled, with the same
	 * one-second polling against the queue head.
	 */
	private void fireErrorEvent(ErrorEvent errorEvent)
	{
		boolean bFired;
		synchronized(this){
			boolean waited = false;
			while (true){
				if(CBM_bClaimed && CBM_bDataEventEnabled
				   && CBM_bDeviceEnabled && !CBM_bFreezeEvents) break;
                                waited = true;
				if(CBM_bClaimed == false || CBM_bRunThread == false) break;

				//Remove ErrorEvent which don't meet Device Event.
				try{this.wait(1000);}catch(InterruptedException e){}
				try{
					synchronized(CBM_JposEventQueue){
						if (CBM_JposEventQueue.isEmpty() == false){
							if ((CBM_JposEventQueue.peekObject()
								instanceof ErrorEvent)
								&&(errorEvent == (ErrorEvent)CBM_JposEventQueue.peekObject()))
							{
							}else{return;}
						}else{return;}
					}
				}catch(InterruptedException e){
					CBM_bRunThread = false;
				}
			}
                        if (!CBM_bClaimed || !CBM_bRunThread) {
                            return;
                        } else if (waited){
                            return;
                        }

                        bFired = false;
			try{
				synchronized(CBM_JposEventQueue){
					if (!CBM_JposEventQueue.isEmpty() && errorEvent == CBM_JposEventQueue.peekObject()){
						CBM_JposEventQueue.getObject();
						bFired = true;
					}
				}
			}catch(InterruptedException e){
				CBM_bRunThread = false;
			}
		}
		if (bFired) {
                    CBM_owner.fireErrorEvent( errorEvent );
		}
		return;
	}

	/**
	 * Output-complete events need claimed, enabled and not frozen; data-event enabling does not
	 * matter here, and the wait is untimed.
	 */
	private void fireOutputCompleteEvent(OutputCompleteEvent outputCompleteEvent)
	{
		boolean bFired;
		synchronized(this){
			boolean waited = false;
			while (true){
				if(CBM_bClaimed && CBM_bDeviceEnabled
					&& !CBM_bFreezeEvents) break;
                                waited = true;
				if(CBM_bClaimed == false || CBM_bRunThread == false) break;
				try{this.wait();}catch(InterruptedException e){}
			}
			if (CBM_bClaimed == false || CBM_bRunThread == false) return;
                        if (waited) return;
                        bFired = false;
			try{
				synchronized(CBM_JposEventQueue){
					if (!CBM_JposEventQueue.isEmpty() && outputCompleteEvent ==
						CBM_JposEventQueue.peekObject()){
						CBM_JposEventQueue.getObject();
						bFired = true;
					}
				}
			}catch(InterruptedException e){
				CBM_bRunThread = false;
			}
		}
		if (bFired) CBM_owner.fireOutputCompleteEvent( outputCompleteEvent );
		return;
	}

	/**
	 * Gated the same way as output-complete events: claimed, enabled and not frozen.
	 */
	private void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent)
	{
		boolean bFired;
		synchronized(this){
			boolean waited = false;
			while (true){
				if(CBM_bClaimed && CBM_bDeviceEnabled
					&& !CBM_bFreezeEvents) break;
                                waited = true;
				if(CBM_bClaimed == false || CBM_bRunThread == false) break;
				try{this.wait();}catch(InterruptedException e){}
			}
			if (CBM_bClaimed == false || CBM_bRunThread == false) return;
			if (waited) return;
			bFired = false;
			try{
				synchronized(CBM_JposEventQueue){
					if (!CBM_JposEventQueue.isEmpty() && statusUpdateEvent ==
						CBM_JposEventQueue.peekObject()){
						CBM_JposEventQueue.getObject();
						bFired = true;
					}
				}
			}catch(InterruptedException e){
				CBM_bRunThread = false;
			}
		}
		if (bFired) CBM_owner.fireStatusUpdateEvent( statusUpdateEvent );
		return;
	}

	/**
	 * Volatile because run reads it at the top of its outer loop without holding the monitor.
	 */
	volatile boolean CBM_bRunThread = false;		//Set to Controling Thread End.
	//Whether the state flags below are checked; unchecked ones are forced true
	boolean CBM_bCheckedClaimed = false;
	boolean CBM_bCheckedDeviceEnabled = false;
	boolean CBM_bCheckedDataEventEnabled = false;

	/**
	 * Current state values; for an unchecked state they are held at true by setCheckedFlag.
	 */
	boolean CBM_bClaimed = false;
	boolean CBM_bDeviceEnabled = false;
	boolean CBM_bDataEventEnabled = false;
	/**
	 * While true, run and every fire method wait instead of delivering.
	 */
	boolean CBM_bFreezeEvents = false;
	CommonService CBM_owner = null;
	CBMEventQueue CBM_JposEventQueue = null;
}
