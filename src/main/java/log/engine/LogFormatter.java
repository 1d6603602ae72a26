/*
 * Builds one JSON object from a LogBean by copying each getter into a key of the same name and
 * returns it as text, so the keys below are exactly what a log reader sees.
 */
package log.engine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One behaviour log entry as a line of JSON; unset fields are left out.
 */
public class LogFormatter {

    /**
     * Nothing is caught here, so any JSONException from put reaches the caller, who must handle
     * it.
     */
    public static String format(LogBean bean) throws JSONException {
        JSONObject json = new JSONObject();
        // Each key string is the name the receiving side reads, so renaming a key changes the log
        // format; with org.json, a getter that returns null makes put drop that key rather than
        // write a JSON null.
        json.put("lob", bean.getLob());
        json.put("strUUID", bean.getStrUUID());
        json.put("strUID", bean.getStrUID());
        json.put("strSession", bean.getStrSession());
        json.put("pageID", bean.getPageID());
        json.put("strSeqNum", bean.getStrSeqNum());
        json.put("strEventType", bean.getStrEventType());
        json.put("strElementID", bean.getStrElementID());
        json.put("strBlockID", bean.getStrBlockID());
        json.put("strUrl", bean.getStrUrl());
        json.put("strTimeZone", bean.getStrTimeZone());
        json.put("strTimeStamp", bean.getStrTimeStamp());
        json.put("strHasNetWork", bean.getStrHasNetWork());
        json.put("strNetWorkStatus", bean.getStrNetWorkStatus());
        json.put("strIP", bean.getStrIP());
        json.put("strOrientation", bean.getStrOrientation());
        json.put("strPointX", bean.getStrPointX());
        json.put("strPointY", bean.getStrPointY());
        json.put("strFrom", bean.getStrFrom());
        json.put("strTo", bean.getStrTo());
        json.put("strStartPos", bean.getStrStartPos());
        json.put("strEndPos", bean.getStrEndPos());
        json.put("strVideoLen", bean.getStrVideoLen());
        json.put("strCurrentSubTitleType", bean.getStrCurrentSubTitleType());
        json.put("strAllSubTitleType", bean.getStrAllSubTitleType());
        json.put("strDefinition", bean.getStrDefinition());
        json.put("strStartVid", bean.getStrStartVid());
        json.put("strEndVid", bean.getStrEndVid());
        json.put("strSpeed", bean.getStrSpeed());
        json.put("strItemPos", bean.getStrItemPos());
        json.put("strOffset", bean.getStrOffset());
        json.put("strLimit", bean.getStrLimit());
        json.put("strErrCode", bean.getStrErrCode());
        json.put("strErrMsg", bean.getStrErrMsg());
        json.put("strBannerPos", bean.getStrBannerPos());
        json.put("strBannerType", bean.getStrBannerType());
        json.put("strBannerResource", bean.getStrBannerResource());
        json.put("strBannerUrl", bean.getStrBannerUrl());
        // toString gives compact JSON on a single line with no trailing newline, so whatever joins
        // entries must add its own separator.
        return json.toString();
    }
}
