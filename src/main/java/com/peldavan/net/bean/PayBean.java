/*
 * Declares an empty, non-serializable class with no fields or methods.
 */
package com.peldavan.net.bean;

public class PayBean {

}
