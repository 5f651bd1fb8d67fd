// Stand-in for the ren.solid skin loader (not served by Maven Central): an attribute to skin at run time.
package ren.solid.skinloader.attr;

public class DynamicAttr {
    /** "background" or "textColor". */
    public String attrName;
    public int refResId;

    public DynamicAttr(String attrName, int refResId) {
        this.attrName = attrName;
        this.refResId = refResId;
    }
}
