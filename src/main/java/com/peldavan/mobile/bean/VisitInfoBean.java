/*
 * Describes a visitable item by union key, name, type and refresh interval. needRefresh checks the
 * last visit time saved in TableVisitRecord for that key to decide whether the item is due again.
 */
package com.peldavan.mobile.bean;

import com.peldavan.mobile.bean.newtable.TableVisitRecord;

public class VisitInfoBean {

    private String unionKey;
    private String name;
    /**
     * Defaults to 0, so unless it is set, any time passed since the last visit makes needRefresh
     * return true.
     */
    private long refreshInterval;
    private String type;
    public VisitInfoBean(){}
    public VisitInfoBean(String unionKey,String name,String type){
        this.unionKey = unionKey;
        this.name = name;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnionKey() {
        return unionKey;
    }

    public void setUnionKey(String unionKey) {
        this.unionKey = unionKey;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Looks up the record on every call. With no record the answer is true; otherwise it is true
     * only when the elapsed milliseconds exceed the interval. For example, a visit 1000 ms ago
     * with a 60000 ms interval gives false.
     */
    public boolean needRefresh(){
        TableVisitRecord bean=new TableVisitRecord().findByUnionKey(unionKey);
        if (bean==null||System.currentTimeMillis()-bean.getLastVisit()>refreshInterval){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public String toString() {
        return "VisitInfoBean [unionKey=" + unionKey + ", name=" + name
                + ", refreshInterval=" + refreshInterval + ", type=" + type
                + "]";
    }

}
