// Stand-in for the ren.solid skin loader (not served by Maven Central): fragment whose registered
// views are re-skinned when a skin loads or is restored.
package ren.solid.skinloader.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.List;

import ren.solid.skinloader.attr.DynamicAttr;
import ren.solid.skinloader.listener.ISkinUpdate;
import ren.solid.skinloader.load.SkinManager;

public class SkinBaseFragment extends Fragment implements ISkinUpdate {
    private final SkinViews skinViews = new SkinViews();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().attach(this);
    }

    @Override
    public void onDestroyView() {
        skinViews.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        SkinManager.getInstance().detach(this);
        super.onDestroy();
    }

    /** Skins the view now and again whenever the skin changes. */
    public void dynamicAddView(View view, List<DynamicAttr> attrs) {
        skinViews.add(view, attrs);
    }

    @Override
    public void onThemeUpdate() {
        skinViews.applyAll();
    }
}
