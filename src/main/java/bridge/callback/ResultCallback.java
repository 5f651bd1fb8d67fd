package bridge.callback;

/**
 * setPresenter receives the presenter, and onFailure2 receives an error text.
 */
public interface ResultCallback<T> {

    void setPresenter(T presenter);

    void onFailure2(String e);
}
