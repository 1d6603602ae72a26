/*
 * Declares an empty abstract, serializable BaseDbBean subtype with no members.
 */
package com.peldavan.mobile.bean.newtable;

import db.utils.BaseDbBean;

import java.io.Serializable;

public abstract class TableBase extends BaseDbBean implements Serializable {

}
