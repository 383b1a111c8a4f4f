/*
 * Serializable value object for one tag, holding an id, a title, a checked flag and three drawable
 * resource ids. It exposes these through plain getters and setters that do no validation.
 */
package com.evrobex.jumai.xixiche.common.view.tagview;

import java.io.Serializable;

public class Tag implements Serializable
{
	/**
	 * A fixed serial version keeps serialized Tag data readable while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 2684657309332033242L;
	private int id;
	private int leftDrawableResId;
	private int rightDrawableResId;
	private int backgroundResId;
	private String title;
	private boolean isChecked;
	
	public Tag()
	{
		
	}
	
	/**
	 * The resource ids keep their default of 0 and the checked flag stays false.
	 */
	public Tag(int id, String title)
	{
		this.id = id;
		this.title = title;
	}
	
	
	public int getBackgroundResId()
	{
		return backgroundResId;
	}
	public int getId()
	{
		return id;
	}
	public int getLeftDrawableResId()
	{
		return leftDrawableResId;
	}
	public int getRightDrawableResId()
	{
		return rightDrawableResId;
	}
	public String getTitle()
	{
		return title;
	}
	public boolean isChecked()
	{
		return isChecked;
	}
	public void setBackgroundResId(int backgroundResId)
	{
		this.backgroundResId = backgroundResId;
	}
	
	public void setChecked(boolean isChecked)
	{
		this.isChecked = isChecked;
	}
	public void setId(int id)
	{
		this.id = id;
	}

	public void setLeftDrawableResId(int leftDrawableResId)
	{
		this.leftDrawableResId = leftDrawableResId;
	}

	public void setRightDrawableResId(int rightDrawableResId)
	{
		this.rightDrawableResId = rightDrawableResId;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}

}
