/*
 * Describes one activity as an id, a title, an image address, a start and end date and a link;
 * every field except id is a String.
 */
package com.syberel.common.facade.model;

/**
 * An owner-benefit activity (BusinessActivities/GetListPage); linkUrl is opened in a web view.
 */
public class BusinessActivitiesModel {

	private int id;
	private String title;
	private String imgUrl;
	/**
	 * The dates are kept as text and never parsed here, so any comparison or formatting must parse
	 * them first.
	 */
	private String startDate;
	private String endDate;
	private String linkUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
