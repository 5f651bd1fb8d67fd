// Stand-in for the ren.solid skin loader (not served by Maven Central): a view with its skinned attributes.
package ren.solid.skinloader.entity;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ren.solid.skinloader.attr.SkinAttr;

public class SkinItem {
    public View view;
    public List<SkinAttr> attrs = new ArrayList<>();

    public void apply() {
        if (view == null || attrs == null) {
            return;
        }
        for (SkinAttr attr : attrs) {
            attr.apply(view);
        }
    }
}
