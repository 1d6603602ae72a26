/*
 * Event carrying a drawer operation code, normally one of the two constants below, plus an
 * optional menu code. The one-argument constructor leaves menuCode at its default of 0.
 */
package com.peldavan.mobile.eventbus;

public class DrawerEvent {
    /**
     * 刷新抽屉
     */
    public static final int REFRSH_DRAWER = 0x20000200;
    /**
     * 关闭抽屉
     */
    public static final int CLOSE_DRAWER = 0x20000100;

    private int operation;
    private int menuCode;

    public DrawerEvent(int operation) {
        this.operation = operation;
    }

    public DrawerEvent(int operation, int menuCode) {
        this.operation = operation;
        this.menuCode = menuCode;
    }

    public int getMenuCode() {
        return menuCode;
    }

    public int getOperation() {
        return operation;
    }
}
