package SolreLor;

import com.google.code.geocoder.model.GeocoderResult;
import com.google.code.geocoder.model.LatLng;

import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import javax.imageio.ImageIO;

/**
 * Holds the static-map request parameters, the URL built from them and the pixels last downloaded.
 * Observers are notified after each refresh.
 */
public class StaticMap extends Observable implements Serializable,Comparable<StaticMap>{

	private static final long serialVersionUID = 480621676460958238L;
	private static final String API_URL = System.getProperty("staticmap.url", "https://maps.googleapis.com/maps/api/staticmap?");
	
	/********** Maptype **********/
	public static final String ROADMAP = "roadmap";
	public static final String SATELLITE = "satellite";
	public static final String TERRAIN = "terrain";
	public static final String HYBRID = "hybrid";
	
	/********** Scale **********/
	public static final int NOT_ESPECIFIED = -1;
	public static final int SCALE_1 = 1;
	public static final int SCALE_2 = 2;
	
	/********** Format **********/
	public static final String PNG = "png";
	public static final String GIF = "gif";
	public static final String JPEG = "jpeg";
	
	/********** Atributos **********/
	private int zoom, height, width;
	private String center;
	private int scale;
	private String format, maptype, language;
	private List<Marker>markers;
	/*******************************/
	
	private String URL;
	
	private int pixels[];
	/**
	 * Every constructor and removeAllMarkers place this marker first in markers. addLocation and
	 * removeLocation act on it.
	 */
	private Marker defaultMarker;
	
	private LatLng centerLatLng;
	
	public StaticMap( int height, int width, Marker markers[]) throws StaticMapException{
		this.markers = new ArrayList<Marker>();
		// An empty default marker goes first so that plain locations added later have a marker to
		// hold them.
		defaultMarker = new Marker(new String[]{});
		this.markers.add(defaultMarker);
		for( Marker marker: markers) this.markers.add(marker);
		// -1 keeps zoom and scale out of the URL.
		define( NOT_ESPECIFIED, height, width, null, NOT_ESPECIFIED, null, null, null, this.markers);
		parseImage();
	}
	/*
	 * Constructor basico.
	 * @param height: largo de la imagen
	 * @param width: ancho de la imagen
	 */
	public StaticMap( int height, int width) throws StaticMapException{
		markers = new ArrayList<Marker>();
		defaultMarker = new Marker(new String[]{});
		markers.add(defaultMarker);
		define( NOT_ESPECIFIED, height, width, null, NOT_ESPECIFIED, null, null, null, markers);
		parseImage();
	}
	
	/*
	 * Constructor basico.
	 * @param zoom: el nivel de zoom (de 0 a 17), con -1 se usa 15
	 * @param height: largo de la imagen
	 * @param width: ancho de la imagen
	 * @param center: direccion del centro del mapa, o una coordenada del mapa (latitud,longitud)
	 */
	public StaticMap( int zoom, int height, int width, String center) throws StaticMapException{
		// -1 becomes 15 here, so this constructor always sends a zoom value.
		this.zoom = zoom == NOT_ESPECIFIED ? 15 : zoom;
		markers = new ArrayList<Marker>();
		defaultMarker = new Marker(new String[]{});
		markers.add(defaultMarker);
		define( this.zoom, height, width, center,  NOT_ESPECIFIED, null, null, null, markers);
		parseImage();
	}
	
	/*
	 * Constructor completo.
	 * @param zoom: el nivel de zoom (de 0 a 17) es recomendable dejarlo en -1 (automatico)
	 * @param height: largo de la imagen
	 * @param width: ancho de la imagen
	 * @param center: direccion del centro del mapa, o una coordenada del mapa (latitud,longitud)
	 * @param scale: escala de la imagen (SCALE_1, SCALE_2 o -1)
	 * @param maptype: tipo de mapa (roadmap, satellite, terrain, hybrid)
	 * @param format: formato de la imagen (png, gif, jpeg)
	 * @param language: (es,en,it, etc)
	 * @param markers: Marcadores del mapa.
	 */
	public StaticMap( int zoom, int height, int width, String center, int scale, String format, 
					String maptype, String language, Marker markers[]) throws StaticMapException{
		this.markers = new ArrayList<Marker>();
		defaultMarker = new Marker(new String[]{});
		this.markers.add(defaultMarker);
		for( Marker m: markers) this.markers.add(m);
		define( zoom, height, width, center, scale, format, maptype, language, this.markers);
		parseImage();
	}
	
