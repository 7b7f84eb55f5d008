/*
 * Public subclass that lets other packages build an UpdateItem from a URI.
 */
package com.solvefen;

public class UpdateItemBase extends UpdateItem {

	public UpdateItemBase(String uri) {
		super(uri);
	}
}
