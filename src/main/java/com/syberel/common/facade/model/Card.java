/*
 * Holds one card's id, name, price and sales count. As a FinalDb row, its field names are the
 * column names, so renaming a field changes the column it maps to.
 */
package com.syberel.common.facade.model;

/**
 * A card (product) that wash houses take: an element of listGPDR and a row of the local FinalDb
 * table (columns named like the fields; id is the server's product id).
 */
public class Card {

	private int id;
	private String name;
	/**
	 * A double, so prices carry binary rounding, and a sum of several prices can be off by a small
	 * fraction.
	 */
	private double salesPrice;
	private int salesCount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(double salesPrice) {
		this.salesPrice = salesPrice;
	}

	public int getSalesCount() {
		return salesCount;
	}

	public void setSalesCount(int salesCount) {
		this.salesCount = salesCount;
	}
}