	public void zoomIn(){
		// The ±1 steps stay within 0..17, and zoomOut keeps -1 (automatic). setZoom accepts any
		// value, and nothing changes on screen until refresh().
		if( zoom == 17) return;
		zoom++;
	}
	
	public void zoomOut(){
		if( zoom <= 0) return;
		zoom--;
	}
	
	/**
	 * Like the other setters, this only stores the value. refresh() rebuilds the URL and the
	 * image.
	 */
	public void setZoom(int zoom){
		this.zoom = zoom;
	}
	
	/**
	 * Downloads the image at the current URL into pixels, reading exactly width x height. Any I/O
	 * or decoding failure is wrapped together with the URL.
	 */
	private void parseImage() throws StaticMapException{
		try{
			// Allocated before the download, so a failed read leaves a zero-filled buffer of the
			// new size.
			pixels = new int[width*height];
			BufferedImage bi = ImageIO.read(new URL(URL));
			pixels = bi.getRGB(0, 0, width, height, pixels, 0, width);
		}catch( Exception e){
			throw new StaticMapException(URL, e);
		}
	}
	
	/**
	 * Every optional parameter is skipped when it holds its -1 or null sentinel. Example: zoom 15,
	 * 600x600, center "4.6,-74.1" and an empty default marker give
	 * "...staticmap?&zoom=15&size=600x600&center=4.6,-74.1&markers=&sensor=false".
	 */
	private void define( int zoom, int height, int width, String center, int scale, String format, 
			String maptype, String language, List<Marker>markers){
		URL = API_URL;
		
		this.zoom = zoom;
		if( zoom != NOT_ESPECIFIED) URL += "&zoom="+zoom;
		
		this.width = width;
		this.height = height;
		URL += "&size="+width+"x"+height;
		
		this.center = center;
		if( center != null) URL += "&center="+center;
		
		this.scale = scale;
		if( scale != NOT_ESPECIFIED) URL += "&scale="+scale; 
			
		this.format = format;
		if( format != null) URL += "&format="+format;
		
		this.maptype = maptype;
		if( maptype != null) URL += "&maptype="+maptype;
		
		this.language = language;
		if( language != null) URL += "&language="+language;
		
		this.markers = markers;
		
		// Each marker contributes its own markers= parameter via toString.
		if( markers != null) for( Marker marker: markers) URL += "&"+marker;

		URL += "&sensor=false";
	}
	
	public Marker[] getMarkers() {
		Marker rta[] = new Marker[markers.size()];
		for( int i = 0; i < rta.length; i++) rta[i] = markers.get(i);
		return rta;
	}
	
	public int getHeight(){return height;}
	public void setHeight( int height){this.height = height;}
	public int getWidth(){return width;}
	public void setWidth( int width){this.width = width;}

	public void removeAllMarkers() {
		markers = new ArrayList<Marker>();
		defaultMarker = new Marker( new String[]{});
		markers.add(defaultMarker);
	}
	
	public String getCenter(){return center;}
	
	/**
	 * Returns null when there is no center, or when the geocoder does not give exactly one result
	 * for an address. A coordinate pair ("lat,lng", or "4,6,-74,1" with decimal commas) is kept when
	 * the geocoder does not give exactly one result for it. A found value is cached and returned on
	 * later calls.
	 */
	public LatLng getCenterLatLng(){
		if( center == null) return null;
		if( centerLatLng != null) return centerLatLng;
		String aux[] = center.split(",");
		// An address that is not a coordinate pair is left to the geocoder.
		try{
			if( aux.length == 2) centerLatLng = new LatLng(BigDecimal.valueOf(Double.parseDouble(aux[0])), BigDecimal.valueOf(Double.parseDouble(aux[1])));
			if( aux.length == 4) centerLatLng = new LatLng(BigDecimal.valueOf(Double.parseDouble(aux[0]+"."+aux[1])), 
					BigDecimal.valueOf(Double.parseDouble(aux[2]+"."+aux[3])));
		}catch( NumberFormatException e){}
		try{
			List<GeocoderResult> res = Maps.getLocation(center);
			if( res.size() != 1) throw new Exception("Se obtuvieron "+res.size()+" resultados para el centro");  
			centerLatLng = res.get(0).getGeometry().getLocation();
		}catch( Exception e){
			e.printStackTrace();
			return centerLatLng;
		}
		return centerLatLng;
	}
	
