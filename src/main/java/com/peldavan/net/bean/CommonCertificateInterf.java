/*
 * Empty interface with no methods, so implementing it requires nothing.
 */
package com.peldavan.net.bean;

public interface CommonCertificateInterf {

}
