/*
 * Delivers JPOS events to an EventCallbacks target, either at once or, while suspended, queued in
 * a 30-slot array and replayed in arrival order on resume. Only StatusUpdateEvent instances reach
 * the callback, and other event types are discarded. Because run and terminate are empty, events
 * fire on the thread that calls postEvent or resume.
 */
import jpos.events.JposEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

public class JposEventThread implements Runnable{

	private EventCallbacks cb      = null;
	private boolean   freezeEvents = false;
	private JposEvent[] eventStack = new JposEvent[30];
	private int       evLevel      = 0;
	
	public JposEventThread(EventCallbacks cb_){
		cb = cb_;
		initialize();
	}

	private void initialize(){
		evLevel = 0;
		for( int i=0; i<30; i++ ){
			eventStack[i] = null;
		}
	}
	
	public void suspend(){
		freezeEvents = true;
	}

	public void resume(){
		freezeEvents = false;
		// postEvent never raises evLevel past 30, so this clamp only guards the replay loop
		// against overrunning the array.
		if( evLevel > 30 )
			evLevel = 30;
		for( int i=0; i<evLevel; i++ ){
			fireEvent( eventStack[i] );
		}
		// Clearing after the replay empties the buffer, so a second resume does not fire the same
		// events again.
		initialize();
	}

	public void terminate(){
		
	}

	public void postEvent( JposEvent event_ ){
		if( freezeEvents ){
			// events beyond the buffer capacity are dropped
			if( evLevel < 30 ){
				eventStack[evLevel] = event_;
				evLevel++;
			}
			if( evLevel > 30 )
				evLevel = 30;
		} else {
			fireEvent( event_ );
		}
	}
	
	public void run(){}
	
	private void fireEvent( JposEvent event_ ){
		if( event_ instanceof StatusUpdateEvent ){
			fireStatusUpdateEvent( (StatusUpdateEvent)event_ );
		}
	}
	
	private void fireStatusUpdateEvent( StatusUpdateEvent sevent ){
		cb.fireStatusUpdateEvent(sevent);
	}
	
}
