/*
 * Serializable holder that pairs a server count with a list of AifudaoServerBean entries; the two
 * are set separately, and nothing keeps intServerCount equal to the list's size.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 互动答疑tcp服务器列表
 */

public class AifudaoServerListBean implements Serializable {
    private static final long serialVersionUID = 3277213384994396504L;
    private int intServerCount;
    private List<AifudaoServerBean> listServer;

    public int getIntServerCount() {
        return intServerCount;
    }

    public void setIntServerCount(int intServerCount) {
        this.intServerCount = intServerCount;
    }

    public List<AifudaoServerBean> getListServer() {
        return listServer;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getListServer.
     */
    public void setListServer(List<AifudaoServerBean> listServer) {
        this.listServer = listServer;
    }

    @Override
    public String toString() {
        return "AifudaoServerListBean [intServerCount = " + intServerCount
                + ", listServer =" + listServer + "]";
    }
}
