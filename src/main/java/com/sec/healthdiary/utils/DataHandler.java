/*
 * Reads a preferences XML document with SAX and copies its entries into the app's default
 * SharedPreferences. startElement and endElement sort each int, string, boolean and float element
 * into a map keyed by its name attribute. endDocument then writes every map through one editor and
 * commits once. Entries already stored but absent from the document are left as they are.
 */
package com.sec.healthdiary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class DataHandler extends DefaultHandler {

    private Context context;
	private SharedPreferences.Editor edit;
    /**
     * A name repeated within one type keeps its last value, since each map put replaces the
     * earlier entry.
     */
    private HashMap<String,String> stringValues;
    private HashMap<String,Integer> intValues;
    private HashMap<String,Boolean> booleanValues;
    private HashMap<String,Float> floatValues;

    private String currentStringName;
    private StringBuilder currentStringValue = new StringBuilder();
    private boolean isString;
    private boolean isMap;
    
	DataHandler(Context context) {
		this.context = context;
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		edit = sharedPrefs.edit();

	    stringValues = new HashMap<String,String>();
	    intValues = new HashMap<String,Integer>();
	    booleanValues = new HashMap<String,Boolean>();
	    floatValues = new HashMap<String,Float>();
    }

    public void startDocument() throws SAXException {
        // do nothing 
    }

    public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException {
		if (localName.equalsIgnoreCase("map")) {
    		isMap = true; 
    	} else {
        	isMap = false;
        	if (localName.equalsIgnoreCase("int")) {
    			// A missing or non-numeric int value, or a non-numeric float value, throws here.
    			// That ends the parse before endDocument, so nothing is committed.
    			intValues.put(atts.getValue("name"), Integer.valueOf(atts.getValue("value")));
        	} else if (localName.equalsIgnoreCase("string")) {
    			// A string element's text arrives later through characters, so only its name is
    			// kept now, and the buffer is cleared for the new element.
    			isString = true;
        		currentStringName = atts.getValue("name");
        		currentStringValue.setLength(0);
        	} else if (localName.equalsIgnoreCase("boolean")) {
    			// Boolean.valueOf yields false for anything except a case-insensitive "true".
    			booleanValues.put(atts.getValue("name"), Boolean.valueOf(atts.getValue("value")));
        	} else if (localName.equalsIgnoreCase("float")) {
        		floatValues.put(atts.getValue("name"), Float.valueOf(atts.getValue("value")));
        	}
    	}
    }

    /**
     * SAX may deliver text in several chunks. All chunks of a string element are collected and
     * stored when the element ends, and an empty string element stores nothing.
     */
    public void characters(char ch[], int start, int length) { 
    	if (!isMap && isString) {
    		currentStringValue.append(ch, start, length);
    	}
    }

    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
    	if (isString && localName.equalsIgnoreCase("string")) {
    		if (currentStringValue.length() > 0) {
    			// Surrounding whitespace is trimmed before the value is stored.
    			stringValues.put(currentStringName, currentStringValue.toString().trim());
    		}
    		isString = false;
    	}
    }

    public void endDocument() throws SAXException {
		// All collected values reach the editor before the single commit, so a document is applied
		// as one write.
		Set<String> stringKeys = stringValues.keySet(); 
		Iterator<String> iterator = stringKeys.iterator();
		while(iterator.hasNext()) {
			String currentKey = iterator.next();
			edit.putString(currentKey, stringValues.get(currentKey));
		}
		Set<String> intKeys = intValues.keySet(); 
		iterator = intKeys.iterator();
		while(iterator.hasNext()) {
			String currentKey = iterator.next();
			edit.putInt(currentKey, intValues.get(currentKey));
		}
		Set<String> booleanKeys = booleanValues.keySet(); 
		iterator = booleanKeys.iterator();
		while(iterator.hasNext()) {
			String currentKey = iterator.next();
			edit.putBoolean(currentKey, booleanValues.get(currentKey));
		}
		Set<String> floatKeys = floatValues.keySet(); 
		iterator = floatKeys.iterator();
		while(iterator.hasNext()) {
			String currentKey = iterator.next();
			edit.putFloat(currentKey, floatValues.get(currentKey));
		}
	
		// commit writes every put in one synchronous step.
		edit.commit();
    }
}
