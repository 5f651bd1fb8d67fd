// Stand-in for the ren.solid skin loader (not served by Maven Central): skin load callback.
package ren.solid.skinloader.listener;

public interface ILoaderListener {
    void onStart();

    void onSuccess();

    void onFailure();
}
