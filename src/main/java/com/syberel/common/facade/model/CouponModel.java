package com.syberel.common.facade.model;

import java.util.List;

/**
 * A page of car tickets for sale (Products/GetProductListByCity).
 */
public class CouponModel {

	/**
	 * The list is null until set, so callers must check it before iterating, whether the page is
	 * empty or missing.
	 */
	private List<DataList> dataList;

	public List<DataList> getDataList() {
		return dataList;
	}

	public void setDataList(List<DataList> dataList) {
		this.dataList = dataList;
	}

	/**
	 * One product of the page.
	 */
	public static class DataList {

		/**
		 * DataList is static, so an entry can be created on its own without an enclosing
		 * CouponModel; its fields are plain values with no checks.
		 */
		private int id;
		private String name;
		private int salesCount;
		private int totalCount;
		private String smallPhoto;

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

		public String getSmallPhoto() {
			return smallPhoto;
		}

		public void setSmallPhoto(String smallPhoto) {
			this.smallPhoto = smallPhoto;
		}
	}
}
