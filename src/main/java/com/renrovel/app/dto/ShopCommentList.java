package com.renrovel.app.dto;

import java.util.List;

/**
 * Reply of shop_comment.php and goods_comment.php: the total count and one page of comments.
 */
public class ShopCommentList {
	private String success;
	private String num_comment;
	private List<ShopComment> comment;

	public String getSuccess() {
		return success;
	}

	public String getNum_comment() {
		return num_comment;
	}

	public List<ShopComment> getComment() {
		return comment;
	}
}
