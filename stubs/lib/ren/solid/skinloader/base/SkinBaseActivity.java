// Stand-in for the ren.solid skin loader (not served by Maven Central): activity whose registered
// views are re-skinned when a skin loads or is restored.
package ren.solid.skinloader.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.List;

import ren.solid.skinloader.attr.DynamicAttr;
import ren.solid.skinloader.listener.ISkinUpdate;
import ren.solid.skinloader.load.SkinManager;

public class SkinBaseActivity extends AppCompatActivity implements ISkinUpdate {
    private final SkinViews skinViews = new SkinViews();

    /** The text-size theme tag saved in the "themes" preferences (0 small, 1 normal, 2 big). */
    public static class ThemeStore {
        public static int getSavedThemeTag(Activity activity) {
            return activity.getSharedPreferences("themes", Context.MODE_PRIVATE).getInt("savedThemeTag", 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().attach(this);
    }

    @Override
    protected void onDestroy() {
        SkinManager.getInstance().detach(this);
        skinViews.clear();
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
