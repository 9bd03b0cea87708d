/*
 * Immutable pair of a display name and an integer code.
 */
package com.belvalix.file_explorer.model;

public class Option {
	private String name;
	private int code;
	
	public Option(String na, int co){
		name=na;
		code=co;
	}
	
	public String getName(){
		return this.name;
	}
	
	public int getCode(){
		return this.code;
	}

}
