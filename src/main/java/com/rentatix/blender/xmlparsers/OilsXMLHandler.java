/*
 * SAX handler that collects Oil objects from an oils XML document. characters buffers the text
 * inside each element, and endElement copies it into the matching name, color, category or
 * subcategory field. When an oil element closes, a new Oil is built from those four fields and
 * added to the list.
 */
package com.rentatix.blender.xmlparsers;

import com.rentatix.blender.entities.Oil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class OilsXMLHandler extends DefaultHandler {
	
	List<Oil> oils;
	
	boolean currentElement = false;
	String currentValue = "";
	
	/**
	 * These values are never reset between oils, so an oil missing a field reuses the previous
	 * oil's value.
	 */
	String name;
	String color;
	String category;
	String subcategory;
	
	
	static final String KEY_OIL = "oil";
	static final String KEY_NAME = "name";
	static final String KEY_COLOR = "color";
	static final String KEY_CATEGORY = "category";
	static final String KEY_SUBCATEGORY = "subcategory";
	
	
	/**
	 * The list is created here, so getOils never returns null, even before parsing.
	 */
	public OilsXMLHandler() {
		super();
		oils = new ArrayList<Oil>();
	}
	
	public List<Oil> getOils() {
		return oils;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		currentElement = true;
		
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		currentElement = false;
		
		if(qName.equalsIgnoreCase(KEY_NAME))
			name = currentValue.trim();
		else if(qName.equalsIgnoreCase(KEY_COLOR))
			color = currentValue.trim();
		else if(qName.equalsIgnoreCase(KEY_CATEGORY))
			category = currentValue.trim();
		else if(qName.equalsIgnoreCase(KEY_SUBCATEGORY))
			subcategory = currentValue.trim();
		else if(qName.equalsIgnoreCase(KEY_OIL))
			oils.add(new Oil(name, color, category, subcategory));
		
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
