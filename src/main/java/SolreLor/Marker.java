/*
 * Builds one "markers=" parameter of a static-map URL from optional size, color and label styles
 * plus a list of location strings. Each constructor and each setter that changes state sends its
 * values through define, which stores the fields and rebuilds the definition from scratch, so
 * toString, compareTo and clone read the current text. LatLng inputs become "lat,lng" text.
 */
package SolreLor;

import com.google.code.geocoder.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Marker implements Serializable, Comparable<Marker>{
	private static final long serialVersionUID = 4087189268011488230L;

	/********** Size **********/
	public static final String TINY = "tiny";
	public static final String MID = "mid";
	public static final String SMALL = "small";
	
	/********** Color **********/
	private static final char NOT_DEFINED = 0x01;
	public static final String BLACK = "black";
	public static final String BROWN = "brown";
	public static final String GREEN = "green";
	public static final String PURPLE = "purple";
	public static final String YELLOW = "yellow";
	public static final String BLUE = "blue";
	public static final String GRAY = "gray";
	public static final String ORANGE = "orange";
	public static final String RED = "red";
	public static final String WHITE = "white";
	
	/********** Atributos **********/
	private String size, color;
	private char label;
	/*******************************/
	
	private List<String> locations;
	/**
	 * Rebuilt by define; toString returns it and compareTo orders markers by it, ignoring case.
	 */
	private String definition;

	public Marker( String size, String color, char label, LatLng coordinates[]){
		define(size, color,label, coordinatesToList(coordinates));
	}
	public Marker( String size, String color, char label, String locations[]){
		List<String> lista = new ArrayList<String>();
		for( String o: locations) lista.add(o);
		define(size, color, label, lista);
	}
	public Marker( String size, char label, LatLng coordinates[]){
		define(size, color,label, coordinatesToList(coordinates));
	}
	public Marker( String size, char label, String locations[]){
		List<String> lista = new ArrayList<String>();
		for( String o: locations) lista.add(o);		
		define(size, null, label, lista);
	}
	public Marker( String color, LatLng coordinates[]){
		define(size, color, NOT_DEFINED,coordinatesToList(coordinates));
	}
	public Marker( String color, String locations[]){
		List<String> lista = new ArrayList<String>();
		for( String o: locations) lista.add(o);
		define(null, color, NOT_DEFINED, lista);
	}
	public Marker( char label, LatLng coordinates[]){
		define(null, null, label,coordinatesToList(coordinates));
	}
	public Marker( char label, String locations[]){
		List<String> lista = new ArrayList<String>();
		for( String o: locations) lista.add(o);
		define(null, null, label, lista);
	}
	
	public String getSize() {return size;}
	public void setSize(String size) {
		// An unknown size is ignored and the old size stays; a null size throws
		// NullPointerException here.
		if( !size.equals(TINY) && !size.equals(MID) && !size.equals(SMALL)) return;  
		this.size = size;
		define(size, color, label, locations);
	}
	public String getColor() {return color;}
	public void setColor(String color) {
		this.color = color;
		define(size, color, label, locations);
	}
	public char getLabel() {return label;}
	public void setLabel(char label) {
		this.label = label;
		define(size, color, label, locations);
	}
	public Marker(LatLng coordinates[]){
		define(size, color, NOT_DEFINED,coordinatesToList(coordinates));
	}
	public Marker(String locations[]){
		List<String> lista = new ArrayList<String>();
		for( String o: locations) lista.add(o);
		define(null, null, NOT_DEFINED, lista);
	}
	private void define(String size, String color, char label, List<String>locations){
		this.definition = "markers=";
		this.size = size;
		// With no size written, the next segment still starts with '|', e.g. "markers=|color:red".
		if( size != null && (size.equals(TINY) || size.equals(SMALL) || size.equals(MID))) definition += "size:"+size;
		this.color = color;
		if( color != null) definition += "|color:"+color;
		this.label = label;
		if( label != NOT_DEFINED) definition += "|label:" + label;
		this.locations = locations;
		for(String location: this.locations){
			// trim() is used only for the check, so "abc " has no inner space and is appended
			// untrimmed.
			if( !location.trim().contains(" ")){
				// The separator is skipped only while nothing follows "markers="; e.g. no styles
				// with "4.6,-74.1" then "Bogota" gives "markers=4.6,-74.1|Bogota".
				definition += (this.definition.equals("markers=")? "":"|")+location;
				continue;
			}
			// Spaces inside an address are joined with '+'
			String cont[] = location.split(" "), aux = "";
			// Consecutive spaces leave empty pieces, so "Calle  10" becomes "Calle++10".
			for( int i = 0; i < cont.length; i++){
				if( i != 0) aux += "+";
				aux += cont[i].trim();
			}
			definition += (this.definition.equals("markers=")? "":"|")+aux;
		}
	}
	
	public void addLocation( String location){
		// Needs a mutable list; every constructor and clear supply an ArrayList.
		locations.add(location);
		define(size, color, label, locations);
	}
	
	public void addLocation( LatLng coordinate){
		addLocation(String.format("%s,%s", coordinate.getLat(), coordinate.getLng()));
	}
	
	public void removeLocation(LatLng coordinate){
		removeLocation(String.format("%s,%s", coordinate.getLat(), coordinate.getLng()));
	}
	
	public void removeLocation( String location){
		// Only the first case-insensitive match is removed; with no match, the definition is still
		// rebuilt.
		for( int i = 0; i < locations.size(); i++) if( locations.get(i).compareToIgnoreCase(location) == 0){
			locations.remove(i);
			break;
		}
		define(size, color, label, locations);
	}
	
	private List<String> coordinatesToList(LatLng coordinates[]){
		List<String> lista = new ArrayList<String>();
		// BigDecimal text here matches the "%s,%s" form used by addLocation and removeLocation, so
		// removing by coordinate finds these entries.
		for( LatLng location: coordinates) lista.add(location.getLat()+","+location.getLng());
		return lista;
	}

	public void clear() {
		locations = new ArrayList<String>();
		define(size, color, label, locations);		
	}
	
	public String toString(){
		return definition;
	}
	
	/**
	 * The copy gets a new list with the same location strings, so later location changes on one
	 * marker do not reach the other.
	 */
	@Override
	public Marker clone(){return new Marker(size, color, label, locations.toArray(new String[0]));}
	
	@Override
	public int compareTo(Marker marker) {
		// StaticMap.removeMarker treats a result of 0 as a match.
		return definition.compareToIgnoreCase(marker.definition);
	}
}
