/*
 * Holds one shop's data from the server, with its scores and coordinates kept as strings rather
 * than numbers.
 */
package com.renrovel.app.dto;

import java.io.Serializable;
import java.util.List;

/**
 * One shop. category: "1" student shop, "2" business, "3" both. The coordinates are decimal
 * strings.
 */
public class GlassShop implements Serializable {
	/**
	 * Fixed so that an instance serialized into an Intent or Bundle still reads back after
	 * compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String img;
	private String name;
	private String introduction;
	private String category;
	private String spec_score;
	private String service_score;
	private String address;
	private List<String> gallery_list;
	/**
	 * Kept as text; code that needs a number must parse it, for example with Double.parseDouble.
	 */
	private String latitude;
	private String longitude;

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getCategory() {
		return category;
	}

	public String getSpec_score() {
		return spec_score;
	}

	public String getService_score() {
		return service_score;
	}

	public String getAddress() {
		return address;
	}

	public List<String> getGallery_list() {
		return gallery_list;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
