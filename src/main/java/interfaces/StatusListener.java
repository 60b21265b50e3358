/*
 * Single-method callback delivering a request's status string and message together.
 */
package interfaces;

/**
 * Told of a request's answer: success "1" or "0", and the panel's message.
 */
public interface StatusListener {

    void onResult(String success, String devMsg);
}
