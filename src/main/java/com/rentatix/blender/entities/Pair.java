/*
 * One ingredient of a blend: a drop count and the oil it applies to.
 */
package com.rentatix.blender.entities;

public class Pair {
	int drops;
	Oil oil;
	/**
	 * Leaves drops at 0 and oil null until the setters are called.
	 */
	public Pair() {
		
	}
	public Pair(int drops, Oil oil) {
		
		this.drops = drops;
		this.oil = oil;
	}
	public int getDrops() {
		return drops;
	}
	public void setDrops(int drops) {
		this.drops = drops;
	}
	public Oil getOil() {
		return oil;
	}
	public void setOil(Oil oil) {
		this.oil = oil;
	}
	
	@Override
	public String toString() {
		return drops+" drops "+oil+" oil, ";
	}
	
}
