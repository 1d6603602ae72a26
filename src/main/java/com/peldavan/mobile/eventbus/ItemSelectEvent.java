/*
 * Posted by a list item's checkbox: which list (type) and whether the item is now checked.
 */
package com.peldavan.mobile.eventbus;

public class ItemSelectEvent {
    private int type;
    private boolean checked;

    public ItemSelectEvent(int type, boolean checked) {
        this.type = type;
        this.checked = checked;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }
}
