/*
 * Plain holder for one oil. It is filled either field by field through the setters or, apart from
 * the id, in one constructor call. The id stays 0 until setId gives it a value. The fields are
 * package-private, so classes in this package can read or write them without the accessors.
 */
package com.rentatix.blender.entities;

/**
 * One essential oil with its display colour ("#RRGGBB") and its note category, such as "Top".
 */
public class Oil {
	int id;
	String name;
	String color;
	String category;
	String subcategory;

	public Oil() {

	}

	public Oil(String name, String color, String category, String subcategory) {
		this.name = name;
		this.color = color;
		this.category = category;
		this.subcategory = subcategory;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSubcategory() {
		return subcategory;
	}

	public void setSubcategory(String subcategory) {
		this.subcategory = subcategory;
	}
}
