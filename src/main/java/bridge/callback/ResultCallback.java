package bridge.callback;

/**
 * onSuccess receives the result value, and onFailure2 receives an error text.
 */
public interface ResultCallback<T> {

    void onSuccess(T receipt);

    void onFailure2(String e);
}
