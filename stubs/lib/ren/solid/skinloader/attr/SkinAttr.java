// Stand-in for the ren.solid skin loader (not served by Maven Central): one skinned attribute of a view.
package ren.solid.skinloader.attr;

import android.view.View;
import android.widget.TextView;

import ren.solid.skinloader.load.SkinManager;

public class SkinAttr {
    public String attrName;
    public int attrValueRefId;
    public String attrValueRefName;
    public String attrValueTypeName;

    /** Sets the attribute on the view from the current skin's resources. */
    public void apply(View view) {
        SkinManager manager = SkinManager.getInstance();
        if ("background".equals(attrName)) {
            if ("color".equals(attrValueTypeName)) {
                view.setBackgroundColor(manager.getColor(attrValueRefId));
            } else {
                view.setBackground(manager.getDrawable(attrValueRefId));
            }
        } else if ("textColor".equals(attrName) && view instanceof TextView) {
            ((TextView) view).setTextColor(manager.getColorStateList(attrValueRefId));
        }
    }
}
