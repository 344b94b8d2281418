/*
 * SAX handler that builds a list of Blend objects from a blends XML document. startElement creates
 * a fresh object for each container tag (the list, a blend, the pairs list, a pair, an oil),
 * characters collects text, and endElement stores the trimmed text in the current object and links
 * finished pairs and blends to their parents. Because the callbacks share these current-object
 * fields, the document must nest oil inside pair, pair inside pairs, and all of them inside blend
 * within blends.
 */
package com.rentatix.blender.xmlparsers;

import com.rentatix.blender.entities.Blend;
import com.rentatix.blender.entities.Oil;
import com.rentatix.blender.entities.Pair;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BlendsXMLHandler  extends DefaultHandler{
	
	List<Blend> blends;
	Blend blend;
	Oil oil;
	Pair pair;
	List<Pair> ingredients;
	
	static final String KEY_BLENDS = "blends";
	static final String KEY_BLEND = "blend";
	static final String KEY_NAME = "name";
	static final String KEY_TYPE = "type";
	static final String KEY_FAV = "fav";
	static final String KEY_PAIRS = "pairs";
	static final String KEY_PAIR = "pair";
	static final String KEY_DROPS = "drops";
	static final String KEY_OIL = "oil";
	
	
	
	/**
	 * True between a start tag and the next end tag, so text such as whitespace after an end tag
	 * is ignored.
	 */
	boolean currentElement = false;
	/**
	 * SAX may split an element's text over several characters calls, so pieces are appended here
	 * and cleared after every end tag.
	 */
	String currentValue = "";
	
	/**
	 * Null until a blends start tag has been seen.
	 */
	public List<Blend> getBlends() {
		return blends;
	}

	

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		currentElement = true;
		
		if(qName.equals(KEY_BLENDS)) {
			blends = new ArrayList<Blend>();
		}else if(qName.equals(KEY_BLEND)) {
			blend = new Blend();
			// fav stays 0 unless a fav element follows.
			blend.setFav(0);
		}else if(qName.equals(KEY_PAIR)) {
			pair = new Pair();
		}else if(qName.equals(KEY_OIL)) {
			// The oil is attached to the pair at once, so a pair must already be open; its name is
			// set when the oil end tag arrives.
			oil = new Oil();
			pair.setOil(oil);
		}else if(qName.equals(KEY_PAIRS)) {
			ingredients = new ArrayList<Pair>();
		}
		
		
		
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		currentElement = false;
		
		// fav and drops go through Integer.parseInt, so non-numeric text throws
		// NumberFormatException out of the parse.
		if(qName.equalsIgnoreCase(KEY_NAME))
			blend.setName(currentValue.trim());
		else if(qName.equalsIgnoreCase(KEY_TYPE))
			blend.setType(currentValue.trim());
		else if(qName.equalsIgnoreCase(KEY_FAV))
			blend.setFav(Integer.parseInt(currentValue.trim()));
		else if(qName.equalsIgnoreCase(KEY_DROPS))
			pair.setDrops(Integer.parseInt(currentValue.trim()));
		else if(qName.equalsIgnoreCase(KEY_OIL))
			pair.getOil().setName(currentValue.trim());
		else if(qName.equalsIgnoreCase(KEY_PAIR))
			ingredients.add(pair);
		else if(qName.equalsIgnoreCase(KEY_PAIRS))
			blend.setIngredients(ingredients);
		else if(qName.equalsIgnoreCase(KEY_BLEND))
			blends.add(blend);
			
		
		
		
		
		
		
		currentValue = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if(currentElement) {
			currentValue = currentValue + new String(ch, start, length);
		}
		
	}
	
	

}
