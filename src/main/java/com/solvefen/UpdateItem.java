package com.solvefen;

public class UpdateItem {
	
	String mUri;

	/**
	 * Protected, so code outside com.solvefen creates items through subclasses such as
	 * UpdateItemBase.
	 */
	protected UpdateItem(String uri) {
		super();
		mUri = uri;
	}
	
}
