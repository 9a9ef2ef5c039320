/*
 * Checks the Maps geocoding and distance helpers against the local server started by StubTest,
 * which answers each address with the rows of stubs/places.csv whose address holds every word of
 * the query, ignoring case and accents.
 */
package SolreLor;

import static org.junit.Assert.*;

import com.google.code.geocoder.model.GeocoderResult;
import com.google.code.geocoder.model.LatLng;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;

public class MapsTest extends StubTest {
	@Test
	public void getLocationListsEveryMatch() throws Exception{
		// "Bogota" finds exactly one row because accents are dropped before comparing, so it
		// matches "Bogotá, Colombia".
		List<GeocoderResult> res = Maps.getLocation("Bogota");
		assertEquals(1, res.size());
		assertEquals("Bogotá, Colombia", res.get(0).getFormattedAddress());
		assertEquals(new BigDecimal("-74.06317229999999"), res.get(0).getGeometry().getLocation().getLng());
		// An address that matches several rows or none still returns a list and does not throw.
		assertEquals(2, Maps.getLocation("Santiago").size());
		assertTrue(Maps.getLocation("Atlantida").isEmpty());
	}

	@Test
	public void distanceBetweenPointsIsInMetres(){
		// One degree of latitude on a sphere of radius 6371 km is 6371000 × π / 180 ≈ 111195 m,
		// checked to within 1 m.
		assertEquals(111195, Maps.calculateDistance(new LatLng("0", "0"), new LatLng("1", "0")), 1);
	}

	@Test
	public void distanceBetweenAddressesNeedsOneMatchEach() throws Exception{
		LatLng bogota = new LatLng("4.6033054", "-74.06317229999999"), medellin = new LatLng("6.2476376", "-75.5658153");
		// The String overload geocodes both names and must give the same metres as the LatLng
		// overload.
		assertEquals(Maps.calculateDistance(bogota, medellin), Maps.calculateDistance("Bogota", "Medellin"), 0.001);
		// Any match count other than one throws, and the message carries the count and the
		// address.
		assertEquals("Se encontraron 0 resultados para Atlantida", assertThrows(Exception.class, () -> Maps.calculateDistance("Atlantida", "Bogota")).getMessage());
		assertEquals("Se encontraron 2 resultados para Santiago", assertThrows(Exception.class, () -> Maps.calculateDistance("Bogota", "Santiago")).getMessage());
	}

	@Test
	public void coordinateReadsAsLatCommaLng(){
		assertEquals("4.6,-74.1", new Coordinate(new BigDecimal("4.6"), new BigDecimal("-74.1")).toString());
	}
}
