/*
 * Describes one app release as separate fields filled in by a parser. The bean implements
 * Serializable so it can be serialized whole. No field is derived from another, so keeping them
 * consistent falls to whoever calls the setters.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

/**
 * The newest app release, filled by ParserEngine.parserUpgradeData.
 */
public class GetUpgradeDataBean implements Serializable {

    /**
     * The version text and intVersionCode are stored independently. Setting one does not change
     * the other, so any comparison of releases has to pick which of the two it uses.
     */
    private String strVersion;
    private int intVersionCode;
    private String strUrl;
    private String strChannel;
    private String strDescription;
    /**
     * Kept as text and not parsed into a date, so no ordering by time is done here.
     */
    private String strReleaseDate;
    /**
     * Stored alongside the boolean forceUpgrade with no link between them. Setting strForceUpgrade
     * leaves forceUpgrade at false until setForceUpgrade is called.
     */
    private String strForceUpgrade;
    private boolean forceUpgrade;
    /**
     * Only stored; nothing in the bean computes or compares a digest of a downloaded file.
     */
    private String apkMD5;
    /**
     * A long, so sizes above Integer.MAX_VALUE (2147483647 bytes) fit without overflow. It stays 0
     * until set.
     */
    private long apkSize;

    public String getStrVersion() {
        return strVersion;
    }

    public void setStrVersion(String strVersion) {
        this.strVersion = strVersion;
    }

    public int getIntVersionCode() {
        return intVersionCode;
    }

    public void setIntVersionCode(int intVersionCode) {
        this.intVersionCode = intVersionCode;
    }

    public String getStrUrl() {
        return strUrl;
    }

    public void setStrUrl(String strUrl) {
        this.strUrl = strUrl;
    }

    public String getStrChannel() {
        return strChannel;
    }

    public void setStrChannel(String strChannel) {
        this.strChannel = strChannel;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public String getStrReleaseDate() {
        return strReleaseDate;
    }

    public void setStrReleaseDate(String strReleaseDate) {
        this.strReleaseDate = strReleaseDate;
    }

    public String getStrForceUpgrade() {
        return strForceUpgrade;
    }

    public void setStrForceUpgrade(String strForceUpgrade) {
        this.strForceUpgrade = strForceUpgrade;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public String getApkMD5() {
        return apkMD5;
    }

    public void setApkMD5(String apkMD5) {
        this.apkMD5 = apkMD5;
    }

    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }
}
