/*
 * Stand-in for the phone's WMA API (javax.wireless.messaging), which no registry serves: only the
 * members that FForm calls, so that the program compiles.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/** The connection that Connector.open gives for an "sms://" address. */
public interface MessageConnection extends Connection {
	/** The type that newMessage takes for a TextMessage. */
	String TEXT_MESSAGE = "text";

	Message newMessage(String type);

	void send(Message msg) throws IOException;
}
