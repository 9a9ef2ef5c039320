/*
 * Checks StaticMap's constructors, URL layout, image download and error reporting, the setters
 * that take effect only on refresh, observer notification, zoom limits, plain locations in the
 * default marker, geocoding of the center and cloning. Every request goes to the local server set
 * up by StubTest. That server draws an image of the size asked for in the format asked for, and it
 * refuses sizes that do not start with a digit from 1 to 9.
 */
package SolreLor;

import static org.junit.Assert.*;

import com.google.code.geocoder.model.LatLng;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StaticMapTest extends StubTest {
	/**
	 * StubTest sets this base URL after choosing a free port, so the expected URLs follow that
	 * port.
	 */
	private static String api(){return System.getProperty("staticmap.url");}

	@Test
	public void constructorsBuildTheUrlAndDownloadTheImage() throws Exception{
		StaticMap sm = new StaticMap(300, 200);
		// Height comes before width: (300, 200) prints size=200x300 and gives an image 300 pixels
		// high.
		assertEquals(api()+"&size=200x300&markers=&sensor=false", sm.toString());
		assertEquals(300, sm.getImage().getHeight());
		// A zoom of -1 prints as zoom=15.
		assertEquals(api()+"&zoom=15&size=100x100&center=Bogota&markers=&sensor=false", new StaticMap(-1, 100, 100, "Bogota").getURL());
		Marker red = new Marker(Marker.RED, new String[]{"Medellin"});
		assertEquals(api()+"&size=100x50&markers=&markers=|color:red|Medellin&sensor=false", new StaticMap(50, 100, new Marker[]{red}).getURL());
		sm = new StaticMap(3, 50, 60, "Bogota", StaticMap.SCALE_2, StaticMap.GIF, StaticMap.TERRAIN, "es", new Marker[]{red});
		// The parameters always appear in this order: zoom, size, center, scale, format, maptype,
		// language, markers, sensor.
		assertEquals(api()+"&zoom=3&size=60x50&center=Bogota&scale=2&format=gif&maptype=terrain&language=es&markers=&markers=|color:red|Medellin&sensor=false", sm.getURL());
		assertEquals(60, sm.getImage().getWidth());
	}

	@Test
	public void aFailedDownloadThrowsWithItsUrl(){
		// A 0x0 size gets an error answer from the server, so the constructor throws with the URL
		// it asked for.
		StaticMapException e = assertThrows(StaticMapException.class, () -> new StaticMap(0, 0));
		assertEquals(api()+"&size=0x0&markers=&sensor=false", e.getUrl());
		assertNotNull(e.getError());
	}

	@Test
	public void settersOnlyStoreUntilRefresh() throws Exception{
		StaticMap sm = new StaticMap(15, 100, 100, "Bogota");
		String before = sm.getURL();
		List<Object> told = new ArrayList<Object>();
		// The listener records each argument it is passed.
		sm.addObserver((o, arg) -> told.add(arg));
		sm.setZoom(4);
		sm.setHeight(40);
		sm.setWidth(30);
		sm.setCenter("Santiago de Chile");
		sm.setScale(StaticMap.SCALE_1);
		sm.setFormat(StaticMap.JPEG);
		sm.setMaptype(StaticMap.HYBRID);
		sm.setLanguage("en");
		// The setters only store values, so the URL stays the same until refresh.
		assertEquals(before, sm.getURL());
		sm.refresh();
		assertEquals(api()+"&zoom=4&size=30x40&center=Santiago+de+Chile&scale=1&format=jpeg&maptype=hybrid&language=en&markers=&sensor=false", sm.getURL());
		assertEquals(40, sm.getImage().getHeight());
		// The successful refresh notified the listener once and passed the map itself.
		assertEquals(List.of(sm), told);
		sm.setCenter(new LatLng("1.5", "2"));
		sm.refresh();
		// A LatLng center prints as "lat,lng".
		assertTrue(sm.getURL().contains("&center=1.5,2&"));
		sm.autoZoom();
		sm.removeCenter();
		sm.setHeight(0);
		// autoZoom and removeCenter drop zoom and center, and height 0 makes refresh throw.
		assertThrows(StaticMapException.class, sm::refresh);
		assertEquals(2, told.size());
		// The failed refresh sent no notification, yet the URL was already rebuilt with the new
		// values.
		assertEquals(api()+"&size=30x0&scale=1&format=jpeg&maptype=hybrid&language=en&markers=&sensor=false", sm.getURL());
	}

	@Test
	public void zoomStaysBetween0And17() throws Exception{
		StaticMap sm = new StaticMap(17, 10, 10, null);
		// Zoom stops at 17 going in and at 0 going out.
		sm.zoomIn();
		sm.refresh();
		assertTrue(sm.getURL().contains("&zoom=17&"));
		sm.setZoom(0);
		sm.zoomOut();
		sm.refresh();
		assertTrue(sm.getURL().contains("&zoom=0&"));
		StaticMap auto = new StaticMap(10, 10);
		auto.zoomOut();
		auto.refresh();
		// On a map with automatic zoom, zoomOut adds no zoom parameter.
		assertFalse(auto.getURL().contains("&zoom="));
	}

	@Test
	public void plainLocationsGoInTheDefaultMarker() throws Exception{
		StaticMap sm = new StaticMap(100, 100);
		// Plain locations go into the default marker in slot 0, joined by '|'.
		sm.addLocation("Plaza de Bolivar");
		sm.addLocation(new LatLng("4.6", "-74.1"));
		sm.refresh();
		assertTrue(sm.getURL().endsWith("&markers=Plaza+de+Bolivar|4.6,-74.1&sensor=false"));
		sm.removeLocation("plaza de bolivar");
		sm.removeLocation(new LatLng("4.6", "-74.1"));
		assertEquals("markers=", sm.getMarkers()[0].toString());
	}

	@Test
	public void centerLatLngGeocodesTheCurrentCenter() throws Exception{
		StaticMap sm = new StaticMap(-1, 10, 10, "Bogota");
		// getCenterLatLng geocodes whatever the center is at the time of the call.
		assertEquals(new BigDecimal("4.6033054"), sm.getCenterLatLng().getLat());
		sm.setCenter("Medellin");
		assertEquals(new BigDecimal("6.2476376"), sm.getCenterLatLng().getLat());
		sm.setCenter("Bogota, Colombia");
		assertEquals(new BigDecimal("4.6033054"), sm.getCenterLatLng().getLat());
		sm.setCenter("4,6,-74,1");
		// A center written with decimal commas still gives longitude -74.1.
		assertEquals(new BigDecimal("-74.1"), sm.getCenterLatLng().getLng());
		sm.setCenter("Santiago");
		// A center with two matches gives null, and so does a map with no center.
		assertNull(sm.getCenterLatLng());
		sm.removeCenter();
		assertNull(sm.getCenterLatLng());
	}

	@Test
	public void aCloneAsksForTheSameMap() throws Exception{
		StaticMap sm = new StaticMap(7, 100, 100, "Bogota", StaticMap.SCALE_2, StaticMap.PNG, StaticMap.ROADMAP, "es", new Marker[]{new Marker(Marker.RED, new String[]{"Medellin"})});
		String url = sm.getURL();
		StaticMap copy = sm.clone();
		assertEquals(url, copy.getURL());
		copy.addLocation("Cali");
		copy.addMarker(new Marker(new String[]{"Pasto"}));
		copy.refresh();
		sm.refresh();
		assertEquals(url, sm.getURL());
		// The copy holds the same settings and markers, and changes to it leave the original's URL
		// as it was. Its new location goes into its own default marker, ahead of the copied
		// markers.
		assertTrue(copy.getURL().contains("&markers=Cali&markers=|color:red|Medellin&markers=Pasto&"));
		StaticMap auto = new StaticMap(100, 100);
		assertEquals(0, auto.compareTo(auto.clone()));
		// A clone compares equal to its source.
		assertTrue(sm.compareTo(auto) > 0);
	}
}
