/*
 * Adds nothing to StSaleforecastDomain; StSaleforecastService maps forecast rows to it.
 */
package cn.com.qj.bff.domain.st;

public class StSaleforecastReDomain extends StSaleforecastDomain {
}
