package com.peldavan.mobile.bean.newtable;

import db.utils.BaseDbBean;

import java.io.Serializable;

/**
 * 消息
 * 
 *
 */
public class TableMessage extends BaseDbBean implements Serializable {
}
