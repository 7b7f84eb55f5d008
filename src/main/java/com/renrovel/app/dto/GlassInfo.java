package com.renrovel.app.dto;

import java.io.Serializable;

/**
 * One glass of a list. Two copies of one glass (same id) are equal, so the try box finds a glass
 * that came through an Intent.
 */
public class GlassInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String img;
	private String price;
	private String bn;
	private boolean selected;

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getPrice() {
		return price;
	}

	public String getBn() {
		return bn;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof GlassInfo)) {
			return false;
		}
		String otherId = ((GlassInfo) o).id;
		return id == null ? otherId == null : id.equals(otherId);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
