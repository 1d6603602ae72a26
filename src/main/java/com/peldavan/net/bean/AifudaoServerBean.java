/*
 * Serializable value holding one server endpoint: a host string and two int ports. Each is read
 * and written through plain getters and setters with no validation, so the ports read 0 and the
 * host null until set.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

/**
 * @Description 互动答疑tcp服务器地址
 */

public class AifudaoServerBean implements Serializable {
    private static final long serialVersionUID = -9088927795622941931L;
    private String strIP;
    private int intPort;
    private int intAPort;

    public String getStrIP() {
        return strIP;
    }

    public void setStrIP(String strIP) {
        this.strIP = strIP;
    }

    public int getIntPort() {
        return intPort;
    }

    public void setIntPort(int intPort) {
        this.intPort = intPort;
    }

    public int getIntAPort() {
        return intAPort;
    }

    public void setIntAPort(int intAPort) {
        this.intAPort = intAPort;
    }

    @Override
    public String toString() {
        // Prints all three fields for logging, labelled with the field names.
        return "AifudaoServerBean [ strIP = " + strIP
                + ", intPort = " + intPort + ", intAPort = " + intAPort + "]";
    }
}
