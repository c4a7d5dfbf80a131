/*
 * Holds four values, each set separately through its setter. Fields left unset stay 0 or null, so
 * a receiver should read only the fields that the poster fills in for that code.
 */
package unnamed;

/**
 * Payload posted on the EventBus: a code saying what happened, and an int, a text and an object
 * that go with it.
 */
public class MessageEvent {
    private int code;
    private int arg;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getArg() {
        return arg;
    }

    public void setArg(int arg) {
        this.arg = arg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
