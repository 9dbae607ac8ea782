/*
 * Mutable bean pairing a Long addressId with a Long orderId. Both are boxed, so either may be left
 * null.
 */
package com.solvavo.res.model.c2s;

public class C2sToPayProductList extends C2sBase {

	private static final long serialVersionUID = 1L;

	private Long addressId;

	private Long orderId;

	public Long getAddressId() {
		return addressId;
	}

	public void setAddressId(Long addressId) {
		this.addressId = addressId;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}
}
