// Stand-in for the ren.solid skin loader (not served by Maven Central): builds SkinAttr objects.
package ren.solid.skinloader.attr;

public class AttrFactory {
    public static final String BACKGROUND = "background";
    public static final String TEXT_COLOR = "textColor";

    /** Returns null for an attribute that is not supported. */
    public static SkinAttr get(String attrName, int attrValueRefId, String attrValueRefName, String typeName) {
        if (!BACKGROUND.equals(attrName) && !TEXT_COLOR.equals(attrName)) {
            return null;
        }
        SkinAttr attr = new SkinAttr();
        attr.attrName = attrName;
        attr.attrValueRefId = attrValueRefId;
        attr.attrValueRefName = attrValueRefName;
        attr.attrValueTypeName = typeName;
        return attr;
    }
}
