/*
 * Result holder for list replies: a success flag that defaults to true, a message, and a list. The
 * (success, message) form leaves the list null, while the (message, info) form keeps success true.
 */
package com.obratro.etd.qinge.airloy;

import java.util.List;

public class OperArrayMessage<T> {

    boolean success = true;

    String message;

    List<T> info;

    public OperArrayMessage() {
    }

    OperArrayMessage(String message, List<T> info) {
        this.message = message;
        this.info = info;
    }

    OperArrayMessage(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public List<T> getInfo() {
        return info;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
