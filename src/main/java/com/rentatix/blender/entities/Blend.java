/*
 * Holds one blend: its name, type, id, a fav value and the drop/oil pairs that make it up, plus
 * four note lists. Every constructor creates the note lists empty, and they have no setters, so
 * callers fill them through the lists the getters return.
 */
package com.rentatix.blender.entities;

import java.util.ArrayList;
import java.util.List;

public class Blend {
	String name;
	String type;
	int id;
	int fav;
	/**
	 * Stays null after the no-argument constructor until setIngredients is called; the other
	 * constructors store the caller's list itself, not a copy.
	 */
	List<Pair> ingredients;
	List<Pair> topNotes;
	List<Pair> middleNotes;
	List<Pair> baseNotes;
	List<Pair> otherNotes;
	
	public Blend(String name, String type, List<Pair> ingredients) {
		this.name = name;
		this.type = type;
		this.ingredients = ingredients;
		topNotes = new ArrayList<Pair>();	
		middleNotes = new ArrayList<Pair>();
		baseNotes = new ArrayList<Pair>();
		otherNotes = new ArrayList<Pair>();
	}
	

	public Blend(String type, List<Pair> ingredients) {
		
		this.type = type;
		this.ingredients = ingredients;
		topNotes = new ArrayList<Pair>();	
		middleNotes = new ArrayList<Pair>();
		baseNotes = new ArrayList<Pair>();
		otherNotes = new ArrayList<Pair>();
	}
	

	/**
	 * The blends XML handler uses this form and then fills name, type, fav and ingredients through
	 * the setters.
	 */
	public Blend() {

		topNotes = new ArrayList<Pair>();	
		middleNotes = new ArrayList<Pair>();
		baseNotes = new ArrayList<Pair>();
		otherNotes = new ArrayList<Pair>();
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


	public String getType() {
		return type;
	}


	public void setType(String type) {
		this.type = type;
	}


	public List<Pair> getIngredients() {
		return ingredients;
	}

	public void setIngredients(List<Pair> ingredients) {
		this.ingredients = ingredients;
	}
	
	public int getFav() {
		return fav;
	}


	public void setFav(int fav) {
		this.fav = fav;
	}


	public List<Pair> getTopNotes() {
		return topNotes;
	}

	public List<Pair> getMiddleNotes() {
		return middleNotes;
	}


	public List<Pair> getBaseNotes() {
		return baseNotes;
	}


	public List<Pair> getOtherNotes() {
		return otherNotes;
	}


	@Override
	public String toString() {
		return "Name: "+name+"Type: "+type+"Ingredients:"+ingredients;
	}
	

}
