/*
 * Carries a phone number and a feedback text as one JSON object. Both are Strings, and nothing
 * here checks them for null or length.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * Request body (Jackson writes it from the public getters) of POST
 * ProblemFeedbacks/AddProblemFeedback.
 */
public class FeedbackRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userTel;
	private String content;

	public String getUserTel() {
		return userTel;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
