/*
 * Stand-in for the phone's WMA API (javax.wireless.messaging), which no registry serves: only the
 * members that FForm calls, so that the program compiles.
 */
package javax.wireless.messaging;

/** A message that carries text. */
public interface TextMessage extends Message {
	void setPayloadText(String data);
}
