/*
 * Declares one accessor, getFirstT, that returns a double.
 */
package norbevo;

public interface TimedEvent {

    double getFirstT();

}
