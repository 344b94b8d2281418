/*
 * Fixed set of oil names as enum constants, in alphabetical order.
 */
package com.rentatix.blender.entities;

public enum Oils {
	Basil, Cedarwood, Cinnamon, CloveBud, Cypress, Eucalyptus, Frankincense, Geranium, Juniper, Lavender, Lemon, Lemongrass, Lime, Orange, Peppermint, Pine, Rosemary, Spearmint, TeaTree, Thieves
}
