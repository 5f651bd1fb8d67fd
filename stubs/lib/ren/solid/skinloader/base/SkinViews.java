// Stand-in for the ren.solid skin loader (not served by Maven Central): the skinned views of one screen.
package ren.solid.skinloader.base;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ren.solid.skinloader.attr.AttrFactory;
import ren.solid.skinloader.attr.DynamicAttr;
import ren.solid.skinloader.attr.SkinAttr;
import ren.solid.skinloader.entity.SkinItem;

class SkinViews {
    private final List<SkinItem> items = new ArrayList<>();

    void add(View view, List<DynamicAttr> attrs) {
        SkinItem item = new SkinItem();
        item.view = view;
        for (DynamicAttr dynamicAttr : attrs) {
            int id = dynamicAttr.refResId;
            SkinAttr attr = AttrFactory.get(dynamicAttr.attrName, id,
                    view.getResources().getResourceEntryName(id), view.getResources().getResourceTypeName(id));
            if (attr != null) {
                item.attrs.add(attr);
            }
        }
        // The new view is skinned at once, before it joins the list that later skin changes
        // re-apply.
        item.apply();
        items.add(item);
    }

    void applyAll() {
        for (SkinItem item : items) {
            item.apply();
        }
    }

    void clear() {
        items.clear();
    }
}