	/**
	 * Spaces become '+' so that addresses can go into the URL.
	 */
	public void setCenter(String center){this.center = center.replaceAll(" ", "+"); centerLatLng = null;}
	public void setCenter(LatLng coordinate){setCenter(String.format("%s,%s", coordinate.getLat(), coordinate.getLng()));}
	
	public int getScale(){return scale;}
	public void setScale( int scale){this.scale = scale;}
	
	public String getFormat(){return format;}
	public void setFormat( String format){this.format = format;}
	
	public String getMaptype(){return maptype;}
	public void setMaptype( String maptype){this.maptype = maptype;}
	
	public String getLanguage(){return language;}
	public void setLanguage( String language){this.language = language;}
	public String getURL(){return URL;}
	
	/**
	 * Rebuilds the URL, downloads the image, then notifies observers with this map. A failed
	 * download throws before observers are told.
	 */
	public void refresh() throws StaticMapException{
		define( zoom, height, width, center, scale, format, maptype, language, markers);
		parseImage();
		setChanged();
		notifyObservers(this);
	}

	public BufferedImage getImage(){
		// pixels must hold at least width*height values, so changing the size without refresh()
		// can make setRGB fail.
		BufferedImage bi = new BufferedImage( width, height, BufferedImage.TYPE_INT_RGB);
		bi.setRGB(0, 0, width, height, pixels, 0, width);
		return bi;
	}
	
	public void addMarker(Marker marker){
		markers.add(marker);
	}
	
	public void removeMarker( Marker marker){
		// Removes the first marker whose definition equals the argument's, ignoring case.
		for( int i = 0; i < markers.size(); i++) if( markers.get(i).compareTo(marker)==0){
			markers.remove(i);
			break;
		}
	}
	
	/**
	 * Sets zoom to -1 so the next refresh() sends no zoom. No image is downloaded here.
	 */
	public void autoZoom(){
		define( NOT_ESPECIFIED, height, width, center, scale, format, maptype, language, markers);
	}
	
	public String toString(){
		return URL;
	}
	
	public void addLocation(String location) {
		defaultMarker.addLocation(location);		
	}
	
	public void addLocation(LatLng coordinate){
		defaultMarker.addLocation(String.format("%s,%s", coordinate.getLat(), coordinate.getLng()));
	}
	
	public void removeLocation(String location) {
		defaultMarker.removeLocation(location);		
	}
	
	public void removeLocation(LatLng coordinate){
		removeLocation(String.format("%s,%s", coordinate.getLat(), coordinate.getLng()));
	}
	
	@Override
	public int compareTo(StaticMap staticMap) {
		return URL.compareToIgnoreCase(staticMap.URL);
	}
	
	@Override
	public StaticMap clone(){
		try{
			StaticMap sm = new StaticMap(zoom, height, width, center);
			sm.zoom = zoom;
			sm.defaultMarker = defaultMarker.clone();
			sm.format = format;
			sm.language = language;
			sm.maptype = maptype;
			sm.markers = new ArrayList<Marker>(markers);
			for( int i = 0; i < markers.size(); i++) if( markers.get(i) == defaultMarker) sm.markers.set(i, sm.defaultMarker);
			sm.pixels = pixels;
			sm.scale = scale;
			sm.URL = URL;
			sm.refresh();
			return sm;
		}catch( Exception e){
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Only clears the field. The URL keeps the old center until refresh().
	 */
	public void removeCenter() {
		center = null;
	}
}
