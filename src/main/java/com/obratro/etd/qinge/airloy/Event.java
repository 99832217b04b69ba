/*
 * Posts the message string on the default EventBus, tagged with the event name.
 */
package com.obratro.etd.qinge.airloy;

import org.simple.eventbus.EventBus;

public class Event {
	
	public static final String EVENT_RELOGIN = "airloy_relogin";
	
	public static void fireEvent(String event, String message) {
		EventBus.getDefault().post(message, event);
	}
		
}
