/*
 * Links a blend id to an oil id with a drop count; all three fields default to 0.
 */
package com.rentatix.blender.entities;

public class BlendOilMap {
	int blendId;
	int oilId;
	int drops;
	public int getBlendId() {
		return blendId;
	}
	public void setBlendId(int blendId) {
		this.blendId = blendId;
	}
	public int getOilId() {
		return oilId;
	}
	public void setOilId(int oilId) {
		this.oilId = oilId;
	}
	public int getDrops() {
		return drops;
	}
	public void setDrops(int drops) {
		this.drops = drops;
	}
}
