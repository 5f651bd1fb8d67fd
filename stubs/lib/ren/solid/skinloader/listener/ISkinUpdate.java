// Stand-in for the ren.solid skin loader (not served by Maven Central): told when the skin changes.
package ren.solid.skinloader.listener;

public interface ISkinUpdate {
    void onThemeUpdate();
}
