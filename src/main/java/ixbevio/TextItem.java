/*
 * List item holding text, empty by default, that reports item type 1.
 */
package ixbevio;

import org.jetbrains.annotations.NotNull;

public final class TextItem implements ItemTyped {
    @NotNull
    public String text = "";

    @Override
    public int getItemType(){
        return 1;
    }
}
