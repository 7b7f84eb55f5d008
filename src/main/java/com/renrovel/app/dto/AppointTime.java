package com.renrovel.app.dto;

import java.util.List;

/**
 * Reply of try_time.php: the "hh:mm" slots of the next four days; a day with none is absent.
 */
public class AppointTime {
	private String success;
	private String message;
	private List<String> first;
	private List<String> second;
	private List<String> third;
	private List<String> fourth;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<String> getFirst() {
		return first;
	}

	public List<String> getSecond() {
		return second;
	}

	public List<String> getThird() {
		return third;
	}

	public List<String> getFourth() {
		return fourth;
	}
}
