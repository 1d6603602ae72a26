/*
 * Declares a Serializable class whose only member is its serialVersionUID.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class GetChapterSequenceDetailBean implements Serializable {

	private static final long serialVersionUID = -1432051474250069747L;

}
