package bridge.callback;

/**
 * setPresenter receives the presenter, and showMessage receives an error text.
 */
public interface ResultCallback<T> {

    void setPresenter(T presenter);

    void showMessage(String e);
}
