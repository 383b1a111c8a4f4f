/*
 * Wraps one page of reviews as a list of Review entries, each holding a phone number, photo
 * address, name and text as Strings. The list is null until set, and nothing here pages or sorts
 * it.
 */
package com.syberel.common.facade.model;

import java.util.List;

/**
 * A page of reviews (Reviews/GetReviewList).
 */
public class ReviewsModel {

	private List<Review> dataList;

	public List<Review> getDataList() {
		return dataList;
	}

	public void setDataList(List<Review> dataList) {
		this.dataList = dataList;
	}

	/**
	 * One review.
	 */
	public static class Review {

		/**
		 * All four fields are Strings with no null checks, so display code must handle a missing
		 * name or photo.
		 */
		private String userTel;
		private String userPhoto;
		private String userName;
		private String content;

		public String getUserTel() {
			return userTel;
		}

		public void setUserTel(String userTel) {
			this.userTel = userTel;
		}

		public String getUserPhoto() {
			return userPhoto;
		}

		public void setUserPhoto(String userPhoto) {
			this.userPhoto = userPhoto;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
