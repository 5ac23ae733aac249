/*
 * Adds nothing to StSaleforecastListDomain; it is the type BaseService maps list rows to.
 */
package cn.com.qj.bff.domain.st;

public class StSaleforecastListReDomain extends StSaleforecastListDomain {
}
