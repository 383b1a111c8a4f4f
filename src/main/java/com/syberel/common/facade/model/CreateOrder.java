/*
 * Holds the order number, transaction number and total price of a created order. Every field is
 * null or 0 until set, so a tn that was never filled reads as null rather than empty.
 */
package com.syberel.common.facade.model;

/**
 * An order created by Orders/create or Orders/createUnionPay; tn is the UnionPay transaction
 * number (empty for the other pay path).
 */
public class CreateOrder {

	private String orderno;
	private String tn;
	private double totalprice;

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public double getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(double totalprice) {
		this.totalprice = totalprice;
	}
}
