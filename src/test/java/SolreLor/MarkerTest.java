/*
 * Checks how Marker builds its markers= text as its size, color, label and locations change, how
 * markers compare ignoring case, and how StaticMap puts each marker into its URL.
 */
package SolreLor;

import static org.junit.Assert.*;

import com.google.code.geocoder.model.LatLng;

import org.junit.Test;

public class MarkerTest extends StubTest {
	@Test
	public void definitionFollowsEveryChange(){
		Marker m = new Marker(Marker.MID, Marker.RED, 'A', new String[]{"1,2", "Calle 5 Bogota"});
		assertEquals("markers=size:mid|color:red|label:A|1,2|Calle+5+Bogota", m.toString());
		// The final text shows only tiny, so "enorme", which is not one of the size constants,
		// leaves nothing behind once a valid size is set.
		m.setSize("enorme");
		m.setSize(Marker.TINY);
		m.setColor(Marker.BLUE);
		m.setLabel('B');
		m.addLocation(new LatLng("4.6", "-74.1"));
		// Address removal ignores case, and the address is stored with its spaces turned into '+'.
		m.removeLocation("calle 5 bogota");
		assertEquals("markers=size:tiny|color:blue|label:B|1,2|4.6,-74.1", m.toString());
		// Removal by point matches a new LatLng with the same coordinates.
		m.removeLocation(new LatLng("4.6", "-74.1"));
		assertEquals("markers=size:tiny|color:blue|label:B|1,2", m.toString());
		// clear drops only the locations and keeps size, color and label.
		m.clear();
		assertEquals("markers=size:tiny|color:blue|label:B", m.toString());
		// Ordering compares addresses ignoring case, so "Bogota" comes before "Medellin".
		assertEquals(0, new Marker(new String[]{"Bogota"}).compareTo(new Marker(new String[]{"BOGOTA"})));
		assertTrue(new Marker(new String[]{"Bogota"}).compareTo(new Marker(new String[]{"Medellin"})) < 0);
	}

	@Test
	public void mapUrlHoldsEachMarker() throws Exception{
		StaticMap sm = new StaticMap(100, 100);
		sm.addMarker(new Marker(Marker.MID, Marker.BLUE, 'A', new String[]{"Bogota"}));
		sm.addMarker(new Marker('B', new LatLng[]{new LatLng("6.2", "-75.5")}));
		sm.refresh();
		// Slot 0 always holds the default marker for plain locations and prints a bare "markers=";
		// the added markers follow in order, and a marker with no size or color still starts with
		// '|'.
		assertTrue(sm.getURL().endsWith("&markers=&markers=size:mid|color:blue|label:A|Bogota&markers=|label:B|6.2,-75.5&sensor=false"));
		// A marker that differs only in the case of its label and address counts as the same one.
		sm.removeMarker(new Marker(Marker.MID, Marker.BLUE, 'a', new String[]{"BOGOTA"}));
		assertEquals("markers=|label:B|6.2,-75.5", sm.getMarkers()[1].toString());
		sm.removeAllMarkers();
		sm.refresh();
		// removeAllMarkers keeps the default marker, so one remains.
		assertEquals(1, sm.getMarkers().length);
		assertTrue(sm.getURL().endsWith("&markers=&sensor=false"));
	}
}
