/*
 * Stand-in for the phone's WMA API (javax.wireless.messaging), which no registry serves: only the
 * members that FForm calls, so that the program compiles. No connection of this kind is opened by
 * MicroEmulator, and no menu reaches the code that sends a message.
 */
package javax.wireless.messaging;

/** A message sent through a MessageConnection. */
public interface Message {
}
