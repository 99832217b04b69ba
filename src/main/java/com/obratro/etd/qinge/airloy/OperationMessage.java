/*
 * Result holder for single-object replies: a success flag that defaults to true, a message, and an
 * info payload. The two-argument constructors cover a successful result with data and a flagged
 * result with no data, and setters allow later changes.
 */
package com.obratro.etd.qinge.airloy;

public class OperationMessage<T> {

    boolean success = true;

    String message;

    T info;

    public OperationMessage() { }

    OperationMessage(String message, T info) {
        this.message = message;
        this.info = info;
    }

    OperationMessage(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public T getInfo() {
        return info;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setInfo(T info) {
        this.info = info;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
