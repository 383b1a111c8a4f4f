/*
 * Describes one product for display and ordering: prices, counts, area, text, images, payment
 * settings and a buy limit. Because it implements Serializable, the whole object, including the
 * nested SaleLimit, can travel in an Intent extra and be rebuilt on the order screen. List-like
 * values are kept as single Strings and the card flag is kept as text, so readers split and
 * compare them themselves.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * Product detail (Products/GetProductDetail), also built locally and passed to the order screen as
 * an Intent extra. images and urls are comma-separated; isNeedCard is "true" or "false".
 */
public class ProductDetailModel implements Serializable {

	/**
	 * Fixed so that Java serialization does not derive an id from the field set.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private double salesPrice;
	private double originalPrice;
	private int salesCount;
	private int totalCount;
	private String areaName;
	private String desc;
	/**
	 * For example, "a.jpg,b.jpg" splits on the comma into two entries; urls uses the same form.
	 */
	private String images;
	private String urls;
	private String photo;
	/**
	 * Boolean.parseBoolean turns "true" into true, and null or any other text into false.
	 */
	private String isNeedCard;
	private String paymentMethod;
	/**
	 * May be null. SaleLimit must stay Serializable, or writing this object with a non-null
	 * saleLimit throws NotSerializableException.
	 */
	private SaleLimit saleLimit;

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

	public double getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public int getSalesCount() {
		return salesCount;
	}

	public void setSalesCount(int salesCount) {
		this.salesCount = salesCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getUrls() {
		return urls;
	}

	public void setUrls(String urls) {
		this.urls = urls;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getIsNeedCard() {
		return isNeedCard;
	}

	public void setIsNeedCard(String isNeedCard) {
		this.isNeedCard = isNeedCard;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public SaleLimit getSaleLimit() {
		return saleLimit;
	}

	public void setSaleLimit(SaleLimit saleLimit) {
		this.saleLimit = saleLimit;
	}

	/**
	 * How many a user may buy within one buy cycle.
	 */
	public static class SaleLimit implements Serializable {

		/**
		 * SaleLimit has its own fixed id because it is serialized as a separate class inside
		 * ProductDetailModel.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * buyCycle and buyCycleCountLimit are plain ints with no unit or check here, and both are
		 * 0 when never set.
		 */
		private int buyCycle;
		private int buyCycleCountLimit;

		public int getBuyCycle() {
			return buyCycle;
		}

		public void setBuyCycle(int buyCycle) {
			this.buyCycle = buyCycle;
		}

		public int getBuyCycleCountLimit() {
			return buyCycleCountLimit;
		}

		public void setBuyCycleCountLimit(int buyCycleCountLimit) {
			this.buyCycleCountLimit = buyCycleCountLimit;
		}
	}
}
