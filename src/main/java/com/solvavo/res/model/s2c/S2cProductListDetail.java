/*
 * Order detail bean holding order and mall ids and names, the mall address, an int status, and a
 * goods list of S2cProductInfos. It also holds the total amount, receiver, phone, address,
 * contract, addressId and two float pay fields. Order, mall, goods, receiver, phone, address and
 * addressId are settable. Status, totalAmount, contract, pay1 and pay2 are read-only.
 */
package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

import java.util.List;

public class S2cProductListDetail extends S2cParamInf {

	private static final long serialVersionUID = 1L;

	private String orderId;

	private String mallId;

	private String mallName;

	private String mallAddress;

	private int status;

	private List<S2cProductInfos> goods;

	private String totalAmount;

	private String receiver;

	private String phone;

	private String address;

	private String contract;

	private String addressId;

	/**
	 * pay1 and pay2 are primitive floats that read 0.0 when absent, while totalAmount is text.
	 */
	private float pay1;

	private float pay2;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getMallId() {
		return mallId;
	}

	public void setMallId(String mallId) {
		this.mallId = mallId;
	}

	public String getMallName() {
		return mallName;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	public String getMallAddress() {
		return mallAddress;
	}

	public void setMallAddress(String mallAddress) {
		this.mallAddress = mallAddress;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this bean; it
	 * is null until set.
	 */
	public List<S2cProductInfos> getGoods() {
		return goods;
	}

	/**
	 * Stores the given reference as is, so later changes to the caller's list show up here.
	 */
	public void setGoods(List<S2cProductInfos> goods) {
		this.goods = goods;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContract() {
		return contract;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public float getPay1() {
		return pay1;
	}

	public float getPay2() {
		return pay2;
	}

}
