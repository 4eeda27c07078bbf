// Stand-in for the ActionCable Java client (com.hosopy.actioncable): the error handed to a
// subscription when the socket fails.
package com.hosopy.actioncable;

public class ActionCableException extends Exception {
    public ActionCableException(Throwable cause) {
        super(cause);
    }
}
